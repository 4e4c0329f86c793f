package com.ixteto.IxtetoNet2.aircraft.flycontroller.engine;

import com.ixteto.common.flycontroller.evo.LocalCoordinateInfo;

/**
 * Position report relative to home (MsgType.AU_MAV_FMU_LOCAL_POSITION_NED), body {"lat", "lon",
 * "alt", "home_lat", "home_lon", "home_alt", "distance" (whole metres), "vx", "vy", "vz"}: degrees, metres and
 * metres per second (x north, y east, z down).
 */
public class LocalCoordinateInfoImpl implements LocalCoordinateInfo {
    private double lat;
    private double lon;
    private float alt;
    private double home_lat;
    private double home_lon;
    private float home_alt;
    private int distance;
    private float vx;
    private float vy;
    private float vz;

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
    public double getHomeLatitude() {
        return home_lat;
    }

    @Override
    public double getHomeLongitude() {
        return home_lon;
    }

    @Override
    public float getHomeAltitude() {
        return home_alt;
    }

    @Override
    public int getDistance() {
        return distance;
    }

    /**
     * Horizontal speed, from the north and east speeds.
     */
    @Override
    public float getSpeed() {
        return (float) Math.sqrt(vx * vx + vy * vy);
    }

    @Override
    public float getXSpeed() {
        return vx;
    }

    @Override
    public float getYSpeed() {
        return vy;
    }

    @Override
    public float getZSpeed() {
        return vz;
    }
}
