/*
 * Applies a photo format command and refreshes the format settings. A PhotoFormat value is passed
 * to the base reducer, then set on the camera through cameraAndRange in an IOUiRunnable. The
 * result is handled only while the first modes entry's item is "photo_size". On success, the
 * format is stored in applicationState and the PHOTO_FORMAT modes entry takes the matching
 * parameter and UI string. Then the smallest supported timelapse interval, capped at 60, is sent
 * through a new PhotoTimelapseCmdReducer. getCameraModeParaRange marks the PHOTO_FORMAT entry's
 * current parameter in the format range and stores that list as the mode parameter data.
 */
package com.ixteto.modelblib.lib.domain.model.camera.reducer.xb015.cmd;

import android.text.TextUtils;

import com.ixteto.common.camera.base.PhotoFormat;
import com.ixteto.common.camera.media.PhotoTimelapseInterval;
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

public class PhotoFormatCmdReducer extends CameraCmdReducer  {

    public PhotoFormatCmdReducer(CameraStateManager cameraStateManager, Set<CameraPresenter.CameraUi> uis, ApplicationState applicationState) {
        super(cameraStateManager, uis, applicationState);
    }

    @Override
    public void sendCameraCmd(IxtetoBaseCamera t, CameraCmdData data) {
        Object value = data.getValue();
        if (value instanceof PhotoFormat) {
            super.sendCameraCmd(t, data);
            new IOUiRunnable<Boolean>() {
                private PhotoFormat photoFormat;
                private CameraCmdModeEnum type;

                @Override
                protected Observable<Boolean> generateObservable() {
                    // The cast requires the command type to be a CameraCmdModeEnum; any other type
                    // throws ClassCastException.
                    type = (CameraCmdModeEnum) data.getType();
                    photoFormat = (PhotoFormat) value;
                    return cameraAndRange.setPhotoFormat((PhotoFormat) value);
                }

                @Override
                public void onNext(@NonNull Boolean aBoolean) {
                    String item = mCameraStateManager.getCameraModesData().get(0).getItem();
                    // This needs a non-empty modes list. Returning here skips both the range
                    // refresh and the parameter UI notification below.
                    if (!item.equals("photo_size"))
                        return;

                    if (aBoolean) {
                        applicationState.setPhotoFormat(photoFormat);
                        List<CameraSettingData> photoFormat = CameraSettingUtil.getPhotoFormat();

                        for (CameraSettingData bean : photoFormat) {
                            // The local list hides the field photoFormat, so the field is reached
                            // through this runnable.
                            if (!TextUtils.equals(bean.getParameter(), this.photoFormat.value())) {
                                continue;
                            }
                            // Only the first entry whose parameter equals the new format's value
                            // is copied; if none matches, the modes entry keeps its old parameter.
                            int index = getModesIndex(CameraCmdModeEnum.PHOTO_FORMAT);
                            mCameraStateManager.getCameraModesData().get(index).setParameter(bean.getParameter());
                            mCameraStateManager.getCameraModesData().get(index).setParameterUiStr(bean.getParameterUiStr());

                            notifyModesUI(index);
                            break;
                        }

                        List<PhotoTimelapseInterval> photoTimelapseIntervals = cameraAndRange.getPhotoTimelapseInterval();
                        // Starting at 60 caps the result: for intervals "5" and "10", min ends at
                        // 5. If all intervals are UNKNOWN or above 60, min stays 60.
                        int min = 60;
                        // This loop variable shadows the camera parameter t only inside the loop;
                        // the t passed at the timelapse call is the camera again.
                        for (PhotoTimelapseInterval t : photoTimelapseIntervals) {
                            if (t == PhotoTimelapseInterval.UNKNOWN) {
                                continue;
                            }
                            Integer i = Integer.valueOf(t.value20());

                            if (min > i) {
                                min = i;
                            }
                        }

                        PhotoTimelapseCmdReducer photoTimelapseCmdReducer = new PhotoTimelapseCmdReducer(mCameraStateManager, uis, applicationState);
                        CameraCmdData<CameraCmdModeEnum, PhotoTimelapseInterval> cameraCmdData = new CameraCmdData<>();
                        cameraCmdData.setType(CameraCmdModeEnum.PHOTO_TIMELAPSE);
                        // The minimum is turned back into a string so find can map it to a
                        // PhotoTimelapseInterval.
                        cameraCmdData.setValue(PhotoTimelapseInterval.find(min + ""));

                        // The timelapse reducer's sendPhotoTimelapseCmd is used directly, not its
                        // sendCameraCmd, to apply the interval chosen above.
                        photoTimelapseCmdReducer.sendPhotoTimelapseCmd(t, cameraCmdData);


                    }
                    // This runs whether the set succeeded or not, once the "photo_size" check has
                    // passed, so the selection reflects the stored PHOTO_FORMAT parameter.
                    getCameraModeParaRange(t, type);
                    notifyModeParaUI(aBoolean);
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    super.onError(e);
                    // On error the range is rebuilt from the unchanged modes entry and the UI is
                    // told the set failed.
                    getCameraModeParaRange(t, type);
                    notifyModeParaUI(false);
                }
            }.execute();
        }
    }

    @Override
    public void getCameraModeParaRange(IxtetoBaseCamera t, CameraCmdModeEnum modeEnum) {
        List<CameraSettingData> photoFormat = CameraSettingUtil.getPhotoFormatRange();
        // This reads the PHOTO_FORMAT entry that onNext updates after a successful set, so the
        // selection follows the last format the camera accepted.
        String parameter = mCameraStateManager.getCameraModesData().get(getModesIndex(CameraCmdModeEnum.PHOTO_FORMAT)).getParameter();

        for (CameraSettingData bean : photoFormat) {
            // Every entry's flag is reset, so only entries equal to the stored parameter are
            // selected, or none if it is absent.
            if (TextUtils.equals(bean.getParameter(), parameter)) {
                bean.setSelected(true);
            } else {
                bean.setSelected(false);
            }
        }
        mCameraStateManager.setCameraModeParaData(photoFormat);
    }


}
