/*
 * Stores and reads FlightRecordBean rows in the SQLite table FlightRecord through the DbHelper
 * passed to the constructor. Writes turn a bean into ContentValues keyed by column name, and reads
 * go through queryList, which turns each cursor row back into a bean. Every operation takes
 * dbHelper.readLock() before touching the database and releases it in a finally block, so the lock
 * is released even when the call throws. Write methods report success as a boolean, and any caught
 * exception ends in false. Query methods return a list that is empty rather than null when nothing
 * matches or the query fails.
 */
package com.ixteto.modelblib.lib.domain.model.flightlog.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixteto.modelblib.lib.domain.core.database.factory.dbhelperfactory.DbHelperTable;
import com.ixteto.modelblib.lib.domain.core.database.factory.dbhelperfactory.db.DbHelper;
import com.ixteto.modelblib.lib.domain.core.database.table.FlightRecordTable;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordBean;

import java.util.ArrayList;
import java.util.List;

public class DHFlightRecord extends DbHelperTable implements FlightRecordTable {

    private static String orderByCollectAndCreateTimeDESC = "";

    //createTime DESC
    private static String orderByCreateTimeDESC = "createTime" + " DESC";

    /**
     * Columns fetched by queryList; every column it reads with getColumnIndexOrThrow must be
     * listed here, or the row mapping throws IllegalArgumentException outside the try block.
     */
    String[] projection = {
            "id",
            "flightRecordId",
            "isCollect",
            "fileName",
            "uniqFilename",
            "proSn",
            "userId",
            "createTime",
            "location",
            "distance",
            "flightTime"
    };

    public DHFlightRecord(DbHelper dbHelper) {
        super(dbHelper);
    }

    @Override
    public boolean save(FlightRecordBean log) {
        // Column keys match the projection names; isCollect is stored as 1 or 0 because SQLite has
        // no boolean type, and queryList reads it back as non-zero meaning true.
        ContentValues contentValues = new ContentValues();
        contentValues.put("flightRecordId", log.getFlightRecordId());
        contentValues.put("isCollect", log.isCollect() ? 1 : 0);
        contentValues.put("fileName", log.getFileName());
        contentValues.put("uniqFilename", log.getUniqFilename());
        contentValues.put("proSn", log.getProSN());
        contentValues.put("userId", log.getUserId());
        contentValues.put("createTime", log.getCreateTime());
        contentValues.put("location", log.getLocation());
        contentValues.put("distance", log.getDistance());
        contentValues.put("flightTime", log.getFlightTime());

        try {
            dbHelper.readLock();
            // insert returns the new row id or -1 on error, and the id is copied into the bean so
            // later delete(FlightRecordBean) and update calls can target this row.
            long recordIdL = checkWriteOpened().insert("FlightRecord", null, contentValues);
            if (recordIdL >= 0) {
                log.setId((int) recordIdL);
            }
            return recordIdL >= 0;
        } catch (Exception e) {
        } finally {
            // Released in finally so an exception from insert cannot leave the lock held.
            dbHelper.readUnlock();
        }

        // Reached only when an exception was caught, so callers see false instead of the
        // exception.
        return false;
    }

    @Override
    public boolean delete(FlightRecordBean flightRecord) {
        // Deletes by primary key id, so the bean must carry the id from save or from a query; an
        // unsaved bean with id 0 normally matches no row and returns false.
        String whereClause = "id" + "= ?";
        try {
            dbHelper.readLock();
            int rowNum = checkWriteOpened().delete("FlightRecord", whereClause, new String[]{String.valueOf(flightRecord.getId())});
            return rowNum > 0;
        } catch (Exception e) {
        } finally {
            dbHelper.readUnlock();
        }
        return false;
    }

    @Override
    public boolean delete(String userId, boolean isCollect) {
        String whereClause;
        // isCollect is bound as "1" or "0" to match the integer encoding used by save and update.
        whereClause = "userId" + "= ?" + " and " + "isCollect" + "=?";

        try {
            dbHelper.readLock();
            int rowNum = checkWriteOpened().delete("FlightRecord", whereClause, new String[]{userId, isCollect ? "1" : "0"});
            return rowNum > 0;
        } catch (Exception e) {
        } finally {
            dbHelper.readUnlock();
        }
        return false;
    }

    @Override
    public boolean delete(String userId) {
        String whereClause = "userId" + "= ?";
        try {
            dbHelper.readLock();
            // Removes every record of the user, favourite or not; false means no row matched or an
            // exception occurred.
            int rowNum = checkWriteOpened().delete("FlightRecord", whereClause, new String[]{userId});
            return rowNum > 0;

        } catch (Exception e) {
        } finally {
            dbHelper.readUnlock();
        }
        return false;
    }

