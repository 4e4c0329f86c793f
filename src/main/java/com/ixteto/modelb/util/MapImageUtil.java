package com.ixteto.modelb.util;

import com.ixteto.modelblib.util.ScreenUtils;

/**
 * Sizes for the images drawn on the mission maps.
 */
public class MapImageUtil {

    /**
     * Density-independent pixels to pixels on this screen.
     */
    public static int dip2px(float dp) {
        return ScreenUtils.dip2px(dp);
    }
}
