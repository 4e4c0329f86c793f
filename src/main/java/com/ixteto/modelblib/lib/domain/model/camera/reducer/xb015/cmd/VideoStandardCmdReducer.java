/*
 * Handles the video standard setting of the XB015 camera: it marks which standard in the option
 * list is current, sends a new standard to the camera, and after a successful change re-reads
 * resolution and frame rate. sendCameraCmd starts an IOUiRunnable. Its callbacks write the mode
 * rows and parameter list held by mCameraStateManager, then refresh the UI through notifyModesUI
 * and notifyModeParaUI. After a success, getVideoFrame chains a second runnable, and
 * checkUpdateParaRange relabels the frame-rate list that runnable builds.
 */
package com.ixteto.modelblib.lib.domain.model.camera.reducer.xb015.cmd;

import android.text.TextUtils;

import com.ixteto.common.camera.media.VideoEncodeFormat;
import com.ixteto.common.camera.media.VideoResolution;
import com.ixteto.common.camera.media.VideoResolutionAndFps;
import com.ixteto.common.camera.media.VideoStandard;
import com.ixteto.modelblib.lib.domain.core.rxrunnable.IOUiRunnable;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdData;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdModeEnum;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraSettingData;
import com.ixteto.modelblib.lib.domain.model.camera.reducer.CameraCmdReducer;
import com.ixteto.modelblib.lib.domain.model.camera.util.CameraSettingUtil;
import com.ixteto.modelblib.lib.presenter.camera.CameraPresenter;
import com.ixteto.modelblib.lib.presenter.camera.CameraStateManager;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.sdk.camera.IxtetoBaseCamera;
import com.ixteto.util.log.IxtetoLog;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;

import java.util.List;
import java.util.Set;

public class VideoStandardCmdReducer extends CameraCmdReducer {
    private VideoStandard videoStandard;
    private CameraCmdModeEnum type;

    public VideoStandardCmdReducer(CameraStateManager cameraStateManager, Set<CameraPresenter.CameraUi> uis, ApplicationState applicationState) {
        super(cameraStateManager, uis, applicationState);

    }

    @Override
    public void getCameraModeParaRange(IxtetoBaseCamera t, CameraCmdModeEnum modeEnum) {
        List<CameraSettingData> arrayList =
                CameraSettingUtil.getVideoStandardRange();

        // The current standard is the parameter string stored on the VIDEO_STANDARD row of the
        // mode list, so after a successful set in sendCameraCmd this reads the newly written
        // value.
        String videoStandard =
                mCameraStateManager.getCameraModesData().get
                        (getModesIndex(CameraCmdModeEnum.VIDEO_STANDARD)).getParameter();
        // Only entries whose parameter equals the stored string are selected and every other entry
        // is cleared, so no flag from an earlier call survives; if nothing matches, no entry is
        // selected, and TextUtils.equals treats two nulls as equal.
        for (CameraSettingData stringRangeParameter : arrayList) {
            if (TextUtils.equals(stringRangeParameter.getParameter(),
                    videoStandard)) {
                stringRangeParameter.setSelected(true);
            } else {
                stringRangeParameter.setSelected(false);
            }
        }
        //设置
        mCameraStateManager.setCameraModeParaData(arrayList);
    }

