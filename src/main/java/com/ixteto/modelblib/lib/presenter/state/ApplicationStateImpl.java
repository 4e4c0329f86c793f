/*
 * Holds the app-wide mutable snapshot of product, camera, battery, mission and telemetry values as
 * fields behind the ApplicationState methods. Most setters only store their argument, but a few
 * derive other state. setProductType wipes per-aircraft caches when it gets UNKNOWN, setMediaMode
 * remembers the last non-video mode, and setMediaStatus derives workState. setRCMatchingState
 * stores the new state and broadcasts a notification only on a change. While cameraProduct is
 * UNKNOWN, the zoom, exposure-lock, exposure and video-resolution getters return placeholders.
 * Only productType, cameraProduct and reTryTimes are volatile, and only the retry accessors are
 * synchronized.
 */
package com.ixteto.modelblib.lib.presenter.state;

import com.ixteto.common.battery.BatteryWarning;
import com.ixteto.common.camera.CameraProduct;
import com.ixteto.common.camera.base.MediaMode;
import com.ixteto.common.camera.base.MediaStatus;
import com.ixteto.common.camera.base.PhotoFormat;
import com.ixteto.common.camera.base.SDCardState;
import com.ixteto.common.camera.base.WorkState;
import com.ixteto.common.camera.media.AutoExposureLockState;
import com.ixteto.common.camera.media.ExposureMode;
import com.ixteto.common.camera.media.PhotoAspectRatio;
import com.ixteto.common.camera.media.VideoEncodeFormat;
import com.ixteto.common.camera.media.VideoResolutionAndFps;
import com.ixteto.common.dsp.AppAction;
import com.ixteto.common.flycontroller.FlyMode;
import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MissionType;
import com.ixteto.modelblib.lib.domain.model.aircraft.data.bean.VisualSettingInfoData;
import com.ixteto.modelblib.lib.domain.model.device.camera.BaseCameraAndGimbalHardware;
import com.ixteto.modelblib.lib.domain.model.device.camera.CameraAndGimbalHardwareFactory;
import com.ixteto.modelblib.lib.domain.model.dsp.RCMatchingState;
import com.ixteto.modelblib.lib.domain.model.modelchoice.bean.ModuleType;
import com.ixteto.modelblib.lib.domain.model.setting.bean.BatteryInfoCache;
import com.ixteto.modelblib.lib.presenter.base.NotificationType;
import com.ixteto.modelblib.lib.presenter.base.PresenterManager;
import com.ixteto.modelblib.lib.presenter.newMission.state.MissionStateImpl;
import com.ixteto.modelblib.lib.presenter.setting.AircraftSettingState;

/**
 * 应用程序全局状态管理实现，该类封装了一些列方法来保存、修改应用程序的全局参数变量
 */
public class ApplicationStateImpl implements ApplicationState {


    /**
     * Volatile, so a type written on one thread is seen by readers on other threads. It starts as
     * UNKNOWN, the same value that triggers the cache reset in setProductType.
     */
    private volatile IxtetoProductType productType = IxtetoProductType.UNKNOWN;
    /**
     * Also volatile. While it is UNKNOWN, several camera getters hide their stored values and
     * return 0, UNKNOWN or null instead.
     */
    private volatile CameraProduct cameraProduct = CameraProduct.UNKNOWN;
    /**
     * Set to null whenever setProductType receives UNKNOWN, so callers of the getter must handle
     * null after that reset.
     */
    private AircraftSettingState aircraftSettingState;
    //相机数码变焦倍数
    private int mDigitalZoomScale;
    private FlyMode flyMode = FlyMode.UNKNOWN;
    private SDCardState sdCardState = SDCardState.UNKNOWN;
    private MediaMode mediaMode = MediaMode.UNKNOWN;
    private WorkState workState = WorkState.UNKNOWN;
    private MediaStatus mediaStatus = MediaStatus.UNKNOWN;
    /**
     * Holds the last media mode that was not VIDEO. setMediaMode updates it so that
     * getPrePhotoMode still reports that mode while VIDEO is active.
     */
    private MediaMode prePhotoMode = MediaMode.UNKNOWN;
    private VideoEncodeFormat videoEncodeFormat = VideoEncodeFormat.H264;

