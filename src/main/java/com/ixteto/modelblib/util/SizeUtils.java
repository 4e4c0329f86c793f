package com.ixteto.modelblib.util;

/**
 * Size conversion: dp to pixels of this screen.
 */
public class SizeUtils {

    public static int dp2px(float dp) {
        return ScreenUtils.dip2px(dp);
    }
}
