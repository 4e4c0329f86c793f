/*
 * Follow-mission finish actions keyed by integer codes, where find turns a raw code back into a
 * constant.
 */
package com.ixteto.common.mission;

public enum FollowFinishedAction {
    RETURN_TO_MY_LOCATION(0),
    RETURN_HOME(1),
    UNKNOWN(-1);
    private int value;

    FollowFinishedAction(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Any code other than 0 or 1, including -1, yields UNKNOWN, so find never returns null.
     */
    public static FollowFinishedAction find(int value) {
        return RETURN_TO_MY_LOCATION.getValue() == value ? RETURN_TO_MY_LOCATION
                : RETURN_HOME.getValue() == value ? RETURN_HOME
                : UNKNOWN;
    }
}
