/*
 * Applies a white balance type to the camera off the UI thread through IOUiRunnable. On success it
 * copies the matching option's parameter, icon and label into the CAMERA_WB entry of the shared
 * modes list. The selectable options come from the camera's supported types. The custom option is
 * relabelled with the stored colour temperature in kelvin, and the selected option is the one
 * matching the CAMERA_WB modes entry, so that entry is updated before the options are rebuilt.
 * getWBRange builds the same options and returns them, which is how CameraWBCustomCmdReducer
 * refreshes the white balance list.
 */
package com.ixteto.modelblib.lib.domain.model.camera.reducer.xb015.cmd;

import android.content.res.Resources;
import android.text.TextUtils;

import com.ixteto.common.camera.media.WhiteBalance;
import com.ixteto.common.camera.media.WhiteBalanceType;
import com.ixteto.modelblib.R;
import com.ixteto.modelblib.lib.IxtetoConfigManager;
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

import java.util.List;
import java.util.Set;

public class CameraWBCmdReducer extends CameraCmdReducer {

    /**
     * App resources are used only to fetch the custom white balance label, which is compared with
     * display strings to find the custom option.
     */
    private Resources resources = IxtetoConfigManager.instance().getAppContext().getResources();

    public CameraWBCmdReducer(CameraStateManager CameraStateManager, Set<CameraPresenter.CameraUi> uis) {
        super(CameraStateManager, uis);
    }

    public void sendCameraCmd(final IxtetoBaseCamera ixtetoCamera, final CameraCmdData cameraCmd) {
        final Object cmdDataValue = cameraCmd.getValue();
        // instanceof is false for null, so a null value or any non-WhiteBalanceType value sends
        // nothing.
        if (cmdDataValue instanceof WhiteBalanceType) {
            super.sendCameraCmd(ixtetoCamera, cameraCmd);
            IOUiRunnable<Boolean> ioUiRunnable = new IOUiRunnable<Boolean>() {
                // These fields carry the command type and the white balance built in
                // generateObservable over to onNext and onError.
                private CameraCmdModeEnum type;
                private WhiteBalance whiteBalance;

                @Override
                protected Observable<Boolean> generateObservable() {
                    type = (CameraCmdModeEnum) cameraCmd.getType();
                    WhiteBalanceType wb = (WhiteBalanceType) cmdDataValue;
                    whiteBalance = new WhiteBalance();
                    whiteBalance.type = wb;
                    // Only CUSTOM sends the stored colour temperature along; every other type
                    // sends just the type.
                    if (wb == WhiteBalanceType.CUSTOM) {
                        whiteBalance.colorTemperature = mCameraStateManager.getColorTemperature();
                    }
                    // cameraAndRange comes from the base reducer, and the Boolean it emits tells
                    // onNext whether the camera accepted the setting.
                    return cameraAndRange.setWhiteBalance(whiteBalance);
                }

                @Override
                public void onNext(@io.reactivex.annotations.NonNull Boolean isSuccess) {
                    if (isSuccess) {
                        List<CameraSettingData> range = CameraSettingUtil.getCameraWB();
                        // Finds the option whose parameter equals the new type's value20 string
                        // and copies it into the CAMERA_WB modes entry. If no option matches, the
                        // entry stays unchanged and notifyModesUI is not called.
                        for (CameraSettingData data : range) {
                            if (TextUtils.equals(data.getParameter(), whiteBalance.type.value20())) {
                                int index = getModesIndex(CameraCmdModeEnum.CAMERA_WB);
                                mCameraStateManager.getCameraModesData().get(index).setParameter(whiteBalance.type.value20());
                                mCameraStateManager.getCameraModesData().get(index).setParameterUiIcon(data.getParameterUiIcon());
                                mCameraStateManager.getCameraModesData().get(index).setParameterUiStr(data.getParameterUiStr());

                                // The generic custom label is replaced by the stored temperature
                                // plus "K"; for example, 5500 gives "5500K".
                                if (TextUtils.equals(data.getParameterUiStr(), resources.getString(R.string.camera_setting_camera_wb_ui_para_parent_CUSTOM))) {
                                    mCameraStateManager.getCameraModesData().get(index).setParameterUiStr(mCameraStateManager.getColorTemperature() + "K");
                                }
                                notifyModesUI(index);
                                break;
                            }
                        }

                    }

                    // This also runs on failure, so the options list is rebuilt from the unchanged
                    // modes entry, and the UI is told whether the set succeeded.
                    getCameraModeParaRange(ixtetoCamera, type);
                    notifyModeParaUI(isSuccess);

                }

                @Override
                public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                    super.onError(e);
                    // On error the options are rebuilt from the current modes entry and the UI is
                    // notified of failure.
                    getCameraModeParaRange(ixtetoCamera, type);
                    notifyModeParaUI(false);
                }
            };
            ioUiRunnable.execute();
        }

    }

    public void getCameraModeParaRange(IxtetoBaseCamera ixtetoCamera, CameraCmdModeEnum type) {
        super.getCameraModeParaRange(ixtetoCamera, type);
        WhiteBalanceType[] cameraWhiteBalanceType = cameraAndRange.getCameraWhiteBalanceType();
        int temperature = mCameraStateManager.getColorTemperature();
        List<CameraSettingData> range = CameraSettingUtil.getCameraWBRange(cameraWhiteBalanceType);
        // The selected option follows the parameter held in the CAMERA_WB modes entry, that is,
        // the last type that was applied successfully.
        String parameter = mCameraStateManager.getCameraModesData().get(getModesIndex(CameraCmdModeEnum.CAMERA_WB)).getParameter();
        for (CameraSettingData data : range) {
            // The custom option is found by its display label before that label is overwritten.
            // Both its item and parameter labels then become the temperature, for example "5500K".
            if (TextUtils.equals(data.getParameterUiStr(), resources.getString(R.string.camera_setting_camera_wb_ui_para_parent_CUSTOM))) {
                data.setItemUiStr(temperature + "K");
                data.setParameterUiStr(temperature + "K");
            }
            // Any option whose parameter equals the modes entry is marked selected; if none match,
            // nothing is selected.
            if (TextUtils.equals(data.getParameter(), parameter)) {
                data.setSelected(true);
            } else {
                data.setSelected(false);
            }
        }
        mCameraStateManager.setCameraModeParaData(range);

    }
    /**
     * Builds the same list as getCameraModeParaRange with the type fixed to CAMERA_WB, but returns
     * it instead of storing it as mode parameter data.
     */
    public List<CameraSettingData> getWBRange(IxtetoBaseCamera ixtetoCamera) {
        super.getCameraModeParaRange(ixtetoCamera, CameraCmdModeEnum.CAMERA_WB);
        WhiteBalanceType[] cameraWhiteBalanceType = cameraAndRange.getCameraWhiteBalanceType();
        List<CameraSettingData> range = CameraSettingUtil.getCameraWBRange(cameraWhiteBalanceType);
        int temperature = mCameraStateManager.getColorTemperature();
        String parameter = mCameraStateManager.getCameraModesData().get(getModesIndex(CameraCmdModeEnum.CAMERA_WB)).getParameter();
        for (CameraSettingData data : range) {
            if (TextUtils.equals(data.getParameterUiStr(), resources.getString(R.string.camera_setting_camera_wb_ui_para_parent_CUSTOM))) {
                data.setItemUiStr(temperature + "K");
                data.setParameterUiStr(temperature + "K");
            }
            if (TextUtils.equals(data.getParameter(), parameter)) {
                data.setSelected(true);
            } else {
                data.setSelected(false);
            }
        }
       return range;
    }
}
