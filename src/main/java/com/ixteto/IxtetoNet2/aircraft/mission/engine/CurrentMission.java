package com.ixteto.IxtetoNet2.aircraft.mission.engine;

/**
 * Body of AU_MAV_FMU_MISSION_CURRENT, the aircraft's progress report of the running mission:
 * {"time_boot_ms":long, "mission_id":int, "waypoint_seq":int (from 1), "action_seq":int,
 * "status":int (MissionExecuteState value), "speed_set":float m/s, "arrived":0|1, "directing":0|1}
 */
public class CurrentMission {
    private long time_boot_ms;
    private int mission_id;
    private int waypoint_seq;
    private int action_seq;
    private int status;
    private float speed_set;
    private int arrived;
    private int directing;

    public long getTimeBootMs() {
        return time_boot_ms;
    }

    public int getMissionId() {
        return mission_id;
    }

    public int getWaypointSeq() {
        return waypoint_seq;
    }

    public int getActionSeq() {
        return action_seq;
    }

    public int getStatus() {
        return status;
    }

    public float getSpeedSet() {
        return speed_set;
    }

    public int getArrived() {
        return arrived;
    }

    public int getDirecting() {
        return directing;
    }
}
