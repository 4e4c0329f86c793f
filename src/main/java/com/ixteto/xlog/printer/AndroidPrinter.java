package com.ixteto.xlog.printer;

import android.util.Log;

/**
 * Prints to logcat; a long message is split into chunks that fit logcat's line limit.
 */
public class AndroidPrinter implements XLogPrinter {

    private static final int MAX_CHUNK = 4000;

    @Override
    public void println(int logLevel, String tag, String msg) {
        if (msg == null || msg.length() <= MAX_CHUNK) {
            Log.println(logLevel, tag, String.valueOf(msg));
            return;
        }
        for (int start = 0; start < msg.length(); start += MAX_CHUNK) {
            Log.println(logLevel, tag, msg.substring(start, Math.min(msg.length(), start + MAX_CHUNK)));
        }
    }
}
