/*
 * Writes messages to the local log under the tag "Album Speed" only while a static flag, false at
 * start, is set through setWriteLogEnable.
 */
package com.ixteto.modelblib.util;

import com.ixteto.util.log.LocallogSave;

public class AlbumSpeedWriteLogUtil {

    private static boolean isWriteLogEnable = false;

    public static void setWriteLogEnable(boolean isWriteLogEnable) {
        AlbumSpeedWriteLogUtil.isWriteLogEnable = isWriteLogEnable;
    }

    public static void writeNecessaryLog(String message) {
        if (isWriteLogEnable) {
            LocallogSave.writeNecessaryLog("Album Speed", message);
        }
    }
}
