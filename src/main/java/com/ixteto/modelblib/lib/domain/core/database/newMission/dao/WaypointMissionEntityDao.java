/*
 * Maps WaypointMissionEntity objects to the six-column WAYPOINT_MISSION_ENTITY table through
 * greenDAO's AbstractDao, keyed by "_id". bindValues writes each non-null field to a 1-based slot
 * and stores the heading-control and camera-action enums as integer codes through their
 * converters, and readEntity reads the same columns back at offset+0 to offset+5. Properties,
 * createTable, bindValues and readEntity rely on one shared column order. attachEntity gives
 * loaded entities this DAO's session. The id of a row here is the kind of value that
 * WaypointEntityDao's list query matches against WAYPOINT_MISSION_ID.
 */
package com.ixteto.modelblib.lib.domain.core.database.newMission.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixteto.modelblib.lib.domain.core.database.newMission.converter.CameraActionTypeConverter;
import com.ixteto.modelblib.lib.domain.core.database.newMission.converter.DroneHeadingControlConverter;
import com.ixteto.modelblib.lib.domain.core.database.newMission.entity.WaypointMissionEntity;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.CameraActionType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.DroneHeadingControl;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Long is the type of the "_id" key that updateKeyAfterInsert fills in after each insert.
 */
public class WaypointMissionEntityDao extends AbstractDao<WaypointMissionEntity, Long> {

