package com.ixteto.common.mission.modelc;

import com.ixteto.common.CallbackWithNoParam;
import com.ixteto.common.camera.visual.TrackingTarget;
import com.ixteto.common.flycontroller.visual.DynamicTrackMode;
import com.ixteto.common.mission.MissionType;
import com.ixteto.common.mission.evo.EvoMission;

/**
 * 动态追踪任务 The aircraft follows a target the visual system tracks in the picture. Once the
 * mission is prepared, the target and the follow mode are changed through these calls.
 */
public abstract class ModelcTrackingMission extends EvoMission {

    /** 追踪目标 The last target asked for */
    public TrackingTarget mTrackingTarget;

    /** 追踪模式 The last follow mode asked for */
    public DynamicTrackMode mDynamicTrackMode = DynamicTrackMode.COMMON_MODE;

    protected ModelcTrackingMission() {
        missionType = MissionType.TRACKING;
    }

    /** 锁定目标 */
    public abstract void lockTarget(TrackingTarget trackingTarget, CallbackWithNoParam callback);

    /** 解锁目标 */
    public abstract void unlockTarget(CallbackWithNoParam callback);

    /** 切换追踪模式 */
    public abstract void switchFollowMode(DynamicTrackMode dynamicTrackMode, CallbackWithNoParam callback);
}
