/*
 * Handles a video resolution command. sendCameraCmd accepts only a VideoResolution value, picks a
 * frame rate for it, and sends the combined resolution-and-fps to the camera through an
 * IOUiRunnable. For 3840x2160 the frame rate is fixed by the PAL or NTSC video standard found in
 * the mode list, and otherwise it comes from the camera's supported pairs. On success in
 * "camera_piv" mode it updates the resolution and frame-rate mode entries and both stored
 * resolution-and-fps values, then posts CAMERA_UPDATE_RESOLUTION. The resolution list is then
 * republished, and a VideoFrameCmdReducer rebuilds the frame-rate list for the new resolution.
 */
package com.ixteto.modelblib.lib.domain.model.camera.reducer.xb015.cmd;

import android.text.TextUtils;

import com.ixteto.common.camera.media.VideoEncodeFormat;
import com.ixteto.common.camera.media.VideoFps;
import com.ixteto.common.camera.media.VideoResolution;
import com.ixteto.common.camera.media.VideoResolutionAndFps;
import com.ixteto.common.camera.media.VideoStandard;
import com.ixteto.modelblib.lib.domain.core.rxrunnable.IOUiRunnable;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdData;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdModeEnum;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraSettingData;
import com.ixteto.modelblib.lib.domain.model.camera.reducer.CameraCmdReducer;
import com.ixteto.modelblib.lib.domain.model.camera.util.CameraSettingUtil;
import com.ixteto.modelblib.lib.presenter.base.BaseUiController;
import com.ixteto.modelblib.lib.presenter.base.NotificationType;
import com.ixteto.modelblib.lib.presenter.base.PresenterManager;
import com.ixteto.modelblib.lib.presenter.camera.CameraPresenter;
import com.ixteto.modelblib.lib.presenter.camera.CameraStateManager;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.sdk.camera.IxtetoBaseCamera;
import com.ixteto.util.log.IxtetoLog;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;

import java.util.List;
import java.util.Set;

public class VideoResolutionCmdReducer extends CameraCmdReducer {


    public VideoResolutionCmdReducer(CameraStateManager mCameraStateManager, Set<CameraPresenter.CameraUi> uis, ApplicationState applicationState) {
        super(mCameraStateManager, uis, applicationState);
    }

