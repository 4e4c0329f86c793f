package com.ixteto.common.flycontroller.evo;

/**
 * IMU readings: accelerations, angular rates and the magnetic field on the three axes.
 */
public interface ImuStateInfo {
    float getXAcc();

    float getYAcc();

    float getZAcc();

    float getXGyro();

    float getYGyro();

    float getZGyro();

    float getXMag();

    float getYMag();

    float getZMag();
}
