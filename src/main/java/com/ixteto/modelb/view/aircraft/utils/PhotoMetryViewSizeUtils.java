/*
 * Sizes a square view at 189/1920 of the screen width via ScreenUtils, so its height always equals
 * its width.
 */
package com.ixteto.modelb.view.aircraft.utils;

import com.ixteto.modelblib.util.ScreenUtils;

public class PhotoMetryViewSizeUtils {

    public static int getWidth() {
        //设计图中宽度占屏幕宽度的比例
        float ratio = 189/1920.00f;
        return (int)ScreenUtils.getWidthByRatio(ratio);
    }

    public static int getHeight() {
        return getWidth();
    }

}
