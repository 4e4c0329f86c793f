/*
 * Holds camera state shared across the presenter layer and turns raw device state into the enum
 * values the UI shows. Most fields are plain values that callers set. The update methods combine
 * these fields with the media mode, work state, media status, encoding format and SD card state
 * read from the injected ApplicationState. photoAmountPara picks the burst, AEB or timelapse
 * variant, while resolutionAndFps, pivMode and videoSnapshotTimelapseInterval pick the recording
 * variant, so these must be set before the matching update runs. isTimelapse is shared: the
 * heartbeat setter, updateCameraState, updateMediaStatus and its own setter all write it.
 */
package com.ixteto.modelblib.lib.presenter.camera;

import com.ixteto.common.camera.base.MediaMode;
import com.ixteto.common.camera.base.MediaStatus;
import com.ixteto.common.camera.base.SDCardState;
import com.ixteto.common.camera.base.WorkState;
import com.ixteto.common.camera.media.VideoEncodeFormat;
import com.ixteto.common.camera.media.VideoFps;
import com.ixteto.common.camera.media.VideoResolution;
import com.ixteto.common.camera.media.VideoResolutionAndFps;
import com.ixteto.common.camera.media.VideoSnapshotTimelapseInterval;
import com.ixteto.common.camera.xb015.PIVMode;
import com.ixteto.common.remotecontroller.RemoteControllerNavigateButtonEvent;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraMediaModeType;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraMediaStatusType;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraSettingData;
import com.ixteto.modelblib.lib.domain.model.camera.bean.RemoterControllerButtonInfo;
import com.ixteto.modelblib.lib.domain.model.camera.bean.SDCardShowState;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.modelblib.lib.presenter.state.CameraState;
import com.ixteto.util.log.IxtetoLog;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 相机共用状态类
 */
public class CameraStateManager implements CameraState {
    /**
     * Log tag used by updateCameraState and updateMediaStatus when they print the current mode,
     * work state and media status.
     */
    private static final String TAG = "CameraStateManager";

    /**
     * 遥感摄像头模式列表
     */
    private final List<CameraSettingData> cameraModesData;

    /**
     * 遥感摄像头参数列表
     */
    private final List<CameraSettingData> cameraModeParaData;

    /**
     * Read on every update call for media mode, work state, media status, encoding format and SD
     * card state. It is final, so it is the same instance for this object's whole life.
     */
    private final ApplicationState applicationState;

    /**
     * 拍照参数，目前是 单拍，连拍个数，aeb个数，时间间隔拍照
     */
    private int photoAmountPara;
    /**
     * These three strings are stored and returned exactly as set. None of the update methods reads
     * them.
     */
    private String burstCount;
    private String aebCount;
    private String timeCount;

    /**
     * 白平衡颜色
     */
    private int colorTemperature;

    /**
     * Current and total recordable time are kept as given through the CameraState setters. No
     * conversion or check is done here.
     */
    private long currentRecordTime;

    private long totalTimeCanRecord;



    /**
     * 云台角度
     */
    private int gimbalAngle;


    /**
     * 对比度档位值
     */
    private int contrast;

    /**
     * 饱和度档位值
     */
    private int saturation;

    /**
     * 锐度档位值
     */
    private int sharpness;

    /**
     * Consulted only when pivMode is Auto, either while recording in VIDEO mode or on
     * RECORD_START. The switch reads it directly, so it must be set before those paths run.
     */
    private VideoSnapshotTimelapseInterval videoSnapshotTimelapseInterval;

    /**
     * False until setCameraHeartBeatIsNormal(true) is called. While false, updateMediaStatus
     * returns UNKNOWN for every status and CUSTOM_BUTTON_SHORT_A maps to UNKNOWN.
     */
    private boolean isCameraHeartBeatNormal;

    /**
     * Its resolution and fps fields are read directly by getIsRecordWithLowCard and by the H265
     * 4K60 checks. Callers must set it through setVideoResolutionAndFrame before those run.
     */
    private VideoResolutionAndFps resolutionAndFps;

