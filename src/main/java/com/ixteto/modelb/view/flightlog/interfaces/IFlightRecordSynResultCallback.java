/*
 * Reports sync progress as state, progress and position integers, with a separate method for
 * failure.
 */
package com.ixteto.modelb.view.flightlog.interfaces;

public interface IFlightRecordSynResultCallback {

    void onSynRecord(int state,int progress,int position);

    void onSynRecordFailure();

}
