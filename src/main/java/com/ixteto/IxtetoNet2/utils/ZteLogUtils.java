package com.ixteto.IxtetoNet2.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps the image-transmission (ZTE) log that the aircraft streams: one file per session under
 * DragonFish/ZteLog on external storage.
 */
public class ZteLogUtils {
    private static final String TAG = "ZteLogUtils";
    private static final String LOG_PATH = "DragonFish/ZteLog";

    private static File currentFile;

    public static File getLogDir() {
        return new File(Environment.getExternalStorageDirectory(), LOG_PATH);
    }

    /**
     * Removes the log files of earlier sessions.
     */
    public static synchronized void deleteBeforeFile() {
        File[] files = getLogDir().listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile() && !file.equals(currentFile) && !file.delete()) {
                Log.w(TAG, "cannot delete " + file);
            }
        }
    }

    /**
     * Makes the log directory and starts a new log file for this session.
     */
    public static synchronized void mkdirNormalPath() {
        File dir = getLogDir();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Log.w(TAG, "cannot create " + dir);
        }
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + "_normal.log";
        currentFile = new File(dir, name);
    }

    /**
     * Appends one chunk of log data to the session's file.
     */
    public static synchronized void saveLocalLog(byte[] data) {
        if (data == null) {
            return;
        }
        if (currentFile == null) {
            mkdirNormalPath();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(currentFile, true);
            out.write(data);
        } catch (IOException e) {
            Log.w(TAG, "cannot write " + currentFile, e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
