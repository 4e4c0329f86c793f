package com.ixteto.internal.mission.modelc;

import com.ixteto.IxtetoNet2.aircraft.mission.controller.MissionCommonManager2;
import com.ixteto.IxtetoNet2.aircraft.mission.engine.MissionAllInternal;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.CallbackWithOneParamProgress;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.common.flycontroller.FlyControllerStatus;
import com.ixteto.common.mission.IxtetoMission;
import com.ixteto.common.mission.RealTimeInfo;
import com.ixteto.internal.mission.MissionManagerWithState;
import com.ixteto.internal.mission.RxMissionManagerImpl;
import com.ixteto.internal.mission.evo.MissionSerializeUtil;
import com.ixteto.sdk.mission.rx.RxMissionManager;

/**
 * Mission manager for a mission with no progress reports: prepare uploads the mission once (its
 * location updates are not streamed), then start, pause, resume and cancel drive it on the
 * aircraft. Subclasses name the mission type and read it back from a download.
 */
public abstract class UploadOnceMissionManager extends MissionManagerWithState {

    private final Class<? extends IxtetoMission> missionType;
    private IxtetoMission mission;

    protected UploadOnceMissionManager(FlyControllerStatus flyControllerStatus, Class<? extends IxtetoMission> missionType) {
        super(flyControllerStatus);
        this.missionType = missionType;
    }

    /**
     * The mission of this manager's type in the aircraft's download, or null if it holds none.
     */
    protected abstract IxtetoMission readDownloaded(MissionAllInternal data);

    @Override
    public void setRealTimeInfoListener(CallbackWithOneParam<RealTimeInfo> realTimeInfoListener) {
        // 无实时信息 The aircraft reports no progress of this mission.
    }

    @Override
    public void prepareMission(IxtetoMission value, CallbackWithOneParamProgress<Boolean> callback) {
        if (value == null) {
            if (callback != null) {
                callback.onFailure(IxtetoError.MISSION_CURRENT_MISSION_IS_NULL);
            }
            return;
        }
        mission = missionType.cast(value);
        uploadMission(MissionSerializeUtil.getMission(mission), callback);
    }

    @Override
    public void downloadMission(final CallbackWithOneParamProgress<IxtetoMission> callback) {
        MissionCommonManager2.getInstance().downloadAllMissionInfo(new CallbackWithOneParam<MissionAllInternal>() {
            @Override
            public void onSuccess(MissionAllInternal data) {
                IxtetoMission downloaded = readDownloaded(data);
                if (downloaded == null) {
                    callback.onFailure(IxtetoError.COMMAND_FAILED);
                } else {
                    callback.onSuccess(downloaded);
                }
            }

            @Override
            public void onFailure(IxtetoError error) {
                callback.onFailure(error);
            }
        });
    }

    @Override
    public IxtetoMission getCurrentMission() {
        return mission;
    }

    @Override
    public RxMissionManager toRx() {
        return new RxMissionManagerImpl(this);
    }
}
