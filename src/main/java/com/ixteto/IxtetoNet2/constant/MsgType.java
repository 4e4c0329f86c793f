package com.ixteto.IxtetoNet2.constant;

/**
 * Every value is a Java short, so each must stay within -32768..32767; the largest here is 2318.
 * Being static final primitives, they are inlined into callers at compile time, so changing one
 * needs those callers rebuilt.
 */
public class MsgType {
    /**
     * button start to take picture or
     * start/stop to record, command : 1024
     */
    public static final short AU_BUTTON_PHOTO_RECORD_REQ = 0x400;

    /**
     * button start to take picture or
     * start/stop to record, command : 1025
     */
    public static final short AU_BUTTON_PHOTO_RECORD_RESP = 0x401;

    /**
     * according to 1024/1026, the button settings can be set :
     * like take photo, record, zoom or factory settings etc., command : 1026
     */
    public static final short AU_BUTTON_SET_PARAS_REQ = 0x402;
    /**
     * according to 1024/1026, the button settings can be set :
     * like take photo, record, zoom or factory settings etc., command : 1027
     */
    public static final short AU_BUTTON_SET_PARAS_RESP = 0x403;

    /**
     * send to remote controller bind/unbind settings
     * command : 2058
     */
    public static final short AU_TRANS_SET_PARAS_REQ = 0x80A;

    /**
     * issue message when plane and remote controller status changed,
     * normal/warning/error msg e.g. link quality is low or disconnect，command : 2048
     */
    public static final short AU_SIGNAL_QUERY_REP = 0x800;

    /**
     * issue message when plane and remote controller status changed,
     * normal/warning/error msg e.g. link quality is low or disconnect，command : 2049
     */
    public static final short AU_SIGNAL_QUERY_REP1 = 0x801;

    /**
     * heart beat msg, HB for short, command : 2060
     */
    public static final short AU_TRANS_INFO_REP = 0x80C;

    /**
     * H.264 or Mjpeg play, command : 512
     */
    public static final short AU_VIDEO_PLAY = 0x200;
    /**
     * H.264 or Mjpeg play, command : 513
     */
    public static final short AU_VIDEO_PLAY_ACK = 0x201;
    /**
     * H.264 or Mjpeg stop, command : 516
     */
    public static final short AU_VIDEO_STOP = 0x204;
    /**
     * H.264 or Mjpeg stop, command : 517
     */
    public static final short AU_VIDEO_STOP_ACK = 0x205;

    /**
     * get to know AU/H.264 mode, command : 2056
     */
    public static final short AU_VIDEO_RATE_INFO = 0x808;
    /**
     * get the mode of H.264 /AU, command : 527
     */
    public static final short AU_VIDEO_GET_TRANSF_MODE_REQ = 0x20F;
    /**
     * get the GB echo, command : 526
     */
    public static final short AU_VIDEO_GET_TRANSF_MODE = 0x20E;
    /**
     * set the mode of H.264\AU, command : 529
     */
    public static final short AU_VIDEO_SET_TRANSF_MODE_REQ = 0x211;
    /**
     * GB will respond after settings the mode, command : 528
     */
    public static final short AU_VIDEO_SET_TRANSF_MODE = 0x210;
    /**
     * notify the remote controller to set Bandwidth, command : 2053
     */
    public static final short AU_VIDEO_BANDWIDTH_NOTIFY = 0x805;

    /**
     * device status query
     * issue immediately when get replied, command : 770
     */
    public static final short AU_DEVICE_STATUS_RESP = 0x302;

    /**
     * upgrade request / version info
     * received after android app sent the upgrade msg, command : 768
     */
    public static final short AU_UPGRADE_DEVICE_INFO_REQ = 0x300;

    /**
     * upgrade request / version info
     * received after android app sent the upgrade msg, command : 769
     */
    public static final short AU_UPGRADE_DEVICE_INFO_RESP = 0x301;

