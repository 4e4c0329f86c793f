package com.ixteto.sdk.gimbal;

import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.gimbal.GimbalRollAngleAdjust;
import com.ixteto.common.gimbal.xstar.XStarGimbalParameterRangeManager;
import com.ixteto.sdk.gimbal.rx.RxXStarGimbal;

public interface XStarGimbal extends IxtetoGimbal {

    /**
     * Moves the roll offset one step (QUERY only reads it) and answers the offset in degrees.
     */
    void setRollAdjustData(GimbalRollAngleAdjust adjust, CallbackWithOneParam<Double> callback);

    @Override
    XStarGimbalParameterRangeManager getParameterRangeManager();

    RxXStarGimbal toRx();
}
