/*
 * Links a camera album MediaInfo to its local download file, its downloader task id and its media
 * type. The constructor builds localPath in the album folder from the last segment of the original
 * media path, then derives taskId from that path and the remote path. getDownloadState reports
 * success when the file at originLocalPath exists with the expected size, and otherwise maps the
 * downloader's task status. updateLocalPath scans the album folder for numbered copies such as
 * "(n)" and may move localPath to the next number, recomputing taskId so later task calls follow
 * the new file.
 */
package com.ixteto.modelblib.lib.domain.model.album.bean;

import android.support.annotation.NonNull;

import com.ixteto.common.album.MediaInfo;
import com.ixteto.downloader.bean.DownloadTask;
import com.ixteto.downloader.enums.HttpDownloadStatus;
import com.ixteto.downloader.utils.DownloadUtils;
import com.ixteto.modelblib.lib.IxtetoConfigManager;
import com.ixteto.modelblib.lib.domain.model.album.utils.IxtetoTypeInfo;
import com.ixteto.modelblib.lib.domain.model.base.download.FileDownloadState;
import com.ixteto.modelblib.lib.domain.model.base.download.MediaDownloadItem;
import com.ixteto.modelblib.util.FileUtils;

import java.io.File;

public class AlbumMediaWithDownload implements MediaDownloadItem, Comparable<AlbumMediaWithDownload> {

    private AlbumMediaType mAlbumMediaType = AlbumMediaType.UNKNOWN;
    private AlbumVideoResolution mAlbumVideoResolution = AlbumVideoResolution.UNKNOWN;
    private String localPath; //下载到本地的路径：若文件名有重复在原路径后面加序号，如：.../IXTETO_0075(1).MOV    --- 操作相关署名+(1)
    private String originLocalPath;  //下载到本地的原路径  --- 操作相关使用此变量
    /**
     * -1 when there is no local path, otherwise the id DownloadUtils derives from the remote and
     * local paths.
     */
    private int taskId;
    public final MediaInfo mAlbumMediaItem;
    /**
     * Holds the task returned by the latest getDownloadTask call.
     */
    private DownloadTask mDownloadTask;

    public AlbumMediaWithDownload(MediaInfo albumMediaItem) {
        mAlbumMediaItem = albumMediaItem;
        initLocalPath();
        initMediaType();
    }

    private void initMediaType() {
        String path = mAlbumMediaItem.getOriginalMedia();
        // An empty path gives UNKNOWN; a path that passes both checks counts as PHOTO, because the
        // photo test runs first.
        if (path == null || "".equals(path)) {
            mAlbumMediaType = AlbumMediaType.UNKNOWN;
            return;
        }
        mAlbumMediaType = IxtetoTypeInfo.isPhoto(path) ? AlbumMediaType.PHOTO : (IxtetoTypeInfo.isVideo(path) ? AlbumMediaType.VIDEO : AlbumMediaType.UNKNOWN);
    }

    /**
     * Checks originLocalPath, not localPath: the file must exist and match the item's size
     * exactly, unless that size is negative, in which case any existing file passes.
     */
    private boolean fileOK() {
        if (originLocalPath == null || "".equals(originLocalPath)) {
            return false;
        }
        File file = new File(originLocalPath);
        if (file.exists() && (mAlbumMediaItem.getFileSize() < 0 || file.length() == mAlbumMediaItem.getFileSize())) {
            return true;
        }
        return false;
    }

    @Override
    public String getLocalPath() {
        return localPath;
    }

    public String getOriginLocalPath() {
        return originLocalPath;
    }

