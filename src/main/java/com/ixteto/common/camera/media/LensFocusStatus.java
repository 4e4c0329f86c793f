/*
 * Maps the integer auto focus progress codes 0 to 3 to states and back, with UNKNOWN for any other
 * code.
 */
package com.ixteto.common.camera.media;

/**
 * Progress of an auto focus run.
 */
public enum LensFocusStatus {
    IDLE(0),
    FOCUSING(1),
    FOCUS_SUCCEEDED(2),
    FOCUS_FAILED(3),
    UNKNOWN(-1);

    private final int value;

    LensFocusStatus(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * Scans every constant including UNKNOWN, so -1 and unlisted codes both give UNKNOWN.
     */
    public static LensFocusStatus find(int value) {
        for (LensFocusStatus status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        return UNKNOWN;
    }
}
