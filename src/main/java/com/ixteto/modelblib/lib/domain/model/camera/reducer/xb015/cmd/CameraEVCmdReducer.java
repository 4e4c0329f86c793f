/*
 * Sends an exposure compensation value to the camera and reflects the result in
 * CameraStateManager. sendCameraCmd handles only ExposureCompensation values and runs the command
 * through an IOUiRunnable. On success it writes the compensation's value directly into the
 * CAMERA_EV modes entry, as both the parameter and the label. On every outcome it rebuilds the
 * fixed EV option list, marking the stored parameter as selected, and notifies the para UI.
 */
package com.ixteto.modelblib.lib.domain.model.camera.reducer.xb015.cmd;

import android.text.TextUtils;

import com.ixteto.common.camera.media.ExposureCompensation;
import com.ixteto.modelblib.lib.domain.core.rxrunnable.IOUiRunnable;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdData;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdModeEnum;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraSettingData;
import com.ixteto.modelblib.lib.domain.model.camera.reducer.CameraCmdReducer;
import com.ixteto.modelblib.lib.domain.model.camera.util.CameraSettingUtil;
import com.ixteto.modelblib.lib.presenter.camera.CameraPresenter;
import com.ixteto.modelblib.lib.presenter.camera.CameraStateManager;
import com.ixteto.sdk.camera.IxtetoBaseCamera;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;

import java.util.List;
import java.util.Set;

/**
 * 相机曝光补偿设置
 */
public class CameraEVCmdReducer extends CameraCmdReducer {


    /**
     * No ApplicationState is taken, since results go only to CameraStateManager.
     */
    public CameraEVCmdReducer(CameraStateManager cameraStateManager, Set<CameraPresenter.CameraUi> cameraUiSet) {
        super(cameraStateManager, cameraUiSet);
    }

    @Override
    public void sendCameraCmd(IxtetoBaseCamera camera, CameraCmdData data) {
        final Object value = data.getValue();
        // Null values and values of other types are ignored, and nothing is sent.
        if (value instanceof ExposureCompensation) {
            super.sendCameraCmd(camera, data);
            new IOUiRunnable<Boolean>() {
                // These fields belong to this runnable only. They are set when the observable is
                // built, so the callbacks report this command's value and type.
                private ExposureCompensation compensation;
                private CameraCmdModeEnum type;

                @Override
                protected Observable<Boolean> generateObservable() {
                    type = (CameraCmdModeEnum) data.getType();
                    compensation = (ExposureCompensation) value;
                    return cameraAndRange.setExposure(compensation);
                }

                @Override
                public void onNext(@NonNull Boolean aBoolean) {
                    if (aBoolean) {
                        int modesIndex = getModesIndex(CameraCmdModeEnum.CAMERA_EV);
                        // Unlike the other settings, there is no catalogue lookup here: the raw
                        // compensation value becomes both the parameter and the label shown.
                        mCameraStateManager.getCameraModesData().get(modesIndex).setParameter(compensation.getValue());
                        mCameraStateManager.getCameraModesData().get(modesIndex).setParameterUiStr(compensation.getValue());
                        notifyModesUI(modesIndex);
                    }
                    // The list is rebuilt even when the result is false, keeping the selection on
                    // the previous value.
                    getCameraModeParaRange(null, type);
                    notifyModeParaUI(aBoolean);
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    super.onError(e);
                    // After an error the unchanged selection is shown and the UI is told the
                    // change failed.
                    getCameraModeParaRange(null, type);
                    notifyModeParaUI(false);
                }
            }.execute();
        }
    }


    /**
     * The camera and type arguments are not used. The list always comes from the fixed exposure
     * compensation range, and the option equal to the stored CAMERA_EV parameter is marked
     * selected.
     */
    @Override
    public void getCameraModeParaRange(IxtetoBaseCamera baseCamera, CameraCmdModeEnum type) {
        String selectCameraEVData = mCameraStateManager.getCameraModesData().get(getModesIndex(CameraCmdModeEnum.CAMERA_EV)).getParameter();
        List<CameraSettingData> cameraEVRangeData = CameraSettingUtil.getExposureCompensationRange();
        for (CameraSettingData cameraSettingData : cameraEVRangeData) {
            if (TextUtils.equals(cameraSettingData.getParameter(), selectCameraEVData)) {
                cameraSettingData.setSelected(true);
            } else {
                cameraSettingData.setSelected(false);
            }
        }
        mCameraStateManager.setCameraModeParaData(cameraEVRangeData);
    }

}
