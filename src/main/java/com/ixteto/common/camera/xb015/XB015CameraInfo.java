/*
 * Mutable holder for the live values the XB015 pushes, written field by field through setters and
 * read through getters. Exposure fields start as UNKNOWN constants and numeric ones as 0, so a
 * reader can always call the getters before the first update.
 */
package com.ixteto.common.camera.xb015;

import com.ixteto.common.camera.media.CameraISO;
import com.ixteto.common.camera.media.ExposureCompensation;
import com.ixteto.common.camera.media.ShutterSpeed;

/**
 * Live camera information the XB015 pushes: exposure, zoom, temperature and recording times.
 * Times in seconds, temperature in degrees Celsius.
 */
public class XB015CameraInfo {
    /**
     * UNKNOWN defaults keep the getters from returning null before the first update; a setter
     * given null still stores it.
     */
    private CameraISO iso = CameraISO.UNKNOWN;
    private ShutterSpeed shutterSpeed = ShutterSpeed.UNKNOWN;
    private ExposureCompensation exposureCompensation = ExposureCompensation.UNKNOWN;
    /**
     * zoomScale is stored as given, with no range check.
     */
    private int zoomScale;
    /**
     * A temperature of 0 can be a real reading as well as the default before any update.
     */
    private int temperature;
    /**
     * Both times are in seconds and 0 until set.
     */
    private int currentRecordTime;
    private int totalTimeCanRecord;

    public CameraISO getISO() {
        return iso;
    }

    public void setISO(CameraISO iso) {
        this.iso = iso;
    }

    public ShutterSpeed getShutterSpeed() {
        return shutterSpeed;
    }

    public void setShutterSpeed(ShutterSpeed shutterSpeed) {
        this.shutterSpeed = shutterSpeed;
    }

    public ExposureCompensation getExposureCompensation() {
        return exposureCompensation;
    }

    public void setExposureCompensation(ExposureCompensation exposureCompensation) {
        this.exposureCompensation = exposureCompensation;
    }

    public int getZoomScale() {
        return zoomScale;
    }

    public void setZoomScale(int zoomScale) {
        this.zoomScale = zoomScale;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public int getCurrentRecordTime() {
        return currentRecordTime;
    }

    public void setCurrentRecordTime(int currentRecordTime) {
        this.currentRecordTime = currentRecordTime;
    }

    public int getTotalTimeCanRecord() {
        return totalTimeCanRecord;
    }

    public void setTotalTimeCanRecord(int totalTimeCanRecord) {
        this.totalTimeCanRecord = totalTimeCanRecord;
    }
}
