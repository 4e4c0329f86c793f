/*
 * Names a log file after the local calendar day of the record's timestamp and ignores the level,
 * so all of one day's records share a file.
 */
package com.ixteto.xlog.printer.file.naming;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One log file per local day, named "yyyy-MM-dd".
 */
public class DateFileNameGenerator implements FileNameGenerator {

    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    @Override
    public synchronized String generateFileName(int logLevel, long timestamp) {
        return format.format(new Date(timestamp));
    }
}
