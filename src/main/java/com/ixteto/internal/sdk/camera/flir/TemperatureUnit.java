package com.ixteto.internal.sdk.camera.flir;

/**
 * Unit of the FLIR camera's temperature readings, by its protocol code.
 */
public enum TemperatureUnit {
    CELSIUS(0),
    FAHRENHEIT(1),
    UNKNOWN(-1);

    private final int value;

    TemperatureUnit(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    public static TemperatureUnit find(int value) {
        for (TemperatureUnit unit : values()) {
            if (unit.value == value) {
                return unit;
            }
        }
        return UNKNOWN;
    }
}
