/*
 * Maps timelapse intervals to their seconds as text and back, from text or from an int, with
 * UNKNOWN for any interval not listed.
 */
package com.ixteto.common.camera.media;

/**
 * Interval between the photos of a timelapse; value20 is the number of seconds as text.
 */
public enum PhotoTimelapseInterval {
    SECOND_2("2"),
    SECOND_5("5"),
    SECOND_7("7"),
    SECOND_10("10"),
    SECOND_20("20"),
    SECOND_30("30"),
    SECOND_60("60"),
    UNKNOWN("N/A");

    private final String value20;

    PhotoTimelapseInterval(String value20) {
        this.value20 = value20;
    }

    public String value20() {
        return value20;
    }

    /**
     * Calls equals on each constant's text, so null gives UNKNOWN, and "N/A" matches UNKNOWN
     * itself.
     */
    public static PhotoTimelapseInterval find(String value20) {
        for (PhotoTimelapseInterval interval : values()) {
            if (interval.value20.equals(value20)) {
                return interval;
            }
        }
        return UNKNOWN;
    }

    /**
     * Converts to decimal text first: 10 becomes "10" and gives SECOND_10, while 15 gives UNKNOWN.
     */
    public static PhotoTimelapseInterval find(int seconds) {
        return find(String.valueOf(seconds));
    }
}
