/*
 * String names for commands and parameters used with the FMU, held as static final literals with
 * no logic. They fall into method names, MAV_CMD_ command names and parameter keys. The command
 * names cover arming, takeoff, landing, LEDs, missions, landing gear, home and battery. Field
 * names often differ from their values. Code that uses these constants depends only on the
 * literal, so changing one changes it for every caller.
 */
package com.ixteto.IxtetoNet2.constant;

/**
 * 与Fmu交互的命令
 */
public class FmuCmdConstant {
    /**
     * These two method names read and set FMU parameters. Both differ from FMU_METHOD, whose value
     * is COMMON_COMMAND.
     */
    public static final String METHOD_FMU_PARAM_REQUEST_READ = "FMU_PARAM_REQUEST_READ";
    public static final String METHOD_FMU_PARAM_SET = "FMU_PARAM_SET";
    public static final String  MAV_CMD_COMPASS_CALIBRATION = "MAV_CMD_COMPASS_CALIBRATION";



    // 锁桨命令
    public static final String  MAV_CMD_COMPONENT_ARM_DISARM = "MAV_CMD_COMPONENT_ARM_DISARM";
    // Take off命令
    public static final String  MAV_CMD_NAV_TAKEOFF = "MAV_CMD_NAV_TAKEOFF";
    /**
     * The force and get variants are values distinct from MAV_CMD_NAV_TAKEOFF, even though they
     * share its prefix.
     */
    public static final String  MAV_CMD_NAV_FORCE_TAKEOFF = "MAV_CMD_NAV_FORCE_TAKEOFF";
    public static final String  MAV_CMD_NAV_GET_TAKEOFF = "MAV_CMD_NAV_GET_TAKEOFF";
    // Return to home
    public static final String  MAV_CMD_NAV_RETURN_TO_LAUNCH = "MAV_CMD_NAV_RETURN_TO_LAUNCH";
    // 降落命令
    public static final String MAV_CMD_NAV_LAND = "MAV_CMD_NAV_LAND";
    // 获取LED
    public static final String MAV_CMD_GET_LED = "MAV_CMD_GET_LED";
    // 控制LED
    public static final String MAV_CMD_CONTROL_LED = "MAV_CMD_CONTROL_LED";
    // 任务命令
    public static final String MAV_CMD_MISSION_START = "MAV_CMD_MISSION_START";// 开始任务
    public static final String MAV_CMD_MISSION_PAUSE = "MAV_CMD_MISSION_PAUSE";// 暂停任务
    public static final String MAV_CMD_MISSION_STOP = "MAV_CMD_MISSION_STOP";// 停止任务
    public static final String MAV_CMD_MISSION_CONTINUE = "MAV_CMD_MISSION_CONTINUE"; // 任务继续
    //同步命令
    public static final String MAV_CMD_MISSION_DATA_CLEAN = "MAV_CMD_MISSION_DATA_CLEAN"; //任务数据清除
    public static final String MAV_CMD_MISSION_DATA_REQUIRE = "MAV_CMD_MISSION_DATA_REQUIRE"; //任务数据申请
    public static final String MAV_CMD_MISSION_DATA_COMPLETE = "MAV_CMD_MISSION_DATA_COMPLETE"; //任务数据完成
    // Landing gear
    public static final String MAV_CMD_LANDING_GEAR = "MAV_CMD_LANDING_GEAR";

    // 设置Home位置
    public static final String MAV_CMD_DO_SET_HOME = "MAV_CMD_DO_SET_HOME";
    // Battery
    public static final String BATTERY_METHOD = "COMMON_COMMAND";
    /**
     * The battery commands sit next to BATTERY_METHOD, which holds the same COMMON_COMMAND value
     * as FMU_METHOD.
     */
    public static final String MAV_CMD_GET_BATTERY_HISTORY = "MAV_CMD_GET_BATTERY_HISTORY"; // 获取电池信息
    public static final String MAV_CMD_GET_BATTERY_ALL_INFO = "MAV_CMD_GET_BATTERY_ALL_INFO"; // 获取电池信息
    public static final String MAV_CMD_SET_BATTERY_DISCHARGE = "MAV_CMD_SET_BATTERY_DISCHARGE"; // 设置电池放电信息
    public static final String MAV_CMD_OPEN_USB = "MAV_CMD_OPEN_USB"; // 打开飞机的USB供电

    // Fmu Param Base
    public static final String  FMU_METHOD = "COMMON_COMMAND";
    /**
     * The field name and its key differ, as RC_YAW_SEN holds SM_YAW_SEN. Trace a key by its value,
     * not by its field.
     */
    public static final String RC_YAW_SEN = "SM_YAW_SEN";
    public static final String SDLogFrequency = "SM_SDLOG_SEN";
    public static final String ReturnHeight = "SM_RTH_Height";
    public static final String MaxHeight = "SM_Max_Height";
    public static final String MaxRange = "SM_Max_Range";
    /**
     * CRITICAL maps to SM_THR_ONE and LOW maps to SM_THR_TWO. Keep that pairing when editing
     * either one.
     */
    public static final String CRITICAL_BATTERY_WARNING = "SM_THR_ONE";
    public static final String LOW_BATTERY_WARNING = "SM_THR_TWO";
    public static final String HorizontalSpeed = "SM_Max_v_xy";
    public static final String AscendSpeed = "SM_Max_v_z";
    public static final String DescendSpeed = "SM_Min_v_z";
    public static final String SM_Max_rp = "SM_Max_rp";
    public static final String AttiModeSwitch = "SM_EN_ATT_MODE";
    public static final String FreshManMode = "SM_Beginner_Mode";

    //Gimbal 云台控制命令
    public static final String GIMBAL_CMD = "GIMBAL_CMD";
    /**
     * The field name and the value order their words differently: GIMBAL_ANGLE_SET holds
     * GIMBAL_SET_ANGLE.
     */
    public static final String GIMBAL_ANGLE_SET = "GIMBAL_SET_ANGLE";
    public static final String GIMBAL_ANGLE_SPEED_SET = "GIMBAL_SET_ANGLE_SPEED";

}
