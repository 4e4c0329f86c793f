package com.ixteto.xlog.printer.file.clean;

import java.io.File;

/**
 * Decides which old log files a file printer deletes.
 */
public interface CleanStrategy {
    boolean shouldClean(File file);
}
