/*
 * Maps WaypointEntity objects to rows of the WAYPOINT SQLite table through greenDAO's AbstractDao,
 * keyed by the Long "_id" column. Writes go through bindValues, which binds each non-null field to
 * a 1-based statement slot and turns the three enum-typed fields into integers with converters.
 * Reads go through readEntity, which takes the same sixteen columns at offset+0 to offset+15 and
 * converts them back. Properties, createTable, bindValues and readEntity all rely on one shared
 * column order. Loaded entities get this DAO's DaoSession in attachEntity, and
 * _queryWaypointMissionEntity_WaypointList loads a mission's waypoints by WAYPOINT_MISSION_ID
 * through one query built once and reused.
 */
package com.ixteto.modelblib.lib.domain.core.database.newMission.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixteto.modelblib.lib.domain.core.database.newMission.converter.MissionActionTypeConverter;
import com.ixteto.modelblib.lib.domain.core.database.newMission.converter.MissionHoverDirectionConverter;
import com.ixteto.modelblib.lib.domain.core.database.newMission.entity.WaypointEntity;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MissionActionType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MissionCircleDirection;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * The Long key type matches the "_id" column that readKey, getKey and updateKeyAfterInsert work
 * with; AbstractDao calls the protected hooks below during insert, update and load.
 */
public class WaypointEntityDao extends AbstractDao<WaypointEntity, Long> {

    /**
     * Must equal the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "WAYPOINT";

    /**
     * Properties of entity WaypointEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the cursor offset readEntity uses and one less than the bind slot in
         * bindValues. For example, Latitude has ordinal 4, is read at offset+4 and is bound at
         * slot 5. Id is the only property flagged as primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property WaypointMissionId = new Property(1, Long.class, "waypointMissionId", false, "WAYPOINT_MISSION_ID");
        /**
         * Declared as Integer because the column holds the converter's integer code, while the
         * entity field is a MissionActionType; CircleDirection and FlyDirection are stored the
         * same way.
         */
        public final static Property MissionActionType = new Property(2, Integer.class, "missionActionType", false, "MISSION_ACTION_TYPE");
        public final static Property HoverTime = new Property(3, Integer.class, "hoverTime", false, "HOVER_TIME");
        public final static Property Latitude = new Property(4, Double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(5, Double.class, "longitude", false, "LONGITUDE");
        public final static Property Height = new Property(6, Float.class, "height", false, "HEIGHT");
        public final static Property Altitude = new Property(7, Float.class, "altitude", false, "ALTITUDE");
        public final static Property CircleDirection = new Property(8, Integer.class, "circleDirection", false, "CIRCLE_DIRECTION");
        public final static Property CircleRadius = new Property(9, Float.class, "circleRadius", false, "CIRCLE_RADIUS");
        public final static Property CircleNumbers = new Property(10, Integer.class, "circleNumbers", false, "CIRCLE_NUMBERS");
        public final static Property Speed = new Property(11, Float.class, "speed", false, "SPEED");
        public final static Property ShootDistance = new Property(12, Float.class, "shootDistance", false, "SHOOT_DISTANCE");
        public final static Property ShootHorizontalAngle = new Property(13, Float.class, "shootHorizontalAngle", false, "SHOOT_HORIZONTAL_ANGLE");
        public final static Property EnterAngle = new Property(14, Float.class, "enterAngle", false, "ENTER_ANGLE");
        public final static Property FlyDirection = new Property(15, Integer.class, "flyDirection", false, "FLY_DIRECTION");
    }

    /**
     * Stays null until the first call to _queryWaypointMissionEntity_WaypointList, which builds it
     * under a lock and then reuses it for every later call.
     */
    private Query<WaypointEntity> waypointMissionEntity_WaypointListQuery;
    private final MissionActionTypeConverter missionActionTypeConverter = new MissionActionTypeConverter();
    /**
     * circleDirection and flyDirection are both MissionCircleDirection fields, so both use
     * MissionHoverDirectionConverter, each through its own instance.
     */
    private final MissionHoverDirectionConverter circleDirectionConverter = new MissionHoverDirectionConverter();
    private final MissionHoverDirectionConverter flyDirectionConverter = new MissionHoverDirectionConverter();

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then hands that null
     * to each entity.
     */
    private DaoSession daoSession;


