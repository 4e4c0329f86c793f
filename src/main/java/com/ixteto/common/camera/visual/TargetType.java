/*
 * Maps the visual module's integer target kinds 0 to 3 to constants and back.
 */
package com.ixteto.common.camera.visual;

/**
 * Kind of object the visual module detected.
 */
public enum TargetType {
    PERSON(0),
    CAR(1),
    BOAT(2),
    ANIMAL(3),
    UNKNOWN(-1);

    private final int value;

    TargetType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Scans every constant, so -1 and any unlisted code give UNKNOWN.
     */
    public static TargetType find(int value) {
        for (TargetType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
