/*
 * Immutable settings that can only be made through Builder, which starts at 3 threads.
 */
package com.ixteto.downloader;

/**
 * Settings of an HttpDownloadManager: how many downloads run at once.
 */
public class HttpDownloadConfig {
    private final int maxThread;

    private HttpDownloadConfig(Builder builder) {
        this.maxThread = builder.maxThread;
    }

    public int getMaxThread() {
        return maxThread;
    }

    public static class Builder {
        private int maxThread = 3;

        public Builder setMaxThread(int maxThread) {
            // Values below 1 become 1 (0 or -5 gives 1), because a fixed thread pool cannot be
            // created with fewer than one thread.
            this.maxThread = Math.max(1, maxThread);
            return this;
        }

        public HttpDownloadConfig build() {
            return new HttpDownloadConfig(this);
        }
    }
}
