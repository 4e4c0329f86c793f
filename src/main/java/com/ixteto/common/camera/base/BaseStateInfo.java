/*
 * Holds a camera's last known media mode, work state and card state as mutable fields, each
 * starting at its enum's UNKNOWN until a setter stores a reported value.
 */
package com.ixteto.common.camera.base;

/**
 * State every camera reports: media mode, work state and memory card state.
 */
public class BaseStateInfo {
    private MediaMode mediaMode = MediaMode.UNKNOWN;
    private WorkState workState = WorkState.UNKNOWN;
    private SDCardState sdCardState = SDCardState.UNKNOWN;

    public MediaMode getMediaMode() {
        return mediaMode;
    }

    /**
     * Stores whatever is passed, including null, and the getter then returns null rather than
     * UNKNOWN.
     */
    public void setMediaMode(MediaMode mediaMode) {
        this.mediaMode = mediaMode;
    }

    public WorkState getWorkState() {
        return workState;
    }

    public void setWorkState(WorkState workState) {
        this.workState = workState;
    }

    public SDCardState getSDCardState() {
        return sdCardState;
    }

    public void setSDCardState(SDCardState sdCardState) {
        this.sdCardState = sdCardState;
    }
}
