package com.ixteto.common.camera.base;

/**
 * Photo file format. value is the camera's code, as text, which the setting lists use as
 * parameter.
 */
public enum PhotoFormat {
    JPEG("0"),
    RAW("1"),
    RawAndJPEG("2"),
    UNKNOWN("-1");

    private final String value;

    PhotoFormat(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    public String value20() {
        return value;
    }

    public static PhotoFormat find(String value) {
        for (PhotoFormat format : values()) {
            if (format.value.equals(value)) {
                return format;
            }
        }
        return UNKNOWN;
    }

    public static PhotoFormat find(int value) {
        return find(String.valueOf(value));
    }
}
