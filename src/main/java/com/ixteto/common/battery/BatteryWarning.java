/*
 * Gives each battery warning level a numeric code and a display text; BatteryState reports UNKNOWN
 * when its warning field is null.
 */
package com.ixteto.common.battery;

/**
 * Battery level warning as the aircraft reports it.
 */
public enum BatteryWarning {
    NORMAL(0, "Battery normal"),
    LOW(1, "Low battery"),
    CRITICAL(2, "Critically low battery"),
    UNKNOWN(-1, "Unknown");

    /**
     * UNKNOWN's -1 sits outside the 0 to 2 codes of the real levels.
     */
    private final int value;
    private final String description;

    BatteryWarning(int value, String description) {
        this.value = value;
        this.description = description;
    }

    public int getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }
}
