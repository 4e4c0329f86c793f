package com.ixteto.internal.mission.evo;

import com.ixteto.common.CallbackWithNoParam;
import com.ixteto.common.CallbackWithOneParamProgress;
import com.ixteto.common.camera.visual.TrackingTarget;
import com.ixteto.common.flycontroller.FlyControllerStatus;
import com.ixteto.common.flycontroller.visual.DynamicTrackMode;
import com.ixteto.common.mission.IxtetoMission;
import com.ixteto.internal.mission.RxMissionManagerImpl;
import com.ixteto.internal.mission.modelc.ModelcTrackingMissionManager;
import com.ixteto.internal.sdk.mission.evo.EvoTrackingMissionWithUpdate;
import com.ixteto.internal.sdk.mission.modelc.ModelcTrackingMissionWithUpdate;
import com.ixteto.sdk.mission.rx.RxMissionManager;

/**
 * Tracking mission of the EVO screens. The visual tracking works as on Model C, so the mission
 * is run by ModelcTrackingMissionManager through a Model C tracking mission that mirrors it: the
 * EVO mission's lock, unlock and mode calls go to that mirror.
 */
public class EvoTrackingMissionManager extends ModelcTrackingMissionManager {

    private EvoTrackingMissionWithUpdate trackingMission;

    public EvoTrackingMissionManager(FlyControllerStatus flyController) {
        super(flyController);
    }

    @Override
    public void prepareMission(IxtetoMission mission, CallbackWithOneParamProgress<Boolean> prepareMissionCallback) {
        if (mission == null) {
            super.prepareMission(null, prepareMissionCallback);
            return;
        }
        trackingMission = (EvoTrackingMissionWithUpdate) mission;
        final ModelcTrackingMissionWithUpdate mirror = new ModelcTrackingMissionWithUpdate();
        mirror.mTrackingTarget = trackingMission.mTrackingTarget;
        mirror.mDynamicTrackMode = trackingMission.mDynamicTrackMode;
        trackingMission.setUpdateListener(new ModelcTrackingMissionWithUpdate.UpdateListener() {
            @Override
            public void lockTarget(TrackingTarget location, CallbackWithNoParam callback) {
                mirror.lockTarget(location, callback);
            }

            @Override
            public void unlockTarget(CallbackWithNoParam callback) {
                mirror.unlockTarget(callback);
            }

            @Override
            public void switchFollowMode(DynamicTrackMode dynamicTrackMode, CallbackWithNoParam callback) {
                mirror.switchFollowMode(dynamicTrackMode, callback);
            }
        });
        super.prepareMission(mirror, prepareMissionCallback);
    }

    /**
     * The EVO mission while its mirror is prepared; null once the mission was cancelled.
     */
    @Override
    public IxtetoMission getCurrentMission() {
        return super.getCurrentMission() == null ? null : trackingMission;
    }

    @Override
    public RxMissionManager toRx() {
        return new RxMissionManagerImpl(this);
    }
}
