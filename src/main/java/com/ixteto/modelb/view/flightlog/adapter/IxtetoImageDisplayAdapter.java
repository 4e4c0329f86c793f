/*
 * Pages through images in a ViewPager, one page for each path in the list. Each path is loaded
 * into a freshly inflated, screen-scaled view, and a tap on an image is reported through the
 * OnImageViewClick callback. The page view itself serves as the key object, so adding, matching
 * and removing pages all work on that view.
 */
package com.ixteto.modelb.view.flightlog.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.flightlog.utils.ImageLoaderUtils;
import com.ixteto.modelb.view.flightlog.utils.ScreenAdapterUtils;
import com.ixteto.modelb.view.personalcenter.userinfo.interfaces.OnNoContinuousClickListener;
import com.ixteto.modelblib.lib.IxtetoConfigManager;

import java.util.List;

public class IxtetoImageDisplayAdapter extends PagerAdapter{
    private List<String> mList;
    private OnImageViewClick mOnImageViewClick;

    public IxtetoImageDisplayAdapter(List<String> list, OnImageViewClick onImageViewClick){
        mList = list;
        this.mOnImageViewClick = onImageViewClick;
    }

    /**
     * Copies the new paths into the held list, which is the caller's list from the constructor;
     * the identity check stops a list from being cleared and then copied into itself.
     */
    public void setDta(List<String> pathList){
        if (mList != pathList) {
            mList.clear();
            mList.addAll(pathList);
        }
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = ScreenAdapterUtils.getInstance(IxtetoConfigManager.instance().getAppContext(),1920,1080).adapterViewW(R.layout.image_display_item);
        ImageView imageView = view.findViewById(R.id.imageView);
        ImageLoaderUtils.displayImage(mList.get(position), imageView, R.mipmap.iv_ixteto);
        imageView.setOnClickListener(new OnNoContinuousClickListener() {
            @Override
            public void onNoContinuousClick(View v) {
                // The callback may be null, in which case taps do nothing.
                if(mOnImageViewClick != null)
                    mOnImageViewClick.onClick();
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager drop and rebuild every page after
        // notifyDataSetChanged, so replaced paths appear on screen.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View  view  = (View)object;
        container.removeView(view);
    }


    public interface OnImageViewClick{
        void onClick();
    }
}
