/*
 * Declares the full control surface of one camera model on top of IxtetoBaseCamera. Most settings
 * come as a getter that answers through a one-value callback and a setter whose no-argument
 * callback signals completion. The value types are shared with the Rx form returned by toRx().
 * Live data is pushed through listener setters for info, setting changes, histograms, autofocus
 * state and the flash memory card.
 */
package com.ixteto.sdk.camera;

import com.ixteto.common.CallbackWithNoParam;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.CallbackWithTwoParams;
import com.ixteto.common.camera.XT701.XT701ParameterRangeManager;
import com.ixteto.common.camera.base.MediaMode;
import com.ixteto.common.camera.base.PhotoFormat;
import com.ixteto.common.camera.base.SDCardState;
import com.ixteto.common.camera.base.SettingEvent;
import com.ixteto.common.camera.media.AntiFlicker;
import com.ixteto.common.camera.media.AutoExposureLockState;
import com.ixteto.common.camera.media.CameraAperture;
import com.ixteto.common.camera.media.CameraISO;
import com.ixteto.common.camera.media.ColorStyle;
import com.ixteto.common.camera.media.ExposureCompensation;
import com.ixteto.common.camera.media.ExposureMode;
import com.ixteto.common.camera.media.FlashCardStatus;
import com.ixteto.common.camera.media.LensFocusMode;
import com.ixteto.common.camera.media.LensFocusStatus;
import com.ixteto.common.camera.media.PhotoAEBCount;
import com.ixteto.common.camera.media.PhotoAspectRatio;
import com.ixteto.common.camera.media.PhotoBurstCount;
import com.ixteto.common.camera.media.PhotoStyle;
import com.ixteto.common.camera.media.PhotoStyleType;
import com.ixteto.common.camera.media.PhotoTimelapseInterval;
import com.ixteto.common.camera.media.SaveLocation;
import com.ixteto.common.camera.media.ShutterMode;
import com.ixteto.common.camera.media.ShutterSpeed;
import com.ixteto.common.camera.media.SkylinePositionData;
import com.ixteto.common.camera.media.SpotMeteringArea;
import com.ixteto.common.camera.media.VideoEncodeFormat;
import com.ixteto.common.camera.media.VideoEncoderConfiguration;
import com.ixteto.common.camera.media.VideoFormat;
import com.ixteto.common.camera.media.VideoResolutionAndFps;
import com.ixteto.common.camera.media.VideoRotation;
import com.ixteto.common.camera.media.VideoSnapshotTimelapseInterval;
import com.ixteto.common.camera.media.VideoStandard;
import com.ixteto.common.camera.media.VideoSum;
import com.ixteto.common.camera.media.WhiteBalance;
import com.ixteto.common.camera.xb015.PIVMode;
import com.ixteto.common.camera.xb015.XB015CameraInfo;
import com.ixteto.sdk.camera.rx.RxIxtetoXB015;

import java.util.List;

/**
 * The XB015 camera, the Model C's own camera. It answers the same calls as the XT701 and pushes
 * XB015CameraInfo; the ranges come from the same XT701ParameterRangeManager. Results arrive
 * through the callbacks.
 */
public interface IxtetoXB015 extends IxtetoBaseCamera {

    /**
     * A second photo trigger beside the inherited startTakePhoto, reporting only completion
     * through its callback.
     */
    void startTakePhotoWithFocus(CallbackWithNoParam callback);

    /**
     * Reports the mode it lands on as a MediaMode, the same type the inherited
     * switchToPreviousMediaMode reports.
     */
    void switchToPreviousPhotoMode(CallbackWithOneParam<MediaMode> callback);

    /**
     * Takes the point as a bare x and y pair, the same shape setSpotMeteringArea takes.
     */
    void setPhotoAutoFocusMeter(int x, int y, CallbackWithNoParam callback);

    /**
     * Reads the style as a PhotoStyle object, a different type from the PhotoStyleType preset that
     * the first setter takes.
     */
    void getPhotoStyle(CallbackWithOneParam<PhotoStyle> callback);

    void setPhotoStyle(PhotoStyleType style, CallbackWithNoParam callback);

    /**
     * Overload for a custom style: contrast, saturation and sharpness are passed as three separate
     * ints instead of a preset.
     */
    void setPhotoStyle(int contrast, int saturation, int sharpness, CallbackWithNoParam callback);

