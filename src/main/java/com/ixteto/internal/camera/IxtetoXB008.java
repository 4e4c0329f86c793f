/*
 * Declares the XB008 camera's control surface on top of IxtetoBaseCamera. It covers exposure,
 * metering, focus, photo and video settings. Apart from getParameterRangeManager and toRx, every
 * method returns void and hands back its outcome through a callback. Reads fill a
 * CallbackWithOneParam with the value's type, and writes report through a CallbackWithNoParam. Two
 * methods register listeners that take pushed data: one for the histogram and one for autofocus
 * state. toRx offers the same camera through Rx streams instead of callbacks.
 */
package com.ixteto.internal.camera;

import com.ixteto.common.CallbackWithNoParam;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.CallbackWithTwoParams;
import com.ixteto.common.camera.base.PhotoFormat;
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
import com.ixteto.common.camera.media.PhotoAspectRatio;
import com.ixteto.common.camera.media.PhotoBurstCount;
import com.ixteto.common.camera.media.PhotoStyle;
import com.ixteto.common.camera.media.PhotoStyleType;
import com.ixteto.common.camera.media.PhotoTimelapseInterval;
import com.ixteto.common.camera.media.ShutterSpeed;
import com.ixteto.common.camera.media.SpotMeteringArea;
import com.ixteto.common.camera.media.VideoEncodeFormat;
import com.ixteto.common.camera.media.VideoEncoderConfiguration;
import com.ixteto.common.camera.media.VideoFormat;
import com.ixteto.common.camera.media.VideoResolutionAndFps;
import com.ixteto.common.camera.media.VideoRotation;
import com.ixteto.common.camera.media.VideoStandard;
import com.ixteto.common.camera.media.VideoSum;
import com.ixteto.common.camera.media.WhiteBalance;
import com.ixteto.internal.camera.rx.RxIxtetoXB008;
import com.ixteto.internal.sdk.camera.xb008.XB008ParameterRangeManager;
import com.ixteto.sdk.camera.IxtetoBaseCamera;

import java.util.List;

/**
 * Most settings here come as a get/set pair sharing one value type. Callers reading a value must
 * supply a callback, because no getter returns its result directly except
 * getParameterRangeManager.
 */
public interface IxtetoXB008 extends IxtetoBaseCamera {
    /**
     * 获取曝光补偿
     */
    void getExposure(CallbackWithOneParam<ExposureCompensation> callback);

    /**
     * This count is read-only here, since no matching setter is declared, and it arrives as a
     * boxed Integer.
     */
    void getLeftPhotoSum(CallbackWithOneParam<Integer> callback);

    void getAutoExposureLockState(CallbackWithOneParam<AutoExposureLockState> callback);

    void setAutoExposureLockState(AutoExposureLockState state, CallbackWithNoParam callback);

    void getPhotoTimelapseInterval(CallbackWithOneParam<PhotoTimelapseInterval> callback);

    void setPhotoTimelapseInterval(PhotoTimelapseInterval interval, CallbackWithNoParam callback);

    /**
     * 设置拍照AEB拍摄的张数
     */
    void setPhotoAEBCount(PhotoAEBCount count, CallbackWithNoParam callback);

    void getPhotoAEBCount(CallbackWithOneParam<PhotoAEBCount> callback);

    void getExposureMode(CallbackWithOneParam<ExposureMode> callback);

    void setExposureMode(ExposureMode exposureMode, CallbackWithNoParam callback);

    void setExposure(ExposureCompensation exposure, CallbackWithNoParam callback);

    void getPhotoFormat(CallbackWithOneParam<PhotoFormat> callback);

    void setPhotoFormat(PhotoFormat photoFormat, CallbackWithNoParam callback);

    void setWhiteBalance(WhiteBalance whiteBalance, CallbackWithNoParam callback);

    void getWhiteBalance(CallbackWithOneParam<WhiteBalance> callback);

    /**
     * 设置照片曝光色彩
     */
    void setColorStyle(ColorStyle colorStyle, CallbackWithNoParam callback);

    void getColorStyle(CallbackWithOneParam<ColorStyle> callback);

    /**
     * Noise reduction is write-only in this interface because no getter for the flag is declared.
     */
    void set3DNoiseReductionEnable(boolean enable, CallbackWithNoParam callback);

    void getDigitalZoomScale(CallbackWithOneParam<Integer> callback);

    /**
     * 设置数字变焦倍数
     */
    void setDigitalZoomScale(int value, CallbackWithNoParam callback);

    /**
     * This registers a listener that receives the histogram as an int array, rather than asking
     * for one reading. The separate isHistogramStatusEnable call reads a Boolean flag through its
     * own callback.
     */
    void setHistogramListener(CallbackWithOneParam<int[]> listener);

