package com.ixteto.common.mission.evo;

/**
 * 避障模式 What the aircraft does when an obstacle blocks its way during a mission.
 */
public enum ObstacleAvoidanceMode {
    UNKNOWN(-1),
    /** 不避障 Avoidance off */
    INVALID(0),
    /** 悬停 Stop and hover */
    HOVER(1),
    /** 水平绕行 Fly around horizontally */
    HORIZONTAL(2),
    /** 优先爬升 Climb over first */
    CLIMB_FIRST(3);

    private final int value;

    ObstacleAvoidanceMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Unmatched values yield UNKNOWN, never null.
     */
    public static ObstacleAvoidanceMode find(int value) {
        for (ObstacleAvoidanceMode item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return UNKNOWN;
    }
}
