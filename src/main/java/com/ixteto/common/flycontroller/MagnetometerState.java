package com.ixteto.common.flycontroller;

/**
 * Magnetometer health reported with the arm warning.
 */
public enum MagnetometerState {
    CORRECT(0, "Compass normal"),
    INTERFERENCE_WARN_FIRST(1, "Compass interference"),
    INTERFERENCE_WARN_SECOND(2, "Strong compass interference"),
    UNKNOWN(-1, "Compass state unknown");

    private final int value;
    private final String description;

    MagnetometerState(int value, String description) {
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
    public static MagnetometerState find(int value) {
        for (MagnetometerState item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return UNKNOWN;
    }
}