    @Override
    public boolean update(FlightRecordBean flightRecord) {
        // Rewrites every column of the row whose id matches the bean, so fields left at their
        // defaults overwrite stored values.
        String whereClause = "id" + "= ?";
        ContentValues contentValues = new ContentValues();
        contentValues.put("flightRecordId", flightRecord.getFlightRecordId());
        contentValues.put("isCollect", flightRecord.isCollect() ? 1 : 0);
        contentValues.put("fileName", flightRecord.getFileName());
        contentValues.put("uniqFilename", flightRecord.getUniqFilename());
        contentValues.put("proSn", flightRecord.getProSN());
        contentValues.put("userId", flightRecord.getUserId());
        contentValues.put("createTime", flightRecord.getCreateTime());
        contentValues.put("location", flightRecord.getLocation());
        contentValues.put("distance", flightRecord.getDistance());
        contentValues.put("flightTime", flightRecord.getFlightTime());
        try {
            dbHelper.readLock();
            int rowNum = checkWriteOpened().update("FlightRecord", contentValues, whereClause, new String[]{String.valueOf(flightRecord.getId())});
            return rowNum > 0;

        } catch (Exception e) {
        } finally {
            dbHelper.readUnlock();
        }
        return false;
    }

    @Override
    public List<FlightRecordBean> findAllByUserId(String userId) {
        String selection = "userId" + " = ?";
        // Newest records come first, sorted on createTime descending.
        return queryList(selection, new String[]{userId}, null, null, orderByCreateTimeDESC);
    }

    @Override
    public List<FlightRecordBean> findAll(String userId, boolean isCollect) {
        String selection = "userId" + " = ?" + " and " + "isCollect" + " = ?";
        return queryList(selection, new String[]{userId, isCollect ? "1" : "0"}, null, null, orderByCollectAndCreateTimeDESC);
    }

    @Override
    public List<FlightRecordBean> findAllByFileName(String fileName) {
        String selection = "fileName" + " = ?";
        return queryList(selection, new String[]{fileName}, null, null, orderByCollectAndCreateTimeDESC);
    }

    @Override
    public List<FlightRecordBean> findAll() {
        return queryList(null, null, null, null, orderByCollectAndCreateTimeDESC);
    }

    @Override
    public List<FlightRecordBean> findRecords(String userId, String sn) {
        String selection = "userId" + " = ?" + " and " + "proSn" + " =?";
        return queryList(selection, new String[]{userId, sn}, null, null, orderByCollectAndCreateTimeDESC);
    }

    @Override
    public List<FlightRecordBean> findRecordsBySNAndTime(String sn, long createTime) {

        String selection = "proSn" + " = ?"
                + " and " + "createTime" + " =?";
        // Looks up by the same serial and creation-time pair that FlightRecordBean.equals
        // compares; no ordering is applied.
        return queryList(selection, new String[]{sn, String.valueOf(createTime)}, null, null, null);
    }

    @Override
    public FlightRecordBean findRecordById(int recordId) {
        String selection = "id" + " = ?";
        List<FlightRecordBean> result = queryList(selection, new String[]{Integer.toString(recordId)}, null, null, null);
        // Returns null both when no row matches and when more than one does, so callers cannot
        // tell those cases apart.
        return result.size() == 1 ? result.get(0) : null;
    }


    /**
     * Runs the query while holding the lock, then maps the cursor rows after releasing it; when
     * the query throws, the cursor stays null and the empty list built first is returned.
     */
    private List<FlightRecordBean> queryList(String selection, String[] selectionArgs
            , String groupBy, String having, String orderBy) {
        List<FlightRecordBean> records = new ArrayList<>();
        Cursor cursor = null;
        try {
            dbHelper.readLock();
            cursor = checkReadOpened().query("FlightRecord", projection, selection
                    , selectionArgs, groupBy, having, orderBy);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbHelper.readUnlock();
        }

        // An empty result also returns the initial empty list, never null.
        if (null != cursor && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {

                // Sized to the row count so adding the records does not grow the list.
                records = new ArrayList<>(cursor.getCount());
                do {

                    FlightRecordBean record = new FlightRecordBean();
                    record.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                    record.setFileName(cursor.getString(cursor.getColumnIndexOrThrow("fileName")));
                    // Any non-zero stored value counts as collected, matching the 1 or 0 written
                    // by save and update.
                    record.setCollect(cursor.getInt(cursor.getColumnIndexOrThrow("isCollect")) != 0);
                    record.setCreateTime(cursor.getLong(cursor.getColumnIndexOrThrow("createTime")));
                    record.setFlightRecordId(cursor.getString(cursor.getColumnIndexOrThrow("flightRecordId")));
                    record.setProSN(cursor.getString(cursor.getColumnIndexOrThrow("proSn")));
                    record.setUniqFilename(cursor.getString(cursor.getColumnIndexOrThrow("uniqFilename")));
                    record.setUserId(cursor.getString(cursor.getColumnIndexOrThrow("userId")));
                    record.setLocation(cursor.getString(cursor.getColumnIndexOrThrow("location")));
                    record.setDistance(cursor.getFloat(cursor.getColumnIndexOrThrow("distance")));
                    record.setFlightTime(cursor.getInt(cursor.getColumnIndexOrThrow("flightTime")));

                    records.add(record);

                } while (cursor.moveToNext());
            }
        }

        // Closed here because the cursor stays open across the mapping loop above.
        if (null != cursor)
            cursor.close();

        return records;
    }

    @Override
    public void close() {
        // Delegates to the inherited closeDb; the table object should not be used afterwards.
        this.closeDb();
    }
}
