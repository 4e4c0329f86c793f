/*
 * Completion actions for a cruiser waypoint mission, stored as codes 1 to 5 with 0 reserved for
 * UNKNOWN.
 */
package com.ixteto.common.mission.cruiser;

/**
 * 航点任务完成方式
 *
 */
public enum CruiserWaypointFinishedAction {
    STOP_ON_LAST_POINT(1),
    RETURN_HOME(2),
    LAND_ON_LAST_POINT(3),
    RETURN_TO_FIRST_POINT(4),
    KEEP_ON_LAST_POINT(5),
    /**
     * UNKNOWN uses 0 rather than the -1 used by the follow and orbit enums, so a default int code
     * of 0 reads as UNKNOWN.
     */
    UNKNOWN(0);

    private int value;

    CruiserWaypointFinishedAction(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Any code outside 1–5 falls through to UNKNOWN. For example, 4 gives RETURN_TO_FIRST_POINT.
     */
    public static CruiserWaypointFinishedAction find(int value){
        return STOP_ON_LAST_POINT.value == value ?STOP_ON_LAST_POINT
                : RETURN_HOME.value == value ?RETURN_HOME
                : LAND_ON_LAST_POINT.value == value ? LAND_ON_LAST_POINT
                : RETURN_TO_FIRST_POINT.value == value ? RETURN_TO_FIRST_POINT
                : KEEP_ON_LAST_POINT.value == value ? KEEP_ON_LAST_POINT
                : UNKNOWN;
    }

}
