package com.ixteto.common.flycontroller;

/**
 * Why the aircraft refuses to arm or take off (NORMAL when it may).
 */
public enum ARMWarning {
    NORMAL(0, "Ready to take off"),
    IMU_LOSS(1, "IMU lost"),
    CRITICAL_BATTERY(2, "Critically low battery"),
    BARO_LOSS(3, "Barometer lost"),
    DISARM_TILT_OVER_45DEG(4, "Tilted over 45 degrees"),
    DISARM_IMU_LOSS(5, "IMU lost, motors stopped"),
    IMU_IS_WARMING_UP(6, "IMU is warming up"),
    MULTIPLE_SENSORS_ERROR(7, "Multiple sensor errors"),
    GIMBAL_IS_NOT_READY(8, "Gimbal is not ready"),
    BEGINNER_NO_GPS(9, "Beginner mode needs GPS"),
    RED_ZONE(10, "In a no-fly zone"),
    UNKNOWN(-1, "Unknown warning");

    private final int value;
    private final String description;

    ARMWarning(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * A short English text for the state, as shown to the pilot.
     */
    public String getDescription() {
        return description;
    }

    public int getValue() {
        return value;
    }

    /**
     * The constant for a raw value from the aircraft; UNKNOWN when no constant has it.
     */
    public static ARMWarning find(int value) {
        for (ARMWarning item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return UNKNOWN;
    }
}
