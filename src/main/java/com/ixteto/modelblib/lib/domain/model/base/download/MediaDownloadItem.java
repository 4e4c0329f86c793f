/*
 * Gives the download helper a media item's task id, state, task, local path and progress.
 */
package com.ixteto.modelblib.lib.domain.model.base.download;

import com.ixteto.downloader.bean.DownloadTask;

public interface MediaDownloadItem {

    int getTaskId();

    FileDownloadState getDownloadState();

    DownloadTask getDownloadTask();

    String getLocalPath();

    int getProgress();
}
