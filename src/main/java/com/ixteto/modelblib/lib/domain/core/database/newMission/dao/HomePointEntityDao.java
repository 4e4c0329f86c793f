/*
 * Maps HomePointEntity objects to rows of HOME_POINT_ENTITY, holding an id, latitude, longitude,
 * height and altitude. greenDAO's AbstractDao calls bindValues to fill insert and update
 * statements, and readKey and readEntity to rebuild objects from cursor rows. It calls
 * updateKeyAfterInsert to record the row id SQLite assigns. Unlike the coordinate DAO, this one
 * keeps the DaoSession and passes it to each entity through __setDaoSession when the base class
 * attaches it. Column order is shared by Properties, the CREATE TABLE text, the bind indexes and
 * the cursor offsets.
 */
package com.ixteto.modelblib.lib.domain.core.database.newMission.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.ixteto.modelblib.lib.domain.core.database.newMission.entity.HomePointEntity;

/** 
 * DAO for table "HOME_POINT_ENTITY".
 * Forced landing points point back through COORDINATE3_DENTITY.POINT_ID.
*/
public class HomePointEntityDao extends AbstractDao<HomePointEntity, Long> {

    public static final String TABLENAME = "HOME_POINT_ENTITY";

    /**
     * Properties of entity HomePointEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals give the cursor offset read in readEntity, and bind indexes are ordinal plus
         * one; for example, Height at ordinal 3 binds at index 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Latitude = new Property(1, Double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(2, Double.class, "longitude", false, "LONGITUDE");
        public final static Property Height = new Property(3, Float.class, "height", false, "HEIGHT");
        public final static Property Altitude = new Property(4, Float.class, "altitude", false, "ALTITUDE");
    }

    /**
     * Set only by the two-argument constructor. With the one-argument constructor it stays null,
     * and attachEntity passes null on to entities.
     */
    private DaoSession daoSession;


    public HomePointEntityDao(DaoConfig config) {
        super(config);
    }
    
    public HomePointEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SQLite fills _id when an insert leaves it NULL, and the REAL columns accept NULL for
        // unset fields.
        db.execSQL("CREATE TABLE " + constraint + "\"HOME_POINT_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LATITUDE\" REAL," + // 1: latitude
                "\"LONGITUDE\" REAL," + // 2: longitude
                "\"HEIGHT\" REAL," + // 3: height
                "\"ALTITUDE\" REAL);"); // 4: altitude
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOME_POINT_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HomePointEntity entity) {
        // Reused statements keep earlier bindings. Clearing first makes every null field below go
        // in as NULL rather than a stale value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(2, latitude);
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(3, longitude);
        }
 
        Float height = entity.getHeight();
        if (height != null) {
            // The Float is widened to double for the REAL column. 1.5f binds exactly as 1.5, while
            // 0.1f widens to 0.10000000149011612 and reads back as 0.1f through getFloat.
            stmt.bindDouble(4, height);
        }
 
        Float altitude = entity.getAltitude();
        if (altitude != null) {
            stmt.bindDouble(5, altitude);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HomePointEntity entity) {
        // Mirror of the DatabaseStatement overload for the platform SQLiteStatement; its indexes
        // must match.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(2, latitude);
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(3, longitude);
        }
 
        Float height = entity.getHeight();
        if (height != null) {
            stmt.bindDouble(4, height);
        }
 
        Float altitude = entity.getAltitude();
        if (altitude != null) {
            stmt.bindDouble(5, altitude);
        }
    }

    @Override
    protected final void attachEntity(HomePointEntity entity) {
        // Called by the base class as it attaches an entity. Storing the session on the entity is
        // the only step added to the base behaviour.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset points at this entity's first column, so the reader also works when its columns
        // follow others in the row. A NULL _id yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public HomePointEntity readEntity(Cursor cursor, int offset) {
        // Builds a new object from five columns in ordinal order. Each NULL column becomes a null
        // wrapper, never 0.
        HomePointEntity entity = new HomePointEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1), // latitude
            cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2), // longitude
            cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3), // height
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4) // altitude
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HomePointEntity entity, int offset) {
        // Overwrites every field of an object the caller already holds instead of allocating a new
        // one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLatitude(cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1));
        entity.setLongitude(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
        entity.setHeight(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setAltitude(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(HomePointEntity entity, long rowId) {
        // Copies the SQLite-assigned row id into the entity so that later updates and deletes can
        // find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(HomePointEntity entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HomePointEntity entity) {
        // Dereferences entity, so it needs a non-null argument. A null id means the entity was
        // never given one by insert or by its creator.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Constant true, so the base class treats entities of this type as updateable.
        return true;
    }
    
}
