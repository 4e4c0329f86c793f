/*
 * Turns gimbal-angle commands into calls on an Evo gimbal and builds the list of angle options the
 * gimbal supports. `sendCameraCmd` parses the command value and applies it as an angle.
 * `getCameraModeParaRange` asks the gimbal's range manager for the pitch limits. The asynchronous
 * callback then builds one `CameraSettingData` per resource entry and stops at the maximum pitch.
 * It stores that list in the camera state manager. Both methods share the cached `evoGimbal`, so
 * whichever runs first decides which gimbal the other uses.
 */
package com.ixteto.modelblib.lib.domain.model.gimbal.evo;

import android.content.Context;
import android.text.TextUtils;

import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.common.gimbal.evo.EvoGimbalParameterRangeManager;
import com.ixteto.common.gimbal.evo.GimbalAngleRange;
import com.ixteto.modelblib.R;
import com.ixteto.modelblib.lib.IxtetoConfigManager;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdData;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdModeEnum;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraSettingData;
import com.ixteto.modelblib.lib.domain.model.gimbal.GimbalCmdReducer;
import com.ixteto.modelblib.lib.presenter.camera.CameraPresenter;
import com.ixteto.modelblib.lib.presenter.camera.CameraStateManager;
import com.ixteto.sdk.gimbal.IxtetoGimbal;
import com.ixteto.sdk.gimbal.EvoGimbal;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings( {"unchecked", "unused"}) public class EvoGimbalCmdReducer extends GimbalCmdReducer {


    // Set by the first `sendCameraCmd` with an `EvoGimbal`, or by the first
    // `getCameraModeParaRange`. A non-Evo gimbal in `sendCameraCmd` leaves the cached value alone.
    private EvoGimbal evoGimbal;

    // The last angle parsed from a command; it is kept even when the gimbal is not an Evo gimbal.
    private int value;
    private final CameraStateManager mCameraStateManager;

    private final Set<CameraPresenter.CameraUi> uis;

    public EvoGimbalCmdReducer(CameraStateManager cameraStateManager, Set<CameraPresenter.CameraUi> uis) {
        mCameraStateManager = cameraStateManager;
        this.uis = uis;
    }


    // Only String values are accepted; other types and null return silently. The String must be a
    // decimal integer, so "30" sets the angle to 30, while "abc" makes parseInt throw
    // NumberFormatException.
    @Override public void sendCameraCmd(IxtetoGimbal gimbal, CameraCmdData cmd) {

        Object object = cmd.getValue();
        if (object == null || !(object instanceof String)) {
            return;
        }

        value = Integer.parseInt((String) object);
        if (gimbal instanceof EvoGimbal) {
            evoGimbal = (EvoGimbal) gimbal;
            evoGimbal.setGimbalAngle(value);
        }
    }


    // The range arrives asynchronously, so the state manager is updated later, inside `onSuccess`,
    // and not before this method returns.
    @Override public void getCameraModeParaRange(final IxtetoGimbal t, CameraCmdModeEnum modeEnum) {

        // Caches `t` as an `EvoGimbal` only on the first call; once cached, later `t` arguments
        // are not used.
        if (evoGimbal == null) {
            evoGimbal = (EvoGimbal) t;
        }
        EvoGimbalParameterRangeManager parameterRangeManager =
                evoGimbal.getParameterRangeManager();
        parameterRangeManager
                .getAngleRange(new CallbackWithOneParam<GimbalAngleRange>() {
                    @Override public void onSuccess(GimbalAngleRange gimbalAngleRange) {

                        Integer pitchMin = gimbalAngleRange.getPitchMinimum();
                        Integer valueTo = gimbalAngleRange.getPitchMax();

                        List<CameraSettingData> cameraSettingDatas = new ArrayList<>();

                        Context context = IxtetoConfigManager.instance().getAppContext();
                        String[] paraArray =
                                context.getResources().getStringArray(R.array.camera_setting_gimbal_angle_para);

                        String[] paraUiArray =
                                context.getResources().getStringArray(R.array.camera_setting_gimbal_angle_para_ui);

                        // Walks the parameter resource in order, pairing each entry with the same
                        // index in the UI resource. That resource must be at least as long, or
                        // indexing throws.
                        for (int i = 0; i < paraArray.length; i++) {
                            CameraSettingData cameraSettingData = new CameraSettingData();
                            cameraSettingData.setItem(CameraCmdModeEnum.GIMBAL_ANGLE.value());
                            cameraSettingData.setParameter(paraArray[i]);
                            cameraSettingData.setParameterUiStr(paraUiArray[i]);
                            cameraSettingDatas.add(cameraSettingData);
                            // Keeps every entry up to and including the one equal to the maximum
                            // pitch as a string. If the max is 60, entries after "60" are dropped.
                            // A null max becomes "null", so no entry matches and the full list is
                            // kept.
                            if(TextUtils.equals(paraArray[i],valueTo + "")){
                                break;
                            }
                        }
                        mCameraStateManager.setCameraModeParaData(cameraSettingDatas);
                    }

                    // A failed range query leaves the previously stored mode parameters unchanged.
                    @Override public void onFailure(IxtetoError ixtetoError) {

                    }
                });
    }
}
