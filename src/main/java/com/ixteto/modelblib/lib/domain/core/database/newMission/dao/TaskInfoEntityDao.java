/*
 * Maps TaskInfoEntity objects to rows of the TASK_INFO_ENTITY table for greenDAO's AbstractDao,
 * which drives inserts, loads and updates through the bind and read methods here. One column order
 * is shared by every part: the Property ordinals, the column list in createTable, the statement
 * bind indexes (ordinal + 1) and the cursor positions (offset + ordinal). All columns are
 * nullable, and a null field is stored as SQL NULL and read back as null. MissionType is stored as
 * an integer produced by the converter and turned back into the enum on read. After an insert, the
 * new row id is written back into the entity.
 */
package com.ixteto.modelblib.lib.domain.core.database.newMission.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.ixteto.modelblib.lib.domain.core.database.newMission.converter.MissionTypeConverter;
import com.ixteto.modelblib.lib.domain.core.database.newMission.entity.TaskInfoEntity;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MissionType;

/** 
 * DAO for table "TASK_INFO_ENTITY".
*/
public class TaskInfoEntityDao extends AbstractDao<TaskInfoEntity, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable, which do not read this
     * constant.
     */
    public static final String TABLENAME = "TASK_INFO_ENTITY";

    /**
     * Properties of entity TaskInfoEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position, used as the cursor offset in readEntity and,
         * plus one, as the bind index. Only Id is flagged as the primary key, and it maps to the
         * "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CreateTime = new Property(1, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(2, Long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property MapScreenshotPath = new Property(4, String.class, "mapScreenshotPath", false, "MAP_SCREENSHOT_PATH");
        public final static Property EstimateFlyTime = new Property(5, Integer.class, "estimateFlyTime", false, "ESTIMATE_FLY_TIME");
        public final static Property FlyTimes = new Property(6, Integer.class, "flyTimes", false, "FLY_TIMES");
        /**
         * Typed Integer because the column holds the converter's output, while the entity field
         * itself is a MissionType.
         */
        public final static Property MissionType = new Property(7, Integer.class, "missionType", false, "MISSION_TYPE");
    }

    /**
     * This single converter instance is used both when binding values for writes and when reading
     * cursors.
     */
    private final MissionTypeConverter missionTypeConverter = new MissionTypeConverter();

    public TaskInfoEntityDao(DaoConfig config) {
        super(config);
    }
    
    public TaskInfoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, a second call fails because SQLite rejects creating a table that
        // already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must stay in step with the Property ordinals. Because _id is
        // INTEGER PRIMARY KEY AUTOINCREMENT, an insert that leaves it NULL gets a new id from
        // SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"TASK_INFO_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CREATE_TIME\" INTEGER," + // 1: createTime
                "\"UPDATE_TIME\" INTEGER," + // 2: updateTime
                "\"NAME\" TEXT," + // 3: name
                "\"MAP_SCREENSHOT_PATH\" TEXT," + // 4: mapScreenshotPath
                "\"ESTIMATE_FLY_TIME\" INTEGER," + // 5: estimateFlyTime
                "\"FLY_TIMES\" INTEGER," + // 6: flyTimes
                "\"MISSION_TYPE\" INTEGER);"); // 7: missionType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TASK_INFO_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TaskInfoEntity entity) {
        // Clearing is needed because the statement is reused between entities. For example, if the
        // previous entity had name "A" and this one has a null name, "A" would stay bound without
        // the clear.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so it is NULL and SQLite assigns the row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(2, createTime);
        }
 
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(3, updateTime);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String mapScreenshotPath = entity.getMapScreenshotPath();
        if (mapScreenshotPath != null) {
            stmt.bindString(5, mapScreenshotPath);
        }
 
        Integer estimateFlyTime = entity.getEstimateFlyTime();
        if (estimateFlyTime != null) {
            // Integer values are widened to long, because SQLite has a single INTEGER storage
            // type.
            stmt.bindLong(6, estimateFlyTime);
        }
 
        Integer flyTimes = entity.getFlyTimes();
        if (flyTimes != null) {
            stmt.bindLong(7, flyTimes);
        }
 
        MissionType missionType = entity.getMissionType();
        if (missionType != null) {
            // A null missionType leaves the column NULL, and the converter is not called.
            stmt.bindLong(8, missionTypeConverter.convertToDatabaseValue(missionType));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TaskInfoEntity entity) {
        // This is the same binding as the DatabaseStatement overload above, in the same order. Any
        // change must be made identically in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(2, createTime);
        }
 
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(3, updateTime);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String mapScreenshotPath = entity.getMapScreenshotPath();
        if (mapScreenshotPath != null) {
            stmt.bindString(5, mapScreenshotPath);
        }
 
        Integer estimateFlyTime = entity.getEstimateFlyTime();
        if (estimateFlyTime != null) {
            stmt.bindLong(6, estimateFlyTime);
        }
 
        Integer flyTimes = entity.getFlyTimes();
        if (flyTimes != null) {
            stmt.bindLong(7, flyTimes);
        }
 
        MissionType missionType = entity.getMissionType();
        if (missionType != null) {
            stmt.bindLong(8, missionTypeConverter.convertToDatabaseValue(missionType));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the entity's columns start anywhere in a wider cursor. With offset 3,
        // for example, id is read from column 3 and missionType from column 10.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TaskInfoEntity readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, because getLong and getInt return 0 for NULL.
        // The arguments follow the entity constructor's parameter order.
        TaskInfoEntity entity = new TaskInfoEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // createTime
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // updateTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // mapScreenshotPath
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // estimateFlyTime
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // flyTimes
            cursor.isNull(offset + 7) ? null : missionTypeConverter.convertToEntityProperty(cursor.getInt(offset + 7)) // missionType
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TaskInfoEntity entity, int offset) {
        // Overwrites every field of an existing instance in place, including resetting fields to
        // null where the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCreateTime(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUpdateTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMapScreenshotPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEstimateFlyTime(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setFlyTimes(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        // Reads the stored integer and maps it back through the same converter that bindValues
        // used.
        entity.setMissionType(cursor.isNull(offset + 7) ? null : missionTypeConverter.convertToEntityProperty(cursor.getInt(offset + 7)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TaskInfoEntity entity, long rowId) {
        // After an insert with a null id, SQLite returns the new rowid, for example 5. It is
        // stored in the entity, so getId() then returns 5.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TaskInfoEntity entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TaskInfoEntity entity) {
        // Expects a non-null entity. Returns true once an id is set, either by the caller or by
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update calls on this DAO.
        return true;
    }
    
}
