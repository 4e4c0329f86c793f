/*
 * Adds G2-only readings and discharge alarm flags to the common battery state, all read-only. With
 * no setters or constructor here, every field stays at its Java default (0 or false) until
 * something outside this class fills it.
 */
package com.ixteto.common.battery.evo;

import com.ixteto.common.battery.BatteryState;

/**
 * G2 battery state: the common state plus current (A), capacities (mAh), the estimated residual
 * flight time (s), the cell count and the discharge alarms.
 */
public class EvoBatteryInfo extends BatteryState {
    private float current;
    private float capacity;
    private float fullCapacity;
    private float designedCapacity;
    private int residualTime;
    /**
     * Not tied to the length of the inherited voltageCells array, and nothing here checks that the
     * two agree.
     */
    private int cellNumber;
    /**
     * Alarm flags default to false, so a reading that never set them looks the same as no alarm.
     */
    private boolean overTemperatureForDischarge;
    private boolean underTemperatureForDischarge;
    private boolean underTemperatureForDischarge2;
    private boolean batteryOutOfService;
    private boolean cellVoltageExceptional;

    public float getCurrent() {
        return current;
    }

    public float getCapacity() {
        return capacity;
    }

    public float getFullCapacity() {
        return fullCapacity;
    }

    public float getDesignedCapacity() {
        return designedCapacity;
    }

    public int getResidualTime() {
        return residualTime;
    }

    public int getCellNumber() {
        return cellNumber;
    }

    public boolean isOverTemperatureForDischarge() {
        return overTemperatureForDischarge;
    }

    public boolean isUnderTemperatureForDischarge() {
        return underTemperatureForDischarge;
    }

    /**
     * The second (lower) under-temperature alarm.
     */
    public boolean isUnderTemperatureForDischarge2() {
        return underTemperatureForDischarge2;
    }

    public boolean isBatteryOutOfService() {
        return batteryOutOfService;
    }

    public boolean isCellVoltageExceptional() {
        return cellVoltageExceptional;
    }
}
