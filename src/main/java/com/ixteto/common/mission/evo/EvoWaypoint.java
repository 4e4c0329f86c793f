package com.ixteto.common.mission.evo;

import com.ixteto.common.mission.IxtetoCoordinate3D;

/**
 * One waypoint of an EvoWaypointMission. Defaults are waypointType COMMON, bezierMode DISABLE and
 * headingMode INVALID.
 */
public class EvoWaypoint {

    /** 航点位置 Position; the altitude is meters above the take-off point */
    public IxtetoCoordinate3D location3D;

    public WaypointType waypointType = WaypointType.COMMON;

    /** 速度 Speed in whole m/s */
    public int speed;

    /** 速度 Speed in m/s with its fraction */
    public float wSpeed;

    /** 兴趣点 Point of interest the camera faces */
    public double focusLatitude;
    public double focusLongitude;
    public double focusAltitude;

    public WaypointBezierMode bezierMode = WaypointBezierMode.DISABLE;

    /** 高度优先 Reach the waypoint's altitude before flying on */
    public boolean isAltitudePriority;

    public WaypointHeadingMode headingMode = WaypointHeadingMode.INVALID;

    /** 自定义机头朝向 Heading in degrees for CUSTOM_DIRECTION */
    public int customHeadingDirection;

    /** 相机俯仰角 */
    public int cameraPitch;

    /** 相机偏航角 */
    public int cameraYaw;

    public EvoWaypoint(IxtetoCoordinate3D location3D) {
        this.location3D = location3D;
    }

    @Override
    public String toString() {
        return "location : " + location3D + ", waypointType : " + waypointType + ", speed : " + wSpeed
                + ", headingMode : " + headingMode;
    }
}
