/*
 * Sets the photo AEB count on the camera asynchronously. When the result arrives, shared state and
 * UI are touched only if the first modes entry is "photo_size". On success the count is recorded,
 * shown as the parent label of the PHOTO_MODE entry, and the photo mode list from a new
 * PhotoModeCmdReducer is pushed to the parameter UI. Within that guard the AEB options are then
 * rebuilt and photo/video state refreshed, whether or not the set succeeded.
 * getCameraModeParaRange also copies a known stored count into the photo amount setting.
 */
package com.ixteto.modelblib.lib.domain.model.camera.reducer.xb015.cmd;

import android.text.TextUtils;

import com.ixteto.common.camera.media.PhotoAEBCount;
import com.ixteto.modelblib.lib.domain.core.rxrunnable.IOUiRunnable;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdData;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdModeEnum;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraSettingData;
import com.ixteto.modelblib.lib.domain.model.camera.reducer.CameraCmdReducer;
import com.ixteto.modelblib.lib.domain.model.camera.util.CameraSettingUtil;
import com.ixteto.modelblib.lib.presenter.base.BaseUiController;
import com.ixteto.modelblib.lib.presenter.camera.CameraPresenter;
import com.ixteto.modelblib.lib.presenter.camera.CameraStateManager;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.sdk.camera.IxtetoBaseCamera;

import io.reactivex.Observable;

import java.util.List;
import java.util.Set;

public class PhotoAEBCmdReducer extends CameraCmdReducer {

    public PhotoAEBCmdReducer(CameraStateManager CameraStateManager, Set<CameraPresenter.CameraUi> uis, ApplicationState applicationState) {
        // The application state given to the base is reused later to build the
        // PhotoModeCmdReducer.
        super(CameraStateManager, uis,applicationState);
    }

    public void sendCameraCmd(final IxtetoBaseCamera ixtetoCamera, final CameraCmdData cameraCmd) {
        final Object value = cameraCmd.getValue();
        // A null value or any non-PhotoAEBCount value sends nothing.
        if (value instanceof PhotoAEBCount) {
            super.sendCameraCmd(ixtetoCamera, cameraCmd);
            IOUiRunnable<Boolean> ioUiRunnable = new IOUiRunnable<Boolean>() {
                private CameraCmdModeEnum type;
                private PhotoAEBCount count;

                @Override
                protected Observable<Boolean> generateObservable() {
                    type = (CameraCmdModeEnum) cameraCmd.getType();
                    count = (PhotoAEBCount) value;
                    return cameraAndRange.setPhotoAEBCount(count);
                }

                @Override
                public void onNext(@io.reactivex.annotations.NonNull Boolean isSuccess) {
                    // If the first modes entry is not "photo_size", the result changes neither
                    // state nor UI, whether it succeeded or not.
                    if (mCameraStateManager.getCameraModesData().get(0).getItem().equals("photo_size")) {
                        if (isSuccess) {
                            List<CameraSettingData> range = CameraSettingUtil.getPhotoAEBRange();
                            for (CameraSettingData data : range) {
                                // The count is saved only if it is among the offered AEB options.
                                // If no option matches, the stored count and the PHOTO_MODE label
                                // are left unchanged, but the photo mode list below is still
                                // pushed.
                                if (PhotoAEBCount.find(data.getParameter()) == count) {
                                    mCameraStateManager.setAebCount(count.value20());
                                    int index = getModesIndex(CameraCmdModeEnum.PHOTO_MODE);
                                    mCameraStateManager.getCameraModesData().get(index).setParentParameterUiStr(count.value20());
                                    notifyModesUI(index);
                                    break;
                                }
                            }

                            // The new reducer shares the state manager, so its photo mode list
                            // reflects the count just stored. That list reaches the first
                            // CameraModeParaUi before notifyModeParaUI sends the AEB list.
                            PhotoModeCmdReducer photoModeCmdReducer = new PhotoModeCmdReducer(mCameraStateManager, uis,applicationState);
                            List<CameraSettingData> photoModeRange = photoModeCmdReducer.getPhotoModeRange(ixtetoCamera);

                            for (BaseUiController.Ui ui : uis) {
                                if (ui instanceof CameraPresenter.CameraModeParaUi) {
                                    ((CameraPresenter.CameraModeParaUi) ui).notifyModeParaUi(photoModeRange, isSuccess);
                                    break;
                                }
                            }
                        }
                        // Runs on failure too, so the options reflect the stored count, followed
                        // by the photo/video state refresh.
                        getCameraModeParaRange(ixtetoCamera, type);
                        notifyModeParaUI(isSuccess);
                        updateCameraPhotoVideoState();
                    }
                }
                @Override
                public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                    // Unlike onNext, the error path has no "photo_size" guard; it always rebuilds
                    // the options and reports failure.
                    super.onError(e);
                    getCameraModeParaRange(ixtetoCamera, type);
                    notifyModeParaUI(false);
                    updateCameraPhotoVideoState();
                }
            };
            ioUiRunnable.execute();
        }

    }

    @Override
    public void getCameraModeParaRange(IxtetoBaseCamera ixtetoCamera, CameraCmdModeEnum type) {
        List<CameraSettingData> range = CameraSettingUtil.getPhotoAEBRange();
        String parameter = mCameraStateManager.getAebCount();
        // Only a count that PhotoAEBCount.find recognises is parsed into the photo amount, so
        // known counts' strings must be decimal integers for Integer.parseInt.
        if (PhotoAEBCount.find(parameter) != PhotoAEBCount.UNKNOWN) {
            mCameraStateManager.setPhotoAmountPara(Integer.parseInt(parameter));
        }
        for (CameraSettingData data : range) {

            // The option whose parameter string equals the stored count is selected; an unknown
            // count leaves none selected.
            if (TextUtils.equals(data.getParameter(), parameter)) {
                data.setSelected(true);
            } else {
                data.setSelected(false);
            }
        }
        mCameraStateManager.setCameraModeParaData(range);
    }

}
