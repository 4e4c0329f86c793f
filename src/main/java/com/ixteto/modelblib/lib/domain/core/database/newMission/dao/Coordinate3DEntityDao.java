/*
 * Maps Coordinate3DEntity objects to rows of COORDINATE3_DENTITY for greenDAO's AbstractDao, which
 * drives the callbacks here. bindValues copies entity fields into insert and update statements.
 * readKey and the readEntity pair rebuild objects from cursor rows. updateKeyAfterInsert writes
 * the row id SQLite assigns back into a new entity. Column positions are shared by Properties, the
 * CREATE TABLE text, the bind indexes and the cursor offsets, so they must change together.
 * _queryHomePointEntity_ForceLandingPoints loads the rows whose POINT_ID equals a given id through
 * one lazily built, reused query.
 */
package com.ixteto.modelblib.lib.domain.core.database.newMission.dao;

import java.util.List;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import com.ixteto.modelblib.lib.domain.core.database.newMission.entity.Coordinate3DEntity;

/** 
 * DAO for table "COORDINATE3_DENTITY".
*/
public class Coordinate3DEntityDao extends AbstractDao<Coordinate3DEntity, Long> {

    public static final String TABLENAME = "COORDINATE3_DENTITY";

    /**
     * Properties of entity Coordinate3DEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal is the cursor offset read in readEntity and is one less than the bind
         * index in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PointId = new Property(1, Long.class, "pointId", false, "POINT_ID");
        public final static Property Latitude = new Property(2, Double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(3, Double.class, "longitude", false, "LONGITUDE");
        public final static Property Altitude = new Property(4, Float.class, "altitude", false, "ALTITUDE");
    }

    /**
     * Built on first use by _queryHomePointEntity_ForceLandingPoints and reused afterwards. The
     * null check and assignment are guarded by this DAO's monitor.
     */
    private Query<Coordinate3DEntity> homePointEntity_ForceLandingPointsQuery;

    public Coordinate3DEntityDao(DaoConfig config) {
        super(config);
    }
    
    public Coordinate3DEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SQLite fills _id when an insert leaves it NULL. No column is NOT NULL, so each nullable
        // wrapper field can be stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"COORDINATE3_DENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"POINT_ID\" INTEGER," + // 1: pointId
                "\"LATITUDE\" REAL," + // 2: latitude
                "\"LONGITUDE\" REAL," + // 3: longitude
                "\"ALTITUDE\" REAL);"); // 4: altitude
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COORDINATE3_DENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Coordinate3DEntity entity) {
        // Statements are reused, so clearing first matters. A null field is simply not bound, and
        // without the clear it would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so on insert SQLite picks the next _id, which
        // updateKeyAfterInsert copies back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long pointId = entity.getPointId();
        if (pointId != null) {
            stmt.bindLong(2, pointId);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(3, latitude);
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(4, longitude);
        }
 
        Float altitude = entity.getAltitude();
        if (altitude != null) {
            // The Float is widened to double for the REAL column. For example, 0.1f is stored as
            // 0.10000000149011612, and getFloat in readEntity narrows it back to 0.1f.
            stmt.bindDouble(5, altitude);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Coordinate3DEntity entity) {
        // Same bindings as the DatabaseStatement overload, for the platform SQLiteStatement; both
        // must keep identical indexes.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long pointId = entity.getPointId();
        if (pointId != null) {
            stmt.bindLong(2, pointId);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(3, latitude);
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(4, longitude);
        }
 
        Float altitude = entity.getAltitude();
        if (altitude != null) {
            stmt.bindDouble(5, altitude);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so the reader also works when
        // those columns do not start at index 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Coordinate3DEntity readEntity(Cursor cursor, int offset) {
        Coordinate3DEntity entity = new Coordinate3DEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // pointId
            cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2), // latitude
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // longitude
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4) // altitude
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Coordinate3DEntity entity, int offset) {
        // Refills an existing object in place. Every field is overwritten, and NULL columns set
        // null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPointId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setLatitude(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
        entity.setLongitude(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setAltitude(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Coordinate3DEntity entity, long rowId) {
        // Storing the assigned rowId makes hasKey true and getKey return it from then on.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Coordinate3DEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Coordinate3DEntity entity) {
        // Unlike getKey, this dereferences entity, so the argument must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "forceLandingPoints" to-many relationship of HomePointEntity. */
    public List<Coordinate3DEntity> _queryHomePointEntity_ForceLandingPoints(Long pointId) {
        synchronized (this) {
            if (homePointEntity_ForceLandingPointsQuery == null) {
                QueryBuilder<Coordinate3DEntity> queryBuilder = queryBuilder();
                // eq(null) is only a placeholder for parameter 0 and is replaced on each call, so
                // one SQL text serves every pointId.
                queryBuilder.where(Properties.PointId.eq(null));
                homePointEntity_ForceLandingPointsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns an instance owned by the calling thread, so setting the
        // parameter cannot disturb another thread's call.
        Query<Coordinate3DEntity> query = homePointEntity_ForceLandingPointsQuery.forCurrentThread();
        query.setParameter(0, pointId);
        return query.list();
    }

}