    private String imagePath;

    private VisualSettingInfoData visualSettingInfo = new VisualSettingInfoData();
    private AutoExposureLockState autoExposureLockState = AutoExposureLockState.UNKNOWN;
    private ExposureMode exposureMode = ExposureMode.UNKNOWN;
    /**
     * Has no default, so it is null until set. The getter also returns null while cameraProduct is
     * UNKNOWN.
     */
    private VideoResolutionAndFps     videoResolutionAndFps;
    private ModuleType moduleType = ModuleType.UNKNOW;
    private BatteryWarning batteryWarning = BatteryWarning.UNKNOWN;

    private double localCoordinateAltitude;
    private BatteryInfoCache batteryInfoCache = new BatteryInfoCache();
    /**
     * Defaults to {0, 90}. The setter stores the caller's array and the getter returns this same
     * array, so writing into either one changes the stored range.
     */
    private int[] gimbalAngleRange = {0, 90};
    //重试次数
    private volatile int reTryTimes;
    private PhotoAspectRatio photoaspectratio;

    private boolean isTrackingMode;

    private String productSn;

    private int dischargeCount;

    private RCMatchingState matchingState = new RCMatchingState();

    private AppAction appAction = AppAction.UNKNOWN;

    /**
     * Stays -1 until the first setBindStatus call.
     */
    private int bindStatus = -1;

    private String timeCount = "";

    private MissionType missionType = MissionType.UNKNOWN;
    private MissionStateImpl mMissionState;
    private PhotoFormat photoFormat = PhotoFormat.UNKNOWN;
    private int mapModel = 2;
    private float lowBatteryPercent;
    private int batteryRemainingPercent;
    private String compassStatus;
    private String sdCardCapacity;
    private String imageTransmissionSignal;
    private String imuStatus;
    private String gpsSignalStrength;
    private float maxFlyHeight;

    /**
     * 获取飞机类型
     */
    @Override
    public IxtetoProductType getProductType() {
        return  productType;
    }

    /**
     * 设置飞机类型，类型为UNKNOWN时重置相关缓存状态
     *
     * @return 类型是否发生变化
     */
    @Override
    public boolean setProductType(IxtetoProductType type) {
        // A null type throws NullPointerException here. The reset runs on every UNKNOWN call,
        // before the change check. Example: stored type X, then UNKNOWN clears the caches and
        // returns true; calling UNKNOWN again clears them again and returns false.
        if (type.equals(IxtetoProductType.UNKNOWN)) {
            aircraftSettingState = null;
            visualSettingInfo = new VisualSettingInfoData();
            matchingState = new RCMatchingState();
            batteryWarning = BatteryWarning.UNKNOWN;
            localCoordinateAltitude=0;
            // The cache is reset in place rather than replaced, so objects already obtained from
            // getBatteryInfoCache see the cleared values. cameraProduct is not touched by this
            // reset.
            batteryInfoCache.reset();
        }
        // A change is reported only when the new type differs from the stored one; the caches
        // above are reset either way.
        if (productType.equals(type)) {
            return false;
        }
        productType = type;
        return true;
    }

    @Override
    public CameraProduct getCameraProductType() {
        return cameraProduct;
    }

    @Override
    public boolean setCameraProductType(CameraProduct cameraProduct) {
        // Compared by equals on the stored value, so setting the same product again returns false
        // and changes nothing.
        if (this.cameraProduct.equals(cameraProduct)) {
            return false;
        }
        this.cameraProduct = cameraProduct;
        return true;
    }

