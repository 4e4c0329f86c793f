package com.ixteto.common.flycontroller;

/**
 * Visual system warning, from the reason code of the visual warning message: sensor and model
 * faults, light, landing protection, obstacle passing, tracking limits and task pauses.
 */
public enum VisualWarnState {
    NORMAL(0),
    FONT_MODEL_EXCEPTION(1),
    BELOW_MODEL_EXCEPTION(2),
    FONT_BELOW_BOTH_MODEL_EXCEPTION(3),
    FONT_SENOR_PARAM_EXCEPTION(4),
    BELOW_SENOR_PARAM_EXCEPTION(5),
    ILLUMINATION_DIM(6),
    ILLUMINATION_DAZZLING(7),
    AVOID_START_LADING(8),
    AVOID_HAVE_BLOCK(9),
    AVOID_NOT_SURE(10),
    AVOID_SAFE_LANDING(11),
    ACCURATE_LANDING_REPAIRING(12),
    ENVIRONMENT_SAFE_LANDING(13),
    MOVE_TO_SAFE_LANDING(14),
    LANDING_CANCEL_BY_USER(15),
    PASSING_ROUND(16),
    UNABLE_PASSING_ROUND_AND_LOCK(17),
    UP_ROUND(18),
    LEFT_ROUND(19),
    RIGHT_ROUND(20),
    ADJUST_ALTITUDE(21),
    BEHIND_HAVE_AVOIDANCE(22),
    DRONE_ARRIVE_MAX_DISTANCE(23),
    DRONE_ARRIVE_MIN_DISTANCE(24),
    DRONE_ARRIVE_MAX_HEIGHT(25),
    DRONE_ARRIVE_MIN_HEIGHT(26),
    TRACKING_FONT_BACK_ROCK(27),
    TRACKING_UNKNOWN_ERROR(28),
    TRACKING_LIMIT_SPEED(29),
    TRACKING__MOVE_OTHER_WAY(30),
    PAUSE_VISUAL_TASK(31),
    EXIT_VISUAL_TASK(32),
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
