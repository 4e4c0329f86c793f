/*
 * Lists the kinds of entry on the general settings screen, each with a fixed integer code. value()
 * reads a constant's code and find() turns a code back into its constant, so the two calls are
 * inverses for every declared code.
 */
package com.ixteto.modelb.view.aircraft.engine;

/**
 * @Description: 用于设置界面的初始化
 */
public enum GeneralSettingModuleType {
    /**
     * 返航点设置
     */
    HOME_POINT(0),
    /**
     * 度量单位
     */
    MEASUREMENT_UNIT(1),
    /**
     * 显示栈打开与关闭硬件解码设置
     */
    ENABLE_HARDWARE_DECODING(2),

    /**
     * 固件版本
     */
    FIRMWARE_VERSION(3),

    RESET_NOT_POPUP(4),

    /**
     * 关于
     */
    ABOUT(5),

    /**
     * 飞行器经纬度坐标打印
     */
    AIRCRAFT_COORDINATES(6),
    /**
     * 切换地图类型
     */
    SWITCH_MAP_TYPE(78),
    /**
     * 恢复出厂设置
     */
    FACTORY_RESET(100),
    /**
     * 固件更新
     */
    FIRMWARE_VERSION_CHECK(101),
    /**
     * 未知值
     */
    UNKNOWN(-1);

    /**
     * The codes are not contiguous: they run 0 to 6, then jump to 78, 100 and 101, with -1 for
     * UNKNOWN.
     */
    private final int value;

    private GeneralSettingModuleType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * Tests each constant in turn and returns the first whose code matches. Any unmatched code,
     * such as 7, gives UNKNOWN rather than null or an exception, and -1 also gives UNKNOWN through
     * the fallback. A new constant must be added to this chain or it will never be found.
     */
    public static GeneralSettingModuleType find(int value) {
        return HOME_POINT.value() == value ? HOME_POINT
                : MEASUREMENT_UNIT.value() == value ? MEASUREMENT_UNIT
                : ENABLE_HARDWARE_DECODING.value() == value ? ENABLE_HARDWARE_DECODING
                : FIRMWARE_VERSION.value() == value ? FIRMWARE_VERSION
                : RESET_NOT_POPUP.value() == value ? RESET_NOT_POPUP
                : ABOUT.value() == value ? ABOUT
                : AIRCRAFT_COORDINATES.value() == value ? AIRCRAFT_COORDINATES
                : FACTORY_RESET.value() == value ? FACTORY_RESET
                : FIRMWARE_VERSION_CHECK.value() == value ? FIRMWARE_VERSION_CHECK
                : SWITCH_MAP_TYPE.value() == value ? SWITCH_MAP_TYPE
                : UNKNOWN;

    }

}
