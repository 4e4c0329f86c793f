package com.ixteto.modelb.view.newMission.map.enums;

/**
 * 旋转指向
 */

public enum Direction {
    // 顺时针
    CW,
    // 逆时针
    CCW,
    // 未知
    UNKNOWN;
}
