package com.ixteto.common.gimbal.evo;

/**
 * Gimbal angle range.
 */
public interface GimbalAngleRange {
    /**
     * @return the yaw min for the product
     */
    int getYawMin();

    /**
     * @return the yaw max value of the product
     */
    int getYawMax();




    /**
     * @return the pitch min value of the product
     */
    int getPitchMinimum();

    /**
     * @return the pitch max value of the product
     */
    int getPitchMax();


    /**
     * @return the roll min
     */
    int getRollMin();

    /**
     * @return the roll max value
     */
    int getRollMax();
}
