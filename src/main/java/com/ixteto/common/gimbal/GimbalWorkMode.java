package com.ixteto.common.gimbal;

/**
 * Gimbal work mode: STABILIZED keeps the horizon level, FPV follows the aircraft's roll.
 */
public enum GimbalWorkMode {
    STABILIZED(0),
    FPV(1),
    UNKNOWN(-1);

    private final int value;

    GimbalWorkMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static GimbalWorkMode find(int value) {
        for (GimbalWorkMode mode : values()) {
            if (mode.value == value) {
                return mode;
            }
        }
        return UNKNOWN;
    }
}
