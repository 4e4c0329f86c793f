/*
 * Applies a photo burst count command and refreshes the burst settings shown to the user. A
 * PhotoBurstCount value is first passed to the base reducer, then set on the camera through
 * cameraAndRange in an IOUiRunnable. Any result is handled only while the first modes entry's item
 * is "photo_size". On success, the new count is recorded in mCameraStateManager, the photo mode
 * entry and its UI are updated, and the photo mode range is pushed to one mode parameter UI. Both
 * success and failure then rebuild the burst range through getCameraModeParaRange, notify the
 * parameter UI and update photo/video state.
 */
package com.ixteto.modelblib.lib.domain.model.camera.reducer.xb015.cmd;

import android.text.TextUtils;

import com.ixteto.common.camera.media.PhotoBurstCount;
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

public class PhotoBurstCmdReducer extends CameraCmdReducer {

    public PhotoBurstCmdReducer(CameraStateManager cameraStateManager, Set<CameraPresenter.CameraUi> uis, ApplicationState applicationState) {
        super(cameraStateManager, uis, applicationState);
    }

    @Override
    public void sendCameraCmd(IxtetoBaseCamera t, CameraCmdData data) {
        final Object value = data.getValue();
        // Values of any other type are ignored, so neither the base reducer nor the camera sees
        // them.
        if (value instanceof PhotoBurstCount) {
            super.sendCameraCmd(t, data);
            new IOUiRunnable<Boolean>() {
                // These are captured when generateObservable runs, so the callbacks below can use
                // the command's type and count.
                private CameraCmdModeEnum type;
                private PhotoBurstCount count;

                @Override
                protected Observable<Boolean> generateObservable() {
                    // The cast requires the command type to be a CameraCmdModeEnum; any other type
                    // throws ClassCastException here.
                    type = (CameraCmdModeEnum) data.getType();
                    count = (PhotoBurstCount) value;
                    return  cameraAndRange.setPhotoBurstCount((PhotoBurstCount) value);
                }

                @Override
                public void onNext(@NonNull Boolean aBoolean) {
                    // get(0) needs a non-empty modes list. The early return also skips refreshing
                    // the parameter range, notifying the parameter UI and updating photo/video
                    // state.
                    String item = mCameraStateManager.getCameraModesData().get(0).getItem();
                    if (!item.equals("photo_size")) {
                        return;
                    }


                    if (aBoolean) {
                        PhotoBurstCount[] photoBurstCount = cameraAndRange.getPhotoBurstCount();
                        List<CameraSettingData> photoBurst = CameraSettingUtil.getPhotoBurstRange(photoBurstCount);

                        for (CameraSettingData bean : photoBurst) {
                            PhotoBurstCount find = PhotoBurstCount.find(bean.getParameter());
                            // Enum identity is compared after mapping each supported parameter
                            // string back to a count. If the new count is not in the camera's
                            // range, the stored burst count and mode entry stay unchanged.
                            if(find!=count){
                                continue;
                            }
                            mCameraStateManager.setBurstCount(count.value20());
                            int index = getModesIndex(CameraCmdModeEnum.PHOTO_MODE);
                            mCameraStateManager.getCameraModesData().get(index)
                                    .setParentParameterUiStr(count.value20());
                            notifyModesUI(index);
                            break;
                        }

                        // A fresh PhotoModeCmdReducer sharing the same state manager and UI set is
                        // used only to compute the photo mode range.
                        PhotoModeCmdReducer photoModeCmdReducer = new PhotoModeCmdReducer(mCameraStateManager, uis, applicationState);
                        List<CameraSettingData> modeParaData = photoModeCmdReducer.getPhotoModeRange(t);
                        // only the first mode parameter UI is notified
                        for (CameraPresenter.CameraUi ui : uis) {
                            if (ui instanceof CameraPresenter.CameraModeParaUi) {
                                ((CameraPresenter.CameraModeParaUi) ui).notifyModeParaUi(modeParaData, aBoolean);
                                break;
                            }
                        }
                    }
                    // This runs for both true and false results once the "photo_size" check has
                    // passed.
                    getCameraModeParaRange(t, type);
                    notifyModeParaUI(aBoolean);
                    updateCameraPhotoVideoState();
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    super.onError(e);
                    // After an error the range is rebuilt from the stored burst count, so the UI
                    // shows the previous selection, marked as failed by false.
                    getCameraModeParaRange(t, type);
                    notifyModeParaUI(false);
                    updateCameraPhotoVideoState();
                }
            }.execute();
        }
    }

    @Override
    public void getCameraModeParaRange(IxtetoBaseCamera t, CameraCmdModeEnum modeEnum) {
        String parameter = mCameraStateManager.getBurstCount();
        // Only a string that find recognises reaches parseInt, so an unknown stored count leaves
        // the photo amount unchanged.
        if (PhotoBurstCount.find(parameter) != PhotoBurstCount.UNKNOWN) {
            mCameraStateManager.setPhotoAmountPara(Integer.parseInt(parameter));
        }
        super.getCameraModeParaRange(t, modeEnum);
        PhotoBurstCount mPhotoBurstCount[] = cameraAndRange.getPhotoBurstCount();
        List<CameraSettingData> photoBurst = CameraSettingUtil.getPhotoBurstRange(mPhotoBurstCount);
        for (CameraSettingData bean : photoBurst) {
            // TextUtils.equals tolerates nulls. Every entry's flag is reset, so exactly the
            // entries equal to the stored count are selected, or none if it is absent.
            if (TextUtils.equals(bean.getParameter(), parameter)) {
                bean.setSelected(true);
            } else {
                bean.setSelected(false);
            }
        }
        mCameraStateManager.setCameraModeParaData(photoBurst);
    }


}
