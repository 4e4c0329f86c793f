/*
 * Shows a list of setting titles with one row marked as selected, and reports taps to a registered
 * listener. The constructor sets the starting selection. A tap in ViewHolder.onClick moves
 * selectorPosition, calls onItemClick with that row's SettingModule, then rebinds every row so
 * onBindViewHolder moves the highlight. Taps change nothing while no listener is set.
 */
package com.ixteto.modelb.view.aircraft.adpater;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.aircraft.engine.SettingModule;
import com.ixteto.modelblib.util.ResourcesUtils;

import java.util.ArrayList;

public class AircraftSettingItemAdapter extends RecyclerView.Adapter<AircraftSettingItemAdapter.ViewHolder> {

    private ArrayList<SettingModule> titleList;//装数据
    /**
     * Index into titleList of the highlighted row; a value outside 0..size-1 highlights no row.
     */
    private int selectorPosition;//选中的position
    private OnRecyclerViewItemClickListener mOnItemClickListener;//声明接口

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final TextView titleTv;


        ViewHolder(View view) {
            super(view);
            titleTv = view.findViewById(R.id.tv_aircraft_settings_item_title);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            if (mOnItemClickListener != null) {
                // getLayoutPosition gives the row's position from the latest layout, so the index
                // matches the row the user sees and tapped.
                selectorPosition = getLayoutPosition();
                mOnItemClickListener.onItemClick(titleList.get(selectorPosition));
                // A full refresh is needed because both the old and the new selected rows must be
                // rebound to swap their colors.
                notifyDataSetChanged();
            }

        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {


        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_aircraft_setting_title, viewGroup, false);
        //这个方法是ViewHolder的构造方法里需要一个View的实例，而返回值就这个View的实例，返回这个AdapterItem的实例。
        return new ViewHolder(view);
    }

    public AircraftSettingItemAdapter(ArrayList<SettingModule> titles, int selectorPosition) {
        titleList = titles;
        this.selectorPosition = selectorPosition;
    }

    @Override
    public void onBindViewHolder(@NonNull AircraftSettingItemAdapter.ViewHolder viewHolder, final int i) {

        viewHolder.titleTv.setText(titleList.get(i).name);
        // The selected state and white text mark the chosen row. Every other row is reset to
        // black, which also clears the look a recycled holder had before.
        viewHolder.itemView.setSelected(selectorPosition == i);

        viewHolder.titleTv.setTextColor(selectorPosition == i ? ResourcesUtils.getColor(R.color.white) : ResourcesUtils.getColor(R.color.black));


    }


    @Override
    public int getItemCount() {

        return titleList.size();
    }

    //点击Item事件的接口
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(SettingModule moduleTitle);
    }

    //声明监听器
    public void setOnItemClickListener(OnRecyclerViewItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
