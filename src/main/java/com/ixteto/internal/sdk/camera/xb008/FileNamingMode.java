package com.ixteto.internal.sdk.camera.xb008;

/**
 * How the camera names its media files, by its protocol code.
 */
public enum FileNamingMode {
    /** Numbered on from the last file. */
    SEQUENCE(0),
    /** Named after the capture date and time. */
    DATE_TIME(1);

    private final int value;

    FileNamingMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
