/*
 * Builds table objects on top of DbHelper instances, keeping one helper per DatabaseType in a map.
 * Each getFlightRecordTable call wraps the shared FlightRecord helper in a new DHFlightRecord. The
 * close methods only remove map entries, so a later lookup creates a new helper through
 * FlightRecordDbConfig.
 */
package com.ixteto.modelblib.lib.domain.core.database.factory.dbhelperfactory.db;

import com.ixteto.modelblib.lib.domain.core.database.factory.DatabaseType;
import com.ixteto.modelblib.lib.domain.core.database.factory.TableManager;
import com.ixteto.modelblib.lib.domain.core.database.factory.dbhelperfactory.db.config.FlightRecordDbConfig;
import com.ixteto.modelblib.lib.domain.core.database.table.FlightRecordTable;
import com.ixteto.modelblib.lib.domain.model.flightlog.data.DHFlightRecord;

import java.util.HashMap;
import java.util.Map;

public class DHTableFactory implements TableManager {
    /**
     * Filled lazily by findDbHelper; every access goes through a synchronized method.
     */
    private Map<DatabaseType, DbHelper> dbHelpers = new HashMap<>();

    @Override
    public FlightRecordTable getFlightRecordTable() {
        // A new table object is returned on each call; only the helper underneath is reused.
        return new DHFlightRecord(findDbHelper(DatabaseType.FlightRecord));
    }
    @Override
    public synchronized void closeDataBase() {
        // Removes every cached helper without calling anything on them.
        dbHelpers.clear();
    }

    @Override
    public synchronized void closeDataBase(DatabaseType dBtable) {
        DbHelper dbHelper = dbHelpers.get(dBtable);
        if (dbHelper != null) {
            dbHelpers.remove(dBtable);
        }
    }

    /**
     * Looks the helper up and, on a miss, creates and stores it; synchronized so two threads
     * cannot create two helpers for one type.
     */
    private synchronized DbHelper findDbHelper(DatabaseType type) {
        DbHelper target = dbHelpers.get(type);
        if (target == null) {
            target = createDbHelper(type);
            dbHelpers.put(type, target);
        }

        return target;
    }

    private DbHelper createDbHelper(DatabaseType type) {
        if (type == DatabaseType.FlightRecord) {
            return new FlightRecordDbConfig().getDbHelper();
        }

        // Only FlightRecord has a config; for other types null is stored, so each lookup of them
        // calls this again.
        return null;
    }

}
