package com.ixteto.sdk.mission;

import com.ixteto.common.CallbackWithNoParam;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.CallbackWithOneParamProgress;
import com.ixteto.common.mission.IxtetoMission;
import com.ixteto.common.mission.RealTimeInfo;
import com.ixteto.sdk.mission.rx.RxMissionManager;

/**
 * 任务管理 Runs the intelligent-flight missions: prepare (upload) a mission, then start, pause,
 * resume and cancel it; download reads back the mission the aircraft holds.
 */
public interface MissionManager {

    /**
     * Progress reports of the running mission; null stops them.
     */
    void setRealTimeInfoListener(CallbackWithOneParam<RealTimeInfo> realTimeInfoListener);

    void prepareMission(IxtetoMission mission, CallbackWithOneParamProgress<Boolean> callback);

    void startMission(CallbackWithNoParam callback);

    void pauseMission(CallbackWithNoParam callback);

    void resumeMission(CallbackWithNoParam callback);

    void cancelMission(CallbackWithNoParam callback);

    /**
     * 机头回正 Turns the aircraft's nose back to the phone while following.
     */
    void yawRestore(CallbackWithNoParam callback);

    void downloadMission(CallbackWithOneParamProgress<IxtetoMission> callback);

    /**
     * The mission last prepared, or null.
     */
    IxtetoMission getCurrentMission();

    RxMissionManager toRx();
}
