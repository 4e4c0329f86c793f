package com.ixteto.common.flycontroller;

/**
 * Main positioning state of the flight controller (the main fly mode in the status packet).
 */
public enum MainFlyState {
    ATTITUDE(0),
    GPS(1),
    IOC(2),
    STAR_POINT(3),
    UNKNOWN(-1);

    private final int value;

    MainFlyState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The constant for a raw value from the aircraft; UNKNOWN when no constant has it.
     */
    public static MainFlyState find(int value) {
        for (MainFlyState item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return UNKNOWN;
    }
}
