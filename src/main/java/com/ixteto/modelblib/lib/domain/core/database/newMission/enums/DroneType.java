package com.ixteto.modelblib.lib.domain.core.database.newMission.enums;

/**
 * Drone model a task is planned for.
 */
public enum DroneType {
    /**
     * Model B
     */
    MODELB(0),

    /**
     * 未知
     */
    UNKNOWN(-1);

    private int value;

    DroneType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Any code without a constant gives UNKNOWN.
     */
    public static DroneType find(int value) {
        for (DroneType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
