package com.ixteto.common.mission.evo;

import com.ixteto.common.mission.MissionExecuteState;
import com.ixteto.common.mission.RealTimeInfo;

/**
 * Progress of a running waypoint mission, as the aircraft reports it.
 */
public interface EvoWaypointRealTimeInfo extends RealTimeInfo {
    /** 当前目标航点序号 Sequence (from 1) of the waypoint being flown to */
    int getWaypointSequence();

    /** 当前动作序号 Sequence of the action being performed at the waypoint */
    int getActionSequence();

    MissionExecuteState getExecuteState();

    /** 是否已到达 Whether the aircraft has arrived at the waypoint */
    boolean isArrived();
}
