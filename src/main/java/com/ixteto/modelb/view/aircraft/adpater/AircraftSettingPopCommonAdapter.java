/*
 * Builds each row as a plain TextView in code rather than from a layout, then colours and wires it
 * on every bind. The adapter keeps the selected index itself: a click moves it, redraws every row
 * and then tells the listener the row's position. Subclasses change the look only through textSize
 * and rowHeight, which onCreateViewHolder reads each time it makes a row.
 */
package com.ixteto.modelb.view.aircraft.adpater;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.modelblib.util.ResourcesUtils;

import java.util.List;

/**
 * One text row per option of a setting's drop-down list; the selected option is drawn in blue.
 * Rows share the list's height, at most four rows in view.
 */
public class AircraftSettingPopCommonAdapter extends RecyclerView.Adapter<AircraftSettingPopCommonAdapter.ViewHolder> {

    private static final int MAX_ROWS_IN_VIEW = 4;

    private final List<String> mList;
    /**
     * A starting value outside the list, such as -1, matches no position, so no row is blue until
     * the first click.
     */
    private int selectPosition;
    private OnRecyclerViewItemClickListener onItemClickListener;

    public AircraftSettingPopCommonAdapter(List<String> mList, int selectPosition) {
        this.mList = mList;
        this.selectPosition = selectPosition;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /** Text size of a row in sp. */
    protected float textSize() {
        return 14;
    }

    /** Height of a row: the list's height spread over the rows in view. */
    protected int rowHeight(ViewGroup parent) {
        // Clamped to 1..4. For example, 2 options give 2 rows, 10 give 4, and an empty list gives
        // 1, so the division below never divides by zero.
        int rows = Math.min(Math.max(getItemCount(), 1), MAX_ROWS_IN_VIEW);
        // Before layout the measured height is 0, so the declared height is used instead.
        // WRAP_CONTENT and MATCH_PARENT are negative and fall through to a wrapped row. A 400 px
        // list with 10 options gives 400 / 4 = 100 px rows.
        int height = parent.getMeasuredHeight() > 0 ? parent.getMeasuredHeight() : parent.getLayoutParams() != null ? parent.getLayoutParams().height : 0;
        return height > 0 ? height / rows : ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView tv = new TextView(parent.getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, parent.getResources().getDisplayMetrics());
        tv.setPadding(padding, padding, padding, padding);
        // The height is fixed when the row is created. Recycled rows keep it, so a later change in
        // the list's size doesn't resize them.
        tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight(parent)));
        return new ViewHolder(tv);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.tvItem.setText(mList.get(position));
        boolean selected = position == selectPosition;
        holder.tvItem.setSelected(selected);
        holder.tvItem.setTextColor(ResourcesUtils.getColor(selected ? R.color.blue_0091ff : R.color.white));
        holder.tvItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at click time, because the bound position can go stale once
                // rows move. NO_POSITION means the row is being removed.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                selectPosition = pos;
                // A full refresh, so the row that was selected before loses its blue too.
                notifyDataSetChanged();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvItem;

        ViewHolder(TextView itemView) {
            super(itemView);
            tvItem = itemView;
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(int position);
    }
}
