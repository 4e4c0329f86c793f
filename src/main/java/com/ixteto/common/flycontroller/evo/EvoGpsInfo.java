package com.ixteto.common.flycontroller.evo;

/**
 * Raw GPS report: position in degrees, altitude in metres, fix type (0 = no fix) and satellites in
 * view.
 */
public interface EvoGpsInfo {
    double getLatitude();

    double getLongitude();

    float getAltitude();

    int getFixType();

    int getSatellitesVisible();
}
