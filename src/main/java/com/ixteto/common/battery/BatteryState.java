package com.ixteto.common.battery;

/**
 * Battery state pushed by the aircraft (AU_MAV_FMU_BAT_DATA); the fields are named as the keys of
 * the JSON body. Voltages in mV, temperature in degrees Celsius, remaining time in seconds.
 */
public class BatteryState {
    protected int remainingPercent;
    protected int voltage;
    protected float temperature;
    protected int remainTime;
    protected int[] voltageCells = new int[0];
    protected BatteryWarning batteryWarning = BatteryWarning.NORMAL;

    public int getRemainingPercent() {
        return remainingPercent;
    }

    public int getVoltage() {
        return voltage;
    }

    public float getTemperature() {
        return temperature;
    }

    public int getRemainTime() {
        return remainTime;
    }

    public int[] getVoltageCells() {
        return voltageCells == null ? new int[0] : voltageCells;
    }

    public BatteryWarning getBatteryWarning() {
        return batteryWarning == null ? BatteryWarning.UNKNOWN : batteryWarning;
    }
}
