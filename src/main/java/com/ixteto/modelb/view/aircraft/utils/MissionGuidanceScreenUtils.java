/*
 * Scales a 1150×800 design window to the real screen; for example, 2560×1440 gives 1533×1066 after
 * truncation.
 */
package com.ixteto.modelb.view.aircraft.utils;

import com.ixteto.modelblib.util.ScreenUtils;

public class MissionGuidanceScreenUtils {

    public static int getGuidanceWindowWidth(){
        return (int) (1150 * (float)ScreenUtils.getScreenRealWidth() /1920);
    }

    public static int getGuidanceWindowHeight(){
        return (int) (800 * (float)ScreenUtils.getScreenRealHeight() /1080);
    }

}
