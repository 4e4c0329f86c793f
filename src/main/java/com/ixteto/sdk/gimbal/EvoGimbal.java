package com.ixteto.sdk.gimbal;

import com.ixteto.common.CallbackWithNoParam;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.gimbal.evo.EvoAngleInfo;
import com.ixteto.common.gimbal.evo.EvoGimbalParameterRangeManager;
import com.ixteto.sdk.gimbal.rx.RxEvoGimbal;

public interface EvoGimbal extends IxtetoGimbal {

    /**
     * Angle and state updates pushed by the aircraft; null stops them.
     */
    void setAngleListener(CallbackWithOneParam<EvoAngleInfo> listener);

    /**
     * Current roll fine-tuning offset in degrees.
     */
    void getRollAdjustData(CallbackWithOneParam<Double> callback);

    void setRollAdjustData(float roll, CallbackWithNoParam callback);

    /**
     * Starts the gimbal self calibration; its progress arrives as the gimbal state.
     */
    void setGimbalCalibration(CallbackWithNoParam callback);

    @Override
    EvoGimbalParameterRangeManager getParameterRangeManager();

    RxEvoGimbal toRx();
}
