/*
 * Holds one process-wide volatile switch that log() checks before writing to IxtetoLog under the
 * tag VideoDecoder.
 */
package com.ixteto.internal.video.core.decoder2.utils;

import com.ixteto.util.log.IxtetoLog;

/**
 * Switch for the decoder's per-frame log (off by default).
 */
public class VideoDecoderLogUtils {
    private static final String TAG = "VideoDecoder";
    private static volatile boolean writeLogEnable;

    public static void setWriteLogEnable(boolean enable) {
        writeLogEnable = enable;
    }

    public static boolean isWriteLogEnable() {
        return writeLogEnable;
    }

    /**
     * The caller builds the message string even when logging is off.
     */
    public static void log(String msg) {
        if (writeLogEnable) {
            IxtetoLog.d(TAG, msg);
        }
    }
}
