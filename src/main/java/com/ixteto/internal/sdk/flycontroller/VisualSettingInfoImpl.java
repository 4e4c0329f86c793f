/*
 * Carries the latest visual settings and states of the flight controller: writers assign the
 * public fields directly, and readers see them only through the VisualSettingInfo getters, each of
 * which returns its field unchanged. The class holds no logic beyond that, so what a value means
 * is decided by whoever fills it.
 */
package com.ixteto.internal.sdk.flycontroller;

import com.ixteto.common.flycontroller.VisualWarnState;
import com.ixteto.common.flycontroller.visual.DynamicTrackMode;
import com.ixteto.common.flycontroller.visual.VisualMainFlyState;
import com.ixteto.common.flycontroller.visual.VisualSettingInfo;

/**
 * Visual settings as public fields; the flight controller fills them from each visual heartbeat.
 */
public class VisualSettingInfoImpl implements VisualSettingInfo {
    /**
     * The feature switches below start false, as Java defaults booleans, until a heartbeat sets
     * them, so a false here means either disabled or not yet reported.
     */
    public boolean isAvoidanceSystemEnable;
    public boolean isRadarMapEnable;
    public boolean isAvoidanceEnableWhenTracking;
    public boolean isPullBackEnableWhenTracking;
    public boolean isDetectObstacleEnableWhenReturn;
    public boolean isLandingProtectEnable;
    public boolean isLandingAccuratelyEnable;
    public boolean isVisualLocationEnable;
    public boolean isAvoidInHorizontal;
    /**
     * The three state enums start as UNKNOWN rather than null, so getFollowMode,
     * getVisualMainFlyState and getVisualWarnState return UNKNOWN before the first heartbeat fills
     * them.
     */
    public DynamicTrackMode followMode = DynamicTrackMode.UNKNOWN;
    public VisualMainFlyState visualMainFlyState = VisualMainFlyState.UNKNOWN;
    public VisualWarnState visualWarnState = VisualWarnState.UNKNOWN;
    /**
     * The mode flags below are separate booleans, not one enum, so nothing here keeps them
     * exclusive; readers must not assume that only one of them is true.
     */
    public boolean isImageMode;
    public boolean isFixwingMode;
    public boolean isCalibrationMode;
    public boolean isGestureRecognizationMode;
    public boolean isPointFlyMode;
    public boolean isPointFlyInsideMode;
    /**
     * Speed starts at 0, and its unit is whatever the heartbeat writer puts in, as no conversion
     * happens here.
     */
    public int speed;

    @Override
    public boolean isAvoidanceSystemEnable() {
        return isAvoidanceSystemEnable;
    }

    @Override
    public boolean isRadarMapEnable() {
        return isRadarMapEnable;
    }

    @Override
    public boolean isAvoidanceEnableWhenTracking() {
        return isAvoidanceEnableWhenTracking;
    }

    @Override
    public boolean isPullBackEnableWhenTracking() {
        return isPullBackEnableWhenTracking;
    }

    @Override
    public boolean isDetectObstacleEnableWhenReturn() {
        return isDetectObstacleEnableWhenReturn;
    }

    @Override
    public boolean isLandingProtectEnable() {
        return isLandingProtectEnable;
    }

    @Override
    public boolean isLandingAccuratelyEnable() {
        return isLandingAccuratelyEnable;
    }

    @Override
    public boolean isVisualLocationEnable() {
        return isVisualLocationEnable;
    }

    @Override
    public boolean isAvoidInHorizontal() {
        return isAvoidInHorizontal;
    }

    @Override
    public DynamicTrackMode getFollowMode() {
        return followMode;
    }

    @Override
    public VisualMainFlyState getVisualMainFlyState() {
        return visualMainFlyState;
    }

    @Override
    public VisualWarnState getVisualWarnState() {
        return visualWarnState;
    }

    @Override
    public boolean isImageMode() {
        return isImageMode;
    }

    @Override
    public boolean isFixwingMode() {
        return isFixwingMode;
    }

    @Override
    public boolean isCalibrationMode() {
        return isCalibrationMode;
    }

    @Override
    public boolean isGestureRecognizationMode() {
        return isGestureRecognizationMode;
    }

    @Override
    public boolean isPointFlyMode() {
        return isPointFlyMode;
    }

    @Override
    public boolean isPointFlyInsideMode() {
        return isPointFlyInsideMode;
    }

    @Override
    public int getSpeed() {
        return speed;
    }
}
