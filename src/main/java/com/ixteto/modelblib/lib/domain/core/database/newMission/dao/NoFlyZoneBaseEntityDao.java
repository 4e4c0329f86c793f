/*
 * Stores NoFlyZoneBaseEntity objects in the four-column NO_FLY_ZONE_BASE_ENTITY table through
 * greenDAO, keyed by a Long _id. bindValues writes name, type and version into statement
 * parameters 2 to 4 after the id. The readEntity overloads read them back from cursor offsets 0 to
 * 3. Schema, Properties ordinals, bind indices and cursor offsets must change together.
 */
package com.ixteto.modelblib.lib.domain.core.database.newMission.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.ixteto.modelblib.lib.domain.core.database.newMission.entity.NoFlyZoneBaseEntity;

/** 
 * DAO for table "NO_FLY_ZONE_BASE_ENTITY".
*/
public class NoFlyZoneBaseEntityDao extends AbstractDao<NoFlyZoneBaseEntity, Long> {

    public static final String TABLENAME = "NO_FLY_ZONE_BASE_ENTITY";

    /**
     * Properties of entity NoFlyZoneBaseEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is both the column position and the cursor offset; bindValues uses ordinal +
         * 1, so Version (ordinal 3) binds at index 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Type = new Property(2, Integer.class, "type", false, "TYPE");
        public final static Property Version = new Property(3, Long.class, "version", false, "VERSION");
    }


    public NoFlyZoneBaseEntityDao(DaoConfig config) {
        super(config);
    }
    
    public NoFlyZoneBaseEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals.
        db.execSQL("CREATE TABLE " + constraint + "\"NO_FLY_ZONE_BASE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"TYPE\" INTEGER," + // 2: type
                "\"VERSION\" INTEGER);"); // 3: version
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NO_FLY_ZONE_BASE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NoFlyZoneBaseEntity entity) {
        // Resets every parameter so fields that are null in this entity are written as NULL, not
        // left over from an earlier bind.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // An unbound id inserts NULL into _id, which lets SQLite pick the row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            // The Integer type is bound as a long and read back with getInt.
            stmt.bindLong(3, type);
        }
 
        Long version = entity.getVersion();
        if (version != null) {
            stmt.bindLong(4, version);
        }
    }

    /**
     * Same logic as the DatabaseStatement overload, for SQLiteStatement; keep both in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, NoFlyZoneBaseEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(3, type);
        }
 
        Long version = entity.getVersion();
        if (version != null) {
            stmt.bindLong(4, version);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column is the first of this entity's columns, at offset + 0 within the row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public NoFlyZoneBaseEntity readEntity(Cursor cursor, int offset) {
        // Each NULL column yields null, so an unset version reads back as null, not 0.
        NoFlyZoneBaseEntity entity = new NoFlyZoneBaseEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // version
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, NoFlyZoneBaseEntity entity, int offset) {
        // Overwrites all four fields of the given entity, including setting them to null where the
        // column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setVersion(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(NoFlyZoneBaseEntity entity, long rowId) {
        // Puts the inserted row id into the entity so hasKey reports true afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(NoFlyZoneBaseEntity entity) {
        // A null entity has no key, so null is returned instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NoFlyZoneBaseEntity entity) {
        // Unlike getKey, this dereferences the entity, so the caller must pass a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
