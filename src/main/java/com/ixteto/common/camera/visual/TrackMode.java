package com.ixteto.common.camera.visual;

/**
 * Tracking pattern of a camera that tracks by itself; the value is the protocol's action.
 */
public enum TrackMode {
    STOP(0),
    COMMON(1),
    PARALLEL(2),
    LOCKED(3),
    UNKNOWN(-1);

    private final int value;

    TrackMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static TrackMode find(int value) {
        for (TrackMode mode : values()) {
            if (mode.value == value) {
                return mode;
            }
        }
        return UNKNOWN;
    }
}
