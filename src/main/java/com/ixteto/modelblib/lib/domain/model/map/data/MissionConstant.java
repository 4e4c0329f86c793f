package com.ixteto.modelblib.lib.domain.model.map.data;

import com.ixteto.common.flycontroller.FlyMode;
import com.ixteto.modelblib.util.TrackingUtils;
import com.ixteto.modelblib.util.TransformUtils;

/**
 * Limits and defaults of the waypoint and orbit missions flown from the flight screen. Every
 * getter answers in the display unit chosen (metres or feet; km/h, m/s or mph), so it compares
 * directly with values the user typed.
 */
public class MissionConstant {
    private static final int WAYPOINT_ALTITUDE_MIN = 10;
    private static final int WAYPOINT_ALTITUDE_MAX = 800;
    private static final int WAYPOINT_ALTITUDE_DEFAULT = 50;
    private static final int WAYPOINT_SPEED_MIN = 1;
    private static final int WAYPOINT_SPEED_MAX = 15;
    private static final int WAYPOINT_SPEED_DEFAULT = 5;
    private static final int WAYPOINT_HEADING_MIN = 0;
    private static final int WAYPOINT_HEADING_MAX = 360;
    private static final int WAYPOINT_HEADING_DEFAULT = 0;
    private static final int ORBIT_RADIUS_MIN = 10;
    private static final int ORBIT_RADIUS_MAX = 100;
    private static final int ORBIT_RADIUS_DEFAULT = 20;
    private static final int ORBIT_ALTITUDE_MIN = 10;
    private static final int ORBIT_ALTITUDE_MAX = 800;
    private static final int ORBIT_ALTITUDE_DEFAULT = 30;

    /**
     * The unit setting the mission panels show their values in. The unit setting updates it after
     * it has told the panels of a change, so the panels convert from this unit to the new one.
     */
    public static int curUnitFlag = initialUnitFlag();

    private static int initialUnitFlag() {
        try {
            return TransformUtils.getUnitFlag();
        } catch (RuntimeException e) {
            // No application context yet: the default setting.
            return 0;
        }
    }

    public static int getWaypointAltitudeLimitMin() {
        return altitude(WAYPOINT_ALTITUDE_MIN);
    }

    public static int getWaypointAltitudeLimitMax() {
        return altitude(WAYPOINT_ALTITUDE_MAX);
    }

    public static int getWaypointDefaultAltitude() {
        return altitude(WAYPOINT_ALTITUDE_DEFAULT);
    }

    public static int getWaypointSpeedLimitMin() {
        return TransformUtils.getSpeedInt(WAYPOINT_SPEED_MIN);
    }

    public static int getWaypointSpeedLimitMax() {
        return TransformUtils.getSpeedInt(WAYPOINT_SPEED_MAX);
    }

    public static int getWaypointSpeedDefault() {
        return TransformUtils.getSpeedInt(WAYPOINT_SPEED_DEFAULT);
    }

    public static int getWaypointHeadingMin() {
        return WAYPOINT_HEADING_MIN;
    }

    public static int getWaypointHeadingMax() {
        return WAYPOINT_HEADING_MAX;
    }

    public static int getWaypointHeadingDefault() {
        return WAYPOINT_HEADING_DEFAULT;
    }

    public static int getOrbitRadiusLimitMin() {
        return altitude(ORBIT_RADIUS_MIN);
    }

    public static int getOrbitRadiusLimitMax() {
        return altitude(ORBIT_RADIUS_MAX);
    }

    public static int getOrbitRadiusDefault() {
        return altitude(ORBIT_RADIUS_DEFAULT);
    }

    public static int getOrbitAltitudeLimitMin() {
        return altitude(ORBIT_ALTITUDE_MIN);
    }

    public static int getOrbitAltitudeLimitMax() {
        return altitude(ORBIT_ALTITUDE_MAX);
    }

    public static int getOrbitAltitudeDefault() {
        return altitude(ORBIT_ALTITUDE_DEFAULT);
    }

    /**
     * A length shown in the unit of curUnitFlag, in the unit now chosen (metres and feet).
     */
    public static int getMissionAltitudeBaseUnitChange(int value) {
        boolean wasFeet = curUnitFlag == 2;
        boolean isFeet = TransformUtils.isEnUnit();
        if (wasFeet == isFeet) {
            return value;
        }
        return (int) Math.round(isFeet ? TransformUtils.meter2feet(value, 1) : TransformUtils.feet2meter(value, 1));
    }

    /**
     * A speed shown in the unit of curUnitFlag, in the unit now chosen.
     */
    public static int getMissionSpeedBaseUnitChange(int value) {
        double mps;
        switch (curUnitFlag) {
            case 1:
                mps = value;
                break;
            case 2:
                mps = TransformUtils.mph2mps(value, 3);
                break;
            default:
                mps = TransformUtils.kmph2mps(value, 3);
                break;
        }
        return TransformUtils.getSpeedInt(mps);
    }

    public static boolean isGoHomeMode(FlyMode flyMode) {
        return TrackingUtils.isGoHome(flyMode);
    }

    /** Metres in whole display units. */
    private static int altitude(int meter) {
        return TransformUtils.isEnUnit() ? (int) TransformUtils.meter2feet(meter, 0) : meter;
    }
}
