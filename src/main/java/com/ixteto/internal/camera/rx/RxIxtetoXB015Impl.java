/*
 * Exposes the XB015 camera's model-specific calls as Observables on top of the base wrapper, which
 * already covers capture, recording, mode, status, formatting and version. Getters go through
 * query and emit the camera's answer; setters go through command and emit true on success, or fail
 * with the camera's IxtetoError. Arguments are captured in lambdas so each multi-argument camera
 * call fits the one-callback shape the helpers take. The histogram listener is the only call in
 * this class passed straight through without an Observable.
 */
package com.ixteto.internal.camera.rx;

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
import com.ixteto.sdk.camera.IxtetoXB015;
import com.ixteto.sdk.camera.rx.RxIxtetoXB015;

import io.reactivex.Observable;

/**
 * Rx wrapper over IxtetoXB015.
 */
public class RxIxtetoXB015Impl extends RxIxtetoBaseCameraImpl implements RxIxtetoXB015 {
    /**
     * Same object passed to super, held here with the XB015 type because the superclass keeps its
     * own field private and typed only as the base camera.
     */
    private final IxtetoXB015 camera;

    public RxIxtetoXB015Impl(IxtetoXB015 camera) {
        super(camera);
        this.camera = camera;
    }

    @Override
    public void setHistogramListener(CallbackWithOneParam<int[]> listener) {
        // Passed straight to the camera without an Observable or RxLock; the listener gets the
        // camera's int arrays directly.
        camera.setHistogramListener(listener);
    }

    @Override
    public Observable<AutoExposureLockState> getAutoExposureLockState() {
        return query(camera::getAutoExposureLockState);
    }

    @Override
    public Observable<Boolean> setAutoExposureLockState(final AutoExposureLockState state) {
        // Each setter wraps its call in command; the true it emits only reports that the camera
        // call succeeded, not the value now in effect.
        return command(callback -> camera.setAutoExposureLockState(state, callback));
    }

    @Override
    public Observable<Boolean> setDigitalZoomScale(final int scale) {
        // The scale goes to the camera unchanged; no bounds are checked in this class.
        return command(callback -> camera.setDigitalZoomScale(scale, callback));
    }

    @Override
    public Observable<Boolean> setSpotMeteringArea(final int x, final int y) {
        return command(callback -> camera.setSpotMeteringArea(x, y, callback));
    }

    @Override
    public Observable<SkylinePositionData> getSkylinePositionData(final int width, final int height) {
        // A query with arguments: width and height are bound in the lambda and passed on to the
        // camera in that order.
        return query(callback -> camera.getSkylinePositionData(width, height, callback));
    }

    @Override
    public Observable<Boolean> setTrackingModeEnable(final boolean enable) {
        return command(callback -> camera.setTrackingModeEnable(enable, callback));
    }

    @Override
    public Observable<Boolean> isSubtitleEnable() {
        // Unlike the setters' true, the Boolean here is the camera's answer and can be false.
        return query(camera::isSubtitleEnable);
    }

    @Override
    public Observable<Boolean> setVideoSubtitleEnable(final boolean enable) {
        return command(callback -> camera.setVideoSubtitleEnable(enable, callback));
    }

    @Override
    public Observable<AntiFlicker> getAntiFlicker() {
        return query(camera::getAntiFlicker);
    }

    @Override
    public Observable<Boolean> setAntiFlicker(final AntiFlicker antiFlicker) {
        return command(callback -> camera.setAntiFlicker(antiFlicker, callback));
    }

    @Override
    public Observable<VideoEncodeFormat> getVideoEncodeFormat() {
        return query(camera::getVideoEncodeFormat);
    }

    @Override
    public Observable<Boolean> setVideoEncodeFormat(final VideoEncodeFormat format) {
        return command(callback -> camera.setVideoEncodeFormat(format, callback));
    }

    @Override
    public Observable<PhotoAspectRatio> getAspectRatio() {
        return query(camera::getAspectRatio);
    }

