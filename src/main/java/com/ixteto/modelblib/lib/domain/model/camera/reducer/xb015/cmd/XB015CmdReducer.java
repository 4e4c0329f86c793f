/*
 * Wraps one IxtetoXB015 so command reducers can work through a single interface. Every method
 * passes its arguments unchanged to the camera and returns the camera's result with no caching or
 * conversion. Setting changes, plus getVideoResolutionAndFrameRate, go through toRx() and return
 * an Observable for the caller to run. The other getters return the supported values held by the
 * camera's parameter range manager.
 */
package com.ixteto.modelblib.lib.domain.model.camera.reducer.xb015.cmd;

import com.ixteto.common.RangePair;
import com.ixteto.common.camera.base.MediaMode;
import com.ixteto.common.camera.base.PhotoFormat;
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
import com.ixteto.common.camera.media.VideoFormat;
import com.ixteto.common.camera.media.VideoResolutionAndFps;
import com.ixteto.common.camera.media.VideoSnapshotTimelapseInterval;
import com.ixteto.common.camera.media.VideoStandard;
import com.ixteto.common.camera.media.WhiteBalance;
import com.ixteto.common.camera.media.WhiteBalanceType;
import com.ixteto.common.camera.xb015.PIVMode;
import com.ixteto.modelblib.lib.domain.model.camera.reducer.IIxtetoBaseCmdCamera;
import com.ixteto.sdk.camera.IxtetoXB015;

import io.reactivex.Observable;

import java.util.List;

/**
 * Adapts an IxtetoXB015 to IIxtetoBaseCmdCamera. Setters return the camera's Rx observable of the
 * result, while range getters read the parameter range manager synchronously.
 */
public class XB015CmdReducer extends IIxtetoBaseCmdCamera<IxtetoXB015> {
    public XB015CmdReducer(IxtetoXB015 camera) {
        super(camera);
    }

    @Override
    public Observable<Boolean> setColorStyle(ColorStyle colorStyle) {
        return camera.toRx().setColorStyle(colorStyle);
    }

    @Override
    public Observable<Boolean> setDigitalZoomScale(int scale) {
        // The scale is passed through as a plain int; its allowed span is the RangePair from
        // getDigitalZoomScale below, and nothing here checks the value against it.
        return camera.toRx().setDigitalZoomScale(scale);
    }

    @Override
    public RangePair<Integer> getDigitalZoomScale() {
        // Returns the supported zoom span as a RangePair rather than an array or list of allowed
        // values.
        return camera.getParameterRangeManager().getDigitalZoomScale();
    }

    @Override
    public Observable<Boolean> setExposure(ExposureCompensation ec) {
        return camera.toRx().setExposure(ec);
    }

    @Override
    public Observable<Boolean> setExposureMode(ExposureMode exposureMode) {
        return camera.toRx().setExposureMode(exposureMode);
    }

    @Override
    public ExposureMode[] getCameraExposureMode() {
        // Reads the supported exposure modes from the range manager directly, without a round trip
        // through toRx.
        return camera.getParameterRangeManager().getCameraExposureMode();
    }

    @Override
    public Observable<Boolean> setISO(CameraISO iso) {
        return camera.toRx().setISO(iso);
    }

    @Override
    public CameraISO[] getCameraISO() {
        return camera.getParameterRangeManager().getCameraISO();
    }

    @Override
    public Observable<Boolean> setPIVMode(PIVMode pivMode) {
        // PIV mode uses the xb015-specific PIVMode type rather than a type shared with other
        // cameras.
        return camera.toRx().setPIVMode(pivMode);
    }

    @Override
    public Observable<Boolean> setAutoPIVTimelapseInterval(VideoSnapshotTimelapseInterval timelapseInterval) {
        return camera.toRx().setAutoPIVTimelapseInterval(timelapseInterval);
    }

    @Override
    public Observable<Boolean> setShutter(ShutterSpeed shutterSpeed) {
        return camera.toRx().setShutter(shutterSpeed);
    }

