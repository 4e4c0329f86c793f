package com.ixteto.common.camera.media;

/**
 * Number of photos of an AEB (auto exposure bracketing) shot; value20 is the number as text.
 */
public enum PhotoAEBCount {
    CAPTURE_3("3"),
    CAPTURE_5("5"),
    UNKNOWN("N/A");

    private final String value20;

    PhotoAEBCount(String value20) {
        this.value20 = value20;
    }

    public String value20() {
        return value20;
    }

    public static PhotoAEBCount find(String value20) {
        for (PhotoAEBCount count : values()) {
            if (count.value20.equals(value20)) {
                return count;
            }
        }
        return UNKNOWN;
    }
}
