/*
 * Waypoint model that extends the Evo waypoint with type, Bezier, heading, camera and speed
 * settings plus an action list, all held as public mutable fields.
 */
package com.ixteto.common.mission.cruiser;

import com.ixteto.common.mission.IxtetoCoordinate3D;
import com.ixteto.common.mission.evo.EvoWaypoint;
import com.ixteto.common.mission.evo.WaypointAction;
import com.ixteto.common.mission.evo.WaypointBezierMode;
import com.ixteto.common.mission.evo.WaypointHeadingMode;
import com.ixteto.common.mission.evo.WaypointType;

import java.util.List;

public class CruiserWaypoint extends EvoWaypoint {

    public int customHeadingDirection;

    /**
     * A new waypoint starts as COMMON, with Bezier disabled and heading mode INVALID, until a
     * caller sets these fields.
     */
    public WaypointType waypointType = WaypointType.COMMON;

    public WaypointBezierMode bezierMode = WaypointBezierMode.DISABLE;

    public WaypointHeadingMode headingMode = WaypointHeadingMode.INVALID;

    /**
     * The 3D location is passed to the parent constructor. The actions list stays null until it is
     * assigned.
     */
    public CruiserWaypoint(IxtetoCoordinate3D location3D) {
        super(location3D);
    }

    /** 航点动作序列 */
    public List<WaypointAction> actions;

    /** 航向模式参数1 */
    public int param1;

    /** 航向模式参数2 */
    public int param2;

    /** 航向模式参数3 */
    public int param3;

    /** 航向模式参数4 */
    public int param4;

    /** 航向模式参数5 */
    public int param5;

    /** 航向模式参数7 */
    public int param7;

    /** 航向模式参数6 */
    public int param6;

    /** 相机俯仰角 */
    public int cameraPitch;

    /** 相机偏航角 */
    public int cameraYaw;

    public boolean isAltitudePriority;

    public int speed;

    public float wSpeed;
}
