/*
 * Extends the downloadable school entry with lookups against the shared HTTP download manager: it
 * reports progress, total length and a combined download state for the task stored under taskId,
 * and checks the file on disk against the declared size. getCurrentState ranks the on-disk check
 * above the manager's status, so a file whose length matches file_size counts as finished even
 * when no task exists. getDownloadTask creates a task for downurl and localPath on first use and
 * keeps it.
 */
package com.ixteto.modelblib.lib.domain.model.school.bean;

import com.ixteto.downloader.bean.DownloadTask;
import com.ixteto.downloader.enums.HttpDownloadStatus;
import com.ixteto.downloader.utils.DownloadUtils;
import com.ixteto.modelblib.lib.IxtetoConfigManager;
import com.ixteto.modelblib.lib.domain.model.base.download.FileDownloadState;
import com.ixteto.modelblib.lib.domain.model.base.download.MediaDownloadItem;

import java.io.File;

public class DownStateSchoolCommon extends SchoolCommonBean implements MediaDownloadItem {
    /**
     * Created by getDownloadTask on first call and returned unchanged on later calls.
     */
    private DownloadTask mDownloadTask;
    private int taskId;

    public DownStateSchoolCommon() {
        // Derives the id from whatever getUrl and getLocalPath return at construction time;
        // setTaskId can overwrite it later.
        taskId = DownloadUtils.getTaskId(getUrl(),getLocalPath());

    }

    /**
     * Widens the package-private base method to public, so code outside the bean package
     * (SchCloud) can build the local path.
     */
    @Override
    public void initLocalPath() {
        super.initLocalPath();
    }

    /**
     * Returns 0 when the manager has no task for taskId; otherwise returns the task's total length
     * narrowed from long to int.
     */
    public int getMax() {
        DownloadTask downloadTask = IxtetoConfigManager.instance().getHttpDownloadManager().getTaskInfo(taskId);
        return downloadTask == null ? 0 : (int)downloadTask.getTotalLength();
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    private boolean fileOK() {
        final File mFile = new File(getLocalPath());
        // The file counts as complete only when it exists and its byte length equals file_size
        // parsed as an int. With the default "0", an existing empty file passes.
        return mFile.exists() && mFile.length() == Integer.parseInt(getFileSize());
    }

    /**
     * Order of precedence: a complete file on disk wins first. Next, an active task maps PAUSE to
     * DOWN_PAUSE, ERROR to DOWN_FAILED, and RUNNING or WAITTING to DOWN_START. Everything else
     * yields DOWN_NEED: no task, INVALID_STATUS, COMPLETE without a matching file, or any other
     * status. For example, a task reported COMPLETE whose file is shorter than file_size gives
     * DOWN_NEED.
     */
    public FileDownloadState getCurrentState() {
        FileDownloadState fileDownloadState;
        final DownloadTask downloadTask = IxtetoConfigManager.instance().getHttpDownloadManager().getTaskInfo(taskId);

        if (fileOK()){
            fileDownloadState = FileDownloadState.DOWN_SUCCESS;
        }else if (downloadTask != null && downloadTask.getStatus() != HttpDownloadStatus.INVALID_STATUS
                && downloadTask.getStatus() != HttpDownloadStatus.COMPLETE){
            switch (downloadTask.getStatus()){
                case PAUSE:
                    fileDownloadState = FileDownloadState.DOWN_PAUSE;
                    break;
                case ERROR:
                    fileDownloadState = FileDownloadState.DOWN_FAILED;
                    break;
                case RUNNING:
                case WAITTING:
                    fileDownloadState = FileDownloadState.DOWN_START;
                    break;
                default:
                    fileDownloadState = FileDownloadState.DOWN_NEED;
            }

        }else {
            fileDownloadState = FileDownloadState.DOWN_NEED;
        }
        return fileDownloadState;
    }

    @Override
    public FileDownloadState getDownloadState(){
        return getCurrentState();
    }

    @Override
    public int getProgress(){
        final DownloadTask downloadTask = IxtetoConfigManager.instance().getHttpDownloadManager().getTaskInfo(taskId);
        return downloadTask == null ? 0 : (int)downloadTask.getReceiveLength();
    }

    @Override
    public DownloadTask getDownloadTask() {
        // Built from downurl and localPath on the first call; later calls return the same instance
        // even if those fields have changed since.
        if (mDownloadTask == null){
            mDownloadTask = IxtetoConfigManager.instance().getHttpDownloadManager().createTask(getDownurl(), getLocalPath());
        }
        return mDownloadTask;
    }

    @Override
    public int getTaskId() {
        return taskId;
    }

    @Override
    public String toString() {
        return "SchoolCommonBean{\n" +
                "fileName=           " + getFilename() + "\n" +
                "localPath=          " + getLocalPath() + "\n" +
                "type=               " + getType() + "\n" +
                "version=            " + getVersion() + "\n" +
                "url=                " + getUrl() + "\n" +
                "downurl=            " + getDownurl() + "\n" +
                "md5=                " + getMd5() + "\n" +
                "fileSize=           " + getFileSize() + "\n" +
                "summaryZh=          " + getSummaryZh() + "\n" +
                "summaryEN=          " + getSummaryEN() + "\n" +
                "language=           " + getLanguage() + "\n" +
                "downloaded=         " + fileOK() + "\n" +
                "}";
    }
}
