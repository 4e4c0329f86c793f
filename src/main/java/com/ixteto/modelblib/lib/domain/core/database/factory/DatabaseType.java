/*
 * Lists the known databases, each pairing a file name with a version number exposed through
 * getters.
 */
package com.ixteto.modelblib.lib.domain.core.database.factory;

public enum  DatabaseType {
    /**
     * Each constant's string and number are passed to the constructor and returned unchanged by
     * the getters.
     */
    EVO("x_star_evo.db", 1),
    COUNTRY("country.db", 2),
    FlightRecord("flightRecord.db", 4);

    private final String db_name;
    private final int db_version;

    DatabaseType(String db_name, int db_version) {
        this.db_name = db_name;
        this.db_version = db_version;
    }

    public String getDb_name() {
        return db_name;
    }

    public int getDb_version() {
        return db_version;
    }
}
