/*
 * String constants holding the JSON key names of a waypoint file: the two top-level keys, the
 * mission settings under "data", and the per-waypoint entries. Each one matches the spelling of a
 * field in WaypointFileBean and WaypointFileBeanV2.
 */
package com.ixteto.modelblib.lib.domain.model.mission.bean;

public class WaypointFildeUtil {
    public final static String dataTag = "data";
    public final static String waypointsVersionTag = "waypointsVersion";
    public final static String dataBean_NumberOfWaypoints = "NumberOfWaypoints";
    public final static String dataBean_FinishAction = "FinishAction";
    public final static String dataBean_CameraAction = "CameraAction";
    public final static String dataBean_Timelapse = "Timelapse";
    public final static String dataBean_ObstacleAvoidanceMode = "ObstacleAvoidanceMode";
    public final static String dataBean_Waypoints = "Waypoints";
    public final static String Waypoint_waypointIndex = "waypointIndex";
    public final static String Waypoint_Latitude= "Latitude";
    public final static String Waypoint_Longitude = "Longitude";
    public final static String Waypoint_Altitude = "Altitude";
    public final static String Waypoint_Speed = "Speed";
    /**
     * The constant is named HeadMode, but the key it holds is "HeadingMode", the same as the
     * Waypoint field name.
     */
    public final static String Waypoint_HeadMode = "HeadingMode";
    public final static String Waypoint_UserdefinedHeading= "UserdefinedHeading";
}
