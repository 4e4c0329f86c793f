package com.ixteto.common.camera.media;

/**
 * White balance preset; value20 is the camera's HTTP protocol Mode code, which the setting lists
 * also use. CUSTOM takes its colour temperature from WhiteBalance.
 */
public enum WhiteBalanceType {
    AUTO("0"),
    SUNNY("1"),
    CLOUDY("2"),
    INCANDESCENT("3"),
    FLUOROMETER("4"),
    CUSTOM("5"),
    UNKNOWN("-1");

    private final String value20;

    WhiteBalanceType(String value20) {
        this.value20 = value20;
    }

    public String value20() {
        return value20;
    }

    public static WhiteBalanceType find(String value20) {
        for (WhiteBalanceType type : values()) {
            if (type.value20.equals(value20)) {
                return type;
            }
        }
        return UNKNOWN;
    }

    public static WhiteBalanceType find(int value) {
        return find(String.valueOf(value));
    }
}
