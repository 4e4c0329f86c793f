package com.ixteto.common.camera.media;

/**
 * Auto exposure lock; the value is the protocol's Locked flag.
 */
public enum AutoExposureLockState {
    UNLOCK(0),
    LOCK(1),
    UNKNOWN(-1);

    private final int value;

    AutoExposureLockState(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    public static AutoExposureLockState find(int value) {
        return LOCK.value == value ? LOCK : UNLOCK.value == value ? UNLOCK : UNKNOWN;
    }
}
