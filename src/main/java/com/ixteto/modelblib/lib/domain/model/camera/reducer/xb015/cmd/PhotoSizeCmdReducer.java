/*
 * Handles a photo aspect-ratio change for the camera and rebuilds the photo-size option list.
 * sendCameraCmd drops any value that is not a PhotoAspectRatio, passes the command to the base
 * reducer, then calls cameraAndRange.setAspectRatio asynchronously. On success it updates the
 * PHOTO_SIZE entry of the modes list, stores the ratio in the application state and broadcasts
 * CAMERA_UPDATE_RESOLUTION. Every outcome that gets past the "photo_size" check then rebuilds the
 * option list from cameraAndRange's ratios and the stored PHOTO_SIZE parameter.
 */
package com.ixteto.modelblib.lib.domain.model.camera.reducer.xb015.cmd;

import android.text.TextUtils;

import com.ixteto.common.camera.CameraProduct;
import com.ixteto.common.camera.media.PhotoAspectRatio;
import com.ixteto.modelblib.lib.domain.core.rxrunnable.IOUiRunnable;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdData;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdModeEnum;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraSettingData;
import com.ixteto.modelblib.lib.domain.model.camera.reducer.CameraCmdReducer;
import com.ixteto.modelblib.lib.domain.model.camera.util.CameraSettingUtil;
import com.ixteto.modelblib.lib.presenter.base.NotificationType;
import com.ixteto.modelblib.lib.presenter.base.PresenterManager;
import com.ixteto.modelblib.lib.presenter.camera.CameraPresenter;
import com.ixteto.modelblib.lib.presenter.camera.CameraStateManager;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.sdk.camera.IxtetoBaseCamera;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;

import java.util.List;
import java.util.Set;

public class PhotoSizeCmdReducer extends CameraCmdReducer {

    /**
     * These fields hold the ratio and type of the most recent command and are assigned when its
     * camera call is built.
     */
    private PhotoAspectRatio ratio;
    private CameraCmdModeEnum type;

    public PhotoSizeCmdReducer(CameraStateManager cameraStateManager, Set<CameraPresenter.CameraUi> cameraUis, ApplicationState applicationState) {
        super(cameraStateManager, cameraUis, applicationState);
    }

    @Override
    public void sendCameraCmd(IxtetoBaseCamera ixtetoBaseCamera, CameraCmdData cameraCmdData) {
        final Object value = cameraCmdData.getValue();
        if (!(value instanceof PhotoAspectRatio)) {
            return;
        }
        super.sendCameraCmd(ixtetoBaseCamera, cameraCmdData);
        new IOUiRunnable<Boolean>() {

            private CameraCmdModeEnum cmdType;
            private PhotoAspectRatio cmdRatio;

            @Override
            protected Observable<Boolean> generateObservable() {
                cmdType = (CameraCmdModeEnum) cameraCmdData.getType();
                cmdRatio = (PhotoAspectRatio) value;
                type = cmdType;
                ratio = cmdRatio;
                return cameraAndRange.setAspectRatio(cmdRatio);
            }

            @Override
            public void onNext(@NonNull Boolean result) {
                // The result is applied only while the first modes entry is "photo_size".
                // Otherwise even the range rebuild and the UI notification are skipped.
                CameraSettingData cameraSettingData = mCameraStateManager.getCameraModesData().get(0);
                if (!cameraSettingData.getItem().equals("photo_size")) {
                    return;
                }

                if (result) {
                    List<CameraSettingData> dataList = CameraSettingUtil.getPhotoSize();
                    for (CameraSettingData data : dataList) {
                        // Entries are matched on the ratio's XB015 value, and the label and
                        // parameter of the first match are copied into the PHOTO_SIZE entry.
                        if (TextUtils.equals(cmdRatio.value(CameraProduct.XB015), data.getParameter())) {
                            int pos = getModesIndex(CameraCmdModeEnum.PHOTO_SIZE);
                            mCameraStateManager.getCameraModesData().get(pos).setParameterUiStr(data.getParentParameterUiStr());
                            mCameraStateManager.getCameraModesData().get(pos).setParameter(data.getParameter());
                            notifyModesUI(pos);
                            break;
                        }
                    }
                    // The ratio is stored and the resolution update is broadcast even when no list
                    // entry matched.
                    applicationState.setPhotoAspectRatio(cmdRatio);
                    PresenterManager.instance().notification(NotificationType.CAMERA_UPDATE_RESOLUTION);
                }

                // The list is rebuilt after both success and rejection, so the selection follows
                // the PHOTO_SIZE parameter, which changes only on success.
                getCameraModeParaRange(ixtetoBaseCamera, cmdType);
                notifyModeParaUI(result);
            }

            @Override
            public void onError(@NonNull Throwable err) {
                super.onError(err);
                // On error, the list is rebuilt from the unchanged parameter and the UI is told
                // the change failed.
                getCameraModeParaRange(ixtetoBaseCamera, cmdType);
                notifyModeParaUI(false);
            }
        }.execute();
    }

    @Override
    public void getCameraModeParaRange(IxtetoBaseCamera ixtetoBaseCamera, CameraCmdModeEnum type) {
        // The base range query runs first, and then the size options are built from
        // cameraAndRange's aspect ratios. The option equal to the stored PHOTO_SIZE parameter is
        // marked as selected, and the list replaces the mode parameter data in
        // mCameraStateManager.
        super.getCameraModeParaRange(ixtetoBaseCamera, type);
        List<CameraSettingData> photoSizeRangeList = CameraSettingUtil.getPhotoSizeRange(cameraAndRange.getPhotoAspectRatio());
        String parameter = mCameraStateManager.getCameraModesData().get(getModesIndex(CameraCmdModeEnum.PHOTO_SIZE)).getParameter();

        for (CameraSettingData data : photoSizeRangeList) {
            if (TextUtils.equals(data.getParameter(), parameter)) {
                data.setSelected(true);
            } else {
                data.setSelected(false);
            }
        }

        mCameraStateManager.setCameraModeParaData(photoSizeRangeList);
    }

}
