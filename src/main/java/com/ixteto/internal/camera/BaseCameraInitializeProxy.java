package com.ixteto.internal.camera;

import com.ixteto.common.CallbackWithNoParam;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.CallbackWithTwoParams;
import com.ixteto.common.FailedCallback;
import com.ixteto.common.camera.base.BaseStateInfo;
import com.ixteto.common.camera.base.MediaMode;
import com.ixteto.common.camera.base.MediaStatus;
import com.ixteto.common.camera.base.SDCardState;
import com.ixteto.common.camera.base.WorkState;
import com.ixteto.internal.IxtetoListenerManager;
import com.ixteto.internal.IxtetoModuleService;
import com.ixteto.internal.IxtetoServiceVersion;
import com.ixteto.internal.ixteto.IIxtetoStateManager;
import com.ixteto.sdk.camera.IxtetoBaseCamera;

/**
 * Base of the camera proxies that the product hands out. The proxy lives as long as the product;
 * on each connect the model's proxy builds a new camera service (buildConnection) and the stored
 * listeners are attached to it again (initListener). The base camera calls pass the model's state
 * check and are then forwarded to cameraService.
 */
public abstract class BaseCameraInitializeProxy implements IxtetoBaseCamera {
    protected IxtetoListenerManager listenerManager;
    protected IIxtetoStateManager stateManager;
    protected boolean hasInit;
    /** The current service, set by buildConnection; null before the first connect. */
    protected IxtetoBaseCamera cameraService;
    private IxtetoModuleService moduleService;

    /** Builds the camera service for the version, publishes it as cameraService and returns it. */
    protected abstract IxtetoModuleService buildConnection(IxtetoServiceVersion version);

    /** Reports the error to the callback and returns false when the camera cannot be used now. */
    protected abstract boolean checkStateEnable(FailedCallback callback);

    public void init(IIxtetoStateManager stateManager) {
        this.stateManager = stateManager;
        hasInit = true;
    }

    /** Replaces the service with one built for the version and attaches the listeners to it. */
    public void connect(IxtetoServiceVersion version) {
        if (moduleService != null) {
            moduleService.destroy();
        }
        moduleService = buildConnection(version);
        moduleService.connect();
        initListener();
    }

    /** The service stays until the next connect; the state check refuses calls meanwhile. */
    public void disconnect() {
        if (moduleService != null) {
            moduleService.disconnect();
        }
    }

    public void destroy() {
        if (moduleService != null) {
            moduleService.destroy();
            moduleService = null;
        }
        hasInit = false;
        stateManager = null;
        cameraService = null;
    }

    /** Attaches the stored base listeners to the current service. */
    @SuppressWarnings("unchecked")
    protected void initListener() {
        if (cameraService == null) {
            return;
        }
        Object mediaModeListener = listenerManager.get("CameraMediaModeListener");
        if (mediaModeListener instanceof CallbackWithOneParam) {
            cameraService.setMediaModeListener((CallbackWithOneParam<MediaMode>) mediaModeListener);
        }
        Object mediaStateListener = listenerManager.get("CameraMediaStateListener");
        if (mediaStateListener instanceof CallbackWithTwoParams) {
            cameraService.setMediaStateListener((CallbackWithTwoParams<MediaStatus, String>) mediaStateListener);
        }
        Object sdCardListener = listenerManager.get("CameraSDCardStateListener");
        if (sdCardListener instanceof CallbackWithOneParam) {
            cameraService.setSDCardStateListener((CallbackWithOneParam<SDCardState>) sdCardListener);
        }
    }

    @Override
    public void setMediaModeListener(CallbackWithOneParam<MediaMode> listener) {
        listenerManager.put("CameraMediaModeListener", listener);
        if (cameraService != null) {
            cameraService.setMediaModeListener(listener);
        }
    }

    @Override
    public void setMediaStateListener(CallbackWithTwoParams<MediaStatus, String> listener) {
        listenerManager.put("CameraMediaStateListener", listener);
        if (cameraService != null) {
            cameraService.setMediaStateListener(listener);
        }
    }

    @Override
    public void setSDCardStateListener(CallbackWithOneParam<SDCardState> listener) {
        listenerManager.put("CameraSDCardStateListener", listener);
        if (cameraService != null) {
            cameraService.setSDCardStateListener(listener);
        }
    }

    @Override
    public void startTakePhoto(CallbackWithNoParam callback) {
        if (checkStateEnable(callback)) {
            cameraService.startTakePhoto(callback);
        }
    }

    @Override
    public void stopTakePhoto(CallbackWithNoParam callback) {
        if (checkStateEnable(callback)) {
            cameraService.stopTakePhoto(callback);
        }
    }

    @Override
    public void startRecordVideo(CallbackWithNoParam callback) {
        if (checkStateEnable(callback)) {
            cameraService.startRecordVideo(callback);
        }
    }

    @Override
    public void stopRecordVideo(CallbackWithNoParam callback) {
        if (checkStateEnable(callback)) {
            cameraService.stopRecordVideo(callback);
        }
    }

    @Override
    public void setMediaMode(MediaMode mode, CallbackWithNoParam callback) {
        if (checkStateEnable(callback)) {
            cameraService.setMediaMode(mode, callback);
        }
    }

    @Override
    public void getMediaMode(CallbackWithOneParam<MediaMode> callback) {
        if (checkStateEnable(callback)) {
            cameraService.getMediaMode(callback);
        }
    }

    @Override
    public void switchToPreviousMediaMode(CallbackWithOneParam<MediaMode> callback) {
        if (checkStateEnable(callback)) {
            cameraService.switchToPreviousMediaMode(callback);
        }
    }

    @Override
    public void getWorkStatus(CallbackWithOneParam<WorkState> callback) {
        if (checkStateEnable(callback)) {
            cameraService.getWorkStatus(callback);
        }
    }

    @Override
    public void getStateInfo(CallbackWithOneParam<BaseStateInfo> callback) {
        if (checkStateEnable(callback)) {
            cameraService.getStateInfo(callback);
        }
    }

    @Override
    public void getCurrentRecordTime(CallbackWithOneParam<Integer> callback) {
        if (checkStateEnable(callback)) {
            cameraService.getCurrentRecordTime(callback);
        }
    }

    @Override
    public void formatSDCard(CallbackWithNoParam callback) {
        if (checkStateEnable(callback)) {
            cameraService.formatSDCard(callback);
        }
    }

    @Override
    public void getSDCardFreeSpace(CallbackWithOneParam<Long> callback) {
        if (checkStateEnable(callback)) {
            cameraService.getSDCardFreeSpace(callback);
        }
    }

    @Override
    public void resetDefaults(CallbackWithNoParam callback) {
        if (checkStateEnable(callback)) {
            cameraService.resetDefaults(callback);
        }
    }

    @Override
    public void getVersion(CallbackWithOneParam<String> callback) {
        if (checkStateEnable(callback)) {
            cameraService.getVersion(callback);
        }
    }
}
