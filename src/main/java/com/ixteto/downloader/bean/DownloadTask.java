/*
 * Holds one download's identity and live progress: the url and target path fixed at construction,
 * the id derived from them, and status, byte counts and a pause flag that other threads update.
 * Each mutable field is volatile, so a write on one thread is visible to reads on others. There is
 * no lock, though, so receiveLength and totalLength read one after the other may come from
 * different moments.
 */
package com.ixteto.downloader.bean;

import com.ixteto.downloader.enums.HttpDownloadStatus;
import com.ixteto.downloader.utils.DownloadUtils;

/**
 * One file to download from url to path; its id comes from DownloadUtils.getTaskId(url, path).
 */
public class DownloadTask {
    /**
     * Derived from url and path, never assigned apart from them, so two tasks for the same pair
     * carry the same id.
     */
    private final int id;
    private final String url;
    private final String path;
    /**
     * Starts as INVALID_STATUS, the created-but-never-started state, until something moves the
     * task on.
     */
    private volatile HttpDownloadStatus status = HttpDownloadStatus.INVALID_STATUS;
    private volatile long receiveLength;
    private volatile long totalLength;
    /**
     * Only a flag. Setting it stops nothing by itself; whatever runs the download has to read it.
     */
    private volatile boolean pauseRequested;

    public DownloadTask(String url, String path) {
        this.url = url;
        this.path = path;
        // Computed after url and path are set. getTaskId hashes the joined pair, so the same url
        // and path always give this same id.
        this.id = DownloadUtils.getTaskId(url, path);
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public HttpDownloadStatus getStatus() {
        return status;
    }

    public void setStatus(HttpDownloadStatus status) {
        this.status = status;
    }

    public long getReceiveLength() {
        return receiveLength;
    }

    public void setReceiveLength(long receiveLength) {
        this.receiveLength = receiveLength;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    public boolean isPauseRequested() {
        return pauseRequested;
    }

    public void setPauseRequested(boolean pauseRequested) {
        this.pauseRequested = pauseRequested;
    }
}
