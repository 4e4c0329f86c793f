/*
 * Heading modes for following, coded 0 to 2, where find turns a code back into a constant.
 */
package com.ixteto.common.mission.evo;

public enum FollowHeadingMode {
    FREE_HEADING(0), CUSTOM_HEADING(1), ORBIT_HEADING(2), UNKNOWN(-1);
    int value;

    FollowHeadingMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Never returns null, because -1 and every code other than 0, 1 or 2 map to UNKNOWN.
     */
    public static FollowHeadingMode find(int value) {
        return FREE_HEADING.value == value ? FREE_HEADING
                : CUSTOM_HEADING.value == value ? CUSTOM_HEADING
                : ORBIT_HEADING.value == value ? ORBIT_HEADING
                : UNKNOWN;
    }
}
