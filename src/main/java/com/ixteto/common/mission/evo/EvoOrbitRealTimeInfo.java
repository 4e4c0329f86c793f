package com.ixteto.common.mission.evo;

import com.ixteto.common.mission.RealTimeInfo;

/**
 * Progress of a running orbit mission, as the aircraft reports it.
 */
public interface EvoOrbitRealTimeInfo extends RealTimeInfo {
    /** 当前环绕半径 Radius being flown, in meters */
    int getRadius();
}
