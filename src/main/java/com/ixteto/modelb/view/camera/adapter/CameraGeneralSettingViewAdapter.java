/*
 * Backs a RecyclerView list of general camera settings, where each row's layout follows its item
 * type: a sliding switch, an image value, a key alone, or a key with a text value and a forward
 * arrow. Binding reads the key text, value object and enable flag from each item and casts the
 * value to what that layout needs. Row taps go to an OnItemClickListener together with a view from
 * the row. User toggles of the switch go to a separate switch listener. Both listeners have to be
 * set before the rows that use them are tapped or toggled, and the adapter itself never changes
 * the items.
 */
package com.ixteto.modelb.view.camera.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.camera.interfaces.OnCameraGeneralSettingSwitchListener;
import com.ixteto.modelb.view.camera.utils.CameraGeneralManager;
import com.ixteto.modelb.widget.IxtetoSlidingSwitch;
import com.ixteto.modelblib.lib.domain.model.aircraft.data.bean.CameraGeneralSettingItemData;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.util.log.IxtetoLog;

import java.util.List;

public class CameraGeneralSettingViewAdapter extends RecyclerView.Adapter {
    /**
     * The caller's list, read on every bind and count; changes made to it show only after the
     * adapter is notified.
     */
    private final List<CameraGeneralSettingItemData> generalSettingItem;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Gets switch changes from switch rows, keyed by adapter position.
     */
    private OnCameraGeneralSettingSwitchListener onCameraGeneralSettingSwitchListener;
    public static final String TAG = "GeneralSettingAdapter";

    public void setOnCameraGeneralSettingSwitchListener(OnCameraGeneralSettingSwitchListener onCameraGeneralSettingSwitchListener) {
        this.onCameraGeneralSettingSwitchListener = onCameraGeneralSettingSwitchListener;
    }

    public CameraGeneralSettingViewAdapter(List<CameraGeneralSettingItemData> generalSettingItem) {
        this.generalSettingItem = generalSettingItem;
    }

    /**
     * 3、创建对外的方法，传递接口对象，进行接口回调
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //绑定布局文件，返回ViewHolder实例对象
        RecyclerView.ViewHolder viewHolder;
        View view;
        // Type codes map to layouts: 2 is an image value, 3 a key only, 4 a text value with an
        // arrow; any other code, for example 0, 1 or 7, gets the switch layout.
        switch (viewType) {
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_general_camera_setting_type2, parent, false);
                viewHolder = new CameraSettingViewHolderType2(view);
                break;
            case 3:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_general_camera_setting_type3, parent, false);
                viewHolder = new CameraSettingViewHolderType3(view);
                break;
            case 4:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_general_camera_setting_type4, parent, false);
                viewHolder = new CameraSettingViewHolderType4(view);
                break;
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_general_camera_setting_type1, parent, false);
                viewHolder = new CameraSettingViewHolderType1(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        //进行视图数据加载
        String keyText = generalSettingItem.get(position).getSettingKey();
        Object value = generalSettingItem.get(position).getSettingValue();
        // The enable flag only changes clickability of the row container and the enabled state of
        // some text views; it does not hide or clear values.
        boolean enable = generalSettingItem.get(position).isEnable();
        if (holder instanceof CameraSettingViewHolderType1) {
            final CameraSettingViewHolderType1  view = (CameraSettingViewHolderType1 )holder;
            view.key_tv_setting_item.setText(keyText);
            // A non-Boolean value shows the switch as off rather than keeping the state a recycled
            // row had.
            if(value instanceof Boolean){
                final Boolean state = (Boolean)value;
                view.ss_setting_item_para.setState(state);
            }else{
                view.ss_setting_item_para.setState(false);
            }
            // A new listener replaces the one from this holder's earlier bind, so callbacks carry
            // this row's position.
            view.ss_setting_item_para.setListener(new IxtetoSlidingSwitch.SlidingSwitchListener() {
                @Override
                public void onCheckChanged(int id, boolean state, boolean isCodeChange) {
                    // Reports with isCodeChange set are dropped, so only changes the switch marks
                    // as not made by code reach the settings listener.
                    if(!isCodeChange) {
                        IxtetoLog.e("CYK", "onCheckChanged:" + state);
                        onCameraGeneralSettingSwitchListener.checkChange(position, state);
                    }
                }
            });
            ((CameraSettingViewHolderType1) holder).item_rl.setClickable(enable);
        } else if (holder instanceof CameraSettingViewHolderType2) {
            final CameraSettingViewHolderType2 view = (CameraSettingViewHolderType2) holder;
            view.key_tv_setting_item.setText(keyText);
            // setOnClickListener makes item_rl clickable, which is why setClickable(enable) comes
            // after it in this and the following branches; for a disabled item that later call
            // turns taps off again.
            view.item_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(view.value_tv_setting_item_para, position);
                }
            });
            // For type 2 the value is a drawable resource id, resolved through ResourcesUtils.
            if(value instanceof Integer){
                view.value_tv_setting_item_para.setImageDrawable(ResourcesUtils.getDrawable((Integer)value));
            }
            ((CameraSettingViewHolderType2) holder).item_rl.setClickable(enable);
            view.key_tv_setting_item.setEnabled(enable);
        } else if (holder instanceof CameraSettingViewHolderType3) {
            final CameraSettingViewHolderType3 view = (CameraSettingViewHolderType3) holder;
            // Tagging the key view with the position lets the listener, which receives this view,
            // read the row index from it as well.
            view.key_tv_setting_item.setTag(position);
            view.key_tv_setting_item.setText(keyText);
            view.item_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(view.key_tv_setting_item, position);
                }
            });
            ((CameraSettingViewHolderType3) holder).item_rl.setClickable(enable);
            view.key_tv_setting_item.setEnabled(enable);
        } else if (holder instanceof CameraSettingViewHolderType4) {
            final CameraSettingViewHolderType4 view = (CameraSettingViewHolderType4) holder;
            view.key_tv_setting_item.setText(keyText);
            view.item_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(view.value_tv_setting_item_para, position);
                }
            });
            // Model and camera version rows show no forward arrow and every other type-4 row does;
            // visibility is set both ways because holders are reused, and keyText has to be
            // non-null since equals is called on it.
            if(keyText.equals(CameraGeneralManager.MODEL) || keyText.equals(CameraGeneralManager.CAMERA_VERSION)) {
                view.value_tv_setting_item_next_image.setVisibility(View.GONE);
            } else {
                view.value_tv_setting_item_next_image.setVisibility(View.VISIBLE);
            }
            // Type 4 expects the value as ready-made display text.
            if(value instanceof String){
                view.value_tv_setting_item_para.setText((String)value);
            }
            ((CameraSettingViewHolderType4) holder).item_rl.setClickable(enable);
            view.key_tv_setting_item.setEnabled(enable);
            view.value_tv_setting_item_para.setEnabled(enable);
        }
    }

    /**
     * 根据索引获取每个子项的布局类型
     */
    @Override
    public int getItemViewType(int position) {
        // This value reaches onCreateViewHolder as viewType, so an item's type has to match the
        // value class its layout casts to: Boolean for the switch, Integer for the image, String
        // for type 4.
        return generalSettingItem.get(position).getItemType();
    }

