/*
 * Builds one text line per record: the local time to the millisecond, the short level name, the
 * tag, then the message.
 */
package com.ixteto.xlog.printer.flattener;

import com.ixteto.xlog.LogLevel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * "yyyy-MM-dd HH:mm:ss.SSS D/tag: message", the layout of a logcat line.
 */
public class ClassicFlattener implements Flattener {

    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    @Override
    public synchronized CharSequence flatten(long timeMillis, int logLevel, String tag, String message) {
        return format.format(new Date(timeMillis)) + ' ' + LogLevel.getShortLevelName(logLevel)
                + '/' + tag + ": " + message;
    }
}
