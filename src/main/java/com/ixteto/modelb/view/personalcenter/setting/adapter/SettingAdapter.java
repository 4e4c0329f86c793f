/*
 * Binds a list of SettingBean rows into a RecyclerView, each row showing a title, a description
 * and an IxtetoSlidingSwitch set to the bean's state. The host hands over the list through
 * setDataList and a listener through setSlidingSwitchListener, and only user-made switch changes
 * reach that listener.
 */
package com.ixteto.modelb.view.personalcenter.setting.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.personalcenter.setting.bean.SettingBean;
import com.ixteto.modelb.widget.IxtetoSlidingSwitch;

import java.util.List;

public class SettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Held by reference; it must be set before the RecyclerView calls getItemCount, which reads
     * its size with no null check.
     */
    private List<SettingBean> mSettingList;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout, matching the single view type 0 that getItemViewType
        // returns.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_personal_center_setting_common, parent, false);

        return new CommonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CommonViewHolder) {
            CommonViewHolder viewHolder = (CommonViewHolder) holder;
            viewHolder.tvTitle.setText(mSettingList.get(position).getTitle());
            viewHolder.tvDescribe.setText(mSettingList.get(position).getDescribe());

            // The state is applied on every bind because a recycled holder still shows the switch
            // state of its previous row.
            viewHolder.settingSwitch.setState(mSettingList.get(position).isState());
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return mSettingList.size();
    }


    /**
     * Only swaps the reference; the caller must notify the adapter before the list redraws.
     */
    public void setDataList(List<SettingBean> settingList) {
        this.mSettingList = settingList;
    }


    private class CommonViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvDescribe;
        IxtetoSlidingSwitch settingSwitch;

        CommonViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tv_title);
            tvDescribe = view.findViewById(R.id.tv_describe);
            settingSwitch = view.findViewById(R.id.setting_switch);

            settingSwitch.setListener(new IxtetoSlidingSwitch.SlidingSwitchListener() {
                @Override
                public void onCheckChanged(int offset, boolean isOpened, boolean isCodeChange) {
                    // Changes the switch flags as made by code are dropped, so only user toggles
                    // reach the host; the value sent in the position slot is the switch's offset.
                    if (!isCodeChange && mSlidingSwitchListener != null) {
                        mSlidingSwitchListener.onCheckChanged(settingSwitch, offset, isOpened);
                    }
                }
            });
        }
    }

    private SlidingSwitchListener mSlidingSwitchListener;

    public void setSlidingSwitchListener(SlidingSwitchListener slidingSwitchListener) {
        mSlidingSwitchListener = slidingSwitchListener;
    }

    public interface SlidingSwitchListener {
        void onCheckChanged(IxtetoSlidingSwitch switchView, int position, boolean isOpen);
    }

}
