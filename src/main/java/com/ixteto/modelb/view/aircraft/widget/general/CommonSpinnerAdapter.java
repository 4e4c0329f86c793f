/*
 * Backs the dropdown list of a spinner. It is a RecyclerView adapter that shows its own copy of a
 * string list, one text row per entry. The row at currentIndex is colored blue and every other row
 * gray. Text size and an optional row height are applied when rows are created and bound, and a
 * tap on a row reports its adapter position to the registered OnItemClickListener. The setters
 * only store values, so callers must call notifyDataSetChanged to redraw.
 */
package com.ixteto.modelb.view.aircraft.widget.general;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.modelblib.util.ResourcesUtils;

import java.util.ArrayList;
import java.util.List;

public class CommonSpinnerAdapter extends RecyclerView.Adapter<CommonSpinnerAdapter.SpinnerViewHolder> {
    /**
     * Owned copy filled with addAll, so later edits to the list that was passed in do not show
     * here until setDataList is called.
     */
    private final List<String> dataList;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Position of the highlighted row. It starts at 0, and -1 or any out-of-range value highlights
     * no row.
     */
    private int currentIndex;
    /**
     * Row height in pixels. 0 keeps the height from the item layout.
     */
    private int itemHeight;
    private float textSize;

    public CommonSpinnerAdapter(@Nullable List<String> data) {
        // Size in pixels, applied with COMPLEX_UNIT_PX in onCreateViewHolder.
        textSize = ResourcesUtils.getDimension(R.dimen.text_view_size_sp_16);
        dataList = new ArrayList<>();
        if (data != null) {
            dataList.addAll(data);
        }
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    @NonNull
    @Override
    public SpinnerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.common_spinner_item_view, parent, false);
        SpinnerViewHolder viewHolder = new SpinnerViewHolder(view);
        // Text size is set once per holder, so a later setTextSize reaches only holders created
        // after that call.
        viewHolder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull SpinnerViewHolder holder, int position) {
        // Applied on every bind because rows are recycled. Once a nonzero height is set, it
        // overwrites the layout height each time.
        if (itemHeight != 0) {
            holder.itemView.getLayoutParams().height = itemHeight;
        }
        holder.textView.setText(dataList.get(position));
        // Compares against the holder's adapter position rather than the position argument.
        if (currentIndex == holder.getAdapterPosition()) {
            holder.textView.setTextColor(ResourcesUtils.getColor(R.color.blue_0091ff));
        } else {
            holder.textView.setTextColor(ResourcesUtils.getColor(R.color.gray_979797));
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }


    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Replaces the contents without notifying. The caller must call notifyDataSetChanged
     * afterwards, as CommonSpinnerView does.
     */
    public void setDataList(List<String> datas) {
        dataList.clear();
        dataList.addAll(datas);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    class SpinnerViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        SpinnerViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.common_spinner_item_tv);
            // The listener is read at click time, so one set after the holder exists still
            // receives taps.
            itemView.setOnClickListener(view -> {
                if (mOnItemClickListener != null )
                mOnItemClickListener.onItemClick(this.getAdapterPosition());
            });
        }

    }
}