    /**
     * Must equal the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "WAYPOINT_MISSION_ENTITY";

    /**
     * Properties of entity WaypointMissionEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is read at cursor offset+n and bound at slot n+1; for example, CameraInterval
         * has ordinal 5, is read at offset+5 and is bound at slot 6.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property WaylineHeight = new Property(1, Float.class, "waylineHeight", false, "WAYLINE_HEIGHT");
        public final static Property WaylineSpeed = new Property(2, Float.class, "waylineSpeed", false, "WAYLINE_SPEED");
        /**
         * Integer because the column holds the converter's code, while the entity field is a
         * DroneHeadingControl; CameraActionType is stored the same way.
         */
        public final static Property DroneHeadingControl = new Property(3, Integer.class, "droneHeadingControl", false, "DRONE_HEADING_CONTROL");
        public final static Property CameraActionType = new Property(4, Integer.class, "cameraActionType", false, "CAMERA_ACTION_TYPE");
        public final static Property CameraInterval = new Property(5, Integer.class, "cameraInterval", false, "CAMERA_INTERVAL");
    }

    private final DroneHeadingControlConverter droneHeadingControlConverter = new DroneHeadingControlConverter();
    private final CameraActionTypeConverter cameraActionTypeConverter = new CameraActionTypeConverter();

    /**
     * Null when the one-argument constructor is used; attachEntity passes it on as it is.
     */
    private DaoSession daoSession;


    public WaypointMissionEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps the session so attachEntity can hand it to each entity.
     */
    public WaypointMissionEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS lets this run against a database that already has the table without SQLite
        // reporting an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // An insert that leaves "_id" NULL gets a new AUTOINCREMENT row id; Float fields map to
        // REAL, and Integer and enum-code fields map to INTEGER.
        db.execSQL("CREATE TABLE " + constraint + "\"WAYPOINT_MISSION_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"WAYLINE_HEIGHT\" REAL," + // 1: waylineHeight
                "\"WAYLINE_SPEED\" REAL," + // 2: waylineSpeed
                "\"DRONE_HEADING_CONTROL\" INTEGER," + // 3: droneHeadingControl
                "\"CAMERA_ACTION_TYPE\" INTEGER," + // 4: cameraActionType
                "\"CAMERA_INTERVAL\" INTEGER);"); // 5: cameraInterval
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, SQLite reports an error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WAYPOINT_MISSION_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WaypointMissionEntity entity) {
        // Statements are reused, so clearing stops a null field from keeping the previous entity's
        // bound value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves slot 1 NULL, so SQLite assigns the id on insert.
            stmt.bindLong(1, id);
        }

        Float waylineHeight = entity.getWaylineHeight();
        if (waylineHeight != null) {
            // The Float is widened to double here, and readEntity narrows it back with getFloat
            // without changing its value.
            stmt.bindDouble(2, waylineHeight);
        }

        Float waylineSpeed = entity.getWaylineSpeed();
        if (waylineSpeed != null) {
            stmt.bindDouble(3, waylineSpeed);
        }

        DroneHeadingControl droneHeadingControl = entity.getDroneHeadingControl();
        if (droneHeadingControl != null) {
            // Stores the converter's integer code; readEntity decodes it with
            // convertToEntityProperty of the same converter.
            stmt.bindLong(4, droneHeadingControlConverter.convertToDatabaseValue(droneHeadingControl));
        }

        CameraActionType cameraActionType = entity.getCameraActionType();
        if (cameraActionType != null) {
            stmt.bindLong(5, cameraActionTypeConverter.convertToDatabaseValue(cameraActionType));
        }

        Integer cameraInterval = entity.getCameraInterval();
        if (cameraInterval != null) {
            stmt.bindLong(6, cameraInterval);
        }
    }

    /**
     * Does the same binding for the plain Android statement type; a column change has to be made
     * in both variants.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WaypointMissionEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Float waylineHeight = entity.getWaylineHeight();
        if (waylineHeight != null) {
            stmt.bindDouble(2, waylineHeight);
        }

        Float waylineSpeed = entity.getWaylineSpeed();
        if (waylineSpeed != null) {
            stmt.bindDouble(3, waylineSpeed);
        }

        DroneHeadingControl droneHeadingControl = entity.getDroneHeadingControl();
        if (droneHeadingControl != null) {
            stmt.bindLong(4, droneHeadingControlConverter.convertToDatabaseValue(droneHeadingControl));
        }

        CameraActionType cameraActionType = entity.getCameraActionType();
        if (cameraActionType != null) {
            stmt.bindLong(5, cameraActionTypeConverter.convertToDatabaseValue(cameraActionType));
        }

        Integer cameraInterval = entity.getCameraInterval();
        if (cameraInterval != null) {
            stmt.bindLong(6, cameraInterval);
        }
    }

    /**
     * Gives the entity the DAO's session after the base class's own handling.
     */
    @Override
    protected final void attachEntity(WaypointMissionEntity entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the entity's first column, giving null for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public WaypointMissionEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow the WaypointMissionEntity constructor order; with offset 0,
        // cameraActionType comes from column 4, and each NULL column becomes a null field.
        WaypointMissionEntity entity = new WaypointMissionEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getFloat(offset + 1), // waylineHeight
                cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2), // waylineSpeed
                cursor.isNull(offset + 3) ? null : droneHeadingControlConverter.convertToEntityProperty(cursor.getInt(offset + 3)), // droneHeadingControl
                cursor.isNull(offset + 4) ? null : cameraActionTypeConverter.convertToEntityProperty(cursor.getInt(offset + 4)), // cameraActionType
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // cameraInterval
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, WaypointMissionEntity entity, int offset) {
        // Overwrites every field of an existing object, setting null where a column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWaylineHeight(cursor.isNull(offset + 1) ? null : cursor.getFloat(offset + 1));
        entity.setWaylineSpeed(cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2));
        entity.setDroneHeadingControl(cursor.isNull(offset + 3) ? null : droneHeadingControlConverter.convertToEntityProperty(cursor.getInt(offset + 3)));
        entity.setCameraActionType(cursor.isNull(offset + 4) ? null : cameraActionTypeConverter.convertToEntityProperty(cursor.getInt(offset + 4)));
        entity.setCameraInterval(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(WaypointMissionEntity entity, long rowId) {
        // Writes the id SQLite assigned back into the entity so later updates and deletes target
        // that row.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(WaypointMissionEntity entity) {
        // A null entity gives a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(WaypointMissionEntity entity) {
        // Needs a non-null entity; a null id means the mission has not been inserted yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Tells AbstractDao it may write into existing entity objects, such as setting the key
        // after an insert.
        return true;
    }
    
}
