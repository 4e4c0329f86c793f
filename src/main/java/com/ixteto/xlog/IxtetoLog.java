package com.ixteto.xlog;

import com.ixteto.xlog.printer.AndroidPrinter;
import com.ixteto.xlog.printer.XLogPrinter;

/**
 * The app's logger. init() sets the configuration and the printers; every record whose level the
 * configuration lets through goes to each printer, on the calling thread. Until init() runs,
 * records go to logcat only.
 */
public class IxtetoLog {

    private static volatile LogConfiguration configuration = new LogConfiguration.Builder().build();
    private static volatile XLogPrinter[] printers = {new AndroidPrinter()};

    private IxtetoLog() {
    }

    public static void init(LogConfiguration config, XLogPrinter... printers) {
        configuration = config;
        IxtetoLog.printers = printers.clone();
    }

    /**
     * A logger with the configured tag.
     */
    public static Builder b() {
        return new Builder(configuration.tag);
    }

    /**
     * A logger with its own tag.
     */
    public static Builder tag(String tag) {
        return new Builder(tag);
    }

    public static void v(String msg) {
        println(LogLevel.VERBOSE, configuration.tag, msg);
    }

    public static void d(String msg) {
        println(LogLevel.DEBUG, configuration.tag, msg);
    }

    public static void i(String msg) {
        println(LogLevel.INFO, configuration.tag, msg);
    }

    public static void w(String msg) {
        println(LogLevel.WARN, configuration.tag, msg);
    }

    public static void e(String msg) {
        println(LogLevel.ERROR, configuration.tag, msg);
    }

    static void println(int level, String tag, String msg) {
        if (!LogLevel.isEnabled(configuration.logLevel, level)) {
            return;
        }
        for (XLogPrinter printer : printers) {
            printer.println(level, tag, msg);
        }
    }

    /**
     * Logs under one tag.
     */
    public static class Builder {
        private final String tag;

        Builder(String tag) {
            this.tag = tag;
        }

        public void v(String msg) {
            println(LogLevel.VERBOSE, tag, msg);
        }

        public void d(String msg) {
            println(LogLevel.DEBUG, tag, msg);
        }

        public void i(String msg) {
            println(LogLevel.INFO, tag, msg);
        }

        public void w(String msg) {
            println(LogLevel.WARN, tag, msg);
        }

        public void e(String msg) {
            println(LogLevel.ERROR, tag, msg);
        }
    }
}
