/*
 * Sends a photo timelapse interval to the camera, then updates the shared CameraStateManager state
 * and the registered UIs from the result. sendCameraCmd and sendPhotoTimelapseCmd each do the same
 * three steps: accept only a PhotoTimelapseInterval value, call the base send, then run an
 * IOUiRunnable built on cameraAndRange.setPhotoTimelapseInterval. Its onNext and onError store the
 * time count, update the PHOTO_MODE entry and refresh the mode parameter list.
 * getCameraModeParaRange rebuilds that list from the intervals cameraAndRange reports and marks
 * the one equal to the stored time count as selected.
 */
package com.ixteto.modelblib.lib.domain.model.camera.reducer.xb015.cmd;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixteto.common.camera.base.MediaMode;
import com.ixteto.common.camera.media.PhotoTimelapseInterval;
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
import io.reactivex.annotations.NonNull;

import java.util.List;
import java.util.Set;

public class PhotoTimelapseCmdReducer extends CameraCmdReducer {

    private CameraCmdModeEnum type;
    private PhotoTimelapseInterval interval;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public PhotoTimelapseCmdReducer(CameraStateManager cameraStateManager, Set<CameraPresenter.CameraUi> uiSet, ApplicationState applicationState) {
        super(cameraStateManager, uiSet, applicationState);
    }

