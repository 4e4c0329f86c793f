/*
 * Intercepts the tracking mission's lock, unlock and mode-switch commands. It records the new
 * target or mode in inherited fields, then hands the request and its callback to one registered
 * listener, which carries it out. Without a listener the recorded state still changes, but the
 * callback is never passed anywhere.
 */
package com.ixteto.internal.sdk.mission.modelc;

import com.ixteto.common.CallbackWithNoParam;
import com.ixteto.common.camera.visual.TrackingTarget;
import com.ixteto.common.flycontroller.visual.DynamicTrackMode;
import com.ixteto.common.mission.modelc.ModelcTrackingMission;

public class ModelcTrackingMissionWithUpdate extends ModelcTrackingMission {

    private UpdateListener updateListener;

    public void setUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    @Override
    public void lockTarget(TrackingTarget location, CallbackWithNoParam callback) {
        // Stored before the null check so the target is kept even when no listener is registered.
        mTrackingTarget = location;
        if(updateListener != null)
            updateListener.lockTarget(mTrackingTarget,callback);
    }

    @Override
    public void unlockTarget(CallbackWithNoParam callback) {
        if(updateListener != null)
            updateListener.unlockTarget(callback);
    }

    @Override
    public void switchFollowMode(DynamicTrackMode dynamicTrackMode, CallbackWithNoParam callback) {
        mDynamicTrackMode = dynamicTrackMode;
        if(updateListener != null)
            updateListener.switchFollowMode(mDynamicTrackMode,callback);
    }


    /**
     * Returns the last mode given to switchFollowMode, whether or not a listener received it.
     */
    public DynamicTrackMode getVisualFollowMode() {
        return mDynamicTrackMode;
    }

    public interface UpdateListener{
       void lockTarget(TrackingTarget location,CallbackWithNoParam callback);
       void unlockTarget(CallbackWithNoParam callback);
       void switchFollowMode(DynamicTrackMode dynamicTrackMode, CallbackWithNoParam callback);
    }

}
