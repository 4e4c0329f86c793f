/*
 * Declares the asynchronous settings calls of an XB008-generation camera on top of the base camera
 * calls. Setters take the new value and a callback that reports only success or failure. Getters
 * take a callback typed by what they deliver. Some deliver a single value such as an Integer,
 * others a whole settings group from CameraAllSettings. Histogram data and autofocus state are
 * registered as listeners instead of being asked for once, and neither registration has a
 * completion callback.
 */
package com.ixteto.camera.protocol.protocol20.interfaces.xb008;

import com.ixteto.bean.camera.CameraAllSettings;
import com.ixteto.camera.protocol.protocol20.interfaces.base.BaseCameraService;
import com.ixteto.common.CallbackWithNoParam;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.CallbackWithTwoParams;
import com.ixteto.common.camera.base.MediaMode;
import com.ixteto.common.camera.media.AntiFlicker;
import com.ixteto.common.camera.media.AutoExposureLockState;
import com.ixteto.common.camera.media.CameraAperture;
import com.ixteto.common.camera.media.CameraISO;
import com.ixteto.common.camera.media.ColorStyle;
import com.ixteto.common.camera.media.ExposureCompensation;
import com.ixteto.common.camera.media.ExposureMode;
import com.ixteto.common.camera.media.LensFocusMode;
import com.ixteto.common.camera.media.LensFocusStatus;
import com.ixteto.common.camera.media.PhotoAEBCount;
import com.ixteto.common.camera.media.PhotoBurstCount;
import com.ixteto.common.camera.media.PhotoStyle;
import com.ixteto.common.camera.media.PhotoStyleType;
import com.ixteto.common.camera.media.PhotoTimelapseInterval;
import com.ixteto.common.camera.media.ShutterSpeed;
import com.ixteto.common.camera.media.SpotMeteringArea;
import com.ixteto.common.camera.media.VideoEncoderConfiguration;
import com.ixteto.common.camera.media.VideoRotation;
import com.ixteto.common.camera.media.WhiteBalance;

import java.util.List;

/**
 * Protocol 2.0 calls of the XB008 camera generation: exposure, colour, focus, photo and video
 * settings. Results arrive through the callbacks.
 */
public interface CameraXb08Service extends BaseCameraService {

    /**
     * Only a read of the media mode is declared here; this interface has no matching setter.
     */
    void getCameraMode(CallbackWithOneParam<MediaMode> callback);

    void setExposureMode(ExposureMode mode, CallbackWithNoParam callback);

    void getExposureMode(CallbackWithOneParam<ExposureMode> callback);

    void setExposure(ExposureCompensation exposure, CallbackWithNoParam callback);

    void getExposure(CallbackWithOneParam<ExposureCompensation> callback);

    void setISO(CameraISO iso, CallbackWithNoParam callback);

    void getISO(CallbackWithOneParam<CameraISO> callback);

    void setShutter(ShutterSpeed shutterSpeed, CallbackWithNoParam callback);

    void getShutter(CallbackWithOneParam<ShutterSpeed> callback);

    void setIRIS(CameraAperture aperture, CallbackWithNoParam callback);

    void getIRIS(CallbackWithOneParam<CameraAperture> callback);

    void setAutoExposureLockState(AutoExposureLockState lockState, CallbackWithNoParam callback);

    void getAutoExposureLockState(CallbackWithOneParam<AutoExposureLockState> callback);

    /**
     * Delivers the AE lock as the CameraAllSettings.AELock group, whereas getAutoExposureLockState
     * delivers it as an AutoExposureLockState value.
     */
    void getCameraAutoExposureState(CallbackWithOneParam<CameraAllSettings.AELock> callback);

    /**
     * The point goes in as two ints, but getSpotMeteringArea hands it back as a SpotMeteringArea
     * object.
     */
    void setSpotMeteringArea(int x, int y, CallbackWithNoParam callback);

    void getSpotMeteringArea(CallbackWithOneParam<SpotMeteringArea> callback);

    void setWhiteBalance(WhiteBalance whiteBalance, CallbackWithNoParam callback);

    void getWhiteBalance(CallbackWithOneParam<WhiteBalance> callback);

    /**
     * Delivers the colour temperature alone as an Integer, apart from the WhiteBalance value that
     * getWhiteBalance delivers.
     */
    void getColorTemperature(CallbackWithOneParam<Integer> callback);

