/*
 * Builds the device screen as a RecyclerView whose shape depends on the fetch state. Until the
 * state is GET_DEVICE_SUCCEED there is a single status row, and it shows purchase and bind links
 * only for an empty result. After success, row 0 is a swipeable device pager, followed by a
 * serial-number row and an account row. When the pager settles on a page, it posts the page index
 * through AdapterHandler, which stores it as curDeviceIndex and rebinds the serial-number row.
 * Clicks from all rows go to one caller-set OnClickListener.
 */
package com.ixteto.modelb.view.personalcenter.mydevice.adapter;

import android.content.Context;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.modelb.util.StringUtils;
import com.ixteto.modelb.view.modelchoice.engine.WeakHandler;
import com.ixteto.modelb.view.modelchoice.widget.CircleIndicator;
import com.ixteto.modelb.view.personalcenter.mydevice.enums.GetDeviceState;
import com.ixteto.modelb.widget.StrokeTextView;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.modelblib.util.SharedPreferencesStore;
import com.ixteto.sdk10.IxtetoCommunity.engine.IxtetoRegProductInfo;

import java.util.ArrayList;
import java.util.List;

public class MyDeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Titles of the info rows; their count sets how many rows follow the pager row, and row n
     * shows titleStrings[n - 1].
     */
    private final String[] titleStrings;
    /**
     * Starts as GETTING_DEVICE, so a fresh adapter shows one loading row.
     */
    private GetDeviceState getDeviceState = GetDeviceState.GETTING_DEVICE;
    private List<IxtetoRegProductInfo> productInfoList = new ArrayList<>();
    /**
     * Index of the pager page currently shown; only AdapterHandler writes it, and it picks the
     * product for the serial-number row and the action button.
     */
    private int curDeviceIndex;
    /**
     * Account id read once at construction from shared preferences; later changes are not seen by
     * this adapter.
     */
    private final String email;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private OnClickListener mOnClickListener;
    /**
     * Created by DeviceListViewHolder, so it stays null until the pager row's holder exists;
     * methods that use it need that row created first.
     */
    private MyDevicePagerAdapter pagerAdapter;
    private final AdapterHandler mHandler;

    public MyDeviceAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mHandler = new AdapterHandler(this);
        titleStrings= new String[]{ResourcesUtils.getString(R.string.personal_center_device_rebind_sn),
                ResourcesUtils.getString(R.string.personal_center_device_rebind_email)};
        email = SharedPreferencesStore.getString("setting_config", "sp_personal_center_ixteto_id");
    }

    /**
     * Empties the previous list object before taking the new one by reference, unless the same
     * instance is passed again, in which case its contents are kept. The pager adapter receives
     * the new list only on its next bind.
     */
    public void setProductInfoList(List<IxtetoRegProductInfo> productInfoList) {
        if (this.productInfoList != productInfoList) {
            this.productInfoList.clear();
        }
        this.productInfoList = productInfoList;
    }

    /**
     * Only stores the state; the caller must notify the adapter afterwards, because both the row
     * count and the view type of row 0 are derived from it.
     */
    public void setGetDeviceState(GetDeviceState getDeviceState) {
        this.getDeviceState = getDeviceState;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // View types: 0 is the device pager, 1 is an info row, and anything else is the status
        // text row, matching getItemViewType.
        if (viewType == 0) {
            View itemView = mLayoutInflater.inflate(R.layout.item_personal_center_recycler_device_list, parent, false);
            holder = new DeviceListViewHolder(itemView);
        } else if (viewType == 1) {
            View itemView = mLayoutInflater.inflate(R.layout.item_personal_center_recycler_info, parent, false);
            holder = new CommonViewHolder(itemView);
        } else {
            View itemView = mLayoutInflater.inflate(R.layout.item_personal_center_recycler_textview, parent, false);
            holder = new TextViewHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The casts rely on the holder having been created under the current state; changing
        // getDeviceState without notifying could hand a holder of the other type to row 0.
        if (position == 0) {
            if (getDeviceState == GetDeviceState.GET_DEVICE_SUCCEED) {
                bindDeviceListViewHolder((DeviceListViewHolder) holder);
            } else {
                bindTextViewHolder((TextViewHolder) holder);
            }
        } else  {
            bindCommonViewHolder((CommonViewHolder) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // Example: on success, 2 titles plus the pager row gives 3 rows; in any other state only
        // the status row exists.
        if (getDeviceState == GetDeviceState.GET_DEVICE_SUCCEED) {
            return titleStrings.length + 1;
        }
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {    // 动态显示两种状态
            if (getDeviceState == GetDeviceState.GET_DEVICE_SUCCEED) {  // 获取设备列表成功
                return 0;
            } else {
                return 2;
            }
        }
        return 1;
    }

    /**
     * Hands the current product list to the shared pager adapter and rebuilds its pages, then
     * attaches the indicator so its dots match the page count.
     */
    private void bindDeviceListViewHolder(DeviceListViewHolder holder) {
        pagerAdapter.setProductInfoList(productInfoList);
        pagerAdapter.notifyDataSetChanged();
        holder.indicator.setViewPager(holder.vpDeviceList);
    }

    private void bindCommonViewHolder(final CommonViewHolder holder, final int position) {
        // Row 1 gets the serial-number title and row 2 the email title.
        holder.tvTitle.setText(titleStrings[position - 1]);
        holder.ivEnter.setVisibility(View.GONE);

        switch (position) {
            case 1:
                // Guards against an index left over from a longer list; when out of range, the
                // content keeps whatever text the recycled view held.
                if (curDeviceIndex < productInfoList.size()) {
                    holder.tvContent.setText(StringUtils.formatSN(productInfoList.get(curDeviceIndex).getAircraftSerialNumber()));
                }
                holder.btnAction.setVisibility(View.GONE);
                break;
            case 2:
                holder.tvContent.setText(email);
                // The action button is shown only on the account row.
                holder.btnAction.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void bindTextViewHolder(TextViewHolder holder) {
        // GET_DEVICE_SUCCEED falls to default and changes nothing, since on success row 0 is a
        // pager row instead.
        switch (getDeviceState) {
            case GETTING_DEVICE:
                holder.tvInfo.setText(R.string.personal_center_getting_device_list);
                holder.stvPurchase.setVisibility(View.GONE);
                holder.stvBind.setVisibility(View.GONE);
                break;
            case GET_DEVICE_SUCCEED_EMPTY:
                holder.tvInfo.setText(R.string.personal_center_get_device_list_empty);
                holder.stvPurchase.setVisibility(View.VISIBLE);
                holder.stvBind.setVisibility(View.VISIBLE);
                break;
            case GET_DEVICE_FAILED:
                holder.tvInfo.setText(R.string.personal_center_get_device_list_failed);
                holder.stvPurchase.setVisibility(View.GONE);
                holder.stvBind.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    // 根据接口结果改编产品名称
    public void notifyModifyDeviceName(boolean isSuccessful, String deviceAlias) {
        // Delegates to the pager adapter, which must already exist, meaning the pager row has been
        // created.
        pagerAdapter.notifyModifyDeviceName(isSuccessful, deviceAlias);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    /**
     * Callbacks for every clickable part of the screen; each click site checks for a null listener
     * before calling.
     */
    public interface OnClickListener {
        void onPurchaseClick();

        void onBindClick();

        void onBtnActionClick(IxtetoRegProductInfo productInfo);

        void onEditNameClick(View view, IxtetoRegProductInfo productInfo);
    }

    private class CommonViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTitle;
        final TextView tvContent;
        final Button btnAction;
        final ImageView ivEnter;

        CommonViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            btnAction = (Button) itemView.findViewById(R.id.btn_action);
            ivEnter = (ImageView) itemView.findViewById(R.id.iv_enter);
            btnAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the product on the page currently shown; nothing happens without a
                    // listener or when the index is past the end of the list.
                    if (mOnClickListener != null && curDeviceIndex < productInfoList.size()) {
                        mOnClickListener.onBtnActionClick(productInfoList.get(curDeviceIndex));
                    }
                }
            });
        }
    }

    private class DeviceListViewHolder extends RecyclerView.ViewHolder {
        final ViewPager vpDeviceList;
        final CircleIndicator indicator;

        DeviceListViewHolder(View itemView) {
            super(itemView);
            vpDeviceList = (ViewPager) itemView.findViewById(R.id.vp_device_list);
            indicator = (CircleIndicator) itemView.findViewById(R.id.indicator);
            // Each new pager-row holder makes a fresh pager adapter and replaces the shared field,
            // so binding and name updates go to the most recently created pager.
            vpDeviceList.setAdapter(pagerAdapter =
                    new MyDevicePagerAdapter(mContext, mHandler));
            pagerAdapter.setOnClickListener(new MyDevicePagerAdapter.OnClickListener() {
                @Override
                public void onEditNameClick(View view, IxtetoRegProductInfo productInfo) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onEditNameClick(view, productInfo);
                    }
                }
            });
        }
    }

    private class TextViewHolder extends RecyclerView.ViewHolder {
        final TextView tvInfo;
        final StrokeTextView stvPurchase;
        final StrokeTextView stvBind;

        TextViewHolder(View itemView) {
            super(itemView);
            tvInfo = (TextView) itemView.findViewById(R.id.tv_info);
            stvPurchase = (StrokeTextView) itemView.findViewById(R.id.stv_purchase);
            stvBind = (StrokeTextView) itemView.findViewById(R.id.stv_bind_to_sn);

            stvPurchase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onPurchaseClick();
                    }
                }
            });
            stvBind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onBindClick();
                    }
                }
            });
        }
    }

    /**
     * Receives page-index messages posted by the pager adapter; when getOwner returns null, the
     * message is ignored.
     */
    private static class AdapterHandler extends WeakHandler<MyDeviceAdapter> {
        private AdapterHandler(MyDeviceAdapter owner) {
            super(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MyDeviceAdapter owner = getOwner();
            if (owner != null) {
                // msg.obj is the boxed page position from setPrimaryItem. notifyItemChanged(1, 2)
                // rebinds only row 1, passing 2 as a payload, which the two-argument
                // onBindViewHolder does not read.
                owner.curDeviceIndex = (int) msg.obj;
                owner.notifyItemChanged(1, 2);
            }
        }
    }
}
