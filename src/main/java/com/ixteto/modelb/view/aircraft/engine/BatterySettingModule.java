/*
 * Describes one battery setting entry. It has a fixed title and an integer type, plus a display
 * value that can be changed and starts out empty.
 */
package com.ixteto.modelb.view.aircraft.engine;

public class BatterySettingModule {

    /**
     * The type codes skip 2 and 3, so a new code must not reuse a value already taken here.
     */
    public static final int FLIGHT_TIME = 0;
    public static final int CRITICAL_LOW_BATTERY = 1;
    public static final int DISCHARGE_DAY = 4;
    public static final int BATTERY_DETAIL = 5;
    public static final int BATTERY_VOLTAGE = 6;
    public static final int BATTERY_INFO = 7;
    public static final int BATTERY_SERIAL_NUMBER = 8;
    public static final int BATTERY_HISTORY = 9;
    public static final int BATTERY_WARNING = 10;

    private final int type;
    private final String title;
    private String value;

    public BatterySettingModule(String title, int type) {
        this.type = type;
        this.title = title;
        // The value starts as an empty string rather than null, so getValue returns null only
        // after setValue has been passed null.
        this.value = "";
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }
}
