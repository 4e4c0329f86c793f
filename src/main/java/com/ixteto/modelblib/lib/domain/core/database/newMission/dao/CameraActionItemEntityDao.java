/*
 * greenDAO data-access object for CameraActionItemEntity rows. Each column's ordinal in Properties
 * drives everything else: createTable declares columns in that order, the bindValues overloads
 * bind at ordinal+1, and readKey and readEntity read offset+ordinal from a cursor. The camera
 * action type passes through a CameraActionTypeConverter on write and read, while other columns
 * are copied directly and nulls are left unbound. POINT_ID links rows to a waypoint, and
 * _queryWaypointEntity_MissionActions loads one point's actions through a cached query.
 */
package com.ixteto.modelblib.lib.domain.core.database.newMission.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixteto.modelblib.lib.domain.core.database.newMission.converter.CameraActionTypeConverter;
import com.ixteto.modelblib.lib.domain.core.database.newMission.entity.CameraActionItemEntity;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.CameraActionType;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "CAMERA_ACTION_ITEM_ENTITY".
*/
public class CameraActionItemEntityDao extends AbstractDao<CameraActionItemEntity, Long> {

    public static final String TABLENAME = "CAMERA_ACTION_ITEM_ENTITY";

    /**
     * Properties of entity CameraActionItemEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        /**
         * Ordinals 0 to 6 must stay consistent with the CREATE TABLE column order, the bind
         * indices (ordinal+1) and the cursor offsets; Id is the primary key on the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PointId = new Property(1, Long.class, "pointId", false, "POINT_ID");
        public final static Property CameraActionType = new Property(2, Integer.class, "cameraActionType", false, "CAMERA_ACTION_TYPE");
        public final static Property CameraInterval = new Property(3, Integer.class, "cameraInterval", false, "CAMERA_INTERVAL");
        public final static Property GimbalPitch = new Property(4, Float.class, "gimbalPitch", false, "GIMBAL_PITCH");
        public final static Property DroneYaw = new Property(5, Float.class, "droneYaw", false, "DRONE_YAW");
        /**
         * Declared with primitive int, so unlike the other columns it cannot be null; it is always
         * bound and read without a null check.
         */
        public final static Property ActionTimeLen = new Property(6, int.class, "actionTimeLen", false, "ACTION_TIME_LEN");
    }

    /**
     * Built lazily on the first to-many lookup and reused afterward; guarded by synchronizing on
     * this DAO.
     */
    private Query<CameraActionItemEntity> waypointEntity_MissionActionsQuery;
    /**
     * One converter per DAO, shared by both bindValues overloads and both readEntity methods.
     */
    private final CameraActionTypeConverter cameraActionTypeConverter = new CameraActionTypeConverter();

    public CameraActionItemEntityDao(DaoConfig config) {
        super(config);
    }
    
    public CameraActionItemEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // against an existing schema does not throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CAMERA_ACTION_ITEM_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"POINT_ID\" INTEGER," + // 1: pointId
                "\"CAMERA_ACTION_TYPE\" INTEGER," + // 2: cameraActionType
                "\"CAMERA_INTERVAL\" INTEGER," + // 3: cameraInterval
                "\"GIMBAL_PITCH\" REAL," + // 4: gimbalPitch
                "\"DRONE_YAW\" REAL," + // 5: droneYaw
                "\"ACTION_TIME_LEN\" INTEGER NOT NULL );"); // 6: actionTimeLen
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CAMERA_ACTION_ITEM_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CameraActionItemEntity entity) {
        // Clearing first matters because null fields are skipped below; without it, a reused
        // statement would keep the previous entity's values at those indices.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves index 1 NULL, so on insert SQLite's AUTOINCREMENT assigns the key. For
        // example, an entity with id null and pointId 5 binds index 2 = 5, plus any other nonnull
        // fields and index 7.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long pointId = entity.getPointId();
        if (pointId != null) {
            stmt.bindLong(2, pointId);
        }
 
        CameraActionType cameraActionType = entity.getCameraActionType();
        if (cameraActionType != null) {
            // The enum is stored as the integer the converter returns, that is, the constant's
            // getValue().
            stmt.bindLong(3, cameraActionTypeConverter.convertToDatabaseValue(cameraActionType));
        }
 
        Integer cameraInterval = entity.getCameraInterval();
        if (cameraInterval != null) {
            stmt.bindLong(4, cameraInterval);
        }
 
        Float gimbalPitch = entity.getGimbalPitch();
        if (gimbalPitch != null) {
            stmt.bindDouble(5, gimbalPitch);
        }
 
        Float droneYaw = entity.getDroneYaw();
        if (droneYaw != null) {
            stmt.bindDouble(6, droneYaw);
        }
        stmt.bindLong(7, entity.getActionTimeLen());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CameraActionItemEntity entity) {
        // Mirror of the DatabaseStatement overload for a raw Android SQLiteStatement; any column
        // change must be made in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long pointId = entity.getPointId();
        if (pointId != null) {
            stmt.bindLong(2, pointId);
        }
 
        CameraActionType cameraActionType = entity.getCameraActionType();
        if (cameraActionType != null) {
            stmt.bindLong(3, cameraActionTypeConverter.convertToDatabaseValue(cameraActionType));
        }
 
        Integer cameraInterval = entity.getCameraInterval();
        if (cameraInterval != null) {
            stmt.bindLong(4, cameraInterval);
        }
 
        Float gimbalPitch = entity.getGimbalPitch();
        if (gimbalPitch != null) {
            stmt.bindDouble(5, gimbalPitch);
        }
 
        Float droneYaw = entity.getDroneYaw();
        if (droneYaw != null) {
            stmt.bindDouble(6, droneYaw);
        }
        stmt.bindLong(7, entity.getActionTimeLen());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the _id column at ordinal 0, read relative to offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CameraActionItemEntity readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor: 0 for a plain table query, or
        // a later position when its columns follow another table's in a joined row. The argument
        // order must match the entity constructor.
        CameraActionItemEntity entity = new CameraActionItemEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // pointId
            cursor.isNull(offset + 2) ? null : cameraActionTypeConverter.convertToEntityProperty(cursor.getInt(offset + 2)), // cameraActionType
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // cameraInterval
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4), // gimbalPitch
            cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5), // droneYaw
            cursor.getInt(offset + 6) // actionTimeLen
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CameraActionItemEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPointId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        // Checked with isNull first, so the converter only receives actual numbers, and a NULL
        // column gives a null type rather than UNKNOWN.
        entity.setCameraActionType(cursor.isNull(offset + 2) ? null : cameraActionTypeConverter.convertToEntityProperty(cursor.getInt(offset + 2)));
        entity.setCameraInterval(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setGimbalPitch(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setDroneYaw(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        // Read without a null check because the column is declared NOT NULL.
        entity.setActionTimeLen(cursor.getInt(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CameraActionItemEntity entity, long rowId) {
        // Copies the SQLite row id into the entity after insert, so an entity saved with a null id
        // holds its generated key afterward.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CameraActionItemEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CameraActionItemEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "missionActions" to-many relationship of WaypointEntity. */
    public List<CameraActionItemEntity> _queryWaypointEntity_MissionActions(Long pointId) {
        synchronized (this) {
            // The query is compiled only once; synchronizing keeps two threads racing on the first
            // call from both building it.
            if (waypointEntity_MissionActionsQuery == null) {
                QueryBuilder<CameraActionItemEntity> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.PointId.eq(null));
                waypointEntity_MissionActionsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a query instance bound to the calling thread, so setting
        // parameter 0 here does not disturb other threads using the same cached query.
        Query<CameraActionItemEntity> query = waypointEntity_MissionActionsQuery.forCurrentThread();
        // Parameter 0 is the POINT_ID condition added by the where clause above, so the list holds
        // every action row whose POINT_ID equals pointId.
        query.setParameter(0, pointId);
        return query.list();
    }

}
