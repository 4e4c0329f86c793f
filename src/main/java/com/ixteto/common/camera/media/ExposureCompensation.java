package com.ixteto.common.camera.media;

/**
 * Exposure compensation in thirds of a stop. getValue is the text the setting lists show and
 * send back, getValue20 the number as the camera's HTTP protocol carries it (as
 * String.valueOf(double) writes it).
 */
public enum ExposureCompensation {
    NEGATIVE_3p0("-3.0", "-3.0"),
    NEGATIVE_2p7("-2.7", "-2.7"),
    NEGATIVE_2p3("-2.3", "-2.3"),
    NEGATIVE_2p0("-2.0", "-2.0"),
    NEGATIVE_1p7("-1.7", "-1.7"),
    NEGATIVE_1p3("-1.3", "-1.3"),
    NEGATIVE_1p0("-1.0", "-1.0"),
    NEGATIVE_0p7("-0.7", "-0.7"),
    NEGATIVE_0p3("-0.3", "-0.3"),
    POSITIVE_0("0", "0.0"),
    POSITIVE_0p3("+0.3", "0.3"),
    POSITIVE_0p7("+0.7", "0.7"),
    POSITIVE_1p0("+1.0", "1.0"),
    POSITIVE_1p3("+1.3", "1.3"),
    POSITIVE_1p7("+1.7", "1.7"),
    POSITIVE_2p0("+2.0", "2.0"),
    POSITIVE_2p3("+2.3", "2.3"),
    POSITIVE_2p7("+2.7", "2.7"),
    POSITIVE_3p0("+3.0", "3.0"),
    UNKNOWN("N/A", "N/A");

    private final String value;
    private final String value20;

    ExposureCompensation(String value, String value20) {
        this.value = value;
        this.value20 = value20;
    }

    public String getValue() {
        return value;
    }

    public String getValue20() {
        return value20;
    }

    /**
     * Matches either text form; failing that, a number within a twentieth of a stop of a step
     * (e.g. "0.33"). Anything else gives UNKNOWN.
     */
    public static ExposureCompensation find(String value) {
        if (value == null) {
            return UNKNOWN;
        }
        for (ExposureCompensation ev : values()) {
            if (ev.value.equals(value) || ev.value20.equals(value)) {
                return ev;
            }
        }
        double number;
        try {
            number = Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return UNKNOWN;
        }
        for (ExposureCompensation ev : values()) {
            if (ev != UNKNOWN && Math.abs(Double.parseDouble(ev.value20) - number) < 0.05) {
                return ev;
            }
        }
        return UNKNOWN;
    }
}
