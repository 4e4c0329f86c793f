/*
 * Declares the asynchronous commands for the XT701 camera on top of those inherited from
 * CameraXb08Service. Every method returns void, so completion or a read value only arrives through
 * the callback argument. Setters take a CallbackWithNoParam, and getters deliver their value
 * through a typed CallbackWithOneParam.
 */
package com.ixteto.camera.protocol.protocol20.interfaces;

import android.support.annotation.NonNull;

import com.ixteto.bean.camera.CameraAllSettings;
import com.ixteto.bean.camera.CameraSystemStatus;
import com.ixteto.camera.protocol.protocol20.interfaces.xb008.CameraXb08Service;
import com.ixteto.common.CallbackWithNoParam;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.camera.media.SaveLocation;
import com.ixteto.common.camera.media.ShutterMode;
import com.ixteto.common.camera.media.SpotMeteringArea;
import com.ixteto.common.camera.media.VideoSnapshotTimelapseInterval;
import com.ixteto.common.camera.visual.TrackMode;
import com.ixteto.common.camera.visual.TrackStateInfo;
import com.ixteto.common.camera.visual.TrackingTarget;
import com.ixteto.common.camera.xb015.PIVMode;

/**
 * XT701 相机
 */
public interface CameraXT701 extends CameraXb08Service{

    /**
     * Paired with getShutterMode, which reads the value back as the same ShutterMode type.
     */
    void setShutterMode(ShutterMode shutterMode, CallbackWithNoParam callback);

    /**
     * 获取快门模式
     * @param callback
     */
    void getShutterMode(CallbackWithOneParam<ShutterMode> callback);

    /**
     * AF辅助对焦使能
     * @param  enable
     * @param  callback
     */
    void setAFAssistFocusEnable(boolean enable, CallbackWithNoParam callback);

    /**
     * Paired with getFocusMFSpotArea, which reports the area as a SpotMeteringArea object rather
     * than the raw x and y passed here.
     */
    void setFocusMFSpotArea(int x , int y, CallbackWithNoParam callback);

    void getFocusMFSpotArea(CallbackWithOneParam<SpotMeteringArea> callback);

    /**
     * 获取FMC status
     *
     * @param mmcStatusCallback
     */
    void getFMCStatus(CallbackWithOneParam<CameraAllSettings.MMCStatus> mmcStatusCallback);

    /**
     * The interval is passed as a VideoSnapshotTimelapseInterval value rather than a raw number.
     */
    void setAutoPIVTimelapseInterval(VideoSnapshotTimelapseInterval timelapseInterval, CallbackWithNoParam noParamCallback);

    /**
     * Counterpart of setAFAssistFocusEnable above; the boolean turns the option on or off.
     */
    void setMFAssistFocusEnable(boolean enable, CallbackWithNoParam callback);

    /**
     * The chosen mode is set separately from the target, which is given through
     * setTrackingGoalArea.
     */
    void setTrackingMode(TrackMode trackMode, CallbackWithNoParam callback);

    void setTrackingGoalArea(TrackingTarget target, CallbackWithNoParam callback);

    /**
     * Takes no arguments, so completion is signalled only through the callback.
     */
    void takePhotoWithFocus(CallbackWithNoParam callback);

    /**
     * The read-back method getAlbumLocation reports a CameraAllSettings.StorageType, not a
     * SaveLocation, so callers comparing the two must map between these types.
     */
    void setAlbumSaveLocation(SaveLocation saveLocation, CallbackWithNoParam callback);

    /**
     * 获取相册保存地址 SD卡 / FMC
     *
     * @param callback
     */
    void getAlbumLocation(CallbackWithOneParam<CameraAllSettings.StorageType> callback);

    /**
     * 格式化FMC
     *
     * @param callback
     */
    void formatFlashMemoryCard(CallbackWithNoParam callback);

    /**
     * 添加相机系统状态监听
     *
     * @param tag
     * @param systemStatusListener
     */
    void addCameraSystemStatusListener(String tag, @NonNull CallbackWithOneParam<CameraSystemStatus> systemStatusListener);

    /**
     * Reads tracking status as a TrackStateInfo, for use alongside setTrackingGoalArea and
     * cancelTracking.
     */
    void getTrackingState(CallbackWithOneParam<TrackStateInfo> callback);

    /**
     * 产品序列号字幕开关
     * @param enable
     * @param callback
     */
    void setProductSubtitleSNEnable(boolean enable, CallbackWithNoParam callback);

    /**
     * 取消跟踪
     *
     * @param callback
     */
    void cancelTracking(CallbackWithNoParam callback);

    void setPIVMode(PIVMode PIVMode, CallbackWithNoParam callback);

    /**
     * Reads back the same PIVMode type that setPIVMode accepts.
     */
    void getPIVMode(CallbackWithOneParam<PIVMode> callback);
}
