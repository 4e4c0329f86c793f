/*
 * Orbit direction as an integer code, with clockwise as 1 and counterclockwise as 0, and no lookup
 * from code back to constant.
 */
package com.ixteto.common.mission.cruiser;

/**
 * 环绕飞行 绕行方向
 *
 */

public enum CircleDirect {
    /** 顺时针*/
    CLOCKWISE(1),
    /**逆时针*/
    COUNTERCLOCKWISE(0);

    private final int value;

    CircleDirect(int i) {
        value = i;
    }

    public int getValue() {
        return value;
    }

}
