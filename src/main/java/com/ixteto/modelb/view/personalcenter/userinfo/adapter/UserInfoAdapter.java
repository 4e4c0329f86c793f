/*
 * Builds the user profile list. Row 0 is a header with photo, name and country flag, and each
 * later row is a titled setting whose right-hand text is chosen by its position. Name, country and
 * flag are always read from entry 0, whatever row is being bound, and the name is cut to 30
 * characters for both the header and row 1. Common rows are tagged with a UserInfoType derived
 * from their position, and the header's name and photo areas are tagged 0. All clicks go through
 * one OnNoContinuousClickListener to the registered OnItemClickListener.
 */
package com.ixteto.modelb.view.personalcenter.userinfo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixteto.modelb.GlideApp;
import com.ixteto.modelb.R;
import com.ixteto.modelb.view.personalcenter.userinfo.bean.UserInfoBean;
import com.ixteto.modelb.view.personalcenter.userinfo.enums.UserInfoType;
import com.ixteto.modelb.view.personalcenter.userinfo.interfaces.OnNoContinuousClickListener;
import com.ixteto.modelb.widget.IxtetoTextView;
import com.ixteto.modelblib.lib.IxtetoConfigManager;
import com.ixteto.modelblib.util.ResourcesUtils;

import java.util.List;

public class UserInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Taken from the app-wide config manager, so the adapter needs no context argument and Glide
     * loads use that context.
     */
    private final Context context = IxtetoConfigManager.instance().getAppContext();
    private List<UserInfoBean> mDataList;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Returned by getItemViewType: position 0 gets VIEW_TYPE_MAIN, and every other position gets
     * VIEW_TYPE_COMMON.
     */
    private final int VIEW_TYPE_MAIN = 1;
    private final int VIEW_TYPE_COMMON = 2;
    /**
     * Indexed by the gender value parsed from row 2's right content: 0 secret, 1 woman, 2 man. The
     * strings are resolved once when the adapter is built.
     */
    private String[] genderStrings = new String[]{
            ResourcesUtils.getString(R.string.user_gender_secret),
            ResourcesUtils.getString(R.string.user_gender_woman),
            ResourcesUtils.getString(R.string.user_gender_man)
    };

    public void setDataList(List<UserInfoBean> dataList) {
        this.mDataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType ==  VIEW_TYPE_MAIN) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_personal_center_user_info_main, parent, false);
            holder = new MainViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_personal_center_user_info_common, parent, false);
            holder = new CommonViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // mDataList must hold at least one entry, because every bind reads the header data from
        // entry 0, including binds for common rows.
        String userName = mDataList.get(0).getUserInfoName();
        String userCountry = mDataList.get(0).getUserInfoCountry();
        int userCountryFlag = mDataList.get(0).getUserCountryFlag();

        // Example: a 35-character name keeps its first 30 characters. Null or empty names skip the
        // cut.
        if (!TextUtils.isEmpty(userName) && userName.length() > 30) {
            userName = userName.substring(0, 30);
        }
        if (holder instanceof MainViewHolder) {
            MainViewHolder viewHolder = (MainViewHolder) holder;
            GlideApp.with(context).load(mDataList.get(position).getUserInfoPhotoUrl()).placeholder(R.mipmap.icon_personal_center_user_photo).into(viewHolder.ivUserInfoPhoto);
            viewHolder.tvUserInfoName.setText(userName);
            // A flag of 0 means no flag resource, and in that case nothing is loaded into the
            // image.
            if (userCountryFlag != 0) {
                GlideApp.with(context).load(userCountryFlag).into(viewHolder.ivUserInfoCountry);
            }
            // Both header areas carry tag 0, so the receiver cannot tell them apart by tag. It
            // tells them apart by the clicked view itself.
            viewHolder.rlUserNameContainer.setTag(0);
            viewHolder.rlUserPhotoContainer.setTag(0);

        } else if (holder instanceof CommonViewHolder) {
            CommonViewHolder viewHolder = (CommonViewHolder) holder;
            viewHolder.tvLeftTitle.setText(mDataList.get(position).getLeftTitle());
            // UserInfoType indices are offset by one from row positions because row 0 is the
            // header. Row 1 maps to type index 0.
            viewHolder.itemView.setTag(UserInfoType.getUserInfoType(position - 1));
            // Rows 1 to 4 fill the right-hand text by fixed position. Rows past 4 leave it
            // unchanged.
            switch (position) {
                case 1:
                    viewHolder.tvRightContent.setText(userName);
                    break;
                case 2:
                    try {
                        // Example: right content "1" shows the woman string. A non-numeric value,
                        // or one outside 0 to 2, throws and falls back to genderStrings[2].
                        viewHolder.tvRightContent.setText(genderStrings[Integer.parseInt(mDataList.get(position).getRightContent())]);
                    } catch (Exception e) {
                        viewHolder.tvRightContent.setText(genderStrings[2]);
                    }
                    break;
                case 3:
                    // The literal text "null" is treated like an empty country and shown blank.
                    if (!TextUtils.isEmpty(userCountry) && !userCountry.equals("null")) {
                        viewHolder.tvRightContent.setText(userCountry);
                    } else {
                        viewHolder.tvRightContent.setText("");
                    }
                    break;
                case 4:
                    // Row 4 never shows right-hand text. Clearing it also removes any text that a
                    // recycled holder brought from another row.
                    viewHolder.tvRightContent.setText("");
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Requires setDataList first. The size includes the header row.
        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? VIEW_TYPE_MAIN : VIEW_TYPE_COMMON;
    }

    class MainViewHolder extends RecyclerView.ViewHolder {

        ImageView ivUserInfoPhoto;
        IxtetoTextView tvUserInfoName;
        ImageView ivUserInfoCountry;
        RelativeLayout rlUserNameContainer, rlUserPhotoContainer;

        MainViewHolder(View itemView) {
            super(itemView);
            ivUserInfoPhoto = (ImageView) itemView.findViewById(R.id.iv_user_info_photo);
            tvUserInfoName = (IxtetoTextView)itemView.findViewById(R.id.tv_user_info_name);
            ivUserInfoCountry = (ImageView) itemView.findViewById(R.id.iv_user_info_country);
            rlUserNameContainer = (RelativeLayout)itemView.findViewById(R.id.rl_user_info_container);
            rlUserPhotoContainer = (RelativeLayout) itemView.findViewById(R.id.rl_user_info_photo_container);
            rlUserNameContainer.setOnClickListener(onClickListener);
            rlUserPhotoContainer.setOnClickListener(onClickListener);

        }
    }

    class CommonViewHolder extends RecyclerView.ViewHolder {

        IxtetoTextView tvLeftTitle, tvRightContent;

        CommonViewHolder(View itemView) {
            super(itemView);
            tvLeftTitle = (IxtetoTextView)itemView.findViewById(R.id.tv_left_title);
            tvRightContent = (IxtetoTextView)itemView.findViewById(R.id.tv_right_content);
            itemView.setOnClickListener(onClickListener);
        }
    }

    /**
     * Shared by both holder types. Each click arrives through onNoContinuousClick rather than
     * onClick.
     */
    private View.OnClickListener onClickListener = new OnNoContinuousClickListener() {
        @Override
        public void onNoContinuousClick(View v) {
            // Clicks are dropped while no listener is registered.
            if (mOnItemClickListener !=null) {
                mOnItemClickListener.onItemClick(v);
            }
        }
    };

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v);
    }
}
