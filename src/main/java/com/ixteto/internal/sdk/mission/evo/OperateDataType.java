package com.ixteto.internal.sdk.mission.evo;

/**
 * 操作对象 Which mission data an operation applies to.
 */
public enum OperateDataType {
    WAYPOINT(1);

    private final int value;

    OperateDataType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
