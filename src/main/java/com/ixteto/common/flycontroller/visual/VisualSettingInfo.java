/*
 * Read-only view of the visual system's heartbeat: enable flags, the follow mode, what the visual
 * system is doing, its current warning, mode flags and the point-fly speed.
 */
package com.ixteto.common.flycontroller.visual;

import com.ixteto.common.flycontroller.VisualWarnState;

/**
 * Switches and state of the visual system, from its heartbeat.
 */
public interface VisualSettingInfo {
    boolean isAvoidanceSystemEnable();

    boolean isRadarMapEnable();

    boolean isAvoidanceEnableWhenTracking();

    boolean isPullBackEnableWhenTracking();

    boolean isDetectObstacleEnableWhenReturn();

    boolean isLandingProtectEnable();

    boolean isLandingAccuratelyEnable();

    boolean isVisualLocationEnable();

    boolean isAvoidInHorizontal();

    /**
     * A DynamicTrackMode built through its find holds UNKNOWN for any mode value it does not list.
     */
    DynamicTrackMode getFollowMode();

    VisualMainFlyState getVisualMainFlyState();

    VisualWarnState getVisualWarnState();

    boolean isImageMode();

    boolean isFixwingMode();

    boolean isCalibrationMode();

    boolean isGestureRecognizationMode();

    boolean isPointFlyMode();

    boolean isPointFlyInsideMode();

    /**
     * Point-fly speed in metres per second.
     */
    int getSpeed();
}
