/*
 * Declares one no-argument callback for when map initialisation finishes.
 */
package com.ixteto.modelb.view.flightlog.interfaces;

public interface IFlightRecordMapInitCallback {

    void OnMapInitCallback();

}