    /**
     * Android app download upgrade files
     * upgrade files, command : 770
     */
    public static final short AU_UPGRADE_START_REQ = 0x302;
    /**
     * Android app download upgrade files
     * upgrade files, command : 771
     */
    public static final short AU_UPGRADE_START_RESP = 0x303;
    /**
     * 0x305 is 773, between AU_UPGRADE_START_RESP (771) and AU_UPGRADE_NOTIFY_PROGRESS (776).
     */
    public static final short AU_UPGRADE_DOWNLOAD_DATA = 0x305;

    /**
     * upgrade reported files, command : 776
     */
    public static final short AU_UPGRADE_NOTIFY_PROGRESS = 0x308;

    /**
     * retransmit msg, command : 784
     */
    public static final short AU_UPGRADE_RETRANSMIT = 0x310;

    /**
     * the frequency set, command : 2050
     */
    public static final short AU_FREQ_SET_REQ = 0x802;
    /**
     * the frequency reply, command : 2051
     */
    public static final short AU_FREQ_SET_RESP = 0x803;

    /**
     * These three take the consecutive decimal values 53, 54 and 55.
     */
    public static final short AU_ZTE_LOG_TO_REQUEST = 53;
    public static final short AU_ZTE_LOG_TO_STOP = 54;
    public static final short AU_ZTE_LOG_TO_REPORT = 55;

    /**
     * These use the small decimal range shared with AU_CTRL_AIR_REMOTE_BIND (10) and 56/57 below.
     * They are listed out of numeric order: 22, 20, 25.
     */
    public static final short AU_CTRL_SYSTEM_DATE_AND_TIME = 22;
    public static final short AU_CTRL_APP_HEARTBEAT = 20;
    public static final short AU_CTRL_CAMERA_PARAM_INFO = 25;

    /**
     * wireless paring
     */
    public static final short AU_CTRL_AIR_REMOTE_BIND = 10;

    /**
     * reported the phone system to the device
     */
    public static final short AU_CTRL_APP_VERSION_INFO = 56;

    /**
     * 57 is one above AU_CTRL_APP_VERSION_INFO (56).
     */
    public static final short AU_CTRL_MSG_APP_PASSBY_MSG = 57;

    /**
     * send command to plane's auto pilot system
     * command : 1028
     */
    public static final short AU_MAV_FLIGHT_CONTROL = 1028;
    /**
     * after finished command, command : 1029
     */
    public static final short AU_MAV_FLIGHT_CONTROL_ACK = 1029;

    /**
     * command : 256
     */
    public static final short AU_MAV_FMU_HEARTBEAT = 256;
    /**
     * command : 292
     */
    public static final short AU_MAV_FMU_ATTITUDE = 292;
    /**
     * command : 274
     */
    public static final short AU_MAV_FMU_RAW_GPS = 274;
    /**
     * command : 308
     */
    public static final short AU_MAV_FMU_BAT_DATA = 308;
    /**
     * command : 314
     */
    public static final short AU_MAV_FMU_FOLLOW_ME_CURRENT = 314;
    /**
     * These are not in numeric order (310, 312, 294, 315, 272). 315 is one above
     * AU_MAV_FMU_FOLLOW_ME_CURRENT (314).
     */
    public static final short AU_MAV_FMU_MISSION_CURRENT = 310;
    public static final short AU_MAV_FMU_HOTPOINT_CURRENT = 312;
    public static final short AU_MAV_FMU_LOCAL_POSITION_NED = 294;
    public static final short AU_MAV_FMU_WAYPOINT_SETTINGS = 315;
    public static final short AU_MAV_FMU_HEIGHT_IMU = 272;

    /**
     * command : 346
     */
    public static final short AU_MAV_FMU_PANORAMA_INFO = 346;
    /**
     * Even values stepping by 2 (340, 342, 344); AU_MAV_FMU_PANORAMA_INFO (346) continues the run.
     */
    public static final short AU_MAV_FMU_ACTION_INFO = 340;
    public static final short AU_MAV_FMU_ORBIT_INFO = 342;
    public static final short AU_MAV_FMU_CYLINDER_INFO = 344;

