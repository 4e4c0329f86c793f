package com.ixteto.common.flycontroller;

/**
 * Which arm lights the aircraft turns on.
 */
public enum LedPilotLamp {
    ALL_OFF(0),
    FRONT_ONLY(1),
    BACK_ONLY(2),
    ALL_ON(3),
    UNKNOWN(-1);

    private final int value;

    LedPilotLamp(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The constant for a raw value from the aircraft; UNKNOWN when no constant has it.
     */
    public static LedPilotLamp find(int value) {
        for (LedPilotLamp item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return UNKNOWN;
    }
}
