package com.ixteto.internal.sdk.mission.cruiser;

import com.ixteto.common.mission.MissionExecuteState;
import com.ixteto.common.mission.evo.EvoWaypointRealTimeInfo;

/**
 * Waypoint mission progress; the managers write the public fields from each
 * AU_MAV_FMU_MISSION_CURRENT report before passing it on.
 */
public class CruiserWaypointRealTimeInfoImpl implements EvoWaypointRealTimeInfo {

    /** 飞控启动后毫秒数 Flight controller time of the report */
    public long timeStamp;
    public int actionSequence;
    public int waypointSequence;
    public MissionExecuteState executeState = MissionExecuteState.UNKNOWN;
    /** 设定速度 Speed set for the current leg, m/s */
    public float speed;
    public boolean isArrived;
    /** 是否在调整机头 Whether the aircraft is turning to the leg's heading */
    public boolean isDirecting;

    @Override
    public int getWaypointSequence() {
        return waypointSequence;
    }

    @Override
    public int getActionSequence() {
        return actionSequence;
    }

    @Override
    public MissionExecuteState getExecuteState() {
        return executeState;
    }

    @Override
    public boolean isArrived() {
        return isArrived;
    }

    @Override
    public String toString() {
        return "waypoint : " + waypointSequence + ", action : " + actionSequence + ", state : " + executeState
                + ", speed : " + speed + ", arrived : " + isArrived + ", directing : " + isDirecting;
    }
}
