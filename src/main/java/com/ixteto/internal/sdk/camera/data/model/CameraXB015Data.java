/*
 * Keeps one shared set of XB015 camera settings behind a single eagerly created instance that any
 * thread can write and read. Each field is volatile, so a value set on one thread is seen by the
 * next read on another. Fields are still written one at a time, so a reader may see one new value
 * next to an older one.
 */
package com.ixteto.internal.sdk.camera.data.model;

import com.ixteto.common.camera.media.VideoResolutionAndFps;

/**
 * Process-wide cache of the XB015 camera's last known settings, written once the camera has
 * confirmed a change or answered a read, and read where the current value is needed at once.
 * Codes are kept in their protocol 2.0 form.
 */
public class CameraXB015Data {
    /**
     * Created when the class loads, so instance() never returns null and needs no locking.
     */
    private static final CameraXB015Data INSTANCE = new CameraXB015Data();

    /**
     * Until first set, the strings and the video setting read as null and the numbers as 0, so
     * readers must treat those as not yet known.
     */
    private volatile String currentMode;
    private volatile String picResolution;
    private volatile VideoResolutionAndFps videoMainResolutionAndFps;
    private volatile int AFAssistFocusEnable;
    private volatile int MFAssistFocusEnable;
    private volatile int focusMode;
    private volatile int objectDistance;
    private volatile String cameraGear;
    private volatile double imageExposure;
    private volatile int imageISO;
    private volatile String shutter;
    private volatile String whiteBalanceMode;
    private volatile int WBColorTemperature;
    private volatile String imageColor;
    private volatile String antiFlicker;
    private volatile int burstNumPerSecond;
    private volatile int aebNumPerSecond;
    private volatile int timelapseInterval;
    private volatile int autoSnapshotEnable;
    private volatile int autoSnapshotInterval;

    public static CameraXB015Data instance() {
        return INSTANCE;
    }

    public String getCurrentMode() { return currentMode; }
    public void setCurrentMode(String currentMode) { this.currentMode = currentMode; }

    public String getPicResolution() { return picResolution; }
    public void setPicResolution(String picResolution) { this.picResolution = picResolution; }

    /**
     * The reference is kept as given, not copied.
     */
    public VideoResolutionAndFps getVideoMainResolutionAndFps() { return videoMainResolutionAndFps; }
    public void setVideoMainResolutionAndFps(VideoResolutionAndFps videoMainResolutionAndFps) { this.videoMainResolutionAndFps = videoMainResolutionAndFps; }

    /**
     * No setter checks its value; whatever the caller passes is stored as it is.
     */
    public void setAFAssistFocusEnable(int AFAssistFocusEnable) { this.AFAssistFocusEnable = AFAssistFocusEnable; }

    public void setMFAssistFocusEnable(int MFAssistFocusEnable) { this.MFAssistFocusEnable = MFAssistFocusEnable; }

    public void setFocusMode(int focusMode) { this.focusMode = focusMode; }

    public void setObjectDistance(int objectDistance) { this.objectDistance = objectDistance; }

    public void setCameraGear(String cameraGear) { this.cameraGear = cameraGear; }

    public void setImageExposure(double imageExposure) { this.imageExposure = imageExposure; }

    public void setImageISO(int imageISO) { this.imageISO = imageISO; }

    public void setShutter(String shutter) { this.shutter = shutter; }

    public void setWhiteBalanceMode(String whiteBalanceMode) { this.whiteBalanceMode = whiteBalanceMode; }

    public void setWBColorTemperature(int WBColorTemperature) { this.WBColorTemperature = WBColorTemperature; }

    public void setImageColor(String imageColor) { this.imageColor = imageColor; }

    public void setAntiFlicker(String antiFlicker) { this.antiFlicker = antiFlicker; }

    public void setBurstNumPerSecond(int burstNumPerSecond) { this.burstNumPerSecond = burstNumPerSecond; }

    public void setAebNumPerSecond(int aebNumPerSecond) { this.aebNumPerSecond = aebNumPerSecond; }

    public void setTimelapseInterval(int timelapseInterval) { this.timelapseInterval = timelapseInterval; }

    public void setAutoSnapshotEnable(int autoSnapshotEnable) { this.autoSnapshotEnable = autoSnapshotEnable; }

    public void setAutoSnapshotInterval(int autoSnapshotInterval) { this.autoSnapshotInterval = autoSnapshotInterval; }
}
