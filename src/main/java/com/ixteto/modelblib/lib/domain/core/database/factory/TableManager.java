/*
 * Contract for getting the flight record table and closing one database or all of them.
 */
package com.ixteto.modelblib.lib.domain.core.database.factory;

import com.ixteto.modelblib.lib.domain.core.database.table.FlightRecordTable;

public interface TableManager {

    FlightRecordTable getFlightRecordTable();

    void closeDataBase();

    void closeDataBase(DatabaseType dBtable);

}
