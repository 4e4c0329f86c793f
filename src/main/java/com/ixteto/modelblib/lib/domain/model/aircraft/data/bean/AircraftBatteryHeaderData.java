/*
 * Turns a BatteryState into display strings for a battery header. Before setBatteryStatus fills
 * them, the fields hold "N/A", an empty unit, status UNKNOWN and a percent of 0. Remaining time is
 * set only for an EvoBatteryInfo, so for other batteries it keeps its earlier value.
 */
package com.ixteto.modelblib.lib.domain.model.aircraft.data.bean;

import com.ixteto.common.battery.BatteryState;
import com.ixteto.common.battery.BatteryWarning;
import com.ixteto.common.battery.evo.EvoBatteryInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class AircraftBatteryHeaderData {

    private String batteryPercent = "N/A";
    private float batteryPowerPercent = 0;
    private String batteryRemainTime = "N/A";
    private String batteryRemainTimeUnit = "";
    private BatteryWarning batteryStatus = BatteryWarning.UNKNOWN;
    private String batteryVoltage = "N/A";


    @Override
    public String toString() {
        return "AircraftBatteryHeaderData{" +
                "batteryPercent='" + batteryPercent + '\'' +
                ", batteryPowerPercent=" + batteryPowerPercent +
                ", batteryRemainTime='" + batteryRemainTime + '\'' +
                ", batteryRemainTimeUnit='" + batteryRemainTimeUnit + '\'' +
                ", batteryStatus=" + batteryStatus +
                '}';
    }

    /**
     * 设置电池数据。
     *
     * @param mBatteryState 电池数据。
     */
    public void setBatteryStatus(BatteryState mBatteryState) {
        // The same percentage feeds both the label and the float field; for example, 87 gives
        // "87%" and 87.0.
        batteryPercent = mBatteryState.getRemainingPercent() + "%";
        batteryPowerPercent = mBatteryState.getRemainingPercent();
        if (mBatteryState instanceof EvoBatteryInfo) {
            batteryRemainTime = getBatteryTime(((EvoBatteryInfo) mBatteryState).getResidualTime());
            // A residual time of 65535 replaces the formatted value with "-:-".
            if (((EvoBatteryInfo) mBatteryState).getResidualTime() == 65535) {
                batteryRemainTime = "-:-";
            }
        }
        batteryStatus = mBatteryState.getBatteryWarning();
        // The raw voltage is divided by 1000 and shown with two decimals, so 11850 gives "11.85V".
        // The decimal mark follows the default locale.
        batteryVoltage = String.format("%.2f", (float) mBatteryState.getVoltage() / 1000) + "V";
        // The unit is "min" for any time other than "N/A", including "-:-".
        if (batteryRemainTime.equals("N/A")) {
            batteryRemainTimeUnit = "";
        } else {
            batteryRemainTimeUnit = "min";
        }
    }

    /**
     * Treats data as seconds: 754 becomes 754000 ms and is formatted as "12:34". Only minutes and
     * seconds are printed, so 3700 seconds shows as "01:40".
     */
    private String getBatteryTime(long data) {
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        // format a duration, not a local time of day
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date d = new Date(data * 1000);
        return sdf.format(d);
    }


    public String getBatteryPercent() {
        return batteryPercent;
    }

    public float getBatteryPowerPercent() {
        return batteryPowerPercent;
    }

    public String getBatteryRemainTime() {
        return batteryRemainTime;
    }

    public BatteryWarning getBatteryStatus() {
        return batteryStatus;
    }

    public String getBatteryRemainTimeUnit() {
        return batteryRemainTimeUnit;
    }

    public String getBatteryVoltage() {
        return batteryVoltage;
    }
}
