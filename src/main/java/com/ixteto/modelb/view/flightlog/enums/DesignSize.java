/*
 * Holds design reference sizes as width/height pairs, for example 2560×1440 or 1280×720. Each
 * constant's value equals the number in its name.
 */
package com.ixteto.modelb.view.flightlog.enums;

/**
 * description 适配界面, 设计界面尺寸
 */

@SuppressWarnings("unused")
public final class DesignSize {

    /**
     * Private so the class is used only for its constants.
     */
    private DesignSize(){}

    /** 基准宽度 */
    public static final int WIDTH2560 = 2560;

    /** 基准高度 */
    public static final int HEIGHT1440 = 1440;

    /** 基准宽度 */
    public static final int WIDTH2048 = 2048;

    /** 基准高度 */
    public static final int HEIGHT1536 = 1536;


    /** 基准宽度 */
    public static final int WIDTH1920 = 1920;
    /** 基准高度 */
    public static final int HEIGHT1080 = 1080;


    /** 基准宽度 */
    public static final int WIDTH2200 = 2200;
    /** 基准高度 */
    public static final int HEIGHT1240 = 1240;

    /** 基准宽度 */
    public static final int WIDTH1335 = 1335;
    /** 基准高度 */
    public static final int HEIGHT750  = 750;

    /** 基准宽度 */
    public static final int WIDTH1280 = 1280;
    /** 基准高度 */
    public static final int HEIGHT720 = 720;
}
