package com.ixteto.common.flycontroller.evo;

import com.ixteto.common.RangePair;

/**
 * Allowed ranges of the flight controller parameters.
 */
public interface EvoFlyControllerParameterRangeManager {
    RangePair<Float> getHeightRange();

    RangePair<Float> getRangeOfMaxRange();

    RangePair<Float> getHorizontalSpeedRange();

    RangePair<Float> getReturnHeightRange();
}
