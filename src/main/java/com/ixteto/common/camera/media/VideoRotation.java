/*
 * Maps rotation degrees to constants and back, with UNKNOWN for any other number.
 */
package com.ixteto.common.camera.media;

/**
 * Rotation of the recorded picture in degrees, the protocol's Rotation value.
 */
public enum VideoRotation {
    ROTATE_0(0),
    ROTATE_90(90),
    ROTATE_180(180),
    ROTATE_270(270),
    UNKNOWN(-1);

    private final int value;

    VideoRotation(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Only 0, 90, 180 and 270 match exactly; nothing wraps, so 360 or -90 gives UNKNOWN.
     */
    public static VideoRotation find(int value) {
        for (VideoRotation rotation : values()) {
            if (rotation.value == value) {
                return rotation;
            }
        }
        return UNKNOWN;
    }
}
