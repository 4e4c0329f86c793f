/*
 * Maps the mission kinds to fixed integer codes and back, so a stored or received code can be
 * turned into a constant.
 */
package com.ixteto.modelblib.lib.domain.core.database.newMission.enums;

public enum MissionType {
    /**
     * 航点
     */
    MISSION_TYPE_WAYPOINT(0),
    /**
     * 建图-矩形
     */
    MISSION_TYPE_MAPPING_RECTANGLE(1),
    /**
     * 建图-多边形
     */
    MISSION_TYPE_MAPPING_POLYGON(2),
    /**
     * 未知
     */
    UNKNOWN(-1);

    private int value;

    MissionType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Turns a code into its constant by a switch over 0, 1 and 2. Any other code, including -1,
     * gives UNKNOWN, so find(7) and find(-1) both return UNKNOWN and never null.
     */
    public static MissionType find(int value) {
        MissionType state;
        switch (value) {
            case 0:
                state = MISSION_TYPE_WAYPOINT;
                break;
            case 1:
                state = MISSION_TYPE_MAPPING_RECTANGLE;
                break;
            case 2:
                state = MISSION_TYPE_MAPPING_POLYGON;
                break;
            default:
                state = UNKNOWN;
                break;
        }
        return state;
    }
}
