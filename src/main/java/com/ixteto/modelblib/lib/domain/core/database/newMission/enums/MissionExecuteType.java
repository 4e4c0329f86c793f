/*
 * Tracks a mission's execution stage with codes that rise from INITIALIZED (0) to RECOVERING (6),
 * plus UNKNOWN at -1. getValue gives a constant's code, and find maps a code back to its constant.
 */
package com.ixteto.modelblib.lib.domain.core.database.newMission.enums;

public enum MissionExecuteType {
    /**
     * 初始状态
     */
    INITIALIZED(0),

    /**
     * 准备上传
     */
    READY_TO_UPLOAD(1),

    /**
     * 上传中
     */
    UPLOADING(2),

    /**
     * 准备执行
     */
    READY_TO_EXECUTE(3),

    /**
     * 执行中
     */
    EXECUTING(4),

    /**
     * 暂停中
     */
    PAUSING(5),

    /**
     * 恢复中
     */
    RECOVERING(6),

    /**
     * 未知
     */
    UNKNOWN(-1);
    private int value;

    MissionExecuteType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Unlike find in the other enums, this one is an instance method, so it must be called on some
     * constant, e.g. INITIALIZED.find(4). The receiver doesn't affect the result, which here is
     * EXECUTING, and codes outside 0–6 give UNKNOWN.
     */
    public MissionExecuteType find(int value)
    {
        MissionExecuteType type;
        switch (value) {
            case 0:
                type = INITIALIZED;
                break;
            case 1:
                type = READY_TO_UPLOAD;
                break;
            case 2:
                type = UPLOADING;
                break;
            case 3:
                type = READY_TO_EXECUTE;
                break;
            case 4:
                type = EXECUTING;
                break;
            case 5:
                type = PAUSING;
                break;
            case 6:
                type = RECOVERING;
                break;
            default:
                type = UNKNOWN;
                break;
        }

        return type;
    }
}
