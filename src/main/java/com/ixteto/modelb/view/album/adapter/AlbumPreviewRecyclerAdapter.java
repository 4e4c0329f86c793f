/*
 * Drives the thumbnail strip under the preview pager. The count is the list size plus six:
 * positions 0–2 and the last three are invisible padding rows, and position p shows list item p −
 * 3. onBindViewHolder loads the small thumbnail through Glide, frames the row matching curIndex
 * plus three, and picks a type badge. Clicks on content rows reach the listener with the same
 * offset removed. Unlike the pager adapter, setItemList keeps the caller's list itself rather than
 * a copy.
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
import com.ixteto.modelblib.lib.domain.model.album.bean.AlbumMediaType;
import com.ixteto.modelblib.lib.domain.model.album.bean.AlbumMediaWithDownload;
import com.ixteto.modelblib.lib.domain.model.album.utils.IxtetoTypeInfo;
import com.bumptech.glide.signature.ObjectKey;

import java.util.ArrayList;
import java.util.List;

public class AlbumPreviewRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<AlbumMediaWithDownload> itemList = new ArrayList<>();
    private OnRecyclerViewItemClickListener mOnItemClickListener;
    private final Context mContext;
    /**
     * Index into the item list, not an adapter position; the selected row sits at curIndex + 3.
     */
    private int curIndex;
    private Unbinder unbinder;

    public void setItemList(List<AlbumMediaWithDownload> list) {
        itemList = list;
        notifyDataSetChanged();
    }

    public void setCurIndex(int curIndex) {
        this.curIndex = curIndex;
        // Rebinds every row, padding included, so both the old and the new selection frame update.
        notifyItemRangeChanged(0, getItemCount(), true);
    }

    public AlbumPreviewRecyclerAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemViewHolder = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_preview_bottom, parent, false);
        return new ContentViewHolder(itemViewHolder);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // the first and last three rows are blank padding
        if (position < 3 || position > itemList.size() + 2) {
            holder.itemView.setVisibility(View.INVISIBLE);
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
            ((ContentViewHolder) holder).tv_encoding_sign.setVisibility(View.INVISIBLE);
            AlbumMediaWithDownload media = itemList.get(position - 3);
            GlideApp.with(mContext)
                    .load(media.mAlbumMediaItem.getSmallThumbnail())
                    .signature(new ObjectKey(media.mAlbumMediaItem.getFileSize() + media.mAlbumMediaItem.getFileTimeString()))
                    .into(((ContentViewHolder) holder).iv_content);
            ((ContentViewHolder) holder).vf_selected.setVisibility(curIndex + 3 == position ? View.VISIBLE : View.INVISIBLE);
            if (media.getAlbumMediaType() == AlbumMediaType.VIDEO) {
                // A missing resolution falls back to the plain video badge.
                if (media.mAlbumMediaItem.getVideoResolutionAndFps() != null && IxtetoTypeInfo.isVideoHD(media.mAlbumMediaItem.getVideoResolutionAndFps().resolution)) {
                    ((ContentViewHolder) holder).iv_sign.setImageResource(R.mipmap.icon_album_type_hd);
                } else {
                    ((ContentViewHolder) holder).iv_sign.setImageResource(R.mipmap.icon_album_type_video);
                }

                if (media.mAlbumMediaItem.getVideoEncodeFormat() == VideoEncodeFormat.H265) {
                    ((ContentViewHolder) holder).tv_encoding_sign.setVisibility(View.VISIBLE);
                }

            } else if (media.getAlbumMediaType() == AlbumMediaType.PHOTO && IxtetoTypeInfo.isDNG(media.getLocalPath())) {
                ((ContentViewHolder) holder).iv_sign.setImageResource(R.mipmap.icon_album_type_raw);
            } else {
                ((ContentViewHolder) holder).iv_sign.setImageResource(R.color.transparent);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Three padding rows before the items and three after.
        return itemList.size() + 6;
    }

    public AlbumMediaWithDownload getItem(int index) {
        return itemList.get(index);
    }

    public List<AlbumMediaWithDownload> getItemList() {
        return itemList;
    }

    class ContentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.iv_preview_item)
        ImageView iv_content;
        @BindView(R.id.iv_bottom_item_sign)
        ImageView iv_sign;
        @BindView(R.id.tv_top_encoding_type)
        TextView tv_encoding_sign;
        @BindView(R.id.vf_preview_bottom_selected)
        View vf_selected;

        ContentViewHolder(View itemView) {
            super(itemView);
            // Each holder replaces the stored Unbinder with its own, so the field holds the
            // binding of the most recently created holder.
            unbinder = ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Same bounds as binding: only positions 3 to size + 2 report a click. A listener must
            // be set before then, or the call fails.
            int position = getLayoutPosition();
            if (position > 2 && position < itemList.size() + 3) {
                mOnItemClickListener.onItemClick(position - 3);
            }
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void onAdapterDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
    }


    /**
     * Refreshes the row that holds the given media item.
     */
    public void notifyItemDataChange(AlbumMediaWithDownload mediaInfo) {
        // Matches by identity (==), not equals, and stops at the first hit. Because index is
        // incremented first, list index i gives index i + 1, and index + 2 equals adapter position
        // i + 3.
        int index = 0;
        for (AlbumMediaWithDownload mAlbumMediaWithDownload : itemList) {
            index++;
            if (mAlbumMediaWithDownload == mediaInfo) {
                notifyItemChanged(index + 2);
                break;
            }
        }
    }
}
