package com.ixteto.sdk.gimbal;

import com.ixteto.common.CallbackWithNoParam;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.gimbal.GimbalParameterRangeManager;
import com.ixteto.common.gimbal.GimbalWorkMode;

/**
 * The gimbal of a product: work mode, pitch control and its parameter ranges.
 */
public interface IxtetoGimbal {

    void getGimbalWorkMode(CallbackWithOneParam<GimbalWorkMode> callback);

    void setGimbalWorkMode(GimbalWorkMode mode, CallbackWithNoParam callback);

    /**
     * Turns the gimbal to the pitch angle (degrees); no answer is awaited.
     */
    void setGimbalAngle(int pitch);

    /**
     * Turns the gimbal pitch at the given speed (degrees per second, sign gives the direction).
     */
    void setGimbalAngleWithSpeed(int speed);

    GimbalParameterRangeManager getParameterRangeManager();
}
