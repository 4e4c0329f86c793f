/*
 * Mutable holder for the exposure values the R12 camera pushes and for the current recording time,
 * written by setters and read by getters.
 */
package com.ixteto.common.camera.r12;

import com.ixteto.common.camera.media.CameraISO;
import com.ixteto.common.camera.media.ExposureCompensation;
import com.ixteto.common.camera.media.ShutterSpeed;

/**
 * Live exposure information the R12 camera pushes, and the current recording time in seconds.
 */
public class R12CameraInfo {
    /**
     * The three exposure fields start as their UNKNOWN constants, so a getter called before the
     * first update returns UNKNOWN, not null; setters store whatever they are given, null
     * included.
     */
    private CameraISO iso = CameraISO.UNKNOWN;
    private ShutterSpeed shutterSpeed = ShutterSpeed.UNKNOWN;
    private ExposureCompensation exposureCompensation = ExposureCompensation.UNKNOWN;
    /**
     * Stays 0 until set, so a reader sees 0 both before any recording time arrives and at the
     * start of a recording.
     */
    private int currentRecordTime;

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

    public int getCurrentRecordTime() {
        return currentRecordTime;
    }

    public void setCurrentRecordTime(int currentRecordTime) {
        this.currentRecordTime = currentRecordTime;
    }
}
