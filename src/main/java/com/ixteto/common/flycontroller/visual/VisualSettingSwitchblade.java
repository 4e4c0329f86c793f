/*
 * Maps each visual system switch to the integer that names it in the set command, and maps that
 * integer back.
 */
package com.ixteto.common.flycontroller.visual;

/**
 * The switches of the visual system; the command value names the switch in the set command.
 */
public enum VisualSettingSwitchblade {
    AVOIDANCE_SYSTEM(1),
    RADAR_MAP(2),
    TRACKING_AVOIDANCE(3),
    TRACKING_PULL_BACK(4),
    RETURN_TO_HOME_AVOIDANCE(5),
    LANDING_PROTECT(6),
    LANDING_ACCURATELY(7),
    VISUAL_LOCATION(8),
    VIEWPOINT_AVOIDANCE(9),
    VIEW_POINT_FLIGHT_MODE(10),
    VIEW_POINT_FLIGHT_TASK(11),
    VISUAL_PAUSE_TASK(12),
    FORCE_LANDING(13),
    VISUAL_TRACKING_MODE(14),
    UNKNOWN(-1);

    /**
     * Values 1 to 14 are distinct, so find matches at most one switch; UNKNOWN holds -1.
     */
    private final int cmdValue;

    VisualSettingSwitchblade(int cmdValue) {
        this.cmdValue = cmdValue;
    }

    public int getCmdValue() {
        return cmdValue;
    }

    /**
     * Scans values() in order; for example, find(7) returns LANDING_ACCURATELY, while find(0) and
     * find(-1) both return UNKNOWN.
     */
    public static VisualSettingSwitchblade find(int cmdValue) {
        for (VisualSettingSwitchblade item : values()) {
            if (item.cmdValue == cmdValue) {
                return item;
            }
        }
        return UNKNOWN;
    }
}
