/*
 * Feeds a pinch-zoom pager with one preview fragment per album media item. setItemList copies the
 * caller's list and refreshes the pager. getItem builds a fresh fragment for a position and packs
 * that item's display data into an argument Bundle keyed by AlbumConst names. setPrimaryItem
 * passes the visible fragment's image view to the pager, so pinch gestures act on the page in
 * view. Because getItemPosition returns POSITION_NONE, each refresh rebuilds the pages instead of
 * reusing them.
 */
package com.ixteto.modelb.view.album.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

import com.ixteto.modelb.view.album.fragment.AlbumPreviewFragment;
import com.ixteto.modelblib.lib.domain.model.album.bean.AlbumMediaType;
import com.ixteto.modelblib.lib.domain.model.album.bean.AlbumMediaWithDownload;
import com.ixteto.modelblib.lib.domain.model.base.download.FileDownloadState;
import com.handmark.pulltorefresh.library.widgets.PinchImageViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.ixteto.modelb.view.album.engine.AlbumConst.ALBUM_PREVIEW_LARGE_FILE_SIZE;
import static com.ixteto.modelb.view.album.engine.AlbumConst.ALBUM_PREVIEW_LARGE_FILE_TIME;
import static com.ixteto.modelb.view.album.engine.AlbumConst.ALBUM_PREVIEW_LARGE_IS_LOCAL;
import static com.ixteto.modelb.view.album.engine.AlbumConst.ALBUM_PREVIEW_LARGE_IS_VIDEO;
import static com.ixteto.modelb.view.album.engine.AlbumConst.ALBUM_PREVIEW_LARGE_THUMBNAIL_URL;
import static com.ixteto.modelb.view.album.engine.AlbumConst.ALBUM_PREVIEW_LARGE_VIDEO_PLAY_URL;

public class AlbumPreviewPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Pager that receives the primary page's image view, fixed at construction.
     */
    private final PinchImageViewPager viewPager;

    private List<AlbumMediaWithDownload> itemList = new ArrayList<>();

    public void setItemList(List<AlbumMediaWithDownload> list) {
        // The CopyOnWriteArrayList constructor copies the given elements, so later edits to the
        // caller's list do not shift pages until setItemList is called again; a null list throws
        // here.
        itemList = new CopyOnWriteArrayList<>(list);
        notifyDataSetChanged();
    }

    public AlbumPreviewPagerAdapter(FragmentManager fm, PinchImageViewPager viewPager) {
        super(fm);
        this.viewPager = viewPager;
    }


    @Override
    public Fragment getItem(int position) {
        AlbumPreviewFragment albumPreviewFragment = new AlbumPreviewFragment();
        AlbumMediaWithDownload albumMedia = itemList.get(position);
        Bundle bundle = new Bundle();
        // An item counts as local only when its download state is DOWN_SUCCESS; the play URL entry
        // below makes the same test.
        bundle.putBoolean(ALBUM_PREVIEW_LARGE_IS_LOCAL, albumMedia.getDownloadState() == FileDownloadState.DOWN_SUCCESS);
        bundle.putBoolean(ALBUM_PREVIEW_LARGE_IS_VIDEO, albumMedia.getAlbumMediaType() == AlbumMediaType.VIDEO);
        bundle.putString(ALBUM_PREVIEW_LARGE_THUMBNAIL_URL, albumMedia.mAlbumMediaItem.getLargeThumbnail());
        bundle.putString(ALBUM_PREVIEW_LARGE_FILE_TIME, albumMedia.mAlbumMediaItem.getFileTimeString());
        // A downloaded item gets its local path, anything else the remote play URL; this entry is
        // written for photos as well as videos.
        bundle.putString(ALBUM_PREVIEW_LARGE_VIDEO_PLAY_URL, albumMedia.getDownloadState() == FileDownloadState.DOWN_SUCCESS ? albumMedia.getLocalPath() : albumMedia.mAlbumMediaItem.getVideoPlayUrl());

        bundle.putLong(ALBUM_PREVIEW_LARGE_FILE_SIZE, albumMedia.mAlbumMediaItem.getFileSize());

        albumPreviewFragment.setArguments(bundle);

        return albumPreviewFragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every existing page as stale after notifyDataSetChanged, so all
        // fragments are dropped and rebuilt through getItem; without it, a new list would keep
        // showing the old fragments.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public int getCount() {
        return itemList.size();

    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // With an empty list no page is set. The cast relies on getItem creating only
        // AlbumPreviewFragment instances.
        if (itemList.size() > 0) {
            viewPager.setMainPinchImageView(((AlbumPreviewFragment) object).iv_preview);
        }
    }
}
