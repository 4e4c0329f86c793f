/*
 * Persists TaskEntity rows in TASK_ENTITY through greenDAO and can load each task together with
 * its home point and task info in one joined query. Plain reads map six columns, using two
 * converters for the enum fields and 1/0 integers for the boolean. The deep path builds a cached
 * SELECT with two LEFT JOINs. loadCurrentDeep then walks the joined row by column offsets,
 * delegating to the home point and task info DAOs taken from the DaoSession. That session, stored
 * by the two-argument constructor, is also attached to every loaded entity.
 */
package com.ixteto.modelblib.lib.domain.core.database.newMission.dao;

import java.util.List;
import java.util.ArrayList;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.ixteto.modelblib.lib.domain.core.database.newMission.converter.DroneTypeConverter;
import com.ixteto.modelblib.lib.domain.core.database.newMission.converter.MissionFinishActionTypeConverter;
import com.ixteto.modelblib.lib.domain.core.database.newMission.entity.HomePointEntity;
import com.ixteto.modelblib.lib.domain.core.database.newMission.entity.TaskEntity;
import com.ixteto.modelblib.lib.domain.core.database.newMission.entity.TaskInfoEntity;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.DroneType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MissionFinishActionType;

/** 
 * DAO for table "TASK_ENTITY".
 * The home point and summary info are to-one relations (HOME_POINT_ID, TASK_INFO_ID); the
 * task's missions point back through BASE_MISSION_ENTITY.TASK_ID.
*/
public class TaskEntityDao extends AbstractDao<TaskEntity, Long> {

    public static final String TABLENAME = "TASK_ENTITY";

