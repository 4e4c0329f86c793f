/*
 * Attitude modes for following, coded 0 to 2, with -1 as UNKNOWN.
 */
package com.ixteto.common.mission.evo;

public enum FollowAttitudeMode {
    FREE_MODE(0), AIRCRAFT_FIRST(1), CAMERA_FIRST(2), UNKNOWN(-1);
    int value;

    FollowAttitudeMode(int value) {
        this.value = value;
    }

    /**
     * Codes other than 0, 1 and 2 give UNKNOWN. For example, 2 gives CAMERA_FIRST and 7 gives
     * UNKNOWN.
     */
    public static FollowAttitudeMode find(int value) {
        return FREE_MODE.value == value ? FREE_MODE
                : AIRCRAFT_FIRST.value == value ? AIRCRAFT_FIRST : CAMERA_FIRST.value == value ? CAMERA_FIRST
                : UNKNOWN;
    }

    public int getValue() {
        return value;
    }
}
