package com.ixteto.common.mission.evo;

/**
 * 航点机头朝向 Heading of the aircraft between waypoints.
 */
public enum WaypointHeadingMode {
    /** 不设置 Not set */
    INVALID(0),
    /** 朝向下一航点 Nose to the next waypoint */
    FORWARD_TO_NEXT_POINT(1),
    /** 保持起始朝向 Keep the heading of the start */
    KEEP_ORIGIN_DIRECTION(2),
    /** 自定义朝向 Heading given by customHeadingDirection */
    CUSTOM_DIRECTION(3),
    /** 自由朝向 Heading left to the pilot */
    CUSTOM_FREE(4),
    UNKNOWN(-1);

    private final int value;

    WaypointHeadingMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Unmatched values yield UNKNOWN, never null.
     */
    public static WaypointHeadingMode find(int value) {
        for (WaypointHeadingMode item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return UNKNOWN;
    }
}
