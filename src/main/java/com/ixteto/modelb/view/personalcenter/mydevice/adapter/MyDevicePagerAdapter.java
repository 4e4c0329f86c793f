/*
 * Supplies the device pages for the device list row. Each page shows the product's alias, or its
 * type name when the alias is empty, plus its picture loaded through Glide and an edit-name icon.
 * Whenever the ViewPager sets a primary page, the index is kept as curDeviceIndex and posted to
 * the handler given at construction, as message what 0 with the position as obj.
 * notifyModifyDeviceName updates the product at that index and refreshes all pages, which are
 * always rebuilt because getItemPosition reports POSITION_NONE.
 */
package com.ixteto.modelb.view.personalcenter.mydevice.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixteto.modelb.GlideApp;
import com.ixteto.modelb.R;
import com.ixteto.sdk10.IxtetoCommunity.engine.IxtetoRegProductInfo;

import java.util.ArrayList;
import java.util.List;

public class MyDevicePagerAdapter extends PagerAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<IxtetoRegProductInfo> productInfoList = new ArrayList<>();
    private int curDeviceIndex;
    private final Handler mHandler;
    /**
     * tvTypeName and ivEditProduceName are overwritten by every instantiateItem call, so they
     * refer to the views of the page inflated last.
     */
    private TextView tvTypeName;
    private ImageView ivEditProduceName;
    private IxtetoRegProductInfo productInfo;
    private OnClickListener mOnClickListener;

    public MyDevicePagerAdapter(Context context, Handler handler) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mHandler = handler;
    }

    /**
     * Keeps the caller's list by reference; pages follow it only after notifyDataSetChanged.
     */
    public void setProductInfoList(List<IxtetoRegProductInfo> productInfoList) {
        this.productInfoList = productInfoList;
    }

    @Override
    public int getCount() {
        return productInfoList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = mLayoutInflater.inflate(R.layout.item_personal_center_pager_device_info, container, false);

        tvTypeName = (TextView) view.findViewById(R.id.tv_type_name);
        ImageView ivTypeIcon = (ImageView) view.findViewById(R.id.iv_type_icon);
        ivEditProduceName = (ImageView) view.findViewById(R.id.iv_edit_product_name);

        // When the list is empty, a blank page is still added.
        if (productInfoList.size() > 0) {
            productInfo = productInfoList.get(position);
            if (TextUtils.isEmpty(productInfo.getDeviceAlias())) {
                tvTypeName.setText(productInfo.getProTypeName());
            } else {
                tvTypeName.setText(productInfo.getDeviceAlias());
            }
            GlideApp.with(mContext).load(productInfoList.get(position).getPicPath()).into(ivTypeIcon);
            ivEditProduceName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null) {
                        // The position is fixed when the page is built; pages are rebuilt on every
                        // data change, so it stays in step with the list.
                        mOnClickListener.onEditNameClick(v, productInfoList.get(position));
                    }
                }
            });
        }

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // ViewPager can call this repeatedly for the same page, so the handler may get repeated
        // messages with the same index; nothing is sent for an empty list.
        if (productInfoList.size() > 0) {
            curDeviceIndex = position;
            mHandler.obtainMessage(0, position).sendToTarget();
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every notifyDataSetChanged destroy and rebuild all pages, which is
        // how an edited alias reaches the page.
        return POSITION_NONE;
    }

    // 根据接口结果改编产品名称
    public void notifyModifyDeviceName(boolean isSuccessful, String deviceAlias) {
        // On success the new alias is stored first; either way, the title then shows the alias, or
        // the type name if the alias is empty, so saving an empty alias brings the type name back.
        // curDeviceIndex must be within the list.
        if (isSuccessful) {
            productInfoList.get(curDeviceIndex).setDeviceAlias(deviceAlias);
            if (TextUtils.isEmpty(productInfoList.get(curDeviceIndex).getDeviceAlias())) {
                tvTypeName.setText(productInfoList.get(curDeviceIndex).getProTypeName());
            } else {
                tvTypeName.setText(productInfoList.get(curDeviceIndex).getDeviceAlias());
            }
            notifyDataSetChanged();
        } else {
            if (TextUtils.isEmpty(productInfoList.get(curDeviceIndex).getDeviceAlias())) {
                tvTypeName.setText(productInfoList.get(curDeviceIndex).getProTypeName());
            } else {
                tvTypeName.setText(productInfoList.get(curDeviceIndex).getDeviceAlias());
            }
            notifyDataSetChanged();
        }
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onEditNameClick(View view, IxtetoRegProductInfo productInfo);
    }
}
