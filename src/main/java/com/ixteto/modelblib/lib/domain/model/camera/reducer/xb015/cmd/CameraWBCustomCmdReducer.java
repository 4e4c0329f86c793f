/*
 * Applies a custom colour temperature. The command value is a numeric string, which is sent to the
 * camera as a CUSTOM white balance. On success the stored temperature and the CAMERA_WB modes
 * entry are updated. After the result arrives, the temperature options are rebuilt with the stored
 * temperature selected. The parameter UI then also receives the white balance list from a fresh
 * CameraWBCmdReducer. The type field holds the command type between sendCameraCmd and the
 * asynchronous callbacks.
 */
package com.ixteto.modelblib.lib.domain.model.camera.reducer.xb015.cmd;

import android.text.TextUtils;

import com.ixteto.common.camera.media.WhiteBalance;
import com.ixteto.common.camera.media.WhiteBalanceType;
import com.ixteto.modelblib.lib.domain.core.rxrunnable.IOUiRunnable;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdData;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdModeEnum;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraSettingData;
import com.ixteto.modelblib.lib.domain.model.camera.reducer.CameraCmdReducer;
import com.ixteto.modelblib.lib.domain.model.camera.util.CameraSettingUtil;
import com.ixteto.modelblib.lib.presenter.base.BaseUiController;
import com.ixteto.modelblib.lib.presenter.camera.CameraPresenter;
import com.ixteto.modelblib.lib.presenter.camera.CameraStateManager;
import com.ixteto.sdk.camera.IxtetoBaseCamera;

import io.reactivex.Observable;

import java.util.List;
import java.util.Set;

public class CameraWBCustomCmdReducer extends CameraCmdReducer {

    /**
     * Assigned on every sendCameraCmd, even when the value check then fails, and read later by the
     * callbacks. A second command sent before the first finishes replaces it.
     */
    private CameraCmdModeEnum type;

    public CameraWBCustomCmdReducer(CameraStateManager CameraStateManager, Set<CameraPresenter.CameraUi> uis) {
        super(CameraStateManager, uis);
    }

    public void sendCameraCmd(final IxtetoBaseCamera ixtetoCamera, final CameraCmdData cameraCmd) {
        type = (CameraCmdModeEnum) cameraCmd.getType();
        Object value = cameraCmd.getValue();
        // Only String values are sent; null and other types do nothing.
        if (value != null && value instanceof String) {
            super.sendCameraCmd(ixtetoCamera, cameraCmd);

            IOUiRunnable<Boolean> ioUiRunnable = new IOUiRunnable<Boolean>() {
                private WhiteBalance whiteBalance;

                @Override
                protected Observable<Boolean> generateObservable() {
                    String parameter = (String) value;
                    whiteBalance = new WhiteBalance();
                    whiteBalance.type = WhiteBalanceType.CUSTOM;
                    // The value must be a decimal integer string such as "5500"; Integer.parseInt
                    // throws NumberFormatException otherwise.
                    whiteBalance.colorTemperature = Integer.parseInt(parameter);
                    return cameraAndRange.setWhiteBalance(whiteBalance);
                }

                @Override
                public void onNext(@io.reactivex.annotations.NonNull Boolean isSuccess) {
                    // The stored temperature and the modes entry are updated only when
                    // isSuccess is true.
                    if (isSuccess) {
                        mCameraStateManager.setColorTemperature(whiteBalance.colorTemperature);
                        List<CameraSettingData> cameraModesData = mCameraStateManager.getCameraModesData();
                        int index = getModesIndex(CameraCmdModeEnum.CAMERA_WB);
                        // Setting the parameter to the CUSTOM value20 string makes getWBRange mark
                        // the custom option as selected. The label shows the temperature, for
                        // example "5500K".
                        cameraModesData.get(index).setParameter(WhiteBalanceType.CUSTOM.value20());
                        cameraModesData.get(index).setParameterUiStr(whiteBalance.colorTemperature + "K");
                        notifyModesUI(index);
                    }
                    // The temperature list is stored and notified first. The white balance list is
                    // then sent straight to a CameraModeParaUi, so that UI ends up showing the
                    // white balance list.
                    getCameraModeParaRange(ixtetoCamera, type);
                    notifyModeParaUI(isSuccess);
                    // refresh the white balance list on the mode parameter UI
                    CameraWBCmdReducer wbCmdReducer = new CameraWBCmdReducer(mCameraStateManager, uis);
                    // getWBRange reads the modes entry and temperature just updated above, because
                    // the new reducer shares the same state manager and UI set.
                    List<CameraSettingData> range = wbCmdReducer.getWBRange(ixtetoCamera);
                    // Only the first CameraModeParaUi found in the set receives the list.
                    for (BaseUiController.Ui ui : uis) {
                        if (ui instanceof CameraPresenter.CameraModeParaUi) {
                            ((CameraPresenter.CameraModeParaUi) ui).notifyModeParaUi(range, isSuccess);
                            break;
                        }
                    }
                }

                @Override
                public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                    super.onError(e);
                    getCameraModeParaRange(ixtetoCamera, type);
                    notifyModeParaUI(false);
                }
            };
            ioUiRunnable.execute();
        }

    }

    @Override
    public void getCameraModeParaRange(IxtetoBaseCamera ixtetoCamera, CameraCmdModeEnum type) {
        List<CameraSettingData> range = CameraSettingUtil.getCameraWBCustomRange();
        int colorTemperature = mCameraStateManager.getColorTemperature();
        for (CameraSettingData data : range) {
            // The stored temperature is compared as a decimal string, so 5500 matches the
            // parameter "5500". A temperature that is not in the list leaves no option selected.
            if (TextUtils.equals(data.getParameter(), "" + colorTemperature)) {
                data.setSelected(true);
            } else {
                data.setSelected(false);
            }
        }
        mCameraStateManager.setCameraModeParaData(range);
    }
}
