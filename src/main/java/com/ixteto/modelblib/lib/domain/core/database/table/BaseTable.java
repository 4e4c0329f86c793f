/*
 * Base contract for table interfaces such as FlightRecordTable; implementers need only provide
 * close.
 */
package com.ixteto.modelblib.lib.domain.core.database.table;

public interface BaseTable {
    void close();
}
