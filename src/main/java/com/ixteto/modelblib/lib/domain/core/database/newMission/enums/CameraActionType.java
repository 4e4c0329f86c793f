package com.ixteto.modelblib.lib.domain.core.database.newMission.enums;

/**
 * Camera action of a waypoint or wayline. The value is the stored code and also the position in
 * the camera action spinner (setting_camera_action_array).
 */
public enum CameraActionType {
    /**
     * 无动作
     */
    NONE(0),

    /**
     * 拍照
     */
    TAKE_PHOTO(1),

    /**
     * 定时拍照
     */
    TIMELAPSE(2),

    /**
     * 定距拍照
     */
    DISTANCE(3),

    /**
     * 录像
     */
    RECORD(4),

    /**
     * 未知
     */
    UNKNOWN(-1);

    private int value;

    CameraActionType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Code (or spinner position) to constant; any other code gives UNKNOWN.
     */
    public static CameraActionType find(int value) {
        for (CameraActionType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
