package com.ixteto.modelblib.lib.domain.core.database.newMission.enums;

/**
 * Heading of the drone along a wayline. The value is the stored code and the position in the
 * drone heading spinner (drone_heading_control_array).
 */
public enum DroneHeadingControl {
    /**
     * 沿航线方向
     */
    FOLLOW_WAYLINE_DIRECTION(0),

    /**
     * 保持起始朝向
     */
    KEEP_ORIGIN_DIRECTION(1),

    /**
     * 手动控制
     */
    MANUAL_CONTROL(2),

    /**
     * 未知
     */
    UNKNOWN(-1);

    private int value;

    DroneHeadingControl(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Code (or spinner position) to constant; any other code gives UNKNOWN.
     */
    public static DroneHeadingControl find(int value) {
        for (DroneHeadingControl type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
