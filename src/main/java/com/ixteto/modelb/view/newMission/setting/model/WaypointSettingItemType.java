/*
 * Gives each kind of waypoint-settings row a fixed integer from 0 to 4 for use as a list view
 * type, with -1 for UNKNOWN. find turns the integer back into the constant.
 */
package com.ixteto.modelb.view.newMission.setting.model;

public enum  WaypointSettingItemType{
    WAYPOINT_ITEM_TYPE_POINT_ACTION(0),
    WAYPOINT_ITEM_TYPE_HEIGHT_SPEED(1),
    WAYPOINT_ITEM_TYPE_CAMERA_ACTION(2),
    WAYPOINT_ITEM_TYPE_ADD_CAMERA(3),
    WAYPOINT_ITEM_TYPE_COORDINATE(4),
    UNKNOWN(-1);

    private int value;

    WaypointSettingItemType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Reverses getValue: for example, find(2) returns WAYPOINT_ITEM_TYPE_CAMERA_ACTION, and any
     * value outside 0 to 4, including -1, gives UNKNOWN.
     */
    public static WaypointSettingItemType find(int value) {
        switch (value) {
            case 0: return WAYPOINT_ITEM_TYPE_POINT_ACTION;
            case 1: return WAYPOINT_ITEM_TYPE_HEIGHT_SPEED;
            case 2: return WAYPOINT_ITEM_TYPE_CAMERA_ACTION;
            case 3: return WAYPOINT_ITEM_TYPE_ADD_CAMERA;
            case 4: return WAYPOINT_ITEM_TYPE_COORDINATE;
            default:return UNKNOWN;
        }
    }
}
