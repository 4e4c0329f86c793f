package com.ixteto.common.mission.evo;

import com.ixteto.common.mission.IxtetoMission;

/**
 * Mission model
 */
public class EvoMission extends IxtetoMission {

    /**
     * 避障模式 Obstacle Avoidance Mode
     */
    public ObstacleAvoidanceMode avoidanceMode = ObstacleAvoidanceMode.INVALID;

    /**
     * 避障超时 Obstacle Avoidance Timeout
     */
    public int obstacleAvoidanceTimeout;

    /**
     * 遥控丢失信号时动作 Action when remote control signal is lost
     */
    public RemoteControlLostSignalAction remoteControlLostSignalAction = RemoteControlLostSignalAction.INVALID;

}
