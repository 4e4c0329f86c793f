/*
 * Integer keys 0 through 9, one per self-check item: compass, flight mode, IMU, remote-controller
 * mode and battery, aircraft battery and its cell temperature, DSP, gimbal status and remaining
 * capacity.
 */
package com.ixteto.modelblib.lib.domain.model.warn.data;

/**
 * SelfCheckingItemID
 */
public class SelfCheckingItemID {
    public static final int COMPASS = 0;
    public static final int FLIGHT_MODE = 1;
    public static final int IMU = 2;
    public static final int RC_MODE = 3;
    public static final int RC_BATTERY = 4;
    public static final int AIRCRAFT_BATTERY = 5;
    /** 电芯温度 */
    public static final int AB_TEMPERATURE = 6;
    public static final int DSP = 7;
    public static final int GIMBAL_STATUS = 8;
    /**
     * 剩余容量百分比
     */
    public static final int REMAINING_CAPACITY = 9;
}
