/*
 * Shows a list of strings as RecyclerView rows, drawing the row at currentIndex in the highlight
 * color and every other row in white. A click on a row reports its adapter position to the
 * registered OnItemClickListener. Text size is applied when a row view is created, and the
 * optional fixed height is applied each time a row is bound, so both setters should be called
 * before the list is laid out.
 */
package com.ixteto.modelb.view.aircraft.widget.mission;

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
     * The constructor and setDataList copy the elements in, so later changes to the caller's list
     * do not show here.
     */
    private final List<String> dataList = new ArrayList<>();

    /**
     * Changing this redraws nothing by itself; the new highlight appears only when rows are bound
     * again, for example after notifyDataSetChanged.
     */
    private int currentIndex;

    /**
     * Pixel size, applied only in onCreateViewHolder, so rows that already exist keep the size
     * they were created with.
     */
    private float textSize = ResourcesUtils.getDimension(R.dimen.text_view_size_sp_16);

    /**
     * Zero, the default, leaves the height from the item layout untouched.
     */
    private int  itemHeight;

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    /**
     * A null list gives an empty adapter.
     */
    public CommonSpinnerAdapter(@Nullable List<String> data) {
        if (data != null) {
            dataList.addAll(data);
        }
    }

    @NonNull
    @Override
    public SpinnerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_spinner_item_view, parent, false);
        SpinnerViewHolder viewHolder = new SpinnerViewHolder(view);
        viewHolder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull SpinnerViewHolder holder, int position) {

        if (itemHeight != 0) {
            holder.itemView.getLayoutParams().height = itemHeight;
        }
        holder.textView.setText(dataList.get(position));
        // Compares against the holder's current adapter position rather than the bind argument, so
        // a row moved without rebinding is still judged by where it now sits.
        if (currentIndex == holder.getAdapterPosition()) {
            holder.textView.setTextColor(ResourcesUtils.getColor(R.color.blue_00_ff_de));
        } else {
            holder.textView.setTextColor(ResourcesUtils.getColor(R.color.white));
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class SpinnerViewHolder extends RecyclerView.ViewHolder{

        TextView textView;

        SpinnerViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.common_spinner_item_tv);

            itemView.setOnClickListener(view -> {
              if (mOnItemClickListener != null) {
                  // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the row is
                  // being removed, so listeners may receive -1.
                  mOnItemClickListener.onItemClick(getAdapterPosition());
              }
            });
        }

    }

    /**
     * Rows created before this call keep their old size.
     */
    public void setTextSize(float size) {
        this.textSize = size;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    /**
     * Passing null makes addAll throw NullPointerException after the old contents are already
     * cleared. Nothing is notified here, so the caller must refresh the adapter.
     */
    public void setDataList(List<String> datas) {
        dataList.clear();
        dataList.addAll(datas);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
