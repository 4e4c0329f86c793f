/*
 * Maps video file formats to their FileFormat names and back, ignoring case.
 */
package com.ixteto.common.camera.media;

/**
 * Video file format; the value is the protocol's FileFormat name.
 */
public enum VideoFormat {
    MOV("mov"),
    MP4("mp4"),
    UNKNOWN("unknown");

    private final String value;

    VideoFormat(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    /**
     * "MP4" gives MP4; null or an unlisted name such as "avi" gives UNKNOWN.
     */
    public static VideoFormat find(String value) {
        for (VideoFormat format : values()) {
            if (format.value.equalsIgnoreCase(value)) {
                return format;
            }
        }
        return UNKNOWN;
    }
}
