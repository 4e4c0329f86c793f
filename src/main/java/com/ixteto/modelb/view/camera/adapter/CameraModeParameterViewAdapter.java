/*
 * Fills a RecyclerView with camera mode and parameter cells built from a list of
 * CameraSettingData, one cell per entry. Each entry's view type picks a layout and a ViewHolder
 * class. onCreateViewHolder inflates the layout and fixes the cell's height and width from
 * AutoSettingLayoutSizeUtils. onBindViewHolder then copies the entry's icon, strings and selected
 * flag into the holder's views. The first entry's item, mapped through CameraCmdModeEnum, decides
 * the gimbal-angle styling of the whole list, and every cell shares one click listener that drops
 * quick repeat clicks before reporting the bound position.
 */
package com.ixteto.modelb.view.camera.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.camera.utils.AutoSettingLayoutSizeUtils;
import com.ixteto.modelblib.lib.IxtetoConfigManager;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdModeEnum;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraSettingData;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraSettingItemType;

import java.util.List;

/**
 * Extends the raw RecyclerView.Adapter, so holders arrive as plain RecyclerView.ViewHolder and
 * each bind branch narrows them with instanceof before use.
 */
public class CameraModeParameterViewAdapter extends RecyclerView.Adapter {
    private static final String TAG = "CameraModeParameter";
    /**
     * Holds the list passed to setItemData as is, without a copy. getItemCount, getItemViewType
     * and every bind read it, so it must be set before the RecyclerView first queries the adapter.
     */
    private List<CameraSettingData> itemData;
    /**
     * Time in milliseconds of the last click that passed the 500 ms gate. It starts at 0, so the
     * first click always passes.
     */
    private long lastTime;

    /**
     * Replaces the whole list and asks for a full rebind. Visible cells are rebound, and the
     * gimbal check in binding reads the new first entry.
     */
    public void setItemData(List<CameraSettingData> itemData) {
        this.itemData = itemData;
        notifyDataSetChanged();
    }

    /**
     * Stays null until setOnItemClickListener is called; clicks are then accepted by the gate but
     * reported to no one.
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * Sizes are read once, when the adapter is constructed; later changes in
     * AutoSettingLayoutSizeUtils do not reach an adapter that already exists.
     */
    private final int modeParameterViewHeight = AutoSettingLayoutSizeUtils.getModeParameterViewHeight();
    private final int blankMargin = AutoSettingLayoutSizeUtils.BLANK_MARGIN;
    private final int ivTvWidth = AutoSettingLayoutSizeUtils.IV_TV_WIDTH;
    private final int horizontalTv2Width = AutoSettingLayoutSizeUtils.HORIZONTAL_TV2_WIDTH;
    private final int minWidthTvWidth = AutoSettingLayoutSizeUtils.MIN_WIDTH_TV_WIDTH;
    private final int mediumWidthTvWidth = AutoSettingLayoutSizeUtils.MEDIUM_WIDTH_TV_WIDTH;
    private final int maxWidthTvWidth = AutoSettingLayoutSizeUtils.MAX_WIDTH_TV_WIDTH;


    /**
     * Taken from IxtetoConfigManager during field initialisation, so that manager must already
     * hold an application context when the adapter is constructed. It is used for inflating and
     * for colours and drawables.
     */
    private final Context context = IxtetoConfigManager.instance().getAppContext();
    private final Resources resources = context.getResources();

