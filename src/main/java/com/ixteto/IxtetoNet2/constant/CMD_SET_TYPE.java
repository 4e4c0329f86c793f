package com.ixteto.IxtetoNet2.constant;

/**
 * 设置参数类型枚举
 */
public class CMD_SET_TYPE {
    /* < 32 bit integer.*/
    public static final int PARAM_TYPE_INT32 = 6;
    /* < 32 bit real.*/
    public static final int PARAM_TYPE_REAL32 = 9;
}
