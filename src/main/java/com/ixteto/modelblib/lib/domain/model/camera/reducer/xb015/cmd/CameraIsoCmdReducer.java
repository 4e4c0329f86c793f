/*
 * Sends an ISO value to the camera and keeps the ISO row and its option list in CameraStateManager
 * in step with the result. sendCameraCmd ignores any command whose value is not a CameraISO.
 * Otherwise it calls the base sendCameraCmd, then runs setISO through an IOUiRunnable whose
 * callbacks update state and notify the UIs. getCameraModeParaRange rebuilds the option list from
 * the ISO values that cameraAndRange reports and marks the one matching the stored ISO parameter
 * as selected. Both callbacks call it, whatever the outcome.
 */
package com.ixteto.modelblib.lib.domain.model.camera.reducer.xb015.cmd;

import android.text.TextUtils;

import com.ixteto.common.camera.media.CameraISO;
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

public class CameraIsoCmdReducer extends CameraCmdReducer {


    public CameraIsoCmdReducer(CameraStateManager mCameraStateManager, Set<CameraPresenter.CameraUi> uis) {
        super(mCameraStateManager, uis);
    }

    @Override
    public void sendCameraCmd(final IxtetoBaseCamera baseCamera, final CameraCmdData cmdData) {
        final Object value = cmdData.getValue();
        if (value instanceof CameraISO) {
            super.sendCameraCmd(baseCamera, cmdData);
            new IOUiRunnable<Boolean>() {
                private CameraISO iso;
                private CameraCmdModeEnum type;

                @Override
                protected Observable<Boolean> generateObservable() {
                    // These fields are read by onNext and onError, so they hold the values of this
                    // ISO command.
                    type = (CameraCmdModeEnum) cmdData.getType();
                    iso = (CameraISO) value;
                    return cameraAndRange.setISO(iso);
                }

                @Override
                public void onNext(@NonNull Boolean aBoolean) {
                    // Only an accepted ISO changes the stored row. The ISO's value string is used
                    // as both parameter and UI text, so getCameraModeParaRange can match it
                    // against option parameters.
                    if (aBoolean) {
                        int index = getModesIndex(CameraCmdModeEnum.CAMERA_ISO);
                        mCameraStateManager.getCameraModesData().get(index).setParameter(iso.getValue());
                        mCameraStateManager.getCameraModesData().get(index).setParameterUiStr(iso.getValue());
                        notifyModesUI(index);
                    }
                    // The option list is rebuilt even when the camera refuses the value, so the
                    // selection falls back to the last accepted ISO.
                    getCameraModeParaRange(baseCamera, type);
                    notifyModeParaUI(aBoolean);
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    super.onError(e);
                    // On failure the list is rebuilt from unchanged state, which re-selects the
                    // previous ISO, and the parameter UI is told the command failed.
                    getCameraModeParaRange(baseCamera, type);
                    notifyModeParaUI(false);
                }
            }.execute();
        }
    }

    @Override
    public void getCameraModeParaRange(IxtetoBaseCamera baseCamera, CameraCmdModeEnum cameraModeEnum) {
        super.getCameraModeParaRange(baseCamera, cameraModeEnum);
        CameraISO[] cameraISO = cameraAndRange.getCameraISO();
        List<CameraSettingData> paraRange = CameraSettingUtil.getCameraIsoRange(cameraISO);
        String parameter = mCameraStateManager.getCameraModesData().get(getModesIndex(CameraCmdModeEnum.CAMERA_ISO)).getParameter();
        // Selection is by text equality with the stored parameter; if no option matches, none is
        // selected.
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
