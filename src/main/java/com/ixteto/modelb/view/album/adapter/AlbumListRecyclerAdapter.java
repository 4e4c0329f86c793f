/*
 * Turns a flat list of album media into date-grouped RecyclerView rows. getListAdapters sorts the
 * media newest first by file time string. It starts a title row whenever the first ten characters
 * of that string change, and counts photos and videos per title. adapterItems is the row list that
 * RecyclerView positions index into, while itemList is the source media. selectedItems and the
 * current index carry over each rebuild by item identity and media index. Change the data through
 * setItemList or refreshData so the rows are rebuilt before notifyDataSetChanged.
 */
package com.ixteto.modelb.view.album.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixteto.common.camera.media.VideoEncodeFormat;
import com.ixteto.modelb.GlideApp;
import com.ixteto.modelb.R;
import com.ixteto.modelb.view.album.engine.AlbumListRecyclerAdapterItem;
import com.ixteto.modelblib.lib.domain.model.album.bean.AlbumMediaType;
import com.ixteto.modelblib.lib.domain.model.album.bean.AlbumMediaWithDownload;
import com.ixteto.modelblib.lib.domain.model.album.utils.IxtetoTypeInfo;
import com.ixteto.modelblib.lib.domain.model.base.download.FileDownloadState;
import com.bumptech.glide.signature.ObjectKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class AlbumListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Source media; getListAdapters sorts this list in place, so the caller's list object is
     * reordered too.
     */
    private List<AlbumMediaWithDownload> itemList = new ArrayList<>();
    /**
     * Flat row list: type 0 for a title row, type 1 for a content row, in the order they are
     * shown.
     */
    public final List<AlbumListRecyclerAdapterItem> adapterItems = new ArrayList<>();

    /**
     * A rebuild carries selection over by item (see getListAdapters).
     */
    public final Queue<AlbumListRecyclerAdapterItem> selectedItems = new LinkedBlockingQueue<>();

    private final Context mContext;
    /**
     * Index into the sorted itemList of the current item; getListAdapters resets it to 0 when it
     * is out of range.
     */
    private int curIndex;
    /**
     * Row position in adapterItems of the item at curIndex. An empty list leaves the old value in
     * place, which is why onBindViewHolder checks it against the row count.
     */
    public int curAdapterIndex;
    private OnRecyclerViewItemClickListener mOnItemClickListener;
    /**
     * Each new holder overwrites this, so onAdapterDestroy unbinds only the holder created last.
     */
    private Unbinder unbinder;

    public AlbumListRecyclerAdapter(Context mContext, int curIndex) {
        this.mContext = mContext;
        this.curIndex = curIndex;
    }

    public void setItemList(List<AlbumMediaWithDownload> itemList) {
        this.itemList = itemList;
        getListAdapters();
        notifyDataSetChanged();
    }

    public void refreshData() {
        getListAdapters();
        notifyDataSetChanged();
    }

    /**
     * Rebuilds adapterItems from itemList, keeping selection and the current item.
     */
    private void getListAdapters() {
        adapterItems.clear();
        // For example, if the list shrinks from 10 to 5 items while curIndex is 7, the current
        // item becomes index 0.
        if (curIndex >= itemList.size()) {
            curIndex = 0;
        }
        // An empty list leaves adapterItems empty, so no title or content rows are shown.
        if (itemList.size() > 0) {
            //保存选中的item
            List<AlbumMediaWithDownload> selectedMedia = new ArrayList<>();
            // Selections are remembered by item, not by position, so a mark follows its item when
            // the sort below reorders the list. Items no longer in the list are dropped.
            if (selectedItems != null && selectedItems.size() > 0) {
                // The selected media are collected before the queue is cleared, because the old
                // row objects are replaced by new ones below.
                for (AlbumListRecyclerAdapterItem item : selectedItems) {
                    selectedMedia.add(item.contentItem.itemInfoHttp);
                }
                selectedItems.clear();
            }
            // Descending string order (o2 against o1) puts the larger time string first. Strings
            // that share their first ten characters are always next to each other in this order,
            // so each date group is contiguous.
            Collections.sort(itemList, new Comparator<AlbumMediaWithDownload>() {
                @Override
                public int compare(AlbumMediaWithDownload o1, AlbumMediaWithDownload o2) {
                    return o2.mAlbumMediaItem.getFileTimeString().compareTo(o1.mAlbumMediaItem.getFileTimeString());
                }
            });
            // The first title comes from item 0. Its key is the first ten characters of the time
            // string, and substring throws if the string is shorter than that.
            AlbumListRecyclerAdapterItem titleListAdapterItem = new AlbumListRecyclerAdapterItem(0, new AlbumListRecyclerAdapterItem.TitleItem(itemList.get(0).mAlbumMediaItem.getFileTimeString().substring(0, 10), ""), null);
            adapterItems.add(titleListAdapterItem);

            for (int i = 0; i < itemList.size(); i++) {
                AlbumMediaWithDownload item = itemList.get(i);
                // Because the list is sorted, a changed key means a new group starts here, so a
                // new title row is inserted before this item.
                if (!item.mAlbumMediaItem.getFileTimeString().substring(0, 10).equals(titleListAdapterItem.titleItem.date)) {
                    titleListAdapterItem = new AlbumListRecyclerAdapterItem(0, new AlbumListRecyclerAdapterItem.TitleItem(item.mAlbumMediaItem.getFileTimeString().substring(0, 10), ""), null);
                    adapterItems.add(titleListAdapterItem);
                }
                // The content item records its index in the sorted itemList and the title it
                // belongs to.
                AlbumListRecyclerAdapterItem.ContentItem contentItem = new AlbumListRecyclerAdapterItem.ContentItem(item, i, titleListAdapterItem);
                AlbumListRecyclerAdapterItem contentListAdapterItem = new AlbumListRecyclerAdapterItem(1, null, contentItem);
                // Re-marks an item that was selected before the rebuild and puts its new row
                // object back in selectedItems.
                if (selectedMedia.contains(item)) {
                    contentItem.isSelected = true;
                    selectedItems.add(contentListAdapterItem);
                }
                adapterItems.add(contentListAdapterItem);

                // Any type other than VIDEO is counted as a photo.
                titleListAdapterItem.titleItem.itemItems.add(contentListAdapterItem);
                if (item.getAlbumMediaType() == AlbumMediaType.VIDEO) {
                    titleListAdapterItem.titleItem.videoCount++;
                } else {
                    titleListAdapterItem.titleItem.photoCount++;
                }
                // Maps the media index to a row position. For example, if items 0 and 1 share one
                // date and item 2 has another, the rows are T, C0, C1, T, C2, so curIndex 2 gives
                // curAdapterIndex 4.
                if (curIndex == i) {
                    curAdapterIndex = adapterItems.size() - 1;
                }
            }
        }
    }

    /**
     * Only view types 0 and 1 get a holder; any other type, such as the 2 from getItemViewType,
     * returns null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_list_title, parent, false);
            viewHolder = new TitleViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_list_content, parent, false);
            viewHolder = new ContentViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Title rows show the date key and the counts gathered in getListAdapters.
        if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).tv_date.setText(adapterItems.get(position).titleItem.date);
            ((TitleViewHolder) holder).tv_photo_count.setText(adapterItems.get(position).titleItem.photoCount + "");
            ((TitleViewHolder) holder).tv_video_count.setText(adapterItems.get(position).titleItem.videoCount + "");
        } else {
            ((ContentViewHolder) holder).tv_encoding.setVisibility(View.INVISIBLE);
            AlbumMediaWithDownload item = adapterItems.get(position).contentItem.itemInfoHttp;
            // The Glide signature combines file size and time string, so a cached thumbnail is
            // reused only while both stay the same.
            GlideApp.with(mContext)
                    .load(item.mAlbumMediaItem.getSmallThumbnail())
                    .signature(new ObjectKey(item.mAlbumMediaItem.getFileSize() + item.mAlbumMediaItem.getFileTimeString()))
                    .into(((ContentViewHolder) holder).iv_thumb);

            ((ContentViewHolder) holder).iv_local.setVisibility(item.getDownloadState() == FileDownloadState.DOWN_SUCCESS ? View.VISIBLE : View.INVISIBLE);
            ((ContentViewHolder) holder).iv_select.setVisibility(adapterItems.get(position).contentItem.isSelected ? View.VISIBLE : View.INVISIBLE);
            // Marks the current row. The guard skips a stale curAdapterIndex that lies past the
            // end of the rows.
            if (curAdapterIndex < adapterItems.size())
                ((ContentViewHolder) holder).vf_selected.setVisibility(adapterItems.get(curAdapterIndex).equals(adapterItems.get(position)) ? View.VISIBLE : View.INVISIBLE);
            // Videos get the HD icon when their resolution counts as HD and the plain video icon
            // otherwise, including when the resolution is null.
            if (item.getAlbumMediaType() == AlbumMediaType.VIDEO) {
                if (item.mAlbumMediaItem.getVideoResolutionAndFps() != null
                        && IxtetoTypeInfo.isVideoHD(item.mAlbumMediaItem.getVideoResolutionAndFps().resolution)) {
                    ((ContentViewHolder) holder).iv_sign.setImageResource(R.mipmap.icon_album_type_hd);
                } else {
                    ((ContentViewHolder) holder).iv_sign.setImageResource(R.mipmap.icon_album_type_video);
                }
                if (item.mAlbumMediaItem.getVideoEncodeFormat() == VideoEncodeFormat.H265) {
                    ((ContentViewHolder) holder).tv_encoding.setVisibility(View.VISIBLE);
                }
            } else if (item.getAlbumMediaType() == AlbumMediaType.PHOTO) {
                // The RAW icon depends on the local path, so photos are checked by the name of
                // their downloaded file.
                if (IxtetoTypeInfo.isDNG(item.getLocalPath())) {
                    ((ContentViewHolder) holder).iv_sign.setImageResource(R.mipmap.icon_album_type_raw);
                } else {
                    ((ContentViewHolder) holder).iv_sign.setImageResource(R.color.transparent);
                }
            } else {
                ((ContentViewHolder) holder).iv_sign.setImageResource(R.color.transparent);
            }
        }
    }

    @Override
    public int getItemCount() {
        return adapterItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the end get type 2, for which onCreateViewHolder creates no holder.
        return position < adapterItems.size() ? adapterItems.get(position).type : 2;
    }


    class TitleViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_list_title_date)
        TextView tv_date;
        @BindView(R.id.tv_list_title_photo_count)
        TextView tv_photo_count;
        @BindView(R.id.tv_list_title_video_count)
        TextView tv_video_count;

        TitleViewHolder(View itemView) {
            super(itemView);
            // Replaces the adapter-wide unbinder with this holder's binding.
            unbinder = ButterKnife.bind(this, itemView);
        }
    }

    class ContentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.iv_list_content_thumb)
        ImageView iv_thumb;
        @BindView(R.id.iv_list_sign)
        ImageView iv_sign;
        @BindView(R.id.iv_list_content_select)
        ImageView iv_select;    //选择标识

        @BindView(R.id.iv_list_file_local)
        ImageView iv_local; //文件已在本地

        @BindView(R.id.vf_list_selected)
        View vf_selected;

        @BindView(R.id.tv_list_top_encoding_type)
        TextView tv_encoding;   //视频的编码格式

        ContentViewHolder(View itemView) {
            super(itemView);
            // Replaces the adapter-wide unbinder with this holder's binding.
            unbinder = ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position passed on counts title rows too, so it indexes adapterItems, not
            // itemList. The listener is called without a null check, so it must be set before any
            // row can be clicked.
            mOnItemClickListener.onItemClick(getLayoutPosition());
        }
    }

    public List<AlbumMediaWithDownload> getItemList() {
        return itemList;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Unbinds only the binding stored last; it does nothing if no holder was created.
     */
    public void onAdapterDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
    }


    /**
     * The notified position is the item's position in adapterItems, which includes title rows.
     */
    public void notifyItemDataChange(AlbumMediaWithDownload albumMediaWithDownload) {
        // Finds the row by object identity and notifies only the first match. Media not in
        // adapterItems cause no update.
        for (int index = 0; index < adapterItems.size(); index++) {
            AlbumListRecyclerAdapterItem adapterItem = adapterItems.get(index);
            if (adapterItem.contentItem != null && adapterItem.contentItem.itemInfoHttp == albumMediaWithDownload) {
                notifyItemChanged(index);
                return;
            }
        }
    }
}
