/*
 * A RecyclerView adapter that shows the names of a list of DynamicModeObject entries as tappable
 * rows and keeps one of them as the current selection. A click on a row stores that entry, passes
 * it to the OnItemClickListener and rebinds every row, so the highlight colour moves to the new
 * choice. getItemViewType picks one of four row styles from the row position and isHasImg.
 * onCreateViewHolder inflates the same layout for each style and only changes which arrow or
 * indicator images are visible. onBindViewHolder then sets the title, a top, centre or bottom
 * background, and the text colour.
 */
package com.ixteto.modelb.view.aircraft.adpater;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.modelb.widget.SlidingUpView;
import com.ixteto.modelblib.util.ResourcesUtils;

import java.util.List;

public class SlidingUpAdapter extends RecyclerView.Adapter<SlidingUpAdapter.DropViewUpHolder> {

    /**
     * The list is kept by reference, so its size is read live on every click, bind and count.
     */
    private List<SlidingUpView.DynamicModeObject> datas;
    /**
     * Compared by indexOf, so an entry that is not in datas highlights no row.
     */
    private SlidingUpView.DynamicModeObject curSelectDynamicModeObject;
    private OnItemClickListener onItemClickListener;
    private static final int VIEW_TYPE_HAS_ARROW = 1;
    private static final int VIEW_TYPE_NORMAL = 2;
    private static final int VIEW_TYPE_HAS_IMG_AND_ARROW = 3;
    private static final int VIEW_TYPE_HAS_IMG_NORMAL = 4;
    private boolean isHasImg;


    public interface OnItemClickListener {

        void onItemClick(SlidingUpView.DynamicModeObject dynamicModeObject);
    }

    public class DropViewUpHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public ImageView imgIndicate;

        /**
         * The click listener is set once per holder and reads the adapter's current datas on each
         * tap, so it keeps working after the holder is recycled to another position.
         */
        public DropViewUpHolder(final View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.mission_drop_item_title);
            imgIndicate = (ImageView) itemView.findViewById(R.id.mission_item_indicate_iv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // getAdapterPosition returns -1 (NO_POSITION) while the holder has no bound
                    // position. Such a click is ignored.
                    int position = getAdapterPosition();
                    if (position < 0) {
                        return;
                    }
                    // Guards against a position past the end if datas shrank before the adapter
                    // was told.
                    if (position <= datas.size() - 1) {
                        curSelectDynamicModeObject = datas.get(position);
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(curSelectDynamicModeObject);
                        }
                        // Rebinds every row so the old selection loses its highlight and the new
                        // one gains it.
                        notifyDataSetChanged();
                    }

                }
            });
        }
    }

    public SlidingUpAdapter(List<SlidingUpView.DynamicModeObject> datas) {
        isHasImg = false;
        this.datas = datas;
    }

    @Override
    public DropViewUpHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DropViewUpHolder dropViewUpHolder = null;
        switch (viewType) {
            case VIEW_TYPE_HAS_ARROW:
                View arrowView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.sliding_drop_item_view, parent, false);
                ImageView imageView = (ImageView) arrowView.findViewById(R.id.mission_item_arrow);
                imageView.setVisibility(View.VISIBLE);
                dropViewUpHolder = new DropViewUpHolder(arrowView);
                break;
            case VIEW_TYPE_NORMAL:
                View normalView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.sliding_drop_item_view, parent, false);
                dropViewUpHolder = new DropViewUpHolder(normalView);
                break;
            case VIEW_TYPE_HAS_IMG_AND_ARROW:
                View firstImgView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.sliding_drop_item_view, parent, false);
                ImageView firstArrowImg = (ImageView) firstImgView.findViewById(R.id.mission_item_arrow);
                ImageView firstModeImg = (ImageView) firstImgView.findViewById(R.id.mission_item_indicate_iv);
                firstArrowImg.setVisibility(View.VISIBLE);
                firstModeImg.setVisibility(View.VISIBLE);
                dropViewUpHolder = new DropViewUpHolder(firstImgView);
                break;
            case VIEW_TYPE_HAS_IMG_NORMAL:
                View normalImgView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.sliding_drop_item_view, parent, false);
                ImageView modeImgView = (ImageView) normalImgView.findViewById(R.id.mission_item_indicate_iv);
                modeImgView.setVisibility(View.VISIBLE);
                dropViewUpHolder = new DropViewUpHolder(normalImgView);
                break;
        }
        return dropViewUpHolder;
    }

    @Override
    public void onBindViewHolder(DropViewUpHolder holder, int position) {
        holder.titleView.setText(datas.get(position).name);
        // With three items the rows get top, centre and bottom backgrounds; a single item is
        // position 0 and so gets the top background even though it is also the last.
        if (position == 0) {
            holder.itemView.setBackgroundResource(
                    R.drawable.selector_mission_drop_item_top_view_bg);
        } else if (position == datas.size() - 1) {
            holder.itemView.setBackgroundResource(
                    R.drawable.selector_mission_drop_item_bottom_view_bg);
        } else {
            holder.itemView.setBackgroundResource(
                    R.drawable.selector_mission_drop_item_center_view_bg);
        }

        // indexOf matches by equals and returns the first match, so if the list holds duplicates
        // only the first copy is highlighted; a null or absent selection gives -1 and leaves every
        // row white.
        if (datas.indexOf(curSelectDynamicModeObject) == position) {
            holder.titleView.setTextColor(ResourcesUtils.getColor(R.color.blue_00_ff_de));
        } else {
            holder.titleView.setTextColor(ResourcesUtils.getColor(R.color.white));
        }
    }

    @Override
    public int getItemCount() {
        return this.datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With three items and isHasImg false, the types are NORMAL, NORMAL, HAS_ARROW, putting
        // the arrow on the last row; with isHasImg true they are HAS_IMG_AND_ARROW,
        // HAS_IMG_NORMAL, HAS_IMG_NORMAL, putting it on the first.
        return isHasImg ?
                (position == 0 ? VIEW_TYPE_HAS_IMG_AND_ARROW : VIEW_TYPE_HAS_IMG_NORMAL)
                : (position == datas.size() - 1 ? VIEW_TYPE_HAS_ARROW : VIEW_TYPE_NORMAL);

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Only stores the value; the highlight changes when the rows are next bound, so callers
     * refresh the adapter themselves.
     */
    public void setCurSelectDynamicModeObject(
            SlidingUpView.DynamicModeObject curSelectDynamicModeObject) {
        this.curSelectDynamicModeObject = curSelectDynamicModeObject;
    }
}
