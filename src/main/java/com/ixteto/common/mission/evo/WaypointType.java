package com.ixteto.common.mission.evo;

/**
 * 航点类型 How the aircraft passes a waypoint.
 */
public enum WaypointType {
    /** 直线飞过 Straight through */
    COMMON(0),
    /** 按圈数绕点 Circle the point a number of turns (param1 turns, param2 radius in meters) */
    CIRCLE_BY_NUMBER(1),
    UNKNOWN(-1);

    private final int value;

    WaypointType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Unmatched values yield UNKNOWN, never null.
     */
    public static WaypointType find(int value) {
        for (WaypointType item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return UNKNOWN;
    }
}
