package com.ixteto.common.camera.base;

/**
 * Camera media mode. value20 is the name the camera's HTTP protocol (2.0) and the camera setting
 * lists use.
 */
public enum MediaMode {
    VIDEO("Video"),
    SINGLE("Single"),
    BURST("Burst"),
    TIMELAPSE("Timelapse"),
    AEB("AEB"),
    UNKNOWN("Unknown");

    private final String value20;

    MediaMode(String value20) {
        this.value20 = value20;
    }

    public String getValue20() {
        return value20;
    }

    /**
     * Matches the value20 name, ignoring case; anything else gives UNKNOWN.
     */
    public static MediaMode find(String value20) {
        for (MediaMode mode : values()) {
            if (mode.value20.equalsIgnoreCase(value20)) {
                return mode;
            }
        }
        return UNKNOWN;
    }
}
