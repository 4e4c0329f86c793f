/*
 * Gimbal range manager variant offering two RangePair<Integer> queries, one for angle and one for
 * angle with speed.
 */
package com.ixteto.common.gimbal.xstar;

import com.ixteto.common.RangePair;
import com.ixteto.common.gimbal.GimbalParameterRangeManager;

public interface XStarGimbalParameterRangeManager extends GimbalParameterRangeManager {
    RangePair<Integer> getAngle();
    RangePair<Integer> getAngleWithSpeed();
}