    /**
     * Written in four places: cleared by a lost heartbeat, set by updateCameraState during
     * timelapse capture, set or cleared by updateMediaStatus on TIME_LAPSE_START or
     * TIME_LAPSE_STOP, and set by setIsTimelapse. getIsTimelapse reflects whichever wrote last.
     */
    private boolean isTimelapse;


    /**
     * Only stored and returned. Nothing in this class branches on it.
     */
    private boolean isFromWaypointNotify = false;

    /**
     * Manual selects the plain recording types, Auto selects the interval-based PIV types, and any
     * other value, including unset, gives UNKNOWN. The H265 4K60 case takes precedence over this
     * field.
     */
    private PIVMode pivMode;

    /**
     * Both lists are created once and are final. Their setters replace the contents rather than
     * the reference, so a list obtained earlier from a getter sees later updates.
     */
    public CameraStateManager(ApplicationState applicationState) {
        this.applicationState = applicationState;
        this.cameraModesData = new ArrayList<>();
        this.cameraModeParaData = new ArrayList<>();
    }

    public void setVideoResolutionAndFrame(VideoResolutionAndFps resolutionAndFrame){
        this.resolutionAndFps = resolutionAndFrame;
    }

    public PIVMode getPivMode() {
        return pivMode;
    }

    public void setPivMode(PIVMode pivMode) {
        this.pivMode = pivMode;
    }

    public VideoSnapshotTimelapseInterval getVideoSnapshotTimelapseInterval() {
        return videoSnapshotTimelapseInterval;
    }

    public void setVideoSnapshotTimelapseInterval(VideoSnapshotTimelapseInterval videoSnapshotTimelapseInterval) {
        this.videoSnapshotTimelapseInterval = videoSnapshotTimelapseInterval;
    }

    public VideoResolutionAndFps getVideoResolutionAndFrame(){
        return this.resolutionAndFps;
    }

    /**
     * 相机心跳状态指示标
     *
     * @param isCameraHeartBeatNormal 相机心跳是否正常
     */
    public void setCameraHeartBeatIsNormal(boolean isCameraHeartBeatNormal) {
        this.isCameraHeartBeatNormal = isCameraHeartBeatNormal;
        // Losing the heartbeat clears the timelapse flag, so a timelapse in progress is not
        // reported after reconnection until updateCameraState or a TIME_LAPSE_START status sets it
        // again. Regaining the heartbeat leaves the flag as it is.
        if (!isCameraHeartBeatNormal) {
            isTimelapse = false;
        }
    }

    /**
     * 判断当前是否是竞标卡条下的视频录制模式
     */
    public boolean getIsRecordWithLowCard() {
            // Both 4K resolutions return false. 1920x1080 returns false only at 120fps and 720p
            // returns false only at 240fps. Every other combination reaches the final return true.
            // For example, 1920x1080 at 60fps gives true, and any resolution not listed also gives
            // true.
            switch (resolutionAndFps.resolution) {
                case Resolution_4096x2160:
                case Resolution_3840x2160:
                    return false;
                case Resolution_1920x1080:
                    return resolutionAndFps.fps != VideoFps.FrameRate_120ps;
                case Resolution_1280x720:
                    return resolutionAndFps.fps != VideoFps.FrameRate_240ps;
            }
        return true;
    }

    /**
     * 相机心跳状态指示标
     *
     * @return 相机心跳是否正常
     */
    @Override
    public boolean isCameraHeartBeatNormal() {
        return this.isCameraHeartBeatNormal;
    }


    public ApplicationState getApplicationState() {
        return applicationState;
    }

    public int getPhotoAmountPara() {
        return photoAmountPara;
    }

    /**
     * The same number is read differently by mode, so changing the mode without updating it can
     * yield UNKNOWN. For example, a value of 2 is valid for TIMELAPSE but gives UNKNOWN in BURST.
     */
    public void setPhotoAmountPara(int photoAmountPara) {
        this.photoAmountPara = photoAmountPara;
    }

    public String getBurstCount() {
        return burstCount;
    }

    public void setBurstCount(String burstCount) {
        this.burstCount = burstCount;
    }

    public String getAebCount() {
        return aebCount;
    }

    public void setAebCount(String aebCount) {
        this.aebCount = aebCount;
    }

    public String getTimeCount() {
        return timeCount;
    }

