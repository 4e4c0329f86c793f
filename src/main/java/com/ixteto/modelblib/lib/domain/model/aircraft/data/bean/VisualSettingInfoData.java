/*
 * Holds nine on/off switches for the visual system's avoidance, tracking, landing and location
 * features, all false until first set. Each setter stores the new value and returns 1 if it
 * differed from the old one, or 0 if it was the same. setSetting maps one VisualSettingSwitchblade
 * value to the matching setter, so a caller can apply a toggle by its enum without knowing the
 * field.
 */
package com.ixteto.modelblib.lib.domain.model.aircraft.data.bean;

import com.ixteto.common.flycontroller.visual.VisualSettingSwitchblade;

public class VisualSettingInfoData {
    private boolean isAvoidInHorizontal;
    private boolean isAvoidanceSystemEnable;
    private boolean isAvoidanceEnableWhenTracking;
    private boolean isRadarMapEnable;
    private boolean isPullBackEnableWhenTracking;
    private boolean isLandingProtectEnable;
    private boolean isVisualLocationEnable;
    private boolean isDetectObstacleEnableWhenReturn;
    private boolean isLandingAccuratelyEnable;

    public boolean isAvoidInHorizontal() {
        return isAvoidInHorizontal;
    }

    /**
     * Same pattern as every setter below: a repeated value returns 0 and leaves the field alone,
     * so summing the results of a batch counts how many switches actually changed.
     */
    public int setAvoidInHorizontal(boolean avoidInHorizontal) {
        if (isAvoidInHorizontal != avoidInHorizontal) {
            isAvoidInHorizontal = avoidInHorizontal;
            return 1;
        }
        return 0;
    }

    public boolean isAvoidanceSystemEnable() {
        return isAvoidanceSystemEnable;
    }

    public int setAvoidanceSystemEnable(boolean avoidanceSystemEnable) {
        if (isAvoidanceSystemEnable != avoidanceSystemEnable) {
            isAvoidanceSystemEnable = avoidanceSystemEnable;
            return 1;
        }
        return 0;
    }

    public boolean isAvoidanceEnableWhenTracking() {
        return isAvoidanceEnableWhenTracking;
    }

    public int setAvoidanceEnableWhenTracking(boolean avoidanceEnableWhenTracking) {

        if (isAvoidanceEnableWhenTracking != avoidanceEnableWhenTracking) {
            isAvoidanceEnableWhenTracking = avoidanceEnableWhenTracking;
            return 1;
        }

        return 0;
    }

    public boolean isRadarMapEnable() {
        return isRadarMapEnable;
    }

    public int setRadarMapEnable(boolean radarMapEnable) {
        if (isRadarMapEnable != radarMapEnable) {
            isRadarMapEnable = radarMapEnable;
            return 1;
        }

        return 0;
    }

    public boolean isPullBackEnableWhenTracking() {
        return isPullBackEnableWhenTracking;
    }

    public int setPullBackEnableWhenTracking(boolean pullBackEnableWhenTracking) {

        if (isPullBackEnableWhenTracking != pullBackEnableWhenTracking) {
            isPullBackEnableWhenTracking = pullBackEnableWhenTracking;
            return 1;
        }

        return 0;
    }

    public boolean isLandingProtectEnable() {
        return isLandingProtectEnable;
    }

    public int setLandingProtectEnable(boolean landingProtectEnable) {
        if (isLandingProtectEnable != landingProtectEnable) {
            isLandingProtectEnable = landingProtectEnable;

            return 1;
        }

        return 0;
    }

    public boolean isVisualLocationEnable() {
        return isVisualLocationEnable;
    }

    public int setVisualLocationEnable(boolean visualLocationEnable) {
        if (isVisualLocationEnable != visualLocationEnable) {
            isVisualLocationEnable = visualLocationEnable;
            return 1;
        }

        return 0;
    }

    public boolean isDetectObstacleEnableWhenReturn() {
        return isDetectObstacleEnableWhenReturn;
    }

    public int setDetectObstacleEnableWhenReturn(boolean detectObstacleEnableWhenReturn) {
        if (isDetectObstacleEnableWhenReturn != detectObstacleEnableWhenReturn) {
            isDetectObstacleEnableWhenReturn = detectObstacleEnableWhenReturn;
            return 1;
        }

        return 0;
    }

    public boolean isLandingAccuratelyEnable() {
        return isLandingAccuratelyEnable;
    }

    public int setLandingAccuratelyEnable(boolean landingAccuratelyEnable) {
        if (isLandingAccuratelyEnable != landingAccuratelyEnable) {
            isLandingAccuratelyEnable = landingAccuratelyEnable;
            return 1;
        }

        return 0;
    }

    /**
     * Dispatches one toggle to its setter and discards the 1/0 change result, so callers who need
     * to know whether anything changed must call the setter directly. A null setting makes the
     * switch throw NullPointerException.
     */
    public void setSetting(VisualSettingSwitchblade setting, boolean check) {
        switch (setting) {
            case LANDING_PROTECT:
                setLandingProtectEnable(check);
                break;

            case VISUAL_LOCATION:
                setVisualLocationEnable(check);
                break;

            case TRACKING_PULL_BACK:
                setPullBackEnableWhenTracking(check);
                break;

            case TRACKING_AVOIDANCE:
                setAvoidanceEnableWhenTracking(check);
                break;

            case LANDING_ACCURATELY:
                setLandingAccuratelyEnable(check);
                break;

            case RETURN_TO_HOME_AVOIDANCE:
                setDetectObstacleEnableWhenReturn(check);
                break;
            case VISUAL_TRACKING_MODE:
                setAvoidanceSystemEnable(check);
                break;
            case RADAR_MAP:
                setRadarMapEnable(check);
                break;
            case AVOIDANCE_SYSTEM:
                setAvoidanceSystemEnable(check);
                break;
            case VIEWPOINT_AVOIDANCE:
                setAvoidInHorizontal(check);
                break;

            // Enum values not listed here change nothing.
            default:
                break;
        }
    }

}