    /**
     * 320 lies in the same 256..354 range as the other AU_MAV_FMU_ types.
     */
    public static final short AU_MAV_FMU_SET_TRIPOD_INFO = 320;

    /**
     * command : 264
     */
    public static final short AU_MAV_FMU_PARAM_REQUEST_READ = 264;
    /**
     * command : 268
     */
    public static final short AU_MAV_FMU_PARAM_SET = 268;
    /**
     * command : 267
     */
    public static final short AU_MAV_FMU_PARAM_VALUE = 267;
    /**
     * command : 262
     */
    public static final short AU_MAV_FMU_COMMAND = 262;
    /**
     * command : 263
     */
    public static final short AU_MAV_FMU_COMMAND_ACK = 263;

    /**
     * Each ALL_MISSION_DATA ack is one above its message (350/351), the same as
     * COMMAND/COMMAND_ACK (262/263).
     */
    public static final short AU_MAV_FMU_MISSION_INFO = 336;
    public static final short AU_MAV_FMU_WAYPOINT_INFO = 338;
    public static final short AU_MAV_FMU_ALL_MISSION_DATA = 350;
    public static final short AU_MAV_FMU_ALL_MISSION_DATA_ACK = 351;

    /**
     * command : 330
     */
    public static final short AU_MAV_GIMBAL_CMD = 330;
    /**
     * command : 331
     */
    public static final short AU_MAV_GIMBAL_CMD_ACK = 331;


    /**
     * Here GET_ANGLE_ACK is two above GET_ANGLE (323/325), unlike AU_MAV_GIMBAL_CMD_ACK, which is
     * one above its command.
     */
    public static final short AU_MAV_GIMBAL_GET_ANGLE = 323;
    public static final short AU_MAV_GIMBAL_GET_ANGLE_ACK = 325;
    public static final short AU_MAV_GIMBAL_SET_ANGLE = 326;
    public static final short AU_MAV_GIMBAL_SET_ANGLE_SPEED = 328;

    /**
     * command : 42
     */
    public static final short AU_MAV_FACTORY_RESET = 42;
    /**
     * command : 43
     */
    public static final short AU_MAV_FACTORY_RESET_ACK = 43;

    /**
     * command : 352
     */
    public static final short AU_MAV_FMU_GPS_TRACE_INFO = 352;
    /**
     * 354 is two above AU_MAV_FMU_GPS_TRACE_INFO (352).
     */
    public static final short AU_MAV_FMU_GPS_TRACE_OBJECT_DATA = 354;

    /**
     * command : 2305
     */
    public static final short AU_MAV_IFLY_COMMAND_ACK = 2305;

    /**
     * command : 2311
     */
    public static final short AU_MAV_VISUAL_HEART = 2311;

    /**
     * command : 2304
     */
    public static final short AU_MAV_IFLY_COMMAND = 2304;

    /**
     * command : 2306
     */
    public static final short AU_MAV_IFLY_EVENT = 2306;

    /**
     * ObstacleRadar
     * command : 2307
     */
    public static final short AU_MAV_IFLY_RADAR_INFO = 2307;

    /**
     * report settings
     * command : 2308
     */
    public static final short AU_MAV_IFLY_REPORT_SETTINGS = 2308;

    /**
     * 2315..2318 are consecutive and sit above AU_MAV_VISUAL_HEART (2311) in the 2304..2318 range.
     */
    public static final short AU_MAV_IFLY_SET_QOAL_AREA = 2315;
    public static final short AU_MAV_IFLY_REPORT_QOAL_AREA = 2316;
    public static final short AU_MAV_IFLY_REPORT_TRACK_AREA = 2317;
    public static final short AU_MAV_IFLY_SET_STOP_QOAL_AREA = 2318;

    /**
     * camera pass back
     * command : 1547
     */
    public static final short AU_CAMERA_APP_PASS_THOUGH_TRACK = 0x60B;
}
