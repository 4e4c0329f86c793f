/*
 * Declares one no-argument callback, which an implementer receives when initialisation completes.
 */
package com.ixteto.modelb.view.flightlog.interfaces;

public interface IFlightRecordFragmentInitCallback {

    void onFragmentInitComplete();

}
