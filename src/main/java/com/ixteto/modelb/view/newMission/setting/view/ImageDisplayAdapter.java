/*
 * Pages through MissionSpreadInfo entries, inflating one item view per page with an image and two
 * texts resolved from resource ids. Every image click goes to one callback that receives no
 * position. Because getItemPosition always returns POSITION_NONE, a call to setData makes the
 * pager discard all existing pages and build them again instead of reusing them.
 */
package com.ixteto.modelb.view.newMission.setting.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.newMission.setting.model.MissionSpreadInfo;
import com.ixteto.modelb.view.personalcenter.userinfo.interfaces.OnNoContinuousClickListener;
import com.ixteto.modelb.widget.IxtetoTextView;
import com.ixteto.modelblib.util.ResourcesUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageDisplayAdapter extends PagerAdapter {

    private Context mContext;

    private List<MissionSpreadInfo> mList = new ArrayList<>();

    private OnImageViewClick mOnImageViewClick;

    public interface  OnImageViewClick {

       void  onClick();
    }

    /**
     * Copies the given list; a null or empty list leaves the adapter with zero pages.
     */
    ImageDisplayAdapter(Context context, List<MissionSpreadInfo> list,OnImageViewClick imageViewClick) {
        this.mContext = context;
        this.mOnImageViewClick = imageViewClick;
        if (list != null && list.size() > 0) {
            mList.addAll(list);
        }

    }



    public void setData(List<MissionSpreadInfo> pathList) {
        mList.clear();
        // Unlike the constructor, this does not check pathList for null.
        mList.addAll(pathList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reporting every page as gone forces the pager to re-inflate pages after
        // notifyDataSetChanged, so no stale views stay on screen.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key, so a reference comparison is
        // enough.
        return view== object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        //获取每一项
        View item= LayoutInflater.from(mContext).inflate(R.layout.mission_setting_image_display_item,container,false);
        ImageView imageView = item.findViewById(R.id.imageView);
        IxtetoTextView topTitle = item.findViewById(R.id.title_tips);
        IxtetoTextView buttomTitle = item.findViewById(R.id.bottom_summary);
        imageView.setImageResource(mList.get(position).getIconId());
        // getTopTips and getBottomTips hold resource ids, which are turned into text here rather
        // than shown as numbers.
        topTitle.setText(ResourcesUtils.getString(mList.get(position).getTopTips()));
        buttomTitle.setText(ResourcesUtils.getString(mList.get(position).getBottomTips()));
        imageView.setOnClickListener(new OnNoContinuousClickListener() {
            @Override
            public void onNoContinuousClick(View v) {
                if (mOnImageViewClick != null) {
                    mOnImageViewClick.onClick();
                }
            }
        });
        //添加到容器中
        container.addView(item);
        return item;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View v = (View) object;
        // The object passed in is the view that instantiateItem added and returned, so the same
        // view is removed.
        container.removeView(v);
    }
}
