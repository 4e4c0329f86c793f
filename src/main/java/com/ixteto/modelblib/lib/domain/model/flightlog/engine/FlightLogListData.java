/*
 * Pairs a date string with one FlightLogData; both start null and are set independently.
 */
package com.ixteto.modelblib.lib.domain.model.flightlog.engine;

public class FlightLogListData {
    private String dateString;
    private FlightLogData flightLogData;

    public String getDateString() {
        return dateString;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    public FlightLogData getFlightLogData() {
        return flightLogData;
    }

    public void setFlightLogData(FlightLogData flightLogData) {
        this.flightLogData = flightLogData;
    }
}