    /**
     * Turns the int from getItemViewType back into a CameraSettingItemType, inflates the matching
     * layout and sizes it. IV_TV and CAMERA_WB_IV_TV share a layout and a holder and differ only
     * in width. The minimum, medium and maximum width text cells all share item_camera_tv.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (CameraSettingItemType.getItemType(viewType)) {
            case ITEM_TYPE_IV_TV:
                // attachToRoot is false because the RecyclerView adds the returned view itself;
                // the parent is passed only so the layout's own params are resolved.
                view = LayoutInflater.from(context).inflate(R.layout.item_camera_iv_tv, viewGroup, false);
                holder = new IvTvViewHolder(view);
                // 设置大小
                setItemWidth(view, CameraSettingItemType.ITEM_TYPE_IV_TV);
                break;
            case ITEM_TYPE_HORIZONTAL_TV2:
                view = LayoutInflater.from(context).inflate(R.layout.item_camera_horizontal_tv2, viewGroup, false);
                holder = new HorizontalTv2ViewHolder(view);
                setItemWidth(view, CameraSettingItemType.ITEM_TYPE_HORIZONTAL_TV2);
                break;
            case ITEM_TYPE_CAMERA_WB_IV_TV:
                view = LayoutInflater.from(context).inflate(R.layout.item_camera_iv_tv, viewGroup, false);
                holder = new IvTvViewHolder(view);
                setItemWidth(view, CameraSettingItemType.ITEM_TYPE_CAMERA_WB_IV_TV);
                break;
            case ITEM_TYPE_IV_TV_IV:
                view = LayoutInflater.from(context).inflate(R.layout.item_camera_iv_tv_iv, viewGroup, false);
                holder = new IvTvIvViewHolder(view);
                setItemWidth(view, CameraSettingItemType.ITEM_TYPE_IV_TV_IV);
                break;
            case ITEM_TYPE_HORIZONTAL_TV2_IV:
                view = LayoutInflater.from(context).inflate(R.layout.item_camera_horizontal_tv2_iv, viewGroup, false);
                holder = new HorizontalTv2IvViewHolder(view);
                setItemWidth(view, CameraSettingItemType.ITEM_TYPE_HORIZONTAL_TV2_IV);
                break;
            case ITEM_TYPE_HORIZONTAL_TV_IV:
                view = LayoutInflater.from(context).inflate(R.layout.item_camera_horizontal_tv_iv, viewGroup, false);
                holder = new HorizontalTvIvViewHolder(view);
                setItemWidth(view, CameraSettingItemType.ITEM_TYPE_HORIZONTAL_TV_IV);
                break;
            case ITEM_TYPE_HORIZONTAL_IV_TV2:
                view = LayoutInflater.from(context).inflate(R.layout.item_camera_horizontal_iv_tv2, viewGroup, false);
                holder = new HorizontalIvTv2ViewHolder(view);
                setItemWidth(view, CameraSettingItemType.ITEM_TYPE_HORIZONTAL_IV_TV2);
                break;
            case ITEM_TYPE_BLANK_MARGIN:
                // The blank spacer reuses TvViewHolder, so during binding it falls into the shared
                // default branch with the text cells.
                view = LayoutInflater.from(context).inflate(R.layout.item_camera_blank_margin, viewGroup, false);
                holder = new TvViewHolder(view);
                setItemWidth(view, CameraSettingItemType.ITEM_TYPE_BLANK_MARGIN);
                break;
            case ITEM_TYPE_MIN_WIDTH_TV:
                view = LayoutInflater.from(context).inflate(R.layout.item_camera_tv, viewGroup, false);
                // The first item of the list decides the mode for the whole list. When it maps to
                // GIMBAL_ANGLE, every minimum-width text cell gets the gimbal pressed-state
                // background. Binding sets the background again for the current mode, restoring the
                // layout's own background outside that mode. This branch reads index 0, so the list
                // must hold at least one item.
                holder = new TvViewHolder(view);
                // The holder was built on the line above, before this swap, so its
                // defaultBackground keeps the inflated layout's background and not the gimbal one.
                if (CameraCmdModeEnum.find(itemData.get(0).getItem()) == CameraCmdModeEnum.GIMBAL_ANGLE) {
                    view.setBackground(resources.getDrawable(R.drawable.selector_gimbal_angle_pressed_bg));
                }

                setItemWidth(view, CameraSettingItemType.ITEM_TYPE_MIN_WIDTH_TV);
                break;
            case ITEM_TYPE_MEDIUM_WIDTH_TV:
                view = LayoutInflater.from(context).inflate(R.layout.item_camera_tv, viewGroup, false);
                holder = new TvViewHolder(view);
                setItemWidth(view, CameraSettingItemType.ITEM_TYPE_MEDIUM_WIDTH_TV);
                break;
            case ITEM_TYPE_MAX_WIDTH_TV:
                view = LayoutInflater.from(context).inflate(R.layout.item_camera_tv, viewGroup, false);
                holder = new TvViewHolder(view);
                setItemWidth(view, CameraSettingItemType.ITEM_TYPE_MAX_WIDTH_TV);
                break;
            default:
                break;
        }

        return holder;
    }


    /**
     * 设置每个view的大小
     *
     * @param view
     * @param itemViewType
     */
    private void setItemWidth(View view, CameraSettingItemType itemViewType) {
        // Every layout inflated in onCreateViewHolder must contain a view with this id. Its layout
        // params are edited in place and then reassigned with setLayoutParams so the new size
        // triggers a layout pass.
        RelativeLayout modeParameterItemLayout = view.findViewById(R.id.rl_mode_parameter_item);
        ViewGroup.LayoutParams rlModeParameterItemLp = modeParameterItemLayout.getLayoutParams();
        // The height is the same for every type. It takes effect through the setLayoutParams call
        // made in each case below.
        rlModeParameterItemLp.height = modeParameterViewHeight;
        // Widths by type: the spacer gets blankMargin, IV_TV and HORIZONTAL_TV2 get their own
        // widths, and the rest reuse the three text widths. For example, a CAMERA_WB_IV_TV cell is
        // medium width even though it inflates the same layout as IV_TV.
        switch (itemViewType) {
            case ITEM_TYPE_BLANK_MARGIN:
                // 空出margin view宽度
                rlModeParameterItemLp.width = blankMargin;
                modeParameterItemLayout.setLayoutParams(rlModeParameterItemLp);
                break;
            case ITEM_TYPE_IV_TV:
                rlModeParameterItemLp.width = ivTvWidth;
                modeParameterItemLayout.setLayoutParams(rlModeParameterItemLp);
                break;
            case ITEM_TYPE_HORIZONTAL_TV2:
                rlModeParameterItemLp.width = horizontalTv2Width;
                modeParameterItemLayout.setLayoutParams(rlModeParameterItemLp);
                break;
            case ITEM_TYPE_MIN_WIDTH_TV:
                rlModeParameterItemLp.width = minWidthTvWidth;
                modeParameterItemLayout.setLayoutParams(rlModeParameterItemLp);
                break;
            case ITEM_TYPE_MEDIUM_WIDTH_TV:
                rlModeParameterItemLp.width = mediumWidthTvWidth;
                modeParameterItemLayout.setLayoutParams(rlModeParameterItemLp);
                break;
            case ITEM_TYPE_MAX_WIDTH_TV:
                rlModeParameterItemLp.width = maxWidthTvWidth;
                modeParameterItemLayout.setLayoutParams(rlModeParameterItemLp);
                break;
            case ITEM_TYPE_CAMERA_WB_IV_TV:
                rlModeParameterItemLp.width = mediumWidthTvWidth;
                modeParameterItemLayout.setLayoutParams(rlModeParameterItemLp);
                break;
            // Both of these types, and HORIZONTAL_IV_TV2 below, take the maximum width;
            // HORIZONTAL_TV_IV takes the minimum.
            case ITEM_TYPE_IV_TV_IV:
            case ITEM_TYPE_HORIZONTAL_TV2_IV:
                rlModeParameterItemLp.width = maxWidthTvWidth;
                modeParameterItemLayout.setLayoutParams(rlModeParameterItemLp);
                break;
            case ITEM_TYPE_HORIZONTAL_TV_IV:
                rlModeParameterItemLp.width = minWidthTvWidth;
                modeParameterItemLayout.setLayoutParams(rlModeParameterItemLp);
                break;
            case ITEM_TYPE_HORIZONTAL_IV_TV2:
                rlModeParameterItemLp.width = maxWidthTvWidth;
                modeParameterItemLayout.setLayoutParams(rlModeParameterItemLp);
                break;
        }
    }

