/*
 * Orbit rotation directions with clockwise coded 0 and counterclockwise 1, the reverse of the
 * codes in CircleDirect.
 */
package com.ixteto.common.mission.evo;

/**
 * 环绕方向
 * Rotation Direction of the orbiting flight
 */
public enum OrbitRotateDirection {
    Clockwise(0),
    Counterclockwise(1),
    UNKNOWN(-1);

    int value;

    OrbitRotateDirection(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Any code other than 0 or 1 yields UNKNOWN. For example, 1 gives Counterclockwise.
     */
    public static OrbitRotateDirection find(int value) {
        return Clockwise.value == value ? Clockwise :
                Counterclockwise.value == value ? Counterclockwise : UNKNOWN;
    }
}
