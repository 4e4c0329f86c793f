package com.ixteto.common.mission;

/**
 * Kind of a mission; the value is the "missionType" the aircraft receives with an uploaded mission.
 */
public enum MissionType {
    WAYPOINT(1),
    ORBIT(2),
    FOLLOW(3),
    TRACKING(4),
    TRIPOD(5),
    IMAGE_STABILITY(6),
    ONE_SHOT_VIDEO(7),
    UNKNOWN(-1);

    private final int value;

    MissionType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Unmatched values yield UNKNOWN, never null.
     */
    public static MissionType find(int value) {
        for (MissionType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
