/*
 * Callback that receives whether a flight-record merge succeeded, as one boolean.
 */
package com.ixteto.modelblib.lib.domain.model.flightlog.interfaces;

public interface IFlightRecordMergeCallback {
    void onMergeResult(boolean success);
}
