package com.ixteto.common.mission.evo;

/**
 * 遥控信号丢失动作 Action when the remote controller signal is lost during a mission.
 */
public enum RemoteControlLostSignalAction {
    /** 不设置 Not set, the aircraft's own setting applies */
    INVALID(0),
    RETURN_HOME(1),
    /** 继续任务 Carry on with the mission */
    CONTINUE(2),
    UNKNOWN(-1);

    private final int value;

    RemoteControlLostSignalAction(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Unmatched values yield UNKNOWN, never null.
     */
    public static RemoteControlLostSignalAction find(int value) {
        for (RemoteControlLostSignalAction item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return UNKNOWN;
    }
}
