package com.ixteto.modelblib.lib.domain.core.database.newMission.enums;

/**
 * Setting item whose change is redrawn on the mission map.
 */
public enum ItemType {
    /**
     * 航点动作：飞过
     */
    WAYPOINT_ACTION_FLY_OVER,
    /**
     * 航点动作：悬停
     */
    WAYPOINT_ACTION_HOVER,
    /**
     * 航点动作：环绕
     */
    WAYPOINT_ACTION_CIRCLE,
    /**
     * 环绕半径
     */
    WAYPOINT_CIRCLE_RADIUS,
    /**
     * 顺时针环绕
     */
    CIRCLE_DIRECTION_CLOCK,
    /**
     * 逆时针环绕
     */
    CIRCLE_DIRECTION_ANTI_CLOCK,
    /**
     * 地面分辨率
     */
    GROUND_RESOLUTION,
    /**
     * 航向重叠率
     */
    COURSE_LAP,
    /**
     * 旁向重叠率
     */
    SIDE_LAP,
    /**
     * 航线角度
     */
    HEADING_ANGLE
}
