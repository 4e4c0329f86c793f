/*
 * Maps the camera's integer tracking states 0 to 2 to constants and back.
 */
package com.ixteto.common.camera.visual;

/**
 * State of the camera's tracking.
 */
public enum TrackState {
    IDLE(0),
    TRACKING(1),
    LOST(2),
    UNKNOWN(-1);

    private final int value;

    TrackState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Any code other than 0, 1 or 2 gives UNKNOWN.
     */
    public static TrackState find(int value) {
        for (TrackState state : values()) {
            if (state.value == value) {
                return state;
            }
        }
        return UNKNOWN;
    }
}
