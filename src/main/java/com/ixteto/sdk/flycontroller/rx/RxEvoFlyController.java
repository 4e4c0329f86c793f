/*
 * Gives the Observable form of the EVO flight controller, with the visual-system calls merged into
 * the shared Rx flight commands. Commands emit a Boolean, and queries emit the value they read.
 * Listener setters and isSupportBoatMode stay plain methods. getParameterRangeManager is an
 * Observable here, while EvoFlyController returns it directly.
 */
package com.ixteto.sdk.flycontroller.rx;

import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.CallbackWithTwoParams;
import com.ixteto.common.camera.visual.ViewPointTargetArea;
import com.ixteto.common.camera.visual.VisualWarningInfo;
import com.ixteto.common.flycontroller.BoatMode;
import com.ixteto.common.flycontroller.FmuParameterEvent;
import com.ixteto.common.flycontroller.evo.EvoFlyControllerInfo;
import com.ixteto.common.flycontroller.evo.EvoFlyControllerParameterRangeManager;
import com.ixteto.common.flycontroller.visual.AvoidanceRadarInfo;
import com.ixteto.common.flycontroller.visual.DynamicTrackMode;
import com.ixteto.common.flycontroller.visual.VisualSettingInfo;
import com.ixteto.common.flycontroller.visual.VisualSettingSwitchblade;

import io.reactivex.Observable;

/**
 * Rx form of EvoFlyController; listener setters pass straight through.
 */
public interface RxEvoFlyController extends RxIxtetoFlyController {

    void setFlyControllerInfoListener(CallbackWithOneParam<EvoFlyControllerInfo> listener);

    /**
     * Receives which FMU parameter changed together with its new value.
     */
    void setFlyControllerParameterChangedListener(CallbackWithTwoParams<FmuParameterEvent, Float> listener);

    void setVisualWarnListener(CallbackWithOneParam<VisualWarningInfo> listener);

    void setAvoidanceRadarInfoListener(CallbackWithOneParam<AvoidanceRadarInfo> listener);

    /**
     * Same as setAvoidanceRadarInfoListener.
     */
    void setRadarInfoListener(CallbackWithOneParam<AvoidanceRadarInfo> listener);

    void setVisualSettingInfoListener(CallbackWithOneParam<VisualSettingInfo> listener);

    void setViewpointInfoListener(CallbackWithOneParam<ViewPointTargetArea> listener);

    /**
     * Turns one visual feature, chosen by switchblade, on or off.
     */
    Observable<Boolean> setVisualSettingEnable(VisualSettingSwitchblade switchblade, boolean enable);

    /**
     * Emits the whole settings object; isVisualSettingEnable declares the same return type.
     */
    Observable<VisualSettingInfo> getVisualSettingInfo();

    /**
     * Emits the next visual settings, from which the caller reads the switch it wants.
     */
    Observable<VisualSettingInfo> isVisualSettingEnable();

    Observable<Boolean> setVisualFollowMode(DynamicTrackMode followMode);

    Observable<Boolean> setVisualViewPointCoordinate(float xRatio, float yRatio, float pitch);

    Observable<Boolean> setVisualViewPointSpeed(float speed);

    Observable<Boolean> updateVisualResolutionAngle();

    /**
     * Wraps the range manager in an Observable, so callers must subscribe to read the limits.
     */
    Observable<EvoFlyControllerParameterRangeManager> getParameterRangeManager();

    /**
     * Stays a plain boolean so it can gate setBoatMode and getBoatMode without a subscription.
     */
    boolean isSupportBoatMode();

    Observable<Boolean> setBoatMode(BoatMode boatMode);

    Observable<BoatMode> getBoatMode();
}
