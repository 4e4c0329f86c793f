package com.ixteto.modelblib.lib.domain.core.database.factory.dbhelperfactory.db.config;

import com.ixteto.modelblib.lib.IxtetoConfigManager;
import com.ixteto.modelblib.lib.domain.core.database.factory.DatabaseType;
import com.ixteto.modelblib.lib.domain.core.database.factory.dbhelperfactory.db.DbHelper;
import com.ixteto.modelblib.lib.domain.core.database.factory.dbhelperfactory.db.DbTable;
import com.ixteto.modelblib.lib.domain.core.database.util.DataBaseUtil;

import java.util.List;

/**
 * Describes one database (file name and version from its DatabaseType, tables from initTables)
 * and builds its DbHelper once, with the hooks run before and after.
 */
public abstract class DbConfig {

    private final DatabaseType databaseType;

    private DbHelper dbHelper;

    public DbConfig(DatabaseType databaseType) {
        this.databaseType = databaseType;
    }

    protected abstract List<DbTable> initTables();

    protected abstract void beforeCreateDbHelper();

    protected abstract void afterCreateDbHelper(DbHelper dbHelper);

    public DatabaseType getDatabaseType() {
        return databaseType;
    }

    public synchronized DbHelper getDbHelper() {
        if (dbHelper == null) {
            beforeCreateDbHelper();
            dbHelper = new DbHelper(IxtetoConfigManager.instance().getAppContext(),
                    databaseType.getDb_name(), databaseType.getDb_version(), initTables());
            afterCreateDbHelper(dbHelper);
        }
        return dbHelper;
    }

    /**
     * Replaces the database file with the bundled asset of the same name.
     */
    protected void copyAsset2File() {
        DataBaseUtil.copyAsset2File(databaseType.getDb_name());
    }
}
