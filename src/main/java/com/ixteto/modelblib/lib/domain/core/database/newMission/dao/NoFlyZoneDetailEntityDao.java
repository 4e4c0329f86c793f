/*
 * Persists NoFlyZoneDetailEntity rows in NO_FLY_ZONE_DETAIL_ENTITY through greenDAO, keyed by a
 * Long _id. Each row holds a ZONE_ID value alongside shape, latitude, longitude and radius.
 * bindValues turns an entity into statement parameters, readEntity and readKey turn a cursor row
 * back into an entity, and updateKeyAfterInsert closes the loop by storing the new row id. All of
 * these share one column order, fixed by createTable and the Properties ordinals.
 */
package com.ixteto.modelblib.lib.domain.core.database.newMission.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.ixteto.modelblib.lib.domain.core.database.newMission.entity.NoFlyZoneDetailEntity;

/** 
 * DAO for table "NO_FLY_ZONE_DETAIL_ENTITY".
*/
public class NoFlyZoneDetailEntityDao extends AbstractDao<NoFlyZoneDetailEntity, Long> {

    public static final String TABLENAME = "NO_FLY_ZONE_DETAIL_ENTITY";

    /**
     * Properties of entity NoFlyZoneDetailEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals run 0 to 5 and equal the cursor offsets; bind indices are one higher, so Radius
         * (ordinal 5) binds at 6.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ZoneId = new Property(1, Long.class, "zoneId", false, "ZONE_ID");
        public final static Property Shape = new Property(2, Integer.class, "shape", false, "SHAPE");
        public final static Property Latitude = new Property(3, Double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(4, Double.class, "longitude", false, "LONGITUDE");
        public final static Property Radius = new Property(5, Integer.class, "radius", false, "RADIUS");
    }


    public NoFlyZoneDetailEntityDao(DaoConfig config) {
        super(config);
    }
    
    public NoFlyZoneDetailEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The six columns appear in ordinal order, which the binding and reading code depends on.
        db.execSQL("CREATE TABLE " + constraint + "\"NO_FLY_ZONE_DETAIL_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ZONE_ID\" INTEGER," + // 1: zoneId
                "\"SHAPE\" INTEGER," + // 2: shape
                "\"LATITUDE\" REAL," + // 3: latitude
                "\"LONGITUDE\" REAL," + // 4: longitude
                "\"RADIUS\" INTEGER);"); // 5: radius
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NO_FLY_ZONE_DETAIL_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NoFlyZoneDetailEntity entity) {
        // Clearing bindings makes every field this entity leaves null become SQL NULL on
        // execution.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving id unbound lets SQLite generate _id through AUTOINCREMENT on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long zoneId = entity.getZoneId();
        if (zoneId != null) {
            stmt.bindLong(2, zoneId);
        }
 
        Integer shape = entity.getShape();
        if (shape != null) {
            // Integer shape is widened to long for binding and read back with getInt.
            stmt.bindLong(3, shape);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            // Latitude and longitude go through bindDouble into REAL columns and come back through
            // getDouble.
            stmt.bindDouble(4, latitude);
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(5, longitude);
        }
 
        Integer radius = entity.getRadius();
        if (radius != null) {
            // Radius is bound at index 6, one past its ordinal of 5.
            stmt.bindLong(6, radius);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NoFlyZoneDetailEntity entity) {
        // Duplicate of the DatabaseStatement overload for Android's SQLiteStatement; a column
        // change must be made in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long zoneId = entity.getZoneId();
        if (zoneId != null) {
            stmt.bindLong(2, zoneId);
        }
 
        Integer shape = entity.getShape();
        if (shape != null) {
            stmt.bindLong(3, shape);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(4, latitude);
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(5, longitude);
        }
 
        Integer radius = entity.getRadius();
        if (radius != null) {
            stmt.bindLong(6, radius);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads _id from the first of this entity's columns, which begin at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public NoFlyZoneDetailEntity readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order 0 to 5, turning any NULL column into null.
        NoFlyZoneDetailEntity entity = new NoFlyZoneDetailEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // zoneId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // shape
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // latitude
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // longitude
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // radius
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, NoFlyZoneDetailEntity entity, int offset) {
        // Updates an existing entity field by field from the same offsets as the constructing
        // overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setZoneId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setShape(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setLatitude(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setLongitude(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setRadius(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(NoFlyZoneDetailEntity entity, long rowId) {
        // Copies the row id SQLite generated into the entity, so a second save is treated as
        // keyed.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(NoFlyZoneDetailEntity entity) {
        // Null entity in, null key out.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NoFlyZoneDetailEntity entity) {
        // Requires a non-null entity; it has a key only once its id is set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
