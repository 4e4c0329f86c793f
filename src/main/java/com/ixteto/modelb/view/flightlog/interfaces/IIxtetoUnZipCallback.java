/*
 * Declares one no-argument callback fired when an unzip succeeds.
 */
package com.ixteto.modelb.view.flightlog.interfaces;

public interface IIxtetoUnZipCallback {

    void unZipSuccess();

}
