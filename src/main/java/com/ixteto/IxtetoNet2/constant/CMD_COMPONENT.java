/*
 * Integer component IDs grouped in ranges: camera at 100, fourteen servos from 140 to 153, then
 * mapper, mission and path planners, three IMUs from 200, GPS at 220, the two bridges at 240 and
 * 241, and system control at 250. COMP_ID_ALL is 0. COMPONENT_ENUM_END, 251, sits one above the
 * highest ID. The class holds only static final ints and has no logic.
 */
package com.ixteto.IxtetoNet2.constant;

/**
 * 部件ID枚举
 */
public class CMD_COMPONENT {
    /* < All components */
    public static final int COMP_ID_ALL = 0;

    /* < Camera */
    public static final int COMP_ID_CAMERA = 100;

    /* < SERVO1 */
    public static final int COMP_ID_SERVO1 = 140;
    /* < SERVO2 */
    public static final int COMP_ID_SERVO2 = 141;
    /* < SERVO3 */
    public static final int COMP_ID_SERVO3 = 142;
    /* < SERVO4 */
    public static final int COMP_ID_SERVO4 = 143;
    /* < SERVO5 */
    public static final int COMP_ID_SERVO5 = 144;
    /* < SERVO6 */
    public static final int COMP_ID_SERVO6 = 145;
    /* < SERVO7 */
    public static final int COMP_ID_SERVO7 = 146;
    /* < SERVO8 */
    public static final int COMP_ID_SERVO8 = 147;
    /* < SERVO9 */
    public static final int COMP_ID_SERVO9 = 148;
    /* < SERVO10 */
    public static final int COMP_ID_SERVO10 = 149;
    /* < SERVO11 */
    public static final int COMP_ID_SERVO11 = 150;
    /* < SERVO12 */
    public static final int COMP_ID_SERVO12 = 151;
    /* < SERVO13 */
    public static final int COMP_ID_SERVO13 = 152;
    /* < SERVO14 */
    public static final int COMP_ID_SERVO14 = 153;

    /* < Mapping */
    public static final int COMP_ID_MAPPER = 180;

    /* < Missionplanner */
    public static final int COMP_ID_MISSIONPLANNER = 190;

    /* < Pathplanner */
    public static final int COMP_ID_PATHPLANNER = 195;

    /* < IMU */
    public static final int COMP_ID_IMU = 200;
    /**
     * The second IMU takes the ID right after COMP_ID_IMU, so the IMUs run 200, 201, 202 with no
     * gap.
     */
    public static final int COMP_ID_IMU_2 = 201;
    /**
     * The third IMU ends that run at 202. The next ID in use is GPS at 220.
     */
    public static final int COMP_ID_IMU_3 = 202;

    /* < GPS */
    public static final int COMP_ID_GPS = 220;


    /* < udp bridge */
    public static final int COMP_ID_UDP_BRIDGE = 240;

    /* < uart bridge */
    public static final int COMP_ID_UART_BRIDGE = 241;
    /* < System Control */
    public static final int COMP_ID_SYSTEM_CONTROL = 250;

    /* < Component id end */
    public static final int COMPONENT_ENUM_END = 251;
}
