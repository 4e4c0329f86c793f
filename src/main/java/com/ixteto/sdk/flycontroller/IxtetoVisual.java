package com.ixteto.sdk.flycontroller;

import com.ixteto.common.CallbackWithNoParam;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.camera.visual.ViewPointTargetArea;
import com.ixteto.common.camera.visual.VisualWarningInfo;
import com.ixteto.common.flycontroller.visual.AvoidanceRadarInfo;
import com.ixteto.common.flycontroller.visual.DynamicTrackMode;
import com.ixteto.common.flycontroller.visual.VisualSettingInfo;
import com.ixteto.common.flycontroller.visual.VisualSettingSwitchblade;

/**
 * The visual system: obstacle avoidance, point fly and target following. Listener setters take
 * null to remove the listener.
 */
public interface IxtetoVisual {

    void setVisualWarnListener(CallbackWithOneParam<VisualWarningInfo> listener);

    void setAvoidanceRadarInfoListener(CallbackWithOneParam<AvoidanceRadarInfo> listener);

    void setVisualSettingInfoListener(CallbackWithOneParam<VisualSettingInfo> listener);

    void setViewpointInfoListener(CallbackWithOneParam<ViewPointTargetArea> listener);

    void setVisualSettingEnable(VisualSettingSwitchblade switchblade, boolean isEnable, CallbackWithNoParam callback);

    void getVisualSettingInfo(CallbackWithOneParam<VisualSettingInfo> callback);

    void setVisualFollowMode(DynamicTrackMode followMode, CallbackWithNoParam callback);

    /**
     * Flies toward the point at the given ratios of the picture; pitch is the gimbal pitch in
     * degrees.
     */
    void setVisualViewPointCoordinate(float xRatio, float yRatio, float pitch, CallbackWithNoParam callback);

    void setVisualViewPointSpeed(float speed, CallbackWithNoParam callback);

    /**
     * Tells the visual system the camera's current field of view.
     */
    void updateVisualResolutionAngle(CallbackWithNoParam callback);
}