    /**
     * Resolution and frame rate travel as one VideoResolutionAndFps value, so the setter below
     * changes both in a single call.
     */
    void getVideoResolutionAndFrameRate(CallbackWithOneParam<VideoResolutionAndFps> callback);

    void setVideoResolutionAndFrameRate(VideoResolutionAndFps resolutionAndFps, CallbackWithNoParam callback);

    void getVideoFormat(CallbackWithOneParam<VideoFormat> callback);

    void setVideoFormat(VideoFormat format, CallbackWithNoParam callback);

    void setVideoStandard(VideoStandard standard, CallbackWithNoParam callback);

    void getVideoStandard(CallbackWithOneParam<VideoStandard> callback);

    void getVideoRotation(CallbackWithOneParam<VideoRotation> callback);

    void setVideoRotation(VideoRotation rotation, CallbackWithNoParam callback);

    void getLeftPhotoSum(CallbackWithOneParam<Integer> callback);

    /**
     * Answers with a whole VideoEncoderConfiguration, while getVideoEncodeFormat below answers
     * with only the encode format.
     */
    void getVideoEncoderConfiguration(CallbackWithOneParam<VideoEncoderConfiguration> callback);

    void getVideoEncodeFormat(CallbackWithOneParam<VideoEncodeFormat> callback);

    void setVideoEncodeFormat(VideoEncodeFormat encodeFormat, CallbackWithNoParam callback);

    void getExposureMode(CallbackWithOneParam<ExposureMode> callback);

    void setExposureMode(ExposureMode mode, CallbackWithNoParam callback);

    /**
     * Same AE lock pair as IxtetoR12 declares; the two interfaces share only IxtetoBaseCamera, so
     * callers cannot treat them as one type for it.
     */
    void getAutoExposureLockState(CallbackWithOneParam<AutoExposureLockState> callback);

    void setAutoExposureLockState(AutoExposureLockState state, CallbackWithNoParam callback);

    void getShutterMode(CallbackWithOneParam<ShutterMode> callback);

    void setShutterMode(ShutterMode mode, CallbackWithNoParam callback);

    /**
     * Read only: no setter in this interface takes a VideoSum.
     */
    void getVideoSum(CallbackWithOneParam<VideoSum> callback);

    void setShutter(ShutterSpeed shutterSpeed, CallbackWithNoParam callback);

    void getShutter(CallbackWithOneParam<ShutterSpeed> callback);

    void setISO(CameraISO iso, CallbackWithNoParam callback);

    void getISO(CallbackWithOneParam<CameraISO> callback);

    /**
     * Aperture is set and read as a CameraAperture under the IRIS names.
     */
    void setIRIS(CameraAperture aperture, CallbackWithNoParam callback);

    void getIRIS(CallbackWithOneParam<CameraAperture> callback);

    void setWhiteBalance(WhiteBalance whiteBalance, CallbackWithNoParam callback);

    void getWhiteBalance(CallbackWithOneParam<WhiteBalance> callback);

    void setExposure(ExposureCompensation exposure, CallbackWithNoParam callback);

    void getExposure(CallbackWithOneParam<ExposureCompensation> callback);

    void setColorStyle(ColorStyle colorStyle, CallbackWithNoParam callback);

    void getColorStyle(CallbackWithOneParam<ColorStyle> callback);

    void setAspectRatio(PhotoAspectRatio aspectRatio, CallbackWithNoParam callback);

    void getAspectRatio(CallbackWithOneParam<PhotoAspectRatio> callback);

    void setAntiFlicker(AntiFlicker antiFlicker, CallbackWithNoParam callback);

    void getAntiFlicker(CallbackWithOneParam<AntiFlicker> callback);

    void setPhotoFormat(PhotoFormat format, CallbackWithNoParam callback);

    void getPhotoFormat(CallbackWithOneParam<PhotoFormat> callback);

    void getMFAssistFocusEnable(CallbackWithOneParam<Boolean> callback);

    void setMFAssistFocusEnable(boolean enable, CallbackWithNoParam callback);

    /**
     * Write only here: this interface has no call that reads the 3D noise reduction state back.
     */
    void set3DNoiseReductionEnable(boolean enable, CallbackWithNoParam callback);

    /**
     * Set as a bare x and y pair but read back through getSpotMeteringArea as a SpotMeteringArea
     * object.
     */
    void setSpotMeteringArea(int x, int y, CallbackWithNoParam callback);

    void getSpotMeteringArea(CallbackWithOneParam<SpotMeteringArea> callback);

