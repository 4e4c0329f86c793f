/*
 * A plain ListView adapter for the album test screen that shows one text row per media item. It
 * shows the server path, download state, local path, media type and video resolution. While a row
 * is drawn, a video whose resolution is still UNKNOWN is reported to the registered
 * VideoResolutionDetect, which can fetch it and trigger a redraw.
 */
package com.ixteto.modelb.view.album.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.modelblib.lib.domain.model.album.bean.AlbumMediaType;
import com.ixteto.modelblib.lib.domain.model.album.bean.AlbumMediaWithDownload;
import com.ixteto.modelblib.lib.domain.model.album.bean.AlbumVideoResolution;

import java.util.ArrayList;
import java.util.List;

class AlbumTestAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount is 0 and getItem is never reached before setItemList is called.
     */
    private List<AlbumMediaWithDownload> itemList = new ArrayList<>();
    private final Context mContext;
    private VideoResolutionDetect mVideoResolutionDetect;

    public AlbumTestAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setItemList(List<AlbumMediaWithDownload> itemList) {
        // The list object is kept itself, so any later change to it shows after the next
        // notifyDataSetChanged.
        this.itemList = itemList;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; BaseAdapter does not claim stable ids by default, so the
        // ListView does not rely on these ids.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        AlbumMediaWithDownload itemData = itemList.get(position);
        // A new row view is inflated on every call and convertView is never reused.
        convertView = View.inflate(mContext, R.layout.item_album_test, null);
        ((TextView) convertView.findViewById(R.id.albumMediaServerPath)).setText(itemData.mAlbumMediaItem.getOriginalMedia());
        ((TextView) convertView.findViewById(R.id.mediaDownloadState)).setText(itemData.getDownloadState().toString());
        ((TextView) convertView.findViewById(R.id.albumMediaLocalPath)).setText(itemData.getLocalPath());
        ((TextView) convertView.findViewById(R.id.albumMediaType)).setText(itemData.getAlbumMediaType().toString());
        ((TextView) convertView.findViewById(R.id.videoResolutionType)).setText(itemData.getAlbumVideoResolution().toString());

        // The check runs on each redraw, so the same video is reported again every time its row is
        // drawn until its resolution stops being UNKNOWN.
        if (itemData.getAlbumMediaType() == AlbumMediaType.VIDEO && itemData.getAlbumVideoResolution() == AlbumVideoResolution.UNKNOWN) {
            if (mVideoResolutionDetect != null) {
                mVideoResolutionDetect.needFetchResolutionType(itemData);
            }
        }

        return convertView;
    }

    public void setVideoResolutionDetect(VideoResolutionDetect videoResolutionDetect) {
        mVideoResolutionDetect = videoResolutionDetect;
    }

    public interface VideoResolutionDetect {
        void needFetchResolutionType(AlbumMediaWithDownload albumMedia);
    }
}
