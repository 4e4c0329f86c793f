/*
 * Pairs a mission operation type with the data type it acts on, in a mutable holder; both fields
 * start null until set.
 */
package com.ixteto.IxtetoNet2.aircraft.mission.engine;

import com.ixteto.internal.sdk.mission.evo.MissionOperateType;
import com.ixteto.internal.sdk.mission.evo.OperateDataType;

/**
 * An operation on a mission (which operation, on which mission data).
 */
public class MissionOperateInfoInternal {
    private MissionOperateType operateType;
    /**
     * No check ties param1 to operateType, so any pairing can be stored.
     */
    private OperateDataType param1;

    public MissionOperateType getOperateType() {
        return operateType;
    }

    public void setOperateType(MissionOperateType operateType) {
        this.operateType = operateType;
    }

    public OperateDataType getParam1() {
        return param1;
    }

    public void setParam1(OperateDataType param1) {
        this.param1 = param1;
    }
}
