/*
 * Names the kinds of change reported for a mapping area; constants carry no codes.
 */
package com.ixteto.modelblib.lib.domain.core.database.newMission.enums;

public enum MappingUpdateType {
    /**
     * 选中或取消选中
     */
    SELECT,

    /**
     * 区域被删除
     */
    DELETE,

    /**
     * 航点坐标被插入
     */
    INSERT,

    /**
     * 航点发生位移
     */
    MOVE
}
