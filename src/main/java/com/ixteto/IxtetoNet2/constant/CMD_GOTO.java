package com.ixteto.IxtetoNet2.constant;

/**
 * 执行悬停 or 继续任务
 */
public class CMD_GOTO {

    /*< Hold at the current position  */
    public static final int GOTO_DO_HOLD = 0 ;
    /*< Continue with the next item in mission execution  */
    public static final int GOTO_DO_CONTINUE = 1;
    /*< Hold at the current position of the system  */
    public static final int GOTO_HOLD_AT_CURRENT_POSITION = 2 ;
    /*< Hold at the position specified in the parameters of the DO_HOLD action  */
    public static final int GOTO_HOLD_AT_SPECIFIED_POSITION = 3 ;
    /* < Not accessible for user */
    public static final int GOTO_ENUM_END = 4;
}
