/*
 * Orbit centre modes, either a fixed point or the phone's location, keyed by integer codes.
 */
package com.ixteto.common.mission.evo;

/**
 * 环绕模式
 */
public enum OrbitMode {
    /**固定点*/
    FixPoint(0),
    /**手机位置*/
    PhoneLocation(1),
    UNKNOWN(-1);

    private int value;

    OrbitMode(int v) {
        this.value = v;
    }

    public int getValue() {
        return value;
    }

    /**
     * Unmatched codes, including UNKNOWN's own -1, return null rather than UNKNOWN, so callers
     * need a null check before using the result.
     */
    public static OrbitMode find(int value){
      return FixPoint.getValue()== value ? FixPoint:PhoneLocation.getValue()==value?PhoneLocation:null;
    }
}
