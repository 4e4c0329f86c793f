package com.ixteto.common.gimbal.evo;

import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.RangePair;
import com.ixteto.common.gimbal.GimbalParameterRangeManager;

/**
 * Angle range arrives through a callback; angle speed range is returned directly as (min, max).
 */
public interface EvoGimbalParameterRangeManager extends GimbalParameterRangeManager {

    /**
     * get the intact params of gimbal
     */
    void getAngleRange(CallbackWithOneParam<GimbalAngleRange> callbackWithOneParam);


    /**
     *
     * @return the RangePair(min, max)
     */
    RangePair<Integer> getAngleSpeedRange();


}
