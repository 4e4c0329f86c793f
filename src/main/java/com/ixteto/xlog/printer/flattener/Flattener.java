package com.ixteto.xlog.printer.flattener;

/**
 * Turns one log record into the single line a file printer writes.
 */
public interface Flattener {
    CharSequence flatten(long timeMillis, int logLevel, String tag, String message);
}
