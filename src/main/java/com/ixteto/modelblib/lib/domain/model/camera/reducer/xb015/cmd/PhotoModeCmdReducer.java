/*
 * Handles a photo-mode change for the camera and rebuilds the photo-mode option list that the
 * settings UI shows. sendCameraCmd drops any value that is not a MediaMode, passes the command to
 * the base reducer, then runs cameraAndRange.setMediaMode asynchronously. On success it writes the
 * new mode into the application state and into the PHOTO_MODE entry of the modes list. On failure
 * or error it only rebuilds the option list from the unchanged stored mode. Each rebuild reads the
 * stored burst, timelapse and AEB counts from mCameraStateManager, and it also rewrites the shared
 * photo amount there.
 */
package com.ixteto.modelblib.lib.domain.model.camera.reducer.xb015.cmd;

import android.text.TextUtils;

import com.ixteto.common.camera.base.MediaMode;
import com.ixteto.common.camera.media.PhotoAEBCount;
import com.ixteto.common.camera.media.PhotoBurstCount;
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

public class PhotoModeCmdReducer extends CameraCmdReducer {


    public PhotoModeCmdReducer(CameraStateManager cameraStateManager, Set<CameraPresenter.CameraUi> cameraUis, ApplicationState applicationState) {
        super(cameraStateManager, cameraUis, applicationState);
    }

    @Override
    public void sendCameraCmd(IxtetoBaseCamera ixtetoBaseCamera, CameraCmdData cameraCmdData) {
        final Object value = cameraCmdData.getValue();
        // Values that are not a MediaMode are dropped before anything is sent, so the cast to
        // MediaMode in generateObservable cannot fail.
        if (!(value instanceof MediaMode)) {
            return;
        }
        super.sendCameraCmd(ixtetoBaseCamera, cameraCmdData);
        // generateObservable supplies the camera call, and onNext or onError handles its outcome;
        // the result tells whether the camera accepted the mode.
        new IOUiRunnable<Boolean>() {
            private CameraCmdModeEnum type;
            private MediaMode mode;


            @Override
            protected Observable<Boolean> generateObservable() {
                // These fields are captured here so that onNext can use the requested mode once
                // the call completes.
                type = (CameraCmdModeEnum) cameraCmdData.getType();
                mode = (MediaMode) value;
                return cameraAndRange.setMediaMode(mode);
            }

            @Override
            public void onNext(@NonNull Boolean result) {
                // The result is only applied while the first entry of the modes list has the item
                // "photo_size". Otherwise the result is ignored entirely, and no UI notification
                // or state update happens.
                CameraSettingData cameraSettingData = mCameraStateManager.getCameraModesData().get(0);
                if (!cameraSettingData.getItem().equals("photo_size")) {
                    return;
                }

                // When the camera rejects the mode, the stored parameter is unchanged, so the
                // rebuilt list still marks the previous mode as selected.
                if (!result) {
                    getCameraModeParaRange(ixtetoBaseCamera, CameraCmdModeEnum.PHOTO_MODE);
                } else {
                    int pos = getModesIndex(CameraCmdModeEnum.PHOTO_MODE);
                    applicationState.setMediaMode(mode);
                    // The mode is stored as its value20 string, which is the key used later to
                    // match entries in CameraSettingUtil lists.
                    mCameraStateManager.getCameraModesData().get(pos).setParameter(mode.getValue20());
                    //查询相机范围
                    getCameraModeParaRange(ixtetoBaseCamera, CameraCmdModeEnum.PHOTO_MODE);

                    List<CameraSettingData> dataList = CameraSettingUtil.getPhotoMode();
                    for (CameraSettingData data : dataList) {
                        if (TextUtils.equals(data.getParameter(), mode.getValue20())) {
                            mCameraStateManager.getCameraModesData().get(pos).setParameterUiStr(data.getParentParameterUiStr());
                            mCameraStateManager.getCameraModesData().get(pos).setParameterUiIcon(data.getParameterUiIcon());
                            // For every mode except SINGLE, the parent label shows the photo
                            // amount as text. For example, BURST with a stored burst count of "5"
                            // displays "5".
                            if (mode != MediaMode.SINGLE) {
                                mCameraStateManager.getCameraModesData().get(pos).setParentParameterUiStr(mCameraStateManager.getPhotoAmountPara() + "");
                            }
                            notifyModesUI(pos);
                            // Only the first matching entry is applied. If no entry matches the
                            // mode, notifyModesUI is not called.
                            break;
                        }
                    }
                }

                // This is reached on both success and rejection, and the result is passed to the
                // UI as is.
                notifyModeParaUI(result);
                updateCameraPhotoVideoState();
            }

            @Override
            public void onError(@NonNull Throwable err) {
                // The error path behaves like a rejected result: the list is rebuilt from the
                // stored mode and the UI is told the change failed.
                super.onError(err);
                //查询相机范围
                getCameraModeParaRange(ixtetoBaseCamera, CameraCmdModeEnum.PHOTO_MODE);
                notifyModeParaUI(false);
                updateCameraPhotoVideoState();
            }
        }.execute();
    }

