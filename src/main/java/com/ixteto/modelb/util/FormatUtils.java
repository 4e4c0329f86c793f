package com.ixteto.modelb.util;

public class FormatUtils {
    public static String msFormatTime(long ms) {
        // Minutes are not wrapped at 60, so 3,725,000 ms gives "62:05".
        long min = ms / 1000 / 60;
        long sec = (ms - min * 60 * 1000) / 1000;
        if (sec >= 60) {
            sec = sec % 60;
            min = min + (sec / 60);
        }

        String temp1 = "00";
        String temp2 = "00";

        if (min < 10) {
            temp1 = "0" + min;
        } else if (min >= 10) {
            temp1 = min + "";
        }

        if (sec < 10) {
            temp2 = "0" + sec;
        } else if (sec >= 10) {
            temp2 = sec + "";
        }

        return temp1 + ":" + temp2;
    }

    public static double radianToAngle(double radian){
        // For example, Math.PI gives 180.0.
        return (double) (180 * radian / Math.PI);
    }
}
