/*
 * Scales the real screen width by 460/1920 to size a popup. For example, 1920 px gives 460 and
 * 2560 px gives 613, with the fraction truncated.
 */
package com.ixteto.modelb.view.modelchoice.utils;

import com.ixteto.modelblib.util.ScreenUtils;

/**
 * 智能飞行界面计算布局宽高的类
 */

public class IntelligentFlightScreenUtils {

    /**
     * 智能飞行界面的宽度为屏幕宽度的24%
     *
     * @return 弹窗宽度
     */
    public static int getPopuWindowWidth() {
        return (int) (ScreenUtils.getScreenRealWidth() * 460.0f / 1920.0f);
    }
}