    //初始化路径 originLocalPath 及 localPath
    private void initLocalPath() {
        String path = mAlbumMediaItem.getOriginalMedia();
        if (path != null && !"".equals(path)) {
            // The substring keeps the leading slash, e.g. ".../IXTETO_0075.MOV" gives
            // "/IXTETO_0075.MOV".
            localPath = FileUtils.getAlbumPath(path.substring(path.lastIndexOf("/")));
        } else {
            localPath = "";
        }
        originLocalPath = localPath;
        // taskId is -1 when localPath is empty, so task lookups find nothing for items without a
        // media path.
        taskId = "".equals(localPath) ? -1 : DownloadUtils.getTaskId(mAlbumMediaItem.getOriginalMedia(), localPath);
    }

    //若已下载文件中已存在（有后缀(num)），则认为是新路径，更新成新路径，if not local,则使用原路径
    //名字后续:相似路径原则： 是否存在状态为 DOWN_SUCCESS 的已经下载的任务，存在则更新，否则默认使用原路径（文件不存在或已删除的情况）
    //      加后缀原则：
    //          情况1：               num + 1，若原路径(num)存在且完整
    //          情况2（删除文件）：   num不变, 若原路径(num)不存在
    public void updateLocalPath() {
        // An empty or unreadable album folder (list() returns null) falls back to the plain path
        // built by initLocalPath.
        String alumPath = FileUtils.getAlbumPath(".");
        File parentFile = new File(alumPath);
        String fileArray[] = parentFile.list();

        if (fileArray == null || fileArray.length == 0) {
            initLocalPath();
            return;
        }

        // path keeps the leading slash and originPathName drops it, which is why their split
        // offsets differ by one.
        String path = mAlbumMediaItem.getOriginalMedia().substring(mAlbumMediaItem.getOriginalMedia().lastIndexOf("/"));
        String originPathName = mAlbumMediaItem.getOriginalMedia().substring(mAlbumMediaItem.getOriginalMedia().lastIndexOf("/") + 1);
        // point indexes the first '.' in the bare name; in path it lands one char earlier, so
        // path.substring(0, point + 1) is "/IXTETO_0075" and the rest is ".MOV".
        int point = originPathName.indexOf(".");
        int existMaxFile = 0;
        boolean isOriginFileExist = false;
        int tempNum;
        for (String name : fileArray) {
            // A name counts as a numbered copy only after a successful download, when it differs
            // from the original, shares the part before the first dot and has the same extension
            // after the last dot.
            if (getDownloadState() == FileDownloadState.DOWN_SUCCESS && !name.equals(originPathName) && name.startsWith(originPathName.substring(0, point)) && name.substring(name.lastIndexOf(".") + 1, name.length()).equals(originPathName.substring(point + 1, originPathName.length()))) {
                // Reads the number between the first "(" and the last ")"; "IXTETO_0075(3).MOV"
                // yields 3, and existMaxFile keeps the largest number seen.
                tempNum = Integer.parseInt(name.substring(name.indexOf("(") + 1, name.lastIndexOf(")")));
                existMaxFile = existMaxFile <= tempNum ? tempNum : existMaxFile;
            }
            if (getDownloadState() == FileDownloadState.DOWN_SUCCESS && name.equals(originPathName)) {
                isOriginFileExist = true;
            }

        }
        //名字后续:相似路径原则： 是否存在状态为 DOWN_SUCCESS 的已经下载的任务，存在则更新，否则默认使用原路径（文件不存在或已删除的情况）
        //      加后缀原则：
        //          情况1：               num + 1，若原路径(num)存在且完整
        //          情况2（删除文件）：   num不变, 若原路径(num)不存在
        if (existMaxFile > 0) {
            // If the highest copy is complete (its length equals the item size), the next number
            // is used. For example, a complete "(2)" gives 3, while a partial "(2)" keeps 2 so
            // that file is reused.
            String tempPath = FileUtils.getAlbumPath(path.substring(0, point + 1) + "(" + existMaxFile + ")" + path.substring(point + 1, path.length()));
            if (isTempFileOk(tempPath)) {
                existMaxFile += 1;
            }
        } else {
            // When there are no numbered copies but the original exists, the first copy becomes
            // "(1)".
            if (isOriginFileExist) {
                existMaxFile += 1;
            }
        }

        // E.g. IXTETO_0075.MOV plus a complete IXTETO_0075(1).MOV gives "/IXTETO_0075(2).MOV";
        // without the original file the plain path stays.
        if (existMaxFile > 0 && isOriginFileExist) {
            localPath = FileUtils.getAlbumPath(path.substring(0, point + 1) + "(" + existMaxFile + ")" + path.substring(point + 1, path.length()));
        } else {
            // Otherwise the path falls back to the unnumbered original.
            localPath = originLocalPath;
        }

        // taskId is recomputed so state, progress and task lookups follow the path just chosen.
        taskId = "".equals(localPath) ? -1 : DownloadUtils.getTaskId(mAlbumMediaItem.getOriginalMedia(), localPath);
    }

