/*
 * Holds every XB015 setting beside the base state, so a full settings report can be stored in one
 * object and read field by field. Enum fields start as UNKNOWN, PIV mode as Manual, and the white
 * balance, photo style and video resolution fields as fresh objects, so no getter returns null
 * until a setter stores one.
 */
package com.ixteto.common.camera.xb015;

import com.ixteto.common.camera.base.BaseStateInfo;
import com.ixteto.common.camera.base.PhotoFormat;
import com.ixteto.common.camera.media.ColorStyle;
import com.ixteto.common.camera.media.ExposureMode;
import com.ixteto.common.camera.media.PhotoAEBCount;
import com.ixteto.common.camera.media.PhotoAspectRatio;
import com.ixteto.common.camera.media.PhotoBurstCount;
import com.ixteto.common.camera.media.PhotoStyle;
import com.ixteto.common.camera.media.PhotoTimelapseInterval;
import com.ixteto.common.camera.media.VideoEncodeFormat;
import com.ixteto.common.camera.media.VideoFormat;
import com.ixteto.common.camera.media.VideoResolutionAndFps;
import com.ixteto.common.camera.media.VideoSnapshotTimelapseInterval;
import com.ixteto.common.camera.media.VideoStandard;
import com.ixteto.common.camera.media.WhiteBalance;

/**
 * All settings of the XB015 camera at once, besides the base state.
 */
public class XB015StateInfo extends BaseStateInfo {
    /**
     * UNKNOWN until the first settings report is applied.
     */
    private PhotoAspectRatio photoAspectRatio = PhotoAspectRatio.UNKNOWN;
    private PhotoFormat photoFormat = PhotoFormat.UNKNOWN;
    private PhotoTimelapseInterval timelapseInterval = PhotoTimelapseInterval.UNKNOWN;
    private PhotoAEBCount aebCount = PhotoAEBCount.UNKNOWN;
    private PhotoBurstCount burstCount = PhotoBurstCount.UNKNOWN;
    private ExposureMode exposureMode = ExposureMode.UNKNOWN;
    /**
     * Each instance gets its own WhiteBalance, whose type starts as UNKNOWN.
     */
    private WhiteBalance whiteBalance = new WhiteBalance();
    private ColorStyle colorStyle = ColorStyle.UNKNOWN;
    /**
     * Its own PhotoStyle, type UNKNOWN and all adjustments 0.
     */
    private PhotoStyle photoStyle = new PhotoStyle();
    /**
     * 0 until set; nothing here limits the range.
     */
    private int digitalZoomScale;
    private VideoEncodeFormat videoEncodeFormat = VideoEncodeFormat.UNKNOWN;
    /**
     * create(null) gives UNKNOWN resolution and UNKNOWN fps, so toString reads "N/A" plus "p-1",
     * that is "N/Ap-1", until a real value is set.
     */
    private VideoResolutionAndFps videoResolutionAndFrameRate = VideoResolutionAndFps.create(null);
    private VideoStandard videoStandard = VideoStandard.UNKNOWN;
    private VideoFormat videoFormat = VideoFormat.UNKNOWN;
    /**
     * PIVMode has no UNKNOWN, so an unset state reads as Manual and can't be told apart from a
     * reported Manual.
     */
    private PIVMode pivMode = PIVMode.Manual;
    /**
     * The interval of automatic photos, used when pivMode is Auto; it stays UNKNOWN until
     * reported.
     */
    private VideoSnapshotTimelapseInterval autoPIVTimelapseInterval = VideoSnapshotTimelapseInterval.UNKNOWN;

    public PhotoAspectRatio getPhotoAspectRatio() {
        return photoAspectRatio;
    }

    public void setPhotoAspectRatio(PhotoAspectRatio photoAspectRatio) {
        this.photoAspectRatio = photoAspectRatio;
    }

    public PhotoFormat getPhotoFormat() {
        return photoFormat;
    }

    public void setPhotoFormat(PhotoFormat photoFormat) {
        this.photoFormat = photoFormat;
    }

    public PhotoTimelapseInterval getTimelapseInterval() {
        return timelapseInterval;
    }

    public void setTimelapseInterval(PhotoTimelapseInterval timelapseInterval) {
        this.timelapseInterval = timelapseInterval;
    }

    public PhotoAEBCount getAEBCount() {
        return aebCount;
    }

    public void setAEBCount(PhotoAEBCount aebCount) {
        this.aebCount = aebCount;
    }

    public PhotoBurstCount getBurstCount() {
        return burstCount;
    }

    public void setBurstCount(PhotoBurstCount burstCount) {
        this.burstCount = burstCount;
    }

    public ExposureMode getExposureMode() {
        return exposureMode;
    }

    public void setExposureMode(ExposureMode exposureMode) {
        this.exposureMode = exposureMode;
    }

    /**
     * Returns the stored instance itself, so a caller changing its type or colorTemperature
     * changes this state too.
     */
    public WhiteBalance getWhiteBalance() {
        return whiteBalance;
    }

    /**
     * Stores the reference as given, so later changes to the passed object show here; null
     * replaces the default object.
     */
    public void setWhiteBalance(WhiteBalance whiteBalance) {
        this.whiteBalance = whiteBalance;
    }

    public ColorStyle getColorStyle() {
        return colorStyle;
    }

    public void setColorStyle(ColorStyle colorStyle) {
        this.colorStyle = colorStyle;
    }

    /**
     * Same sharing as the white balance: edits to the returned PhotoStyle's fields change this
     * state.
     */
    public PhotoStyle getPhotoStyle() {
        return photoStyle;
    }

    public void setPhotoStyle(PhotoStyle photoStyle) {
        this.photoStyle = photoStyle;
    }

    public int getDigitalZoomScale() {
        return digitalZoomScale;
    }

    public void setDigitalZoomScale(int digitalZoomScale) {
        this.digitalZoomScale = digitalZoomScale;
    }

    public VideoEncodeFormat getVideoEncodeFormat() {
        return videoEncodeFormat;
    }

    public void setVideoEncodeFormat(VideoEncodeFormat videoEncodeFormat) {
        this.videoEncodeFormat = videoEncodeFormat;
    }

    /**
     * VideoResolutionAndFps has final fields, so handing out the stored instance lets no caller
     * change this state through it.
     */
    public VideoResolutionAndFps getVideoResolutionAndFrameRate() {
        return videoResolutionAndFrameRate;
    }

    public void setVideoResolutionAndFrameRate(VideoResolutionAndFps videoResolutionAndFrameRate) {
        this.videoResolutionAndFrameRate = videoResolutionAndFrameRate;
    }

    public VideoStandard getVideoStandard() {
        return videoStandard;
    }

    public void setVideoStandard(VideoStandard videoStandard) {
        this.videoStandard = videoStandard;
    }

    public VideoFormat getVideoFormat() {
        return videoFormat;
    }

    public void setVideoFormat(VideoFormat videoFormat) {
        this.videoFormat = videoFormat;
    }

    public PIVMode getPIVMode() {
        return pivMode;
    }

    /**
     * Null replaces the Manual default, and the getter then returns null.
     */
    public void setPIVMode(PIVMode pivMode) {
        this.pivMode = pivMode;
    }

    public VideoSnapshotTimelapseInterval getAutoPIVTimelapseInterval() {
        return autoPIVTimelapseInterval;
    }

    public void setAutoPIVTimelapseInterval(VideoSnapshotTimelapseInterval autoPIVTimelapseInterval) {
        this.autoPIVTimelapseInterval = autoPIVTimelapseInterval;
    }
}
