package com.ixteto.common.gimbal.evo;

import com.ixteto.common.gimbal.GimbalState;

/**
 * Gimbal attitude in degrees and the gimbal state, pushed by the aircraft (fields named as in the
 * JSON body of the push, see EvoGimbalImpl).
 */
public class EvoAngleInfo {
    private float pitch;
    private float roll;
    private float yaw;
    private GimbalState gimbalState = GimbalState.NORMAL;

    public float getPitch() {
        return pitch;
    }

    public float getRoll() {
        return roll;
    }

    public float getYaw() {
        return yaw;
    }

    public GimbalState getGimbalState() {
        return gimbalState == null ? GimbalState.UNKNOWN : gimbalState;
    }
}