    /**
     * Unlike fileOK, a negative expected size never passes here, because the length must match
     * exactly.
     */
    private boolean isTempFileOk(String tempPath) {
        File file = new File(tempPath);
        if (file.exists() && file.length() == mAlbumMediaItem.getFileSize()) {
            return true;
        }
        return false;
    }


    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    @Override
    public FileDownloadState getDownloadState() {
        // A complete local file takes priority over any task status, so a finished file reads
        // DOWN_SUCCESS even while a task is still listed.
        com.ixteto.downloader.bean.DownloadTask downloadTask = IxtetoConfigManager.instance().getHttpDownloadManager().getTaskInfo(taskId);

        if (fileOK()) {
            return FileDownloadState.DOWN_SUCCESS;
        }


        // A COMPLETE task whose file is missing or has the wrong size falls to DOWN_NEED, so the
        // item can be downloaded again.
        if (downloadTask == null || downloadTask.getStatus() == HttpDownloadStatus.INVALID_STATUS || downloadTask.getStatus() == HttpDownloadStatus.COMPLETE) {
            return FileDownloadState.DOWN_NEED;
        }

        switch (downloadTask.getStatus()) {
            case RUNNING:
            case WAITTING:
                return FileDownloadState.DOWN_START;
            case PAUSE:
                return FileDownloadState.DOWN_PAUSE;
            case ERROR:
                return FileDownloadState.DOWN_FAILED;
            default:
                return FileDownloadState.DOWN_NEED;
        }
    }

    @Override
    public int getProgress() {
        com.ixteto.downloader.bean.DownloadTask downloadTask = IxtetoConfigManager.instance().getHttpDownloadManager().getTaskInfo(taskId);
        if (downloadTask == null) {
            return 0;
        }
        // Percentage of received bytes, truncated by the int cast: 512 of 2048 gives 0.25,
        // reported as 25, and 99.9% is reported as 99.
        float currentRate = (float) downloadTask.getReceiveLength() / (float) downloadTask.getTotalLength();
        return (int) (currentRate * 100f);
    }

    @Override
    public DownloadTask getDownloadTask() {
        // Asks the download manager for a task from the original media URL to the current
        // localPath, so call updateLocalPath first when a numbered copy is wanted.
        mDownloadTask = IxtetoConfigManager.instance().getHttpDownloadManager().createTask(mAlbumMediaItem.getOriginalMedia(), getLocalPath());
        return mDownloadTask;
    }

    @Override
    public int getTaskId() {
        return taskId;
    }

    public AlbumMediaType getAlbumMediaType() {
        return mAlbumMediaType;
    }

    public AlbumVideoResolution getAlbumVideoResolution() {
        return mAlbumVideoResolution;
    }

    public void setAlbumVideoResolution(AlbumVideoResolution mAlbumVideoResolution) {
        this.mAlbumVideoResolution = mAlbumVideoResolution;
    }

    @Override
    public int compareTo(@NonNull AlbumMediaWithDownload o) {
        // Orders items lexicographically by the original media path string.
        return mAlbumMediaItem.getOriginalMedia().compareTo(o.mAlbumMediaItem.getOriginalMedia());
    }
}
