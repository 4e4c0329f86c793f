package com.ixteto.internal.sdk.camera.flir;

/**
 * Sky condition that the FLIR radiometry corrects for, by its protocol code.
 */
public enum FLIRSkyCondition {
    CLEAR(0),
    SCATTERED(1),
    CLOUDY(2),
    UNKNOWN(-1);

    private final int value;

    FLIRSkyCondition(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    public static FLIRSkyCondition find(int value) {
        for (FLIRSkyCondition condition : values()) {
            if (condition.value == value) {
                return condition;
            }
        }
        return UNKNOWN;
    }
}
