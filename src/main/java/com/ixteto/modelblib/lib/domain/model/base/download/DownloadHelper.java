/*
 * Routes download actions for media items to the HTTP download manager held by the config
 * singleton. Starting works as a toggle driven by the item's current state, while cancel and the
 * listener methods forward directly; listeners are added to and removed from that same manager.
 */
package com.ixteto.modelblib.lib.domain.model.base.download;

import com.ixteto.downloader.bean.HttpDownloadCallback;
import com.ixteto.modelblib.lib.IxtetoConfigManager;

public class DownloadHelper {
    public static void startDownloadFile(MediaDownloadItem item) {
        // A null state makes this switch throw. Calling this from DOWN_NEED starts the task, and
        // calling it again once the item reports DOWN_START pauses it; a finished item is started
        // again, and a failed one is resumed by task id.
        switch (item.getDownloadState()) {
            case DOWN_NEED:
                //start download
                IxtetoConfigManager.instance().getHttpDownloadManager().start(item.getDownloadTask());
                break;
            case DOWN_START:
                //pause download
                IxtetoConfigManager.instance().getHttpDownloadManager().pause(item.getDownloadTask().getId());
                break;
            case DOWN_PAUSE:
                //resume download
                IxtetoConfigManager.instance().getHttpDownloadManager().resume(item.getDownloadTask().getId());
                break;
            case DOWN_FAILED:
                IxtetoConfigManager.instance().getHttpDownloadManager().resume(item.getDownloadTask().getId());
                break;
            case DOWN_SUCCESS:
                IxtetoConfigManager.instance().getHttpDownloadManager().start(item.getDownloadTask());
                break;
            case DOWN_ALL:
            default:
                break;
        }
    }

    public static void cancelDownloadFile(MediaDownloadItem schoolCommonBean) {
        IxtetoConfigManager.instance().getHttpDownloadManager().cancel(schoolCommonBean.getTaskId());
    }

    public static void addDownloadListener(HttpDownloadCallback downloadListener) {
        IxtetoConfigManager.instance().getHttpDownloadManager().addDownloadCallback(downloadListener);
    }

    public static void removeDownloadListener(HttpDownloadCallback downloadListener) {
        IxtetoConfigManager.instance().getHttpDownloadManager().removeDownloadCallback(downloadListener);
    }
}
