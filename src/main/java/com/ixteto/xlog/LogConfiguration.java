package com.ixteto.xlog;

/**
 * Settings shared by every logger: which levels print (see LogLevel) and the default tag.
 */
public class LogConfiguration {

    public final int logLevel;
    public final String tag;

    private LogConfiguration(Builder builder) {
        logLevel = builder.logLevel;
        tag = builder.tag;
    }

    public static class Builder {
        private int logLevel = Integer.MAX_VALUE;
        private String tag = "IxtetoLog";

        /**
         * A mask of the levels to print, bit (1 << level) per level; Integer.MAX_VALUE prints all.
         */
        public Builder logLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public LogConfiguration build() {
            return new LogConfiguration(this);
        }
    }
}
