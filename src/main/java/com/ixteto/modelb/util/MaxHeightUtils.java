package com.ixteto.modelb.util;

/**
 * Upper bound of the flight altitude that the mission planner offers, in metres.
 */
public class MaxHeightUtils {
    /**
     * The highest altitude limit the flight controller accepts (the altitude limit setting runs
     * up to 800 m). Before a mission flies, the mission screen checks it against the limit the
     * aircraft has now.
     */
    private static final int MAX_HEIGHT = 800;

    public static int getMaxHeight() {
        return MAX_HEIGHT;
    }
}
