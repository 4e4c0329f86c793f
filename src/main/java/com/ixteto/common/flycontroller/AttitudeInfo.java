package com.ixteto.common.flycontroller;

/**
 * Attitude of the aircraft in degrees.
 */
public interface AttitudeInfo {
    float getPitch();

    float getRoll();

    float getYaw();
}
