package com.ixteto.downloader.bean;

/**
 * Events of the download tasks, called on the download threads.
 */
public interface HttpDownloadCallback {

    /**
     * A task was created; extra is its target path.
     */
    void createdTask(DownloadTask downloadTask, Object extra);

    void waitting(int task_id, long receive_length, long total_length);

    void started(int task_id);

    void progress(int task_id, long receive_length, long total_length);

    void completed(int task_id, String path);

    void paused(int task_id, long receive_length, long total_length);

    void error(int task_id, Throwable throwable);
}
