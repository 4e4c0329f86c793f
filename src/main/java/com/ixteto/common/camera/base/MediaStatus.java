package com.ixteto.common.camera.base;

/**
 * Media events the camera reports while taking photos and recording.
 */
public enum MediaStatus {
    SINGLE_START(0),
    PHOTO_TAKEN_DONE(1),
    PHOTO_SAVE(2),
    BURST_START(3),
    BURST_STOP(4),
    AUTO_EXPOSURE_BURST_START(5),
    AUTO_EXPOSURE_BURST_STOP(6),
    TIME_LAPSE_START(7),
    TIME_LAPSE_STOP(8),
    RECORD_START(9),
    RECORD_STOP(10),
    RECORD_BUFFER_FULL(11),
    RECORD_FAILED_SDCARD_REMOVED(12),
    RECORD_FAILED_WRITE_ERROR(13),
    /** recovery of a video cut off by a power loss */
    RECOVER_START(14),
    RECOVER_COMPLETE(15),
    RECOVER_FAILED(16),
    UNKNOWN(-1);

    private final int value;

    MediaStatus(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    public static MediaStatus find(int value) {
        for (MediaStatus status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        return UNKNOWN;
    }
}
