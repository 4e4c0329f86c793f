/*
 * Maps a distance reading to one of six levels, each holding a fixed float value; find picks the
 * level by range, and only a reading of exactly 65534 selects LEVEL_LIGHT_WEAK.
 */
package com.ixteto.modelb.view.aircraft.widget.visual;

public enum AvoidanceRadarValueLevel {
    LEVEL0(2000),
    LEVEL1(1500),
    LEVEL2(600),
    LEVEL3(300),
    LEVEL4(10),
    LEVEL_LIGHT_WEAK(2005);

    private final float value;

    AvoidanceRadarValueLevel(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }

    /**
     * For example, 450 gives LEVEL3 and 1500 gives LEVEL1; zero, negatives and anything above 1500
     * other than 65534 give LEVEL0.
     */
    public static AvoidanceRadarValueLevel find(float value) {
        return value > 0 && value < 300 ? LEVEL4 :
                value >= 300 && value < 600 ? LEVEL3 :
                        value >= 600 && value < 1000 ? LEVEL2 :
                                value >= 1000 && value <= 1500 ? LEVEL1 :
                                        value == 65534 ? LEVEL_LIGHT_WEAK : LEVEL0;

    }
}
