/*
 * Encodes a circling direction as 0 or 1, with UNKNOWN at -1; WaypointEntity uses it for both its
 * circle and fly directions.
 */
package com.ixteto.modelblib.lib.domain.core.database.newMission.enums;

public enum MissionCircleDirection {
    /**
     * 顺时针
     */
    CLOCKWISE(0),

    /**
     * 逆时针
     */
    ANTICLOCKWISE(1),

    /**
     * 未知
     */
    UNKNOWN(-1);
    private int value;

    MissionCircleDirection(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Anything other than 0 or 1 decodes to UNKNOWN, e.g. find(2).
     */
    public static MissionCircleDirection find(int value) {
        MissionCircleDirection type;
        switch (value) {
            case 0:
                type = CLOCKWISE;
                break;
            case 1:
                type = ANTICLOCKWISE;
                break;
            default:
                type = UNKNOWN;
                break;
        }
        return type;
    }
}