    @Override
    public Observable<Boolean> setAspectRatio(final PhotoAspectRatio ratio) {
        return command(callback -> camera.setAspectRatio(ratio, callback));
    }

    @Override
    public Observable<PhotoFormat> getPhotoFormat() {
        return query(camera::getPhotoFormat);
    }

    @Override
    public Observable<Boolean> setPhotoFormat(final PhotoFormat format) {
        return command(callback -> camera.setPhotoFormat(format, callback));
    }

    @Override
    public Observable<Boolean> setPIVMode(final PIVMode mode) {
        // This class offers only setters for the PIV mode and its interval; neither is read back
        // through it.
        return command(callback -> camera.setPIVMode(mode, callback));
    }

    @Override
    public Observable<Boolean> setAutoPIVTimelapseInterval(final VideoSnapshotTimelapseInterval interval) {
        return command(callback -> camera.setAutoPIVTimelapseInterval(interval, callback));
    }

    @Override
    public Observable<Boolean> setColorStyle(final ColorStyle colorStyle) {
        // Colour style, exposure, ISO, shutter and white balance likewise have setters only in
        // this class.
        return command(callback -> camera.setColorStyle(colorStyle, callback));
    }

    @Override
    public Observable<Boolean> setExposure(final ExposureCompensation exposure) {
        return command(callback -> camera.setExposure(exposure, callback));
    }

    @Override
    public Observable<Boolean> setExposureMode(final ExposureMode mode) {
        return command(callback -> camera.setExposureMode(mode, callback));
    }

    @Override
    public Observable<Boolean> setISO(final CameraISO iso) {
        return command(callback -> camera.setISO(iso, callback));
    }

    @Override
    public Observable<Boolean> setShutter(final ShutterSpeed shutterSpeed) {
        return command(callback -> camera.setShutter(shutterSpeed, callback));
    }

    @Override
    public Observable<Boolean> setWhiteBalance(final WhiteBalance whiteBalance) {
        return command(callback -> camera.setWhiteBalance(whiteBalance, callback));
    }

    @Override
    public Observable<Boolean> setPhotoAEBCount(final PhotoAEBCount count) {
        return command(callback -> camera.setPhotoAEBCount(count, callback));
    }

    @Override
    public Observable<Boolean> setPhotoBurstCount(final PhotoBurstCount count) {
        return command(callback -> camera.setPhotoBurstCount(count, callback));
    }

    @Override
    public Observable<Boolean> setPhotoTimelapseInterval(final PhotoTimelapseInterval interval) {
        return command(callback -> camera.setPhotoTimelapseInterval(interval, callback));
    }

    @Override
    public Observable<Boolean> setPhotoStyle(final PhotoStyleType style) {
        // Preset form; the overload below sends three custom values instead.
        return command(callback -> camera.setPhotoStyle(style, callback));
    }

    @Override
    public Observable<Boolean> setPhotoStyle(final int contrast, final int saturation, final int sharpness) {
        // contrast, saturation and sharpness reach the camera unchanged, with no range check here.
        return command(callback -> camera.setPhotoStyle(contrast, saturation, sharpness, callback));
    }

    @Override
    public Observable<Boolean> setVideoFormat(final VideoFormat format) {
        return command(callback -> camera.setVideoFormat(format, callback));
    }

    @Override
    public Observable<Boolean> setVideoStandard(final VideoStandard standard) {
        return command(callback -> camera.setVideoStandard(standard, callback));
    }

    @Override
    public Observable<VideoResolutionAndFps> getVideoResolutionAndFrameRate() {
        // Resolution and frame rate travel as one VideoResolutionAndFps, both when read and when
        // written.
        return query(camera::getVideoResolutionAndFrameRate);
    }

    @Override
    public Observable<Boolean> setVideoResolutionAndFrameRate(final VideoResolutionAndFps resolutionAndFps) {
        return command(callback -> camera.setVideoResolutionAndFrameRate(resolutionAndFps, callback));
    }
}
