package com.ixteto.modelb.view.flightlog.interfaces;

import com.ixteto.modelblib.lib.domain.model.map.data.IxtetoLatLng;

/**
 * Receives one position; it is registered through IFlightRecordMapControl.setIxtetoLatLngCallback.
 */
public interface IFlightRecordIxtetoLatLngCallback {

    void onReceiveData(IxtetoLatLng ixtetoLatLng);

}
