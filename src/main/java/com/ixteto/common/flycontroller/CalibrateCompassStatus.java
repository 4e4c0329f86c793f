package com.ixteto.common.flycontroller;

/**
 * Steps and results of the compass calibration.
 */
public enum CalibrateCompassStatus {
    NORMAL(0),
    START_HORIZONTAL(1),
    HORIZONTAL_CALCULATE(2),
    START_VERTICAL(3),
    VERTICAL_CALCULATE(4),
    SUCCESS(5),
    FAILED(6),
    TIMEOUT(7),
    NO_GPS(8),
    UNKNOWN(-1);

    private final int value;

    CalibrateCompassStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The constant for a raw value from the aircraft; UNKNOWN when no constant has it.
     */
    public static CalibrateCompassStatus find(int value) {
        for (CalibrateCompassStatus item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return UNKNOWN;
    }
}
