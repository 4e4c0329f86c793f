package com.ixteto.common.camera.media;

/**
 * Number of photos of a burst shot; value20 is the number as text.
 */
public enum PhotoBurstCount {
    BURST_3("3"),
    BURST_5("5"),
    BURST_7("7"),
    BURST_10("10"),
    BURST_14("14"),
    UNKNOWN("N/A");

    private final String value20;

    PhotoBurstCount(String value20) {
        this.value20 = value20;
    }

    public String value20() {
        return value20;
    }

    public static PhotoBurstCount find(String value20) {
        for (PhotoBurstCount count : values()) {
            if (count.value20.equals(value20)) {
                return count;
            }
        }
        return UNKNOWN;
    }
}
