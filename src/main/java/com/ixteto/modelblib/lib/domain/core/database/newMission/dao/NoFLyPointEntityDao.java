/*
 * Maps NoFLyPointEntity objects to rows of the NO_FLY_POINT_ENTITY SQLite table through greenDAO's
 * AbstractDao, using a Long id as the key. createTable and dropTable manage the schema. The two
 * bindValues overloads copy entity fields into statement parameters, and the readEntity methods
 * copy cursor columns back into entities. Every path depends on one column order: the Properties
 * ordinals, the CREATE TABLE list, the 1-based bind indices and the cursor offsets all line up, so
 * adding or moving a column means changing all of them together.
 */
package com.ixteto.modelblib.lib.domain.core.database.newMission.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.ixteto.modelblib.lib.domain.core.database.newMission.entity.NoFLyPointEntity;

/** 
 * DAO for table "NO_FLY_POINT_ENTITY".
*/
public class NoFLyPointEntityDao extends AbstractDao<NoFLyPointEntity, Long> {

    public static final String TABLENAME = "NO_FLY_POINT_ENTITY";

    /**
     * Properties of entity NoFLyPointEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property pairs an ordinal with a field and a column. The ordinal is the column's
         * position in createTable and its offset in readEntity, and its bind index is the ordinal
         * plus one. Only Id is flagged as the primary key, stored in the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PointId = new Property(1, Long.class, "pointId", false, "POINT_ID");
        public final static Property Longitude = new Property(2, Double.class, "longitude", false, "LONGITUDE");
        public final static Property Longitude_type = new Property(3, String.class, "longitude_type", false, "LONGITUDE_TYPE");
        public final static Property Latitude = new Property(4, Double.class, "latitude", false, "LATITUDE");
        public final static Property Latitude_type = new Property(5, String.class, "latitude_type", false, "LATITUDE_TYPE");
        /**
         * Example: Nofly_radius has ordinal 6, so bindValues binds it at index 7 and readEntity
         * reads it at offset + 6.
         */
        public final static Property Nofly_radius = new Property(6, Integer.class, "nofly_radius", false, "NOFLY_RADIUS");
    }


    public NoFLyPointEntityDao(DaoConfig config) {
        super(config);
    }
    
    public NoFLyPointEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // This column order fixes the positions that Properties, bindValues and readEntity all
        // assume.
        db.execSQL("CREATE TABLE " + constraint + "\"NO_FLY_POINT_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"POINT_ID\" INTEGER," + // 1: pointId
                "\"LONGITUDE\" REAL," + // 2: longitude
                "\"LONGITUDE_TYPE\" TEXT," + // 3: longitude_type
                "\"LATITUDE\" REAL," + // 4: latitude
                "\"LATITUDE_TYPE\" TEXT," + // 5: latitude_type
                "\"NOFLY_RADIUS\" INTEGER);"); // 6: nofly_radius
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NO_FLY_POINT_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NoFLyPointEntity entity) {
        // Clearing first keeps a reused statement from carrying values over from the previous
        // entity. Any parameter left unbound is NULL, which is how null fields get stored.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound, so _id is inserted as NULL and SQLite assigns a fresh row id;
        // updateKeyAfterInsert then copies that id back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long pointId = entity.getPointId();
        if (pointId != null) {
            stmt.bindLong(2, pointId);
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(3, longitude);
        }
 
        String longitude_type = entity.getLongitude_type();
        if (longitude_type != null) {
            stmt.bindString(4, longitude_type);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(5, latitude);
        }
 
        String latitude_type = entity.getLatitude_type();
        if (latitude_type != null) {
            stmt.bindString(6, latitude_type);
        }
 
        Integer nofly_radius = entity.getNofly_radius();
        if (nofly_radius != null) {
            // The Integer radius is widened to long because the statement only binds longs;
            // readEntity narrows it back with getInt.
            stmt.bindLong(7, nofly_radius);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for Android's SQLiteStatement type, so indices and
     * null checks must stay identical in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, NoFLyPointEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long pointId = entity.getPointId();
        if (pointId != null) {
            stmt.bindLong(2, pointId);
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(3, longitude);
        }
 
        String longitude_type = entity.getLongitude_type();
        if (longitude_type != null) {
            stmt.bindString(4, longitude_type);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(5, latitude);
        }
 
        String latitude_type = entity.getLatitude_type();
        if (latitude_type != null) {
            stmt.bindString(6, latitude_type);
        }
 
        Integer nofly_radius = entity.getNofly_radius();
        if (nofly_radius != null) {
            stmt.bindLong(7, nofly_radius);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so the key sits at offset
        // + 0; a NULL _id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public NoFLyPointEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order, and a NULL column becomes null rather than a
        // primitive default such as 0 or 0.0.
        NoFLyPointEntity entity = new NoFLyPointEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // pointId
            cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2), // longitude
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // longitude_type
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // latitude
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // latitude_type
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6) // nofly_radius
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, NoFLyPointEntity entity, int offset) {
        // Refills an existing entity in place from the same columns, using the same NULL-to-null
        // rule as the constructing overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPointId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setLongitude(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
        entity.setLongitude_type(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLatitude(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setLatitude_type(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNofly_radius(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(NoFLyPointEntity entity, long rowId) {
        // Receives the row id SQLite assigned on insert and stores it, so later getKey and hasKey
        // calls see the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(NoFLyPointEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NoFLyPointEntity entity) {
        // True once an id is set, either by the caller or by updateKeyAfterInsert; the entity
        // itself must not be null here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
