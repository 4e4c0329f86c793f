package com.ixteto.common.camera.media;

/**
 * Lens focus mode; the value is the protocol's focus Mode.
 */
public enum LensFocusMode {
    AUTO_FOCUS(0),
    MANUAL_FOCUS(1),
    UNKNOWN(-1);

    private final int value;

    LensFocusMode(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    public static LensFocusMode find(int value) {
        return AUTO_FOCUS.value == value ? AUTO_FOCUS : MANUAL_FOCUS.value == value ? MANUAL_FOCUS : UNKNOWN;
    }
}
