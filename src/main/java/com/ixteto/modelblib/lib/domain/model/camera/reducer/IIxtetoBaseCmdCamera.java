/*
 * Abstract adapter that wraps a camera object of type T behind a common set of commands. Setters
 * return Observable<Boolean>, so callers subscribe to learn the outcome. Range and option getters
 * return a List, an array or a RangePair directly rather than an Observable. The only exception is
 * getVideoResolutionAndFrameRate, which reads a current value through an Observable.
 * ICameraCmdReducer keeps one instance in its cameraAndRange field.
 */
package com.ixteto.modelblib.lib.domain.model.camera.reducer;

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

import io.reactivex.Observable;

import java.util.List;

public abstract class IIxtetoBaseCmdCamera<T> {

    /**
     * Set by the constructor and not final, so subclasses can replace the wrapped camera.
     */
    protected T camera;//相机产品

    public IIxtetoBaseCmdCamera(T camera) {
        this.camera = camera;
    }

    public abstract Observable<Boolean> setMediaMode(MediaMode mediaMode);

    public abstract Observable<Boolean> setWhiteBalance(WhiteBalance whiteBalance);

    public abstract Observable<Boolean> setPhotoAEBCount(PhotoAEBCount photoAEBCount);

    /**
     * Overloaded below: this form takes a preset style type, and the other takes separate
     * sharpness, contrast and saturation values.
     */
    public abstract Observable<Boolean> setPhotoStyle(PhotoStyleType styleType);

    public abstract Observable<Boolean> setISO(CameraISO iso);

    public abstract Observable<Boolean> setShutter(ShutterSpeed shutterSpeed);

    public abstract Observable<Boolean> setAspectRatio(PhotoAspectRatio photoAspectRatio);

    public abstract Observable<Boolean> setPhotoFormat(PhotoFormat photoFormat);

    public abstract Observable<Boolean> setPhotoBurstCount(PhotoBurstCount photoBurstCount);

    public abstract Observable<Boolean> setPIVMode(PIVMode pivMode);

    public abstract Observable<Boolean> setPhotoTimelapseInterval(PhotoTimelapseInterval photoTimelapseInterval);

    public abstract Observable<Boolean> setVideoFormat(VideoFormat videoFormat);

    /**
     * This overload passes three raw ints; this class states no range for them.
     */
    public abstract Observable<Boolean> setPhotoStyle(int sharpness, int contrast, int saturation);

    public abstract Observable<Boolean> setVideoResolutionAndFrameRate(VideoResolutionAndFps resolutionAndFps);

    public abstract Observable<Boolean> setExposureMode(ExposureMode exposureMode);

    public abstract Observable<Boolean> setExposure(ExposureCompensation exposureCompensation);

    public abstract Observable<Boolean> setVideoStandard(VideoStandard videoStandard);

    public abstract Observable<Boolean> setColorStyle(ColorStyle colorStyle);

    /**
     * Zoom is given as a RangePair of Integer, while setDigitalZoomScale takes a single int level.
     */
    public abstract RangePair<Integer> getDigitalZoomScale();

    /**
     * Shutter speeds and timelapse intervals come back as Lists, while the exposure, ISO,
     * aspect-ratio, burst, white-balance and resolution options below come back as arrays.
     */
    public abstract List<ShutterSpeed> getCameraShutterSpeed();

    public abstract List<PhotoTimelapseInterval> getPhotoTimelapseInterval();

    public abstract ExposureMode[] getCameraExposureMode();

    public abstract CameraISO[] getCameraISO();

    public abstract PhotoAspectRatio[] getPhotoAspectRatio();

    public abstract PhotoBurstCount[] getPhotoBurstCount();

    public abstract WhiteBalanceType[] getCameraWhiteBalanceType();

    public abstract VideoResolutionAndFps[] getVideoResolutionAndFps();

    public abstract Observable<Boolean> setDigitalZoomScale(int level);

    public abstract Observable<Boolean> setAutoPIVTimelapseInterval(VideoSnapshotTimelapseInterval videoSnapshotTimelapseInterval);

    /**
     * Unlike the other getters, this one returns an Observable because it reads the camera's
     * current setting rather than a list of choices.
     */
    public abstract Observable<VideoResolutionAndFps> getVideoResolutionAndFrameRate();
}