    void isHistogramStatusEnable(CallbackWithOneParam<Boolean> callback);

    void setFocusDistance(int value, CallbackWithNoParam callback);

    void getFocusDistance(CallbackWithOneParam<Integer> callback);

    /**
     * The listener receives two values at once: a LensFocusStatus and a List of SpotMeteringArea.
     */
    void setAutoFocusStateListener(CallbackWithTwoParams<LensFocusStatus, List<SpotMeteringArea>> listener);

    void startTakePhotoWithFocus(CallbackWithNoParam callback);

    /**
     * 获取视频分辨率和帧率
     */
    void getVideoResolutionAndFrameRate(CallbackWithOneParam<VideoResolutionAndFps> callback);

    void setVideoResolutionAndFrameRate(VideoResolutionAndFps videoResolutionAndFps, CallbackWithNoParam callback);

    void getVideoStandard(CallbackWithOneParam<VideoStandard> callback);

    void setVideoStandard(VideoStandard videoStandard, CallbackWithNoParam callback);

    void getVideoEncoderConfiguration(CallbackWithOneParam<VideoEncoderConfiguration> callback);

    /**
     * The setter takes only a VideoEncodeFormat, while the matching getter yields a whole
     * VideoEncoderConfiguration, so reading and writing do not carry the same type.
     */
    void setVideoEncoder(VideoEncodeFormat formatLegacyCamera, CallbackWithNoParam callback);

    void setVideoSubtitleEnable(boolean enable, CallbackWithNoParam callback);

    void isSubtitleEnable(CallbackWithOneParam<Boolean> callback);

    void getVideoRotation(CallbackWithOneParam<VideoRotation> callback);

    void setVideoRotation(VideoRotation videoRotation, CallbackWithNoParam callback);

    /**
     * Like getLeftPhotoSum, this value has no setter declared here.
     */
    void getVideoSum(CallbackWithOneParam<VideoSum> callback);

    void getVideoFormat(CallbackWithOneParam<VideoFormat> callback);

    void setVideoFormat(VideoFormat videoFormat, CallbackWithNoParam callback);

    void getPhotoStyle(CallbackWithOneParam<PhotoStyle> callback);

    /**
     * The style is written in two ways but read as one PhotoStyle. This overload takes a
     * PhotoStyleType, and the next takes three raw ints whose ranges the signature does not
     * constrain.
     */
    void setPhotoStyle(PhotoStyleType photoStyleType, CallbackWithNoParam callback);

    void setPhotoStyle(int value, int value1, int value2, CallbackWithNoParam callback);

    void getPhotoBurstCount(CallbackWithOneParam<PhotoBurstCount> callback);

    void setPhotoBurstCount(PhotoBurstCount count, CallbackWithNoParam callback);

    void getAspectRatio(CallbackWithOneParam<PhotoAspectRatio> callback);

    void setAspectRatio(PhotoAspectRatio photoAspectRatio, CallbackWithNoParam callback);

    void setAntiFlicker(AntiFlicker antiFlicker, CallbackWithNoParam callback);

    void getAntiFlicker(CallbackWithOneParam<AntiFlicker> callback);

    /**
     * The metering point is written as two separate ints, x and y, but read back as a
     * SpotMeteringArea object.
     */
    void setSpotMeteringArea(int x, int y, CallbackWithNoParam callback);

    void getSpotMeteringArea(CallbackWithOneParam<SpotMeteringArea> callback);

    /**
     * This passes two raw ints, msg_id and ext, with no typed wrapper, so their meaning is set by
     * the implementation.
     */
    void setPhotoAutoFocusMeter(int msg_id, int ext, CallbackWithNoParam callback);

    void setFocusMode(LensFocusMode lensFocusMode, CallbackWithNoParam callback);

    void getFocusMode(CallbackWithOneParam<LensFocusMode> callback);

    /**
     * Unlike the other getters, this returns its XB008ParameterRangeManager directly instead of
     * through a callback.
     */
    XB008ParameterRangeManager getParameterRangeManager();

    /**
     * Shutter, ISO and IRIS follow the same pattern, each with its own value type: ShutterSpeed,
     * CameraISO and CameraAperture.
     */
    void getShutter(CallbackWithOneParam<ShutterSpeed> callback);

    void setShutter(ShutterSpeed shutterSpeed, CallbackWithNoParam callback);

    void getISO(CallbackWithOneParam<CameraISO> callback);

    void setISO(CameraISO iso, CallbackWithNoParam callback);

    void getIRIS(CallbackWithOneParam<CameraAperture> callback);

    void setIRIS(CameraAperture cameraAperture, CallbackWithNoParam callback);

    /**
     * Gives the same camera as an RxIxtetoXB008, for callers using Rx streams instead of callbacks.
     */
    RxIxtetoXB008 toRx();
}
