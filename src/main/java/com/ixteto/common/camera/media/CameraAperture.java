package com.ixteto.common.camera.media;

/**
 * Aperture (f-number). The value is the f-number as String.valueOf(double) writes it, e.g.
 * "2.8" or "11.0".
 */
public enum CameraAperture {
    F_2p8("2.8"),
    F_3p2("3.2"),
    F_3p5("3.5"),
    F_4p0("4.0"),
    F_4p5("4.5"),
    F_5p0("5.0"),
    F_5p6("5.6"),
    F_6p3("6.3"),
    F_7p1("7.1"),
    F_8p0("8.0"),
    F_9p0("9.0"),
    F_10p0("10.0"),
    F_11p0("11.0"),
    UNKNOWN("");

    private final String value;

    CameraAperture(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    /** The f-number, e.g. 2.8; NaN for UNKNOWN. */
    public double fNumber() {
        return this == UNKNOWN ? Double.NaN : Double.parseDouble(value);
    }

    public static CameraAperture find(String value) {
        for (CameraAperture a : values()) {
            if (a != UNKNOWN && a.value.equals(value)) {
                return a;
            }
        }
        return UNKNOWN;
    }
}