    @Override
    public List<PhotoTimelapseInterval> getPhotoTimelapseInterval() {
        return camera.getParameterRangeManager().getPhotoTimelapseInterval();
    }

    @Override
    public List<ShutterSpeed> getCameraShutterSpeed() {
        return camera.getParameterRangeManager().getCameraShutterSpeed();
    }

    @Override
    public Observable<Boolean> setPhotoStyle(int contrast, int saturation, int sharpness) {
        // Two overloads: this one sets contrast, saturation and sharpness as raw ints, and the
        // next one picks a preset PhotoStyleType.
        return camera.toRx().setPhotoStyle(contrast, saturation, sharpness);
    }

    @Override
    public Observable<Boolean> setPhotoStyle(PhotoStyleType photoStyleType) {
        return camera.toRx().setPhotoStyle(photoStyleType);
    }

    @Override
    public Observable<Boolean> setWhiteBalance(WhiteBalance wb) {
        return camera.toRx().setWhiteBalance(wb);
    }

    @Override
    public WhiteBalanceType[] getCameraWhiteBalanceType() {
        return camera.getParameterRangeManager().getCameraWhiteBalanceType();
    }

    @Override
    public Observable<Boolean> setPhotoAEBCount(PhotoAEBCount aebcount) {
        // AEB count has a setter here but no matching range getter in this class.
        return camera.toRx().setPhotoAEBCount(aebcount);
    }

    @Override
    public Observable<Boolean> setPhotoBurstCount(PhotoBurstCount burstCount) {
        return camera.toRx().setPhotoBurstCount(burstCount);
    }

    @Override
    public PhotoBurstCount[] getPhotoBurstCount() {
        return camera.getParameterRangeManager().getPhotoBurstCount();
    }

    @Override
    public Observable<Boolean> setPhotoFormat(PhotoFormat photoFormat) {
        return camera.toRx().setPhotoFormat(photoFormat);
    }

    @Override
    public Observable<Boolean> setMediaMode(MediaMode mode) {
        return camera.toRx().setMediaMode(mode);
    }

    @Override
    public Observable<Boolean> setAspectRatio(PhotoAspectRatio ratio) {
        return camera.toRx().setAspectRatio(ratio);
    }

    @Override
    public PhotoAspectRatio[] getPhotoAspectRatio() {
        return camera.getParameterRangeManager().getPhotoAspectRatio();

    }

    @Override
    public Observable<Boolean> setPhotoTimelapseInterval(PhotoTimelapseInterval interval) {
        return camera.toRx().setPhotoTimelapseInterval(interval);
    }

    @Override
    public Observable<Boolean> setVideoFormat(VideoFormat videoFormat) {
        return camera.toRx().setVideoFormat(videoFormat);
    }

    @Override
    public Observable<Boolean> setVideoResolutionAndFrameRate(VideoResolutionAndFps resolutionAndFps) {
        // Resolution and frame rate are set together as one VideoResolutionAndFps; the supported
        // pairs are the ones listed by getVideoResolutionAndFps.
        return camera.toRx().setVideoResolutionAndFrameRate(resolutionAndFps);
    }

    @Override
    public VideoResolutionAndFps[] getVideoResolutionAndFps() {
        // Synchronous array of supported resolution-and-fps pairs; VideoStandardCmdReducer passes
        // it, with the current resolution, to CameraSettingUtil to build frame-rate options.
        return camera.getParameterRangeManager().getVideoResolutionAndFps();
    }

    @Override
    public Observable<Boolean> setVideoStandard(VideoStandard standard) {
        // Used by VideoStandardCmdReducer.sendCameraCmd, where the Boolean emitted decides whether
        // that reducer updates its mode rows.
        return camera.toRx().setVideoStandard(standard);
    }

    @Override
    public Observable<VideoResolutionAndFps> getVideoResolutionAndFrameRate() {
        // The only getter that asks the camera for its current value through toRx instead of
        // reading the range manager; VideoStandardCmdReducer calls it after a standard change to
        // refresh resolution and fps.
        return camera.toRx().getVideoResolutionAndFrameRate();
    }

}
