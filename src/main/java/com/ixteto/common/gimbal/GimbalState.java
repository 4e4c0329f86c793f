package com.ixteto.common.gimbal;

/**
 * Gimbal state as reported with each angle update; the value is what the flight records store.
 */
public enum GimbalState {
    NORMAL(0),
    ANGLE_LIMIT(1),
    SLEEP(2),
    CALIBRATION_NULL(3),
    CALIBRATION_START(4),
    CALIBRATING(5),
    CALIBRATION_VALID(6),
    CALIBRATION_FAIL(7),
    CALIBRATION_MOTOR_RUNNING(8),
    CALIBRATION_ATTI_SLOPED(9),
    CALIBRATION_VIBRATORY(10),
    CALIBRATION_SAVE_FAILED(11),
    UNKNOWN(-1);

    private final int value;

    GimbalState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static GimbalState find(int value) {
        for (GimbalState state : values()) {
            if (state.value == value) {
                return state;
            }
        }
        return UNKNOWN;
    }
}
