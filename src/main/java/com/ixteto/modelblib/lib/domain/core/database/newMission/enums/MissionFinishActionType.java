/*
 * Chooses what happens when a mission ends, encoded as 0 or 1, with UNKNOWN at -1.
 */
package com.ixteto.modelblib.lib.domain.core.database.newMission.enums;

public enum MissionFinishActionType {
    /**
     * 自动返航
     */
    GO_HOME(0),

    /**
     * 定点悬停
     */
    HOVER(1),


    /**
     * 未知
     */
    UNKNOWN(-1);
    private int value;

    MissionFinishActionType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Codes other than 0 and 1, e.g. 2, decode to UNKNOWN; HOVER here is a different constant from
     * MissionActionType.HOVER despite the shared name.
     */
    public static MissionFinishActionType find(int value) {
        MissionFinishActionType type;
        switch (value) {
            case 0:
                type = GO_HOME;
                break;
            case 1:
                type = HOVER;
                break;
            default:
                type = UNKNOWN;
                break;
        }
        return type;
    }
}