    /**
     * Reads the entry's five display values up front, then switches on the same type mapping used
     * at creation. Each instanceof guard matches the holder class created for that type; a holder
     * of any other class leaves the cell as it was. Every branch sets the selected flag and
     * registers the shared click listener.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A drawable resource id, passed to setImageResource in the branches that show an icon.
        int drawable = itemData.get(position).getParameterUiIcon();
        boolean itemViewStatus = itemData.get(position).isSelected();
        String itemUiStr = itemData.get(position).getItemUiStr();
        String parameterUiStr = itemData.get(position).getParameterUiStr();
        String parentParameterStr = itemData.get(position).getParentParameterUiStr();
        switch (CameraSettingItemType.getItemType(getItemViewType(position))) {
            case ITEM_TYPE_IV_TV:
                if (holder instanceof IvTvViewHolder) {
                    final IvTvViewHolder viewHolder = (IvTvViewHolder) holder;
                    viewHolder.iv_second_item.setImageResource(drawable);
                    viewHolder.tv_second_para.setText(parameterUiStr);
                    // Setting the selected state lets state-list backgrounds in the layout switch
                    // between their normal and selected looks.
                    viewHolder.itemView.setSelected(itemViewStatus);
                    for (int i = 1; i < itemData.size() - 1; i++) {
                        if (itemViewStatus) {
                            viewHolder.tv_second_para.setTextColor(Color.WHITE);
                        } else {
                            viewHolder.tv_second_para.setTextColor(resources.getColor(R.color.camera_mode_para_view_text_normal_color));
                        }
                    }
                    viewHolder.itemView.setOnClickListener(onClickListener);
                    // Stores the bind-time position as a boxed Integer tag; onClick later unboxes
                    // it as the position it reports.
                    viewHolder.itemView.findViewById(R.id.rl_mode_parameter_item).setTag(position);
                }
                break;
            case ITEM_TYPE_HORIZONTAL_TV2:
                if (holder instanceof HorizontalTv2ViewHolder) {
                    final HorizontalTv2ViewHolder viewHolder = (HorizontalTv2ViewHolder) holder;
                    // This layout shows two texts: the item's own label from itemUiStr and its
                    // parameter value.
                    viewHolder.tv_ui_second_para.setText(itemUiStr);
                    viewHolder.tv_second_para.setText(parameterUiStr);
                    viewHolder.itemView.setSelected(itemViewStatus);
                    for (int i = 1; i < itemData.size() - 1; i++) {
                        if (itemViewStatus) {
                            viewHolder.tv_ui_second_para.setTextColor(Color.WHITE);
                            viewHolder.tv_second_para.setTextColor(Color.WHITE);
                        } else {
                            viewHolder.tv_ui_second_para.setTextColor(resources.getColor(R.color.camera_mode_para_view_text_normal_color));
                            viewHolder.tv_second_para.setTextColor(resources.getColor(R.color.camera_mode_para_view_text_normal_color));
                        }
                    }
                    viewHolder.itemView.setOnClickListener(onClickListener);
                    viewHolder.itemView.findViewById(R.id.rl_mode_parameter_item).setTag(position);

                }
                break;
            case ITEM_TYPE_CAMERA_WB_IV_TV:
                if (holder instanceof IvTvViewHolder) {
                    final IvTvViewHolder viewHolder = (IvTvViewHolder) holder;
                    viewHolder.iv_second_item.setImageResource(drawable);
                    viewHolder.tv_second_para.setText(parameterUiStr);
                    viewHolder.itemView.setSelected(itemViewStatus);
                    for (int i = 1; i < itemData.size() - 1; i++) {
                        if (itemViewStatus) {
                            viewHolder.tv_second_para.setTextColor(Color.WHITE);
                        } else {
                            viewHolder.tv_second_para.setTextColor(resources.getColor(R.color.camera_mode_para_view_text_normal_color));
                        }
                    }
                    viewHolder.itemView.setOnClickListener(onClickListener);
                    viewHolder.itemView.findViewById(R.id.rl_mode_parameter_item).setTag(position);
                }
                break;
            case ITEM_TYPE_IV_TV_IV:
                if (holder instanceof IvTvIvViewHolder) {
                    final IvTvIvViewHolder viewHolder = (IvTvIvViewHolder) holder;
                    viewHolder.iv_second_item.setImageResource(drawable);
                    viewHolder.tv_second_para.setText(parameterUiStr);
                    viewHolder.itemView.setSelected(itemViewStatus);
                    for (int i = 1; i < itemData.size() - 1; i++) {
                        if (itemViewStatus) {
                            viewHolder.tv_second_para.setTextColor(Color.WHITE);
                            // The trailing arrow image is shown only on a selected cell and
                            // removed from layout otherwise.
                            viewHolder.iv_second_next.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.tv_second_para.setTextColor(resources.getColor(R.color.camera_mode_para_view_text_normal_color));
                            viewHolder.iv_second_next.setVisibility(View.GONE);
                        }
                    }
                    viewHolder.itemView.setOnClickListener(onClickListener);
                    viewHolder.itemView.findViewById(R.id.rl_mode_parameter_item).setTag(position);
                }
                break;
            case ITEM_TYPE_HORIZONTAL_TV2_IV:
                if (holder instanceof HorizontalTv2IvViewHolder) {
                    final HorizontalTv2IvViewHolder viewHolder = (HorizontalTv2IvViewHolder) holder;
                    viewHolder.tv_ui_second_para.setText(itemUiStr);
                    viewHolder.tv_second_para.setText(parameterUiStr);
                    viewHolder.itemView.setSelected(itemViewStatus);
                    for (int i = 1; i < itemData.size() - 1; i++) {
                        if (itemViewStatus) {
                            viewHolder.tv_ui_second_para.setTextColor(Color.WHITE);
                            viewHolder.tv_second_para.setTextColor(Color.WHITE);
                            viewHolder.iv_second_next.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.tv_ui_second_para.setTextColor(resources.getColor(R.color.camera_mode_para_view_text_normal_color));
                            viewHolder.tv_second_para.setTextColor(resources.getColor(R.color.camera_mode_para_view_text_normal_color));
                            viewHolder.iv_second_next.setVisibility(View.GONE);
                        }
                    }
                    viewHolder.itemView.setOnClickListener(onClickListener);
                    viewHolder.itemView.findViewById(R.id.rl_mode_parameter_item).setTag(position);
                }
                break;
            case ITEM_TYPE_HORIZONTAL_TV_IV:
                if (holder instanceof HorizontalTvIvViewHolder) {
                    final HorizontalTvIvViewHolder viewHolder = (HorizontalTvIvViewHolder) holder;
                    viewHolder.tv_second_para.setText(parameterUiStr);
                    viewHolder.itemView.setSelected(itemViewStatus);
                    for (int i = 1; i < itemData.size() - 1; i++) {
                        if (itemViewStatus) {
                            viewHolder.tv_second_para.setTextColor(Color.WHITE);
                            viewHolder.iv_second_next.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.tv_second_para.setTextColor(resources.getColor(R.color.camera_mode_para_view_text_normal_color));
                            viewHolder.iv_second_next.setVisibility(View.GONE);
                        }
                    }
                    viewHolder.itemView.setOnClickListener(onClickListener);
                    viewHolder.itemView.findViewById(R.id.rl_mode_parameter_item).setTag(position);
                }
                break;
            case ITEM_TYPE_HORIZONTAL_IV_TV2:
                if (holder instanceof HorizontalIvTv2ViewHolder) {
                    final HorizontalIvTv2ViewHolder viewHolder = (HorizontalIvTv2ViewHolder) holder;
                    viewHolder.tv_second_para.setText(parameterUiStr);
                    // Unlike the other two-text cells, this one shows the parent parameter string
                    // in its upper text instead of itemUiStr.
                    viewHolder.tv_ui_second_para.setText(parentParameterStr);
                    viewHolder.itemView.setSelected(itemViewStatus);
                    viewHolder.iv_second_item.setImageResource(drawable);
                    for (int i = 1; i < itemData.size() - 1; i++) {
                        if (itemViewStatus) {
                            viewHolder.tv_second_para.setTextColor(Color.WHITE);
                            viewHolder.tv_ui_second_para.setTextColor(Color.WHITE);
                        } else {
                            viewHolder.tv_second_para.setTextColor(resources.getColor(R.color.camera_mode_para_view_text_normal_color));
                            viewHolder.tv_ui_second_para.setTextColor(resources.getColor(R.color.camera_mode_para_view_text_normal_color));
                        }
                    }
                    viewHolder.itemView.setOnClickListener(onClickListener);
                    viewHolder.itemView.findViewById(R.id.rl_mode_parameter_item).setTag(position);
                }
                break;
            case ITEM_TYPE_MIN_WIDTH_TV:
            case ITEM_TYPE_MEDIUM_WIDTH_TV:
            case ITEM_TYPE_MAX_WIDTH_TV:
            // Medium and maximum width cells, the blank spacer and any type without its own case
            // all land here. They are handled only when the holder is a TvViewHolder.
            default:
                if (holder instanceof TvViewHolder) {
                    final TvViewHolder viewHolder = (TvViewHolder) holder;
                    viewHolder.tv_second_para.setText(parameterUiStr);
                    viewHolder.itemView.setSelected(itemViewStatus);
                    // The type is checked again because this branch is shared. Only minimum-width
                    // cells get their background replaced; medium and maximum cells keep the
                    // layout's background.
                    if (CameraSettingItemType.getItemType(getItemViewType(position)) == CameraSettingItemType.ITEM_TYPE_MIN_WIDTH_TV) {
                        if (CameraCmdModeEnum.find(itemData.get(0).getItem()) == CameraCmdModeEnum.GIMBAL_ANGLE) {
                            viewHolder.itemView.setBackground(resources.getDrawable(R.drawable.selector_gimbal_angle_pressed_bg));
                        } else {
                            // A recycled holder may still carry the gimbal background from an
                            // earlier list. Restoring the background captured in its constructor
                            // undoes that when the first entry is no longer in gimbal angle mode.
                            viewHolder.itemView.setBackground(viewHolder.defaultBackground);
                        }
                    }

                    // In gimbal angle mode the text color is left as the layout sets it. The
                    // selected look then comes only from the background set for the
                    // minimum-width cell.
                    if (CameraCmdModeEnum.find(itemData.get(0).getItem()) != CameraCmdModeEnum.GIMBAL_ANGLE) {
                        for (int i = 1; i < itemData.size() - 1; i++) {
                            if (itemViewStatus) {
                                viewHolder.tv_second_para.setTextColor(Color.WHITE);
                            } else {
                                viewHolder.tv_second_para.setTextColor(resources.getColor(R.color.camera_mode_para_view_text_normal_color));
                            }
                        }
                    }
                    viewHolder.itemView.setOnClickListener(onClickListener);
                    viewHolder.itemView.findViewById(R.id.rl_mode_parameter_item).setTag(position);
                }
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is stored on each entry as an int. It must be one that
        // CameraSettingItemType.getItemType maps to a case in onCreateViewHolder.
        return itemData.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return itemData.size();
    }

    /**
     * Holder for the icon-plus-value layout. It is used by both IV_TV and CAMERA_WB_IV_TV.
     */
    private class IvTvViewHolder extends RecyclerView.ViewHolder {
        final ImageView iv_second_item;
        final TextView tv_second_para;

