package com.ixteto.IxtetoNet2.aircraft.mission.engine;

/**
 * Tripod speed limits; body of AU_MAV_FMU_SET_TRIPOD_INFO and the "tripod" part of an uploaded
 * mission: {"mission_id":int, "h_speed":float m/s, "v_speed":float m/s, "r_speed":float deg/s}
 */
public class TripodInfo {
    private int mission_id;
    private float h_speed;
    private float v_speed;
    private float r_speed;

    public int getMissionId() {
        return mission_id;
    }

    public void setMissionId(int missionId) {
        this.mission_id = missionId;
    }

    public float getHSpeed() {
        return h_speed;
    }

    public void setHSpeed(double hSpeed) {
        this.h_speed = (float) hSpeed;
    }

    public float getVSpeed() {
        return v_speed;
    }

    public void setVSpeed(double vSpeed) {
        this.v_speed = (float) vSpeed;
    }

    public float getRSpeed() {
        return r_speed;
    }

    public void setRSpeed(double rSpeed) {
        this.r_speed = (float) rSpeed;
    }
}
