/*
 * A gimbal reducer for Evo products. When the camera command mode changes, it publishes a fixed
 * list of gimbal-angle choices and hands back a new `EvoGimbalCmdReducer`. `switchCameraCmdMode`
 * builds the list, marks the entry that matches the state manager's current angle, and stores it
 * in the state manager. It then sends the list to the first mode-parameter UI and returns the
 * command reducer for later commands. The UI helpers each stop at the first UI of the matching
 * type, so at most one UI gets each notification.
 */
package com.ixteto.modelblib.lib.domain.model.gimbal.evo;

import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdModeEnum;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraSettingData;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraSettingItemType;
import com.ixteto.modelblib.lib.domain.model.camera.reducer.ICmdReducer;
import com.ixteto.modelblib.lib.domain.model.gimbal.GimbalReducer;
import com.ixteto.modelblib.lib.presenter.base.BaseUiController;
import com.ixteto.modelblib.lib.presenter.camera.CameraPresenter;
import com.ixteto.modelblib.lib.presenter.camera.CameraStateManager;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.sdk.gimbal.IxtetoGimbal;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class EvoGimbalReducer extends GimbalReducer {


    public EvoGimbalReducer(CameraStateManager cameraStateManager, Set<CameraPresenter.CameraUi> cameraUis,
                            IxtetoGimbal gimbal, ApplicationState applicationState) {
        super(cameraStateManager, cameraUis, gimbal, applicationState);
    }


    /**
     * Nothing is registered here, so there is nothing to release.
     */
    @Override public void destroy() {

    }


    /**
     * Builds a new command reducer on every call without looking at `mode`. The returned reducer
     * has no cached gimbal until a command or range query supplies one.
     */
    @Override public ICmdReducer switchCameraCmdMode(CameraCmdModeEnum mode) {


        EvoGimbalCmdReducer cmdReducer = new EvoGimbalCmdReducer(cameraStateManager, uis);
        // The range is read and passed on, but the choices built below come from the fixed list,
        // not from this array.
        int [] rangeArray =applicationState.getGimbalAngleRange();
        List<CameraSettingData> list = getGimbalCmdSettingData(rangeArray);
        cameraStateManager.setCameraModeParaData(list);
        notifyGimbal(list);
        return cmdReducer;
    }

    /**
     * Sends the angle to the first gimbal UI in the set only; any later gimbal UIs are skipped.
     */
    private void notifyGimbalAngle(int value) {
        for (BaseUiController.Ui ui : uis) {
            if (ui instanceof CameraPresenter.CameraGimbalUi) {
                CameraPresenter.CameraGimbalUi gimbalUi = (CameraPresenter.CameraGimbalUi) ui;
                gimbalUi.notifyGimbalAngle(value);
                return;
            }
        }
    }


    //通知界面云台角度参数设置
    private void notifyGimbal(List<CameraSettingData> list) {
        // Delivers the list, with the flag `true`, to the first matching UI only, and then
        // returns.
        for (BaseUiController.Ui ui : uis) {
            if (ui instanceof CameraPresenter.CameraModeParaUi) {
                CameraPresenter.CameraModeParaUi paraUi = (CameraPresenter.CameraModeParaUi) ui;
                paraUi.notifyModeParaUi(list, true);
                return;
            }
        }
    }

    private List<CameraSettingData> getGimbalCmdSettingData(int[] rangeArray) {
        List<CameraSettingData> cameraSettingDatas = new ArrayList<>();

        // Fixed angle choices in degrees; each becomes a parameter string such as "45" with the
        // label "45°".
        int [] array = {0, 30, 45, 50, 60, 90};
        for (int i : array) {

            CameraSettingData cameraSettingData = new CameraSettingData();
            cameraSettingData.setItem(CameraCmdModeEnum.GIMBAL_ANGLE.value());

            cameraSettingData.setParameter(i + "");
            cameraSettingData.setParameterUiStr(i + "°");

            cameraSettingData.setViewType(CameraSettingItemType.ITEM_TYPE_MIN_WIDTH_TV.value);

            // Marks an option selected only on an exact match. A current angle of 45 selects the
            // third entry, while 40 leaves every entry unselected.
            if (i == cameraStateManager.getGimbalAngle()) {
                cameraSettingData.setSelected(true);
            } else {
                cameraSettingData.setSelected(false);
            }
            cameraSettingDatas.add(cameraSettingData);
        }

        return cameraSettingDatas;
    }

}
