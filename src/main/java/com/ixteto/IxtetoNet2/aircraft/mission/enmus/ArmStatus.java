package com.ixteto.IxtetoNet2.aircraft.mission.enmus;

/**
 * 锁桨状态 Argument of MAV_CMD_COMPONENT_ARM_DISARM: 1 arms (unlocks) the motors, 0 disarms them.
 */
public enum ArmStatus {
    DISARM(0),
    ARM(1);

    private final int value;

    ArmStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
