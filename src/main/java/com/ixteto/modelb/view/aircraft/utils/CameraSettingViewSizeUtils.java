/*
 * Computes a width from the ratio 236/480 through ScreenUtils.getWidthByRatio and truncates the
 * float result to an int.
 */
package com.ixteto.modelb.view.aircraft.utils;

import com.ixteto.modelblib.util.ScreenUtils;

public class CameraSettingViewSizeUtils {

    public static int getWidth() {
        float cameraSettingViewRatio = 236.0F / 480.0F;
        return (int) ScreenUtils.getWidthByRatio(cameraSettingViewRatio);
    }
}
