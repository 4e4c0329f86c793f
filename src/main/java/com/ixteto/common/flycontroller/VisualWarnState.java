package com.ixteto.common.flycontroller;

/**
 * Visual system warning, from the reason code of the visual warning message.
 */
public enum VisualWarnState {
    NORMAL(0),
    FONT_MODEL_EXCEPTION(1),
    BELOW_MODEL_EXCEPTION(2),
    FONT_BELOW_BOTH_MODEL_EXCEPTION(3),
    UNKNOWN(-1);

    private final int value;

    VisualWarnState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The constant for a raw value from the aircraft; UNKNOWN when no constant has it.
     */
    public static VisualWarnState find(int value) {
        for (VisualWarnState item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return UNKNOWN;
    }
}
