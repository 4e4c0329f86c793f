/*
 * Maps BaseMissionEntity objects to rows of BASE_MISSION_ENTITY and back through greenDAO. Each of
 * the five properties has a fixed ordinal. bindValues uses that ordinal plus one as the
 * statement's parameter index, and readEntity reads the cursor at that ordinal from the given
 * offset, so all three must keep the same column order. The deep queries join in the waypoint and
 * mapping mission rows and fill the entity's references from a single cursor; they need a
 * DaoSession, taken from the second constructor. _queryTaskEntity_TaskList loads all rows of one
 * task for the TaskEntity relation.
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
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import com.ixteto.modelblib.lib.domain.core.database.newMission.entity.BaseMissionEntity;
import com.ixteto.modelblib.lib.domain.core.database.newMission.entity.MappingMissionEntity;
import com.ixteto.modelblib.lib.domain.core.database.newMission.entity.WaypointMissionEntity;

/** 
 * DAO for table "BASE_MISSION_ENTITY".
 * Each row belongs to a task (TASK_ID) and points to a waypoint or mapping mission.
*/
public class BaseMissionEntityDao extends AbstractDao<BaseMissionEntity, Long> {

    public static final String TABLENAME = "BASE_MISSION_ENTITY";

    /**
     * Properties of entity BaseMissionEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal, which the bind indices and read
         * offsets below depend on. Id is the primary key and maps to "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TaskId = new Property(1, Long.class, "taskId", false, "TASK_ID");
        public final static Property MissionType = new Property(2, Integer.class, "missionType", false, "MISSION_TYPE");
        public final static Property WaypointMissionId = new Property(3, Long.class, "waypointMissionId", false, "WAYPOINT_MISSION_ID");
        public final static Property MappingMissionId = new Property(4, Long.class, "mappingMissionId", false, "MAPPING_MISSION_ID");
    }

    private DaoSession daoSession;

    /**
     * Built on first use and then reused; each thread gets its own copy through forCurrentThread.
     */
    private Query<BaseMissionEntity> taskEntity_TaskListQuery;

    public BaseMissionEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Only this constructor stores the session that attachEntity and the deep loads need.
     */
    public BaseMissionEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"BASE_MISSION_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TASK_ID\" INTEGER," + // 1: taskId
                "\"MISSION_TYPE\" INTEGER," + // 2: missionType
                "\"WAYPOINT_MISSION_ID\" INTEGER," + // 3: waypointMissionId
                "\"MAPPING_MISSION_ID\" INTEGER);"); // 4: mappingMissionId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BASE_MISSION_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BaseMissionEntity entity) {
        // Statements are reused between rows, so clearing first makes any field left unbound below
        // go in as NULL rather than as the previous row's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Statement indices start at 1, so column ordinal 0 binds at index 1.
            stmt.bindLong(1, id);
        }
 
        Long taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindLong(2, taskId);
        }
 
        Integer missionType = entity.getMissionType();
        if (missionType != null) {
            stmt.bindLong(3, missionType);
        }
 
        Long waypointMissionId = entity.getWaypointMissionId();
        if (waypointMissionId != null) {
            stmt.bindLong(4, waypointMissionId);
        }
 
        Long mappingMissionId = entity.getMappingMissionId();
        if (mappingMissionId != null) {
            stmt.bindLong(5, mappingMissionId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BaseMissionEntity entity) {
        // Same binding as above, for the platform SQLiteStatement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindLong(2, taskId);
        }
 
        Integer missionType = entity.getMissionType();
        if (missionType != null) {
            stmt.bindLong(3, missionType);
        }
 
        Long waypointMissionId = entity.getWaypointMissionId();
        if (waypointMissionId != null) {
            stmt.bindLong(4, waypointMissionId);
        }
 
        Long mappingMissionId = entity.getMappingMissionId();
        if (mappingMissionId != null) {
            stmt.bindLong(5, mappingMissionId);
        }
    }

    @Override
    protected final void attachEntity(BaseMissionEntity entity) {
        super.attachEntity(entity);
        // Gives the entity the session it needs to resolve its related objects later.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 relative to offset, so a cursor that holds other columns first still
        // reads correctly.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public BaseMissionEntity readEntity(Cursor cursor, int offset) {
        BaseMissionEntity entity = new BaseMissionEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // taskId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // missionType
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // waypointMissionId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // mappingMissionId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BaseMissionEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTaskId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setMissionType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setWaypointMissionId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setMappingMissionId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(BaseMissionEntity entity, long rowId) {
        // After an insert, the row id SQLite assigned becomes the entity's id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BaseMissionEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BaseMissionEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "taskList" to-many relationship of TaskEntity. */
    public List<BaseMissionEntity> _queryTaskEntity_TaskList(Long taskId) {
        synchronized (this) {
            if (taskEntity_TaskListQuery == null) {
                QueryBuilder<BaseMissionEntity> queryBuilder = queryBuilder();
                // The null is a placeholder; the real task id is set as parameter 0 on each call.
                queryBuilder.where(Properties.TaskId.eq(null));
                taskEntity_TaskListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a copy for this thread, so setParameter here does not change a
        // query another thread is running.
        Query<BaseMissionEntity> query = taskEntity_TaskListQuery.forCurrentThread();
        query.setParameter(0, taskId);
        return query.list();
    }

    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Column order here is all base columns under alias T, then waypoint columns under T0,
            // then mapping columns under T1; loadCurrentDeep reads the cursor in this same order.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getWaypointMissionEntityDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getMappingMissionEntityDao().getAllColumns());
            // LEFT JOIN keeps base rows whose mission id is null or matches no row.
            builder.append(" FROM BASE_MISSION_ENTITY T");
            builder.append(" LEFT JOIN WAYPOINT_MISSION_ENTITY T0 ON T.\"WAYPOINT_MISSION_ID\"=T0.\"_id\"");
            builder.append(" LEFT JOIN MAPPING_MISSION_ENTITY T1 ON T.\"MAPPING_MISSION_ID\"=T1.\"_id\"");
            // The trailing space lets loadDeep and queryDeep append their clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected BaseMissionEntity loadCurrentDeep(Cursor cursor, boolean lock) {
        BaseMissionEntity entity = loadCurrent(cursor, 0, lock);
        // The waypoint columns start right after the base columns, at offset 5 given the five
        // properties above.
        int offset = getAllColumns().length;

        WaypointMissionEntity waypointMission = loadCurrentOther(daoSession.getWaypointMissionEntityDao(), cursor, offset);
        entity.setWaypointMission(waypointMission);
        // The mapping columns start after the waypoint columns, so this offset moves forward by
        // that DAO's column count.
        offset += daoSession.getWaypointMissionEntityDao().getAllColumns().length;

        MappingMissionEntity mappingMission = loadCurrentOther(daoSession.getMappingMissionEntityDao(), cursor, offset);
        entity.setMappingMission(mappingMission);

        return entity;    
    }

    public BaseMissionEntity loadDeep(Long key) {
        // Fails unless the entity has exactly one primary key column, because the key is bound as
        // a single value.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends the key condition on alias T with one placeholder, which keyArray fills.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                // No matching row gives null.
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new BaseMissionEntity objects. */
    public List<BaseMissionEntity> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<BaseMissionEntity> list = new ArrayList<BaseMissionEntity>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole batch instead of once per row, and
            // room is reserved for count entries.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    // false, because the scope lock is already held here.
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<BaseMissionEntity> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<BaseMissionEntity> queryDeep(String where, String... selectionArg) {
        // where is appended unchanged after the joins; it must include the WHERE keyword and refer
        // to columns through the aliases T, T0 and T1.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
