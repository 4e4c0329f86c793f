/*
 * Holds one attitude report as roll, pitch and yaw floats for the EvoAttitudeInfo getters; no code
 * here assigns the private fields, so each reads 0 until filled from outside.
 */
package com.ixteto.IxtetoNet2.aircraft.flycontroller.engine;

import com.ixteto.common.flycontroller.evo.EvoAttitudeInfo;

/**
 * Attitude report (MsgType.AU_MAV_FMU_ATTITUDE), body {"roll", "pitch", "yaw"} in degrees.
 */
public class AttitudeInfoInternal implements EvoAttitudeInfo {
    private float roll;
    private float pitch;
    private float yaw;

    @Override
    public float getPitch() {
        return pitch;
    }

    @Override
    public float getRoll() {
        return roll;
    }

    @Override
    public float getYaw() {
        return yaw;
    }

    @Override
    public String toString() {
        // Prints the angles on one line, e.g. roll=1.5 pitch=-2.0 yaw=90.0.
        return "roll=" + roll + " pitch=" + pitch + " yaw=" + yaw;
    }
}
