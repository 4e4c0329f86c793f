/*
 * Mutable holder for the flash memory card's state and its total and remaining space, written and
 * read through plain setters and getters.
 */
package com.ixteto.common.camera.media;

import com.ixteto.common.camera.base.SDCardState;

/**
 * State and space of the camera's on-board flash memory card; sizes in MB.
 */
public class FlashCardStatus {
    /**
     * Starts as UNKNOWN rather than null, so reading the state before any update gives UNKNOWN.
     */
    private SDCardState state = SDCardState.UNKNOWN;
    /**
     * Both sizes stay 0 until set, so 0 means either an empty reading or no reading yet.
     */
    private int totalSpace;
    private int remainingSpace;

    public SDCardState getState() {
        return state;
    }

    public void setState(SDCardState state) {
        this.state = state;
    }

    public int getTotalSpace() {
        return totalSpace;
    }

    public void setTotalSpace(int totalSpace) {
        this.totalSpace = totalSpace;
    }

    public int getRemainingSpace() {
        return remainingSpace;
    }

    public void setRemainingSpace(int remainingSpace) {
        this.remainingSpace = remainingSpace;
    }
}
