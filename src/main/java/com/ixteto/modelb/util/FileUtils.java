package com.ixteto.modelb.util;

import com.ixteto.internal.sdk.util.IxtetoDirPathUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * File helpers of the app; the shared ones (deleteFile and the rest) come from the domain
 * layer's FileUtils.
 */
public class FileUtils extends com.ixteto.modelblib.util.FileUtils {

    /**
     * The app's folder on external storage, the one the SDK uses.
     */
    public static String getAppDir() {
        return IxtetoDirPathUtils.getAppDir();
    }

    /**
     * Formats a time in milliseconds with the given pattern, e.g. "yyyy.MM".
     */
    public static String timeStamp2Date(long timeMillis, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(timeMillis));
    }
}
