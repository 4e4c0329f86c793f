/*
 * Maps exposure modes to the gear codes the camera sends as text and back, with UNKNOWN for any
 * code not listed.
 */
package com.ixteto.common.camera.media;

/**
 * Exposure mode; value20 is the camera's gear code (0 manual, 1 auto, 2 shutter priority,
 * 3 aperture priority).
 */
public enum ExposureMode {
    Manual("0"),
    Auto("1"),
    ShutterPriority("2"),
    AperturePriority("3"),
    UNKNOWN("-1");

    private final String value20;

    ExposureMode(String value20) {
        this.value20 = value20;
    }

    public String value20() {
        return value20;
    }

    /**
     * Calls equals on each constant's code, so null or an unlisted code such as "7" gives UNKNOWN.
     */
    public static ExposureMode find(String value20) {
        for (ExposureMode mode : values()) {
            if (mode.value20.equals(value20)) {
                return mode;
            }
        }
        return UNKNOWN;
    }

    /**
     * Turns the number into decimal text first, so 3 becomes "3" and gives AperturePriority.
     */
    public static ExposureMode find(int value) {
        return find(String.valueOf(value));
    }
}
