/*
 * Delivers a fetched list of FetchFlightRecord entries on success, or a no-argument failure
 * notice.
 */
package com.ixteto.modelb.view.flightlog.interfaces;

import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FetchFlightRecord;

import java.util.ArrayList;

public interface IIxtetoFetchFlightRecordCallback {

    void onReceiveData(ArrayList<FetchFlightRecord> list);

    void onFailure();

}
