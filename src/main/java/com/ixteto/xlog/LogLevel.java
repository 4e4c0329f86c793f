package com.ixteto.xlog;

import android.util.Log;

/**
 * Log levels (the android.util.Log priorities) and their one-letter names. A configuration's
 * log level is a mask: a level is printed when bit (1 << level) is set, so Integer.MAX_VALUE
 * prints every level.
 */
public final class LogLevel {
    public static final int VERBOSE = Log.VERBOSE;
    public static final int DEBUG = Log.DEBUG;
    public static final int INFO = Log.INFO;
    public static final int WARN = Log.WARN;
    public static final int ERROR = Log.ERROR;

    private LogLevel() {
    }

    public static boolean isEnabled(int mask, int level) {
        return (mask & (1 << level)) != 0;
    }

    public static String getShortLevelName(int level) {
        switch (level) {
            case VERBOSE:
                return "V";
            case DEBUG:
                return "D";
            case INFO:
                return "I";
            case WARN:
                return "W";
            case ERROR:
                return "E";
            default:
                return "L" + level;
        }
    }
}
