/*
 * Applies a digital zoom scale to the camera and syncs the outcome into ApplicationState and
 * CameraStateManager. sendCameraCmd accepts any non-null value as an Integer scale and sends it
 * through an IOUiRunnable. On success the scale is saved in applicationState, and the DIGITAL_ZOOM
 * modes entry is updated from the zoom catalogue when a matching entry exists. On every outcome
 * getCameraModeParaRange rebuilds the options from the zoom range the camera reports and marks the
 * stored parameter as selected.
 */
package com.ixteto.modelblib.lib.domain.model.camera.reducer.xb015.cmd;

import android.text.TextUtils;

import com.ixteto.common.RangePair;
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
 * 相机数码变焦设置
 */
public class CameraDigitalZoomCmdReducer extends CameraCmdReducer {
    /**
     * These fields are assigned when the command observable is built, so they hold the most
     * recent command; each command's callbacks use the values captured for that command.
     */
    private Integer zoomScale;
    private CameraCmdModeEnum type;


    /**
     * ApplicationState is required here because a successful command writes the zoom scale into
     * it.
     */
    public CameraDigitalZoomCmdReducer(CameraStateManager cameraStateManager, Set<CameraPresenter.CameraUi> cameraUiSet, ApplicationState applicationState) {
        super(cameraStateManager, cameraUiSet, applicationState);
    }

    @Override
    public void sendCameraCmd(IxtetoBaseCamera camera, CameraCmdData data) {
        final Object value = data.getValue();
        // A null value skips the command entirely.
        if (value != null) {
            super.sendCameraCmd(camera, data);
            // These final locals are captured by the callbacks, so each command's callbacks read
            // the values that command was sent with.
            final Integer cmdValue = (Integer) value;
            final CameraCmdModeEnum cmdType = (CameraCmdModeEnum) data.getType();

            new IOUiRunnable<Boolean>() {
                @Override
                protected Observable<Boolean> generateObservable() {
                    type = (CameraCmdModeEnum) data.getType();
                    zoomScale = (Integer) value;
                    // The scale is sent through cameraAndRange, which the base call above works
                    // with.
                    return cameraAndRange.setDigitalZoomScale(zoomScale);
                }

                @Override
                public void onNext(@NonNull Boolean aBoolean) {
                    if (aBoolean) {
                        // The scale is recorded in applicationState only when the camera reports
                        // success.
                        applicationState.setDigitalZoomScale(cmdValue);
                        List<CameraSettingData> digitalZoomData = CameraSettingUtil.getDigitalZoom();
                        int modesIndex;
                        for (CameraSettingData cameraSettingData : digitalZoomData) {
                            // The catalogue is matched by the decimal string of the scale; a scale
                            // of 2, for example, matches the entry whose parameter is "2".
                            if (TextUtils.equals(cameraSettingData.getParameter(), ""+String.valueOf(cmdValue))) {
                                modesIndex = getModesIndex(CameraCmdModeEnum.DIGITAL_ZOOM);
                                mCameraStateManager.getCameraModesData().get(modesIndex).setParameter(""+String.valueOf(cmdValue));
                                mCameraStateManager.getCameraModesData().get(modesIndex).setParameterUiStr(cameraSettingData.getParameterUiStr());
                                notifyModesUI(modesIndex);
                                break;
                            }
                        }
                    }
                    // Runs on success and on failure, so the selection always follows the stored
                    // parameter.
                    getCameraModeParaRange(null, cmdType);
                    notifyModeParaUI(aBoolean);
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    super.onError(e);
                    // After an error the range is rebuilt and the UI is told the change failed.
                    getCameraModeParaRange(null, cmdType);
                    notifyModeParaUI(false);
                }
            }.execute();
        }
    }


    @Override
    public void getCameraModeParaRange(IxtetoBaseCamera baseCamera, CameraCmdModeEnum type) {
        // The base handling runs first, then the zoom range is read from cameraAndRange.
        super.getCameraModeParaRange(baseCamera, type);
        RangePair<Integer> range = cameraAndRange.getDigitalZoomScale();
        // The options are derived from the camera's reported min/max pair, so the list can differ
        // from one camera to another.
        List<CameraSettingData> modeParaRange = CameraSettingUtil.getDigitalZoomRange(range);


        int modesIndex = getModesIndex(CameraCmdModeEnum.DIGITAL_ZOOM);
        String modeParamater = mCameraStateManager.getCameraModesData().get(modesIndex).getParameter();
        for (CameraSettingData modeSettingData : modeParaRange) {
            // Only the option equal to the stored DIGITAL_ZOOM parameter is marked selected, and
            // every other option is cleared.
            if (TextUtils.equals(modeSettingData.getParameter(), modeParamater)) {
                modeSettingData.setSelected(true);
            } else {
                modeSettingData.setSelected(false);
            }
        }
        // The new option list replaces the para data in the state manager.
        mCameraStateManager.setCameraModeParaData(modeParaRange);

    }

}
