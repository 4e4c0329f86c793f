/*
 * Starting side of an orbit as integer codes 0 to 4, covering the nearest side and the four
 * compass directions.
 */
package com.ixteto.common.mission.evo;

/**
 * 盘旋起始方向
 * Direction of orbit
 */
public enum OrbitEntryDirection {
    NEAREST(0),
    NORTH(1),
    SOUTH(2),
    EAST(3),
    WEST(4),
    UNKNOWN(-1);

    int value;

    OrbitEntryDirection(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Checks each constant in turn and returns UNKNOWN when none matches. For example, 3 gives
     * EAST and -1 gives UNKNOWN.
     */
    public static OrbitEntryDirection find(int value) {
        return NEAREST.value == value ? NEAREST
                : NORTH.value == value ? NORTH
                : SOUTH.value == value ? SOUTH
                : EAST.value == value ? EAST
                : WEST.value == value ? WEST
                : UNKNOWN;
    }
}