    @Override
    public int getItemCount() {
        return generalSettingItem.size();
    }

    /**
     * 4、定义点击监听接口
     */
    public interface OnItemClickListener {
        /**
         * The view is the row's value view for types 2 and 4 and its key text view for type 3;
         * position is the adapter position at bind time.
         */
        void onItemClick(View view, int position);
    }

    // RecycleView继承RecycleView.ViewHolder来做缓存机制
    private static class CameraSettingViewHolderType1 extends RecyclerView.ViewHolder{
        private final TextView key_tv_setting_item;
        private final IxtetoSlidingSwitch ss_setting_item_para;
        private final RelativeLayout item_rl;

        CameraSettingViewHolderType1(View view) {
            super(view);
            this.key_tv_setting_item = (TextView) view.findViewById(R.id.item_general_setting_key_tv);
            this.ss_setting_item_para = (IxtetoSlidingSwitch) view.findViewById(R.id.item_general_setting_ixteto_ss);
            this.item_rl=(RelativeLayout)view.findViewById(R.id.rl_general_setting_item);
        }
    }

    private static class CameraSettingViewHolderType2 extends RecyclerView.ViewHolder{
        private final TextView key_tv_setting_item;
        private final ImageView value_tv_setting_item_para;
        private final RelativeLayout item_rl;

        CameraSettingViewHolderType2(View view) {
            super(view);
            this.key_tv_setting_item = (TextView) view.findViewById(R.id.item_general_setting_key_tv);
            // The same id resolves to an ImageView in the type-2 layout and to a TextView in the
            // type-4 layout, so each holder casts it differently.
            this.value_tv_setting_item_para = (ImageView) view.findViewById(R.id.item_general_setting_value_tv);
            this.item_rl=(RelativeLayout)view.findViewById(R.id.rl_general_setting_item);
        }
    }

    private static class CameraSettingViewHolderType3 extends RecyclerView.ViewHolder{
        private final TextView key_tv_setting_item;
        private final RelativeLayout item_rl;

        CameraSettingViewHolderType3(View view) {
            super(view);
            this.key_tv_setting_item = (TextView) view.findViewById(R.id.item_general_setting_key_tv);
            this.item_rl=(RelativeLayout)view.findViewById(R.id.rl_general_setting_item);
        }
    }

    /**
     * Text-value row with a forward arrow whose visibility is decided per key on each bind.
     */
    private static class CameraSettingViewHolderType4 extends RecyclerView.ViewHolder{
        private final TextView value_tv_setting_item_para;
        private final TextView key_tv_setting_item;
        private final ImageView value_tv_setting_item_next_image;
        private final RelativeLayout item_rl;

        CameraSettingViewHolderType4(View view) {
            super(view);
            this.key_tv_setting_item = (TextView) view.findViewById(R.id.item_general_setting_key_tv);
            this.value_tv_setting_item_para = (TextView) view.findViewById(R.id.item_general_setting_value_tv);
            this.value_tv_setting_item_next_image = (ImageView) view.findViewById(R.id.item_general_setting_next);
            this.item_rl=(RelativeLayout)view.findViewById(R.id.rl_general_setting_item);
        }
    }

}