    @Override
    public AircraftSettingState getAircraftSettingState() {
        return aircraftSettingState;
    }

    @Override
    public void setAircraftSettingState(AircraftSettingState aircraftSettingState) {
        this.aircraftSettingState = aircraftSettingState;
    }

    @Override
    public FlyMode getFlyMode() {
        return flyMode;
    }

    @Override
    public void setFlyMode(FlyMode flyMode) {
        this.flyMode = flyMode;
    }

    @Override
    public SDCardState getSDCardState() {
        return sdCardState;
    }

    @Override
    public void setSDCardState(SDCardState sdCardState) {
        this.sdCardState = sdCardState;
    }

    @Override
    public MediaMode getMediaMode() {
        return mediaMode;
    }

    @Override
    public void setMediaMode(MediaMode mediaMode) {
        this.mediaMode = mediaMode;
        // Example: setting SINGLE and then VIDEO leaves mediaMode as VIDEO and prePhotoMode as
        // SINGLE.
        if (mediaMode != MediaMode.VIDEO) {
            this.prePhotoMode = mediaMode;
        }
    }

    @Override
    public WorkState getWorkState() {
        return workState;
    }

    @Override
    public void setWorkState(WorkState workState) {
        this.workState = workState;
    }

    @Override
    public MediaStatus getMediaStatus() {
        return mediaStatus;
    }

    /**
     * 更新媒体状态，并据此推导相机工作状态
     */
    @Override
    public void setMediaStatus(MediaStatus mediaStatus) {
        this.mediaStatus = mediaStatus;

        // mediaStatus must not be null, since a switch on a null enum throws NullPointerException.
        // The derived workState depends on the mediaMode already stored, so setMediaMode has to be
        // called before the matching status arrives.
        switch (mediaStatus) {
            case RECORD_START:
                workState = WorkState.RECORD;
                break;
            case RECORD_STOP:
            case RECORD_BUFFER_FULL:
            case RECORD_FAILED_WRITE_ERROR:
            case RECORD_FAILED_SDCARD_REMOVED:
                workState = WorkState.IDLE;
                break;
            // The result depends on the current mode. In SINGLE mode the state becomes CAPTURE, in
            // VIDEO mode it becomes RECORD, and in any other mode workState is left as it was.
            case SINGLE_START:
                if (mediaMode == MediaMode.SINGLE) {
                    workState = WorkState.CAPTURE;
                } else if (mediaMode == MediaMode.VIDEO) {
                    workState = WorkState.RECORD;
                }
                break;
            case AUTO_EXPOSURE_BURST_START:
            case BURST_START:
            case TIME_LAPSE_START:
                workState = WorkState.CAPTURE;
                break;
            case AUTO_EXPOSURE_BURST_STOP:
            case BURST_STOP:
            case TIME_LAPSE_STOP:
                workState = WorkState.IDLE;
                break;
            // Only in SINGLE mode does this return to IDLE. Burst and time-lapse captures leave
            // CAPTURE only on their STOP statuses above.
            case PHOTO_TAKEN_DONE:
                if (mediaMode == MediaMode.SINGLE) {
                    workState = WorkState.IDLE;
                }
                break;
            // Any other status only updates mediaStatus and leaves workState unchanged.
            default:
                break;
        }
    }

    @Override
    public MediaMode getPrePhotoMode() {
        return prePhotoMode;
    }

    @Override
    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    @Override
    public String getImagePath() {
        return imagePath;
    }

    @Override
    public void setDigitalZoomScale(int scale) {
        this.mDigitalZoomScale = scale;
    }

    @Override
    public int getDigitalZoomScale() {
        // The stored scale is kept while the camera is unknown. Example: after
        // setDigitalZoomScale(4), this returns 0 until cameraProduct leaves UNKNOWN, and then it
        // returns 4.
        if (cameraProduct == CameraProduct.UNKNOWN) {
            return 0;
        }
        return mDigitalZoomScale;
    }

