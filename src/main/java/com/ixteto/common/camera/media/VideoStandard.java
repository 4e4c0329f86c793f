/*
 * Maps the video standard names to constants and back, ignoring case.
 */
package com.ixteto.common.camera.media;

/**
 * Video standard; PAL gives the 25/50 fps family, NTSC the 30/60 fps one.
 */
public enum VideoStandard {
    NTSC("ntsc"),
    PAL("pal"),
    UNKNOWN("unknown");

    private final String value;

    VideoStandard(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    /**
     * "PAL" gives PAL; null or an unlisted name gives UNKNOWN.
     */
    public static VideoStandard find(String value) {
        for (VideoStandard standard : values()) {
            if (standard.value.equalsIgnoreCase(value)) {
                return standard;
            }
        }
        return UNKNOWN;
    }
}
