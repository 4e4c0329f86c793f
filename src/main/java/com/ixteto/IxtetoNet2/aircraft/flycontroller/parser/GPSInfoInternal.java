/*
 * Holds one GPS report (position, fix type and satellite count) and returns each field unchanged
 * through the EvoGpsInfo getters; no code here assigns them.
 */
package com.ixteto.IxtetoNet2.aircraft.flycontroller.parser;

import com.ixteto.common.flycontroller.evo.EvoGpsInfo;

/**
 * GPS report (MsgType.AU_MAV_FMU_RAW_GPS), body {"lat", "lon" (degrees), "alt" (metres),
 * "fix_type" (0 no fix, 2 2D, 3 3D), "satellites_visible"}.
 */
public class GPSInfoInternal implements EvoGpsInfo {
    private double lat;
    private double lon;
    private float alt;
    /**
     * Raw fix code passed through unchanged, so getFixType gives 0 both for a report without a fix
     * and for one never filled.
     */
    private int fix_type;
    private int satellites_visible;

    @Override
    public double getLatitude() {
        return lat;
    }

    @Override
    public double getLongitude() {
        return lon;
    }

    @Override
    public float getAltitude() {
        return alt;
    }

    @Override
    public int getFixType() {
        return fix_type;
    }

    @Override
    public int getSatellitesVisible() {
        return satellites_visible;
    }
}
