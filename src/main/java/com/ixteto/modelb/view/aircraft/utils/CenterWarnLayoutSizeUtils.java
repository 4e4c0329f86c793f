/*
 * Sizes a layout by passing fixed ratios (305/960 for width, 304/720 for height) to ScreenUtils
 * and truncating each result to an int.
 */
package com.ixteto.modelb.view.aircraft.utils;

import com.ixteto.modelblib.util.ScreenUtils;

public class CenterWarnLayoutSizeUtils {

    public static int getWidth() {
        float width_percent = 305 / 960.0F; //宽度占据屏幕总宽度的百分比
        return (int) ScreenUtils.getWidthByRatio(width_percent);
    }

    public static int getHeight() {
        float height_percent = 304 / 720.0F; //高度占据屏幕总高度的百分比
        return (int) ScreenUtils.getHeightByRatio(height_percent);
    }


}
