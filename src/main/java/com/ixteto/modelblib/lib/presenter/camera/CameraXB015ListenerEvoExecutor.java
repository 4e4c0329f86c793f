/*
 * Receives XB015 camera info, gimbal angle and setting-change callbacks, records them in the
 * shared camera state and flight data, and notifies the registered camera UIs. Camera info goes to
 * the reducer on the calling thread, while angle and setting updates reach the UIs through
 * runnables posted to the inherited handler.
 */
package com.ixteto.modelblib.lib.presenter.camera;

import com.ixteto.common.camera.base.SettingEvent;
import com.ixteto.common.camera.xb015.XB015CameraInfo;
import com.ixteto.common.gimbal.evo.EvoAngleInfo;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdModeEnum;
import com.ixteto.modelblib.lib.presenter.EvoFlightData;
import com.ixteto.modelblib.lib.presenter.base.listener.executor.EvoDataExecutor;
import com.ixteto.modelblib.lib.presenter.base.listener.executor.XB015DataExecutor;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.modelblib.lib.presenter.state.CameraState;

import java.util.Set;

public class CameraXB015ListenerEvoExecutor extends CameraBaseListener implements XB015DataExecutor.CameraInfoListener, EvoDataExecutor.EvoGimbalAngleInfoListener, XB015DataExecutor.OnSettingChangedListener {

    public CameraXB015ListenerEvoExecutor(CameraState cameraState, ApplicationState applicationState, Set<CameraPresenter.CameraUi> uis) {
        super(cameraState, applicationState, uis);
    }

    /**
     * 有新的相机参数数据
     *
     * @param cameraInfo
     */
    @Override
    public void onChange(XB015CameraInfo cameraInfo) {
        EvoFlightData.getInstance().setXb015CameraInfo(cameraInfo);
        mCameraState.setCurrentRecordTime(cameraInfo.getCurrentRecordTime());
        mCameraState.setTotalTimeCanRecord(cameraInfo.getTotalTimeCanRecord());
        // The reducer is told last, after the singleton and both recording times already hold this
        // frame's values.
        mICameraReducer.notifyCameraInfo(cameraInfo);
    }

    /**
     * 吊舚角度
     * @param evoAngleInfo
     */
    @Override
    public void onChange(EvoAngleInfo evoAngleInfo) {
        final int pitch = Math.round(evoAngleInfo.getPitch());
        // The rounded pitch is compared with the angle stored in state, so 12.4 then 12.6 (12 vs
        // 13) counts as a change, while 12.1 then 12.4 (both 12) is dropped.
        if (pitch != mCameraState.getGimbalAngle()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
            // Only the first gimbal UI gets the angle, whereas every mode-parameter UI in the loop
            // below is updated.
            for (CameraPresenter.CameraUi ui : mUIs) {
                if (ui instanceof CameraPresenter.CameraGimbalUi) {
                    CameraPresenter.CameraGimbalUi cameraGimbalUi =  (CameraPresenter.CameraGimbalUi)ui;
                    cameraGimbalUi.notifyGimbalAngle(pitch);
                    break;
                }
            }
            // notify UI
            for (CameraPresenter.CameraUi ui : mUIs) {
                if (ui instanceof CameraPresenter.CameraModeParaUi) {
                    ((CameraPresenter.CameraModeParaUi)ui).notifyItemDataChange(CameraCmdModeEnum.GIMBAL_ANGLE, pitch);
                }
            }
            }
            });
            // The angle is stored before the posted runnable runs, so the next callback already
            // compares against it.
            mCameraState.setGimbalAngle(pitch);
        }
    }

    @Override
    public void onChange(SettingEvent settingEvent) {
        // State is re-requested from the reducer before the first general UI is told that
        // parameters changed.
        mICameraReducer.getStateInfo();
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                for (CameraPresenter.CameraUi ui : mUIs) {
                    if (ui instanceof CameraPresenter.CameraGeneralUi) {
                        ((CameraPresenter.CameraGeneralUi) ui).onParamsChanged();
                        break;
                    }
                }
            }
        });
    }
}
