package com.ixteto.internal.sdk.mission.evo;

import com.ixteto.common.CallbackWithNoParam;
import com.ixteto.common.camera.visual.TrackingTarget;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.common.flycontroller.visual.DynamicTrackMode;
import com.ixteto.common.mission.evo.EvoTrackingMission;
import com.ixteto.internal.sdk.mission.modelc.ModelcTrackingMissionWithUpdate;

/**
 * Tracking mission whose calls go to the listener its manager sets (the same UpdateListener as
 * the Model C tracking mission). Without a listener the target and mode are only stored and the
 * callback fails with MISSION_CURRENT_MISSION_IS_NULL: the mission is not prepared.
 */
public class EvoTrackingMissionWithUpdate extends EvoTrackingMission {

    private ModelcTrackingMissionWithUpdate.UpdateListener updateListener;

    public static EvoTrackingMissionWithUpdate create() {
        return new EvoTrackingMissionWithUpdate();
    }

    public void setUpdateListener(ModelcTrackingMissionWithUpdate.UpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    @Override
    public void lockTarget(TrackingTarget trackingTarget, CallbackWithNoParam callback) {
        mTrackingTarget = trackingTarget;
        if (updateListener != null) {
            updateListener.lockTarget(trackingTarget, callback);
        } else if (callback != null) {
            callback.onFailure(IxtetoError.MISSION_CURRENT_MISSION_IS_NULL);
        }
    }

    @Override
    public void unlockTarget(CallbackWithNoParam callback) {
        if (updateListener != null) {
            updateListener.unlockTarget(callback);
        } else if (callback != null) {
            callback.onFailure(IxtetoError.MISSION_CURRENT_MISSION_IS_NULL);
        }
    }

    @Override
    public void switchFollowMode(DynamicTrackMode dynamicTrackMode, CallbackWithNoParam callback) {
        mDynamicTrackMode = dynamicTrackMode;
        if (updateListener != null) {
            updateListener.switchFollowMode(dynamicTrackMode, callback);
        } else if (callback != null) {
            callback.onFailure(IxtetoError.MISSION_CURRENT_MISSION_IS_NULL);
        }
    }
}