    @Override
    public AutoExposureLockState getAutoExposureLockState() {
        if (cameraProduct == CameraProduct.UNKNOWN) {
            return AutoExposureLockState.UNKNOWN;
        }
        return autoExposureLockState;
    }

    @Override
    public void setAutoExposureLockState(AutoExposureLockState aeLockState) {
        autoExposureLockState = aeLockState;
    }

    @Override
    public ExposureMode getExposureMode() {
        if (cameraProduct == CameraProduct.UNKNOWN) {
            return ExposureMode.UNKNOWN;
        }
        return exposureMode;
    }

    @Override
    public void setExposureMode(ExposureMode exposureMode) {
        this.exposureMode = exposureMode;
    }

    @Override
    public VideoResolutionAndFps getVideoResolutionAndFps() {
        if (cameraProduct == CameraProduct.UNKNOWN) {
            return null;
        }
        return videoResolutionAndFps;
    }

    @Override
    public void setVideoResolutionAndFps(VideoResolutionAndFps videoResolutionAndFps) {
        this.videoResolutionAndFps = videoResolutionAndFps;
    }

    @Override
    public int[] getGimbalAngleRange() {
        return gimbalAngleRange;
    }

    @Override
    public void setGimbalAngleRange(int[] range) {
        // A null argument is ignored, so the previous range stays.
        if (range != null) {
            gimbalAngleRange = range;
        }
    }

    @Override
    public void setEncodingFormat(VideoEncodeFormat videoEncodeFormat) {
        this.videoEncodeFormat = videoEncodeFormat;
    }

    @Override
    public VideoEncodeFormat getEncodingFormat() {
        return videoEncodeFormat;
    }

    @Override
    public void setVisualSettingInfo(VisualSettingInfoData visualSettingInfo) {
        this.visualSettingInfo = visualSettingInfo;
    }

    @Override
    public VisualSettingInfoData getVisualSettingInfo() {
        return visualSettingInfo;
    }

    @Override
    public void setModuleType(ModuleType type) {
        this.moduleType = type;
    }

    @Override
    public ModuleType getModuleType() {
        return moduleType;
    }

    @Override
    public BaseCameraAndGimbalHardware getCameraAndGimbalHardware() {
        // Asks the factory on every call with the current cameraProduct, so the result follows
        // camera changes and nothing is cached here.
        return CameraAndGimbalHardwareFactory.getCameraAndGimbal(cameraProduct);
    }

    @Override
    public double getLocalCoordinateAltitude() {
        return localCoordinateAltitude;
    }

    @Override
    public void setLocalCoordinateAltitude(double altitude) {
        localCoordinateAltitude = altitude;
    }

    @Override
    public BatteryWarning getBatteryWarning() {
        return batteryWarning;
    }

    @Override
    public void setBatteryWarning(BatteryWarning batteryWarning) {
        this.batteryWarning = batteryWarning;
    }

    @Override
    public BatteryInfoCache getBatteryInfoCache() {
        // Returns the single cache instance, which setProductType(UNKNOWN) resets in place.
        return batteryInfoCache;
    }

    @Override
    public synchronized int getReTryTimes() {
        return reTryTimes;
    }

    /**
     * 传入1时重试次数加一，传入0时清零，其他值忽略
     */
    @Override
    public synchronized void setReTryTimes(int reTryTimes) {
        // Example: a count of 0 followed by 1, 1, 1 becomes 3. Passing 0 brings it back to 0, and
        // passing 5 leaves it unchanged.
        if (reTryTimes == 1) {
            this.reTryTimes++;
        } else if(reTryTimes == 0) {
            this.reTryTimes = 0;
        }
    }

    @Override
    public PhotoAspectRatio getPhotoAspectRatio() {
        return photoaspectratio;
    }

    @Override
    public void setPhotoAspectRatio(PhotoAspectRatio ratio) {
        photoaspectratio = ratio;
    }

