package com.ixteto.internal.sdk.util;

import android.os.Environment;

import java.io.File;

/**
 * Folders of the SDK on external storage.
 */
public class IxtetoDirPathUtils {

    private static final String APP_DIR = "explorer";

    private IxtetoDirPathUtils() {
    }

    /**
     * The SDK's folder on external storage (no trailing separator).
     */
    public static String getAppDir() {
        return new File(Environment.getExternalStorageDirectory(), APP_DIR).getPath();
    }
}
