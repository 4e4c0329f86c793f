/*
 * Maps MappingMissionEntity objects to rows of one SQLite table through greenDAO and back again.
 * Several places follow the same column order: the property ordinals, the column list in
 * createTable, the 1-based bind indices in both bindValues overloads and the cursor offsets in
 * both readEntity methods. Adding or moving a column therefore means changing each of them
 * together. Enum fields pass through four converter instances that turn them into integers on
 * write and back on read, and unset nullable fields become SQL NULL. After an insert the row id is
 * copied into the entity, and attachEntity links each entity to the owning session.
 */
package com.ixteto.modelblib.lib.domain.core.database.newMission.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixteto.modelblib.lib.domain.core.database.newMission.converter.CameraActionTypeConverter;
import com.ixteto.modelblib.lib.domain.core.database.newMission.converter.CameraTypeConverter;
import com.ixteto.modelblib.lib.domain.core.database.newMission.converter.MappingScaleConverter;
import com.ixteto.modelblib.lib.domain.core.database.newMission.converter.MissionTypeConverter;
import com.ixteto.modelblib.lib.domain.core.database.newMission.entity.MappingMissionEntity;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.CameraActionType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.CameraType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MappingScale;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MissionType;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MAPPING_MISSION_ENTITY".
*/
public class MappingMissionEntityDao extends AbstractDao<MappingMissionEntity, Long> {

    /**
     * createTable and dropTable repeat this same literal in their SQL, so renaming the table means
     * changing all three.
     */
    public static final String TABLENAME = "MAPPING_MISSION_ENTITY";
    /**
     * The converters are per-DAO instances used on both write and read; the integer a converter
     * writes for an enum must be the one it accepts back, or stored rows would load as a different
     * value.
     */
    private final CameraTypeConverter cameraTypeConverter = new CameraTypeConverter();
    private final MissionTypeConverter missionTypeConverter = new MissionTypeConverter();
    private final CameraActionTypeConverter cameraActionTypeConverter = new CameraActionTypeConverter();
    private final MappingScaleConverter mappingScaleConverter = new MappingScaleConverter();

