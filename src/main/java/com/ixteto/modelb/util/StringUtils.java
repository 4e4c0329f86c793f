/*
 * Small string helpers: serial number grouping, compact number text, and a null-or-empty check.
 */
package com.ixteto.modelb.util;

import android.text.TextUtils;

import java.util.Locale;

public class StringUtils {

    public static String formatSN(String sn) {
        if (TextUtils.isEmpty(sn)) {
            return "";
        }

        if (sn.length() < 12) {
            return sn;
        }

        // Only the first 12 characters are kept; for example, "ABCDEFGHIJKLMNOP" becomes
        // "ABCD-EFGH-IJKL".
        return String.format("%s-%s-%s", sn.substring(0, 4), sn.substring(4, 8), sn.substring(8, 12));
    }


    /**
     * 数值小于10时保留一位小数，否则取整；并去掉末尾多余的0和小数点
     */
    public static String subZeroAndDot(double value) {
        String str;
        // For example, 9.96 formats as "10.0" and is trimmed to "10", while 12.6 rounds to "13".
        if (value < 10) {
            str = String.format(Locale.getDefault(), "%.1f", value);
        } else {
            str = String.format(Locale.getDefault(), "%.0f", (double) Math.round(value));
        }
        // The guard keeps "10" from losing its zero; a comma covers locales that use it as the
        // decimal separator.
        if (str.indexOf(".") > 0 || str.indexOf(",") > 0) {
            str = str.replaceAll("0+?$", "");// 去掉多余的0
            str = str.replaceAll("[.,]$", "");// 如最后一位是.则去掉
        }
        return str;
    }

    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }
}
