package com.ixteto.common.gimbal;

/**
 * Roll fine tuning steps: QUERY only reads the current roll offset, PLUS/MINUS move it by one
 * step, RESET sets it back to zero.
 */
public enum GimbalRollAngleAdjust {
    QUERY(0),
    PLUS(1),
    MINUS(2),
    RESET(3);

    private final int value;

    GimbalRollAngleAdjust(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