    /**
     * Builds the photo-mode option list, marks the stored mode as selected and stores the list in
     * mCameraStateManager. The entries at positions 1, 2 and 3 take the icon of the currently
     * chosen burst, timelapse and AEB count, so the list must have at least four entries. Each
     * helper called here may overwrite the photo amount, and the switch at the end then applies
     * the count for the selected mode.
     */
    @Override
    public void getCameraModeParaRange(IxtetoBaseCamera ixtetoBaseCamera, CameraCmdModeEnum type) {
        List<CameraSettingData> photoModeRangeList = CameraSettingUtil.getPhotoModeRange();
        String mode = mCameraStateManager.getCameraModesData().get(getModesIndex(CameraCmdModeEnum.PHOTO_MODE)).getParameter();
        int range = mCameraStateManager.getPhotoAmountPara();

        //选中项标记 setSelected
        for (CameraSettingData data : photoModeRangeList) {
            if (TextUtils.equals(data.getParameter(), mode)) {
                data.setSelected(true);
            } else {
                data.setSelected(false);
            }
        }

        String burstCount = mCameraStateManager.getBurstCount();
        String aebCount = mCameraStateManager.getAebCount();
        String timeCount = mCameraStateManager.getTimeCount();

        // Only the first option whose parameter equals the stored count supplies an icon. If
        // nothing matches, the entry keeps the icon the list came with.
        List<CameraSettingData> mBurstRangeList = getPhotoBurstRange(ixtetoBaseCamera);
        for (CameraSettingData data : mBurstRangeList) {
            if (TextUtils.equals(data.getParameter(), burstCount)) {
                photoModeRangeList.get(1).setParameterUiIcon(data.getParameterUiIcon());
                break;
            }
        }
        List<CameraSettingData> mTimeRangeList = getPhotoTimelapseRange(ixtetoBaseCamera);
        for (CameraSettingData data : mTimeRangeList) {
            if (TextUtils.equals(data.getParameter(), timeCount)) {
                photoModeRangeList.get(2).setParameterUiIcon(data.getParameterUiIcon());
                break;
            }
        }
        List<CameraSettingData> mAebRangeList = getPhotoAEBRange();
        for (CameraSettingData data : mAebRangeList) {
            if (TextUtils.equals(data.getParameter(), aebCount)) {
                photoModeRangeList.get(3).setParameterUiIcon(data.getParameterUiIcon());
                break;
            }
        }

        mCameraStateManager.setCameraModeParaData(photoModeRangeList);

        // The amount follows the selected mode's own count unless that count is UNKNOWN. For
        // example, with mode BURST and burst "5", timelapse "3" and AEB "3", the helpers set the
        // amount to 5, then 3, then 3, and this switch leaves it at 5. SINGLE keeps whatever the
        // helpers set last.
        switch (MediaMode.find(mode)) {
            case SINGLE:
                break;
            case BURST:
                if (!TextUtils.equals(burstCount, PhotoBurstCount.UNKNOWN.value20())) {
                    mCameraStateManager.setPhotoAmountPara(Integer.valueOf(burstCount));
                }
                break;
            case AEB:
                if (!TextUtils.equals(aebCount, PhotoAEBCount.UNKNOWN.value20())) {
                    mCameraStateManager.setPhotoAmountPara(Integer.valueOf(aebCount));
                }
                break;
            case TIMELAPSE:
                if (!TextUtils.equals(timeCount, PhotoTimelapseInterval.UNKNOWN.value20())) {
                    mCameraStateManager.setPhotoAmountPara(Integer.valueOf(timeCount));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the same list, with selection and icons, as getCameraModeParaRange. It returns the
     * list without storing it and without the final per-mode switch, although the helpers it calls
     * still update the photo amount.
     */
    public List<CameraSettingData> getPhotoModeRange(IxtetoBaseCamera ixtetoBaseCamera) {
        List<CameraSettingData> photoModeRangeList = CameraSettingUtil.getPhotoModeRange();
        String mode = mCameraStateManager.getCameraModesData().get(getModesIndex(CameraCmdModeEnum.PHOTO_MODE)).getParameter();
        int range = mCameraStateManager.getPhotoAmountPara();

        //选中项标记 setSelected
        for (CameraSettingData data : photoModeRangeList) {
            if (TextUtils.equals(data.getParameter(), mode)) {
                data.setSelected(true);
            } else {
                data.setSelected(false);
            }
        }

        String burstCount = mCameraStateManager.getBurstCount();
        String aebCount = mCameraStateManager.getAebCount();
        String timeCount = mCameraStateManager.getTimeCount();

        List<CameraSettingData> mBurstRangeList = getPhotoBurstRange(ixtetoBaseCamera);
        for (CameraSettingData data : mBurstRangeList) {
            if (TextUtils.equals(data.getParameter(), burstCount)) {
                photoModeRangeList.get(1).setParameterUiIcon(data.getParameterUiIcon());
                break;
            }
        }
        List<CameraSettingData> mTimeRangeList = getPhotoTimelapseRange(ixtetoBaseCamera);
        for (CameraSettingData data : mTimeRangeList) {
            if (TextUtils.equals(data.getParameter(), timeCount)) {
                photoModeRangeList.get(2).setParameterUiIcon(data.getParameterUiIcon());
                break;
            }
        }
        List<CameraSettingData> mAebRangeList = getPhotoAEBRange();
        for (CameraSettingData data : mAebRangeList) {
            if (TextUtils.equals(data.getParameter(), aebCount)) {
                photoModeRangeList.get(3).setParameterUiIcon(data.getParameterUiIcon());
                break;
            }
        }

        return photoModeRangeList;
    }

    /**
     * 连拍张数
     */
    private List<CameraSettingData> getPhotoBurstRange(IxtetoBaseCamera ixtetoBaseCamera) {

        // The stored burst count decides both the selected option and, when it is known, the photo
        // amount.
        String parameter = mCameraStateManager.getBurstCount();

        // An UNKNOWN count leaves the photo amount untouched, so parseInt is never called on the
        // unknown value.
        if (PhotoBurstCount.find(parameter) != PhotoBurstCount.UNKNOWN) {
            mCameraStateManager.setPhotoAmountPara(Integer.parseInt(parameter));
        }

        //查询相机的连拍范围
        super.getCameraModeParaRange(ixtetoBaseCamera, CameraCmdModeEnum.PHOTO_MODE);
        // The burst choices are read from cameraAndRange only after the base range query on the
        // line above has run.
        PhotoBurstCount[] rangeList = cameraAndRange.getPhotoBurstCount();
        List<CameraSettingData> settingDataList = CameraSettingUtil.getPhotoBurstRange(rangeList);

        // The option equal to the stored count is selected and all others are cleared, so at most
        // the matching entries carry the flag.
        for (CameraSettingData data : settingDataList) {
            if (TextUtils.equals(data.getParameter(), parameter)) {
                data.setSelected(true);
            } else {
                data.setSelected(false);
            }
        }
        return settingDataList;
    }

    /**
     * 拍照定时间隔时间
     */
    private List<CameraSettingData> getPhotoTimelapseRange(IxtetoBaseCamera ixtetoBaseCamera) {
        String format = mCameraStateManager.getCameraModesData().get(getModesIndex(CameraCmdModeEnum.PHOTO_FORMAT)).getParameter();
        String parameter = mCameraStateManager.getTimeCount();

        // A known interval becomes the photo amount, and an UNKNOWN interval leaves the amount as
        // it was.
        if (PhotoTimelapseInterval.find(parameter) != PhotoTimelapseInterval.UNKNOWN) {
            mCameraStateManager.setPhotoAmountPara(Integer.parseInt(parameter));
        }
        super.getCameraModeParaRange(ixtetoBaseCamera, CameraCmdModeEnum.PHOTO_MODE);
        // The timelapse choices are taken from cameraAndRange after the base range query above,
        // the same way as the burst choices.
        List<PhotoTimelapseInterval> arrlist = cameraAndRange.getPhotoTimelapseInterval();

        List<CameraSettingData> photoTimelapseList = CameraSettingUtil.getPhotoTimelapseInterval(arrlist);
        for (CameraSettingData data : photoTimelapseList) {
            if (TextUtils.equals(data.getParameter(), parameter)) {
                data.setSelected(true);
            } else {
                data.setSelected(false);
            }
        }
        return photoTimelapseList;

    }

    /**
     * 获取AEB拍摄
     */
    private List<CameraSettingData> getPhotoAEBRange() {
        // The AEB choices come from a list in CameraSettingUtil rather than from cameraAndRange,
        // unlike the burst and timelapse choices.
        List<CameraSettingData> photoAEBRangeList = CameraSettingUtil.getPhotoAEBRange();
        String parameter = mCameraStateManager.getAebCount();

        // A known AEB count becomes the photo amount. Because this helper runs last in
        // getCameraModeParaRange, its value stands unless the per-mode switch replaces it.
        if (PhotoAEBCount.find(parameter) != PhotoAEBCount.UNKNOWN) {
            mCameraStateManager.setPhotoAmountPara(Integer.parseInt(parameter));
        }

        for (CameraSettingData data : photoAEBRangeList) {
            if (TextUtils.equals(data.getParameter(), parameter)) {
                data.setSelected(true);
            } else {
                data.setSelected(false);
            }
        }

        return photoAEBRangeList;
    }
}
