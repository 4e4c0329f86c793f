/*
 * Stores MappingVertexPointEntity objects in MAPPING_VERTEX_POINT_ENTITY, one row per vertex, each
 * tied to a mapping mission by MAPPING_MISSION_ID. greenDAO's AbstractDao calls bindValues to fill
 * statements and readKey and readEntity to rebuild objects from cursor rows. It calls
 * updateKeyAfterInsert to record the row id SQLite assigns. _queryMappingMissionEntity_VertexList
 * returns one mission's vertices through a single query that is built lazily, then reused, with
 * each thread getting its own copy to set the mission id on. The six columns keep one order across
 * Properties, the CREATE TABLE text, bind indexes and cursor offsets.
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

import com.ixteto.modelblib.lib.domain.core.database.newMission.entity.MappingVertexPointEntity;

/** 
 * DAO for table "MAPPING_VERTEX_POINT_ENTITY".
*/
public class MappingVertexPointEntityDao extends AbstractDao<MappingVertexPointEntity, Long> {

    /**
     * The CREATE and DROP statements below spell this name out literally, so renaming one without
     * the other splits them.
     */
    public static final String TABLENAME = "MAPPING_VERTEX_POINT_ENTITY";

    /**
     * Properties of entity MappingVertexPointEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is the cursor offset in readEntity and n + 1 is the bind index. So
         * MappingMissionId at ordinal 1 binds at 2, and Height at 5 binds at 6.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Holds the id of the owning mapping mission; the vertex-list query filters on this
         * column.
         */
        public final static Property MappingMissionId = new Property(1, Long.class, "mappingMissionId", false, "MAPPING_MISSION_ID");
        public final static Property Latitude = new Property(2, Double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(3, Double.class, "longitude", false, "LONGITUDE");
        public final static Property Altitude = new Property(4, Float.class, "altitude", false, "ALTITUDE");
        public final static Property Height = new Property(5, Float.class, "height", false, "HEIGHT");
    }

    /**
     * Built once, under this DAO's monitor, by _queryMappingMissionEntity_VertexList and kept for
     * all later calls.
     */
    private Query<MappingVertexPointEntity> mappingMissionEntity_VertexListQuery;

    public MappingVertexPointEntityDao(DaoConfig config) {
        super(config);
    }
    
    public MappingVertexPointEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ALTITUDE comes before HEIGHT here, at ordinals 4 and 5, which is the reverse of the home
        // point table. Both binders and readers follow this order.
        db.execSQL("CREATE TABLE " + constraint + "\"MAPPING_VERTEX_POINT_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MAPPING_MISSION_ID\" INTEGER," + // 1: mappingMissionId
                "\"LATITUDE\" REAL," + // 2: latitude
                "\"LONGITUDE\" REAL," + // 3: longitude
                "\"ALTITUDE\" REAL," + // 4: altitude
                "\"HEIGHT\" REAL);"); // 5: height
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MAPPING_VERTEX_POINT_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MappingVertexPointEntity entity) {
        // Clearing removes bindings left from the previous entity on a reused statement, so null
        // fields below are written as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Left unbound when id is null, so SQLite assigns _id on insert.
            stmt.bindLong(1, id);
        }
 
        Long mappingMissionId = entity.getMappingMissionId();
        if (mappingMissionId != null) {
            // A null mission id stores NULL. That row then never equals any non-null mission id
            // and stays out of every vertex-list query result.
            stmt.bindLong(2, mappingMissionId);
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
            // Altitude and height are Float but go through bindDouble. Widening keeps the value;
            // for example, 12.5f binds as 12.5.
            stmt.bindDouble(5, altitude);
        }
 
        Float height = entity.getHeight();
        if (height != null) {
            stmt.bindDouble(6, height);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MappingVertexPointEntity entity) {
        // Same bindings for the platform SQLiteStatement; keep its indexes in step with the
        // overload above.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long mappingMissionId = entity.getMappingMissionId();
        if (mappingMissionId != null) {
            stmt.bindLong(2, mappingMissionId);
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
 
        Float height = entity.getHeight();
        if (height != null) {
            stmt.bindDouble(6, height);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row. _id is the first of them, and
        // NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MappingVertexPointEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow column order exactly, with getFloat for ALTITUDE at offset + 4 and
        // HEIGHT at offset + 5. Any NULL column gives null.
        MappingVertexPointEntity entity = new MappingVertexPointEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // mappingMissionId
            cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2), // latitude
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // longitude
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4), // altitude
            cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5) // height
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MappingVertexPointEntity entity, int offset) {
        // Refills an existing object, overwriting each field including the id and mission id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMappingMissionId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setLatitude(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
        entity.setLongitude(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setAltitude(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setHeight(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MappingVertexPointEntity entity, long rowId) {
        // Stores the row id SQLite returned, so hasKey becomes true and the entity can be updated
        // or deleted by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MappingVertexPointEntity entity) {
        // Tolerates null, unlike hasKey below, which dereferences its argument.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MappingVertexPointEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Constant true, so the base class treats entities of this type as updateable.
        return true;
    }
    
    /** Internal query to resolve the "vertexList" to-many relationship of MappingMissionEntity. */
    public List<MappingVertexPointEntity> _queryMappingMissionEntity_VertexList(Long mappingMissionId) {
        // The monitor makes the null check and build run once even when two threads call together.
        // eq(null) only reserves parameter 0.
        synchronized (this) {
            if (mappingMissionEntity_VertexListQuery == null) {
                QueryBuilder<MappingVertexPointEntity> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.MappingMissionId.eq(null));
                mappingMissionEntity_VertexListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own instance of the shared query, so setting
        // parameter 0 does not disturb a call on another thread. Example: for mission id 7, list()
        // returns every row with MAPPING_MISSION_ID 7, in an order the query does not fix.
        Query<MappingVertexPointEntity> query = mappingMissionEntity_VertexListQuery.forCurrentThread();
        query.setParameter(0, mappingMissionId);
        return query.list();
    }

}