    public void setTimeCount(String timeCount) {
        this.timeCount = timeCount;
    }

    /**
     * Clears and then copies, so the list identity returned by getCameraModesData stays stable.
     * Passing that same returned list in here would empty it first and leave it empty.
     */
    public void setCameraModesData(List<CameraSettingData> modes) {
        cameraModesData.clear();
        this.cameraModesData.addAll(modes);
    }

    @Override
    public List<CameraSettingData> getCameraModesData() {
        // Returns the internal list itself rather than a copy, so changes a caller makes are seen
        // by every other holder.
        return cameraModesData;
    }

    public int getColorTemperature() {
        return colorTemperature;
    }

    public void setColorTemperature(int colorTemperature) {
        this.colorTemperature = colorTemperature;
    }

    @Override
    public int getGimbalAngle() {
        return gimbalAngle;
    }

    @Override
    public void setGimbalAngle(int gimbalAngle) {
        this.gimbalAngle = gimbalAngle;
    }

    public int getContrast() {
        return contrast;
    }

    public void setContrast(int contrast) {
        this.contrast = contrast;
    }

    public int getSaturation() {
        return saturation;
    }

    public void setSaturation(int saturation) {
        this.saturation = saturation;
    }

    public int getSharpness() {
        return sharpness;
    }

    public void setSharpness(int sharpness) {
        this.sharpness = sharpness;
    }

    @Override
    public long getCurrentRecordTime() {
        return currentRecordTime;
    }

    @Override
    public long getTotalTimeCanRecord() {
        return totalTimeCanRecord;
    }

    @Override
    public void setCurrentRecordTime(long currentRecordTime) {
        this.currentRecordTime = currentRecordTime;
    }

    @Override
    public void setTotalTimeCanRecord(long totalTimeCanRecord) {
        this.totalTimeCanRecord = totalTimeCanRecord;
    }

    /**
     * Same live-list behaviour as getCameraModesData. Callers share and can modify the internal
     * list.
     */
    public List<CameraSettingData> getCameraModeParaData() {
        return cameraModeParaData;
    }

    /**
     * Clears and then copies into the final list. The parameter shadows the field, which is why
     * the field is reached through this.
     */
    public void setCameraModeParaData(List<CameraSettingData> cameraModeParaData) {
        this.cameraModeParaData.clear();
        this.cameraModeParaData.addAll(cameraModeParaData);
    }

    public boolean getIsTimelapse() {
        return isTimelapse;
    }

    public void setIsTimelapse(boolean isTimelapse) {
        this.isTimelapse = isTimelapse;
    }

    public boolean isFromWaypointNotify() {
        return isFromWaypointNotify;
    }

    public void setFromWaypointNotify(boolean fromWaypointNotify) {
        isFromWaypointNotify = fromWaypointNotify;
    }