        IvTvViewHolder(View view) {
            super(view);
            iv_second_item = view.findViewById(R.id.iv_second_item);
            tv_second_para = view.findViewById(R.id.tv_second_para);

        }
    }

    /**
     * Holder for single-text cells and the blank spacer; it is the only holder that keeps a
     * background to restore.
     */
    private class TvViewHolder extends RecyclerView.ViewHolder {
        final TextView tv_second_para;
        final Drawable defaultBackground;

        TvViewHolder(View view) {
            super(view);
            tv_second_para = view.findViewById(R.id.tv_second_para);
            // Captured before onCreateViewHolder can swap in the gimbal background, so it always
            // holds the inflated layout's own background.
            defaultBackground = view.getBackground();

        }
    }

    /**
     * Holder for cells with a label text and a value text side by side.
     */
    private class HorizontalTv2ViewHolder extends RecyclerView.ViewHolder {
        final TextView tv_ui_second_para;
        final TextView tv_second_para;

        HorizontalTv2ViewHolder(View view) {
            super(view);
            tv_ui_second_para = view.findViewById(R.id.tv_ui_second_para);
            tv_second_para = view.findViewById(R.id.tv_second_para);
        }
    }

    /**
     * Adds an arrow image to the two-text cell. Binding shows the arrow only while the cell is
     * selected.
     */
    private class HorizontalTv2IvViewHolder extends RecyclerView.ViewHolder {
        final TextView tv_ui_second_para;
        final TextView tv_second_para;
        final ImageView iv_second_next;

