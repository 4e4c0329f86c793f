/*
 * Gives a square size: width and height are both ScreenUtils.getHeightByRatio(323/540), truncated
 * to an int.
 */
package com.ixteto.modelb.view.aircraft.utils;

import com.ixteto.modelblib.util.ScreenUtils;

/**
 * @Dec 主要处理云台调档视图的大小
 */
public class GimbalAngleAdjustViewSizeUtils {

    public static int getWidth() {
        return getHeight();
    }

    public static int getHeight() {
        float scacle = 323.0f / 540.0f;
        return (int) ScreenUtils.getHeightByRatio(scacle);
    }
}
