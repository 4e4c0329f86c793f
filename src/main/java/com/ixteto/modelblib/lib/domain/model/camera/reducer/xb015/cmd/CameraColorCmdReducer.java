/*
 * Sends a color style chosen in the settings UI to the camera and mirrors the result into
 * CameraStateManager. sendCameraCmd handles only ColorStyle values and runs the command through an
 * IOUiRunnable. On success it looks up the style in the color catalogue and writes the matching
 * parameter and label into the CAMERA_COLOR entry of the modes list. On success, failure or error,
 * getCameraModeParaRange then rebuilds the option list, marking as selected the entry that matches
 * the stored parameter, and the para UI is notified.
 */
package com.ixteto.modelblib.lib.domain.model.camera.reducer.xb015.cmd;

import android.text.TextUtils;

import com.ixteto.common.camera.media.ColorStyle;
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
 * 相机色彩风格设置
 */
public class CameraColorCmdReducer extends CameraCmdReducer {
    /**
     * Each command observable keeps its own copies of these values, and its callbacks read
     * those copies, so a later command does not change what an earlier one records.
     */
    private ColorStyle colorStyle;
    private CameraCmdModeEnum type;

    /**
     * Takes no ApplicationState, since this reducer records results only in CameraStateManager.
     */
    public CameraColorCmdReducer(CameraStateManager cameraStateManager, Set<CameraPresenter.CameraUi> cameraUiSet) {
        super(cameraStateManager, cameraUiSet);
    }

    @Override
    public void sendCameraCmd(IxtetoBaseCamera camera, CameraCmdData data) {
        final Object value = data.getValue();
        // A null value, or a value of any other type, makes the call do nothing at all, including
        // the base handling.
        if (value instanceof ColorStyle) {
            // The base handling runs before the runnable is built, and the observable is issued
            // through cameraAndRange.
            super.sendCameraCmd(camera, data);
            new IOUiRunnable<Boolean>() {
                // These runnable fields shadow the reducer's own fields. They are filled when the
                // observable is built and read by both callbacks, so each command reports its own
                // style and type.
                private ColorStyle colorStyle;
                private CameraCmdModeEnum type;

                @Override
                protected Observable<Boolean> generateObservable() {
                    type = (CameraCmdModeEnum) data.getType();
                    colorStyle = (ColorStyle) value;
                    return cameraAndRange.setColorStyle(colorStyle);
                }

                @Override
                public void onNext(@NonNull Boolean aBoolean) {
                    // A false result leaves the modes entry untouched, but the option list is
                    // still rebuilt below.
                    if (aBoolean) {
                        List<CameraSettingData> cameraColorData = CameraSettingUtil.getCameraColor();
                        int modesIndex;
                        for (CameraSettingData cameraSettingData : cameraColorData) {
                            // Catalogue entries are matched by the style's value10() string. If no
                            // entry matches, the modes data is left unchanged and no modes
                            // notification is sent.
                            if (TextUtils.equals(cameraSettingData.getParameter(), colorStyle.value10())) {
                                modesIndex = getModesIndex(CameraCmdModeEnum.CAMERA_COLOR);
                                // The parameter is stored first, and getCameraModeParaRange later
                                // compares against it to decide which option shows as selected.
                                mCameraStateManager.getCameraModesData().get(modesIndex).setParameter(colorStyle.value10());
                                mCameraStateManager.getCameraModesData().get(modesIndex).setParameterUiStr(cameraSettingData.getParameterUiStr());
                                notifyModesUI(modesIndex);
                                break;
                            }
                        }
                    }
                    // Rebuilding the list on every outcome keeps the selection on the stored
                    // parameter, which after a failure is still the old style.
                    getCameraModeParaRange(null, type);
                    notifyModeParaUI(aBoolean);
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    super.onError(e);
                    // After an error the list is rebuilt from the unchanged stored parameter, and
                    // the UI is told the change failed.
                    getCameraModeParaRange(null, type);
                    notifyModeParaUI(false);
                }
            }.execute();
        }
    }


    /**
     * Both arguments are ignored and the list always comes from the fixed color range. For
     * example, if the stored parameter is "X", only the entry whose parameter is "X" is selected.
     * If no entry matches, none is selected.
     */
    @Override
    public void getCameraModeParaRange(IxtetoBaseCamera baseCamera, CameraCmdModeEnum type) {
        List<CameraSettingData> cameraColorRange = CameraSettingUtil.getCameraColorRange();
        String selectCameraColorData = mCameraStateManager.getCameraModesData().get(getModesIndex(CameraCmdModeEnum.CAMERA_COLOR)).getParameter();
        for (CameraSettingData cameraSettingData : cameraColorRange) {
            if (TextUtils.equals(cameraSettingData.getParameter(), selectCameraColorData)) {
                cameraSettingData.setSelected(true);
            } else {
                cameraSettingData.setSelected(false);
            }
        }
        // The rebuilt list replaces the para data held by the state manager.
        mCameraStateManager.setCameraModeParaData(cameraColorRange);
    }

}