        HorizontalTv2IvViewHolder(View view) {
            super(view);
            tv_ui_second_para = view.findViewById(R.id.tv_ui_second_para);
            tv_second_para = view.findViewById(R.id.tv_second_para);
            iv_second_next = view.findViewById(R.id.iv_second_next);

        }
    }

    /**
     * Single value text with an arrow image that binding shows only when the cell is selected.
     */
    private class HorizontalTvIvViewHolder extends RecyclerView.ViewHolder {
        final TextView tv_second_para;
        final ImageView iv_second_next;

        HorizontalTvIvViewHolder(View view) {
            super(view);
            tv_second_para = view.findViewById(R.id.tv_second_para);
            iv_second_next = view.findViewById(R.id.iv_second_next);
        }
    }

    /**
     * Icon, value text and arrow image. The arrow follows the selected state as in the other arrow
     * holders.
     */
    private class IvTvIvViewHolder extends RecyclerView.ViewHolder {
        final ImageView iv_second_item;
        final TextView tv_second_para;
        final ImageView iv_second_next;

        IvTvIvViewHolder(View view) {
            super(view);
            iv_second_item = view.findViewById(R.id.iv_second_item);
            tv_second_para = view.findViewById(R.id.tv_second_para);
            iv_second_next = view.findViewById(R.id.iv_second_next);
        }
    }

