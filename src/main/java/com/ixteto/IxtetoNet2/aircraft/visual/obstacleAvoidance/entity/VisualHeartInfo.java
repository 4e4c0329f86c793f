/*
 * Holds one heartbeat from the visual system as Gson fills it from JSON keys spelled like the
 * field names. The getters return those values unchanged, except for the two state codes, which
 * are looked up through find.
 */
package com.ixteto.IxtetoNet2.aircraft.visual.obstacleAvoidance.entity;

import com.ixteto.common.flycontroller.VisualWarnState;
import com.ixteto.common.flycontroller.visual.VisualMainFlyState;

/**
 * The visual system's heartbeat (MsgType.AU_MAV_VISUAL_HEART): its switches and modes as JSON
 * booleans {"tracking_avoidance", "avoidance", "show_radar", "tracking_back_off",
 * "landing_protection", "odometer", "rth_avoidance", "landing_accurate", "pointfly_left_right",
 * "track_mode", "tripod_mode", "terrain_follow", "camera_mode", "fixwing_mode",
 * "calibration_mode", "gesture_recognization", "pointfly_mode", "pointfly_inside_mode"},
 * "main_state" (VisualMainFlyState value), "warn_state" (VisualWarnState value) and "speed"
 * (point-fly speed in tenths of a metre per second).
 */
public class VisualHeartInfo {
    /**
     * A boolean whose key is missing from the body stays false, so a short heartbeat reads as that
     * switch being off.
     */
    private boolean tracking_avoidance;
    private boolean avoidance;
    private boolean show_radar;
    private boolean tracking_back_off;
    private boolean landing_protection;
    private boolean odometer;
    private boolean rth_avoidance;
    private boolean landing_accurate;
    private boolean pointfly_left_right;
    private boolean track_mode;
    private boolean tripod_mode;
    private boolean terrain_follow;
    private boolean camera_mode;
    private boolean fixwing_mode;
    private boolean calibration_mode;
    private boolean gesture_recognization;
    private boolean pointfly_mode;
    private boolean pointfly_inside_mode;
    /**
     * Starts at -1, which Gson keeps when the key is missing because the implicit no-argument
     * constructor runs the initializer; find then receives -1.
     */
    private int main_state = -1;
    private int warn_state = -1;
    /**
     * Raw tenths of a metre per second: a body with "speed": 25 means 2.5 m/s, and getSpeed
     * returns 25.
     */
    private int speed;

    public boolean isTrackingAvoidanceEnable() {
        return tracking_avoidance;
    }

    public boolean isAvoidanceEnable() {
        return avoidance;
    }

    public boolean isShowRadar() {
        return show_radar;
    }

    public boolean isTrackingBackOffEnable() {
        return tracking_back_off;
    }

    public boolean isLandingProtectionEnable() {
        return landing_protection;
    }

    public boolean isOdometerEnable() {
        return odometer;
    }

    public boolean isRTHAvoidanceEnable() {
        return rth_avoidance;
    }

    public boolean isLandingAccurateEnable() {
        return landing_accurate;
    }

    public boolean isPointFlyLeftRightEnable() {
        return pointfly_left_right;
    }

    public boolean isTrackMode() {
        return track_mode;
    }

    public boolean isTripodMode() {
        return tripod_mode;
    }

    public boolean isTerrainFollowEnable() {
        return terrain_follow;
    }

    public boolean isCameraMode() {
        return camera_mode;
    }

    public boolean isFixwingMode() {
        return fixwing_mode;
    }

    public boolean isCalibrationMode() {
        return calibration_mode;
    }

    public boolean isGestureRecognizationEnable() {
        return gesture_recognization;
    }

    public boolean isPointflyMode() {
        return pointfly_mode;
    }

    public boolean isPointflyInsideMode() {
        return pointfly_inside_mode;
    }

    /**
     * Passes the raw code, or -1 when the key was absent, to VisualMainFlyState.find; what comes
     * back for an unknown code depends on find.
     */
    public VisualMainFlyState getVisualMainFlyState() {
        return VisualMainFlyState.find(main_state);
    }

    public VisualWarnState getVisualWarnState() {
        return VisualWarnState.find(warn_state);
    }

    public int getSpeed() {
        return speed;
    }
}
