/*
 * Classifies an integer fly-mode code by comparing it with the values of FlyMode constants. Each
 * method is a static predicate over a fixed set of modes. isAutoFlyMode is the union of the
 * waypoint, orbit and follow checks, and each of those includes its hold variant.
 */
package com.ixteto.modelb.view.flightlog.utils;

import com.ixteto.common.flycontroller.FlyMode;

public class FlyModeCheckUtil {

    /**
     * True for the same six values that isWayPointMode, isOrbitMode and isFollowMode accept
     * together.
     */
    public static boolean isAutoFlyMode(int flyModel) {
        return flyModel == FlyMode.WAYPOINT_MODE.getValue() || flyModel == FlyMode.WAYPOINT_MODE_HOLD.getValue()
                || flyModel == FlyMode.ORBIT_ORBIT.getValue() || flyModel == FlyMode.ORBIT_HOLD.getValue()
                || flyModel == FlyMode.FOLLOW_FOLLOW.getValue() || flyModel == FlyMode.FOLLOW_HOLD.getValue();
    }

    public static boolean isWayPointMode(int flyModel) {
        return flyModel == FlyMode.WAYPOINT_MODE.getValue() || flyModel == FlyMode.WAYPOINT_MODE_HOLD.getValue();
    }

    public static boolean isFollowMode(int flyModel) {
        return flyModel == FlyMode.FOLLOW_HOLD.getValue() || flyModel == FlyMode.FOLLOW_FOLLOW.getValue();
    }

    public static boolean isAlreadyFlyMode(int flyModel) {
        // Both bounds are exclusive, so the TAKEOFF value itself returns false, and so do 20 and
        // anything above it.
        return flyModel > FlyMode.TAKEOFF.getValue() && flyModel < 20;
    }

    public static boolean isGoHomeMode(int flyModel) {
        return flyModel == FlyMode.NORMAL_GO_HOME.getValue() || flyModel == FlyMode.MISSION_GO_HOME.getValue() ||
                flyModel == FlyMode.EXCEED_RANGE_GO_HOME.getValue() || flyModel == FlyMode.LOW_BATTERY_GO_HOME
                .getValue() || flyModel == FlyMode.RC_LOST_GO_HOME.getValue();
    }

    public static boolean isOnTheGround(int flyModel) {
        // Only the disarmed and motor-spinning values count as on the ground.
        return flyModel == FlyMode.DISARM.getValue() || flyModel == FlyMode.MOTOR_SPINNING.getValue();
    }

    public static boolean isOrbitMode(int flyModel){
        return flyModel == FlyMode.ORBIT_ORBIT.getValue() || flyModel == FlyMode.ORBIT_HOLD.getValue();
    }
}
