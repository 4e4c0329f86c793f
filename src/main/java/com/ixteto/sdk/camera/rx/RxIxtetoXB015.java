/*
 * Observable form of the XB015 camera, built on RxIxtetoBaseCamera. It takes and emits the same
 * value types as IxtetoXB015, so a value read through one form can be passed to the other.
 */
package com.ixteto.sdk.camera.rx;

import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.camera.base.PhotoFormat;
import com.ixteto.common.camera.media.AntiFlicker;
import com.ixteto.common.camera.media.AutoExposureLockState;
import com.ixteto.common.camera.media.CameraISO;
import com.ixteto.common.camera.media.ColorStyle;
import com.ixteto.common.camera.media.ExposureCompensation;
import com.ixteto.common.camera.media.ExposureMode;
import com.ixteto.common.camera.media.PhotoAEBCount;
import com.ixteto.common.camera.media.PhotoAspectRatio;
import com.ixteto.common.camera.media.PhotoBurstCount;
import com.ixteto.common.camera.media.PhotoStyleType;
import com.ixteto.common.camera.media.PhotoTimelapseInterval;
import com.ixteto.common.camera.media.ShutterSpeed;
import com.ixteto.common.camera.media.SkylinePositionData;
import com.ixteto.common.camera.media.VideoEncodeFormat;
import com.ixteto.common.camera.media.VideoFormat;
import com.ixteto.common.camera.media.VideoResolutionAndFps;
import com.ixteto.common.camera.media.VideoSnapshotTimelapseInterval;
import com.ixteto.common.camera.media.VideoStandard;
import com.ixteto.common.camera.media.WhiteBalance;
import com.ixteto.common.camera.xb015.PIVMode;

import io.reactivex.Observable;

/**
 * IxtetoXB015 as Observables: a command emits true, a query its value, a failure the
 * IxtetoError. The listener setter passes straight through.
 */
public interface RxIxtetoXB015 extends RxIxtetoBaseCamera {

    void setHistogramListener(CallbackWithOneParam<int[]> listener);

    /**
     * Same signature as in RxIxtetoR12, but this interface extends only RxIxtetoBaseCamera, so
     * neither Rx form can stand in for the other.
     */
    Observable<AutoExposureLockState> getAutoExposureLockState();

    Observable<Boolean> setAutoExposureLockState(AutoExposureLockState state);

    /**
     * scale is the same int IxtetoXB015.setDigitalZoomScale takes.
     */
    Observable<Boolean> setDigitalZoomScale(int scale);

    /**
     * x and y are passed as in IxtetoXB015.setSpotMeteringArea.
     */
    Observable<Boolean> setSpotMeteringArea(int x, int y);

    /**
     * width and height are the pair IxtetoXB015.getSkylinePositionData takes; the one emission is
     * the SkylinePositionData.
     */
    Observable<SkylinePositionData> getSkylinePositionData(int width, int height);

    Observable<Boolean> setTrackingModeEnable(boolean enable);

    /**
     * The Boolean here is the subtitle setting itself, not the acknowledgement the setters emit.
     */
    Observable<Boolean> isSubtitleEnable();

    Observable<Boolean> setVideoSubtitleEnable(boolean enable);

    Observable<AntiFlicker> getAntiFlicker();

    Observable<Boolean> setAntiFlicker(AntiFlicker antiFlicker);

    /**
     * The encode format is read and set here; IxtetoXB015.setVideoEncoder is the other setter
     * taking this type.
     */
    Observable<VideoEncodeFormat> getVideoEncodeFormat();

    Observable<Boolean> setVideoEncodeFormat(VideoEncodeFormat format);

    Observable<PhotoAspectRatio> getAspectRatio();

    Observable<Boolean> setAspectRatio(PhotoAspectRatio ratio);

    Observable<PhotoFormat> getPhotoFormat();

    Observable<Boolean> setPhotoFormat(PhotoFormat format);

    /**
     * PIV mode and the auto PIV snapshot interval can be set here but are not read back by this
     * interface.
     */
    Observable<Boolean> setPIVMode(PIVMode mode);

    Observable<Boolean> setAutoPIVTimelapseInterval(VideoSnapshotTimelapseInterval interval);

    Observable<Boolean> setColorStyle(ColorStyle colorStyle);

    Observable<Boolean> setExposure(ExposureCompensation exposure);

    Observable<Boolean> setExposureMode(ExposureMode mode);

    Observable<Boolean> setISO(CameraISO iso);

    Observable<Boolean> setShutter(ShutterSpeed shutterSpeed);

    Observable<Boolean> setWhiteBalance(WhiteBalance whiteBalance);

    Observable<Boolean> setPhotoAEBCount(PhotoAEBCount count);

    Observable<Boolean> setPhotoBurstCount(PhotoBurstCount count);

    Observable<Boolean> setPhotoTimelapseInterval(PhotoTimelapseInterval interval);

    Observable<Boolean> setPhotoStyle(PhotoStyleType style);

    /**
     * Overload for a custom style given as three ints for contrast, saturation and sharpness
     * instead of a preset.
     */
    Observable<Boolean> setPhotoStyle(int contrast, int saturation, int sharpness);

    Observable<Boolean> setVideoFormat(VideoFormat format);

    Observable<Boolean> setVideoStandard(VideoStandard standard);

    /**
     * Resolution and frame rate come as one VideoResolutionAndFps value, and the setter below
     * changes both together.
     */
    Observable<VideoResolutionAndFps> getVideoResolutionAndFrameRate();

    Observable<Boolean> setVideoResolutionAndFrameRate(VideoResolutionAndFps resolutionAndFps);
}