    /**
     * Properties of entity TaskEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property HomePointId = new Property(1, Long.class, "homePointId", false, "HOME_POINT_ID");
        public final static Property FinishActionType = new Property(2, Integer.class, "finishActionType", false, "FINISH_ACTION_TYPE");
        /**
         * The Boolean is kept in an INTEGER column as 1 or 0.
         */
        public final static Property EnableTopographyFollow = new Property(3, Boolean.class, "enableTopographyFollow", false, "ENABLE_TOPOGRAPHY_FOLLOW");
        public final static Property TaskInfoId = new Property(4, Long.class, "taskInfoId", false, "TASK_INFO_ID");
        /**
         * Like FinishActionType, this stores an enum as the Integer produced by its converter.
         */
        public final static Property DroneType = new Property(5, Integer.class, "droneType", false, "DRONE_TYPE");
    }

    /**
     * Set only by the two-argument constructor; attachEntity, getSelectDeep and loadCurrentDeep
     * all read it.
     */
    private DaoSession daoSession;

    /**
     * One converter instance per DAO, used in both directions: enum to Integer when binding,
     * Integer to enum when reading.
     */
    private final MissionFinishActionTypeConverter finishActionTypeConverter = new MissionFinishActionTypeConverter();
    private final DroneTypeConverter droneTypeConverter = new DroneTypeConverter();

    public TaskEntityDao(DaoConfig config) {
        super(config);
    }
    
    public TaskEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order fixes the ordinals; the deep query depends on this table's column count,
        // which is 6.
        db.execSQL("CREATE TABLE " + constraint + "\"TASK_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"HOME_POINT_ID\" INTEGER," + // 1: homePointId
                "\"FINISH_ACTION_TYPE\" INTEGER," + // 2: finishActionType
                "\"ENABLE_TOPOGRAPHY_FOLLOW\" INTEGER," + // 3: enableTopographyFollow
                "\"TASK_INFO_ID\" INTEGER," + // 4: taskInfoId
                "\"DRONE_TYPE\" INTEGER);"); // 5: droneType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TASK_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TaskEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long homePointId = entity.getHomePointId();
        if (homePointId != null) {
            stmt.bindLong(2, homePointId);
        }
 
        MissionFinishActionType finishActionType = entity.getFinishActionType();
        if (finishActionType != null) {
            // The enum is stored as the Integer its converter returns, bound as a long.
            stmt.bindLong(3, finishActionTypeConverter.convertToDatabaseValue(finishActionType));
        }
 
        Boolean enableTopographyFollow = entity.getEnableTopographyFollow();
        if (enableTopographyFollow != null) {
            // true is stored as 1 and false as 0; readEntity treats any nonzero value as true.
            stmt.bindLong(4, enableTopographyFollow ? 1L: 0L);
        }
 
        Long taskInfoId = entity.getTaskInfoId();
        if (taskInfoId != null) {
            stmt.bindLong(5, taskInfoId);
        }
 
        DroneType droneType = entity.getDroneType();
        if (droneType != null) {
            stmt.bindLong(6, droneTypeConverter.convertToDatabaseValue(droneType));
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for SQLiteStatement; both must use the same
     * converters and indices.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TaskEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long homePointId = entity.getHomePointId();
        if (homePointId != null) {
            stmt.bindLong(2, homePointId);
        }
 
        MissionFinishActionType finishActionType = entity.getFinishActionType();
        if (finishActionType != null) {
            stmt.bindLong(3, finishActionTypeConverter.convertToDatabaseValue(finishActionType));
        }
 
        Boolean enableTopographyFollow = entity.getEnableTopographyFollow();
        if (enableTopographyFollow != null) {
            stmt.bindLong(4, enableTopographyFollow ? 1L: 0L);
        }
 
        Long taskInfoId = entity.getTaskInfoId();
        if (taskInfoId != null) {
            stmt.bindLong(5, taskInfoId);
        }
 
        DroneType droneType = entity.getDroneType();
        if (droneType != null) {
            stmt.bindLong(6, droneTypeConverter.convertToDatabaseValue(droneType));
        }
    }

    @Override
    protected final void attachEntity(TaskEntity entity) {
        // After the base class registers the entity, the session is handed to it, so the entity
        // can reach other DAOs through that session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TaskEntity readEntity(Cursor cursor, int offset) {
        // Enum columns pass through the converters only when not NULL, and the boolean is read
        // with getShort, so a stored 2 would still read as true.
        TaskEntity entity = new TaskEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // homePointId
            cursor.isNull(offset + 2) ? null : finishActionTypeConverter.convertToEntityProperty(cursor.getInt(offset + 2)), // finishActionType
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // enableTopographyFollow
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // taskInfoId
            cursor.isNull(offset + 5) ? null : droneTypeConverter.convertToEntityProperty(cursor.getInt(offset + 5)) // droneType
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TaskEntity entity, int offset) {
        // Refills an existing entity with the same conversions as the constructing overload,
        // including null for NULL columns.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHomePointId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setFinishActionType(cursor.isNull(offset + 2) ? null : finishActionTypeConverter.convertToEntityProperty(cursor.getInt(offset + 2)));
        entity.setEnableTopographyFollow(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setTaskInfoId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setDroneType(cursor.isNull(offset + 5) ? null : droneTypeConverter.convertToEntityProperty(cursor.getInt(offset + 5)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TaskEntity entity, long rowId) {
        // Stores the generated row id in the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TaskEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TaskEntity entity) {
        // Requires a non-null entity; unset id means it has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Built once on first use and reused by loadDeep and queryDeep.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Columns must be appended in the order T, T0, T1, because loadCurrentDeep reads them
            // back at offsets in that order.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            // Uses the session's DAOs, so the two-argument constructor must have been used.
            SqlUtils.appendColumns(builder, "T0", daoSession.getHomePointEntityDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getTaskInfoEntityDao().getAllColumns());
            builder.append(" FROM TASK_ENTITY T");
            // LEFT JOINs keep tasks that have no home point or task info; their joined columns
            // then come back as NULL.
            builder.append(" LEFT JOIN HOME_POINT_ENTITY T0 ON T.\"HOME_POINT_ID\"=T0.\"_id\"");
            builder.append(" LEFT JOIN TASK_INFO_ENTITY T1 ON T.\"TASK_INFO_ID\"=T1.\"_id\"");
            // The trailing space lets callers append WHERE or other clauses directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected TaskEntity loadCurrentDeep(Cursor cursor, boolean lock) {
        // The task's own columns start at offset 0 of the joined row.
        TaskEntity entity = loadCurrent(cursor, 0, lock);
        // Example: TASK_ENTITY has 6 columns, so the home point columns start at offset 6.
        int offset = getAllColumns().length;

        HomePointEntity homePoint = loadCurrentOther(daoSession.getHomePointEntityDao(), cursor, offset);
        entity.setHomePoint(homePoint);
        // Skips past all home point columns so the task info columns are read from the next
        // position.
        offset += daoSession.getHomePointEntityDao().getAllColumns().length;

        TaskInfoEntity taskInfo = loadCurrentOther(daoSession.getTaskInfoEntityDao(), cursor, offset);
        entity.setTaskInfo(taskInfo);

        return entity;    
    }

    public TaskEntity loadDeep(Long key) {
        // Deep loading by a single key needs exactly one primary key column.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality on the T alias's _id with a placeholder, which keyArray fills.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            // No matching row gives null rather than an exception.
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // The single load takes the identity scope lock itself, unlike the list loader.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every exit path, including the exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new TaskEntity objects. */
    public List<TaskEntity> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<TaskEntity> list = new ArrayList<TaskEntity>(count);
        
        // An empty cursor returns the empty list without touching the identity scope.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                identityScope.lock();
                // The scope is locked once for the whole loop and pre-sized for count entries, so
                // each row below loads with lock false.
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocking in finally releases the scope even if loading a row throws.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Closes the cursor after reading every row, whether or not loading succeeds.
     */
    protected List<TaskEntity> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<TaskEntity> queryDeep(String where, String... selectionArg) {
        // where is appended directly after the cached SELECT, so it must be a full clause, for
        // example WHERE T."DRONE_TYPE"=?, with columns qualified by the T, T0 or T1 aliases.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
