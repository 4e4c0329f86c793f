/*
 * Registers media-mode, media-state and SD-card callbacks on a camera and mirrors each update into
 * the shared ApplicationState. Each update is then fanned out to the executors in
 * listenerExecutors that implement the matching listener interface and report isListenable().
 * Media-state updates also drive flight-log work: photo results trigger an image download, and
 * recording start or stop events start or stop video logging. Subclasses call init and destroy
 * through super and add their own camera-specific callbacks, reusing the same executor list.
 */
package com.ixteto.modelblib.lib.presenter.base.listener.camera;

import android.text.TextUtils;

import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.CallbackWithTwoParams;
import com.ixteto.common.camera.base.MediaMode;
import com.ixteto.common.camera.base.MediaStatus;
import com.ixteto.common.camera.base.SDCardState;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.modelblib.lib.domain.model.flightlog.manager.FlightLogGetDataManager;
import com.ixteto.modelblib.lib.presenter.base.listener.executor.AbsListenerExecutor;
import com.ixteto.modelblib.lib.presenter.base.listener.executor.BaseDataExecutor;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.sdk.camera.IxtetoBaseCamera;

import java.util.List;

public class CameraListenerManager {
    private final IxtetoBaseCamera mBaseCamera;
    /**
     * Package-visible so subclasses in this package can iterate the same list. The reference is
     * stored as passed, so executors the owner adds to that list later are reached by callbacks
     * that are already registered.
     */
    final List<AbsListenerExecutor> listenerExecutors;
    private final ApplicationState applicationState;

    /**
     * Package-private, so only code in this package, such as the camera-specific subclasses, can
     * create a manager.
     */
    CameraListenerManager(IxtetoBaseCamera baseCamera, List<AbsListenerExecutor> listenerExecutors, ApplicationState applicationState) {
        this.mBaseCamera = baseCamera;
        this.listenerExecutors = listenerExecutors;
        this.applicationState = applicationState;
    }

    public void init() {
        mBaseCamera.setMediaModeListener(new CallbackWithOneParam<MediaMode>() {
            @Override
            public void onSuccess(MediaMode mediaMode) {
                // ApplicationState is updated before executors run, so executors that read it
                // during onChange see this mode.
                applicationState.setMediaMode(mediaMode);

                for (AbsListenerExecutor listenerExecutor : listenerExecutors) {
                    if (listenerExecutor instanceof BaseDataExecutor.MediaModeListener
                            && listenerExecutor.isListenable()) {
                        ((BaseDataExecutor.MediaModeListener) listenerExecutor).onChange(mediaMode);
                    }
                }
            }

            @Override
            public void onFailure(IxtetoError ixtetoError) {

            }
        });
        mBaseCamera.setMediaStateListener(new CallbackWithTwoParams<MediaStatus, String>() {
                    @Override
                    public void onSuccess(MediaStatus mediaStatus, String imagePath) {
                        applicationState.setMediaStatus(mediaStatus);
                        // An empty or null path leaves the previously stored path in place; for
                        // example, a status-only event after a photo keeps the last image path.
                        // Executors still receive the path exactly as reported.
                        if (!TextUtils.isEmpty(imagePath)) {
                            applicationState.setImagePath(imagePath);
                        }
                        for (AbsListenerExecutor listenerExecutor : listenerExecutors) {
                            if (listenerExecutor instanceof BaseDataExecutor.MediaStateListener
                                    && listenerExecutor.isListenable()) {
                                ((BaseDataExecutor.MediaStateListener) listenerExecutor).onChange(mediaStatus, imagePath);
                            }
                        }
                        // Flight-log actions run only after executors have been notified, and a
                        // status matching no branch causes no flight-log call. Four statuses end
                        // video logging: a normal stop, a full buffer, a removed SD card and a
                        // write error.
                        if (mediaStatus == MediaStatus.PHOTO_TAKEN_DONE || mediaStatus == MediaStatus.PHOTO_SAVE) {
                            //拍照完成并获取到图片路径后
                            FlightLogGetDataManager.getInstance().downLoadImage(imagePath);
                        } else if (mediaStatus == MediaStatus.RECORD_START) {
                            //开始录像
                            FlightLogGetDataManager.getInstance().startVideoRecord();
                        } else if (mediaStatus == MediaStatus.RECORD_STOP || mediaStatus == MediaStatus.RECORD_BUFFER_FULL
                                || mediaStatus == MediaStatus.RECORD_FAILED_SDCARD_REMOVED || mediaStatus == MediaStatus.RECORD_FAILED_WRITE_ERROR) {
                            //录像停止或异常停止
                            FlightLogGetDataManager.getInstance().stopVideoRecord();
                        }
                    }

                    @Override
                    public void onFailure(IxtetoError ixtetoError) {

                    }
                }
        );
        mBaseCamera.setSDCardStateListener(new CallbackWithOneParam<SDCardState>() {
            @Override
            public void onSuccess(SDCardState sdCardState) {
                applicationState.setSDCardState(sdCardState);
                for (AbsListenerExecutor listenerExecutor : listenerExecutors) {
                    if (listenerExecutor instanceof BaseDataExecutor.SDCardStateListener
                            && listenerExecutor.isListenable()) {
                        ((BaseDataExecutor.SDCardStateListener) listenerExecutor).onChange(sdCardState);
                    }
                }
            }

            @Override
            public void onFailure(IxtetoError ixtetoError) {

            }
        });
    }

    public void destroy() {
        // The null check lets destroy run without failing when the manager was built with no
        // camera. All three listeners set in init are cleared.
        if (mBaseCamera != null) {
            mBaseCamera.setMediaModeListener(null);
            mBaseCamera.setSDCardStateListener(null);
            mBaseCamera.setMediaStateListener(null);
        }
    }
}
