package com.ixteto.common.mission.evo;

/**
 * 环绕机头朝向 Heading of the aircraft while it orbits.
 */
public enum OrbitHeadingDirection {
    /** 沿切线向前 Nose along the flight direction */
    FORWARD(0),
    /** 朝向兴趣点 Nose to the center */
    FACE_TO_POI(1),
    /** 背向兴趣点 Nose away from the center */
    OUTWARD(2),
    /** 沿切线向后 Tail along the flight direction */
    BACKWARD(3),
    /** 用户控制 Heading left to the pilot */
    CUSTOM(4),
    UNKNOWN(-1);

    private final int value;

    OrbitHeadingDirection(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Unmatched values yield UNKNOWN, never null.
     */
    public static OrbitHeadingDirection find(int value) {
        for (OrbitHeadingDirection item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return UNKNOWN;
    }
}
