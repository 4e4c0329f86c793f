package com.ixteto.common.mission;

/**
 * Defines the actions the aircraft will perform after it finishes orbit.
 */
public enum OrbitFinishedAction {
    /**
     * The aircraft will hover in the sky and do nothing after finishing the orbit.
     */
    HOVER(0),

    /** The aircraft will fly back to home point and land after finishing orbit. */
    RETURN_HOME(1),
    UNKNOWN(-1);

    private int value;

    OrbitFinishedAction(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static OrbitFinishedAction find(int value){
        // Only 0 and 1 match a constant; any other int, including -1, yields UNKNOWN, never null.
        return HOVER.getValue()==value?HOVER:RETURN_HOME.getValue()==value?RETURN_HOME:UNKNOWN;
    }
}
