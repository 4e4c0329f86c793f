/*
 * Holds the command reducer for R12 cameras, which takes the camera from the product and toggles
 * between video and the previous photo mode. initCameraState must run first, because it stores the
 * camera that switchMediaMode later uses to send the mode change. switchMediaMode reads the
 * current mode from applicationState and sends the new mode through an IOUiRunnable. The shared
 * applicationState takes the new mode only when the camera emits a result. The settings,
 * adjust-item and command-mode hooks are overridden with empty bodies.
 */
package com.ixteto.modelblib.lib.domain.model.camera.reducer.R12;

import com.ixteto.common.camera.base.BaseStateInfo;
import com.ixteto.common.camera.base.MediaMode;
import com.ixteto.modelblib.lib.domain.core.rxrunnable.IOUiRunnable;
import com.ixteto.modelblib.lib.domain.model.camera.IxtetoCameraProduct;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdModeEnum;
import com.ixteto.modelblib.lib.domain.model.camera.reducer.CameraReducer;
import com.ixteto.modelblib.lib.domain.model.camera.reducer.ICmdReducer;
import com.ixteto.modelblib.lib.presenter.camera.CameraPresenter;
import com.ixteto.modelblib.lib.presenter.camera.CameraStateManager;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.sdk.camera.IxtetoR12;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;

import java.util.Set;

/**
 * description: 相机初始化reducer(初始化和状态reducer)
 */
public class CameraR12Reducer extends CameraReducer<IxtetoR12> {

    /**
     * Builds the reducer without an ApplicationState; switchMediaMode reads applicationState, so
     * this form suits callers that never switch media mode.
     */
    public CameraR12Reducer(CameraStateManager cameraStateManager, Set<CameraPresenter.CameraUi> stateUiSet) {
        super(cameraStateManager, stateUiSet);
    }

    /**
     * Builds the reducer with the ApplicationState that switchMediaMode reads and updates.
     */
    public CameraR12Reducer(CameraStateManager cameraStateManager, Set<CameraPresenter.CameraUi> stateUiSet, ApplicationState applicationState) {
        super(cameraStateManager, stateUiSet, applicationState);
    }

    @Override
    public void initCameraState(IxtetoCameraProduct ixtetoCameraProduct) {
        // The cast expects the product's base camera to be an IxtetoR12 instance.
        ixtetoCamera = (IxtetoR12) ixtetoCameraProduct.ixtetoBaseCamera;
        // When the product carries no camera, neither the Rx wrapper nor the base state is set up.
        if (ixtetoCamera != null) {
            // The Rx wrapper is assigned before the base initialization runs, so that step can
            // already reach it.
            mRxIxtetoBaseCamera = ixtetoCamera.toRx();
            super.initCameraState(ixtetoCameraProduct);
        }
    }

    /**
     * Left empty for R12, so state info is not turned into setting data here.
     */
    @Override
    public void getSettingData(BaseStateInfo stateInfo) {
    }

    /**
     * No-op for this model.
     */
    @Override
    public void updatePhotoOrVideoNotAdjustItem() {
    }

    /**
     * No-op for this model; no command mode is prepared.
     */
    @Override
    public void initCameraCmdMode(CameraCmdModeEnum cameraCmdModeEnum) {
    }

    /**
     * R12 supplies no per-setting command reducer, so callers receive null from this method.
     */
    @Override
    public ICmdReducer switchCameraSettingMode(CameraCmdModeEnum cameraCmdModeEnum) {
        return null;
    }

    @Override
    public void switchMediaMode() {
        // The mode is read once and decides which branch runs. A null mode counts as "not video"
        // and leads to a switch to VIDEO.
        MediaMode mediaMode = applicationState.getMediaMode();

            // Any mode other than VIDEO (a photo mode, for example) switches the camera to VIDEO.
            if (mediaMode != MediaMode.VIDEO) {
                new IOUiRunnable<Boolean>() {
                    @Override
                    protected Observable<Boolean> generateObservable() {
                        // A fresh Rx wrapper is taken from the camera for each command.
                        return ixtetoCamera.toRx().setMediaMode(MediaMode.VIDEO);
                    }

                    @Override
                    public void onNext(@NonNull Boolean aBoolean) {
                        // The stored mode follows the emission and the Boolean value is not
                        // inspected. If the call errors, the stored mode stays as it was.
                        applicationState.setMediaMode(MediaMode.VIDEO);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                    }
                }.execute();
            } else {
                // Already in VIDEO: return to the photo mode kept in applicationState.
                new IOUiRunnable<Boolean>() {
                    @Override
                    protected Observable<Boolean> generateObservable() {
                        // The previous photo mode is read when the observable is built, and onNext
                        // reads it again when it stores the result.
                        MediaMode prePhotoMode = applicationState.getPrePhotoMode();
                        return ixtetoCamera.toRx().setMediaMode(prePhotoMode);
                    }

                    @Override
                    public void onNext(@NonNull Boolean aBoolean) {
                        // The stored mode becomes the previous photo mode, which ends the
                        // VIDEO-to-photo toggle.
                        applicationState.setMediaMode(applicationState.getPrePhotoMode());
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                    }
                }.execute();
            }
    }
}
