package com.ixteto.sdk.mission.rx;

import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.mission.IxtetoMission;
import com.ixteto.common.mission.RealTimeInfo;

import io.reactivex.Observable;

/**
 * MissionManager as Observables: each emits one result (true for commands) or errors with an
 * RxException carrying the IxtetoError.
 */
public interface RxMissionManager {

    void setRealTimeInfoListener(CallbackWithOneParam<RealTimeInfo> realTimeInfoListener);

    Observable<Boolean> prepareMission(IxtetoMission mission);

    Observable<Boolean> startMission();

    Observable<Boolean> pauseMission();

    Observable<Boolean> resumeMission();

    Observable<Boolean> cancelMission();

    Observable<Boolean> yawRestore();

    Observable<IxtetoMission> downloadMission();

    IxtetoMission getCurrentMission();
}