    /**
     * Leaves daoSession unset, so entities attached through this instance receive a null session.
     */
    public WaypointEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * Keeps the session so attachEntity can give it to every entity this DAO loads or inserts.
     */
    public WaypointEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "WAYPOINT" (...),
        // so running it against an existing table is harmless; with false, SQLite reports an error
        // if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Long, Integer and enum-code fields become INTEGER columns, and Float and Double fields
        // become REAL. "_id" is INTEGER PRIMARY KEY AUTOINCREMENT, so an insert that leaves it
        // NULL gets a new row id from SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"WAYPOINT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"WAYPOINT_MISSION_ID\" INTEGER," + // 1: waypointMissionId
                "\"MISSION_ACTION_TYPE\" INTEGER," + // 2: missionActionType
                "\"HOVER_TIME\" INTEGER," + // 3: hoverTime
                "\"LATITUDE\" REAL," + // 4: latitude
                "\"LONGITUDE\" REAL," + // 5: longitude
                "\"HEIGHT\" REAL," + // 6: height
                "\"ALTITUDE\" REAL," + // 7: altitude
                "\"CIRCLE_DIRECTION\" INTEGER," + // 8: circleDirection
                "\"CIRCLE_RADIUS\" REAL," + // 9: circleRadius
                "\"CIRCLE_NUMBERS\" INTEGER," + // 10: circleNumbers
                "\"SPEED\" REAL," + // 11: speed
                "\"SHOOT_DISTANCE\" REAL," + // 12: shootDistance
                "\"SHOOT_HORIZONTAL_ANGLE\" REAL," + // 13: shootHorizontalAngle
                "\"ENTER_ANGLE\" REAL," + // 14: enterAngle
                "\"FLY_DIRECTION\" INTEGER);"); // 15: flyDirection
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes SQLite report an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WAYPOINT\"";
        db.execSQL(sql);
    }

    /**
     * Copies one entity into an insert or update statement, with slot n holding the column of
     * ordinal n-1.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, WaypointEntity entity) {
        // Statements are reused for many entities, so without clearing, a null field would keep
        // the previous entity's value; cleared slots bind as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves slot 1 NULL, which lets SQLite assign the row id on insert.
            stmt.bindLong(1, id);
        }

        Long waypointMissionId = entity.getWaypointMissionId();
        if (waypointMissionId != null) {
            stmt.bindLong(2, waypointMissionId);
        }

        MissionActionType missionActionType = entity.getMissionActionType();
        if (missionActionType != null) {
            // The column stores the converter's integer code for the enum, and readEntity turns it
            // back with convertToEntityProperty.
            stmt.bindLong(3, missionActionTypeConverter.convertToDatabaseValue(missionActionType));
        }

        Integer hoverTime = entity.getHoverTime();
        if (hoverTime != null) {
            stmt.bindLong(4, hoverTime);
        }

        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(5, latitude);
        }

        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(6, longitude);
        }

        Float height = entity.getHeight();
        if (height != null) {
            // The Float is widened to double for binding; readEntity reads it with getFloat, so a
            // stored float value comes back unchanged.
            stmt.bindDouble(7, height);
        }

        Float altitude = entity.getAltitude();
        if (altitude != null) {
            stmt.bindDouble(8, altitude);
        }

        MissionCircleDirection circleDirection = entity.getCircleDirection();
        if (circleDirection != null) {
            // Uses the same converter class as flyDirection at slot 16, so both columns share one
            // integer coding.
            stmt.bindLong(9, circleDirectionConverter.convertToDatabaseValue(circleDirection));
        }

        Float circleRadius = entity.getCircleRadius();
        if (circleRadius != null) {
            stmt.bindDouble(10, circleRadius);
        }

        Integer circleNumbers = entity.getCircleNumbers();
        if (circleNumbers != null) {
            stmt.bindLong(11, circleNumbers);
        }

        Float speed = entity.getSpeed();
        if (speed != null) {
            stmt.bindDouble(12, speed);
        }

        Float shootDistance = entity.getShootDistance();
        if (shootDistance != null) {
            stmt.bindDouble(13, shootDistance);
        }

        Float shootHorizontalAngle = entity.getShootHorizontalAngle();
        if (shootHorizontalAngle != null) {
            stmt.bindDouble(14, shootHorizontalAngle);
        }

        Float enterAngle = entity.getEnterAngle();
        if (enterAngle != null) {
            stmt.bindDouble(15, enterAngle);
        }

        MissionCircleDirection flyDirection = entity.getFlyDirection();
        if (flyDirection != null) {
            // Slot 16 is the last of the sixteen columns defined in createTable.
            stmt.bindLong(16, flyDirectionConverter.convertToDatabaseValue(flyDirection));
        }
    }

    /**
     * Does the same binding as the DatabaseStatement variant for the plain Android statement type,
     * so a column change must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WaypointEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long waypointMissionId = entity.getWaypointMissionId();
        if (waypointMissionId != null) {
            stmt.bindLong(2, waypointMissionId);
        }

        MissionActionType missionActionType = entity.getMissionActionType();
        if (missionActionType != null) {
            stmt.bindLong(3, missionActionTypeConverter.convertToDatabaseValue(missionActionType));
        }

        Integer hoverTime = entity.getHoverTime();
        if (hoverTime != null) {
            stmt.bindLong(4, hoverTime);
        }

        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(5, latitude);
        }

        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(6, longitude);
        }

        Float height = entity.getHeight();
        if (height != null) {
            stmt.bindDouble(7, height);
        }

        Float altitude = entity.getAltitude();
        if (altitude != null) {
            stmt.bindDouble(8, altitude);
        }

        MissionCircleDirection circleDirection = entity.getCircleDirection();
        if (circleDirection != null) {
            stmt.bindLong(9, circleDirectionConverter.convertToDatabaseValue(circleDirection));
        }

        Float circleRadius = entity.getCircleRadius();
        if (circleRadius != null) {
            stmt.bindDouble(10, circleRadius);
        }

        Integer circleNumbers = entity.getCircleNumbers();
        if (circleNumbers != null) {
            stmt.bindLong(11, circleNumbers);
        }

        Float speed = entity.getSpeed();
        if (speed != null) {
            stmt.bindDouble(12, speed);
        }

        Float shootDistance = entity.getShootDistance();
        if (shootDistance != null) {
            stmt.bindDouble(13, shootDistance);
        }

        Float shootHorizontalAngle = entity.getShootHorizontalAngle();
        if (shootHorizontalAngle != null) {
            stmt.bindDouble(14, shootHorizontalAngle);
        }

        Float enterAngle = entity.getEnterAngle();
        if (enterAngle != null) {
            stmt.bindDouble(15, enterAngle);
        }

        MissionCircleDirection flyDirection = entity.getFlyDirection();
        if (flyDirection != null) {
            stmt.bindLong(16, flyDirectionConverter.convertToDatabaseValue(flyDirection));
        }
    }

    /**
     * After the base class handling, gives the entity the session this DAO was built with, or null
     * if it was built without one.
     */
    @Override
    protected final void attachEntity(WaypointEntity entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns; a NULL there yields null instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public WaypointEntity readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so with offset 16 latitude is
        // read from column 20. The argument order must match the WaypointEntity constructor, and a
        // NULL column gives a null field.
        WaypointEntity entity = new WaypointEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // waypointMissionId
                cursor.isNull(offset + 2) ? null : missionActionTypeConverter.convertToEntityProperty(cursor.getInt(offset + 2)), // missionActionType
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // hoverTime
                cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // latitude
                cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // longitude
                cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6), // height
                cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // altitude
                cursor.isNull(offset + 8) ? null : circleDirectionConverter.convertToEntityProperty(cursor.getInt(offset + 8)), // circleDirection
                cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9), // circleRadius
                cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // circleNumbers
                cursor.isNull(offset + 11) ? null : cursor.getFloat(offset + 11), // speed
                cursor.isNull(offset + 12) ? null : cursor.getFloat(offset + 12), // shootDistance
                cursor.isNull(offset + 13) ? null : cursor.getFloat(offset + 13), // shootHorizontalAngle
                cursor.isNull(offset + 14) ? null : cursor.getFloat(offset + 14), // enterAngle
                cursor.isNull(offset + 15) ? null : flyDirectionConverter.convertToEntityProperty(cursor.getInt(offset + 15)) // flyDirection
        );
        // The new object has not yet been attached; AbstractDao does that through attachEntity.
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, WaypointEntity entity, int offset) {
        // Refreshes an existing object in place and overwrites every field, including with null
        // where the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWaypointMissionId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setMissionActionType(cursor.isNull(offset + 2) ? null : missionActionTypeConverter.convertToEntityProperty(cursor.getInt(offset + 2)));
        entity.setHoverTime(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setLatitude(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setLongitude(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setHeight(cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6));
        entity.setAltitude(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setCircleDirection(cursor.isNull(offset + 8) ? null : circleDirectionConverter.convertToEntityProperty(cursor.getInt(offset + 8)));
        entity.setCircleRadius(cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9));
        entity.setCircleNumbers(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setSpeed(cursor.isNull(offset + 11) ? null : cursor.getFloat(offset + 11));
        entity.setShootDistance(cursor.isNull(offset + 12) ? null : cursor.getFloat(offset + 12));
        entity.setShootHorizontalAngle(cursor.isNull(offset + 13) ? null : cursor.getFloat(offset + 13));
        entity.setEnterAngle(cursor.isNull(offset + 14) ? null : cursor.getFloat(offset + 14));
        entity.setFlyDirection(cursor.isNull(offset + 15) ? null : flyDirectionConverter.convertToEntityProperty(cursor.getInt(offset + 15)));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(WaypointEntity entity, long rowId) {
        // rowId is the id SQLite assigned on insert, for example 1 for the first row of an empty
        // table. Writing it into the entity lets later updates and deletes locate the row.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(WaypointEntity entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(WaypointEntity entity) {
        // Dereferences entity, so unlike getKey it needs a non-null argument; a null id means the
        // row has not been inserted yet.
        return entity.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao write into existing entity objects, for example the key
        // after insert.
        return true;
    }

    /**
     * Internal query to resolve the "waypointList" to-many relationship of WaypointMissionEntity.
     */
    public List<WaypointEntity> _queryWaypointMissionEntity_WaypointList(Long waypointMissionId) {
        // Locking on this DAO means that two threads making their first call at the same time
        // still build the query only once.
        synchronized (this) {
            if (waypointMissionEntity_WaypointListQuery == null) {
                QueryBuilder<WaypointEntity> queryBuilder = queryBuilder();
                // The null is a placeholder for parameter 0, which is filled in on each call.
                queryBuilder.where(Properties.WaypointMissionId.eq(null));
                waypointMissionEntity_WaypointListQuery = queryBuilder.build();
            }
        }
        // Each thread gets its own copy of the shared query, so setting the parameter here does
        // not change a query another thread is running.
        Query<WaypointEntity> query = waypointMissionEntity_WaypointListQuery.forCurrentThread();
        // Parameter 0 is the single WAYPOINT_MISSION_ID condition added when the query was built.
        query.setParameter(0, waypointMissionId);
        // Returns every waypoint whose WAYPOINT_MISSION_ID matches, as an empty list when none do.
        return query.list();
    }

}
