package com.ixteto.common.mission.evo;

/**
 * 航点曲线模式 Whether the path is smoothed into a curve at the waypoint.
 */
public enum WaypointBezierMode {
    DISABLE(0),
    ENABLE(1),
    UNKNOWN(-1);

    private final int value;

    WaypointBezierMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Unmatched values yield UNKNOWN, never null.
     */
    public static WaypointBezierMode find(int value) {
        for (WaypointBezierMode item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return UNKNOWN;
    }
}
