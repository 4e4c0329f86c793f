/*
 * Maps video resolutions to the camera's "width*height" text and back, with UNKNOWN for text that
 * matches no constant.
 */
package com.ixteto.common.camera.media;

/**
 * Video resolution; the value is the camera's "width*height" text.
 */
public enum VideoResolution {
    Resolution_1280x720("1280*720"),
    Resolution_1920x1080("1920*1080"),
    Resolution_2720x1530("2720*1530"),
    Resolution_3840x2160("3840*2160"),
    Resolution_4096x2160("4096*2160"),
    UNKNOWN("N/A");

    private final String value;

    VideoResolution(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    public static VideoResolution find(String value) {
        for (VideoResolution resolution : values()) {
            // Needs the exact text with "*", so "1920x1080" gives UNKNOWN here, unlike
            // PhotoAspectRatio.find, which also splits on "x".
            if (resolution != UNKNOWN && resolution.value.equals(value)) {
                return resolution;
            }
        }
        return UNKNOWN;
    }
}
