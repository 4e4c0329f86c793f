/*
 * Formatting helpers for flight-log values. They round numbers through BigDecimal, turn
 * millisecond durations into zero-padded clock strings, and convert radians to degrees. They also
 * supply height, distance and return-height limits, each choosing between two values depending on
 * TransformUtils.isEnUnit().
 */
package com.ixteto.modelblib.lib.domain.model.flightlog.utils;

import com.ixteto.modelblib.util.TransformUtils;

import java.math.BigDecimal;

public class FormatUtil {

    public static final int ANGLE_MAX = 90;
    public static final int ANGLE_MIN = 0;
    public static String getDoubleFormatValue(double value, int scale) {
        // The double constructor keeps the exact binary value, so HALF_DOWN works on that value:
        // 2.675 is stored just below that number and gives "2.67" at scale 2.
        BigDecimal b1 = new BigDecimal(value);
        BigDecimal f1 = b1.setScale(scale, BigDecimal.ROUND_HALF_DOWN);
        return f1.toString();
    }
    /**
     * 高度下限
     */
    public static int getHeightMin() {
        // Each limit getter returns the first value when isEnUnit() is true and the second
        // otherwise.
        return TransformUtils.isEnUnit() ? 100 : 30;
    }

    /**
     * 高度单位间距
     */
    public static int getHeightDivide() {
        return TransformUtils.isEnUnit() ? 500 : 150;
    }

    /**
     * 高度上限
     */
    public static int getHeightMax() {
        return TransformUtils.isEnUnit() ? 2600 : 800;
    }

    /**
     * 距离上限
     */
    public static int getDistanceMax() {
        return TransformUtils.isEnUnit() ? 1650 : 500;
    }

    /**
     * 距离下限
     */
    public static int getDistanceMin() {
        return TransformUtils.isEnUnit() ? 100 : 30;
    }

    /**
     * 返航高度上限
     */
    public static int getBackHeightMax() {
        return TransformUtils.isEnUnit() ? 650 : 200;
    }

    /**
     * 返航高度下限
     */
    public static int getBackHeightMin() {
        return TransformUtils.isEnUnit() ? 100 : 30;
    }


    /**
     * Formats milliseconds as HH:mm:ss.
     *
     * @param time the time in milliseconds
     * @return String string
     */
    public static String msFormatTime(long time) {
        // Splits the time into whole hours, minutes and seconds by integer division. For example,
        // 3723000 ms gives 1, 2 and 3, so "01:02:03". Hours are not capped, so 100 hours prints
        // "100".
        long hour = time / (60 * 60 * 1000);
        long minute = (time - hour * 60 * 60 * 1000) / (60 * 1000);
        long second = (time - hour * 60 * 60 * 1000 - minute * 60 * 1000) / 1000;
        if (second >= 60) {
            second %= 60;
            minute += second / 60;
        }
        if (minute >= 60) {
            minute %= 60;
            hour += minute / 60;
        }
        String sh = "00", sm = "00", ss = "00";
        // Values under 10 get a leading zero, so every part has at least two digits.
        if (hour < 10) {
            sh = "0" + String.valueOf(hour);
        } else if (hour >= 10) {
            sh = String.valueOf(hour);
        }
        if (minute < 10) {
            sm = "0" + String.valueOf(minute);
        } else if (minute >= 10) {
            sm = String.valueOf(minute);
        }
        if (second < 10) {
            ss = "0" + String.valueOf(second);
        } else if (second >= 10) {
            ss = String.valueOf(second);
        }
        return sh + ":" + sm + ":" + ss;
    }

    /**
     * Rounds a float half up; NaN and infinite values give 0.
     *
     * @param value     the value
     * @param precision the precision
     * @return float
     */
    public static float formatFloat(float value, int precision) {

        // The BigDecimal constructor throws NumberFormatException for NaN and infinities, so those
        // return 0 first.
        if (Float.isNaN(value) || value == Float.NEGATIVE_INFINITY || value == Float.POSITIVE_INFINITY) {
            return 0f;
        }
        // The float is widened to double and rounded from its exact binary value, then narrowed
        // back to float.
        BigDecimal bd = new BigDecimal(value);
        return bd.setScale(precision, BigDecimal.ROUND_HALF_UP).floatValue();
    }


    /**
     * Rounds a double half up; NaN and infinite values give 0.
     *
     * @param value     the value
     * @param precision the precision
     * @return double
     */
    public static double formatDouble(double value, int precision) {
        // Same guard as formatFloat, because the BigDecimal constructor rejects NaN and infinite
        // values.
        if (Double.isNaN(value) || value == Double.NEGATIVE_INFINITY || value == Double.POSITIVE_INFINITY) {
            return 0.0;
        }
        BigDecimal bd = new BigDecimal(value);
        return bd.setScale(precision, BigDecimal.ROUND_HALF_UP).doubleValue();
    }


    /**
     * radianToAngle
     *@param radian
     * @return double
     **/
    public static double radianToAngle(double radian) {
        // For example, Math.PI / 2 gives 90.0.
        return radian * 180 / Math.PI;
    }

    /**
     * Formats milliseconds as mm:ss.
     *
     * @param time the time in milliseconds
     * @return String string
     */
    public static String msFormatFlightLogTime(long time) {
        // Minutes are not folded into hours, so 3723000 ms gives "62:03".
        long minute = time / (60 * 1000);
        long second = (time - minute * 60 * 1000) / 1000;
        if (second >= 60) {
            second %= 60;
            minute += second / 60;
        }
        String sm = "00", ss = "00";
        if (minute < 10) {
            sm = "0" + String.valueOf(minute);
        } else if (minute >= 10) {
            sm = String.valueOf(minute);
        }
        if (second < 10) {
            ss = "0" + String.valueOf(second);
        } else if (second >= 10) {
            ss = String.valueOf(second);
        }
        return sm + ":" + ss;
    }
}
