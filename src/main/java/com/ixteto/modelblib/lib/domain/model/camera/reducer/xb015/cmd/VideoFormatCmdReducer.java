/*
 * Sends a video format to the camera and keeps the VIDEO_FORMAT entry in CameraStateManager and
 * the parameter list in step with it. sendCameraCmd passes VideoFormat values through the base
 * send, then an IOUiRunnable calls cameraAndRange.setVideoFormat. On success it writes the
 * matching format into the modes entry and notifies the UI. After onNext's "camera_piv" check, and
 * always in onError, getCameraModeParaRange rebuilds the selectable list with the stored format
 * selected.
 */
package com.ixteto.modelblib.lib.domain.model.camera.reducer.xb015.cmd;

import android.text.TextUtils;

import com.ixteto.common.camera.media.VideoFormat;
import com.ixteto.modelblib.lib.domain.core.rxrunnable.IOUiRunnable;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdData;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdModeEnum;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraSettingData;
import com.ixteto.modelblib.lib.domain.model.camera.reducer.CameraCmdReducer;
import com.ixteto.modelblib.lib.domain.model.camera.util.CameraSettingUtil;
import com.ixteto.modelblib.lib.presenter.camera.CameraPresenter;
import com.ixteto.modelblib.lib.presenter.camera.CameraStateManager;
import com.ixteto.sdk.camera.IxtetoBaseCamera;
import com.ixteto.util.log.IxtetoLog;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;

import java.util.List;
import java.util.Set;

public class VideoFormatCmdReducer extends CameraCmdReducer {


    public VideoFormatCmdReducer(CameraStateManager cameraStateManager, Set<CameraPresenter.CameraUi> uiSet) {
        super(cameraStateManager, uiSet);
    }

    @Override
    public void sendCameraCmd(final IxtetoBaseCamera camera, final CameraCmdData cmdData) {
        final Object value = cmdData.getValue();
        // Values that are not a VideoFormat are dropped without calling the base send.
        if (value instanceof VideoFormat) {
            super.sendCameraCmd(camera, cmdData);
            new IOUiRunnable<Boolean>() {
                private CameraCmdModeEnum type;
                private VideoFormat videoFormat;

                @Override
                protected Observable<Boolean> generateObservable() {
                    type = (CameraCmdModeEnum) cmdData.getType();
                    videoFormat = (VideoFormat) value;
                    return cameraAndRange.setVideoFormat(videoFormat);
                }

                @Override
                public void onNext(@NonNull Boolean aBoolean) {
                    // onNext changes nothing unless the first modes entry's item is "camera_piv".
                    if (mCameraStateManager.getCameraModesData().get(0).getItem().equals("camera_piv")) {
                        if (aBoolean) {
                            List<CameraSettingData> settingDataList = CameraSettingUtil.getVideoFormat();
                            //update UI
                            for (CameraSettingData settingData : settingDataList) {
                                // The chosen format is looked up in
                                // CameraSettingUtil.getVideoFormat. The entry gets the enum's
                                // value plus that setting's parent UI string. If no setting
                                // matches, the entry keeps its old format.
                                if (videoFormat == VideoFormat.find(settingData.getParameter())) {
                                    int index = getModesIndex(CameraCmdModeEnum.VIDEO_FORMAT);
                                    mCameraStateManager.getCameraModesData().get(index).setParameter(videoFormat.value());
                                    mCameraStateManager.getCameraModesData().get(index).setParameterUiStr(settingData.getParentParameterUiStr());
                                    notifyModesUI(index);
                                    break;
                                }
                            }
                        }
                        // The list is refreshed even when aBoolean is false. It then shows the
                        // stored parameter, which still holds the earlier format.
                        getCameraModeParaRange(camera, type);
                        notifyModeParaUI(aBoolean);
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    super.onError(e);
                    IxtetoLog.debug_i("CameraParameterSetting:", "setVideoFormat Failure:" + e.getMessage());
                    // Unlike onNext, the failure path refreshes without the "camera_piv" check and
                    // passes false to the UI.
                    getCameraModeParaRange(camera, type);
                    notifyModeParaUI(false);
                }
            }.execute();
        }
    }

    @Override
    public void getCameraModeParaRange(IxtetoBaseCamera camera, CameraCmdModeEnum type) {
        // The choices come from getVideoFormatRange, a separate call from the getVideoFormat list
        // used in onNext. Selection is an exact string match with the stored VIDEO_FORMAT
        // parameter, and every other entry is cleared.
        List<CameraSettingData> settingDataList = CameraSettingUtil.getVideoFormatRange();
        String videoFormat = mCameraStateManager.getCameraModesData().get(getModesIndex(CameraCmdModeEnum.VIDEO_FORMAT)).getParameter();
        for (CameraSettingData settingData : settingDataList) {
            if (TextUtils.equals(settingData.getParameter(), videoFormat))
                settingData.setSelected(true);
            else
                settingData.setSelected(false);
        }
        mCameraStateManager.setCameraModeParaData(settingDataList);
    }
}
