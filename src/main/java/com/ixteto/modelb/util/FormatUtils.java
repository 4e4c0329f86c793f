/*
 * Formats a millisecond count as zero-padded minutes and seconds joined by a colon, and converts
 * radians to degrees.
 */
package com.ixteto.modelb.util;

public class FormatUtils {
    public static String msFormatTime(long ms) {
        long min = ms / 1000 / 60;
        // For 125000 ms, min is 2 and sec is 5, giving "02:05"; minutes are not capped, so 6000000
        // ms gives "100:00".
        long sec = (ms - min * 60 * 1000) / 1000;
        if (sec >= 60) {
            sec = sec % 60;
            min = min + (sec / 60);
        }

        String minuteText = "00";
        String secondText = "00";

        if (min < 10) {
            minuteText = "0" + min;
        } else if (min >= 10) {
            minuteText = min + "";
        }

        if (sec < 10) {
            secondText = "0" + sec;
        } else if (sec >= 10) {
            secondText = sec + "";
        }

        return minuteText + ":" + secondText;
    }

    public static double radianToAngle(double radian){
        // For example, Math.PI / 2 gives 90.
        return 180 * radian / Math.PI;
    }
}
