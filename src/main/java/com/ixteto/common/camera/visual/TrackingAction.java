package com.ixteto.common.camera.visual;

/**
 * Tracking action sent to the visual module.
 */
public enum TrackingAction {
    STOP(0),
    START(1),
    PAUSE(2),
    RESUME(3);

    private final int value;

    TrackingAction(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
