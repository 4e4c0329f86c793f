package com.ixteto.common.camera.base;

/**
 * What the camera is busy with.
 */
public enum WorkState {
    IDLE(0),
    /** taking photos (single, burst, AEB or timelapse) */
    CAPTURE(1),
    RECORD(2),
    /** recording and taking a photo in the video at the same time */
    RECORD_PHOTO_TAKING(3),
    UNKNOWN(-1);

    private final int value;

    WorkState(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    public static WorkState find(int value) {
        for (WorkState state : values()) {
            if (state.value == value) {
                return state;
            }
        }
        return UNKNOWN;
    }
}
