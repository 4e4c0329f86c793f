package com.ixteto.common.flycontroller;

/**
 * No-fly and height-limit areas the aircraft is in or near.
 */
public enum FlyLimitAreaWarning {
    NONE(0),
    AIRPORT_VICINITY(1),
    AIRPORT_NO_FLY_ZONES(2),
    AIRPORT_HEIGHT_RESTRICTED_AREAS(3),
    AIRPORT_HEIGHT_RESTRICT_MAXHEIGHT(4),
    UNKNOWN(-1);

    private final int value;

    FlyLimitAreaWarning(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The constant for a raw value from the aircraft; UNKNOWN when no constant has it.
     */
    public static FlyLimitAreaWarning find(int value) {
        for (FlyLimitAreaWarning item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return UNKNOWN;
    }
}
