package com.ixteto.IxtetoNet2.constant;

/**
 * 命令ID枚举
 */
public class CMD_TYPE {
    /**
     * Navigate to waypoint.
     */
    public static final int CMD_NAV_WAYPOINT = 16;

    /**
     * Loiter indefinitely.
     */
    public static final int CMD_NAV_LOITER_UNLIM = 17;

    /**
     * Loiter N times.
     */
    public static final int CMD_NAV_LOITER_TURNS = 18;

    /**
     * Loiter around this waypoint an unlimited amount of time.
     */
    public static final int CMD_NAV_LOITER_TIME = 19;

    /**
     * Return to launch location.
     */
    public static final int CMD_NAV_RETURN_TO_LAUNCH = 20;


    /**
     * NOP - This command is only used to mark the upper limit of the CMD ENUMS
     */
    public static final int CMD_NAV_LAST = 95;

    /**
     * Condition command to wait for a delay.
     */
    public static final int CMD_CONDITION_DELAY = 112;

    /**
     * Condition command to wait for altitude.
     */
    public static final int CMD_CONDITION_CHANGE_ALT = 113;

    /**
     * Condition command to wait for distance to MAV_CMD_NAV_WAYPOINT.
     */
    public static final int CMD_CONDITION_DISTANCE = 114;

    /**
     * Condition command to reach desired angle employing yaw rate.
     */
    public static final int CMD_CONDITION_YAW = 115;

    /**
     * Upper limit of the condition commands
     */
    public static final int CMD_CONDITION_LAST = 159;

    /**
     * Set system mode.
     */
    public static final int CMD_DO_SET_MODE = 176;

    /**
     * Change speed.
     */
    public static final int CMD_DO_CHANGE_SPEED = 178;
    /**
     * Jump to the desired command in the mission list. Repeat this action
     * only the specified number of times
     */
    public static final int CMD_DO_JUMP = 177;

    /**
     * Terminate flight immediately. - Flight termination activated if
     * true.
     */
    public static final int CMD_DO_FLIGHTTERMINATION = 185;

    /**
     * 186 sits right after CMD_DO_FLIGHTTERMINATION (185), inside the 176 to 240 block that ends
     * at CMD_DO_LAST.
     */
    public static final int MAC_CMD_CONTROLLED = 186;

    /**
     * Change parameters. Changed parameters will not persist after reboot.
     */
    public static final int CMD_DO_SET_PARAMETER = 180;

    /**
     * Set relay to given state (on or off). - 1:on;0:off
     */
    public static final int CMD_DO_SET_RELAY = 181;

    /**
     * Cycle a relay on and off for a desired number of cycles with a desired
     * period.
     */
    public static final int CMD_DO_REPEAT_RELAY = 182;
    /**
     * Set servo to a desired PWM value.
     */
    public static final int CMD_DO_SET_SERVO = 183;

    /**
     * Cycle a servo for a desired number of cycles with a desired
     * period. - Cycle count.
     */
    public static final int CMD_DO_REPEAT_SERVO = 184;

    /**Takeoff from ground / hand. - Minimum pitch (if airspeed sensor
     * present), desired pitch without sensor - yaw angle (if magnetometer
     * present), ignored without magnetometer**/
    public static final int CMD_NAV_TAKEOFF = 1;
    /**
     * Land at location. - Minimum target altitude if landing is aborted
     * (0 = undefined/use system default). - Precision land mode - Empty.Empty.
     * - Desired yaw angle. NaN for unchanged.
     */
    public static final int CMD_NAV_LAND = 0;

    /**
     * Arms / Disarms a component. - 1 to arm, 0 to disarm. - magic number -
     * only set if requested.
     */
    public static final int CMD_NAV_ARM_DISARM = 2;

    /**
     * Sets the home position to either to the current position or a
     * specified position - 1=Use current (1=use current location,
     * 0=use specified location)
     * - Empty.Empty.Empty.
     */
    public static final int CMD_NAV_DO_SET_HOME = 3;

