/*
 * Turns the camera's reported state into the settings rows that the camera screens display, and
 * sends a few commands back to the camera. A state snapshot arrives in getSettingData. That method
 * stores it, makes sure the state manager holds a photo or a video row list, fills each setting's
 * value and label into its row, and then pushes the list to the modes UI. Live readings arrive
 * through notifyCameraInfo. The row list in the state manager is shared by every helper, and each
 * helper finds its row with getModesIndex, so a list must be in place before any helper runs.
 * Media-mode switches, tracking-mode requests and some delayed reads run as IOUiRunnable jobs
 * whose callbacks update application state, update rows or retry.
 */
package com.ixteto.modelblib.lib.domain.model.camera.reducer.xb015;

import android.content.Context;
import android.text.TextUtils;

import com.ixteto.common.camera.CameraProduct;
import com.ixteto.common.camera.base.BaseStateInfo;
import com.ixteto.common.camera.base.MediaMode;
import com.ixteto.common.camera.base.MediaStatus;
import com.ixteto.common.camera.base.PhotoFormat;
import com.ixteto.common.camera.base.WorkState;
import com.ixteto.common.camera.media.CameraISO;
import com.ixteto.common.camera.media.ColorStyle;
import com.ixteto.common.camera.media.ExposureCompensation;
import com.ixteto.common.camera.media.ExposureMode;
import com.ixteto.common.camera.media.PhotoAEBCount;
import com.ixteto.common.camera.media.PhotoAspectRatio;
import com.ixteto.common.camera.media.PhotoBurstCount;
import com.ixteto.common.camera.media.PhotoStyle;
import com.ixteto.common.camera.media.PhotoStyleType;
import com.ixteto.common.camera.media.PhotoTimelapseInterval;
import com.ixteto.common.camera.media.ShutterSpeed;
import com.ixteto.common.camera.media.VideoEncodeFormat;
import com.ixteto.common.camera.media.VideoFormat;
import com.ixteto.common.camera.media.VideoFps;
import com.ixteto.common.camera.media.VideoResolution;
import com.ixteto.common.camera.media.VideoResolutionAndFps;
import com.ixteto.common.camera.media.VideoSnapshotTimelapseInterval;
import com.ixteto.common.camera.media.VideoStandard;
import com.ixteto.common.camera.media.WhiteBalance;
import com.ixteto.common.camera.xb015.PIVMode;
import com.ixteto.common.camera.xb015.XB015CameraInfo;
import com.ixteto.common.camera.xb015.XB015StateInfo;
import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.modelblib.R;
import com.ixteto.modelblib.lib.IxtetoConfigManager;
import com.ixteto.modelblib.lib.domain.core.rxrunnable.IOUiRunnable;
import com.ixteto.modelblib.lib.domain.model.camera.IxtetoCameraProduct;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdModeEnum;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraSettingData;
import com.ixteto.modelblib.lib.domain.model.camera.reducer.CameraCmdManager;
import com.ixteto.modelblib.lib.domain.model.camera.reducer.CameraReducer;
import com.ixteto.modelblib.lib.domain.model.camera.reducer.ICmdReducer;
import com.ixteto.modelblib.lib.domain.model.camera.util.CameraSettingUtil;
import com.ixteto.modelblib.lib.domain.model.modelchoice.bean.ModuleType;
import com.ixteto.modelblib.lib.domain.model.warn.data.ToastBeanIcon;
import com.ixteto.modelblib.lib.presenter.base.NotificationType;
import com.ixteto.modelblib.lib.presenter.base.PresenterManager;
import com.ixteto.modelblib.lib.presenter.camera.CameraPresenter;
import com.ixteto.modelblib.lib.presenter.camera.CameraStateManager;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.modelblib.util.TransformUtils;
import com.ixteto.sdk.camera.IxtetoXB015;
import com.ixteto.util.log.IxtetoLog;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;

import java.util.List;
import java.util.Set;

/**
 * Desc:XB015的REDUCER
 */

public class CameraXB015Reducer extends CameraReducer<IxtetoXB015> {

    private static final String TAG = "15CameraReducer";

    /**
     * Last snapshot passed to getSettingData. getPhotoMode and getCameraPiv read counts and
     * intervals from it that are not passed to them as arguments, so both only work after
     * getSettingData has assigned it.
     */
    private XB015StateInfo mXb015StateInfo;

    /**
     * Set when a single shot starts, in photo or video mode. Cleared only when setPhotoItemStatus
     * sees PHOTO_TAKEN_DONE while it is set, so that status ends a shot only after a single start.
     */
    private boolean singleStart;
    /**
     * Set at a photo start when the exposure-mode row holds the manual value. While it is set, the
     * shutter row is flagged together with the other photo rows. Only the photo stop branch clears
     * it.
     */
    private boolean isManual;
    /**
     * Number of attempts in the current setTrackingModeEnable run. It is incremented per request
     * and reset to zero on success or after the fifth attempt. It is one field for the whole
     * reducer, so overlapping runs add to the same count.
     */
    private volatile int reTryCount;

    public CameraXB015Reducer(CameraStateManager cameraStateManager, Set<CameraPresenter.CameraUi> uis) {
        super(cameraStateManager, uis);
    }

    public CameraXB015Reducer(CameraStateManager cameraStateManager, Set<CameraPresenter.CameraUi> uis, ApplicationState applicationState) {
        super(cameraStateManager, uis, applicationState);
    }


    @Override
    public void initCameraState(final IxtetoCameraProduct cameraProduct) {
        // The product's base camera is cast to this model's type. When it is null the base
        // initialisation is skipped and only an error is logged, so ixtetoCamera stays null for
        // the later toRx() calls.
        ixtetoCamera = (IxtetoXB015) cameraProduct.ixtetoBaseCamera;
        if (ixtetoCamera != null) {
            // The Rx wrapper is stored before super.initCameraState runs, so it is set by the time
            // the base initialisation starts.
            mRxIxtetoBaseCamera = ixtetoCamera.toRx();
            IxtetoLog.i(TAG, "IxtetoBaseCamera " + mRxIxtetoBaseCamera.hashCode());
            super.initCameraState(cameraProduct);
        } else {
            IxtetoLog.e(TAG, "IxtetoBaseCamera NULL");
        }
    }


