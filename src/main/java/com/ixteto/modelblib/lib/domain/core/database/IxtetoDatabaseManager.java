/*
 * Process-wide entry point for database tables, handing the work to a DHTableFactory. It caches
 * one FlightRecordTable under dataLock, so concurrent callers share it. Closing first closes and
 * drops that cached table, then has the factory drop its helpers, so the next get builds fresh
 * ones.
 */
package com.ixteto.modelblib.lib.domain.core.database;

import com.ixteto.modelblib.lib.domain.core.database.factory.DatabaseType;
import com.ixteto.modelblib.lib.domain.core.database.factory.TableManager;
import com.ixteto.modelblib.lib.domain.core.database.factory.dbhelperfactory.db.DHTableFactory;
import com.ixteto.modelblib.lib.domain.core.database.table.BaseTable;
import com.ixteto.modelblib.lib.domain.core.database.table.FlightRecordTable;

public class IxtetoDatabaseManager implements TableManager {

    /**
     * Guards flightRecordTable and its close sequence; this is separate from the class lock used
     * by instance().
     */
    private final Object dataLock = new Object();

    /**
     * Created lazily by instance(); closeAll and close read it without creating it.
     */
    private static IxtetoDatabaseManager ixtetoDatabaseManager;

    private TableManager tableManager;
    private FlightRecordTable flightRecordTable;

    private IxtetoDatabaseManager() {
        tableManager = new DHTableFactory();
    }

    /**
     * Synchronized so concurrent first calls cannot build two managers.
     */
    public synchronized static IxtetoDatabaseManager instance() {
        if (ixtetoDatabaseManager == null) {
            ixtetoDatabaseManager = new IxtetoDatabaseManager();
        }

        return ixtetoDatabaseManager;
    }

    @Override
    public FlightRecordTable getFlightRecordTable() {
        synchronized (dataLock) {
            if (flightRecordTable == null) {
                // Only the first call after creation or after a close reaches the factory; later
                // calls return the cached table.
                flightRecordTable = tableManager.getFlightRecordTable();
            }
            return flightRecordTable;
        }
    }

    @Override
    public void closeDataBase() {
        synchronized (dataLock) {
            // The cached table is closed before the factory drops its helpers, and the field is
            // nulled so the next get recreates it.
            closeTable(flightRecordTable);
            flightRecordTable = null;

            tableManager.closeDataBase();
        }
    }

    private void closeTable(BaseTable table) {
        if (table != null) {
            table.close();
        }
    }

    @Override
    public void closeDataBase(DatabaseType dBtable) {
        synchronized (dataLock) {
            // Only FlightRecord has a cached table here; other types skip straight to the factory.
            if (DatabaseType.FlightRecord == dBtable) {
                closeTable(flightRecordTable);
                flightRecordTable = null;
            }

            tableManager.closeDataBase(dBtable);
        }
    }

    public static void closeAll() {
        // If instance() was never called there is nothing open, so this does nothing rather than
        // creating a manager.
        if (ixtetoDatabaseManager != null) {
            ixtetoDatabaseManager.closeDataBase();
        }
    }

    public static void close(DatabaseType dBtable) {
        if (ixtetoDatabaseManager != null) {
            ixtetoDatabaseManager.closeDataBase(dBtable);
        }
    }
}