    void setColorStyle(ColorStyle colorStyle, CallbackWithNoParam callback);

    void getColorStyle(CallbackWithOneParam<ColorStyle> callback);

    /**
     * This overload picks a preset PhotoStyleType, and the next one sets contrast, saturation and
     * sharpness directly; getPhotoStyle reads either back as one PhotoStyle.
     */
    void setPhotoStyle(PhotoStyleType styleType, CallbackWithNoParam callback);

    void setPhotoStyle(int contrast, int saturation, int sharpness, CallbackWithNoParam callback);

    void getPhotoStyle(CallbackWithOneParam<PhotoStyle> callback);

    /**
     * No getter for 3D noise reduction is declared in this interface.
     */
    void set3DNoiseReductionEnable(boolean enable, CallbackWithNoParam callback);

    void setAntiFlicker(AntiFlicker antiFlicker, CallbackWithNoParam callback);

    void getAntiFlicker(CallbackWithOneParam<AntiFlicker> callback);

    void setDigitalZoomScale(int factor, CallbackWithNoParam callback);

    void getDigitalZoomScale(CallbackWithOneParam<Integer> callback);

    /**
     * Takes a receiver of histogram data as int arrays; with no completion callback, the call
     * itself reports neither success nor failure.
     */
    void setHistogramListener(CallbackWithOneParam<int[]> listener);

    void isHistogramStatusEnable(CallbackWithOneParam<Boolean> callback);

    void setFocusMode(LensFocusMode mode, CallbackWithNoParam callback);

    void getFocusMode(CallbackWithOneParam<LensFocusMode> callback);

    /**
     * The distance is written as an int and read back by getFocusDistance as an Integer.
     */
    void setManualFocusDistance(int objectDistance, CallbackWithNoParam callback);

    void getFocusDistance(CallbackWithOneParam<Integer> callback);

    void setPhotoAutoFocusMeter(int x, int y, CallbackWithNoParam callback);

    /**
     * Each update hands the listener two values together: the focus status and a list of spot
     * areas.
     */
    void setAutoFocusStateListener(CallbackWithTwoParams<LensFocusStatus, List<SpotMeteringArea>> listener);

    void startTakePhotoWithFocus(CallbackWithNoParam callback);

    void setPhotoBurstCount(PhotoBurstCount count, CallbackWithNoParam callback);

    void getPhotoBurstCount(CallbackWithOneParam<PhotoBurstCount> callback);

    void setPhotoAEBCount(PhotoAEBCount count, CallbackWithNoParam callback);

    void getPhotoAEBCount(CallbackWithOneParam<PhotoAEBCount> callback);

    void setPhotoTimelapseInterval(PhotoTimelapseInterval interval, CallbackWithNoParam callback);

    void getPhotoTimelapseInterval(CallbackWithOneParam<PhotoTimelapseInterval> callback);

    void setVideoSubtitleEnable(boolean enable, CallbackWithNoParam callback);

    void isSubtitleEnable(CallbackWithOneParam<Boolean> callback);

    void setVideoRotation(VideoRotation rotation, CallbackWithNoParam callback);

    /**
     * Writes take a media VideoEncoderConfiguration, while getVideoEncoderConfiguration delivers a
     * CameraAllSettings.VideoEncoderConfiguration; both pick the stream by streamId.
     */
    void setVideoEncoderConfiguration(int streamId, VideoEncoderConfiguration configuration, CallbackWithNoParam callback);

    void getVideoEncoderConfiguration(int streamId, CallbackWithOneParam<CameraAllSettings.VideoEncoderConfiguration> callback);

    /**
     * From here on the getters deliver whole CameraAllSettings groups rather than single values.
     */
    void getPhotoTakingSettings(CallbackWithOneParam<CameraAllSettings.PhotoTakingSettings> callback);

    void getRecordingSettings(CallbackWithOneParam<CameraAllSettings.RecordingSettings> callback);

    void getVideoSourceConfiguration(CallbackWithOneParam<CameraAllSettings.VideoSourceConfiguration> callback);

    void getVideoSourceConfigurationOptions(CallbackWithOneParam<CameraAllSettings.VideoSourceConfigurationOptions> callback);

    void getCameraFocus(CallbackWithOneParam<CameraAllSettings.Focus> callback);
}
