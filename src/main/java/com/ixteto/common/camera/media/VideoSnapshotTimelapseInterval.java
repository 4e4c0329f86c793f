/*
 * Maps the automatic photo interval during recording, in seconds, to constants and back.
 */
package com.ixteto.common.camera.media;

/**
 * Interval of the automatic photos taken while recording (PIV), in seconds.
 */
public enum VideoSnapshotTimelapseInterval {
    SECOND_5(5),
    SECOND_10(10),
    SECOND_30(30),
    SECOND_60(60),
    UNKNOWN(-1);

    private final int value;

    VideoSnapshotTimelapseInterval(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * 30 gives SECOND_30, while 20 or -1 gives UNKNOWN, because -1 is UNKNOWN's own value.
     */
    public static VideoSnapshotTimelapseInterval find(int value) {
        for (VideoSnapshotTimelapseInterval interval : values()) {
            if (interval.value == value) {
                return interval;
            }
        }
        return UNKNOWN;
    }
}
