/*
 * Mission execution states keyed by integer codes that are not in declaration order, so ordinal()
 * cannot stand in for value.
 */
package com.ixteto.common.mission;

public enum MissionExecuteState {

    PREPARE(3),
    RUNNING(1),
    PAUSE(0),
    COMPLETED(2),

    /** 任务取消*/
    CANCEL(4),
    UNKNOWN(-1);

    int value;

    MissionExecuteState(int v) {
        this.value = v;
    }

    /**
     * Codes outside 0–4 map to UNKNOWN. For example, 3 returns PREPARE and 5 returns UNKNOWN.
     */
    public static MissionExecuteState find(int value) {
        return PREPARE.value == value ? PREPARE
                : RUNNING.value == value ? RUNNING
                : PAUSE.value == value ? PAUSE
                : COMPLETED.value == value ? COMPLETED
                : CANCEL.value == value ? CANCEL
                : UNKNOWN;
    }
}
