package com.ixteto.modelblib.lib.domain.core.database.factory.dbhelperfactory;

import android.database.sqlite.SQLiteDatabase;

import com.ixteto.modelblib.lib.domain.core.database.factory.dbhelperfactory.db.DbHelper;

/**
 * Base of the table classes on a DbHelper database. The databases are opened on first use by
 * checkWriteOpened / checkReadOpened and reopened after closeDb.
 */
public abstract class DbHelperTable {

    protected final DbHelper dbHelper;

    protected SQLiteDatabase writableDb;

    protected SQLiteDatabase readableDb;

    public DbHelperTable(DbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    /**
     * Opens the writable database if it is not open yet, and returns it.
     */
    protected SQLiteDatabase checkWriteOpened() {
        if (writableDb == null || !writableDb.isOpen()) {
            writableDb = dbHelper.getWritableDatabase();
        }
        return writableDb;
    }

    /**
     * Opens the readable database if it is not open yet, and returns it.
     */
    protected SQLiteDatabase checkReadOpened() {
        if (readableDb == null || !readableDb.isOpen()) {
            readableDb = dbHelper.getReadableDatabase();
        }
        return readableDb;
    }

    /**
     * Closes the database of the helper; the next check*Opened call opens it again.
     */
    protected void closeDb() {
        try {
            dbHelper.writeLock();
            dbHelper.close();
            writableDb = null;
            readableDb = null;
        } finally {
            dbHelper.writeUnlock();
        }
    }
}
