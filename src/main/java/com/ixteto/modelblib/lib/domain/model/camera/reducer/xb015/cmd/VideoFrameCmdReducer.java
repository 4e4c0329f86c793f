/*
 * Handles a video frame-rate command. sendCameraCmd accepts only a VideoFps value and starts an
 * IOUiRunnable, which joins that frame rate to the stored resolution parameter and sends the
 * combined value to the camera through cameraAndRange. On success, and only when the mode list
 * starts with "camera_piv", it updates the frame-rate mode entry, the shutter options, and the
 * resolution-and-fps held by ApplicationState and CameraStateManager. Whether the request succeeds
 * or fails, getCameraModeParaRange rebuilds the frame-rate options for the current resolution, and
 * notifyModeParaUI pushes them to the first CameraModeParaUi found.
 */
package com.ixteto.modelblib.lib.domain.model.camera.reducer.xb015.cmd;

import android.text.TextUtils;

import com.ixteto.common.camera.media.VideoEncodeFormat;
import com.ixteto.common.camera.media.VideoFps;
import com.ixteto.common.camera.media.VideoResolution;
import com.ixteto.common.camera.media.VideoResolutionAndFps;
import com.ixteto.modelblib.lib.domain.core.rxrunnable.IOUiRunnable;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdData;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdModeEnum;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraSettingData;
import com.ixteto.modelblib.lib.domain.model.camera.reducer.CameraCmdReducer;
import com.ixteto.modelblib.lib.domain.model.camera.util.CameraSettingUtil;
import com.ixteto.modelblib.lib.presenter.base.BaseUiController;
import com.ixteto.modelblib.lib.presenter.camera.CameraPresenter;
import com.ixteto.modelblib.lib.presenter.camera.CameraStateManager;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.sdk.camera.IxtetoBaseCamera;
import com.ixteto.util.log.IxtetoLog;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;

import java.util.List;
import java.util.Set;

public class VideoFrameCmdReducer extends CameraCmdReducer {


    public VideoFrameCmdReducer(CameraStateManager mCameraStateManager, Set<CameraPresenter.CameraUi> uis, ApplicationState applicationState) {
        super(mCameraStateManager, uis, applicationState);
    }

