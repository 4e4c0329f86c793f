/*
 * Lists gender choices in one common row layout and marks the selected one with a check image.
 * Each row's view tag holds the entry's gender tag rather than its position, so a click receiver
 * gets that value through the view. Clicks from all rows go through one shared listener to the
 * registered UserInfoAdapter.OnItemClickListener.
 */
package com.ixteto.modelb.view.personalcenter.userinfo.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.personalcenter.userinfo.bean.GenderBean;
import com.ixteto.modelb.widget.IxtetoTextView;

import java.util.List;

public class GenderSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null until setDataList runs. getItemCount reads its size directly, so setDataList must be
     * called before the list is laid out.
     */
    private List<GenderBean> dataList;
    private UserInfoAdapter.OnItemClickListener mOnItemClickListener;

    public void setDataList(List<GenderBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_personal_center_select_common, parent, false);
        return new CommonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CommonViewHolder) {
            CommonViewHolder viewHolder = (CommonViewHolder) holder;
            boolean isSelected = dataList.get(position).isSelected();
            viewHolder.tvLeftTitle.setText(dataList.get(position).getGenderTitle());
            // The tag carries the entry's own gender value, so the receiver needs no lookup into
            // dataList.
            viewHolder.itemView.setTag(dataList.get(position).getGenderTag());
            // Both branches set visibility because holders are recycled. A row reused from the
            // selected entry would otherwise keep its check.
            if (isSelected) {
                viewHolder.ivSuccess.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ivSuccess.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class CommonViewHolder extends RecyclerView.ViewHolder {

        IxtetoTextView tvLeftTitle;
        ImageView ivSuccess;

        CommonViewHolder(View itemView) {
            super(itemView);
            tvLeftTitle = (IxtetoTextView)itemView.findViewById(R.id.tv_name);
            ivSuccess = (ImageView)itemView.findViewById(R.id.iv_success_indicator);
            itemView.setOnClickListener(onClickListener);
        }
    }

    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks are dropped while no listener is registered.
            if (mOnItemClickListener !=null) {
                mOnItemClickListener.onItemClick(v);
            }
        }
    };

    public void setOnItemClickListener(UserInfoAdapter.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v);
    }
}
