package com.ixteto.modelblib.lib.domain.core.database.factory.dbhelperfactory.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Open helper of one database (name and version from its DbConfig). A new database gets every
 * table of the config; version changes are handed to the listener. The read/write lock lets the
 * table classes keep readers apart from writers.
 */
public class DbHelper extends SQLiteOpenHelper {

    /**
     * Steps to run when the stored version differs from the config's version.
     */
    public interface DbHelperListener {
        void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion);

        void onDowngrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion);
    }

    private final List<DbTable> dbTables;

    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    private DbHelperListener dbHelperListener;

    public DbHelper(Context context, String name, int version, List<DbTable> dbTables) {
        super(context, name, null, version);
        this.dbTables = dbTables == null ? new ArrayList<DbTable>() : dbTables;
    }

    public void setDbHelperListener(DbHelperListener dbHelperListener) {
        this.dbHelperListener = dbHelperListener;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (DbTable dbTable : dbTables) {
            db.execSQL(dbTable.toSQL());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (dbHelperListener != null) {
            dbHelperListener.onUpgrade(db, oldVersion, newVersion);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (dbHelperListener != null) {
            dbHelperListener.onDowngrade(db, oldVersion, newVersion);
        }
    }

    public void readLock() {
        lock.readLock().lock();
    }

    public void readUnlock() {
        lock.readLock().unlock();
    }

    public void writeLock() {
        lock.writeLock().lock();
    }

    public void writeUnlock() {
        lock.writeLock().unlock();
    }
}
