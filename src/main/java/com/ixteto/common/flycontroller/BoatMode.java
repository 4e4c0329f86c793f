package com.ixteto.common.flycontroller;

/**
 * Water mode of the aircraft: NORMAL, or TAKEOFF for taking off from and landing on water.
 */
public enum BoatMode {
    NORMAL(0),
    TAKEOFF(1),
    UNKNOWN(-1);

    private final int value;

    BoatMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The constant for a raw value from the aircraft; UNKNOWN when no constant has it.
     */
    public static BoatMode find(int value) {
        for (BoatMode item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return UNKNOWN;
    }
}
