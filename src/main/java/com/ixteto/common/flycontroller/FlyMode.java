package com.ixteto.common.flycontroller;

/**
 * Current flight mode, from the fly mode field of the flight controller status.
 */
public enum FlyMode {
    DISARM(0),
    MOTOR_SPINNING(1),
    TAKEOFF(2),
    ATTI_FLIGHT(3),
    GPS_FLIGHT(4),
    IOC(5),
    HOVERING(6),
    GO_HOME(7),
    NORMAL_GO_HOME(8),
    LOW_BATTERY_GO_HOME(9),
    EXCEED_RANGE_GO_HOME(10),
    RC_LOST_GO_HOME(11),
    MISSION_GO_HOME(12),
    RC_LOST_HOVER(13),
    LANDING(14),
    WAYPOINT_MODE(15),
    WAYPOINT_MODE_HOLD(16),
    ORBIT_ORBIT(17),
    ORBIT_HOLD(18),
    FOLLOW_FOLLOW(19),
    FOLLOW_HOLD(20),
    TRACK_COMMON_MODE(21),
    TRACK_PARALLEL_MODE(22),
    TRACK_LOCKED_MODE(23),
    POINT_FLY_INSIDE(24),
    POINT_FLY_OUTSIDE(25),
    UNKNOWN(-1);

    private final int value;

    FlyMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The constant for a raw value from the aircraft; UNKNOWN when no constant has it.
     */
    public static FlyMode find(int value) {
        for (FlyMode item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return UNKNOWN;
    }
}
