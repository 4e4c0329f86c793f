package com.ixteto.modelblib.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formats for lists.
 */
public class DataTimeUtils {

    /**
     * A time in milliseconds as a date with slashes, e.g. "2024/05/01".
     */
    public static String getFormatDateSlash(long millis) {
        return new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(new Date(millis));
    }
}