    /**
     * 相机模式状态
     *
     * @return 获得对应模式下的枚举类型名称
     */
    @Override
    public CameraMediaModeType updateCameraState() {
        // Each branch assigns modeName exactly once. The outer switch keys on the media mode and
        // the inner switches key on photoAmountPara, so any count not listed gives UNKNOWN. For
        // example, BURST with photoAmountPara 4 yields UNKNOWN.
        CameraMediaModeType modeName;
        IxtetoLog.i(TAG, "updateCameraState " + applicationState.getMediaMode() + "-" + applicationState.getWorkState() + "-" + applicationState.getMediaStatus());
        switch (applicationState.getMediaMode()) {
            case SINGLE:
                modeName = CameraMediaModeType.SINGLE;
                break;

            case BURST:
                // Burst counts 3, 5, 7, 10 and 14 map to their own types. A count of 3 gives
                // Burst_3.
                switch (photoAmountPara) {
                    case 3:
                        modeName = CameraMediaModeType.Burst_3;
                        break;

                    case 5:
                        modeName = CameraMediaModeType.Burst_5;
                        break;

                    case 7:
                        modeName = CameraMediaModeType.Burst_7;
                        break;

                    case 10:
                        modeName = CameraMediaModeType.Burst_10;
                        break;

                    case 14:
                        modeName = CameraMediaModeType.Burst_14;
                        break;

                    default:
                        modeName = CameraMediaModeType.UNKNOWN;
                        break;
                }
                break;

            case AEB:
                // AEB supports only counts of 3 and 5. A count of 7, valid for burst, gives
                // UNKNOWN here.
                switch (photoAmountPara) {
                    case 3:
                        modeName = CameraMediaModeType.AEB_3;
                        break;

                    case 5:
                        modeName = CameraMediaModeType.AEB_5;
                        break;

                    default:
                        modeName = CameraMediaModeType.UNKNOWN;
                        break;
                }
                break;

            case TIMELAPSE:
                // During timelapse capture the count is ignored and TIMELAPSE_ING is returned. As
                // a side effect isTimelapse is set to true, so calling this method can change what
                // getIsTimelapse returns.
                if (applicationState.getMediaMode() == MediaMode.TIMELAPSE
                        && applicationState.getWorkState() == WorkState.CAPTURE) {
                    modeName = CameraMediaModeType.TIMELAPSE_ING;
                    isTimelapse = true;
                } else {
                    // Outside capture the timelapse value picks TIMELAPSE_2, 5, 7, 10, 20, 30 or
                    // 60. For example, 15 gives UNKNOWN.
                    switch (photoAmountPara) {
                        case 2:
                            modeName = CameraMediaModeType.TIMELAPSE_2;
                            break;

                        case 5:
                            modeName = CameraMediaModeType.TIMELAPSE_5;
                            break;

                        case 7:
                            modeName = CameraMediaModeType.TIMELAPSE_7;
                            break;

                        case 10:
                            modeName = CameraMediaModeType.TIMELAPSE_10;
                            break;

                        case 20:
                            modeName = CameraMediaModeType.TIMELAPSE_20;
                            break;

                        case 30:
                            modeName = CameraMediaModeType.TIMELAPSE_30;
                            break;

                        case 60:
                            modeName = CameraMediaModeType.TIMELAPSE_60;
                            break;

                        default:
                            modeName = CameraMediaModeType.UNKNOWN;
                            break;
                    }
                }
                break;

            case VIDEO:
                // Recording, or taking a photo while recording, picks a recording variant. Any
                // other work state in VIDEO mode is reported as RECORD.
                if (applicationState.getWorkState() == WorkState.RECORD || applicationState.getWorkState() == WorkState.RECORD_PHOTO_TAKING) {
                    // H265 at 3840x2160 and 60fps is checked first and gives RECORDING_NO_PIV
                    // whatever pivMode is.
                    if (applicationState.getEncodingFormat() == VideoEncodeFormat.H265&&resolutionAndFps.resolution == VideoResolution.Resolution_3840x2160 && resolutionAndFps.fps == VideoFps.FrameRate_60ps) {
                        modeName = CameraMediaModeType.RECORDING_NO_PIV;
                    } else if (pivMode == PIVMode.Manual) {
                        modeName = CameraMediaModeType.RECORDING;
                    } else if (pivMode == PIVMode.Auto){
                        // Auto PIV maps the 5, 10, 30 and 60 second intervals to their
                        // RECORDING_PIV types. Any other interval value gives UNKNOWN.
                        switch (videoSnapshotTimelapseInterval) {
                            case SECOND_5:
                                modeName = CameraMediaModeType.RECORDING_PIV_5;
                                break;
                            case SECOND_10:
                                modeName = CameraMediaModeType.RECORDING_PIV_10;
                                break;
                            case SECOND_30:
                                modeName = CameraMediaModeType.RECORDING_PIV_30;
                                break;
                            case SECOND_60:
                                modeName = CameraMediaModeType.RECORDING_PIV_60;
                                break;
                            default:
                                modeName = CameraMediaModeType.UNKNOWN;
                                break;
                        }
                    }else {
                        // Reached when pivMode is neither Manual nor Auto, for example before
                        // setPivMode has been called.
                        modeName = CameraMediaModeType.UNKNOWN;
                    }
                } else {
                    modeName = CameraMediaModeType.RECORD;

                }
                break;
            default:
                // Media modes without a branch here give UNKNOWN.
                modeName = CameraMediaModeType.UNKNOWN;
                break;
        }
        return modeName;
    }