    /**
     * Pause & Continue Mission.
     * - 0: Pause current mission or reposition command, hold current position.
     * - 1: Continue mission. A VTOL capable vehicle should enter hover mode
     * (multicopter and VTOL planes). A plane should loiter with the default
     * loiter radius.
     */
    public static final int CMD_NAV_DO_PAUSE_CONTINUE = 4;

    /**
     * Return to home. - Approach speed (m/s). 9999 if not used.
     */
    public static final int CMD_NAV_GO_HOME = 5;

    /**
     * Landing gear
     */
    public static final int CMD_NAV_LANDING_GEAR = 7;

    /**
     * Control LED
     */
    public static final int CMD_NAV_CONTROL_LED = 8;

    /**
     * start Calibration Mag
     */
    public static final int CMD_NAV_MAG_CALIBRATION = 6;

    /**
     * CMD_OVERRIDE_GOTO
     */
    public static final int CMD_OVERRIDE_GOTO = 252;

    /**
     * Set Interest Point
     */
    public static final int CMD_NAV_ROI = 80;

    /**
     * 80, 81 and 82 are grouped together and lie below CMD_NAV_LAST (95).
     */
    public static final int CMD_NAV_PATHPLANNING = 81;

    /**
     * 96 is one above CMD_NAV_LAST (95), so a test of "id <= CMD_NAV_LAST" does not count
     * follow-me as a navigation command.
     */
    public static final int CMD_NAV_FOLLOWME = 96;

    /**
     * The value 82 is out of source order; always check the number itself when looking for a free
     * id.
     */
    public static final int CMD_NAV_SPLINE_WAYPOINT = 82;

    /**
     * Sets the control system  mode to either to the
     * - 1= manual 2=gps 3=horizontal_mode  4=attitude_mode / altitude_mode
     */
    public static final int CMD_VIRTUALJOYSTIVK_CONTROLMODE = 23;

    /**
     * Sets the control system to either to the
     * - value=0 off
     * - value=1 on
     */
    public static final int CMD_VIRTUALJOYSTIVK_STATE = 24;


    /**
     * Sets the yaw  mode to either to the
     * - value=1 free
     * - value=2 track
     * - value=3 follow
     * - value=4 custom
     */
    public static final int CMD_VIRTUALJOYSTIVK_YAWMODE_STATE = 25;

    /**
     * Tune WP Speed
     */
    public static final int CMD_FAVOR_WP_SPEED = 26;

    /**
     * Save parameters
     */
    public static final int CMD_SAVE_PARAMETER = 10;

    /**
     * Enable guided mode
     */
    public static final int CMD_NAV_GUIDED_ENABLE = 92;

    /**
     * Query Current Favorable Status
     */
    public static final int CMD_FAVOR_QUERY = 29;

    /**
     * Video Start Capture
     */
    public static final int CMD_VIDEO_START_CAPTURE = 2500;

    /**
     *  Video Stop Capture
     */
    public static final int CMD_VIDEO_STOP_CAPTURE = 2501;

    /**
     *   Start image capture sequence.
     */
    public static final int CMD_IMAGE_START_CAPTURE = 2000;


    /**
     *   Stop image capture sequence
     */
    public static final int CMD_IMAGE_STOP_CAPTURE = 2001;

    /**
     *   Create panorama
     */
    public static final int CMD_PANORAMA_CREATE = 2800;


    /**
     * Open flight data
     */
    public static final int CMD_OPEN_FLY_DATA = 105;

    /**
     * hot point interface
     */
    public static final int CMD_REQUEST_HOT_POINT = 111;




    /**
     * set mission value for yaw and recover value
     */
    public static final int CMD_YAW_RECOVER = 110;
    /**
     * set loiter velocity
     */
    public static final int CMD_LOITER_VELOCITY = 109;
    /**
     * start mission
     */
    public static final int CMD_MISSION_START = 300;
        /**
         * favor mission control
         */
    public static final int CMD_FAVOR_MISSION_CONTROL = 107;

    /**
         * favor mission setting
         */
    public static final int CMD_FAVOR_MISSION_SET = 109;

    /**
     * favor position setting
     */
    public static final int CMD_FAVOR_POSITION = 106;

    /**
     * Start waypoint range
     */
    public static final int CMD_CMD_WP_START = 20 ;

