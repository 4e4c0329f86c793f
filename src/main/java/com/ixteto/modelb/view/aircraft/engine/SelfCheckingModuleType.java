package com.ixteto.modelb.view.aircraft.engine;

/**
 * Constants carry no explicit codes, so any code taken from ordinal shifts if they are reordered.
 */
public enum SelfCheckingModuleType {
    COMPASS,        // 指南针
    FLIGHT_MODE,    // 正常/姿态模式
    IMU,            // IMU状态
    ESC,            // 电调状态
    VISION_SENSORS, // 视觉传感器状态
    RC_MODE,        //RC工作模式
    RC_BATTERY,     //RC电池状态
    AIRCRAFT_BATTERY, //飞行器电池状态
    AB_TEM,         //电池温度
    DSP,            //dsp状态
    GIMBAL_STATUS,  //云台状态
    REMAINING_CAPACITY; //飞行剩余容量
}
