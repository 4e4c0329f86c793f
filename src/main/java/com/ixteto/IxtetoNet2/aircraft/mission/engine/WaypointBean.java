package com.ixteto.IxtetoNet2.aircraft.mission.engine;

import java.util.List;

/**
 * One waypoint as the aircraft stores it (an element of "waypoints" in an uploaded mission):
 * {"seq":int from 1, "latitude":double deg, "longitude":double deg, "altitude":float m,
 * "type":int (WaypointType value), "speed":float m/s (0: the aircraft's default),
 * "heading_mode":int (WaypointHeadingMode value), "heading":int deg, "bezier":int
 * (WaypointBezierMode value), "altitude_priority":0|1, "focus_latitude", "focus_longitude":double,
 * "focus_altitude":float, "camera_pitch", "camera_yaw":int deg, "param1".."param7":int,
 * "actions":[{"actionType":int,"actionParam":int}]}
 */
public class WaypointBean {
    public int seq;
    public double latitude;
    public double longitude;
    public float altitude;
    public int type;
    public float speed;
    public int heading_mode;
    public int heading;
    public int bezier;
    public int altitude_priority;
    public double focus_latitude;
    public double focus_longitude;
    public float focus_altitude;
    public int camera_pitch;
    public int camera_yaw;
    public int param1;
    public int param2;
    public int param3;
    public int param4;
    public int param5;
    public int param6;
    public int param7;
    public List<ActionBean> actions;

    public static class ActionBean {
        public int actionType;
        public int actionParam;
    }
}
