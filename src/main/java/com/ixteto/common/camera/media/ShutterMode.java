package com.ixteto.common.camera.media;

/**
 * Shutter mode; value20 is the protocol's shutter Type (1 shutter and ISO free, 2 shutter and
 * ISO locked).
 */
public enum ShutterMode {
    SHUTTER_ISO("1"),
    SHUTTER_ISO_LOCKED("2"),
    UNKNOWN("-1");

    private final String value;

    ShutterMode(String value) {
        this.value = value;
    }

    public String value20() {
        return value;
    }

    public static ShutterMode find(String value) {
        return SHUTTER_ISO.value.equals(value) ? SHUTTER_ISO
                : SHUTTER_ISO_LOCKED.value.equals(value) ? SHUTTER_ISO_LOCKED : UNKNOWN;
    }
}