    /**
     * 初始化相关数据
     *
     * @param stateInfo
     */
    @Override
    public void getSettingData(BaseStateInfo stateInfo) {
        // Kept so that helpers called below can read snapshot fields they do not receive as
        // arguments.
        mXb015StateInfo = (XB015StateInfo) stateInfo;
        // These values are written to application state and the state manager before the mode
        // branch, so they update in photo and video mode alike.
        applicationState.setEncodingFormat(mXb015StateInfo.getVideoEncodeFormat());
        applicationState.setVideoResolutionAndFps(mXb015StateInfo.getVideoResolutionAndFrameRate());
        applicationState.setExposureMode(mXb015StateInfo.getExposureMode());
        applicationState.setDigitalZoomScale(mXb015StateInfo.getDigitalZoomScale());
        applicationState.setPhotoFormat(mXb015StateInfo.getPhotoFormat());
        mCameraStateManager.setVideoResolutionAndFrame(mXb015StateInfo.getVideoResolutionAndFrameRate());
        // Only VIDEO takes the video branch. Every other media mode, including the photo
        // sub-modes, fills the photo list.
        MediaMode mode = applicationState.getMediaMode();
        if (mode == MediaMode.VIDEO) {
            //列表为空或仍是拍照列表时，切换为录像列表
            if (mCameraStateManager.getCameraModesData().size() == 0 || (mCameraStateManager.getCameraModesData().size() != 0
                    && mCameraStateManager.getCameraModesData().get(0).getItem().equals("photo_size"))) {
                // A freshly built list gets its flags from the current work state before it is
                // stored. If a capture or recording is already running, the affected rows start
                // out flagged.
                List<CameraSettingData> cameraModesDataList = CameraSettingUtil.getCameraVideoSetting();
                setPhotoVideoStatus(cameraModesDataList);
                mCameraStateManager.setCameraModesData(cameraModesDataList);
            }
            // Each helper below finds its row by item in the list just stored and fills its value
            // and label. Because getModesIndex returns 0 for a missing row, the helpers depend on
            // the video list being the one in place.
            getCameraPiv(mXb015StateInfo.getPIVMode());
            getVideoStandard(mXb015StateInfo.getVideoStandard());
            getVideoFormat(mXb015StateInfo.getVideoFormat());
            // Resolution and frame-rate rows are filled without a notification of their own. The
            // notifyModesUI(-1) call below hands the whole list over again.
            getVideoResolutionAndFps(mXb015StateInfo.getVideoResolutionAndFrameRate());
            getCameraExposureMode(mXb015StateInfo.getExposureMode());
            getCameraWB(mXb015StateInfo.getWhiteBalance());
            getCameraColor(mXb015StateInfo.getColorStyle());
            getCameraStyle(mXb015StateInfo.getPhotoStyle());
            getDigitalZoom(mXb015StateInfo.getDigitalZoomScale());
            // -1 is passed as the position instead of a row index, after every row has been
            // filled.
            notifyModesUI(-1);
            // Only the video branch refreshes heartbeat and photo/video state here. In the photo
            // branch getPhotoMode does this whenever its count is known.
            updateCameraPhotoVideoState();
            updateCameraParameterSettingBar();
        } else {
            //设置相关拍照数据
            if (mCameraStateManager.getCameraModesData().size() == 0 || (mCameraStateManager.getCameraModesData().size() != 0
                    && mCameraStateManager.getCameraModesData().get(0).getItem().equals("camera_piv"))) {
                // Reached when the list is empty or its first row is camera_piv, the first item of
                // the video list. The photo list is then built and flagged the same way as the
                // video list.
                List<CameraSettingData> cameraModesDataList = CameraSettingUtil.getCameraPhotoSetting();
                setPhotoVideoStatus(cameraModesDataList);
                mCameraStateManager.setCameraModesData(cameraModesDataList);
            }
            // The photo branch fills photo size, photo mode and photo format instead of the video
            // rows. getPhotoMode also stores the timelapse, AEB and burst counts from the
            // snapshot.
            getPhotoSize(mXb015StateInfo.getPhotoAspectRatio());
            getPhotoMode(mXb015StateInfo.getMediaMode());
            getPhotoFormat(mXb015StateInfo.getPhotoFormat());
            getCameraExposureMode(mXb015StateInfo.getExposureMode());
            getCameraWB(mXb015StateInfo.getWhiteBalance());
            getCameraColor(mXb015StateInfo.getColorStyle());
            getCameraStyle(mXb015StateInfo.getPhotoStyle());
            getDigitalZoom(mXb015StateInfo.getDigitalZoomScale());
            notifyModesUI(-1);
            updateCameraParameterSettingBar();
        }
        // Sent after the rows are filled, in both branches.
        PresenterManager.instance().notification(NotificationType.CAMERA_UPDATE_RESOLUTION);
    }


    @Override
    public ICmdReducer switchCameraSettingMode(CameraCmdModeEnum mode) {
        // Builds the command reducer for the chosen mode first, then asks it for the camera's
        // allowed values. The parameter UI is notified even when no reducer was created, and the
        // caller gets that reducer back, which may be null.
        initCameraCmdMode(mode);
        if (reducer != null) {
            reducer.getCameraModeParaRange(ixtetoCamera, mode);
        }
        notifyModeParaUI();
        return reducer;
    }

    @Override
    public void initCameraCmdMode(CameraCmdModeEnum cameraMode) {
        // Replaces the current command reducer on every call. The manager receives the read-only
        // UI set and the shared state objects.
        reducer = CameraCmdManager.getManager().initCameraCmdMode(mCameraStateManager, mUnmodifiableUis, cameraMode, applicationState);
    }

