package com.ixteto.common.mission.evo;

/**
 * 航点任务完成方式 What the aircraft does after the last waypoint (same values as CruiserWaypointFinishedAction).
 */
public enum EvoWaypointFinishedAction {
    STOP_ON_LAST_POINT(1),
    RETURN_HOME(2),
    LAND_ON_LAST_POINT(3),
    RETURN_TO_FIRST_POINT(4),
    KEEP_ON_LAST_POINT(5),
    UNKNOWN(0);

    private final int value;

    EvoWaypointFinishedAction(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Unmatched values yield UNKNOWN, never null.
     */
    public static EvoWaypointFinishedAction find(int value) {
        for (EvoWaypointFinishedAction item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return UNKNOWN;
    }
}
