package com.ixteto.common.flycontroller.visual;

/**
 * What the visual system is doing, from the state field of the visual heartbeat.
 */
public enum VisualMainFlyState {
    IDLE(0),
    TRACKING(1),
    TRIPOD(2),
    POINT_FLY(3),
    GESTURE(4),
    PRECISION_LANDING(5),
    UNKNOWN(-1);

    private final int value;

    VisualMainFlyState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static VisualMainFlyState find(int value) {
        for (VisualMainFlyState item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return UNKNOWN;
    }
}