    @Override
    public void setTrackingMode(boolean isTracking) {
        this.isTrackingMode = isTracking;
    }

    @Override
    public boolean isTrackingMode() {
        return isTrackingMode;
    }

    @Override
    public void setProductSn(String productSn) {
        this.productSn = productSn;
    }

    @Override
    public String getProductSn() {
        return productSn;
    }

    @Override
    public void setDischargeCount(int dischargeCount) {
        this.dischargeCount = dischargeCount;
    }

    @Override
    public int getDischargeCount() {
        return dischargeCount;
    }

    @Override
    public void setRCMatchingState(RCMatchingState state) {
        // The field is assigned before the notification is sent, so listeners that call
        // getRCMatchingState see the new state. If isDataChanged returns false, nothing is stored
        // and no notification goes out.
        if(matchingState.isDataChanged(state)){
            matchingState = state;
            PresenterManager.instance().notification(NotificationType.RC_MATCHING_STATE_CHANGED);
        }
    }

    @Override
    public RCMatchingState getRCMatchingState() {
        return matchingState;
    }

    @Override
    public void setAppAction(AppAction appAction) {
        this.appAction = appAction;
    }

    @Override
    public AppAction getAppAction() {
        return appAction;
    }

    @Override
    public void setBindStatus(int status) {
        bindStatus = status;
    }

    @Override
    public int getBindStatus() {
        return bindStatus;
    }

    @Override
    public void setMissionType(MissionType missionType) {
        this.missionType = missionType;
    }

    @Override
    public MissionType getMissionType() {
        return missionType;
    }

    @Override
    public MissionStateImpl getMissionState() {
        return mMissionState;
    }

    @Override
    public void setMissionState(MissionStateImpl missionState) {
        mMissionState = missionState;
    }

    @Override
    public PhotoFormat getPhotoFormat() {
        return photoFormat;
    }

    @Override
    public void setPhotoFormat(PhotoFormat photoFormat) {
        this.photoFormat = photoFormat;
    }
    @Override
    public void setMapModel(int mapModel) {
        this.mapModel = mapModel;
    }

    @Override
    public int getMapModel() {
        return this.mapModel;
    }

    @Override
    public void setLowBatteryPercent(float lowBattery) {
        this.lowBatteryPercent = lowBattery;
    }

    @Override
    public float getLowBatteryPercent() {
        return lowBatteryPercent;
    }

    @Override
    public void setBatteryRemainingPercent(int remainingPercent) {
        this.batteryRemainingPercent = remainingPercent;
    }

    @Override
    public int getBatteryRemainingPercent() {
        return batteryRemainingPercent;
    }

    @Override
    public void setCompassStatus(String status) {
        this.compassStatus = status;
    }

    @Override
    public String getCompassStatus() {
        return compassStatus;
    }

    @Override
    public void setSdCardCapacity(String sdCardCapacity) {
        this.sdCardCapacity = sdCardCapacity;
    }

    @Override
    public String getSdCardCapacity() {
        return sdCardCapacity;
    }

    @Override
    public void setImageTransmission(String signal) {
        this.imageTransmissionSignal = signal;
    }

    @Override
    public String getImageTransmission() {
        return imageTransmissionSignal;
    }

    @Override
    public void setIMUStatus(String status) {
        this.imuStatus = status;
    }

    @Override
    public String getIMUStatus() {
        return imuStatus;
    }

    @Override
    public void setGpsSignalStrength(String strength) {
        gpsSignalStrength = strength;
    }

    @Override
    public String getGpsSignalStrength() {
        return gpsSignalStrength;
    }

    @Override
    public float getMaxFlyHeight() {
        return maxFlyHeight;
    }

    @Override
    public void setMaxFlyHeight(float maxFlyHeight) {
        this.maxFlyHeight= maxFlyHeight;
    }

}
