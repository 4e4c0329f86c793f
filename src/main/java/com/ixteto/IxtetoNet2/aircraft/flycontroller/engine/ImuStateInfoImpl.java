/*
 * Holds one IMU report as nine floats, three axes each of accelerometer, gyroscope and
 * magnetometer readings, and returns them through the ImuStateInfo getters. No code here assigns
 * the private fields, so each reads 0 until filled from outside.
 */
package com.ixteto.IxtetoNet2.aircraft.flycontroller.engine;

import com.ixteto.common.flycontroller.evo.ImuStateInfo;

/**
 * IMU report (MsgType.AU_MAV_FMU_HEIGHT_IMU), body {"xacc", "yacc", "zacc", "xgyro", "ygyro",
 * "zgyro", "xmag", "ymag", "zmag"}.
 */
public class ImuStateInfoImpl implements ImuStateInfo {
    /**
     * Accelerometer axes, returned exactly as the report gave them, with no unit conversion.
     */
    private float xacc;
    private float yacc;
    private float zacc;
    private float xgyro;
    private float ygyro;
    private float zgyro;
    /**
     * Magnetometer axes, returned as stored with no calibration or scaling.
     */
    private float xmag;
    private float ymag;
    private float zmag;

    @Override
    public float getXAcc() {
        return xacc;
    }

    @Override
    public float getYAcc() {
        return yacc;
    }

    @Override
    public float getZAcc() {
        return zacc;
    }

    @Override
    public float getXGyro() {
        return xgyro;
    }

    @Override
    public float getYGyro() {
        return ygyro;
    }

    @Override
    public float getZGyro() {
        return zgyro;
    }

    @Override
    public float getXMag() {
        return xmag;
    }

    @Override
    public float getYMag() {
        return ymag;
    }

    @Override
    public float getZMag() {
        return zmag;
    }
}
