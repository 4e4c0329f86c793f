/*
 * Reports the end of flight-record parsing: two FlightRecordData lists, records and extras, on
 * completion, or a no-argument failure notice.
 */
package com.ixteto.modelblib.lib.domain.model.flightlog.interfaces;

import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordData;

import java.util.ArrayList;

public interface IFlightRecordParserCallback {
    void onParserDataComplete(ArrayList<FlightRecordData> recorDatas, ArrayList<FlightRecordData> extraDatas);
    void onParserDataFailed();
}
