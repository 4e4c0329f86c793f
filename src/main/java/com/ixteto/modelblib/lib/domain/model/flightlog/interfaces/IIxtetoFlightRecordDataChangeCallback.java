/*
 * Notifies a listener when a FlightRecordBean is added or deleted, passing that bean each time.
 */
package com.ixteto.modelblib.lib.domain.model.flightlog.interfaces;

import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordBean;

public interface IIxtetoFlightRecordDataChangeCallback {

    void addData(FlightRecordBean flightRecordBean);

    void deleteData(FlightRecordBean flightRecordBean);

}
