package com.ixteto.util.log;

import com.ixteto.internal.sdk.util.IxtetoDirPathUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps logs that must survive the session: each name gets its own file, "name.txt", in the
 * NecessaryLog folder of the app directory.
 */
public class LocallogSave {

    private static final String DIR = "NecessaryLog";

    private LocallogSave() {
    }

    public static void writeNecessaryLog(String name, String msg) {
        writeNecessaryLog(name, msg, true, false);
    }

    /**
     * @param withTime prefix the line with the current time
     * @param toLogcat also log the line under the name as tag
     */
    public static synchronized void writeNecessaryLog(String name, String msg, boolean withTime, boolean toLogcat) {
        String line = withTime
                ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()) + " " + msg
                : msg;
        if (toLogcat) {
            IxtetoLog.i(name, msg);
        }
        File dir = new File(IxtetoDirPathUtils.getAppDir(), DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(new File(dir, name + ".txt"), true));
            writer.write(line);
            writer.newLine();
        } catch (IOException e) {
            IxtetoLog.e("LocallogSave", "cannot write " + name + ": " + e.getMessage());
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                    // nothing left to write
                }
            }
        }
    }
}