    @Override
    public void sendCameraCmd(final IxtetoBaseCamera ixtetoBaseCamera, final CameraCmdData cmdData) {
        Object value = cmdData.getValue();
        // Values of any other type, null included, are ignored without a camera request or UI
        // update.
        if (value instanceof VideoResolution) {
            super.sendCameraCmd(ixtetoBaseCamera, cmdData);
            new IOUiRunnable<Boolean>() {
                private CameraCmdModeEnum type;
                private VideoResolution resolution;
                // fpsValue is kept in the runnable because onNext reuses it to set the frame-rate
                // entry and rebuild the stored resolution-and-fps.
                private int fpsValue;

                @Override
                protected Observable<Boolean> generateObservable() {
                    type = (CameraCmdModeEnum) cmdData.getType();
                    resolution = (VideoResolution) value;
                    VideoResolutionAndFps[] resolutionAndFps = cameraAndRange.getVideoResolutionAndFps();
                    VideoStandard videoStandard = getVideoStandard();
                    // It is reset to 0 on each run, and if no supported pair has this resolution
                    // it stays 0, so the request ends in "p0".
                    fpsValue = 0;
                    // For example, 3840x2160 with PAL sends 25 fps and with NTSC sends 30 fps,
                    // whatever rate was stored, while any other standard falls through to the
                    // search below.
                    if (resolution == VideoResolution.Resolution_3840x2160 && videoStandard == VideoStandard.PAL) {
                        fpsValue = VideoFps.FrameRate_25ps.fps();
                    } else if (resolution == VideoResolution.Resolution_3840x2160 && videoStandard == VideoStandard.NTSC) {
                        fpsValue = VideoFps.FrameRate_30ps.fps();
                    } else {
                        VideoResolutionAndFps videoResolutionAndFps = applicationState.getVideoResolutionAndFps();
                        int fps = videoResolutionAndFps.fps.fps();
                        // keep the stored fps if supported, otherwise take the highest one
                        for (VideoResolutionAndFps resolutionAndFp : resolutionAndFps) {
                            VideoResolution resolution1 = resolutionAndFp.resolution;
                            if (resolution1 == resolution) {
                                int fips = resolutionAndFp.fps.fps();
                                // For example, with a stored 30 fps and pairs for this resolution
                                // at 24, 60 and 30, the values 24 and 60 raise fpsValue in turn,
                                // then 30 matches and replaces it. Without a 30 pair the result
                                // would be 60.
                                if (fips == fps) {
                                    fpsValue = fips;
                                    break;
                                } else {
                                    if (fips > fpsValue) {
                                        fpsValue = fips;
                                    }
                                }
                            }
                        }
                    }
                    // The request string is resolution.value(), then "p", then the chosen fps
                    // number.
                    VideoResolutionAndFps create = VideoResolutionAndFps.create(resolution.value() + "p" + fpsValue);
                    return cameraAndRange.setVideoResolutionAndFrameRate(create);
                }

                @Override
                public void onNext(@NonNull Boolean aBoolean) {
                    if (mCameraStateManager.getCameraModesData().get(0).getItem().equals("camera_piv")) {
                        if (aBoolean) {
                            List<CameraSettingData> resolutionData = CameraSettingUtil.getVideoResolution();
                            // Both indices stay -1 when no listed option matches, and that -1 is
                            // what notifyModesUI then receives.
                            int modesIndex_resolution = -1;
                            int modesIndex_frameRate = -1;
                            for (CameraSettingData cameraSettingData : resolutionData) {
                                if (resolution == VideoResolution.find(cameraSettingData.getParameter())) {
                                    modesIndex_resolution = getModesIndex(CameraCmdModeEnum.VIDEO_RESOLUTION);
                                    mCameraStateManager.getCameraModesData().get(modesIndex_resolution).setParameter(resolution.value());
                                    mCameraStateManager.getCameraModesData().get(modesIndex_resolution).setParameterUiStr(cameraSettingData.getParameterUiStr());
                                    break;
                                }
                            }
                            notifyModesUI(modesIndex_resolution);

                            List<CameraSettingData> frameRateData = CameraSettingUtil.getVideoFrameRate();
                            for (CameraSettingData cameraSettingData : frameRateData) {
                                // Frame-rate options are matched as text against "p" plus the
                                // chosen number, the same form written into the entry's parameter.
                                if (TextUtils.equals(cameraSettingData.getParameter(), "p" + fpsValue)) {
                                    modesIndex_frameRate = getModesIndex(CameraCmdModeEnum.VIDEO_FRAME_RATE);
                                    mCameraStateManager.getCameraModesData().get(modesIndex_frameRate).setParameter("p" + fpsValue);
                                    mCameraStateManager.getCameraModesData().get(modesIndex_frameRate).setParameterUiStr(cameraSettingData.getParameterUiStr());
                                    break;
                                }
                            }
                            notifyModesUI(modesIndex_frameRate);

                            // This rebuilds the same string sent to the camera, so both stores
                            // hold the resolution and fps that the request carried.
                            VideoResolutionAndFps videoResolutionAndFps = VideoResolutionAndFps.create(resolution.value() + "p" + fpsValue);
                            applicationState.setVideoResolutionAndFps(videoResolutionAndFps);
                            mCameraStateManager.setVideoResolutionAndFrame(videoResolutionAndFps);
                            // The notification goes through the PresenterManager singleton, after
                            // ApplicationState and CameraStateManager already hold the new value.
                            PresenterManager.instance().notification(NotificationType.CAMERA_UPDATE_RESOLUTION);
                        }
                        // The resolution list is rebuilt and pushed after success or failure, so
                        // the selected option always follows the stored resolution entry.
                        getCameraModeParaRange(ixtetoBaseCamera, type);
                        notifyModeParaUI(aBoolean);
                        // update fps
                        if (aBoolean) {
                            // After a successful change, the frame-rate options must follow the
                            // new resolution, so a VideoFrameCmdReducer sharing the same state
                            // manager, UI set and ApplicationState rebuilds and publishes them.
                            VideoFrameCmdReducer videoFrameCmdReducer = new VideoFrameCmdReducer(mCameraStateManager, uis, applicationState);
                            videoFrameCmdReducer.getCameraModeParaRange(ixtetoBaseCamera, CameraCmdModeEnum.VIDEO_FRAME_RATE);
                            videoFrameCmdReducer.notifyModeParaUI(aBoolean);
                        }
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    super.onError(e);
                    IxtetoLog.debug_i("CameraParameterSetting:", "setResolution Failure:" + e.getMessage());
                    // type comes from generateObservable, and the list is rebuilt from the
                    // unchanged resolution entry and pushed as a failed setting.
                    getCameraModeParaRange(ixtetoBaseCamera, type);
                    notifyModeParaUI(false);
                }

            }.execute();
        }
    }

    /**
     * Options are compared with the stored resolution parameter.
     */
    @Override
    public void getCameraModeParaRange(IxtetoBaseCamera ixtetoBaseCamera, CameraCmdModeEnum type) {
        // Unlike the frame-rate reducer, there is no superclass call, and the options come from
        // CameraSettingUtil.getVideoResolutionRange without any camera input.
        String selectedResolution = mCameraStateManager.getCameraModesData().get(getModesIndex(CameraCmdModeEnum.VIDEO_RESOLUTION)).getParameter();
        List<CameraSettingData> resolutionRange = CameraSettingUtil.getVideoResolutionRange();
        for (CameraSettingData cameraSettingData : resolutionRange) {
            if (TextUtils.equals(cameraSettingData.getParameter(), selectedResolution)) {
                cameraSettingData.setSelected(true);
            } else {
                cameraSettingData.setSelected(false);
            }
        }
        mCameraStateManager.setCameraModeParaData(resolutionRange);
    }

    @Override
    public void notifyModeParaUI(boolean isSettingSuc) {
        for (BaseUiController.Ui ui : uis) {
            if (ui instanceof CameraPresenter.CameraModeParaUi) {
                List<CameraSettingData> data = mCameraStateManager.getCameraModeParaData();
                // An empty list returns from the whole method, so no UI is notified, and
                // checkUpdateParaRange relies on this because it reads element 0.
                if (data.size() == 0) {
                    return;
                }
                checkUpdateParaRange(data);
                ((CameraPresenter.CameraModeParaUi) ui).notifyModeParaUi(data, isSettingSuc);
                break;
            }
        }
    }

    /**
     * Every option gets H265 as its parent display text only for a resolution list when the
     * encoding is H265 and the stored frame-rate parameter resolves to 60, 50 or 48 fps.
     */
    private void checkUpdateParaRange(List<CameraSettingData> cameraModeParaData) {
        String parameter = mCameraStateManager.getCameraModesData().get(getModesIndex(CameraCmdModeEnum.VIDEO_FRAME_RATE)).getParameter();
        if (TextUtils.equals(cameraModeParaData.get(0).getItem(), CameraCmdModeEnum.VIDEO_RESOLUTION.value()) && TextUtils.equals(applicationState.getEncodingFormat().getValue(), VideoEncodeFormat.H265.getValue()) && (VideoFps.find(parameter) == VideoFps.FrameRate_60ps || VideoFps.find(parameter) == VideoFps.FrameRate_50ps || VideoFps.find(parameter) == VideoFps.FrameRate_48ps)) {
            for (CameraSettingData cameraSettingData : cameraModeParaData) {
                cameraSettingData.setParentParameterUiStr(VideoEncodeFormat.H265.getValue());
            }
        }
    }

    /**
     * The standard is resolved from the VIDEO_STANDARD entry's display string, not its parameter,
     * and only PAL or NTSC change the fps choice in sendCameraCmd.
     */
    private VideoStandard getVideoStandard() {
        List<CameraSettingData> cameraModesData = mCameraStateManager.getCameraModesData();
        String parameterUiStr = cameraModesData.get(getModesIndex(CameraCmdModeEnum.VIDEO_STANDARD)).getParameterUiStr();
        return VideoStandard.find(parameterUiStr);
    }

}
