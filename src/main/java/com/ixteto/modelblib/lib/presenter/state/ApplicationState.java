/*
 * Declares the app-wide state store as getter and setter pairs for the connected product, camera
 * settings, media and work state, battery, mission, map and telemetry text. The implementation
 * keeps each value in a field, but some setters also derive or reset other values. Callers should
 * go through these methods rather than keep their own copies.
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
import com.ixteto.modelblib.lib.domain.model.dsp.RCMatchingState;
import com.ixteto.modelblib.lib.domain.model.modelchoice.bean.ModuleType;
import com.ixteto.modelblib.lib.domain.model.setting.bean.BatteryInfoCache;
import com.ixteto.modelblib.lib.presenter.newMission.state.MissionStateImpl;
import com.ixteto.modelblib.lib.presenter.setting.AircraftSettingState;

public interface ApplicationState {

    IxtetoProductType getProductType();

    /**
     * Returns whether the stored type changed. In ApplicationStateImpl, passing UNKNOWN also
     * resets the per-aircraft caches, even when false is returned because the type was already
     * UNKNOWN.
     */
    boolean setProductType(IxtetoProductType type);

    CameraProduct getCameraProductType();

    /**
     * Returns true only when the given camera product differs from the stored one.
     */
    boolean setCameraProductType(CameraProduct cameraProduct);

    AircraftSettingState getAircraftSettingState();

    void setAircraftSettingState(AircraftSettingState aircraftSettingSate);

    FlyMode getFlyMode();

    void setFlyMode(FlyMode flyMode);

    SDCardState getSDCardState();

    void setSDCardState(SDCardState sdCardState);

    MediaMode getMediaMode();

    void setMediaMode(MediaMode mediaMode);

    WorkState getWorkState();

    void setWorkState(WorkState workState);

    MediaStatus getMediaStatus();

    void setMediaStatus(MediaStatus mediaStatus);

    /**
     * The most recent media mode other than VIDEO. setMediaMode keeps it up to date; there is no
     * setter of its own.
     */
    MediaMode getPrePhotoMode();

    void setImagePath(String imagePath);

    String getImagePath();

    void setDigitalZoomScale(int scale);

    int getDigitalZoomScale();

    AutoExposureLockState getAutoExposureLockState();

    void setAutoExposureLockState(AutoExposureLockState aeLockState);

    ExposureMode getExposureMode();

    void setExposureMode(ExposureMode exposureMode);

    VideoResolutionAndFps getVideoResolutionAndFps();

    void setVideoResolutionAndFps(VideoResolutionAndFps videoResolutionAndFps);

    /**
     * A two-element range that defaults to {0, 90} in the implementation. The same array is handed
     * out and stored without copying.
     */
    int[] getGimbalAngleRange();

    void setGimbalAngleRange(int[] range);

    void setEncodingFormat(VideoEncodeFormat videoEncodeFormat);

    VideoEncodeFormat getEncodingFormat();

    void setVisualSettingInfo(VisualSettingInfoData visualSettingInfo);

    VisualSettingInfoData getVisualSettingInfo();

    void setModuleType(ModuleType type);

    ModuleType getModuleType();

    /**
     * Has no setter, because the value comes from the current camera product on every call.
     */
    BaseCameraAndGimbalHardware getCameraAndGimbalHardware();

    double getLocalCoordinateAltitude();

    void setLocalCoordinateAltitude(double altitude);

    BatteryWarning getBatteryWarning();

    void setBatteryWarning(BatteryWarning batteryWarning);

    /**
     * Has no setter. The implementation resets the same instance in place when the product type
     * becomes UNKNOWN, so references held by callers stay valid.
     */
    BatteryInfoCache getBatteryInfoCache();

    int getReTryTimes();

    /**
     * Not a plain setter. In the implementation, 1 adds one to the count, 0 clears it, and any
     * other value is ignored.
     */
    void setReTryTimes(int reTryTimes);

    PhotoAspectRatio getPhotoAspectRatio();

    void setPhotoAspectRatio(PhotoAspectRatio ratio);

    void setTrackingMode(boolean isTracking);

    boolean isTrackingMode();

    void setProductSn(String productSn);

    String getProductSn();

    void setDischargeCount(int dischargeCount);

    int getDischargeCount();

    /**
     * The new state is stored, and a notification is sent, only when RCMatchingState.isDataChanged
     * reports a difference from the current state.
     */
    void setRCMatchingState(RCMatchingState state);

    RCMatchingState getRCMatchingState();

    void setAppAction(AppAction appAction);

    AppAction getAppAction();

    void setBindStatus(int status);

    /**
     * Returns -1 until the first setBindStatus call.
     */
    int getBindStatus();

    void setMissionType(MissionType missionType);

    MissionType getMissionType();

    MissionStateImpl getMissionState();

    void setMissionState(MissionStateImpl missionState);

    PhotoFormat getPhotoFormat();
    void setPhotoFormat(PhotoFormat photoFormat);

    void setMapModel(int mapModel);

    int getMapModel();

    void setLowBatteryPercent(float lowBattery);

    float getLowBatteryPercent();

    void setBatteryRemainingPercent(int remainingPercent);

    int getBatteryRemainingPercent();

    void setCompassStatus(String status);

    String getCompassStatus();

    void setSdCardCapacity(String sdCardCapacity);

    String getSdCardCapacity();

    void setImageTransmission(String signal);

    String getImageTransmission();

    void setIMUStatus(String status);

    String getIMUStatus();

    void setGpsSignalStrength(String strength);

    String getGpsSignalStrength();

    float getMaxFlyHeight();

    void setMaxFlyHeight(float maxFlyHeight);
}
