package com.ixteto.modelblib.util;

import com.ixteto.modelblib.lib.domain.model.flightlog.utils.FormatUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Unit conversions and display formats. The unit setting (general settings, "sp_setting_param_unit_en")
 * is 0 for km/h, 1 for m/s (both metric: metres) and 2 for mph (imperial: feet, miles). Values
 * come in SI units (metres, m/s, degrees Celsius) and go out in the unit chosen. Numbers are
 * written with a '.' decimal point, so callers can parse them back.
 */
public class TransformUtils {
    private static final int UNIT_KMH = 0;
    private static final int UNIT_MS = 1;
    private static final int UNIT_MPH = 2;

    private static final double FEET_PER_METER = 3.2808399;
    private static final double METERS_PER_MILE = 1609.344;
    private static final double MPS_PER_MPH = 0.44704;
    private static final double FEET_PER_MILE = 5280;

    public static int getUnitFlag() {
        return AppSettingSharedPreferences.getParamUnitSelect();
    }

    /**
     * True for imperial units (mph, feet).
     */
    public static boolean isEnUnit() {
        return getUnitFlag() == UNIT_MPH;
    }

    public static String getUnitMeterStrEn() {
        return isEnUnit() ? "ft" : "m";
    }

    public static String getSpeedUnitStrEn() {
        switch (getUnitFlag()) {
            case UNIT_MS:
                return "m/s";
            case UNIT_MPH:
                return "mph";
            default:
                return "km/h";
        }
    }

    public static String getCentigradeUnit() {
        return "\u2103";
    }

    public static String getFahrenheitUnit() {
        return "\u2109";
    }

    public static String getTemperatureUnit() {
        return isEnUnit() ? getFahrenheitUnit() : getCentigradeUnit();
    }

    // ---- plain conversions, rounded half up to scale decimals ----

    public static double doubleFormat(double value, int scale) {
        return FormatUtil.formatDouble(value, scale);
    }

    public static double doubleFormat(double value) {
        return doubleFormat(value, 1);
    }

    public static float getFloatValue(float value, int scale) {
        return FormatUtil.formatFloat(value, scale);
    }

    public static String getDecimalFormatValue(double value, String pattern) {
        return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }

    public static double meter2feet(double meter, int scale) {
        return doubleFormat(meter * FEET_PER_METER, scale);
    }

    public static double feet2meter(double feet, int scale) {
        return doubleFormat(feet / FEET_PER_METER, scale);
    }

    public static double m2mile(double meter) {
        return meter / METERS_PER_MILE;
    }

    public static double mps2kmph(double mps, int scale) {
        return doubleFormat(mps * 3.6, scale);
    }

    public static double kmph2mps(double kmph, int scale) {
        return doubleFormat(kmph / 3.6, scale);
    }

    public static double mps2mph(double mps, int scale) {
        return doubleFormat(mps / MPS_PER_MPH, scale);
    }

    public static double mph2mps(double mph, int scale) {
        return doubleFormat(mph * MPS_PER_MPH, scale);
    }

    public static double centigrade2Fahrenheit(double centigrade) {
        return doubleFormat(centigrade * 9 / 5 + 32, 1);
    }

    public static double fahrenheit2Centigrade(double fahrenheit) {
        return doubleFormat((fahrenheit - 32) * 5 / 9, 1);
    }

    // ---- speed: m/s in, the unit chosen out ----

    public static double getSpeedDouble(double mps) {
        switch (getUnitFlag()) {
            case UNIT_MS:
                return doubleFormat(mps, 1);
            case UNIT_MPH:
                return mps2mph(mps, 1);
            default:
                return mps2kmph(mps, 1);
        }
    }

    public static String getSpeed(double mps) {
        return format(getSpeedDouble(mps), 1);
    }

    public static int getSpeedInt(double mps) {
        return (int) Math.round(getSpeedDouble(mps));
    }

    /**
     * A speed in the unit chosen, back to m/s.
     */
    public static double getSpeedmps(double speed) {
        switch (getUnitFlag()) {
            case UNIT_MS:
                return speed;
            case UNIT_MPH:
                return mph2mps(speed, 1);
            default:
                return kmph2mps(speed, 1);
        }
    }

    // ---- distance: metres in ----

    /**
     * Metres in the small unit chosen (m or ft), one decimal.
     */
    public static double getAltitude(double meter) {
        return isEnUnit() ? meter2feet(meter, 1) : doubleFormat(meter, 1);
    }

    /**
     * The unit getDistanceChangeUnit writes the distance in: m or ft, and km or mi from one of
     * those up.
     */
    public static String getUnitChangedByDistance(double meter) {
        if (isEnUnit()) {
            return Math.abs(meter * FEET_PER_METER) >= FEET_PER_MILE ? "mi" : "ft";
        }
        return Math.abs(meter) >= 1000 ? "km" : "m";
    }

    /**
     * The distance in the unit of getUnitChangedByDistance: one decimal for m and ft, two for km
     * and mi.
     */
    public static String getDistanceChangeUnit(double meter) {
        return format(changedValue(meter), isLargeUnit(meter) ? 2 : 1);
    }

    public static String getDistanceIntValueChangeUnit(double meter) {
        return String.valueOf((int) Math.round(changedValue(meter)));
    }

    /**
     * Metres in m or ft (never km or mi), with scale decimals; changeRangeUnitForUnitFlag gives
     * its unit.
     */
    public static String getLittleDistanceNoChangeUnit(double meter, int scale) {
        return format(isEnUnit() ? meter * FEET_PER_METER : meter, scale);
    }

    public static String changeRangeUnitForUnitFlag(double meter) {
        return getUnitMeterStrEn();
    }

    /**
     * Whole metres or feet with the unit, e.g. "120m" or "394ft".
     */
    public static String getDistanceValueWithm(double meter) {
        return Math.round(isEnUnit() ? meter * FEET_PER_METER : meter) + getUnitMeterStrEn();
    }

    /**
     * Kilometres or miles with two decimals, without the unit (its caller shows the unit in a view
     * of its own), e.g. "1.25".
     */
    public static String getDistanceValueWithKm(double meter) {
        return isEnUnit() ? format(m2mile(meter), 2) : format(meter / 1000, 2);
    }

    private static boolean isLargeUnit(double meter) {
        String unit = getUnitChangedByDistance(meter);
        return "km".equals(unit) || "mi".equals(unit);
    }

    private static double changedValue(double meter) {
        if (isEnUnit()) {
            return isLargeUnit(meter) ? m2mile(meter) : meter * FEET_PER_METER;
        }
        return isLargeUnit(meter) ? meter / 1000 : meter;
    }

    // ---- other formats ----

    /**
     * A byte count as B, KB, MB or GB with up to two decimals.
     */
    public static String formatData(long bytes) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = bytes;
        int i = 0;
        while (Math.abs(value) >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        return getDecimalFormatValue(value, "#0.##") + units[i];
    }

    /**
     * A time as a file-name-safe stamp, e.g. "2024-05-01 13-45-09".
     */
    public static String getTimeData(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.US).format(new Date(millis));
    }

    private static String format(double value, int scale) {
        return String.format(Locale.US, "%." + scale + "f", value);
    }
}
