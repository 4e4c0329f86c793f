package com.ixteto.modelb.view.aircraft.engine;

/**
 * @Description: 用于设置界面的初始化
 */
public enum SettingModuleType {
    /**
     * 飞行器状态数据
     */
    AircraftStatus,
    /**
     * 飞控设置
     */
    FlightController,
    /**
     * 视觉导航
     */
    VisualNavigation,
    /**
     * 遥控器
     */
    RemoteController,
    /**
     * 图传
     */
    DSP,
    /**
     * 飞行器电池
     */
    AircraftBattery,
    /**
     * 云台
     */
    Gimbal,
    /**
     * 通用设置
     */
    General;
}