    @Override
    public void sendCameraCmd(IxtetoBaseCamera cmdCamera, CameraCmdData data) {

        Object value = data.getValue();
        // Any other value type is ignored: no superclass call, no camera command and no UI
        // refresh.
        if (value instanceof VideoStandard) {
            // The superclass handling runs first; cameraAndRange is only read later, inside
            // generateObservable.
            super.sendCameraCmd(cmdCamera, data);
            final CameraCmdModeEnum requestType = (CameraCmdModeEnum) data.getType();
            final VideoStandard requestStandard = (VideoStandard) value;
            new IOUiRunnable<Boolean>() {
                @Override
                protected Observable<Boolean> generateObservable() {
                    // The fields hold the latest request; onNext and onError read this call's
                    // own values, so a second call made before the first finishes does not affect them.
                    type = requestType;
                    videoStandard = requestStandard;
                    return cameraAndRange.setVideoStandard(requestStandard);
                }

                @Override
                public void onNext(@NonNull Boolean aBoolean) {
                    // Nothing happens, not even a UI refresh, unless the first mode row's item is
                    // "camera_piv"; this check applies to true and false results alike.
                    if (mCameraStateManager.getCameraModesData().get(0).getItem().equals
                            ("camera_piv")) {
                        if (aBoolean) {
                            List<CameraSettingData> dataList = CameraSettingUtil.getVideoStandard();
                            for (CameraSettingData studio : dataList) {
                                // The first option whose parameter VideoStandard.find maps to the
                                // same object as the requested standard supplies the stored
                                // parameter, and its getParentParameterUiStr supplies the row
                                // label.
                                if (requestStandard == VideoStandard.find
                                        (studio.getParameter())) {
                                    int index = getModesIndex(CameraCmdModeEnum.VIDEO_STANDARD);
                                    mCameraStateManager.getCameraModesData().get(index)
                                            .setParameterUiStr(studio.getParentParameterUiStr());

                                    mCameraStateManager.getCameraModesData().get(index)
                                            .setParameter(studio.getParameter());
                                    //更新UI
                                    notifyModesUI(index);
                                    break;
                                }
                            }
                            // Only after a true result does this re-read resolution and frame
                            // rate; when that result arrives, its callback replaces the parameter
                            // list again, this time with frame-rate options.
                            getVideoFrame();
                        }
                        // Runs on both true and false, so the selection follows the stored row:
                        // the new standard if a match was written above, the previous one
                        // otherwise.
                        getCameraModeParaRange(cmdCamera, requestType);

                        notifyModeParaUI(aBoolean);
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    super.onError(e);
                    IxtetoLog.debug_i("CameraParameterSetting:", "setVideoStandard Failure:" + e.getMessage());
                    // On failure the row was never changed, so rebuilding marks the old standard
                    // again, and notifyModeParaUI(false) reports the failed set.
                    getCameraModeParaRange(cmdCamera, requestType);
                    notifyModeParaUI(false);
                }
            }.execute();
        }
    }

    /**
     * Reads the camera's current resolution and frame rate and copies each onto its
     * VIDEO_FRAME_RATE or VIDEO_RESOLUTION row when it matches a known option. It then replaces
     * the parameter list with the frame rates offered for that resolution.
     */
    private void getVideoFrame() {
        new IOUiRunnable<VideoResolutionAndFps>() {
            @Override
            protected Observable<VideoResolutionAndFps> generateObservable() {

                return cameraAndRange.getVideoResolutionAndFrameRate();
            }

            @Override
            public void onNext(VideoResolutionAndFps value) {
                String fps = value.fps.value();
                final List<CameraSettingData> stringRangeParameters = CameraSettingUtil.getVideoFrameRate();
                for (CameraSettingData stringRangeParameter : stringRangeParameters) {
                    // A frame rate missing from the option list leaves the row unchanged; the
                    // first match updates parameter and label, notifies the UI and stops the loop.
                    if (TextUtils.equals(fps, stringRangeParameter.getParameter())) {
                        int index = getModesIndex(CameraCmdModeEnum.VIDEO_FRAME_RATE);

                        mCameraStateManager.getCameraModesData().get(index).setParameter(fps);

                        mCameraStateManager.getCameraModesData().get(index).setParameterUiStr(stringRangeParameter.getParameterUiStr());
                        //更新UI
                        notifyModesUI(index);
                        break;
                    }
                }

                String resolution = value.resolution.value();
                final List<CameraSettingData> stringRangeParameters2 = CameraSettingUtil.getVideoResolution();
                for (CameraSettingData stringRangeParameter : stringRangeParameters2) {
                    if (TextUtils.equals(resolution, stringRangeParameter.getParameter())) {
                        int index = getModesIndex(CameraCmdModeEnum.VIDEO_RESOLUTION);

                        mCameraStateManager.getCameraModesData().get(index).setParameter(resolution);
                        mCameraStateManager.getCameraModesData().get(index).setParameterUiStr(stringRangeParameter.getParameterUiStr());
                        //更新UI
                        notifyModesUI(index);
                        break;
                    }
                }

                VideoResolutionAndFps[] videoResolutionAndFpses = cameraAndRange.getVideoResolutionAndFps();
                // CameraSettingUtil builds the options from the camera's supported
                // resolution-and-fps combinations and the resolution just read; the entry equal to
                // the current fps is the selected one.
                final List<CameraSettingData> frameList = CameraSettingUtil.getVideoFrameRateRange(videoResolutionAndFpses, resolution);
                for (CameraSettingData stringRangeParameter : frameList) {
                    if (TextUtils.equals(stringRangeParameter.getParameter(), fps)) {
                        stringRangeParameter.setSelected(true);
                    } else {
                        stringRangeParameter.setSelected(false);
                    }
                }
                mCameraStateManager.setCameraModeParaData(frameList);
                //更新子选项的值,参数范围
                checkUpdateParaRange(mCameraStateManager.getCameraModeParaData());
                notifyModeParaUI(true);
            }

            // Errors are dropped, so rows, parameter list and UI stay as the standard change left
            // them.
            @Override
            public void onError(Throwable e) {
            }
        }.execute();
    }

    // Frame rate options at 4K with H265 are labelled with the encoding format
    private void checkUpdateParaRange(List<CameraSettingData> list) {
        // An empty list has no first item to test, so it is left alone.
        if (list.size() == 0) {
            return;
        }
        // The resolution comes from the state manager's stored value, not from the camera reply
        // handled in getVideoFrame.
        VideoResolution videoResolution = mCameraStateManager.getVideoResolutionAndFrame().resolution;
        // Only a frame-rate list is touched, judged by its first entry's item. Example: encoding
        // H265 with stored resolution 3840x2160 sets every entry's parent label to H265's value,
        // while any other format or resolution leaves the labels as CameraSettingUtil built them.
        if (TextUtils.equals(list.get(0).getItem(), CameraCmdModeEnum.VIDEO_FRAME_RATE.value())) {
            //4k分辨率
            if (TextUtils.equals(applicationState.getEncodingFormat().getValue(),
                    VideoEncodeFormat.H265.getValue())
                    && videoResolution == VideoResolution.Resolution_3840x2160) {
                for (CameraSettingData pair : list) {
                    pair.setParentParameterUiStr(VideoEncodeFormat.H265.getValue());
                }
            }
        }
    }


}
