package com.ixteto.xlog.printer;

/**
 * A destination of log lines.
 */
public interface XLogPrinter {
    void println(int logLevel, String tag, String msg);
}
