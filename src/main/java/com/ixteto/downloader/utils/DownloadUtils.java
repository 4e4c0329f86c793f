package com.ixteto.downloader.utils;

public class DownloadUtils {
    /**
     * The id of the task that downloads url to path: the same pair always gives the same id.
     */
    public static int getTaskId(String url, String path) {
        return (url + "|" + path).hashCode();
    }

    /**
     * Where a task keeps the part downloaded so far, until it is complete.
     */
    public static String getTempPath(String path) {
        return path + ".tmp";
    }
}
