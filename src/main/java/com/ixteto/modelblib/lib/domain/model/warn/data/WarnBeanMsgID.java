package com.ixteto.modelblib.lib.domain.model.warn.data;

/**
 * WarnBeanMsgID define
 */
public class WarnBeanMsgID {
    /**
     * 1飞行准备就绪idle
     */
    public static final int WARN_SAFE_TO_FLY = 1;

    /**
     * 2遥控脱机；时序——20
     */
    public static final int WARN_DEVICE_DISCONNECTED = 2;

    /**
     * 3遥控失联，返航；时序——30
     */
    public static final int WARN_RC_LOST = 3;

    /**
     * 4电池连接异常；时序——40
     */
    public static final int WARN_BATTERY_UNKNOWN = 4;

    /**
     * 25电池电压偏差过大，建议充电平衡
     */
    public static final int WARN_BATTERY_WIDE_VOLTAGE_DIFFERENCE = 25;
    /**
    * 5飞机预热开始 完成时序——60
    */
    public static final int WARN_WARMING_UP = 5;

    /**
     * 6IMU需校准；时序——70
     */
    public static final int WARN_COMPASS_ABNORMAL = 6;

    /**
     * 7罗盘未校准；时序——80
     */
    public static final int WARN_COMPASS_CALIBRATING = 7;

    /**
     * 8罗盘受到干扰；时序——80
     */
    public static final int WARN_COMPASS_INTERFERENCE = 8;

    /**
     * 9电池需降温；时序——变量需要修改;
     */
    public static final int WARN_BATTERY_OVERHEATED = 9;

    /**
     * 10电池需加热;时序——变量需要修改
     */
    public static final int WARN_BATTERY_LOW_TEMPERATURE = 10;
    /**
     * 26电池温度过低,电池自动加热
     */
    public static final int WARN_BATTERY_TOO_LOW_TEMPERATURE = 26;
    /**
     * 11电池电量阻断事件；时序——100;
     */
    public static final int WARN_BATTERY_CRITICAL = 11;

    /**
     * 12电池电量偏低；时序——110
     */
    public static final int WARN_BATTERY_LOW = 12;

    /**
     * 13遥控电量偏低
     */
    public static final int WARN_RC_BATTERY_LOW = 13;

    /**
     * 14遥控信号受干扰；（没有时序）
     */
    public static final int WARN_RC_DSP_SIGNAL_WEAK = 14;
    /**
     * 15XB015 云台异常；（没有时序）
     */
    public static final int WARN_GIMBAL_ABNORMAL = 15;

    /**
     * 16自检报警
     */
    public static final int WARN_SELF_CHECKING    = 16;

    /**
     * 17Fly State ATTI
     */
    public static final int WARN_FLY_STATE_ATTI   = 17;
    /**
     * 18云台校准失败
     * （中云台未校准，重新校准试试吧）
     */
    public static final int WARN_GIMBAL_CALIBRATION_FAIL   = 18;

    /**
     * 19可能会出现视觉偏差（改变云台话术）
     */
    public static final int WARN_GIMBAL_VISUAL_WARN = 19;

    /**
     * 20定位信号不良-待机：
     */
    public static final int WARN_HOME_POINT_LOCATION_NOT_GOOD = 20;
    /**
     * 30定位信号不良-起飞：
     */
    public static final int WARN_HOME_POINT_LOCATION_NOT_GOOD_WHEN_TAKEOFF = 30;

    /**
     * 21靠近机场
     */
    public static final int WARN_AIRPORT_AROUND = 21;

    /**
     * 22低空限制
     */
    public static final int WARN_AIRPORT_HEIGHT_RESTRICT_AREA = 22;

    /**
     * 23限制高度
     */
    public static final int WARN_AIRPORT_HEIGHT_RESTRICT_MAXHEIGHT = 23;

    /**
     * 24限飞区
     */
    public static final int WARN_AIRPORT_NO_FLYING = 24;
    /**
     * 27前视异常
     */
    public static final int WARN_VISUAL_FONT_MODEL_EXCEPTION = 27;

    /**
     * 28下视异常
     */
    public static final int WARN_VISUAL_BELOW_MODEL_EXCEPTION = 28;

    /**
     * 29前视和下视都异常
     */
    public static final int WARN_VISUAL_FONT_AND_BELOW_MODEL_EXCEPTION = 29;
}
