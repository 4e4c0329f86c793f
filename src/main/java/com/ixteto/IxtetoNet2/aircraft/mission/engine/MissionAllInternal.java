package com.ixteto.IxtetoNet2.aircraft.mission.engine;

import java.util.List;

/**
 * Everything the aircraft holds of one mission; the "mission" object of AU_MAV_FMU_ALL_MISSION_DATA
 * (upload) and of its answer (download). Parts a mission type has no use for stay null:
 * {"info":{MissionSingleInfo}, "waypoints":[WaypointBean], "orbit":{OrbitInfo}, "tripod":{TripodInfo}}
 */
public class MissionAllInternal {

    private MissionSingleInfo info;
    private List<WaypointBean> waypoints;
    private OrbitInfo orbit;
    private TripodInfo tripod;

    public MissionSingleInfo getFMUMissionInfo() {
        return info;
    }

    public void setFMUMissionInfo(MissionSingleInfo info) {
        this.info = info;
    }

    public List<WaypointBean> getWaypoints() {
        return waypoints;
    }

    public void setWaypoints(List<WaypointBean> waypoints) {
        this.waypoints = waypoints;
    }

    public OrbitInfo getOrbit() {
        return orbit;
    }

    public void setOrbit(OrbitInfo orbit) {
        this.orbit = orbit;
    }

    public TripodInfo getTripod() {
        return tripod;
    }

    public void setTripod(TripodInfo tripod) {
        this.tripod = tripod;
    }

    /**
     * What every mission has: {"mission_id":int, "mission_type":int (MissionType value),
     * "finish_action":int (the mission's finished-action value), "avoidance_mode":int,
     * "avoidance_timeout":int s, "rc_lost_action":int, "return_height":int m}
     */
    public static class MissionSingleInfo {
        public int mission_id;
        public int mission_type;
        public int finish_action;
        public int avoidance_mode;
        public int avoidance_timeout;
        public int rc_lost_action;
        public int return_height;
    }

    /**
     * {"latitude","longitude":double deg, "altitude":float m, "radius":float m, "speed":float m/s,
     * "cycles":int, "remain_degree":int, "entry":int, "heading":int, "rotate":int} (enum values)
     */
    public static class OrbitInfo {
        public double latitude;
        public double longitude;
        public float altitude;
        public float radius;
        public float speed;
        public int cycles;
        public int remain_degree;
        public int entry;
        public int heading;
        public int rotate;
    }
}
