package com.ixteto.common.camera.media;

/**
 * Anti-flicker setting. value10 is the text of the setting page, value20 the camera's HTTP
 * protocol value.
 */
public enum AntiFlicker {
    AUTO("auto", "Auto"),
    HZ_50("50Hz", "50Hz"),
    HZ_60("60Hz", "60Hz"),
    UNKNOWN("unknown", "Unknown");

    private final String value10;
    private final String value20;

    AntiFlicker(String value10, String value20) {
        this.value10 = value10;
        this.value20 = value20;
    }

    public String value10() {
        return value10;
    }

    public String value20() {
        return value20;
    }

    /**
     * Matches either form, ignoring case; anything else gives UNKNOWN.
     */
    public static AntiFlicker find(String value) {
        for (AntiFlicker a : values()) {
            if (a.value10.equalsIgnoreCase(value) || a.value20.equalsIgnoreCase(value)) {
                return a;
            }
        }
        return UNKNOWN;
    }
}
