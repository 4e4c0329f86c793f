package com.ixteto.modelblib.lib.domain.model.warn.data;

/**
 * WarnToastMsgID define
 */
public class WarnToastMsgID {
    /**
     * 触发接近飞行限高弹窗
     */
    public static final int WARN_REACH_MAX_HEIGHT = 1;

    /**
     * 触发接近飞行限距弹窗
     */
    public static final int WARN_REACH_MAX_RANGE = 2;
}
