/*
 * Lists the ISO values a camera can be set to and maps the text form back to a constant.
 */
package com.ixteto.common.camera.media;

/**
 * ISO sensitivity; the value is the ISO number as text, e.g. "100".
 */
public enum CameraISO {
    ISO_100("100"),
    ISO_200("200"),
    ISO_400("400"),
    ISO_800("800"),
    ISO_1600("1600"),
    ISO_3200("3200"),
    ISO_6400("6400"),
    UNKNOWN("N/A");

    private final String value;

    CameraISO(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Compares exactly, so "100" gives ISO_100, but " 100" or null gives UNKNOWN.
     */
    public static CameraISO find(String value) {
        for (CameraISO iso : values()) {
            if (iso != UNKNOWN && iso.value.equals(value)) {
                return iso;
            }
        }
        return UNKNOWN;
    }
}
