/*
 * Inflates one item layout per row and hides its arrow. Each bind sets the label, an optional
 * icon, a background by the row's place in the list and the text colour. curSelect is the shared
 * state: a click writes it and refreshes all rows, and setCurSelect writes it without a refresh.
 */
package com.ixteto.modelb.view.aircraft.adpater;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.modelblib.util.ResourcesUtils;

import java.util.List;

/**
 * Options of a mission drop-down list: one row per label, with the label's icon when an icon list
 * is given (same length and order). The selected row is drawn in the highlight colour, and a
 * click reports the row's position.
 */
public class MissionDropViewAdapter extends RecyclerView.Adapter<MissionDropViewAdapter.DropViewHolder> {

    private List<String> datas;
    private List<Integer> imgDatas;
    /**
     * -1 matches no row, so nothing is highlighted until a click or setCurSelect.
     */
    private int curSelect = -1;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    public MissionDropViewAdapter(List<String> datas) {
        this.datas = datas;
    }

    public MissionDropViewAdapter(List<String> datas, List<Integer> imgDatas) {
        this.datas = datas;
        this.imgDatas = imgDatas;
    }

    public void setDatas(List<String> datas) {
        this.datas = datas;
    }

    public void setImgDatas(List<Integer> imgDatas) {
        this.imgDatas = imgDatas;
    }

    /** Does not refresh; the highlight moves on the next bind. */
    public void setCurSelect(int curSelect) {
        this.curSelect = curSelect;
    }

    public int getCurSelect() {
        return curSelect;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    class DropViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final ImageView imgIndicate;

        DropViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.mission_drop_item_title);
            imgIndicate = itemView.findViewById(R.id.mission_item_indicate_iv);
            itemView.findViewById(R.id.mission_item_arrow).setVisibility(View.GONE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    // Ignores clicks from rows that are detached or outside the current list,
                    // which happens when the list shrinks while a click is pending.
                    if (position < 0 || position >= getItemCount()) {
                        return;
                    }
                    curSelect = position;
                    // Redraws every row so the old highlight clears along with the new one being
                    // drawn.
                    notifyDataSetChanged();
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
        }
    }

    @Override
    public DropViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DropViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sliding_drop_item_view, parent, false));
    }

    @Override
    public void onBindViewHolder(DropViewHolder holder, int position) {
        holder.titleView.setText(datas.get(position));
        // An icon list shorter than the labels shows icons only for the positions it covers and
        // hides the icon on the rest.
        if (imgDatas != null && position < imgDatas.size()) {
            holder.imgIndicate.setVisibility(View.VISIBLE);
            holder.imgIndicate.setImageResource(imgDatas.get(position));
            // The icon's selected state lets a state-list drawable swap the image for the chosen
            // row.
            holder.imgIndicate.setSelected(position == curSelect);
        } else {
            holder.imgIndicate.setVisibility(View.GONE);
        }
        // The top background is checked first, so a one-row list gets the top style. With 3 rows,
        // row 0 gets top, row 2 gets bottom and row 1 gets centre.
        if (position == 0) {
            holder.itemView.setBackgroundResource(R.drawable.selector_mission_drop_item_top_view_bg);
        } else if (position == datas.size() - 1) {
            holder.itemView.setBackgroundResource(R.drawable.selector_mission_drop_item_bottom_view_bg);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.selector_mission_drop_item_center_view_bg);
        }
        // Set on every bind, so recycled rows never keep a stale highlight colour.
        holder.titleView.setTextColor(ResourcesUtils.getColor(position == curSelect ? R.color.blue_00_ff_de : R.color.white));
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }
}
