/*
 * Scales layout sizes from a reference design to the device screen: each getter takes the real
 * screen width or height from ScreenUtils, multiplies it by a fixed design size over 1920 for
 * widths or 1080 for heights, and truncates to int. Getters recompute on every call, so they
 * follow the current screen size, while the public constants are fixed once at class load.
 */
package com.ixteto.modelb.view.camera.utils;

import com.ixteto.modelblib.util.ScreenUtils;

public class AutoSettingLayoutSizeUtils {

    public static int getScreenWidth() {
        return ScreenUtils.getScreenRealWidth();
    }

    public static int getScreenHeight() {
        return ScreenUtils.getScreenRealHeight();
    }

    public static int getWidgetWidth() {
        // On a 1280-pixel-wide screen: 1280 × 230.5 / 1920 = 153.67, cast to 153; the float
        // literal keeps the division from truncating early.
        return (int) (getScreenWidth() * 230.5F / 1920);
    }

    public static int getHeaderHeight() {
        return (int) (getScreenHeight() * 110.0F / 1080);
    }

    public static int getHeight() {
        return (int) (getScreenHeight() * 126.0F / 1080);
    }

    public static int getHeaderMoreInfoHeight() {
        return (int) (getScreenHeight() * 98.0F / 1080);
    }

    public static int getModeParameterViewHeight() {
        return (int) (getScreenHeight() * 148.0F / 1080);
    }

    public static int getModesViewWidth() {
        return (int) (getScreenWidth() * 1459.0F / 1920);
    }

    public static int getModesViewItemWidth() {
        // The denominator 11520 is six times 1920, so this is 245/1920 of the width; a 1920-pixel
        // screen gives 245.
        return (int) (getScreenWidth() * 1470.0F / 11520);
    }

    public static int getModesViewItemSelectedBgHeight() {
        return (int) (getScreenHeight() * 15.0F / 1080);
    }

    public static int getHeaderMoreInfoItemWidth() {
        return (int) (getScreenWidth() * 320.0F / 1920);
    }

    public static int getThirdSettingBackMarginRight() {
        return (int) (getScreenWidth() * 36.3F / 1920);
    }

    public static int getThirdSettingBackMarginBottom() {
        return (int) (getScreenWidth() * 18.0F / 1920);
    }

    public static int getThirdSettingBackWidth() {
        return (int) (getScreenWidth() * 158.0F / 1920);
    }

    public static int getThirdSettingBackHeight() {
        return (int) (getScreenHeight() * 80.0F / 1080);
    }

    public static int getModeParameterHeight() {
        return (int) (getScreenHeight() * 249.0F / 1080);
    }

    public static int getRlDistanceConnectedWidth() {
        // Uses the larger screen side, so the result is the same in portrait and landscape; a
        // 1080×1920 screen gives 1920 × 260 / 1920 = 260.
        return (int) (Math.max(getScreenWidth(), getScreenHeight()) * 260.0f / 1920);
    }

    public static int getRlSpeedConnectedWidth() {
        return (int) (Math.max(getScreenWidth(), getScreenHeight()) * 266.0f / 1920);
    }

    public static int getRlAltitudeConnectedWidth() {
        return (int) (Math.max(getScreenWidth(), getScreenHeight()) * 226.0f / 1920);
    }

    public static int getRlBatteryConnectedWidth() {
        return (int) (Math.max(getScreenWidth(), getScreenHeight()) * 226.0f / 1920);
    }

    public static int getRlSpeedDisConnectedWidth() {
        return (int) (Math.max(getScreenWidth(), getScreenHeight()) * 206.0f / 1920);
    }

    public static int getRlAltitudeDisConnectedWidth() {
        return (int) (Math.max(getScreenWidth(), getScreenHeight()) * 196.0f / 1920);
    }

    public static int getRlDistanceDisConnectedWidth() {
        return (int) (Math.max(getScreenWidth(), getScreenHeight()) * 204.0f / 1920);
    }

    public static int getRlBatteryDisConnectedWidth() {
        return (int) (Math.max(getScreenWidth(), getScreenHeight()) * 218.0f / 1920);
    }


    /**
     * These constants are computed once when the class is initialised, from the screen width at
     * that moment; they do not follow later size or orientation changes.
     */
    public static final int IV_TV_WIDTH = getScreenWidth()/4;
    public static final int HORIZONTAL_TV2_WIDTH = (int) (getScreenWidth() / 3.5f);
    public static final int MEDIUM_WIDTH_TV_WIDTH = (int) (getScreenWidth() / 4f);
    public static final int MAX_WIDTH_TV_WIDTH = (int) (getScreenWidth() / 3.5f);
    public static final int MIN_WIDTH_TV_WIDTH = (int) (getScreenWidth() / 6f);
    /**
     * Relies on MIN_WIDTH_TV_WIDTH, which its earlier declaration initialises first. On a
     * 1920-pixel screen: 1920 / 6 = 320, so 960 − 80 = 880.
     */
    public static final int BLANK_MARGIN =  getScreenWidth() / 2 - MIN_WIDTH_TV_WIDTH / 4;

    public static int getMargin() {
        return (int) (getScreenWidth() * 10.0F / 1920);
    }

    public static int getCameraParaTriangleMargin() {
        return (int) (getScreenHeight() * 12.0F / 1080);
    }
}
