/*
 * Measures a file's age from its last-modified time to now and marks it for deletion once that age
 * passes a fixed limit.
 */
package com.ixteto.xlog.printer.file.clean;

import java.io.File;

/**
 * Deletes log files last modified longer ago than maxTimeMillis.
 */
public class FileLastModifiedCleanStrategy implements CleanStrategy {

    private final long maxTimeMillis;

    public FileLastModifiedCleanStrategy(long maxTimeMillis) {
        this.maxTimeMillis = maxTimeMillis;
    }

    @Override
    public boolean shouldClean(File file) {
        // The test is strictly greater: with a 1000 ms limit, a file exactly 1000 ms old is kept.
        return System.currentTimeMillis() - file.lastModified() > maxTimeMillis;
    }
}
