package com.ixteto.modelblib.lib.domain.core.database.newMission.enums;

/**
 * Kind of marker drawn on the mission map; a marker's tag carries it.
 */
public enum MarkerType {
    /**
     * 航点
     */
    WAYPOINT_MARKER,
    /**
     * 航点之间的插入点
     */
    WAYPOINT_INSERT_MARKER,
    /**
     * 建图顶点
     */
    MAPPING_VERTEX,
    /**
     * 建图顶点之间的插入点
     */
    MAPPING_INSERT,
    /**
     * 起飞点
     */
    HOME_MARKER,
    /**
     * 迫降点
     */
    FORCE_LANDING_MARKER,
    /**
     * 飞机
     */
    DRONE_MARKER,
    /**
     * 手机
     */
    PHONE_MARKER,
    /**
     * 航线起点
     */
    START,
    /**
     * 航线终点
     */
    END,
    /**
     * 开始避障区域点
     */
    START_AVOID,
    /**
     * 未知
     */
    UNKNOWN
}
