package com.ixteto.common.camera.media;

/**
 * Photo style preset; Custom takes the contrast, saturation and sharpness given separately.
 */
public enum PhotoStyleType {
    Standard("Standard"),
    Soft("Soft"),
    Landscape("Landscape"),
    Custom("Custom"),
    UNKNOWN("Unknown");

    private final String value;

    PhotoStyleType(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    /** The camera's HTTP protocol Style value; the same name. */
    public String value20() {
        return value;
    }

    public static PhotoStyleType find(String value) {
        for (PhotoStyleType type : values()) {
            if (type.value.equalsIgnoreCase(value)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
