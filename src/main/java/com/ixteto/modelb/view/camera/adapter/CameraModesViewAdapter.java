/*
 * Shows a list of camera setting entries, each drawn with one of two row layouts (label and value
 * stacked, or icon plus label and value), and reports taps back to a caller. The view type comes
 * from each CameraSettingData, so getItemViewType drives which layout onCreateViewHolder inflates
 * and which branch onBindViewHolder fills. Creation wires a shared click listener to each row and
 * sizes it. Binding writes texts, icon, selection, enabled state and colours, and stores the
 * position as a tag. On a tap, the listener reads that tag, drops taps closer than 500 ms apart,
 * and forwards the rest to OnItemClickListener.
 */
package com.ixteto.modelb.view.camera.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixteto.common.camera.base.MediaMode;
import com.ixteto.common.camera.media.PhotoStyleType;
import com.ixteto.common.camera.media.WhiteBalanceType;
import com.ixteto.modelb.R;
import com.ixteto.modelb.view.camera.utils.AutoSettingLayoutSizeUtils;
import com.ixteto.modelb.view.camera.utils.CameraParaSettingTextColor;
import com.ixteto.modelblib.lib.IxtetoConfigManager;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdModeEnum;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraSettingData;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraSettingItemType;
import com.ixteto.modelblib.lib.domain.model.modelchoice.bean.ModuleType;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class CameraModesViewAdapter extends RecyclerView.Adapter {

    /**
     * Starts as an empty list, so getItemCount returns 0 until setItemData is called.
     */
    private List<CameraSettingData> itemData = new CopyOnWriteArrayList<>();
    /**
     * Time in milliseconds of the last tap that was forwarded. It starts at 0, so the first tap
     * always passes the 500 ms check.
     */
    private long lastTime;
    /**
     * Scratch reference to the selection bar of the view being created. setListener sets it and
     * setItemWidth reads it within the same onCreateViewHolder call, so its value is only
     * meaningful between those two calls.
     */
    private TextView tv_item_selected;

    private final Context context = IxtetoConfigManager.instance().getAppContext();
    private final Resources resources = context.getResources();
    /**
     * Sizes are read once when the adapter is built; later layout changes are not picked up by
     * this instance.
     */
    private final int modesViewItemWidth = AutoSettingLayoutSizeUtils.getModesViewItemWidth();
    private final int modesViewHeight = AutoSettingLayoutSizeUtils.getHeight();
    private final int modesViewItemSelectedBgHeight = AutoSettingLayoutSizeUtils.getModesViewItemSelectedBgHeight();
    private OnItemClickListener mOnItemClickListener;

    /**
     * Only one listener is kept; a later call replaces the earlier one, and null turns tap
     * forwarding off.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Keeps the caller's list itself rather than a copy, and does not notify the RecyclerView, so
     * the caller decides when rows are refreshed.
     */
    public void setItemData(List<CameraSettingData> itemData) {
        this.itemData = itemData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        final View view;
        // Any view type other than the vertical one gets the icon layout. onBindViewHolder,
        // however, binds only the vertical and icon values, so an unknown type is inflated but
        // left unbound.
        if (viewType == CameraSettingItemType.ITEM_TYPE_VERTICAL_TV2.value) {
            view = LayoutInflater.from(context).inflate(R.layout.item_camera_vertical_tv2, parent, false);
            holder = new VerticalTv2ViewHolder(view);
            // setListener must run before setItemWidth because it assigns the tv_item_selected
            // field that setItemWidth resizes.
            setListener(view);
            setItemWidth(view);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_camera_iv_tv2, parent, false);
            holder = new IvTv2ViewHolder(view);
            setListener(view);
            setItemWidth(view);
        }
        return holder;
    }

    private void setListener(View view) {
        RelativeLayout rl_first_setting_item = view.findViewById(R.id.rl_setting_item);
        rl_first_setting_item.setOnClickListener(onClickListener);
        tv_item_selected = view.findViewById(R.id.tv_item_selected);
    }

    private void setItemWidth(View view) {
        LinearLayout llSettingItem = view.findViewById(R.id.ll_setting_item);
        ViewGroup.LayoutParams llSettingItemParams = llSettingItem.getLayoutParams();
        llSettingItemParams.width = modesViewItemWidth;
        //高度为 ModesView 高度减去选中背景的高度
        llSettingItemParams.height = modesViewHeight - modesViewItemSelectedBgHeight;
        llSettingItem.setLayoutParams(llSettingItemParams);

        // Worked example: with a ModesView height of 120 and a selected-background height of 20,
        // the content block is 100 tall and the selection bar below it is 20, both
        // modesViewItemWidth wide.
        RelativeLayout.LayoutParams tv_item_selected_para = (RelativeLayout.LayoutParams) tv_item_selected.getLayoutParams();
        tv_item_selected_para.width = modesViewItemWidth;
        tv_item_selected_para.height = modesViewItemSelectedBgHeight;
        tv_item_selected.setLayoutParams(tv_item_selected_para);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The locale is read on every bind, so a language change affects rows bound afterwards.
        // Only the "zh" language code switches the label typeface.
        String language = Locale.getDefault().getLanguage();
        int viewType = getItemViewType(position);
        String itemUiStr;
        int drawable;
        String parameterUiStr, item, parameter;
        int paraColor;
        int itemColor;
        boolean itemViewStatus;
        boolean isEnabled;
        if (viewType == CameraSettingItemType.ITEM_TYPE_VERTICAL_TV2.value) {
            itemUiStr = itemData.get(position).getItemUiStr();
            item = itemData.get(position).getItem();
            parameterUiStr = itemData.get(position).getParameterUiStr();

            paraColor = itemData.get(position).getParameterUiStrColor();
            itemColor = itemData.get(position).getItemUiStrColor();
            itemViewStatus = itemData.get(position).isSelected();
            isEnabled = itemData.get(position).isEnabled();
            if (holder instanceof VerticalTv2ViewHolder) {
                VerticalTv2ViewHolder viewHolder = (VerticalTv2ViewHolder) holder;
                viewHolder.tv_ui_first_para.setText(itemUiStr);
                // For photo size under the DYNAMICTRACK parent, the value text is a fixed string
                // resource instead of the item's parameterUiStr.
                if (CameraCmdModeEnum.find(item) == CameraCmdModeEnum.PHOTO_SIZE &&
                        TextUtils.equals(itemData.get(position).getParentParameterUiStr(), ModuleType.DYNAMICTRACK.value())) {
                    viewHolder.tv_first_para.setText(IxtetoConfigManager.instance().getAppContext().getResources().getString(R.string.camera_setting_photo_size_ui_para_parent_3840_2160));
                } else {
                    viewHolder.tv_first_para.setText(parameterUiStr);
                }
                // The position is re-tagged on each bind, so a recycled row reports its current
                // position when tapped. The click listener casts this tag to Integer.
                viewHolder.itemView.findViewById(R.id.rl_setting_item).setTag(position);
                viewHolder.tv_item_selected.setSelected(itemViewStatus);
                viewHolder.itemView.setEnabled(isEnabled);
                setTextColor(itemColor, paraColor, viewHolder);
                if (TextUtils.equals(language, "zh")) {
                    viewHolder.tv_ui_first_para.setTypeface(Typeface.DEFAULT);
                }
            }
        } else if (viewType == CameraSettingItemType.ITEM_TYPE_IV_TV2.value) {
            drawable = itemData.get(position).getParameterUiIcon();
            itemUiStr = itemData.get(position).getItemUiStr();
            parameterUiStr = itemData.get(position).getParameterUiStr();
            parameter = itemData.get(position).getParameter();
            item = itemData.get(position).getItem();
            paraColor = itemData.get(position).getParameterUiStrColor();
            itemColor = itemData.get(position).getItemUiStrColor();
            itemViewStatus = itemData.get(position).isSelected();
            isEnabled = itemData.get(position).isEnabled();
            if (holder instanceof IvTv2ViewHolder) {
                IvTv2ViewHolder viewHolder = (IvTv2ViewHolder) holder;
                // Photo mode shows no value text for the single-shot parameter. Every other photo
                // mode shows the parent parameter's UI string instead of its own.
                if (TextUtils.equals(item, CameraCmdModeEnum.PHOTO_MODE.value())) {
                    if (TextUtils.equals(parameter, MediaMode.SINGLE.getValue20())) {
                        viewHolder.tv_first_para.setText("");
                    } else {
                        viewHolder.tv_first_para.setText(itemData.get(position).getParentParameterUiStr());
                    }
                } else if (TextUtils.equals(item, CameraCmdModeEnum.CAMERA_WB.value())) {
                    // The five listed white balance presets leave the value text empty, so only
                    // the icon and label appear. Any other white balance shows parameterUiStr.
                    if (TextUtils.equals(parameter, WhiteBalanceType.AUTO.value20()) ||
                            TextUtils.equals(parameter, WhiteBalanceType.FLUOROMETER.value20()) ||
                            TextUtils.equals(parameter, WhiteBalanceType.INCANDESCENT.value20()) ||
                            TextUtils.equals(parameter, WhiteBalanceType.SUNNY.value20()) ||
                            TextUtils.equals(parameter, WhiteBalanceType.CLOUDY.value20())) {
                        viewHolder.tv_first_para.setText("");
                    } else {
                        viewHolder.tv_first_para.setText(itemData.get(position).getParameterUiStr());
                    }
                } else if (TextUtils.equals(item, CameraCmdModeEnum.CAMERA_STYLE.value())) {
                    // The Standard, Landscape and Soft styles leave the value text empty. Other
                    // styles show parameterUiStr.
                    if (TextUtils.equals(parameter, PhotoStyleType.Standard.value()) ||
                            TextUtils.equals(parameter, PhotoStyleType.Landscape.value()) ||
                            TextUtils.equals(parameter, PhotoStyleType.Soft.value())) {
                        viewHolder.tv_first_para.setText("");
                    } else {
                        viewHolder.tv_first_para.setText(itemData.get(position).getParameterUiStr());
                    }
                } else {
                    viewHolder.tv_first_para.setText(parameterUiStr);
                }
                // The icon and label are set after the value text in every branch, so all rows of
                // this type get them whatever the item is.
                viewHolder.iv_first_item.setImageResource(drawable);
                viewHolder.tv_ui_first_para.setText(itemUiStr);
                viewHolder.tv_item_selected.setSelected(itemViewStatus);
                viewHolder.itemView.findViewById(R.id.rl_setting_item).setTag(position);
                viewHolder.itemView.setEnabled(isEnabled);
                setTextColor(itemColor, paraColor, viewHolder);

                if (TextUtils.equals(language, "zh")) {
                    viewHolder.tv_ui_first_para.setTypeface(Typeface.DEFAULT);
                }
            }
        }
    }

    /**
     * Shared by every row. Taps are debounced on wall-clock time: a tap at 1000 is forwarded and
     * sets lastTime to 1000, a tap at 1300 is dropped (300 < 500), and a tap at 1500 is forwarded.
     * Dropped taps do not move lastTime.
     */
    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (System.currentTimeMillis() - lastTime >= 500) {
                lastTime = System.currentTimeMillis();
                // A tap that passes the time check still updates lastTime even when no listener is
                // set.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
                }
            }
        }
    };

    /**
     * The value colour code sets three things: the value text colour, the row background and, for
     * icon rows, the icon alpha. WHITE_50 gives alpha 0.5 with no background. WHITE_40 gives alpha
     * 0.4 with no background. Any other code gives white, full opacity and the selector
     * background. The label colour is chosen separately from its own code.
     */
    private void setTextColor(int itemUiStrColor, int paraUiStrColor, RecyclerView.ViewHolder holder) {
        if (holder instanceof VerticalTv2ViewHolder) {
            VerticalTv2ViewHolder viewHolder = (VerticalTv2ViewHolder) holder;
            if (paraUiStrColor == CameraParaSettingTextColor.WHITE_50.value()) {
                viewHolder.tv_first_para.setTextColor(resources.getColor(R.color.white_50));
                // Clearing the background removes the selector drawable, so dimmed rows show no
                // pressed or selected background.
                viewHolder.itemView.setBackground(null);
            } else if (paraUiStrColor == CameraParaSettingTextColor.WHITE_40.value()) {
                viewHolder.tv_first_para.setTextColor(resources.getColor(R.color.camera_setting_para_white_40));
                viewHolder.itemView.setBackground(null);
            } else {
                viewHolder.tv_first_para.setTextColor(IxtetoConfigManager.instance().getAppContext().getResources().getColor(R.color.white));
                viewHolder.itemView.setBackground(resources.getDrawable(R.drawable.selector_camera_modes_view_bg_selector));
            }
            // The label check tests WHITE_40 first and the value check tests WHITE_50 first. Both
            // end in white for unmatched codes, so the order changes nothing.
            if (itemUiStrColor == CameraParaSettingTextColor.WHITE_40.value()) {
                viewHolder.tv_ui_first_para.setTextColor(resources.getColor(R.color.camera_setting_para_white_40));
            } else if (itemUiStrColor == CameraParaSettingTextColor.WHITE_50.value()) {
                viewHolder.tv_ui_first_para.setTextColor(resources.getColor(R.color.white_50));
            } else {
                viewHolder.tv_ui_first_para.setTextColor(resources.getColor(R.color.white));
            }
        } else if (holder instanceof IvTv2ViewHolder) {
            IvTv2ViewHolder viewHolder = (IvTv2ViewHolder) holder;
            if (paraUiStrColor == CameraParaSettingTextColor.WHITE_50.value()) {
                viewHolder.tv_first_para.setTextColor(resources.getColor(R.color.white_50));
                viewHolder.iv_first_item.setAlpha(0.5f);
                viewHolder.itemView.setBackground(null);
            } else if (paraUiStrColor == CameraParaSettingTextColor.WHITE_40.value()) {
                viewHolder.tv_first_para.setTextColor(resources.getColor(R.color.camera_setting_para_white_40));
                viewHolder.iv_first_item.setAlpha(0.4f);
                viewHolder.itemView.setBackground(null);
            } else {
                viewHolder.tv_first_para.setTextColor(IxtetoConfigManager.instance().getAppContext().getResources().getColor(R.color.white));
                viewHolder.iv_first_item.setAlpha(1F);
                viewHolder.itemView.setBackground(resources.getDrawable(R.drawable.selector_camera_modes_view_bg_selector));
            }
            if (itemUiStrColor == CameraParaSettingTextColor.WHITE_40.value()) {
                viewHolder.tv_ui_first_para.setTextColor(resources.getColor(R.color.camera_setting_para_white_40));
            } else if (itemUiStrColor == CameraParaSettingTextColor.WHITE_50.value()) {
                viewHolder.tv_ui_first_para.setTextColor(resources.getColor(R.color.white_50));
            } else {
                viewHolder.tv_ui_first_para.setTextColor(resources.getColor(R.color.white));
            }
        }

    }

    /**
     * The type comes straight from the data, so it must match one of the CameraSettingItemType
     * values compared in onCreateViewHolder and onBindViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return itemData.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        // Counts the list currently held; after setItemData it reflects the caller's list as it
        // changes.
        return itemData.size();
    }

    /**
     * Caches the icon, label, value and selection-bar views of an icon row, so binding does not
     * search the view tree each time.
     */
    public class IvTv2ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView iv_first_item;
        public final TextView tv_ui_first_para;
        public final TextView tv_first_para;
        public final TextView tv_item_selected;

        public IvTv2ViewHolder(View view) {
            super(view);
            iv_first_item = view.findViewById(R.id.iv_first_item);
            tv_ui_first_para = view.findViewById(R.id.tv_ui_first_para);
            tv_first_para = view.findViewById(R.id.tv_first_para);
            tv_item_selected = view.findViewById(R.id.tv_item_selected);
        }

    }

    /**
     * Caches the label, value and selection-bar views of a row without an icon. setTextColor tells
     * the two holder types apart with instanceof.
     */
    public class VerticalTv2ViewHolder extends RecyclerView.ViewHolder {
        public final TextView tv_ui_first_para;
        public final TextView tv_first_para;
        public final TextView tv_item_selected;

        public VerticalTv2ViewHolder(View view) {
            super(view);
            tv_ui_first_para = view.findViewById(R.id.tv_ui_first_para);
            tv_first_para = view.findViewById(R.id.tv_first_para);
            tv_item_selected = view.findViewById(R.id.tv_item_selected);
        }

    }

    /**
     * Receives the tapped rl_setting_item view and the position stored in its tag during the most
     * recent bind.
     */
    public interface OnItemClickListener {

        void onItemClick(View view, int position);
    }

}