    /**
     * 返回相机相册模式中media状态
     *
     * @param mediaStatus 相机media状态
     * @return 当前模式下的状态
     */
    @Override
    public CameraMediaStatusType updateMediaStatus(MediaStatus mediaStatus) {
        CameraMediaStatusType mediaStatusType;
        IxtetoLog.i(TAG, "updateMediaStatus    " + applicationState.getMediaMode() + "-" + applicationState.getWorkState() + "-" + applicationState.getMediaStatus() + "--" + photoAmountPara);

        // The heartbeat check comes first. While it is lost, no status is mapped, and
        // TIME_LAPSE_START or TIME_LAPSE_STOP leave isTimelapse untouched.
        if (!isCameraHeartBeatNormal()) {
            mediaStatusType = CameraMediaStatusType.UNKNOWN;
        } else {
            // Branches on the mediaStatus argument. The media status held in applicationState is
            // only logged.
            switch (mediaStatus) {
                case SINGLE_START:
                    // In VIDEO mode every photo start event becomes PHOTO_START_RECORDING,
                    // whatever photoAmountPara holds.
                    if (applicationState.getMediaMode() == MediaMode.VIDEO) {
                        mediaStatusType = CameraMediaStatusType.PHOTO_START_RECORDING;
                    } else {
                        mediaStatusType = CameraMediaStatusType.SINGLE_START;
                    }
                    break;

                case BURST_START:
                    if (applicationState.getMediaMode() == MediaMode.VIDEO) {
                        mediaStatusType = CameraMediaStatusType.PHOTO_START_RECORDING;
                    } else {
                        // Uses the same burst counts as updateCameraState. For example, 10 gives
                        // BURST_START_10.
                        switch (photoAmountPara) {
                            case 3:
                                mediaStatusType = CameraMediaStatusType.BURST_START_3;
                                break;

                            case 5:
                                mediaStatusType = CameraMediaStatusType.BURST_START_5;
                                break;

                            case 7:
                                mediaStatusType = CameraMediaStatusType.BURST_START_7;
                                break;

                            case 10:
                                mediaStatusType = CameraMediaStatusType.BURST_START_10;
                                break;

                            case 14:
                                mediaStatusType = CameraMediaStatusType.BURST_START_14;
                                break;

                            default:
                                mediaStatusType = CameraMediaStatusType.UNKNOWN;
                                break;
                        }
                    }
                    break;

                case AUTO_EXPOSURE_BURST_START:
                    if (applicationState.getMediaMode() == MediaMode.VIDEO) {
                        mediaStatusType = CameraMediaStatusType.PHOTO_START_RECORDING;
                    } else {
                        // AEB start supports counts 3 and 5 only. Any other count gives UNKNOWN.
                        switch (photoAmountPara) {
                            case 3:
                                mediaStatusType = CameraMediaStatusType.AEB_START_3;
                                break;

                            case 5:
                                mediaStatusType = CameraMediaStatusType.AEB_START_5;
                                break;

                            default:
                                mediaStatusType = CameraMediaStatusType.UNKNOWN;
                                break;
                        }
                    }

                    break;

                // Stop events for burst and AEB map directly and do not depend on the count or the
                // mode.
                case BURST_STOP:
                    mediaStatusType = CameraMediaStatusType.BURST_STOP;
                    break;

                case AUTO_EXPOSURE_BURST_STOP:
                    mediaStatusType = CameraMediaStatusType.AEB_STOP;
                    break;

                // Taken-done and save share one mapping chosen by mode. BURST and AEB fall to the
                // default and report PHOTO_SAVE_OK.
                case PHOTO_TAKEN_DONE:
                case PHOTO_SAVE:
                    switch (applicationState.getMediaMode()) {
                        case SINGLE:
                            mediaStatusType = CameraMediaStatusType.SINGLE_STOP;
                            break;

                        case TIMELAPSE:
                            mediaStatusType = CameraMediaStatusType.TIME_LAPSE_PHOTO_OK;
                            break;

                        case VIDEO:
                            mediaStatusType = CameraMediaStatusType.PHOTO_STOP_RECORDING;
                            break;

                        default:
                            mediaStatusType = CameraMediaStatusType.PHOTO_SAVE_OK;
                            break;

                    }
                    break;

                case TIME_LAPSE_START:
                    mediaStatusType = CameraMediaStatusType.TIME_LAPSE_START;
                    // Marks timelapse as running so getIsTimelapse returns true until a stop, a
                    // lost heartbeat or a setter clears it.
                    isTimelapse = true;
                    break;

                case TIME_LAPSE_STOP:
                    // The flag is cleared before the count is mapped, so the timelapse ends even
                    // when the count gives UNKNOWN.
                    isTimelapse = false;
                    switch (photoAmountPara) {
                        case 2:
                            mediaStatusType = CameraMediaStatusType.TIME_LAPSE_STOP_2;
                            break;

                        case 5:
                            mediaStatusType = CameraMediaStatusType.TIME_LAPSE_STOP_5;
                            break;

                        case 7:
                            mediaStatusType = CameraMediaStatusType.TIME_LAPSE_STOP_7;
                            break;

                        case 10:
                            mediaStatusType = CameraMediaStatusType.TIME_LAPSE_STOP_10;
                            break;

                        case 20:
                            mediaStatusType = CameraMediaStatusType.TIME_LAPSE_STOP_20;
                            break;

                        case 30:
                            mediaStatusType = CameraMediaStatusType.TIME_LAPSE_STOP_30;
                            break;

                        case 60:
                            mediaStatusType = CameraMediaStatusType.TIME_LAPSE_STOP_60;
                            break;

                        default:
                            mediaStatusType = CameraMediaStatusType.UNKNOWN;
                            break;
                    }
                    break;

                case RECORD_START:
                    // Same precedence as in updateCameraState: H265 4K60 means no PIV, then
                    // Manual, then Auto with its interval, otherwise UNKNOWN.
                    if (applicationState.getEncodingFormat() == VideoEncodeFormat.H265
                            &&resolutionAndFps.resolution == VideoResolution.Resolution_3840x2160
                            && resolutionAndFps.fps == VideoFps.FrameRate_60ps) {
                        mediaStatusType = CameraMediaStatusType.RECORD_START_PIV_NO;
                    } else if (pivMode == PIVMode.Manual) {
                        mediaStatusType = CameraMediaStatusType.RECORD_START;
                    } else if (pivMode == PIVMode.Auto){
                        switch (videoSnapshotTimelapseInterval) {
                            case SECOND_5:
                                mediaStatusType = CameraMediaStatusType.RECORD_START_PIV_5;
                                break;
                            case SECOND_10:
                                mediaStatusType = CameraMediaStatusType.RECORD_START_PIV_10;
                                break;
                            case SECOND_30:
                                mediaStatusType = CameraMediaStatusType.RECORD_START_PIV_30;
                                break;
                            case SECOND_60:
                                mediaStatusType = CameraMediaStatusType.RECORD_START_PIV_60;
                                break;
                            default:
                                mediaStatusType = CameraMediaStatusType.UNKNOWN;
                                break;

                        }
                    } else {
                        mediaStatusType = CameraMediaStatusType.UNKNOWN;
                    }
                    break;

                case RECORD_STOP:
                case RECORD_FAILED_SDCARD_REMOVED:
                    // CARD_READY, CARD_FULL, LOW_SPEED_CARD and UNKNOWN count as a normal card,
                    // and every other state counts as abnormal. For example, a stop with NO_CARD
                    // after the card is removed gives RECORD_STOP_CARD_ABNORMAL.
                    switch (applicationState.getSDCardState()) {
                        case CARD_READY:
                        case CARD_FULL:
                        case LOW_SPEED_CARD:
                        case UNKNOWN:
                            mediaStatusType = CameraMediaStatusType.RECORD_STOP_CARD_NORMAL;
                            break;

                        default:
                            mediaStatusType = CameraMediaStatusType.RECORD_STOP_CARD_ABNORMAL;
                            break;
                    }
                    break;

                case RECORD_BUFFER_FULL:
                    // A full buffer uses the same card grouping to choose between its normal and
                    // abnormal stop types.
                    switch (applicationState.getSDCardState()) {
                        case CARD_READY:
                        case CARD_FULL:
                        case LOW_SPEED_CARD:
                        case UNKNOWN:
                            mediaStatusType = CameraMediaStatusType.RECORD_STOP_BUFFER_CARD_NORMAL;
                            break;

                        default:
                            mediaStatusType = CameraMediaStatusType.RECORD_STOP_BUFFER_CARD_ABNORMAL;
                            break;
                    }
                    break;

                case RECORD_FAILED_WRITE_ERROR:
                    // A write error also uses the same grouping. CARD_ERROR, for example, gives
                    // RECORD_STOP_ERROR_CARD_ABNORMAL.
                    switch (applicationState.getSDCardState()) {
                        case CARD_READY:
                        case CARD_FULL:
                        case LOW_SPEED_CARD:
                        case UNKNOWN:
                            mediaStatusType = CameraMediaStatusType.RECORD_STOP_ERROR_CARD_NORMAL;
                            break;

                        default:
                            mediaStatusType = CameraMediaStatusType.RECORD_STOP_ERROR_CARD_ABNORMAL;
                            break;
                    }
                    break;

                case RECOVER_START:
                    mediaStatusType = CameraMediaStatusType.CAMERA_RECOVER_START;
                    break;

                // Failed and completed recovery both report CAMERA_RECOVER_FINISH, so the caller
                // cannot tell them apart from this value.
                case RECOVER_FAILED:
                case RECOVER_COMPLETE:
                    mediaStatusType = CameraMediaStatusType.CAMERA_RECOVER_FINISH;
                    break;

                // Any status without a case, including those only logged above, gives UNKNOWN.
                default:
                    mediaStatusType = CameraMediaStatusType.UNKNOWN;
                    break;
            }
        }

        return mediaStatusType;
    }

