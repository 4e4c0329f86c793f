/*
 * Consecutive int slots 0 to 21 that FirmwareVersionStateManager uses as list indexes. They must
 * stay dense from 0 with ESC4 the largest, and they are package-private.
 */
package com.ixteto.modelblib.lib.presenter.setting.general;

class FirmwareVersionModuleType {

    public static final int CAMERA = 0;
    public static final int FLIGHT_CONTROL = 1;
    public static final int DSP = 2;
    public static final int ROUTER = 3;
    public static final int REPEATER = 4;
    public static final int GIMBAL = 5;
    public static final int REMOTE_CONTROLLER = 6;
    public static final int REMOTE_CONTROLLER_DSP = 7;
    public static final int BATTERY = 8;
    public static final int GIMBAL_BOOTLOADER = 9;
    public static final int GIMBAL_PITCH = 10;
    public static final int GIMBAL_ROLL = 11;
    public static final int GIMBAL_YAW = 12;
    public static final int OPTICAL_FLOW = 13;
    public static final int SONAR = 14;
    public static final int RF_RECEIVER = 15;
    public static final int RF_TRANSMITTER = 16;
    public static final int TRANSFER_BOARD = 17;
    public static final int ESC1 = 18;
    public static final int ESC2 = 19;
    public static final int ESC3 = 20;
    /**
     * The manager sizes its list up to ESC4, so a slot beyond 21 would fall outside that list.
     */
    public static final int ESC4 = 21;
}