    @Override
    public void sendCameraCmd(final IxtetoBaseCamera ixtetoBaseCamera, final CameraCmdData cmdData) {
        final Object value = cmdData.getValue();
        // A null value or any value that is not a VideoFps ends the call before the superclass
        // send and before any camera request.
        if (value == null || !(value instanceof VideoFps)) {
            return;
        }
        super.sendCameraCmd(ixtetoBaseCamera, cmdData);
        new IOUiRunnable<Boolean>() {
            private CameraCmdModeEnum type;
            private VideoFps videoFps;
            private VideoResolutionAndFps resolutionAndFps;

            @Override
            protected Observable<Boolean> generateObservable() {
                // These fields are set when the command runs and read later by onNext and onError.
                // Each command keeps its own.
                type = (CameraCmdModeEnum) cmdData.getType();
                videoFps = (VideoFps) value;
                String resolutionParameter = mCameraStateManager.getCameraModesData().get(getModesIndex(CameraCmdModeEnum.VIDEO_RESOLUTION)).getParameter();
                // The request string is the stored resolution parameter followed directly by
                // videoFps.value(), and no separator is added here.
                resolutionAndFps = VideoResolutionAndFps.create(resolutionParameter + videoFps.value());
                return cameraAndRange.setVideoResolutionAndFrameRate(resolutionAndFps);
            }

            @Override
            public void onNext(@NonNull Boolean aBoolean) {
                // The first mode entry's item must be "camera_piv", otherwise onNext does nothing,
                // not even refresh the option list.
                if (mCameraStateManager.getCameraModesData().get(0).getItem().equals("camera_piv")) {
                    if (aBoolean) {
                        List<CameraSettingData> frameRateData = CameraSettingUtil.getVideoFrameRate();
                        for (CameraSettingData cameraSettingData : frameRateData) {
                            // Each listed frame-rate option is resolved with VideoFps.find and
                            // compared by identity, so only a rate present in getVideoFrameRate
                            // updates the entry's parameter and display text, and the loop stops
                            // at the first match.
                            if (videoFps == VideoFps.find(cameraSettingData.getParameter())) {
                                int modesIndex_frameRate = getModesIndex(CameraCmdModeEnum.VIDEO_FRAME_RATE);
                                mCameraStateManager.getCameraModesData().get(modesIndex_frameRate).setParameter(videoFps.value());
                                mCameraStateManager.getCameraModesData().get(modesIndex_frameRate).setParameterUiStr(cameraSettingData.getParameterUiStr());
                                notifyModesUI(modesIndex_frameRate);
                                break;
                            }
                        }
                        //refresh shutter value
                        CameraShutterCmdReducer cameraShutterCmdReducer = new CameraShutterCmdReducer(mCameraStateManager, uis, applicationState);
                        // Shutter options are rebuilt and pushed before the new resolution-and-fps
                        // is stored in ApplicationState and CameraStateManager.
                        cameraShutterCmdReducer.getCameraModeParaRange(ixtetoBaseCamera, CameraCmdModeEnum.CAMERA_SHUTTER);
                        cameraShutterCmdReducer.notifyModeParaUI(aBoolean);
                        applicationState.setVideoResolutionAndFps(resolutionAndFps);
                        mCameraStateManager.setVideoResolutionAndFrame(resolutionAndFps);
                    }
                    // This runs after success and after a false result alike, so the option list
                    // always mirrors whatever the mode entries now hold, and after a rejected
                    // change the old rate stays selected.
                    getCameraModeParaRange(ixtetoBaseCamera, type);
                    notifyModeParaUI(aBoolean);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                IxtetoLog.debug_i("CameraParameterSetting:", "setFrameRate Failure:" + e.getMessage());
                // type was assigned in generateObservable, and it is reused here to rebuild the
                // frame-rate list, which is then reported as a failed setting.
                getCameraModeParaRange(ixtetoBaseCamera, type);
                notifyModeParaUI(false);
            }

        }.execute();
    }


    @Override
    public void getCameraModeParaRange(IxtetoBaseCamera ixtetoBaseCamera, CameraCmdModeEnum type) {

        super.getCameraModeParaRange(ixtetoBaseCamera, type);

        // After the superclass call, the offered frame rates come from the camera's supported
        // resolution-and-fps pairs, filtered by the stored resolution parameter.
        VideoResolutionAndFps[] videoResolutionAndFps = cameraAndRange.getVideoResolutionAndFps();
        String currentResolution = mCameraStateManager.getCameraModesData().get(getModesIndex(CameraCmdModeEnum.VIDEO_RESOLUTION)).getParameter();
        String frameRate = mCameraStateManager.getCameraModesData().get(getModesIndex(CameraCmdModeEnum.VIDEO_FRAME_RATE)).getParameter();
        List<CameraSettingData> frameRateRang = CameraSettingUtil.getVideoFrameRateRange(videoResolutionAndFps, currentResolution);
        // Only the options whose parameter text equals the stored frame-rate parameter are marked
        // selected, and if none match, the list is stored with nothing selected.
        for (CameraSettingData cameraSettingData : frameRateRang) {
            if (TextUtils.equals(cameraSettingData.getParameter(), frameRate)) {
                cameraSettingData.setSelected(true);
            } else {
                cameraSettingData.setSelected(false);
            }
        }
        mCameraStateManager.setCameraModeParaData(frameRateRang);
    }

    @Override
    public void notifyModeParaUI(boolean isSettingSuc) {
        // The break means only the first CameraModeParaUi in the set is notified.
        for (BaseUiController.Ui ui : uis) {
            if (ui instanceof CameraPresenter.CameraModeParaUi) {
                List<CameraSettingData> data = mCameraStateManager.getCameraModeParaData();
                checkUpdateParaRange(data);
                ((CameraPresenter.CameraModeParaUi) ui).notifyModeParaUi(data, isSettingSuc);
                break;
            }
        }
    }

    /**
     * Every option gets H265 as its parent display text only for a frame-rate list when the
     * encoding is H265 and the current resolution is 3840x2160. An empty list returns first
     * because the check reads element 0.
     */
    private void checkUpdateParaRange(List<CameraSettingData> cameraModeParaData) {
        if (cameraModeParaData.size() == 0) {
            return;
        }
        VideoResolution currentResolution = mCameraStateManager.getVideoResolutionAndFrame().resolution;
        if (TextUtils.equals(cameraModeParaData.get(0).getItem(), CameraCmdModeEnum.VIDEO_FRAME_RATE.value()) && TextUtils.equals(applicationState.getEncodingFormat().getValue(), VideoEncodeFormat.H265.getValue()) && currentResolution == VideoResolution.Resolution_3840x2160) {
            for (CameraSettingData cameraSettingData : cameraModeParaData) {
                cameraSettingData.setParentParameterUiStr(VideoEncodeFormat.H265.getValue());
            }
        }
    }


}
