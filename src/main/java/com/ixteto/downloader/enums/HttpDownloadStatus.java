package com.ixteto.downloader.enums;

/**
 * State of a download task. INVALID_STATUS: created, never started (or cancelled).
 */
public enum HttpDownloadStatus {
    INVALID_STATUS,
    WAITTING,
    RUNNING,
    PAUSE,
    ERROR,
    COMPLETE
}
