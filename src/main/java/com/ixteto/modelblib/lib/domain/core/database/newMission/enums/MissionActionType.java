/*
 * Lists what happens at a waypoint, each with an integer code that find maps back to its constant.
 */
package com.ixteto.modelblib.lib.domain.core.database.newMission.enums;

public enum MissionActionType {
    /**
     * 飞过此点
     */
    FLY_OVER(0),

    /**
     * 环绕飞行
     */
    CIRCLE(1),

    /**
     * 悬停等待
     */
    HOVER(2),


    /**
     * 未知
     */
    UNKNOWN(-1);
    private int value;

    MissionActionType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * 0, 1 and 2 decode to FLY_OVER, CIRCLE and HOVER; any other code, e.g. 3, falls through to
     * UNKNOWN, so the result is never null.
     */
    public static MissionActionType find(int value) {
        MissionActionType type;
        switch (value) {
            case 0:
                type = FLY_OVER;
                break;
            case 1:
                type = CIRCLE;
                break;
            case 2:
                type = HOVER;
                break;
            default:
                type = UNKNOWN;
                break;
        }

        return type;
    }
}