    /**
     * End waypoint range
     */
    public static final int CMD_CMD_WP_END = 21 ;

    /**
     * Start forbidden range
     */
    public static final int CMD_CMD_FM_START = 22 ;
    /**
     * End forbidden range
     */
    public static final int CMD_CMD_FM_END = 23 ;
    /**
     * Start obstacle range
     */
    public static final int CMD_CMD_OB_START = 24 ;
    /**
     * End obstacle range
     */
    public static final int CMD_CMD_OB_END = 25 ;

    /**
     * Favor follow me
     */
    public static final int CMD_CMD_FOLLOW = 26 ;

    /**
     * Arm / disarm component
     */
    public static final int CMD_COMPONENT_ARM_DISARM = 400 ;

    /**
     * Ids 200 to 222 lie inside the block capped by CMD_DO_LAST (240). Gaps such as 211 to 219 are
     * unused here.
     */
    public static final int CMD_DO_CONTROL_VIDEO = 200;
    public static final int CMD_DO_SET_ROI = 201;
    public static final int CMD_DO_DIGICAM_CONFIGURE = 202;
    public static final int CMD_DO_DIGICAM_CONTROL = 203;
    public static final int CMD_DO_MOUNT_CONFIGURE = 204;
    public static final int CMD_DO_MOUNT_CONTROL = 205;
    public static final int CMD_DO_SET_CAM_TRIGG_DIST = 206;
    public static final int CMD_DO_FENCE_ENABLE = 207;
    public static final int CMD_DO_PARACHUTE = 208;
    public static final int CMD_DO_MOTOR_TEST = 209;
    public static final int CMD_DO_INVERTED_FLIGHT = 210;
    /**
     * 191 and 190 are listed after 210 although they are lower; the position in the file says
     * nothing about the order of the values.
     */
    public static final int CMD_DO_GO_AROUND = 191;
    public static final int CMD_DO_RALLY_LAND = 190;
    public static final int CMD_DO_MOUNT_CONTROL_QUAT = 220;
    public static final int CMD_DO_GUIDED_MASTER = 221;
    public static final int CMD_DO_GUIDED_LIMITS = 222;
    /**
     * Upper bound of the block that starts at CMD_DO_SET_MODE (176). A new command of this kind
     * must take a value below 240 to stay inside the range.
     */
    public static final int CMD_DO_LAST = 240;

    /**
     * The preflight ids 241, 242, 245 and 246 are above CMD_DO_LAST, so they fall outside the 176
     * to 240 block.
     */
    public static final int CMD_PREFLIGHT_CALIBRATION = 241;
    public static final int CMD_PREFLIGHT_SET_SENSOR_OFFSETS = 242;

    public static final int CMD_PREFLIGHT_STORAGE = 245;
    public static final int CMD_PREFLIGHT_REBOOT_SHUTDOWN = 246;



    /**
     * This bound is one past the payload ids 30001 and 30002, so it also covers the camera ids
     * from 2000 to 2800.
     */
    public static final int CMD_ENUM_END = 30003;

    /**
     * This bound is one above the highest CMD_CMD_ id (254). It caps both the low run from 20 to
     * 27 and the high run from 252 to 254.
     */
    public static final int CMD_CMD_ENUM_END = 255;

    /**
     * 27 continues directly after CMD_CMD_FOLLOW (26).
     */
    public static final int CMD_CMD_DO_FOLLOW_TARGET = 27;

    /**
     * 254, 253 and 252 count down from CMD_CMD_ENUM_END (255).
     */
    public static final int CMD_CMD_SET_DEBUG = 254;
    public static final int CMD_CMD_DO_REBOOT = 253;
    /**
     * 252 is also the value of CMD_OVERRIDE_GOTO, so a receiver that looks only at the number
     * cannot tell the two apart.
     */
    public static final int CMD_CMD_ENTERY_UPGRADE = 252;

    /**
     * The payload ids come right below CMD_ENUM_END (30003), so any new payload id must stay under
     * that bound.
     */
    public static final int CMD_PAYLOAD_PREPARE_DEPLOY = 30001;
    public static final int CMD_PAYLOAD_CONTROL_DEPLOY = 30002;
}