    /**
     * Icon plus two texts. The second text is filled from the parent parameter string during
     * binding.
     */
    private class HorizontalIvTv2ViewHolder extends RecyclerView.ViewHolder {
        final ImageView iv_second_item;
        final TextView tv_second_para;
        final TextView tv_ui_second_para;

        HorizontalIvTv2ViewHolder(View view) {
            super(view);
            iv_second_item = view.findViewById(R.id.iv_second_item);
            tv_second_para = view.findViewById(R.id.tv_second_para);
            tv_ui_second_para = view.findViewById(R.id.tv_ui_second_para);
        }
    }


    /**
     * Receives the clicked view and the position stored in its tag when the cell was bound.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


    /**
     * One listener instance is shared by every cell, so the 500 ms gate applies across the whole
     * list, not per cell.
     */
    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Example: a click at t=1000 is accepted and stored. A click at 1300 is dropped,
            // because 300 is below 500. A click at 1600 passes, because 600 is at least 500.
            // Dropped clicks do not move lastTime.
            if (System.currentTimeMillis() - lastTime >= 500L) {
                // lastTime is updated before the listener check, so an accepted click starts a new
                // 500 ms window even when no listener is registered.
                lastTime = System.currentTimeMillis();
                if (mOnItemClickListener != null) {
                    //注意这里使用getTag方法获取数据
                    mOnItemClickListener.onItemClick(v, (int) v.getTag());

                }
            }
        }
    };

    /**
     * 设置监听
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // May be called at any time, since onClick reads the field on each click; passing null
        // stops reporting.
        this.mOnItemClickListener = onItemClickListener;
    }
}