    /**
     * Properties of entity MappingMissionEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column position. It equals the cursor offset used in
         * readEntity and is one less than the bind index. Id is the only primary-key property and
         * maps to the column named _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CameraType = new Property(1, Integer.class, "cameraType", false, "CAMERA_TYPE");
        public final static Property MissionType = new Property(2, Integer.class, "missionType", false, "MISSION_TYPE");
        public final static Property GroundResolution = new Property(3, Float.class, "groundResolution", false, "GROUND_RESOLUTION");
        public final static Property CourseRate = new Property(4, Float.class, "courseRate", false, "COURSE_RATE");
        public final static Property SideRate = new Property(5, Float.class, "sideRate", false, "SIDE_RATE");
        public final static Property CourseAngle = new Property(6, Float.class, "courseAngle", false, "COURSE_ANGLE");
        public final static Property Speed = new Property(7, Float.class, "speed", false, "SPEED");
        public final static Property Height = new Property(8, Float.class, "height", false, "HEIGHT");
        public final static Property CameraActionType = new Property(9, Integer.class, "cameraActionType", false, "CAMERA_ACTION_TYPE");
        public final static Property CameraInterval = new Property(10, Integer.class, "cameraInterval", false, "CAMERA_INTERVAL");
        public final static Property MappingScale = new Property(11, Integer.class, "mappingScale", false, "MAPPING_SCALE");
        //建图旋转角度
        public final static Property MappingRotateAngle = new Property(12, float.class, "mappingRotateAngle", false, "MAPPING_ROTATE_ANGLE");
        /**
         * The last two properties use primitive classes, matching their NOT NULL columns and the
         * unconditional bind and read below.
         */
        public final static Property AutoDefineAngle = new Property(13, boolean.class, "autoDefineAngle", false, "AUTO_DEFINE_ANGLE");
    }

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null
     * and attachEntity passes null to each entity.
     */
    private DaoSession daoSession;


    public MappingMissionEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * DaoSession uses this constructor so that entities attached by this DAO can reach the
     * session.
     */
    public MappingMissionEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts CREATE TABLE IF NOT EXISTS, which leaves an
        // existing table and its rows in place; with false, SQLite fails if the table already
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on _id keeps SQLite from reusing the ids of deleted rows, and the four NOT
        // NULL columns reject inserts that leave them unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"MAPPING_MISSION_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CAMERA_TYPE\" INTEGER," + // 1: cameraType
                "\"MISSION_TYPE\" INTEGER," + // 2: missionType
                "\"GROUND_RESOLUTION\" REAL," + // 3: groundResolution
                "\"COURSE_RATE\" REAL," + // 4: courseRate
                "\"SIDE_RATE\" REAL," + // 5: sideRate
                "\"COURSE_ANGLE\" REAL," + // 6: courseAngle
                "\"SPEED\" REAL NOT NULL ," + // 7: speed
                "\"HEIGHT\" REAL NOT NULL ," + // 8: height
                "\"CAMERA_ACTION_TYPE\" INTEGER," + // 9: cameraActionType
                "\"CAMERA_INTERVAL\" INTEGER," + // 10: cameraInterval
                "\"MAPPING_SCALE\" INTEGER," + // 11: mappingScale
                "\"MAPPING_ROTATE_ANGLE\" REAL NOT NULL ," + // 12: mappingRotateAngle
                "\"AUTO_DEFINE_ANGLE\" INTEGER NOT NULL );"); // 13: autoDefineAngle
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error; with true it does
        // nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MAPPING_MISSION_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MappingMissionEntity entity) {
        // greenDAO reuses one compiled statement for many entities, so the bindings are cleared
        // first; otherwise a null field would keep the previous entity's value instead of being
        // written as NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, so on insert SQLite assigns the next row id, which
        // updateKeyAfterInsert then copies back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        CameraType cameraType = entity.getCameraType();
        if (cameraType != null) {
            // The bind index is the property ordinal plus one: cameraType has ordinal 1 and goes
            // to parameter 2.
            stmt.bindLong(2, cameraTypeConverter.convertToDatabaseValue(cameraType));
        }
 
        MissionType missionType = entity.getMissionType();
        if (missionType != null) {
            stmt.bindLong(3, missionTypeConverter.convertToDatabaseValue(missionType));
        }
 
        Float groundResolution = entity.getGroundResolution();
        if (groundResolution != null) {
            stmt.bindDouble(4, groundResolution);
        }
 
        Float courseRate = entity.getCourseRate();
        if (courseRate != null) {
            stmt.bindDouble(5, courseRate);
        }
 
        Float sideRate = entity.getSideRate();
        if (sideRate != null) {
            stmt.bindDouble(6, sideRate);
        }
 
        Float courseAngle = entity.getCourseAngle();
        if (courseAngle != null) {
            stmt.bindDouble(7, courseAngle);
        }
 
        // Speed and height are bound without a null check, matching their NOT NULL columns.
        stmt.bindDouble(8, entity.getSpeed());
        stmt.bindDouble(9, entity.getHeight());
 
        CameraActionType cameraActionType = entity.getCameraActionType();
        if (cameraActionType != null) {
            stmt.bindLong(10, cameraActionTypeConverter.convertToDatabaseValue(cameraActionType));
        }
 
        Integer cameraInterval = entity.getCameraInterval();
        if (cameraInterval != null) {
            stmt.bindLong(11, cameraInterval);
        }
 
        MappingScale mappingScale = entity.getMappingScale();
        if (mappingScale != null) {
            stmt.bindLong(12, mappingScaleConverter.convertToDatabaseValue(mappingScale));
        }

        stmt.bindDouble(13,entity.getMappingRotateAngle());
        // The boolean is stored as an integer, true as 1 and false as 0, and readEntity turns any
        // nonzero value back into true.
        stmt.bindLong(14,entity.getAutoDefineAngle()?1:0);

    }

    /**
     * Binds exactly as the DatabaseStatement overload does, but for Android's SQLiteStatement;
     * greenDAO may call either one, so both must bind the same indices in the same way.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MappingMissionEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        CameraType cameraType = entity.getCameraType();
        if (cameraType != null) {
            stmt.bindLong(2, cameraTypeConverter.convertToDatabaseValue(cameraType));
        }
 
        MissionType missionType = entity.getMissionType();
        if (missionType != null) {
            stmt.bindLong(3, missionTypeConverter.convertToDatabaseValue(missionType));
        }
 
        Float groundResolution = entity.getGroundResolution();
        if (groundResolution != null) {
            stmt.bindDouble(4, groundResolution);
        }
 
        Float courseRate = entity.getCourseRate();
        if (courseRate != null) {
            stmt.bindDouble(5, courseRate);
        }
 
        Float sideRate = entity.getSideRate();
        if (sideRate != null) {
            stmt.bindDouble(6, sideRate);
        }
 
        Float courseAngle = entity.getCourseAngle();
        if (courseAngle != null) {
            stmt.bindDouble(7, courseAngle);
        }
 
        stmt.bindDouble(8, entity.getSpeed());
        stmt.bindDouble(9, entity.getHeight());
 
        CameraActionType cameraActionType = entity.getCameraActionType();
        if (cameraActionType != null) {
            stmt.bindLong(10, cameraActionTypeConverter.convertToDatabaseValue(cameraActionType));
        }
 
        Integer cameraInterval = entity.getCameraInterval();
        if (cameraInterval != null) {
            stmt.bindLong(11, cameraInterval);
        }
 
        MappingScale mappingScale = entity.getMappingScale();
        if (mappingScale != null) {
            stmt.bindLong(12, mappingScaleConverter.convertToDatabaseValue(mappingScale));
        }

        stmt.bindDouble(13,entity.getMappingRotateAngle());
        stmt.bindLong(14,entity.getAutoDefineAngle()?1:0);

    }

    /**
     * greenDAO calls this when it loads or inserts an entity through this DAO; it hands the entity
     * this DAO's session, which is null when the one-argument constructor was used.
     */
    @Override
    protected final void attachEntity(MappingMissionEntity entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so a query that selects
        // other columns first can still be read; offset 3, for example, reads the id from column
        // 3, and a NULL there yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MappingMissionEntity readEntity(Cursor cursor, int offset) {
        // The arguments must follow the entity constructor's parameter order. Nullable columns
        // become null when they hold SQL NULL, while speed, height, the rotate angle and the flag
        // are read directly because their columns are NOT NULL. With offset 0, a row whose
        // AUTO_DEFINE_ANGLE holds 1 gives autoDefineAngle true.
        MappingMissionEntity entity = new MappingMissionEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cameraTypeConverter.convertToEntityProperty(cursor.getInt(offset + 1)), // cameraType
            cursor.isNull(offset + 2) ? null : missionTypeConverter.convertToEntityProperty(cursor.getInt(offset + 2)), // missionType
            cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3), // groundResolution
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4), // courseRate
            cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5), // sideRate
            cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6), // courseAngle
            cursor.getFloat(offset + 7), // speed
            cursor.getFloat(offset + 8), // height
            cursor.isNull(offset + 9) ? null : cameraActionTypeConverter.convertToEntityProperty(cursor.getInt(offset + 9)), // cameraActionType
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // cameraInterval
            cursor.isNull(offset + 11) ? null : mappingScaleConverter.convertToEntityProperty(cursor.getInt(offset + 11)), // mappingScale
            cursor.getFloat(offset + 12),
            cursor.getShort(offset + 13) != 0
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MappingMissionEntity entity, int offset) {
        // Refreshes an existing instance from a row instead of creating a new one, using the same
        // offsets and null handling as the method above, so both must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCameraType(cursor.isNull(offset + 1) ? null : cameraTypeConverter.convertToEntityProperty(cursor.getInt(offset + 1)));
        entity.setMissionType(cursor.isNull(offset + 2) ? null : missionTypeConverter.convertToEntityProperty(cursor.getInt(offset + 2)));
        entity.setGroundResolution(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setCourseRate(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setSideRate(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        entity.setCourseAngle(cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6));
        entity.setSpeed(cursor.getFloat(offset + 7));
        entity.setHeight(cursor.getFloat(offset + 8));
        entity.setCameraActionType(cursor.isNull(offset + 9) ? null : cameraActionTypeConverter.convertToEntityProperty(cursor.getInt(offset + 9)));
        entity.setCameraInterval(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setMappingScale(cursor.isNull(offset + 11) ? null : mappingScaleConverter.convertToEntityProperty(cursor.getInt(offset + 11)));
        entity.setMappingRotateAngle(cursor.getFloat(offset + 12));
        entity.setAutoDefineAngle(cursor.getShort(offset + 13) != 0);
    }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MappingMissionEntity entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY, SQLite's rowid is the id itself. If the highest
        // id ever used is 4, inserting an entity with a null id gives rowId 5, which becomes the
        // entity's id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MappingMissionEntity entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(MappingMissionEntity entity) {
        // True once the entity carries an id, for example after updateKeyAfterInsert; an unsaved
        // entity with a null id reports false.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells greenDAO that entities of this table may be updated and refreshed
        // in place, which the second readEntity supports.
        return true;
    }
    
}
