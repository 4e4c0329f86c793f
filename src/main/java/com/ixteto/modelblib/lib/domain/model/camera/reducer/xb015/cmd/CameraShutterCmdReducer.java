/*
 * Sends a shutter speed to the camera, updates the CAMERA_SHUTTER row and option list in
 * CameraStateManager, and after an accepted speed sends a follow-up photo timelapse command.
 * sendCameraCmd ignores values that are not a ShutterSpeed. Otherwise it calls the base
 * sendCameraCmd and runs setShutter through an IOUiRunnable. On success, onNext formats the
 * display string, picks the smallest known photo timelapse interval and hands it to a new
 * PhotoTimelapseCmdReducer built with the same state, UIs and ApplicationState.
 * getCameraModeParaRange rebuilds the shutter options from the speeds that cameraAndRange reports,
 * selecting the one equal to the stored parameter.
 */
package com.ixteto.modelblib.lib.domain.model.camera.reducer.xb015.cmd;

import android.text.TextUtils;

import com.ixteto.common.camera.media.PhotoTimelapseInterval;
import com.ixteto.common.camera.media.ShutterSpeed;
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

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;

import java.util.List;
import java.util.Set;

public class CameraShutterCmdReducer extends CameraCmdReducer {


    public CameraShutterCmdReducer(CameraStateManager mCameraStateManager, Set<CameraPresenter.CameraUi> uis, ApplicationState applicationState) {
        super(mCameraStateManager, uis, applicationState);
    }

    @Override
    public void sendCameraCmd(final IxtetoBaseCamera baseCamera, final CameraCmdData cmdData) {
        final Object value = cmdData.getValue();
        if (value instanceof ShutterSpeed) {
            super.sendCameraCmd(baseCamera, cmdData);
            new IOUiRunnable<Boolean>() {
                private ShutterSpeed speed;
                private CameraCmdModeEnum type;

                @Override
                protected Observable<Boolean> generateObservable() {
                    type = (CameraCmdModeEnum) cmdData.getType();
                    speed = (ShutterSpeed) value;
                    return cameraAndRange.setShutter(speed);
                }

                @Override
                public void onNext(@NonNull Boolean aBoolean) {
                    if (aBoolean) {
                        String parameterUiStr;
                        // Values containing an s are shown as seconds with a double-quote mark, so
                        // "2s" becomes 2". Other values are shown as fractions, so "250" becomes
                        // 1/250.
                        if (speed.getValue().contains("s")) {
                            parameterUiStr = speed.getValue().substring(0, speed.getValue().length() - 1) + "\"";

                        } else {
                            parameterUiStr = "1/" + speed.getValue();
                        }
                        int index = getModesIndex(CameraCmdModeEnum.CAMERA_SHUTTER);
                        // The raw value is stored as the parameter, so option matching in
                        // getCameraModeParaRange uses it; the formatted text is only for display.
                        mCameraStateManager.getCameraModesData().get(index).setParameter(speed.getValue());
                        mCameraStateManager.getCameraModesData().get(index).setParameterUiStr(parameterUiStr);
                        notifyModesUI(index);

                        // pick the shortest supported interval for photo timelapse
                        List<PhotoTimelapseInterval> photoTimelapseIntervals = cameraAndRange.getPhotoTimelapseInterval();
                        // 60 is the cap: if no known interval is shorter, 60 is sent. Example:
                        // value20 values of 5, 10 and 120 give 5. UNKNOWN entries are skipped
                        // before parsing.
                        Integer timeOut = 60;
                        for (PhotoTimelapseInterval interval : photoTimelapseIntervals) {
                            if (interval != PhotoTimelapseInterval.UNKNOWN) {
                                Integer value20 = Integer.valueOf(interval.value20());
                                if (timeOut > value20) {
                                    timeOut = value20;
                                }
                            }
                        }
                        // A new reducer is created on every accepted speed. It shares only the
                        // passed state, UIs and ApplicationState with this one, and it runs after
                        // the shutter row has already been updated.
                        PhotoTimelapseCmdReducer photoTimelapseCmdReducer = new PhotoTimelapseCmdReducer(mCameraStateManager, uis, applicationState);
                        CameraCmdData<CameraCmdModeEnum, PhotoTimelapseInterval> photoTimelapseIntervalCameraCmdData = new CameraCmdData<>();
                        photoTimelapseIntervalCameraCmdData.setType(CameraCmdModeEnum.PHOTO_TIMELAPSE);
                        // The interval is looked up by the decimal string of timeOut, the same
                        // form value20 was parsed from.
                        photoTimelapseIntervalCameraCmdData.setValue(PhotoTimelapseInterval.find(timeOut + ""));
                        photoTimelapseCmdReducer.sendCameraCmd(baseCamera, photoTimelapseIntervalCameraCmdData);

                    }
                    // Runs on both outcomes, so a refused speed leaves the last stored speed
                    // selected.
                    getCameraModeParaRange(baseCamera, type);
                    notifyModeParaUI(aBoolean);

                }

                @Override
                public void onError(@NonNull Throwable e) {
                    super.onError(e);
                    getCameraModeParaRange(baseCamera, type);
                    notifyModeParaUI(false);
                }
            }.execute();
        }
    }

    @Override
    public void getCameraModeParaRange(IxtetoBaseCamera baseCamera, CameraCmdModeEnum cameraModeEnum) {
        applicationState.getMediaMode();
        // Selection compares each option's parameter with this raw stored value, for example "250"
        // rather than the displayed 1/250.
        String parameter = mCameraStateManager.getCameraModesData().get(getModesIndex(CameraCmdModeEnum.CAMERA_SHUTTER)).getParameter();
        mCameraStateManager.getCameraModesData().get(getModesIndex(CameraCmdModeEnum.VIDEO_FRAME_RATE)).getParameter();
        super.getCameraModeParaRange(baseCamera, cameraModeEnum);
        List<ShutterSpeed> cameraShutterSpeed = cameraAndRange.getCameraShutterSpeed();
        List<CameraSettingData> paraRange = CameraSettingUtil.getCameraShutterRange(cameraShutterSpeed);
        for (CameraSettingData data : paraRange) {
            if (TextUtils.equals(data.getParameter(), parameter)) {
                data.setSelected(true);
            } else {
                data.setSelected(false);
            }
        }
        mCameraStateManager.setCameraModeParaData(paraRange);

    }
}
