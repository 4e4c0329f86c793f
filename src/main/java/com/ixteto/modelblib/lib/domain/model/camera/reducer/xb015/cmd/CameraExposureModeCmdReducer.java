/*
 * Sets the camera's exposure mode and syncs the result into CameraStateManager and
 * ApplicationState. sendCameraCmd handles only ExposureMode values and runs the command through an
 * IOUiRunnable. On success it copies the parameter and both label strings from the catalogue entry
 * matching the mode, and stores the mode in applicationState. On every outcome it rebuilds the
 * options from the modes the camera supports and marks the stored one as selected.
 */
package com.ixteto.modelblib.lib.domain.model.camera.reducer.xb015.cmd;

import android.text.TextUtils;

import com.ixteto.common.camera.media.ExposureMode;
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

/**
 * 相机曝光模式设置
 */
public class CameraExposureModeCmdReducer extends CameraCmdReducer {


    /**
     * ApplicationState is needed because a successful command stores the exposure mode in it.
     */
    public CameraExposureModeCmdReducer(CameraStateManager cameraStateManager, Set<CameraPresenter.CameraUi> cameraUiSet, ApplicationState applicationState) {
        super(cameraStateManager, cameraUiSet, applicationState);
    }

    @Override
    public void sendCameraCmd(IxtetoBaseCamera camera, CameraCmdData data) {
        final Object value = data.getValue();
        // Any value that is not an ExposureMode, null included, leaves the camera and state
        // untouched.
        if (value instanceof ExposureMode) {
            super.sendCameraCmd(camera, data);
            new IOUiRunnable<Boolean>() {
                // These are per-command copies filled when the observable is built and read back
                // by the callbacks.
                private ExposureMode exposureMode;
                private CameraCmdModeEnum type;

                @Override
                protected Observable<Boolean> generateObservable() {
                    type = (CameraCmdModeEnum) data.getType();
                    exposureMode = (ExposureMode) value;
                    return cameraAndRange.setExposureMode(exposureMode);
                }

                @Override
                public void onNext(@NonNull Boolean aBoolean) {
                    if (aBoolean) {
                        List<CameraSettingData> exposureModeData = CameraSettingUtil.getCameraExposureMode();
                        int modesIndex;
                        for (CameraSettingData cameraSettingData : exposureModeData) {
                            // The catalogue is matched by the mode's value20() string; with no
                            // match the modes entry stays as it was.
                            if (TextUtils.equals(cameraSettingData.getParameter(), exposureMode.value20())) {
                                modesIndex = getModesIndex(CameraCmdModeEnum.CAMERA_EXPOSURE_MODE);
                                mCameraStateManager.getCameraModesData().get(modesIndex).setParameter(exposureMode.value20());
                                mCameraStateManager.getCameraModesData().get(modesIndex).setParameterUiStr(cameraSettingData.getParameterUiStr());
                                // Exposure mode also updates the item label, not just the
                                // parameter label.
                                mCameraStateManager.getCameraModesData().get(modesIndex).setItemUiStr(cameraSettingData.getItemUiStr());
                                notifyModesUI(modesIndex);
                                break;
                            }
                        }
                        // The mode is stored after the catalogue search, whether or not a
                        // catalogue entry matched, but only when the camera reports success.
                        applicationState.setExposureMode(exposureMode);
                    }
                    // On success the sending camera is passed to the base range handling, while
                    // the error path passes null.
                    getCameraModeParaRange(camera, type);
                    notifyModeParaUI(aBoolean);
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    super.onError(e);
                    // After an error the list is rebuilt with no camera, and the UI is told the
                    // change failed.
                    getCameraModeParaRange(null, type);
                    notifyModeParaUI(false);
                }
            }.execute();
        }
    }


    @Override
    public void getCameraModeParaRange(IxtetoBaseCamera baseCamera, CameraCmdModeEnum type) {
        // The base handling runs first, then the list of supported modes is read from
        // cameraAndRange.
        super.getCameraModeParaRange(baseCamera, type);
        ExposureMode[] range = cameraAndRange.getCameraExposureMode();

        // The options come from the modes the camera reports, so unsupported modes never appear in
        // the list.
        List<CameraSettingData> modeParaRange = CameraSettingUtil.getCameraExposureModeRange(range);

        int modesIndex = getModesIndex(CameraCmdModeEnum.CAMERA_EXPOSURE_MODE);
        String modeParamater = mCameraStateManager.getCameraModesData().get(modesIndex).getParameter();
        for (CameraSettingData modeSettingData : modeParaRange) {
            // Only the option equal to the stored CAMERA_EXPOSURE_MODE parameter is marked
            // selected; if none matches, no option is selected.
            if (TextUtils.equals(modeSettingData.getParameter(), modeParamater)) {
                modeSettingData.setSelected(true);
            } else {
                modeSettingData.setSelected(false);
            }
        }
        // The rebuilt list replaces the para data in the state manager.
        mCameraStateManager.setCameraModeParaData(modeParaRange);

    }

}
