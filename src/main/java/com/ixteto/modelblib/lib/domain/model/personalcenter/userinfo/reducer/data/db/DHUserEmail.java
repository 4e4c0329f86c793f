/*
 * Stores and reads cached email entries in the t_emailcache table of the StarEvo database, behind
 * one lazily created shared instance. Each write method takes the helper's write lock, runs a
 * single insert, update or delete and releases the lock in finally, turning any exception into
 * false. Reads go through queryList, which runs the query under the read lock and maps rows to
 * EmailCache beans. cleanEmailCache empties the table inside a transaction.
 */
package com.ixteto.modelblib.lib.domain.model.personalcenter.userinfo.reducer.data.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixteto.modelblib.lib.domain.core.database.factory.dbhelperfactory.DbHelperTable;
import com.ixteto.modelblib.lib.domain.core.database.factory.dbhelperfactory.db.DbHelper;
import com.ixteto.modelblib.lib.domain.core.database.factory.dbhelperfactory.db.config.StarEvoDbConfig;
import com.ixteto.modelblib.lib.domain.model.personalcenter.userinfo.bean.EmailCache;

import java.util.ArrayList;
import java.util.List;

public class DHUserEmail extends DbHelperTable implements UserEmailTable {

    /**
     * Shared instance; volatile so the double-checked creation in instance() publishes a fully
     * constructed object.
     */
    private static volatile DHUserEmail dhUserEmailTable;

    public DHUserEmail(DbHelper dbHelper) {
        super(dbHelper);
    }

    /**
     * Double-checked locking: only the first caller that finds the field null inside the lock
     * builds the helper.
     */
    public static UserEmailTable instance() {
        if (dhUserEmailTable == null) {
            synchronized (DHUserEmail.class) {
                if (dhUserEmailTable == null) {
                    dhUserEmailTable = new DHUserEmail(new StarEvoDbConfig().getDbHelper());
                }
            }
        }
        return dhUserEmailTable;
    }

    @Override
    public void close() {
        closeDb();
    }

    @Override
    public boolean insertEmailCache(EmailCache emailCache) {
        ContentValues values = new ContentValues();
        values.put("email", emailCache.getEmail());
        values.put("orderIndex", emailCache.getOrder());
        // Null spare values are stored as empty strings on insert, so later reads return "" rather
        // than null for them.
        values.put("spare1", emailCache.getSpare1() == null ? "" : emailCache.getSpare1());
        values.put("spare2", emailCache.getSpare2() == null ? "" : emailCache.getSpare2());
        // SQLiteDatabase.insert returns -1 on failure, so id stays negative both on that return
        // and when an exception skips the assignment.
        long id = -1;
        try {
            dbHelper.writeLock();
            id = checkWriteOpened().insert("t_emailcache", null, values);
        } catch (Exception e) {
            return false;
        } finally {
            dbHelper.writeUnlock();
        }

        return id >= 0;
    }

    @Override
    public boolean updateEmailCache(EmailCache emailCache) {
        // Rows are matched by email, so every row with that address is rewritten, including its
        // orderIndex.
        String where = "email" + "= ?";
        ContentValues values = new ContentValues();
        values.put("email", emailCache.getEmail());
        values.put("orderIndex", emailCache.getOrder());
        values.put("spare1", emailCache.getSpare1());
        values.put("spare2", emailCache.getSpare2());
        try {
            dbHelper.writeLock();
            // String.valueOf turns a null email into the text "null", so the match then looks for
            // that literal value.
            int rows = checkWriteOpened().update("t_emailcache", values, where,
                    new String[]{String.valueOf(emailCache.getEmail())});
            return rows > 0;
        } catch (Exception e) {
            return false;
        } finally {
            dbHelper.writeUnlock();
        }

    }

    @Override
    public boolean deleteEmailCache(int cacheId) {
        // Rows are deleted by orderIndex, so the cacheId argument is compared against the order
        // column.
        String where = "orderIndex" + "= ?";
        int rows = 0;
        try {
            dbHelper.writeLock();
            rows = checkWriteOpened().delete("t_emailcache", where,
                    new String[]{String.valueOf(cacheId)});
        } catch (Exception e) {
            return false;
        } finally {
            dbHelper.writeUnlock();
        }
        return rows > 0;
    }

    @Override
    public List<EmailCache> getEmailCacheLimitBy(int size) {
        // The limit is appended to the ORDER BY text, e.g. size 5 gives "orderIndex DESC limit 5":
        // the five entries with the highest order come first.
        return queryList(null, null, null, null,
                "orderIndex" + " DESC" + " limit " + size);
    }

    /**
     * Columns read by queryList; the mapping loop looks each one up by name, so a column missing
     * here throws there.
     */
    String[] projection = new String[]{
            "email",
            "orderIndex",
            "spare1",
            "spare2"};

    /**
     * Shared read path: on a query exception c stays null and an empty list is returned.
     */
    private List<EmailCache> queryList(String selection, String[] selectionArgs, String groupBy,
                                       String having, String orderBy) {

        List<EmailCache> emailCaches = new ArrayList<>();

        Cursor c = null;
        try {
            dbHelper.readLock();

            c = checkReadOpened().query("t_emailcache", projection,
                    selection, selectionArgs, groupBy, having, orderBy);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbHelper.readUnlock();
        }


        if (c != null && c.getCount() > 0) {
            if (c.moveToFirst()) {
                // Sized to the row count before filling, e.g. 5 rows gives capacity 5.
                emailCaches = new ArrayList<>(c.getCount());
                do {
                    EmailCache emailCache = new EmailCache();
                    emailCache.setOrder(c.getInt(c.getColumnIndexOrThrow("orderIndex")));
                    emailCache.setEmail(c.getString(c.getColumnIndexOrThrow("email")));
                    emailCache.setSpare1(c.getString(c.getColumnIndexOrThrow("spare1")));
                    emailCache.setSpare2(c.getString(c.getColumnIndexOrThrow("spare2")));
                    emailCaches.add(emailCache);
                } while (c.moveToNext());
            }
        }
        if (c != null) {
            c.close();
        }
        return emailCaches;
    }


    @Override
    public boolean cleanEmailCache() {

            boolean isSuccessful = false;
            try {
                dbHelper.writeLock();
                // Its return value is ignored; the transaction below runs on the writableDb field.
                checkWriteOpened();
                writableDb.beginTransaction();
                try {
                    // True only when at least one row was removed, so clearing an already empty
                    // table reports false.
                    isSuccessful = writableDb.delete("t_emailcache", null, null) > 0;
                    writableDb.setTransactionSuccessful();
                } finally {
                    // Commits because setTransactionSuccessful ran, or rolls back if the delete
                    // threw first.
                    writableDb.endTransaction();
                }
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                dbHelper.writeUnlock();
            }

            return isSuccessful;

    }
}
