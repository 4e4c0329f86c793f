/*
 * Binds a list of PersonalCenterBean rows to a RecyclerView and gives
 * HorizontalDividerItemDecoration the left and right margins of each divider. Every row uses the
 * same layout and gets its left icon, label and right icon from its bean. The bean's type is
 * stored as the row view's tag, and one shared click listener passes the clicked view to the
 * registered OnItemClickListener, so the receiver reads that tag to tell which entry was tapped.
 * setDataList has to run before the list is laid out, because getItemCount reads dataList
 * directly.
 */
package com.ixteto.modelb.view.personalcenter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.aircraft.widget.HorizontalDividerItemDecoration;
import com.ixteto.modelb.widget.IxtetoTextView;
import com.ixteto.modelblib.lib.IxtetoConfigManager;
import com.ixteto.modelblib.util.ScreenUtils;

import java.util.List;

public class PersonalCenterAdapter extends RecyclerView.Adapter implements HorizontalDividerItemDecoration.MarginProvider {

    /**
     * Rows are inflated with this application context rather than the parent RecyclerView's
     * context.
     */
    private final Context context = IxtetoConfigManager.instance().getAppContext();
    private List<PersonalCenterBean> dataList;
    private OnItemClickListener mOnItemClickListener;
    /**
     * A single instance is shared by every holder; clicks do nothing while no OnItemClickListener
     * is set.
     */
    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(view);
            }
        }
    };

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_personal_center_content, parent, false);
        return new CommonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The tag is reset on every bind, not in the holder constructor, because holders are
        // reused for other positions and the tag must match the bean now shown.
        if (holder instanceof CommonViewHolder) {
            ((CommonViewHolder) holder).ivLeft.setImageResource(dataList.get(position).getLeftImgResId());
            ((CommonViewHolder) holder).ivRight.setImageResource(dataList.get(position).getRightImgResId());
            ((CommonViewHolder) holder).tvCenter.setText(dataList.get(position).getContentStrId());
            ((CommonViewHolder) holder).itemView.setTag(dataList.get(position).getType());
        }
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // Throws NullPointerException if setDataList has not been called yet.
        return dataList.size();
    }

    public void setDataList(List<PersonalCenterBean> dataList) {
        this.dataList = dataList;
        // Keeps the caller's list reference and rebinds every visible row.
        notifyDataSetChanged();
    }

    @Override
    public int dividerLeftMargin(int position, RecyclerView parent) {
        // Every divider starts 70 dp from the left edge, converted to pixels, and reaches the
        // right edge because the right margin is 0.
        return ScreenUtils.dip2px(70f);
    }

    @Override
    public int dividerRightMargin(int position, RecyclerView parent) {
        return 0;
    }

    public interface OnItemClickListener {
        void onItemClick(View view);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    class CommonViewHolder extends RecyclerView.ViewHolder {

        ImageView ivLeft;
        ImageView ivRight;
        IxtetoTextView tvCenter;

        public CommonViewHolder(View itemView) {
            super(itemView);
            ivLeft = itemView.findViewById(R.id.iv_item_left);
            tvCenter = itemView.findViewById(R.id.tv_item_content);
            ivRight = itemView.findViewById(R.id.iv_item_right);
            // Attached once when the holder is created, so rebinding never adds more listeners.
            itemView.setOnClickListener(onClickListener);
        }
    }

}
