/*
 * Stores and reads per-language lists of downloadable instruction files in the table
 * "ScInstructionTable", with one row per DownStateSchoolCommon. A single shared instance, built
 * lazily over the helper from StarEvoDbConfig, serves callers through the InstructionTable
 * interface. saveInstructions replaces all rows for a language in one transaction. getInstructions
 * reads them back into new beans, and close releases the database through the base class.
 */
package com.ixteto.modelblib.lib.domain.model.school.reducer.data.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixteto.modelblib.lib.domain.core.database.factory.dbhelperfactory.DbHelperTable;
import com.ixteto.modelblib.lib.domain.core.database.factory.dbhelperfactory.db.config.StarEvoDbConfig;
import com.ixteto.modelblib.lib.domain.model.school.bean.DownStateSchoolCommon;

import java.util.ArrayList;
import java.util.List;

public class DHInstruction extends DbHelperTable implements InstructionTable {
    /**
     * volatile so that the double-checked locking in instance() hands other threads a fully
     * constructed object.
     */
    private static volatile DHInstruction instructionTable;

    /**
     * Double-checked locking. The unsynchronized null test avoids taking the lock once the
     * instance exists, and the second test inside the lock stops two racing first callers from
     * each building one.
     */
    public static InstructionTable instance() {
        if (instructionTable == null) {
            synchronized (DHInstruction.class) {
                if (instructionTable == null) {
                    instructionTable = new DHInstruction();
                }
            }
        }
        return instructionTable;
    }

    private DHInstruction() {
        super(new StarEvoDbConfig().getDbHelper());
    }

    /**
     * These are the columns read back by getInstructions. "language" is left out because it only
     * serves as the filter, so returned beans do not carry it.
     */
    private final String[] projection = {
            "filename",
            "fileSize",
            "localPath",
            "updateTime",
            "url",
            "taskId"
    };

    /**
     * Returns false if any step throws. In that case the transaction is never marked successful,
     * so endTransaction rolls back both the delete and the inserts and the language's previous
     * rows stay in place.
     */
    @Override
    public boolean saveInstructions(List<DownStateSchoolCommon> instructions, String language) {
        boolean issuccess = true;
        try {
            dbHelper.readLock();
            checkWriteOpened();
            writableDb.beginTransaction();

            // Deleting first makes the save a full replacement. Saving 3 items for a language that
            // held 5 rows leaves exactly 3, and an empty list clears the language.
            String selection = "language= ?";
            writableDb.delete("ScInstructionTable", selection, new String[]{language});

            // One ContentValues is reused for every row. Each pass overwrites all seven keys, so
            // no value from the previous item leaks into the next row.
            ContentValues values = new ContentValues();
            for (DownStateSchoolCommon commonBean : instructions) {
                values.put("filename", commonBean.getFilename());
                values.put("fileSize", commonBean.getFileSize());
                values.put("localPath", commonBean.getLocalPath());
                values.put("updateTime", commonBean.getUploadDateTime());
                values.put("url", commonBean.getDownurl());
                values.put("taskId", commonBean.getTaskId());
                values.put("language", language);
                writableDb.insert("ScInstructionTable", null, values);
            }

            // Without this mark, endTransaction in the finally block discards the delete and the
            // inserts.
            writableDb.setTransactionSuccessful();
        } catch (Exception e) {
            issuccess = false;
        } finally {
            writableDb.endTransaction();
            dbHelper.readUnlock();
        }
        return issuccess;
    }

    /**
     * Returns an empty list, never null, both when no row matches and when the query throws.
     */
    @Override
    public List<DownStateSchoolCommon> getInstructions(String language) {
        List<DownStateSchoolCommon> commonBeanList = new ArrayList<>();

        String selection = "language = ?";
        Cursor c = null;
        try {
            dbHelper.readLock();
            c = checkReadOpened().query(
                    "ScInstructionTable",
                    projection,
                    selection,
                    new String[]{language},
                    null,
                    null,
                    null
            );
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The lock covers only the query call; the rows are read from the cursor after it is
            // released.
            dbHelper.readUnlock();
        }

        // moveToFirst puts the cursor on the first row so the do-while reads that row before
        // moveToNext advances.
        if (c != null && c.getCount() > 0 && c.moveToFirst()) {
            commonBeanList = new ArrayList<>(c.getCount());
            do {
                DownStateSchoolCommon commonBean = new DownStateSchoolCommon();
                commonBean.setFilename(c.getString(c.getColumnIndexOrThrow("filename")));
                commonBean.setFileSize(c.getString(c.getColumnIndexOrThrow("fileSize")));
                commonBean.setLocalPath(c.getString(c.getColumnIndexOrThrow("localPath")));
                commonBean.setUploadDateTime(c.getString(c.getColumnIndexOrThrow("updateTime")));
                commonBean.setDownurl(c.getString(c.getColumnIndexOrThrow("url")));
                // taskId is read as an int, while every other column is read as a string.
                commonBean.setTaskId(c.getInt(c.getColumnIndexOrThrow("taskId")));

                commonBeanList.add(commonBean);
            } while (c.moveToNext());
        }

        if (c != null) {
            c.close();
        }
        return commonBeanList;
    }

    @Override
    public void close() {
        closeDb();
    }
}
