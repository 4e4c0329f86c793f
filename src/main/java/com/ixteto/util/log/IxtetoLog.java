package com.ixteto.util.log;

/**
 * Tagged logging for the SDK and the app; every call goes through the app logger
 * (com.ixteto.xlog.IxtetoLog), so it reaches logcat and the log file once that is set up.
 */
public class IxtetoLog {

    private IxtetoLog() {
    }

    public static void d(String tag, String msg) {
        com.ixteto.xlog.IxtetoLog.tag(tag).d(msg);
    }

    public static void i(String tag, String msg) {
        com.ixteto.xlog.IxtetoLog.tag(tag).i(msg);
    }

    public static void e(String tag, String msg) {
        com.ixteto.xlog.IxtetoLog.tag(tag).e(msg);
    }

    public static void e(String msg) {
        com.ixteto.xlog.IxtetoLog.e(msg);
    }

    /**
     * Debugging traces of the connection and mission flows, logged at info level.
     */
    public static void debug_i(String tag, String msg) {
        com.ixteto.xlog.IxtetoLog.tag(tag).i(msg);
    }
}