    /**
     * 返回SD卡状态和状态类别
     */
    @Override
    public SDCardShowState updateSDCardState() {
        SDCardShowState showState;
        // A ready card and a low-speed card are both treated as usable, and the work state then
        // picks recording, capture or idle display. CARD_FULL shows the same way in every work
        // state.
        switch (applicationState.getSDCardState()) {
            case CARD_READY:
            case LOW_SPEED_CARD:
                switch (applicationState.getWorkState()) {
                    case RECORD:
                    case RECORD_PHOTO_TAKING:
                        showState = SDCardShowState.CARD_OK_SHOW_RECORDING;
                        break;

                    case CAPTURE:
                        // Capture in TIMELAPSE mode shows the timelapse state, and capture in any
                        // other mode shows the capture state.
                        if(applicationState.getMediaMode()!=MediaMode.TIMELAPSE){
                            showState = SDCardShowState.CARD_OK_SHOW_CAPTURE;
                        }else {
                            showState = SDCardShowState.CARD_OK_SHOW_TIMELAPSE;
                        }
                        break;

                    default:
                        showState = SDCardShowState.CARD_OK_SHOW;
                        break;
                }
                break;

            case CARD_FULL:
                showState = SDCardShowState.CARD_FULL_OK_SHOW;
                break;

            case NO_CARD:
                showState = SDCardShowState.CARD_NO_SHOW;
                break;

            case CARD_ERROR:
                showState = SDCardShowState.CARD_ERROR_SHOW;
                break;

            case CARD_NOT_SUPPORT:
                showState = SDCardShowState.CARD_NOT_SUPPORT_SHOW;
                break;

            case UNKNOWN_FILE_SYSTEM_FAT:
                showState = SDCardShowState.CARD_UNKNOWN_FILE_SYSTEM_FAT_SHOW;
                break;
            case CARD_PROTECT:
                showState = SDCardShowState.CARD_PROTECT_SHOW;
                break;
            // SDCardState.UNKNOWN and any state without a case give SDCardShowState.UNKNOWN.
            default:
                showState = SDCardShowState.UNKNOWN;
                break;
        }

        return showState;
    }


