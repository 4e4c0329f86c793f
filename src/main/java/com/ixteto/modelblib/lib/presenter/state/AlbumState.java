/*
 * Declares the album screen state: a list of media items with their download data, one preview
 * item, lookup by download id, a check for an existing download task, and a destroy hook.
 */
package com.ixteto.modelblib.lib.presenter.state;

import com.ixteto.modelblib.lib.domain.model.album.bean.AlbumMediaWithDownload;

import java.util.List;

public interface AlbumState {
    void destroy();

    List<AlbumMediaWithDownload> getMediaList();
    void setMediaList(List<AlbumMediaWithDownload> mediaList);
    void setPreviewMedia(AlbumMediaWithDownload media);
    AlbumMediaWithDownload getMediaByDownloadId(int downloadId);

    AlbumMediaWithDownload getPreviewMedia();

    boolean isTaskExist(int downloadId);
}
