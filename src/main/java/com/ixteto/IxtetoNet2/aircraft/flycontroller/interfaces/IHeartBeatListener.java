package com.ixteto.IxtetoNet2.aircraft.flycontroller.interfaces;

import com.ixteto.IxtetoNet2.aircraft.flycontroller.parser.HeartBeatInfo;
import com.ixteto.internal.sdk.flycontroller.HeartBeatStatus;

public interface IHeartBeatListener {
    /**
     * Called for every heartbeat (NORMAL) and once when it is lost (ERROR) or stopped (STOP);
     * heartBeatInfo is the latest one received.
     */
    void onHeartBeatStatus(HeartBeatStatus heartBeatStatus, HeartBeatInfo heartBeatInfo);
}
