/*
 * Holds the album screen's media list and the item being previewed, and looks media up by download
 * task id. Both lookups scan the list in order and handle a list that is unset, and destroy clears
 * both references.
 */
package com.ixteto.modelblib.lib.presenter.album;

import com.ixteto.modelblib.lib.domain.model.album.bean.AlbumMediaWithDownload;
import com.ixteto.modelblib.lib.presenter.state.AlbumState;

import java.util.Iterator;
import java.util.List;

public class AlbumStateImpl implements AlbumState
{
    private List<AlbumMediaWithDownload> mMediaList;
    private AlbumMediaWithDownload previewItem;

    @Override
    public void setMediaList(List<AlbumMediaWithDownload> mediaList)
    {
        // The list is stored by reference, so later changes the caller makes to it show up in the
        // lookups below.
        mMediaList = mediaList;
    }

    @Override
    public List<AlbumMediaWithDownload> getMediaList()
    {
        return mMediaList;
    }

    @Override
    public AlbumMediaWithDownload getMediaByDownloadId(int downloadId) {

        // Before a list is set, or after destroy, the lookup returns null instead of failing.
        if(mMediaList != null)
        {
            for (AlbumMediaWithDownload item : mMediaList
            ) {
                // The first item whose task id matches wins, so if ids repeat, later items are
                // never returned.
                if(downloadId == item.getTaskId())
                {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Same scan as getMediaByDownloadId, but it only reports whether a match exists.
     */
    @Override
    public boolean isTaskExist(int taskId) {
        if(mMediaList != null)
        {
            for (AlbumMediaWithDownload item : mMediaList
            ) {
                if(taskId == item.getTaskId())
                {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void setPreviewMedia(AlbumMediaWithDownload data) {
        previewItem = data;
    }

    @Override
    public AlbumMediaWithDownload getPreviewMedia() {
        return previewItem;
    }

    @Override
    public void destroy() {
        // After this, getPreviewMedia and getMediaList return null and both lookups report no
        // match.
        previewItem = null;
        mMediaList = null;
    }
}
