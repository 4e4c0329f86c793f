package com.ixteto.modelblib.util;

import com.ixteto.common.flycontroller.FlyMode;

/**
 * Shared state of the tracking and viewpoint screens: one-time battery warnings (true = may show
 * once more; re-armed on disconnect or when the battery thresholds are set) and the fly modes that
 * end them.
 */
public class TrackingUtils {
    public static boolean isShowAircraftLowBattery = true;
    public static boolean isShowAircraftCriticalBattery = true;
    public static boolean isShowAircraftLowBatteryViewpoint = true;
    public static boolean isShowAircraftCriticalBatteryViewpoint = true;

    /**
     * True in any return-home mode.
     */
    public static boolean isGoHome(FlyMode flyMode) {
        if (flyMode == null) {
            return false;
        }
        switch (flyMode) {
            case GO_HOME:
            case NORMAL_GO_HOME:
            case LOW_BATTERY_GO_HOME:
            case EXCEED_RANGE_GO_HOME:
            case RC_LOST_GO_HOME:
            case MISSION_GO_HOME:
                return true;
            default:
                return false;
        }
    }

    /**
     * True when tracking has to stop: returning home or landing.
     */
    public static boolean isTrackingGoHome(FlyMode flyMode) {
        return isGoHome(flyMode) || flyMode == FlyMode.LANDING;
    }
}