    @Override
    public void sendCameraCmd(final IxtetoBaseCamera camera, final CameraCmdData cmdData) {
        final Object value = cmdData.getValue();
        // A command whose value is any other type is ignored: there is no base send and no
        // runnable.
        if (value instanceof PhotoTimelapseInterval) {
            super.sendCameraCmd(camera, cmdData);
            // The IOUiRunnable passes the Boolean emitted by setPhotoTimelapseInterval to onNext,
            // or the failure to onError. Both read the type and interval fields set in
            // generateObservable.
            new IOUiRunnable<Boolean>() {
                private CameraCmdModeEnum type;
                private PhotoTimelapseInterval interval;

                @Override
                protected Observable<Boolean> generateObservable() {
                    // Saved in this runnable's fields because onNext and onError read them later.
                    // Each command keeps its own values.
                    type = (CameraCmdModeEnum) cmdData.getType();
                    interval = (PhotoTimelapseInterval) value;
                    return cameraAndRange.setPhotoTimelapseInterval(interval);
                }

                @Override
                public void onNext(@NonNull Boolean aBoolean) {

                    // Nothing in onNext runs unless the first modes entry's item is "photo_size".
                    // If photo mode is not timelapse and the change did not come from a waypoint
                    // notify, only the time count is stored and the UI is left alone, so the
                    // interval is kept for when timelapse is picked later.
                    if (mCameraStateManager.getCameraModesData().get(0).getItem().equals("photo_size")) {
                        if (!((TextUtils.equals(mCameraStateManager.getCameraModesData().get(getModesIndex(CameraCmdModeEnum.PHOTO_MODE)).getParameter(), MediaMode.TIMELAPSE.getValue20()))) && !mCameraStateManager.isFromWaypointNotify()){
                            mCameraStateManager.setTimeCount(interval.value20());
                            return;
                        }
                        // The UI is updated only when the camera reports success. If the interval
                        // is not among those listed by cameraAndRange, the time count and the mode
                        // entry keep their old values.
                        if (aBoolean) {
                            List<PhotoTimelapseInterval> intervals = cameraAndRange.getPhotoTimelapseInterval();
                            List<CameraSettingData> settingDataList = CameraSettingUtil.getPhotoTimelapseInterval(intervals);
                            //update UI
                            for (CameraSettingData settingData : settingDataList) {
                                // find turns each setting's parameter string back into the enum,
                                // so the match is by enum identity and not by string.
                                if (PhotoTimelapseInterval.find(settingData.getParameter()) == interval) {
                                    mCameraStateManager.setTimeCount(interval.value20());
                                    int index = getModesIndex(CameraCmdModeEnum.PHOTO_MODE);
                                    mCameraStateManager.getCameraModesData().get(index).setParentParameterUiStr(interval.value20());
                                    notifyModesUI(index);
                                    break;
                                }
                            }
                            // A new PhotoModeCmdReducer that shares this state manager and UI set
                            // works out the photo mode range. Because of the break, only the first
                            // CameraModeParaUi found is notified.
                            PhotoModeCmdReducer reducer = new PhotoModeCmdReducer(mCameraStateManager, uis, applicationState);
                            List<CameraSettingData> settingDataList1 = reducer.getPhotoModeRange(camera);
                            for (BaseUiController.Ui ui : uis) {
                                if (ui instanceof CameraPresenter.CameraModeParaUi) {
                                    ((CameraPresenter.CameraModeParaUi) ui).notifyModeParaUi(settingDataList1, aBoolean);
                                    break;
                                }
                            }
                        }
                        // This runs even when aBoolean is false. The list is then rebuilt from the
                        // stored time count, which still holds the previous interval after a
                        // failure.
                        getCameraModeParaRange(camera, type);
                        notifyModeParaUI(aBoolean);
                        updateCameraPhotoVideoState();
                        // The waypoint flag is cleared only on this "photo_size" path. It lets one
                        // waypoint-triggered change skip the timelapse check, and that holds only
                        // until this point.
                        if (mCameraStateManager.isFromWaypointNotify()){
                            mCameraStateManager.setFromWaypointNotify(false);
                        }
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    super.onError(e);
                    // On failure the UI is refreshed only if photo mode is currently timelapse.
                    // notifyModeParaUI gets false so the UI can show that the set did not succeed.
                    String photoMode = mCameraStateManager.getCameraModesData()
                            .get(getModesIndex(CameraCmdModeEnum.PHOTO_MODE))
                            .getParameter();
                    if ((TextUtils.equals(photoMode, MediaMode.TIMELAPSE.getValue20()))) {
                        getCameraModeParaRange(camera, type);
                        notifyModeParaUI(false);
                        updateCameraPhotoVideoState();
                    }
                }
            }.execute();
        }
    }

    @Override
    public void getCameraModeParaRange(IxtetoBaseCamera camera, CameraCmdModeEnum type) {
        mCameraStateManager.getCameraModesData().get(getModesIndex(CameraCmdModeEnum.PHOTO_FORMAT)).getParameter();
        String timeCount = mCameraStateManager.getTimeCount();
        // The time count is parsed into the photo amount only when find recognises it. A string
        // that maps to UNKNOWN leaves the photo amount unchanged.
        if(PhotoTimelapseInterval.find(timeCount) != PhotoTimelapseInterval.UNKNOWN){
            mCameraStateManager.setPhotoAmountPara(Integer.parseInt(timeCount));
        }
            super.getCameraModeParaRange(camera, type);
            // The interval list built from here on is stored last, so it is what the state manager
            // holds when this method returns.
            List<PhotoTimelapseInterval> intervals = cameraAndRange.getPhotoTimelapseInterval();
            List<CameraSettingData> settingDataList = CameraSettingUtil.getPhotoTimelapseInterval(intervals);
            // Selection is an exact string match against the stored time count. Every non-matching
            // entry is cleared, so stale selections do not carry over.
            for (CameraSettingData settingData : settingDataList) {
                if (TextUtils.equals(settingData.getParameter(), timeCount))
                    settingData.setSelected(true);
                else
                    settingData.setSelected(false);
            }
            mCameraStateManager.setCameraModeParaData(settingDataList);
    }

    /**
     * Unlike sendCameraCmd, this version does not check for "photo_size" or the waypoint flag. It
     * decides only on whether photo mode is currently timelapse.
     */
    public void sendPhotoTimelapseCmd(final IxtetoBaseCamera camera, final CameraCmdData cmdData) {
        final Object value = cmdData.getValue();
        if (value instanceof PhotoTimelapseInterval) {
            super.sendCameraCmd(camera, cmdData);
            new IOUiRunnable<Boolean>() {
                private CameraCmdModeEnum type;
                private PhotoTimelapseInterval interval;

                @Override
                protected Observable<Boolean> generateObservable() {
                    type = (CameraCmdModeEnum) cmdData.getType();
                    interval = (PhotoTimelapseInterval) value;
                    return cameraAndRange.setPhotoTimelapseInterval(interval);
                }

                @Override
                public void onNext(@NonNull Boolean aBoolean) {
                    // In timelapse mode, the PHOTO_MODE entry is updated only on success, but the
                    // range refresh and notifications below run either way.
                    if (TextUtils.equals(mCameraStateManager.getCameraModesData().get(getModesIndex(CameraCmdModeEnum.PHOTO_MODE)).getParameter(), MediaMode.TIMELAPSE.getValue20())) {
                        if (aBoolean) {
                            List<PhotoTimelapseInterval> intervals = cameraAndRange.getPhotoTimelapseInterval();
                            List<CameraSettingData> settingDataList = CameraSettingUtil.getPhotoTimelapseInterval(intervals);
                            //update UI
                            for (CameraSettingData settingData : settingDataList) {
                                if (PhotoTimelapseInterval.find(settingData.getParameter()) == interval) {
                                    mCameraStateManager.setTimeCount(interval.value20());
                                    int index = getModesIndex(CameraCmdModeEnum.PHOTO_MODE);
                                    mCameraStateManager.getCameraModesData().get(index).setParentParameterUiStr(interval.value20());
                                    notifyModesUI(index);
                                    break;
                                }
                            }
                        }
                        PhotoModeCmdReducer reducer = new PhotoModeCmdReducer(mCameraStateManager, uis, applicationState);
                        // The parameter list comes from PhotoModeCmdReducer's
                        // getCameraModeParaRange, not from this class's interval list.
                        reducer.getCameraModeParaRange(camera, type);
                        notifyModeParaUI(aBoolean);
                        updateCameraPhotoVideoState();
                    } else {
                        // Outside timelapse mode the interval is stored as the time count whatever
                        // aBoolean is.
                        mCameraStateManager.setTimeCount(interval.value20());
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    super.onError(e);
                    String photoMode = mCameraStateManager.getCameraModesData()
                            .get(getModesIndex(CameraCmdModeEnum.PHOTO_MODE))
                            .getParameter();
                    if ((TextUtils.equals(photoMode, MediaMode.TIMELAPSE.getValue20()))) {
                        // onError uses this class's interval-based range, while onNext uses the
                        // photo mode range.
                        getCameraModeParaRange(camera, type);
                        notifyModeParaUI(false);
                        updateCameraPhotoVideoState();
                    }
                }
            }.execute();
        }
    }
}
