/*
 * Lists the camera's shutter speeds as its own text, fastest first from 1/8000 s to 8 s, and maps
 * that text back to a constant. Lookup matches the exact spelling only, so a bare number is always
 * a fraction's denominator and only an "s" suffix marks seconds.
 */
package com.ixteto.common.camera.media;

/**
 * Shutter speed. The value is the camera's text: the denominator for fractions ("500" is 1/500 s)
 * and the seconds followed by "s" for whole and long exposures ("2s").
 */
public enum ShutterSpeed {
    /**
     * values() returns the constants in this order, fastest to slowest.
     */
    ShutterSpeed_1_8000("8000"),
    ShutterSpeed_1_6400("6400"),
    ShutterSpeed_1_5000("5000"),
    ShutterSpeed_1_4000("4000"),
    ShutterSpeed_1_3200("3200"),
    ShutterSpeed_1_2500("2500"),
    ShutterSpeed_1_2000("2000"),
    ShutterSpeed_1_1600("1600"),
    ShutterSpeed_1_1250("1250"),
    ShutterSpeed_1_1000("1000"),
    ShutterSpeed_1_800("800"),
    ShutterSpeed_1_640("640"),
    ShutterSpeed_1_500("500"),
    ShutterSpeed_1_400("400"),
    ShutterSpeed_1_320("320"),
    ShutterSpeed_1_240("240"),
    ShutterSpeed_1_200("200"),
    ShutterSpeed_1_160("160"),
    ShutterSpeed_1_120("120"),
    ShutterSpeed_1_100("100"),
    ShutterSpeed_1_80("80"),
    ShutterSpeed_1_60("60"),
    ShutterSpeed_1_50("50"),
    ShutterSpeed_1_40("40"),
    ShutterSpeed_1_30("30"),
    ShutterSpeed_1_25("25"),
    ShutterSpeed_1_20("20"),
    ShutterSpeed_1_15("15"),
    /**
     * Denominators keep the camera's decimal text: "12.5" is 1/12.5 s, and find needs that exact
     * spelling, so "12.50" gives UNKNOWN.
     */
    ShutterSpeed_1_12p5("12.5"),
    ShutterSpeed_1_10("10"),
    ShutterSpeed_1_8("8"),
    ShutterSpeed_1_6p25("6.25"),
    ShutterSpeed_1_5("5"),
    ShutterSpeed_1_4("4"),
    ShutterSpeed_1_3("3"),
    ShutterSpeed_1_2p5("2.5"),
    /**
     * "2" here is 1/2 s, while "2s" below is two seconds; only the suffix tells them apart.
     */
    ShutterSpeed_1_2("2"),
    ShutterSpeed_1_1p67("1.67"),
    ShutterSpeed_1_1p25("1.25"),
    /**
     * From here the text is seconds ending in "s"; no constant has a bare "1", so find("1") gives
     * UNKNOWN.
     */
    ShutterSpeed_1s("1s"),
    ShutterSpeed_1p3s("1.3s"),
    ShutterSpeed_1p6s("1.6s"),
    ShutterSpeed_2s("2s"),
    ShutterSpeed_2p5s("2.5s"),
    ShutterSpeed_3s("3s"),
    ShutterSpeed_3p2s("3.2s"),
    ShutterSpeed_4s("4s"),
    ShutterSpeed_5s("5s"),
    ShutterSpeed_6s("6s"),
    ShutterSpeed_8s("8s"),
    UNKNOWN("N/A");

    private final String value;

    ShutterSpeed(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * UNKNOWN is skipped in the scan, so "N/A" reaches UNKNOWN only through the fallback; null
     * never matches because equals is called on the constant's text.
     */
    public static ShutterSpeed find(String value) {
        for (ShutterSpeed speed : values()) {
            if (speed != UNKNOWN && speed.value.equals(value)) {
                return speed;
            }
        }
        return UNKNOWN;
    }
}