    @Override
    public <T> void notifyCameraInfo(T info) {
        // Info of any other type is ignored. ISO, shutter and EV are passed on as their string
        // values, and then the zoom row is synced.
        if (info instanceof XB015CameraInfo) {
            XB015CameraInfo camerainfo = (XB015CameraInfo) info;
            CameraISO iso = camerainfo.getISO();
            ShutterSpeed shutterSpeed = camerainfo.getShutterSpeed();
            ExposureCompensation ev = camerainfo.getExposureCompensation();
            String iso_value = iso.getValue();
            String shutterSpeed_value = shutterSpeed.getValue();
            String ev_value = ev.getValue();
            super.notifyExposureInfo(iso_value, shutterSpeed_value, ev_value);
            updateZoomScale(camerainfo);
            // The temperature text is built on every update: in Fahrenheit when TransformUtils
            // reports English units, otherwise in Celsius with the centigrade unit.
            final int temperature = camerainfo.getTemperature();
            String temperatureText;
            if (TransformUtils.isEnUnit())
                temperatureText = TransformUtils.centigrade2Fahrenheit(temperature) + " " + TransformUtils.getFahrenheitUnit();
            else
                temperatureText = TransformUtils.doubleFormat(temperature) + " " + TransformUtils.getCentigradeUnit();

            // Only readings strictly above 80 raise the warning, so 80 itself stays quiet. Each
            // info update above the limit posts one more toast.
            if (temperature > 80)
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The toast runs on mHandler's thread and combines the warning string with
                        // the already formatted temperature in brackets.
                        PresenterManager.instance().showToast(IxtetoConfigManager.instance().getAppContext().getResources().getString(R.string.camera_temperature_warn) + " (" + temperatureText + ")", ToastBeanIcon.ICON_WARN);
                    }
                });
        }
    }

    /**
     * Keeps the digital-zoom row in step with the zoom scale the camera reports in each info
     * update.
     */
    private void updateZoomScale(XB015CameraInfo cameraInfo) {
        int zoomScale = cameraInfo.getZoomScale();
        final List<CameraSettingData> cameraModesData = mCameraStateManager.getCameraModesData();

        // With no list yet there is no row to update, so the reported scale is dropped.
        if (cameraModesData.size() == 0) {
            return;
        }

        // getModesIndex returns 0 when the list has no zoom row. In that case the first row is the
        // one compared and changed.
        CameraSettingData dataDZoom = cameraModesData.get(getModesIndex(CameraCmdModeEnum.DIGITAL_ZOOM));
        String parameter = dataDZoom.getParameter();

        // The comparison is done as text: a reported scale of 2 becomes "2" and matches a row
        // whose parameter is "2". When the two already match, nothing is done.
        if (!TextUtils.equals(parameter, zoomScale + "")) {
            // Value and label are copied from the static zoom table. If the reported scale is not
            // in the table, the row keeps its old value, but the UI below is still notified.
            List<CameraSettingData> cameraSettingDataList = CameraSettingUtil.getDigitalZoom();
            for (CameraSettingData settingData : cameraSettingDataList) {
                if (TextUtils.equals(settingData.getParameter(), zoomScale + "")) {
                    dataDZoom.setParameter(settingData.getParameter());
                    dataDZoom.setParameterUiStr(settingData.getParameterUiStr());
                    break;
                }
            }

            // The refresh is posted to mHandler. It looks up the modes UI and the row index again
            // when it runs, not when it was posted.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    CameraPresenter.CameraModesUi cameraModes = findCameraModesUi();
                    if (cameraModes != null) {
                        cameraModes.notifyModesUi(cameraModesData, getModesIndex(CameraCmdModeEnum.DIGITAL_ZOOM));
                    }
                }
            });
        }
    }


    /**
     * 通知UI更新模式列表
     *
     * @param updataPosition
     */
    private void notifyModesUI(int updataPosition) {
        // Does nothing when no modes UI is registered. Row changes stay in the shared list and
        // appear with the next notification.
        CameraPresenter.CameraModesUi cameraModes = findCameraModesUi();
        if (cameraModes != null) {
            List<CameraSettingData> cameraModesData = mCameraStateManager.getCameraModesData();
            cameraModes.notifyModesUi(cameraModesData, updataPosition);
        }
    }

    /**
     * 通知UI更新模式参数界面
     */
    private void notifyModeParaUI() {
        CameraPresenter.CameraModeParaUi cameraPara = findCameraModeParaUi();
        if (cameraPara != null) {
            List<CameraSettingData> cameraModeParaData = mCameraStateManager.getCameraModeParaData();
            // The parameter list is adjusted for H265 limits before it is handed to the UI, so the
            // UI sees the tagged entries.
            checkUpdateParaRange(cameraModeParaData);
            cameraPara.notifyModeParaUi(cameraModeParaData, true);
        }
    }

    /**
     * 初始化照片和视屏参数
     */
    private void setPhotoVideoStatus(List<CameraSettingData> cameraSettingDatas) {
        // Only the busy work states flag rows: capture, recording, and photo during recording. In
        // any other state the list is left with the flags it was built with.
        switch (applicationState.getWorkState()) {
            case CAPTURE:
            case RECORD:
            case RECORD_PHOTO_TAKING:
                // The same call serves both lists, so capture-format rows of both kinds and the
                // exposure-mode row are flagged, and every other row is cleared.
                for (CameraSettingData settingData : cameraSettingDatas) {
                    String data = settingData.getItem();
                    CameraCmdModeEnum cameraCmdModeEnum = CameraCmdModeEnum.find(data);
                    switch (cameraCmdModeEnum) {
                        case PHOTO_SIZE:
                        case PHOTO_MODE:
                        case PHOTO_FORMAT:
                        case CAMERA_PIV:
                        case VIDEO_STANDARD:
                        case VIDEO_FORMAT:
                        case VIDEO_RESOLUTION:
                        case VIDEO_FRAME_RATE:
                        case CAMERA_EXPOSURE_MODE:
                            settingData.setPhotoOrVideo(true);
                            break;
                        default:
                            settingData.setPhotoOrVideo(false);
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 拍照状态下更新参数拍照或录像的状态
     */
    @Override
    public void updatePhotoOrVideoNotAdjustItem() {
        // Uses the video rules in VIDEO mode and the photo rules in every other mode. Both change
        // the shared list in place and notify no UI.
        MediaMode mode = applicationState.getMediaMode();
        if (mode == MediaMode.VIDEO) {
            setVideoItemStatus(mCameraStateManager.getCameraModesData(), applicationState.getMediaStatus());
        } else {
            setPhotoItemStatus(mCameraStateManager.getCameraModesData(), applicationState.getMediaStatus());
        }
    }

    /**
     * 设置视频拍照参数是否可调节状态
     *
     * @param cameraSettingDatas
     * @param mediaStatus
     */
    private void setVideoItemStatus(List<CameraSettingData> cameraSettingDatas, MediaStatus mediaStatus) {
        // A single-shot start is remembered even here, but it only has an effect once the photo
        // rules see PHOTO_TAKEN_DONE.
        if (mediaStatus == MediaStatus.SINGLE_START) {
            singleStart = true;
        }
        // A recording start flags the video-format rows and the exposure-mode row and clears all
        // the others.
        if (mediaStatus == MediaStatus.RECORD_START) {
            for (CameraSettingData settingData : cameraSettingDatas) {
                CameraCmdModeEnum cameraCmdModeEnum = CameraCmdModeEnum.find(settingData.getItem());
                switch (cameraCmdModeEnum) {
                    case CAMERA_PIV:
                    case VIDEO_STANDARD:
                    case VIDEO_FORMAT:
                    case VIDEO_RESOLUTION:
                    case VIDEO_FRAME_RATE:
                    case CAMERA_EXPOSURE_MODE:
                        settingData.setPhotoOrVideo(true);
                        break;
                    default:
                        settingData.setPhotoOrVideo(false);
                        break;
                }
            }
        } else if (mediaStatus == MediaStatus.RECORD_STOP
                || mediaStatus == MediaStatus.RECORD_FAILED_WRITE_ERROR
                || mediaStatus == MediaStatus.RECORD_BUFFER_FULL
                || mediaStatus == MediaStatus.RECORD_FAILED_SDCARD_REMOVED
                || mediaStatus == MediaStatus.RECOVER_COMPLETE
                || mediaStatus == MediaStatus.RECOVER_FAILED) {
            // Any end or failure of a recording, and both recover outcomes, clear every row. All
            // other statuses leave the flags unchanged.
            for (CameraSettingData settingData : cameraSettingDatas) {
                settingData.setPhotoOrVideo(false);
            }
        }
    }

    /**
     * 设置拍照参数是否可调节状态
     *
     * @param cameraSettingDatas
     * @param mediaStatus
     */
    private void setPhotoItemStatus(List<CameraSettingData> cameraSettingDatas, MediaStatus mediaStatus) {

        // Start of a burst, single, timelapse or AEB shot.
        if (mediaStatus == MediaStatus.BURST_START
                || mediaStatus == MediaStatus.SINGLE_START
                || mediaStatus == MediaStatus.TIME_LAPSE_START
                || mediaStatus == MediaStatus.AUTO_EXPOSURE_BURST_START) {
            if (mediaStatus == MediaStatus.SINGLE_START) {
                singleStart = true;
            }

            // When the exposure row holds the manual value, the shutter row is also flagged below.
            // This branch can only set isManual, never clear it.
            int cameraExposureMode = getModesIndex(CameraCmdModeEnum.CAMERA_EXPOSURE_MODE);
            if (TextUtils.equals(cameraSettingDatas.get(cameraExposureMode).getParameter(), ExposureMode.Manual.value20())) {
                isManual = true;
            }

            // When the mode is not manual, the shutter row keeps whatever flag it had instead of
            // being cleared.
            for (CameraSettingData settingData : cameraSettingDatas) {
                CameraCmdModeEnum cameraCmdModeEnum = CameraCmdModeEnum.find(settingData.getItem());
                switch (cameraCmdModeEnum) {
                    case PHOTO_SIZE:
                    case PHOTO_MODE:
                    case PHOTO_FORMAT:
                    case CAMERA_EXPOSURE_MODE:
                        settingData.setPhotoOrVideo(true);
                        break;
                    case CAMERA_SHUTTER:
                        if (isManual) {
                            settingData.setPhotoOrVideo(true);
                        }
                        break;
                    default:
                        settingData.setPhotoOrVideo(false);
                        break;
                }
            }
        }
        else if (mediaStatus == MediaStatus.BURST_STOP
                || mediaStatus == MediaStatus.TIME_LAPSE_STOP
                || mediaStatus == MediaStatus.AUTO_EXPOSURE_BURST_STOP
                || (singleStart && mediaStatus == MediaStatus.PHOTO_TAKEN_DONE)) {

            // PHOTO_TAKEN_DONE counts as an end only after a single start. Without one it skips
            // this branch, and the last branch needs PHOTO_SAVE, so nothing changes.
            if (singleStart && mediaStatus == MediaStatus.PHOTO_TAKEN_DONE) {
                singleStart = false;
            }

            // Every row is cleared and the manual mode is forgotten, so the next start checks the
            // exposure row again.
            for (CameraSettingData settingData : cameraSettingDatas) {
                settingData.setPhotoOrVideo(false);
                isManual = false;
            }

        } else if (!cameraSettingDatas.get(getModesIndex(CameraCmdModeEnum.PHOTO_SIZE)).isPhotoOrVideo()) {
            // Reached only when the photo-size row is not flagged. PHOTO_SAVE then flags the photo
            // rows the same way a start does, using the isManual value left by the last start.
            if (mediaStatus == MediaStatus.PHOTO_SAVE) {
                for (CameraSettingData settingData : cameraSettingDatas) {
                    CameraCmdModeEnum cameraCmdModeEnum = CameraCmdModeEnum.find(settingData.getItem());
                    switch (cameraCmdModeEnum) {
                        case PHOTO_SIZE:
                        case PHOTO_MODE:
                        case CAMERA_EXPOSURE_MODE:
                        case PHOTO_FORMAT:
                            settingData.setPhotoOrVideo(true);
                            break;
                        case CAMERA_SHUTTER:
                            if (isManual) {
                                settingData.setPhotoOrVideo(true);
                            }
                            break;
                        default:
                            settingData.setPhotoOrVideo(false);
                            break;
                    }
                }
            }
        }
    }


    /**
     * Works only when a resolution/fps pair is stored and the encoding is H265. The first row
     * tells whether the list holds frame rates or resolutions, so the list must not be empty.
     */
    private void checkUpdateParaRange(List<CameraSettingData> cameraModeParaData) {
        VideoResolutionAndFps videoResolutionAndFps = mCameraStateManager.getVideoResolutionAndFrame();
        if (videoResolutionAndFps != null) {
            VideoResolution videoResolution = videoResolutionAndFps.resolution;
            VideoFps videoFps = videoResolutionAndFps.fps;
            String encodingFormat = applicationState.getEncodingFormat().getValue();
            if (TextUtils.equals(encodingFormat, VideoEncodeFormat.H265.getValue())) {

                if (TextUtils.equals(cameraModeParaData.get(0).getItem(), CameraCmdModeEnum.VIDEO_FRAME_RATE.value())) {
                    // Frame-rate list at 3840x2160: every entry gets the H265 value as its parent
                    // label.
                    if (videoResolution == VideoResolution.Resolution_3840x2160) {
                        for (CameraSettingData settingData : cameraModeParaData) {
                            settingData.setParentParameterUiStr(VideoEncodeFormat.H265.getValue());
                        }
                    }
                } else if (TextUtils.equals(cameraModeParaData.get(0).getItem(), CameraCmdModeEnum.VIDEO_RESOLUTION.value())) {
                    // Resolution list at 60, 50 or 48 fps: every entry is tagged the same way. Any
                    // other combination leaves the list untouched.
                    if (videoFps == VideoFps.FrameRate_60ps
                            || videoFps == VideoFps.FrameRate_50ps
                            || videoFps == VideoFps.FrameRate_48ps) {
                        for (CameraSettingData settingData : cameraModeParaData) {
                            settingData.setParentParameterUiStr(VideoEncodeFormat.H265.getValue());
                        }
                    }

                }
            }
        }
    }


    private void updateCameraParameterSettingBar() {
        // Tells the remote UI the current media mode if one is registered. Both mode branches of
        // getSettingData call this.
        CameraPresenter.CameraRemoteUi cameraUi = findCameraRemoteUi();
        if (cameraUi != null) {
            cameraUi.notifyCameraMediaMode(applicationState.getMediaMode());
        }
    }


    /**
     * 更新UI状态
     */
    private void updateCameraPhotoVideoState() {
        // The heartbeat flag is set first, so the UI refresh below runs after it is marked normal.
        mCameraStateManager.setCameraHeartBeatIsNormal(true);
        updateCameraPhotoVideoStateUi();
    }

    private void updateCameraPhotoVideoStateUi() {
        CameraPresenter.CameraPhotoVideoUi cameraPhotoVideoUi = findPhotoVideoUi();

        if (cameraPhotoVideoUi != null) {
            // Pushes the derived camera state and the SD-card state with the current image path.
            cameraPhotoVideoUi.updateCameraStateOnChanged(mCameraStateManager.updateCameraState(), mCameraStateManager.isRecordLeftTimeShow());
            cameraPhotoVideoUi.showSDCardStateUi(mCameraStateManager.updateSDCardState(), applicationState.getImagePath(), false);
            // In the DYNAMICTRACK module, a timelapse capture or a 4K H265 recording at a high
            // rate also stops the working display in the track view.
            if (applicationState.getModuleType().equals(ModuleType.DYNAMICTRACK)) {
                if (getIsTimelapseRecordingToDynamicTrack())
                    cameraPhotoVideoUi.stopCameraWorkingInTrackView();
            }
        }
    }

    private void setItemPhotoVideoStatus(int updataPosition) {
        // The same work-state rule as setPhotoVideoStatus, applied to one row: busy states flag it
        // and all other states clear it.
        switch (applicationState.getWorkState()) {
            case CAPTURE:
            case RECORD:
            case RECORD_PHOTO_TAKING:
                mCameraStateManager.getCameraModesData().get(updataPosition).setPhotoOrVideo(true);
                break;
            default:
                mCameraStateManager.getCameraModesData().get(updataPosition).setPhotoOrVideo(false);
                break;
        }
    }


    /**
     * Stores the ratio first. It then finds the size-table entry whose parameter equals the
     * ratio's value for this camera product, and the row takes that entry's parent label. With no
     * match, the row and the UI are untouched.
     */
    private void getPhotoSize(PhotoAspectRatio photoAspectRatio) {
        applicationState.setPhotoAspectRatio(photoAspectRatio);
        List<CameraSettingData> cameraSettingDataList = CameraSettingUtil.getPhotoSize();
        for (CameraSettingData settingData : cameraSettingDataList) {
            if (TextUtils.equals(photoAspectRatio.value(CameraProduct.XB015), settingData.getParameter())) {
                int index = getModesIndex(CameraCmdModeEnum.PHOTO_SIZE);
                mCameraStateManager.getCameraModesData().get(index).setParameterUiStr(settingData.getParentParameterUiStr());
                mCameraStateManager.getCameraModesData().get(index).setParameter(settingData.getParameter());
                setItemPhotoVideoStatus(index);
                notifyModesUI(index);
                return;
            }
        }
    }

    private void getPhotoMode(MediaMode mediaMode) {
        // The row value is the mode's value20 string. Its label is the mode table's parent label,
        // and it stays as it was if no entry matches.
        String mediaModeStr = mediaMode.getValue20();
        int index = getModesIndex(CameraCmdModeEnum.PHOTO_MODE);
        CameraSettingData settingData = mCameraStateManager.getCameraModesData().get(index);
        settingData.setParameter(mediaModeStr);
        setItemPhotoVideoStatus(index);
        List<CameraSettingData> cameraSettingDataList = CameraSettingUtil.getPhotoMode();
        for (CameraSettingData settingData1 : cameraSettingDataList) {
            if (TextUtils.equals(settingData1.getParameter(), mediaModeStr)) {
                settingData.setParameterUiStr(settingData1.getParentParameterUiStr());
                break;
            }
        }

        // All three counts are stored on every call, whatever the current mode is.
        PhotoTimelapseInterval timelapsecount = mXb015StateInfo.getTimelapseInterval();
        PhotoAEBCount aebCount = mXb015StateInfo.getAEBCount();
        PhotoBurstCount burstCount = mXb015StateInfo.getBurstCount();
        mCameraStateManager.setTimeCount(timelapsecount.value20());
        mCameraStateManager.setAebCount(aebCount.value20());
        mCameraStateManager.setBurstCount(burstCount.value20());

        // The mode decides which count becomes the photo amount. For example, BURST with a count
        // whose value20 is "5" stores 5. An UNKNOWN count still sets the label and icon but skips
        // the amount, the state refresh and the notification. Any other mode is shown as a single
        // shot and stores 0.
        switch (mediaMode) {
            case TIMELAPSE:
                String photoTimeValue = timelapsecount.value20();
                settingData.setParentParameterUiStr(photoTimeValue);
                settingData.setParameterUiIcon(R.mipmap.photo_mode_timelapse);
                if (timelapsecount != PhotoTimelapseInterval.UNKNOWN) {
                    mCameraStateManager.setPhotoAmountPara(Integer.valueOf(photoTimeValue));
                    updateCameraPhotoVideoState();
                    notifyModesUI(index);
                }
                break;
            case AEB:
                String aeb = aebCount.value20();
                settingData.setParentParameterUiStr(aeb);
                settingData.setParameterUiIcon(R.mipmap.photo_mode_aeb);
                if (aebCount != PhotoAEBCount.UNKNOWN) {
                    mCameraStateManager.setPhotoAmountPara(Integer.valueOf(aeb));
                    updateCameraPhotoVideoState();
                    notifyModesUI(index);
                }
                break;
            case BURST:
                String burst = burstCount.value20();
                settingData.setParentParameterUiStr(burst);
                settingData.setParameterUiIcon(R.mipmap.photo_mode_burst);
                if (burstCount != PhotoBurstCount.UNKNOWN) {
                    mCameraStateManager.setPhotoAmountPara(Integer.valueOf(burst));
                    updateCameraPhotoVideoState();
                    notifyModesUI(index);
                }
                break;
            default:
                mCameraStateManager.setPhotoAmountPara(0);
                settingData.setParameterUiIcon(R.mipmap.photo_mode_single);
                updateCameraPhotoVideoState();
                notifyModesUI(index);
                break;
        }
    }

    /**
     * The format's value is matched against the format table. The row takes the entry's parameter
     * and parent label, and a format that is not in the table changes nothing.
     */
    private void getPhotoFormat(PhotoFormat photoFormat) {
        List<CameraSettingData> cameraSettingDataList = CameraSettingUtil.getPhotoFormat();
        for (CameraSettingData settingData : cameraSettingDataList) {
            if (TextUtils.equals(settingData.getParameter(), photoFormat.value())) {
                int indexPF = getModesIndex(CameraCmdModeEnum.PHOTO_FORMAT);
                mCameraStateManager.getCameraModesData().get(indexPF).setParameter(settingData.getParameter());
                mCameraStateManager.getCameraModesData().get(indexPF).setParameterUiStr(settingData.getParentParameterUiStr());
                setItemPhotoVideoStatus(indexPF);
                notifyModesUI(indexPF);
                return;
            }
        }
    }

    /**
     * Standard and format below use the same lookup: the first matching table entry sets value and
     * parent label, flags the row by work state and notifies that one position.
     */
    private void getVideoStandard(VideoStandard videoStandard) {
        List<CameraSettingData> cameraSettingDataList = CameraSettingUtil.getVideoStandard();
        for (CameraSettingData settingData : cameraSettingDataList) {
            if (TextUtils.equals(videoStandard.value(), settingData.getParameter())) {
                int index = getModesIndex(CameraCmdModeEnum.VIDEO_STANDARD);
                mCameraStateManager.getCameraModesData().get(index).setParameter(videoStandard.value());
                mCameraStateManager.getCameraModesData().get(index).setParameterUiStr(settingData.getParentParameterUiStr());
                setItemPhotoVideoStatus(index);
                notifyModesUI(index);
                return;
            }
        }
    }

    private void getVideoFormat(VideoFormat videoFormat) {
        List<CameraSettingData> cameraSettingDataList = CameraSettingUtil.getVideoFormat();
        for (CameraSettingData settingData : cameraSettingDataList) {
            if (TextUtils.equals(videoFormat.value(), settingData.getParameter())) {
                int index = getModesIndex(CameraCmdModeEnum.VIDEO_FORMAT);
                mCameraStateManager.getCameraModesData().get(index).setParameter(videoFormat.value());
                mCameraStateManager.getCameraModesData().get(index).setParameterUiStr(settingData.getParentParameterUiStr());
                setItemPhotoVideoStatus(index);
                notifyModesUI(index);
                return;
            }
        }
    }

    /**
     * The two lookups run separately, so a resolution that is not in the table still lets the
     * frame rate be set. This helper sends no notification; getSettingData hands over the whole
     * list afterwards.
     */
    private void getVideoResolutionAndFps(VideoResolutionAndFps videoResolutionAndFps) {
        VideoResolution videoResolution = videoResolutionAndFps.resolution;
        VideoFps videoFps = videoResolutionAndFps.fps;
        List<CameraSettingData> cameraSettingDataList = CameraSettingUtil.getVideoResolution();
        final List<CameraSettingData> cameraModesData = mCameraStateManager.getCameraModesData();
        for (CameraSettingData settingData : cameraSettingDataList) {
            if (TextUtils.equals(videoResolution.value(), settingData.getParameter())) {
                int index = getModesIndex(CameraCmdModeEnum.VIDEO_RESOLUTION);
                cameraModesData.get(index).setParameterUiStr(settingData.getParentParameterUiStr());
                cameraModesData.get(index).setParameter(videoResolution.value());
                setItemPhotoVideoStatus(index);
                break;
            }
        }
        cameraSettingDataList = CameraSettingUtil.getVideoFrameRate();
        for (CameraSettingData settingData : cameraSettingDataList) {
            // The fps value is turned into text for matching. The label taken here is the entry's
            // own label, not its parent label as in the other lookups.
            if (TextUtils.equals(videoFps.value() + "", settingData.getParameter())) {
                int index = getModesIndex(CameraCmdModeEnum.VIDEO_FRAME_RATE);
                cameraModesData.get(index).setParameterUiStr(settingData.getParameterUiStr());
                cameraModesData.get(index).setParameter(videoFps.value());
                setItemPhotoVideoStatus(index);
                break;
            }
        }
    }

    /**
     * Besides value and parent label, the item label itself is replaced, so the row's title
     * follows the exposure mode.
     */
    private void getCameraExposureMode(ExposureMode exposureMode) {
        List<CameraSettingData> cameraSettingDataList = CameraSettingUtil.getCameraExposureMode();
        for (CameraSettingData settingData : cameraSettingDataList) {
            if (TextUtils.equals(exposureMode.value20(), settingData.getParameter())) {
                int index = getModesIndex(CameraCmdModeEnum.CAMERA_EXPOSURE_MODE);
                mCameraStateManager.getCameraModesData().get(index).setParameter(exposureMode.value20());
                mCameraStateManager.getCameraModesData().get(index).setParameterUiStr(settingData.getParentParameterUiStr());
                mCameraStateManager.getCameraModesData().get(index).setItemUiStr(settingData.getItemUiStr());
                setItemPhotoVideoStatus(index);
                notifyModesUI(index);
                return;
            }
        }
    }

    /**
     * The colour temperature is stored even when no white-balance type matches. This row's flag is
     * never set from the work state.
     */
    private void getCameraWB(WhiteBalance whiteBalance) {
        Context appContext = IxtetoConfigManager.instance().getAppContext();
        int colorTemperature = whiteBalance.colorTemperature;
        mCameraStateManager.setColorTemperature(colorTemperature);
        List<CameraSettingData> cameraSettingDataList = CameraSettingUtil.getCameraWB();

        for (CameraSettingData settingData : cameraSettingDataList) {
            if (TextUtils.equals(whiteBalance.type.value20(), settingData.getParameter())) {
                int index = getModesIndex(CameraCmdModeEnum.CAMERA_WB);
                mCameraStateManager.getCameraModesData().get(index).setParameter(whiteBalance.type.value20());
                mCameraStateManager.getCameraModesData().get(index).setParameterUiIcon(settingData.getParameterUiIcon());
                // Only the custom type shows a text label, the temperature with a K suffix: 5600
                // gives "5600K". Every other type gets an empty label and is shown by its icon.
                // The match compares against the current resource string.
                if (TextUtils.equals(settingData.getParameterUiStr(), appContext.getResources().getString(R.string.camera_setting_camera_wb_ui_para_parent_CUSTOM))) {
                    mCameraStateManager.getCameraModesData().get(index).setParameterUiStr(colorTemperature + "K");
                } else {
                    mCameraStateManager.getCameraModesData().get(index).setParameterUiStr("");
                }
                notifyModesUI(index);
                return;
            }
        }
    }

    /**
     * Colour is matched by value10 and, like white balance and style, leaves the row's flag
     * unchanged.
     */
    private void getCameraColor(ColorStyle colorStyle) {
        List<CameraSettingData> cameraColor = CameraSettingUtil.getCameraColor();
        for (CameraSettingData settingData : cameraColor) {
            if (TextUtils.equals(colorStyle.value10(), settingData.getParameter())) {
                int index = getModesIndex(CameraCmdModeEnum.CAMERA_COLOR);
                mCameraStateManager.getCameraModesData().get(index).setParameterUiStr(settingData.getParentParameterUiStr());
                mCameraStateManager.getCameraModesData().get(index).setParameter(colorStyle.value10());
                notifyModesUI(index);
                return;
            }
        }
    }

    /**
     * The three style values are stored, then formatted as signed text: a positive value gets "+",
     * zero becomes "±0", and a negative value keeps its minus sign.
     */
    private void getCameraStyle(PhotoStyle photoStyle) {
        int sharpness = photoStyle.sharpness;
        int contrast = photoStyle.contrast;
        int saturation = photoStyle.saturation;
        mCameraStateManager.setContrast(contrast);
        mCameraStateManager.setSaturation(saturation);
        mCameraStateManager.setSharpness(sharpness);
        String contrastString, saturationString, sharpnessString;

        if (mCameraStateManager.getContrast() > 0) {
            contrastString = "+" + mCameraStateManager.getContrast();
        } else if (mCameraStateManager.getContrast() == 0) {
            contrastString = "±" + mCameraStateManager.getContrast();
        } else {
            contrastString = mCameraStateManager.getContrast() + "";
        }
        if (mCameraStateManager.getSaturation() > 0) {
            saturationString = "+" + mCameraStateManager.getSaturation();
        } else if (mCameraStateManager.getSaturation() == 0) {
            saturationString = "±" + mCameraStateManager.getSaturation();
        } else {
            saturationString = mCameraStateManager.getSaturation() + "";
        }
        if (mCameraStateManager.getSharpness() > 0) {
            sharpnessString = "+" + mCameraStateManager.getSharpness();
        } else if (mCameraStateManager.getSharpness() == 0) {
            sharpnessString = "±" + mCameraStateManager.getSharpness();
        } else {
            sharpnessString = mCameraStateManager.getSharpness() + "";
        }
        List<CameraSettingData> cameraStyle = CameraSettingUtil.getCameraStyle();
        for (CameraSettingData settingData : cameraStyle) {
            if (TextUtils.equals(photoStyle.type.value(), settingData.getParameter())) {
                int index = getModesIndex(CameraCmdModeEnum.CAMERA_STYLE);
                mCameraStateManager.getCameraModesData().get(index).setParameter(photoStyle.type.value());
                mCameraStateManager.getCameraModesData().get(index).setParentParameterUiStr(settingData.getParentParameterUiStr());
                mCameraStateManager.getCameraModesData().get(index).setParameterUiIcon(settingData.getParameterUiIcon());
                if (photoStyle.type == PhotoStyleType.Custom) {
                    // The custom label lists sharpness, contrast and saturation in that order, so
                    // 2, 0 and -1 give "+2 ±0 -1". Other styles use the table's label.
                    mCameraStateManager.getCameraModesData().get(index).setParameterUiStr(sharpnessString + " " + contrastString + " " + saturationString);
                } else {
                    mCameraStateManager.getCameraModesData().get(index).setParameterUiStr(settingData.getParameterUiStr());
                }
                notifyModesUI(index);
                return;
            }
        }
    }

    private void getDigitalZoom(int dzoom) {
        List<CameraSettingData> cameraSettingDataList = CameraSettingUtil.getDigitalZoom();
        for (CameraSettingData settingData : cameraSettingDataList) {
            if (TextUtils.equals(settingData.getParameter(), dzoom + "")) {
                int index = getModesIndex(CameraCmdModeEnum.DIGITAL_ZOOM);
                // The label is the table's parent label in upper case. updateZoomScale copies the
                // entry's own label instead, so the two paths can show different text.
                mCameraStateManager.getCameraModesData().get(index).setParameterUiStr(settingData.getParentParameterUiStr().toUpperCase());
                mCameraStateManager.getCameraModesData().get(index).setParameter(dzoom + "");
                notifyModesUI(index);

                return;
            }
        }
    }

    private void getCameraPiv(PIVMode pivMode) {
        Context appContext = IxtetoConfigManager.instance().getAppContext();
        // The PIV mode is stored before the scan, even if no row ends up matching.
        mCameraStateManager.setPivMode(pivMode);
        List<CameraSettingData> cameraSettingDataList = CameraSettingUtil.getCameraPiv();
        // The first table entry's parameter is replaced by the mode's name, so during the scan
        // that entry stands for the current mode.
        cameraSettingDataList.get(0).setParameter(pivMode.name());
        for (CameraSettingData settingData : cameraSettingDataList) {
            int index;
            String parameter = settingData.getParameter();
            // A Manual name ends the scan: the row gets the manual label, the parameter, and the
            // encoding format as its parent label.
            if (TextUtils.equals(parameter, PIVMode.Manual.name())) {
                index = getModesIndex(CameraCmdModeEnum.CAMERA_PIV);
                //手动
                mCameraStateManager.getCameraModesData().get(index).setParameterUiStr(appContext.getResources().getString(R.string.camera_setting_camera_piv_ui_para_manual));
                mCameraStateManager.getCameraModesData().get(index).setParameter(parameter);
                mCameraStateManager.getCameraModesData().get(index).setParentParameterUiStr(applicationState.getEncodingFormat().getValue());
                setItemPhotoVideoStatus(index);
                notifyModesUI(index);
                return;
            } else if (TextUtils.equals(parameter, PIVMode.Auto.name())) {
                //自动
                continue;
            } else {
                //间隔
                VideoSnapshotTimelapseInterval pivauto = mXb015StateInfo.getAutoPIVTimelapseInterval();
                // Every entry that is neither Manual nor Auto is read as an interval. The
                // snapshot's auto-PIV interval is stored, and the first entry whose number equals
                // that value sets the row. Auto entries are skipped, so an interval entry can
                // still match when the mode is Auto.
                mCameraStateManager.setVideoSnapshotTimelapseInterval(pivauto);
                if (parameter != null && pivauto.value() == Integer.parseInt(parameter)) {
                    index = getModesIndex(CameraCmdModeEnum.CAMERA_PIV);
                    mCameraStateManager.getCameraModesData().get(index).setParameterUiStr(settingData.getParameterUiStr());
                    mCameraStateManager.getCameraModesData().get(index).setParameter(parameter);
                    mCameraStateManager.getCameraModesData().get(index).setParentParameterUiStr(applicationState.getEncodingFormat().getValue());
                    setItemPhotoVideoStatus(index);
                    notifyModesUI(index);
                    return;
                }
            }
        }
    }

    @Override
    public void switchMediaMode() {
        // Switches between photo and video. Application state changes only when the camera answers
        // through onNext, so a failed request leaves the stored mode as it was.
        MediaMode mediaMode = applicationState.getMediaMode();
        if (mediaMode != MediaMode.VIDEO) {
            new IOUiRunnable<Boolean>() {
                @Override
                protected Observable<Boolean> generateObservable() {
                    // Any mode other than VIDEO requests VIDEO.
                    return ((IxtetoXB015) ixtetoCamera).toRx().setMediaMode(MediaMode.VIDEO);
                }

                @Override
                public void onNext(@NonNull Boolean bool) {
                    applicationState.setMediaMode(MediaMode.VIDEO);
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    super.onError(e);
                }
            }.execute();
        } else {
            // Leaving video in the DYNAMICTRACK module requests single shot, and onNext stores
            // SINGLE without checking the returned Boolean.
            if (applicationState.getModuleType().equals(ModuleType.DYNAMICTRACK)) {
                new IOUiRunnable<Boolean>() {
                    @Override
                    protected Observable<Boolean> generateObservable() {
                        return ((IxtetoXB015) ixtetoCamera).toRx().setMediaMode(MediaMode.SINGLE);
                    }

                    @Override
                    public void onNext(Boolean mediaMode) {
                        applicationState.setMediaMode(MediaMode.SINGLE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }.execute();

            } else {

                new IOUiRunnable<MediaMode>() {
                    @Override
                    protected Observable<MediaMode> generateObservable() {
                        // Outside tracking, the camera is asked to return to its previous mode,
                        // and the mode it returns is stored as received.
                        return ((IxtetoXB015) ixtetoCamera).toRx().switchToPreviousMediaMode();
                    }

                    @Override
                    public void onNext(@NonNull MediaMode mediaMode) {
                        applicationState.setMediaMode(mediaMode);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                    }
                }.execute();
            }

        }
    }


    @Override
    protected int getModesIndex(CameraCmdModeEnum cameraCmdModeEnum) {
        // Returns the position of the first row whose item maps to the requested enum, or 0 when
        // none does. A missing row therefore looks the same as the first row to every caller.
        int index = 0;
        List<CameraSettingData> cameraModesData = mCameraStateManager.getCameraModesData();
        for (CameraSettingData cameraSettingData : cameraModesData) {
            if (CameraCmdModeEnum.find(cameraSettingData.getItem()) == cameraCmdModeEnum) {
                index = cameraModesData.indexOf(cameraSettingData);
                break;
            }
        }
        return index;
    }

    // 判断延时录像状态下播放轨道的时候是否触发录像状态下才能触发的事件, 比如说停止视频流
    private boolean getIsTimelapseRecordingToDynamicTrack() {
        // True in two cases: a timelapse capture, or a recording at 3840x2160 in H265 at 60, 50 or
        // 48 fps. The same 4K H265 recording at any other rate returns false.
        boolean isStopStreaming = false;
        if (applicationState.getMediaMode() == MediaMode.TIMELAPSE && applicationState.getWorkState() == WorkState.CAPTURE) {
            isStopStreaming = true;
        } else if (applicationState.getVideoResolutionAndFps() != null && (applicationState.getWorkState() == WorkState.RECORD || applicationState.getWorkState() == WorkState.RECORD_PHOTO_TAKING)) {
            VideoResolutionAndFps videoResolutionAndFps = applicationState.getVideoResolutionAndFps();
            switch (videoResolutionAndFps.fps) {
                case FrameRate_60ps:
                case FrameRate_50ps:
                case FrameRate_48ps:
                    // 4K 60 50 48
                    if (applicationState.getEncodingFormat() == VideoEncodeFormat.H265 && applicationState.getVideoResolutionAndFps().resolution == VideoResolution.Resolution_3840x2160) {
                        isStopStreaming = true;
                    }
                    break;
                default:
                    break;
            }
        }
        return isStopStreaming;
    }

    @Override
    public void setTrackingModeEnable(final boolean isEubaleDynamicTracking) {
        // Each attempt builds a new job and increments reTryCount before sending. Starting from 0,
        // a false result or error after attempt n retries while n < 5. Attempts 1 to 4 can retry,
        // and a failed fifth attempt resets the counter instead, so a run makes at most five
        // attempts.
        new IOUiRunnable<Boolean>() {

            @Override
            protected Observable<Boolean> generateObservable() {
                reTryCount++;
                return ((IxtetoXB015) ixtetoCamera).toRx().setTrackingModeEnable(isEubaleDynamicTracking);
            }

            @Override
            public void onNext(Boolean result) {
                if (!result) {
                    if (reTryCount < 5) {
                        setTrackingModeEnable(isEubaleDynamicTracking);
                    } else {
                        reTryCount = 0;
                    }
                } else {
                    // A true result resets the counter, as does the last attempt of a run. A false
                    // result and an error both fall back on the same capped retry path.
                    reTryCount = 0;
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // Errors use the same cap as a false result, so errors and false results together
                // count toward the five attempts.
                if (reTryCount < 5) {
                    setTrackingModeEnable(isEubaleDynamicTracking);
                } else {
                    reTryCount = 0;
                }
            }
        }.execute();
    }

    @Override
    public void getTrackingCameraPara() {
        // Nothing happens until both the camera product and the product type are known.
        if (applicationState.getCameraProductType() == CameraProduct.UNKNOWN || applicationState.getProductType() == IxtetoProductType.UNKNOWN) {
            return;
        }
        MediaMode mode = applicationState.getMediaMode();
        if (mode == MediaMode.VIDEO) {
            //列表为空或仍是拍照列表时，切换为录像列表
            if (mCameraStateManager.getCameraModesData().size() == 0 || (mCameraStateManager.getCameraModesData().size() != 0
                    && mCameraStateManager.getCameraModesData().get(0).getItem().equals("photo_size"))) {
                List<CameraSettingData> cameraModesDataList = CameraSettingUtil.getCameraVideoSetting();
                setPhotoVideoStatus(cameraModesDataList);
                mCameraStateManager.setCameraModesData(cameraModesDataList);
            }
            // Video mode only makes sure the list is in place and refreshes the state; no values
            // are read from the camera here.
            updateCameraPhotoVideoState();
        } else {
            //设置相关拍照数据
            if (mCameraStateManager.getCameraModesData().size() == 0 || (mCameraStateManager.getCameraModesData().size() != 0
                    && mCameraStateManager.getCameraModesData().get(0).getItem().equals("camera_piv"))) {
                List<CameraSettingData> cameraModesDataList = CameraSettingUtil.getCameraPhotoSetting();
                setPhotoVideoStatus(cameraModesDataList);
                mCameraStateManager.setCameraModesData(cameraModesDataList);
            }
            // Photo mode waits 100 ms and then sends three independent queries. Their answers can
            // arrive in any order, and each one updates only its own row. UNKNOWN answers change
            // nothing, and errors are only logged.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    new IOUiRunnable<PhotoAspectRatio>() {
                        @Override
                        protected Observable<PhotoAspectRatio> generateObservable() {
                            return ((IxtetoXB015) ixtetoCamera).toRx().getAspectRatio();
                        }

                        @Override
                        public void onNext(PhotoAspectRatio photoAspectRatio) {
                            if (photoAspectRatio != PhotoAspectRatio.UNKNOWN) {
                                getPhotoSize(photoAspectRatio);
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            IxtetoLog.e(TAG, "getPhotoSize onError:" + throwable.getMessage());
                        }
                    }.execute();
                    new IOUiRunnable<PhotoFormat>() {
                        @Override
                        protected Observable<PhotoFormat> generateObservable() {
                            return ((IxtetoXB015) ixtetoCamera).toRx().getPhotoFormat();
                        }

                        @Override
                        public void onNext(PhotoFormat mPhotoFormat) {
                            if (mPhotoFormat != PhotoFormat.UNKNOWN) {
                                getPhotoFormat(mPhotoFormat);
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            IxtetoLog.e(TAG, "getPhotoFormat onError:" + throwable.getMessage());
                        }
                    }.execute();

                    new IOUiRunnable<MediaMode>() {
                        @Override
                        protected Observable<MediaMode> generateObservable() {
                            return ((IxtetoXB015) ixtetoCamera).toRx().getMediaMode();
                        }

                        @Override
                        public void onNext(MediaMode mode) {
                            // Only a single-shot answer is applied, by the same steps as the
                            // single case in getPhotoMode, but without reading the snapshot.
                            if (mode == MediaMode.SINGLE) {
                                applicationState.setMediaMode(mode);
                                String modeStr = mode.getValue20();
                                int index = getModesIndex(CameraCmdModeEnum.PHOTO_MODE);
                                CameraSettingData settingData = mCameraStateManager.getCameraModesData().get(index);
                                settingData.setParameter(modeStr);
                                setItemPhotoVideoStatus(index);
                                List<CameraSettingData> cameraSettingDataList = CameraSettingUtil.getPhotoMode();
                                for (CameraSettingData settingData1 : cameraSettingDataList) {
                                    if (TextUtils.equals(settingData1.getParameter(), modeStr)) {
                                        settingData.setParameterUiStr(settingData1.getParentParameterUiStr());
                                        break;
                                    }
                                }
                                //设置相机单拍信息
                                mCameraStateManager.setPhotoAmountPara(0);
                                settingData.setParameterUiIcon(R.mipmap.photo_mode_single);
                                updateCameraPhotoVideoState();
                                notifyModesUI(index);
                            }

                        }

                        @Override
                        public void onError(Throwable throwable) {
                            IxtetoLog.e(TAG, "getMediaMode onError:" + throwable.getMessage());
                        }
                    }.execute();
                }
            }, 100);
        }
        // Runs at once, before the delayed queries have answered.
        updateCameraParameterSettingBar();

    }


}
