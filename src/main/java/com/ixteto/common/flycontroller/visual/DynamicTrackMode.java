package com.ixteto.common.flycontroller.visual;

/**
 * How the aircraft follows a tracked target; the mode value is what the visual system takes.
 */
public enum DynamicTrackMode {
    STOP_MODE(0),
    COMMON_MODE(1),
    PARALLEL_MODE(2),
    LOCKED_MODE(3),
    UNKNOWN(-1);

    private final int mode;

    DynamicTrackMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public static DynamicTrackMode find(int mode) {
        for (DynamicTrackMode item : values()) {
            if (item.mode == mode) {
                return item;
            }
        }
        return UNKNOWN;
    }
}
