package com.ixteto.internal.sdk.mission.evo;

/**
 * 任务操作类型 Operation asked of a mission on the aircraft.
 */
public enum MissionOperateType {
    REQUEST_START_TASK(1),
    REQUEST_PAUSE_TASK(2),
    REQUEST_CONTINUE_TASK(3),
    REQUEST_STOP_TASK(4);

    private final int value;

    MissionOperateType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