    /**
     * 判断录制剩余时间是否可显示，相机竞标SD卡不显示剩余可录制时间
     */
    @Override
    public boolean isRecordLeftTimeShow() {
        // Only a low-speed card hides the remaining recording time. Every other state shows it,
        // including NO_CARD.
        if (applicationState.getSDCardState() != SDCardState.LOW_SPEED_CARD) {
            return true;
        }

        return false;
    }

    /**
     * 返回遥控器自定义按键的标识
     *
     * @param rcControlBtnEvent 遥控器遥感的自定义事件
     * @return 返回自定义按键标识
     */
    @Override
    public RemoterControllerButtonInfo updateRemoterControllerButtonInfo(
            RemoteControllerNavigateButtonEvent rcControlBtnEvent) {
        RemoterControllerButtonInfo holdInfo;
        // Only photo and video trigger events and CUSTOM_BUTTON_SHORT_A can produce anything other
        // than UNKNOWN.
        switch (rcControlBtnEvent) {
            case TAKEN_PHOTO:
            case TAKEN_PHOTO_WITH_FOCUS:
            case START_VIDEO:
            case START_VIDEO_WITH_FOCUS:
                // For trigger events only a problem card gives a toast type. Usable states such as
                // CARD_READY and LOW_SPEED_CARD reach the default and give UNKNOWN.
                switch (applicationState.getSDCardState()) {
                    case CARD_FULL:
                        holdInfo = RemoterControllerButtonInfo.CARD_FULL_TOAST;
                        break;

                    case NO_CARD:
                        holdInfo = RemoterControllerButtonInfo.CARD_NO_TOAST;
                        break;

                    case CARD_ERROR:
                        holdInfo = RemoterControllerButtonInfo.CARD_ERROR_TOAST;
                        break;

                    case CARD_NOT_SUPPORT:
                        holdInfo = RemoterControllerButtonInfo.CARD_NOT_SUPPORT_TOAST;
                        break;

                    case UNKNOWN_FILE_SYSTEM_FAT:
                        holdInfo = RemoterControllerButtonInfo.CARD_UNKNOWN_SYSTEM_TOAST;
                        break;

                    case CARD_PROTECT:
                        holdInfo = RemoterControllerButtonInfo.CARD_PROTECTED_TOAST;
                        break;

                    default:
                        holdInfo = RemoterControllerButtonInfo.UNKNOWN;
                        break;
                }
                break;

            // The wheel slides, the wheel click and the custom button click all give UNKNOWN
            // regardless of camera or card state.
            case CUSTOM_WHEEL_LEFT_SLIDE:
                holdInfo = RemoterControllerButtonInfo.UNKNOWN;
                break;

            case CUSTOM_WHEEL_RIGHT_SLIDE:
                holdInfo = RemoterControllerButtonInfo.UNKNOWN;
                break;

            case CUSTOM_WHEEL_CLICK:
                holdInfo = RemoterControllerButtonInfo.UNKNOWN;
                break;

            case CUSTOM_BUTTON_CLICK:
                holdInfo = RemoterControllerButtonInfo.UNKNOWN;
                break;

            case CUSTOM_BUTTON_SHORT_A:
                // ALBUM_PLAY_BACK needs three things at once: a normal heartbeat, the IDLE work
                // state, and a card that is ready, full or low-speed. For example, pressing while
                // recording, or with CARD_ERROR while idle, gives UNKNOWN.
                if (isCameraHeartBeatNormal) {
                    if (applicationState.getWorkState() == WorkState.IDLE) {
                        if (applicationState.getSDCardState() == SDCardState.CARD_READY
                                || applicationState.getSDCardState() == SDCardState.CARD_FULL
                                || applicationState.getSDCardState() == SDCardState.LOW_SPEED_CARD) {
                            holdInfo = RemoterControllerButtonInfo.ALBUM_PLAY_BACK;
                        } else {
                            holdInfo = RemoterControllerButtonInfo.UNKNOWN;
                        }
                    } else {
                        holdInfo = RemoterControllerButtonInfo.UNKNOWN;
                    }
                } else {
                    holdInfo = RemoterControllerButtonInfo.UNKNOWN;
                }
                break;

            // The explicit UNKNOWN event and any event without its own case both give UNKNOWN.
            case UNKNOWN:
            default:
                holdInfo = RemoterControllerButtonInfo.UNKNOWN;
                break;
        }
        return holdInfo;
    }
}
