/*
 * Keeps one orbit's center and its reported radius, speed and execute state in fields that the
 * setters overwrite one at a time; the getters return the latest values, and executeState stays
 * UNKNOWN until the first report.
 */
package com.ixteto.internal.sdk.mission;

import com.ixteto.common.mission.MissionExecuteState;
import com.ixteto.common.mission.evo.EvoOrbitRealTimeInfo;

/**
 * An orbit as flown: its center and, while it runs, the radius, speed and state the aircraft
 * reports (MissionCommonManager2 fills it from AU_MAV_FMU_ORBIT_INFO).
 */
public class IxtetoOrbit implements EvoOrbitRealTimeInfo {

    /**
     * Latitude and longitude are floats: near 113 degrees the smallest float step is about
     * 0.0000076 degrees, which is under a metre.
     */
    private float lat;
    private float lng;
    private int radius;
    private float speed;
    private MissionExecuteState executeState = MissionExecuteState.UNKNOWN;

    public float getLat() {
        return lat;
    }

    public void setLat(float lat) {
        this.lat = lat;
    }

    public float getLng() {
        return lng;
    }

    public void setLng(float lng) {
        this.lng = lng;
    }

    @Override
    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public MissionExecuteState getExecuteState() {
        return executeState;
    }

    public void setExecuteState(MissionExecuteState executeState) {
        this.executeState = executeState;
    }
}
