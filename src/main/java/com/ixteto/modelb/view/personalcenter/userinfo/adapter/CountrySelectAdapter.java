/*
 * Backs a country picker list in which letter header rows and selectable country rows share one
 * list of CountryLetter entries, and each entry's getType chooses its layout. A header row shows
 * the entry's country name as its letter, so the same name field carries either a country or an
 * index letter. Country rows show a check image when selected and carry their position as the view
 * tag. A shared click listener hands the clicked view to the registered listener, which reads the
 * row back from that tag. getScrollPosition maps an index letter to the row of its header so the
 * list can jump there.
 */
package com.ixteto.modelb.view.personalcenter.userinfo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.personalcenter.userinfo.bean.CountryLetter;

import java.util.List;

public class CountrySelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater mLayoutInflater;
    private List<CountryLetter> mCountryLetterList; // 国家集合
    /**
     * Letters that have a header row. setLetterList stores it without notifying, since it only
     * gates getScrollPosition and changes no row.
     */
    private List<String> mLetterList; // 首字母集合
    /**
     * Receives clicks on country rows only, because header rows never get the click listener.
     */
    private UserInfoAdapter.OnItemClickListener mOnItemClickListener;

    public void setCountryList(List<CountryLetter> countryLetterList) {
        this.mCountryLetterList = countryLetterList;
        notifyDataSetChanged();
    }

    public void setLetterList(List<String> letterList) {
        this.mLetterList = letterList;
    }

    // item类型
    public enum ITEM_TYPE {
        /**
         * Ordinal 0. getItemViewType returns each entry's getType, so header entries must report 0
         * and country entries 1. onCreateViewHolder treats any value other than 0 as a country
         * row.
         */
        ITEM_TYPE_CHARACTER,
        ITEM_TYPE_COUNTRY
    }

    public CountrySelectAdapter(Context context) {
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == ITEM_TYPE.ITEM_TYPE_CHARACTER.ordinal()){
            View view = mLayoutInflater.inflate(R.layout.item_personal_center_country_select_header, parent, false);
            holder = new CountryCharacterHolder(view);
        } else {
            View view = mLayoutInflater.inflate(R.layout.item_personal_center_select_common,parent,false);
            holder = new CountryHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CountryCharacterHolder){
            ((CountryCharacterHolder) holder).mLetterTextView.setText(mCountryLetterList.get(position).getCountryName());
        } else if (holder instanceof CountryHolder){
            boolean isSelected = mCountryLetterList.get(position).isSelected();
            ((CountryHolder) holder).mCountryTextView.setText(mCountryLetterList.get(position).getCountryName());
            // Both branches set visibility because holders are recycled: a row reused from a
            // selected country would otherwise keep its check. The position tag set below is what
            // the click receiver reads.
            if (isSelected){
                ((CountryHolder) holder).ivSelected.setVisibility(View.VISIBLE);
            } else {
                ((CountryHolder) holder).ivSelected.setVisibility(View.GONE);
            }
            ((CountryHolder) holder).itemView.setTag(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mCountryLetterList.get(position).getType();
    }

    @Override
    public int getItemCount() {
        // Counts zero until setCountryList supplies a list, so the view can be attached before
        // data arrives.
        return mCountryLetterList == null ? 0 : mCountryLetterList.size();
    }

    /**
     * 获取按首字母跳转的索引位置
     */
    public int getScrollPosition(String character) {
        // Returns -1 when no letter list was set or the letter is not in it. Otherwise it returns
        // the first row whose name equals the letter, which is that letter's header row. Example:
        // rows [A, Austria, B, Belgium] with letters [A, B] and character B give 2.
        if (mLetterList != null && mLetterList.contains(character)) {
            for (int i = 0; i < mCountryLetterList.size(); i++) {
                if (TextUtils.equals(mCountryLetterList.get(i).getCountryName(), character)) {
                    return i;
                }
            }
        } else {
            return -1;
        }
        // Reached when the letter is listed but no row carries it as its name.
        return -1;
    }

    /**
     * 首字母holder
     */
    public class CountryCharacterHolder extends RecyclerView.ViewHolder {
        TextView mLetterTextView;
        CountryCharacterHolder(View itemView) {
            super(itemView);
            mLetterTextView = (TextView) itemView.findViewById(R.id.header);
        }
    }

    /**
     * 国家holder
     */
    public class CountryHolder extends RecyclerView.ViewHolder {
        TextView mCountryTextView;
        ImageView ivSelected;

        CountryHolder(View itemView) {
            super(itemView);
            mCountryTextView = (TextView) itemView.findViewById(R.id.tv_name);
            ivSelected = (ImageView) itemView.findViewById(R.id.iv_success_indicator);
            // One listener serves all rows. The receiver identifies the row from the position tag
            // set in onBindViewHolder.
            itemView.setOnClickListener(onClickListener);
        }
    }

    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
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