    /**
     * Each event carries the lens focus status together with a list of SpotMeteringArea values, so
     * several areas can arrive at once.
     */
    void setAutoFocusStateListener(CallbackWithTwoParams<LensFocusStatus, List<SpotMeteringArea>> listener);

    void getAFAssistFocusEnable(CallbackWithOneParam<Boolean> callback);

    void setAFAssistFocusEnable(boolean enable, CallbackWithNoParam callback);

    void getFocusAFSpotArea(CallbackWithOneParam<SpotMeteringArea> callback);

    void getFocusMode(CallbackWithOneParam<LensFocusMode> callback);

    void setFocusMode(LensFocusMode mode, CallbackWithNoParam callback);

    /**
     * Focus distance is a plain int, set here and read back by getFocusDistance.
     */
    void setFocusDistance(int distance, CallbackWithNoParam callback);

    void getFocusDistance(CallbackWithOneParam<Integer> callback);

    /**
     * A query despite the is prefix: the answer comes through the callback, not as a return value;
     * setVideoSubtitleEnable below writes it.
     */
    void isSubtitleEnable(CallbackWithOneParam<Boolean> callback);

    void setVideoSubtitleEnable(boolean enable, CallbackWithNoParam callback);

    /**
     * Takes the same VideoEncodeFormat as setVideoEncodeFormat above, so two calls accept this one
     * argument type.
     */
    void setVideoEncoder(VideoEncodeFormat encodeFormat, CallbackWithNoParam callback);

    void getPhotoAEBCount(CallbackWithOneParam<PhotoAEBCount> callback);

    void setPhotoAEBCount(PhotoAEBCount count, CallbackWithNoParam callback);

    void getPhotoBurstCount(CallbackWithOneParam<PhotoBurstCount> callback);

    void setPhotoBurstCount(PhotoBurstCount count, CallbackWithNoParam callback);

    /**
     * The photo timelapse interval is set and read as PhotoTimelapseInterval; the video snapshot
     * interval below uses its own VideoSnapshotTimelapseInterval type and has no getter here.
     */
    void setPhotoTimelapseInterval(PhotoTimelapseInterval interval, CallbackWithNoParam callback);

    void setAutoPIVTimelapseInterval(VideoSnapshotTimelapseInterval interval, CallbackWithNoParam callback);

    void getPhotoTimelapseInterval(CallbackWithOneParam<PhotoTimelapseInterval> callback);

    /**
     * The flash memory card has its own format call, state listener and status query, apart from
     * the inherited SD card ones; its listener still reports SDCardState values.
     */
    void formatFlashMemoryCard(CallbackWithNoParam callback);

    void setFlashMemoryCardStateListener(CallbackWithOneParam<SDCardState> listener);

    void getFMCStatus(CallbackWithOneParam<FlashCardStatus> callback);

    /**
     * The save location is written by setAlbumSaveLocation and read by getAlbumLocation; both use
     * SaveLocation.
     */
    void setAlbumSaveLocation(SaveLocation location, CallbackWithNoParam callback);

    void getAlbumLocation(CallbackWithOneParam<SaveLocation> callback);

    void setTrackingModeEnable(boolean enable, CallbackWithNoParam callback);

    void getPIVMode(CallbackWithOneParam<PIVMode> callback);

    void setPIVMode(PIVMode mode, CallbackWithNoParam callback);

    void setInfoListener(CallbackWithOneParam<XB015CameraInfo> listener);

    /**
     * Setting changes are pushed as SettingEvent values, apart from the info stream of
     * setInfoListener.
     */
    void setSettingChangedListener(CallbackWithOneParam<SettingEvent> listener);

    /**
     * Histogram data arrives as a bare int array; isHistogramStatusEnable below answers a Boolean
     * through its callback.
     */
    void setHistogramListener(CallbackWithOneParam<int[]> listener);

    void setDigitalZoomScale(int scale, CallbackWithNoParam callback);

    void getDigitalZoomScale(CallbackWithOneParam<Integer> callback);

    void isHistogramStatusEnable(CallbackWithOneParam<Boolean> callback);

    XT701ParameterRangeManager getParameterRangeManager();

    /**
     * Narrows the inherited toRx() to RxIxtetoXB015, so callers get its extra Observables without
     * a cast.
     */
    RxIxtetoXB015 toRx();

    /**
     * The width and height are passed with the request; RxIxtetoXB015 takes the same pair.
     */
    void getSkylinePositionData(int width, int height, CallbackWithOneParam<SkylinePositionData> callback);
}
