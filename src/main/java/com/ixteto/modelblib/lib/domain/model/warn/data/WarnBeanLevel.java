/*
 * Integer level constants for warnings, running from 10 to 150 in steps of ten, with half-step
 * values 55, 75, 95 and 125 between neighbouring tens.
 */
package com.ixteto.modelblib.lib.domain.model.warn.data;

public class WarnBeanLevel {

    /**
     * Levels 10 to 40 carry no label, and each sits ten apart from the next.
     */
    public static final int LEVEL_ONE = 10;
    public static final int LEVEL_TWO = 20;
    public static final int LEVEL_THREE = 30;
    public static final int LEVEL_FOUR = 40;

    /** 电池低温 */
    public static final int LEVEL_FIVE = 50;
    /** 飞控告警 */
    public static final int LEVEL_FIVE_FIVE = 55;
    /** /自检告警 */
    public static final int LEVEL_SIX = 60;
    /** 云台告警 */
    public static final int LEVEL_SEVEN = 70;
    /** 遥控信号弱 */
    public static final int LEVEL_SEVEN_FIVE = 75;
    /** 电池过热 */
    public static final int LEVEL_EIGHT = 80;
    /** 电池温度过低 */
    public static final int LEVEL_NINE = 90;
    /** 电池电量阻断事件 */
    public static final int LEVEL_NINE_FIVE = 95;
    /**
     * Levels 100, 110, 120 and 125 carry no label; 125 falls between LEVEL_TWELVE and
     * LEVEL_THIRTEEN.
     */
    public static final int LEVEL_TEN = 100;
    public static final int LEVEL_ELEVEN = 110;
    public static final int LEVEL_TWELVE = 120;
    public static final int LEVEL_TWELVE_FIVE = 125;

    /** 降落降低飞行高度 */
    public static final int LEVEL_THIRTEEN = 130;
    /** 触发返航 */
    public static final int LEVEL_FOURTEEN = 140;
    /** 降落被阻断 */
    public static final int LEVEL_FIFTEEN = 150;

}
