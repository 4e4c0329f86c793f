/*
 * A RecyclerView adapter for a settings list of visual-system options. Each VisualSettingModule's
 * getType picks both the row layout and the bind method that fills it. Switch rows show their
 * on/off state from the shared VisualSettingInfoData. User toggles are passed to
 * OnVisualSettingAdapterListener as a VisualSettingSwitchblade key and the new value. Turning off
 * obstacle avoidance or visual location first opens a confirmation dialog; cancelling it puts the
 * switch back on, so nothing is sent. moduleType and maxSpeed decide whether the avoidance switch
 * is shown, and their setters do not refresh, so they need to be set before binding or followed by
 * a refresh.
 */
package com.ixteto.modelb.view.aircraft.adpater;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixteto.common.flycontroller.visual.VisualSettingSwitchblade;
import com.ixteto.modelb.R;
import com.ixteto.modelb.view.aircraft.engine.VisualSettingModule;
import com.ixteto.modelb.widget.IxtetoSlidingSwitch;
import com.ixteto.modelb.widget.NotificationDialog;
import com.ixteto.modelblib.lib.domain.model.aircraft.data.bean.VisualSettingInfoData;
import com.ixteto.modelblib.lib.domain.model.modelchoice.bean.ModuleType;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.modelblib.util.TransformUtils;

import java.util.ArrayList;

public class VisualSettingAdapter extends RecyclerView.Adapter<VisualSettingAdapter.ViewHolder> {

    /**
     * Replaced by the constructor and setData with the caller's list itself, so later changes made
     * by the caller show after a notify.
     */
    private ArrayList<VisualSettingModule> data = new ArrayList<>();
    /**
     * Starts as a fresh default instance, so switches have a value to bind before
     * setVisualSettingInfoData is called.
     */
    private VisualSettingInfoData visualSettingInfoData = new VisualSettingInfoData();

    /**
     * Only stores the value; it takes effect when the avoidance row is next bound or toggled.
     */
    public void setModuleType(ModuleType moduleType) {
        this.moduleType = moduleType;
    }

    private ModuleType moduleType = ModuleType.UNKNOW;

    /**
     * Compared against 19 in bindVisualObstacleSystem to decide whether the avoidance switch is
     * shown.
     */
    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    private float maxSpeed = 10;

    private OnVisualSettingAdapterListener onVisualSettingAdapterListener;
    /**
     * The switches from the most recently bound avoidance and localization rows, kept so the
     * confirmation dialogs can take their Context and switch them back on when cancelled.
     */
    private IxtetoSlidingSwitch ss_tracking;
    private IxtetoSlidingSwitch ss_localization;

    public interface OnVisualSettingAdapterListener {
        void onItemClick(VisualSettingSwitchblade switchInfo, boolean enable);

        void toAdvanceSetting();
    }

    public VisualSettingAdapter(ArrayList<VisualSettingModule> data) {
        this.data = data;
    }


    public void setOnVisualSettingAdapterListener(
            OnVisualSettingAdapterListener listener) {
        this.onVisualSettingAdapterListener = listener;
    }

    /**
     * Rebinds all rows so every switch reflects the new state.
     */
    public void setVisualSettingInfoData(VisualSettingInfoData workState) {
        this.visualSettingInfoData = workState;
        notifyDataSetChanged();
    }

    public void setData(ArrayList<VisualSettingModule> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Types 1 and 10 to 13 share the common switch layout, 0 uses the avoidance layout and 2 the
     * arrow row; any other type returns a null holder.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        ViewHolder holder = null;

        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_visual_setting_enable_tracking, parent, false);
                holder = new ViewHolder(view, viewType);
                break;
            case 1:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_visual_setting_common_view, parent, false);
                holder = new ViewHolder(view, viewType);
                break;
            case 2:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_setting_common_arrow, parent, false);
                holder = new ViewHolder(view, viewType);
                break;
            case 10:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_visual_setting_common_view, parent, false);
                holder = new ViewHolder(view, viewType);
                break;
            case 11:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_visual_setting_common_view, parent, false);
                holder = new ViewHolder(view, viewType);
                break;
            case 12:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_visual_setting_common_view, parent, false);
                holder = new ViewHolder(view, viewType);
                break;
            case 13:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_visual_setting_common_view, parent, false);
                holder = new ViewHolder(view, viewType);
                break;
        }
        return holder;
    }

    /**
     * Dispatches on the type stored when the holder was created, which matches getItemViewType
     * because RecyclerView only reuses a holder for rows of the same view type.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        switch (holder.typeId) {
            case 0:
                bindVisualObstacleSystem(holder, position);
                break;
            case 1:
                bindRadarView(holder, position);
                break;
            case 2:
                bindAdvancedSettingView(holder, position);
                break;
            case 10:
                bindLocalizationView(holder, position);
                break;
            case 11:
                bindProtectionView(holder, position);
                break;
            case 12:
                bindAccurateView(holder, position);
                break;
            case 13:
                bindGoHomeCheckView(holder, position);
                break;
        }
    }

    /**
     * The listener is replaced on every bind so the recycled switch reports for its current row.
     * It is attached before setState, and callbacks flagged isCodeChange return early, so
     * code-driven state changes are never sent back as user changes.
     */
    private void bindGoHomeCheckView(ViewHolder holder, int position) {
        TextView tvName = (TextView) holder.contentView.findViewById(R.id.tv_item_switcher_title);
        tvName.setText(data.get(position).getTitle());
        ImageView ivItem = (ImageView) holder.contentView.findViewById(R.id.iv_item);
        ivItem.setImageResource(R.mipmap.icon_visual_setting_go_home_check);
        TextView tvItem = (TextView) holder.contentView.findViewById(R.id.iv_text);
        tvItem.setText(R.string.visual_setting_go_home_check_description);
        IxtetoSlidingSwitch ssState =
                (IxtetoSlidingSwitch) holder.contentView.findViewById(R.id.tv_item_switcher_state);
        ssState.setListener(new IxtetoSlidingSwitch.SlidingSwitchListener() {
            @Override
            public void onCheckChanged(int id, boolean isChecked, boolean isCodeChange) {
                if (isCodeChange) {
                    return;
                }


                // Either branch sends RETURN_TO_HOME_AVOIDANCE with the switch's new value.
                if (isChecked) {
                    if (onVisualSettingAdapterListener != null) {
                        onVisualSettingAdapterListener.onItemClick(
                                VisualSettingSwitchblade.RETURN_TO_HOME_AVOIDANCE, isChecked);
                    }
                } else {
                    if (onVisualSettingAdapterListener != null) {
                        onVisualSettingAdapterListener.onItemClick(
                                VisualSettingSwitchblade.RETURN_TO_HOME_AVOIDANCE, isChecked);
                    }
                }
            }
        });
        ssState.setState(visualSettingInfoData.isDetectObstacleEnableWhenReturn());
    }

    /**
     * Same pattern as the go-home row: the title, icon and description are set, and user toggles
     * report LANDING_ACCURATELY with the new value.
     */
    private void bindAccurateView(ViewHolder holder, int position) {
        TextView tvName = (TextView) holder.contentView.findViewById(R.id.tv_item_switcher_title);
        tvName.setText(data.get(position).getTitle());
        ImageView ivItem = (ImageView) holder.contentView.findViewById(R.id.iv_item);
        ivItem.setImageResource(R.mipmap.icon_visual_setting_accurate_landing);
        TextView tvItem = (TextView) holder.contentView.findViewById(R.id.iv_text);
        tvItem.setText(R.string.visual_setting_accurate_landing_description);
        IxtetoSlidingSwitch ssState =
                (IxtetoSlidingSwitch) holder.contentView.findViewById(R.id.tv_item_switcher_state);
        ssState.setListener(new IxtetoSlidingSwitch.SlidingSwitchListener() {
            @Override
            public void onCheckChanged(int id, boolean isChecked, boolean isCodeChange) {
                if (isCodeChange) {
                    return;
                }

                if (onVisualSettingAdapterListener != null) {
                    onVisualSettingAdapterListener.onItemClick(
                            VisualSettingSwitchblade.LANDING_ACCURATELY, isChecked);
                }
            }
        });
        ssState.setState(visualSettingInfoData.isLandingAccuratelyEnable());
    }

    /**
     * Same pattern, reporting LANDING_PROTECT.
     */
    private void bindProtectionView(ViewHolder holder, int position) {
        TextView tvName = (TextView) holder.contentView.findViewById(R.id.tv_item_switcher_title);
        tvName.setText(data.get(position).getTitle());
        ImageView ivItem = (ImageView) holder.contentView.findViewById(R.id.iv_item);
        ivItem.setImageResource(R.mipmap.icon_visual_setting_landing_protection);
        TextView tvItem = (TextView) holder.contentView.findViewById(R.id.iv_text);
        tvItem.setText(R.string.visual_setting_landing_protection_description);
        IxtetoSlidingSwitch ssState =
                (IxtetoSlidingSwitch) holder.contentView.findViewById(R.id.tv_item_switcher_state);
        ssState.setListener(new IxtetoSlidingSwitch.SlidingSwitchListener() {
            @Override
            public void onCheckChanged(int id, boolean isChecked, boolean isCodeChange) {
                if (isCodeChange) {
                    return;
                }

                if (onVisualSettingAdapterListener != null) {
                    onVisualSettingAdapterListener.onItemClick(
                            VisualSettingSwitchblade.LANDING_PROTECT, isChecked);
                }
            }
        });
        ssState.setState(visualSettingInfoData.isLandingProtectEnable());

    }

    private void bindLocalizationView(ViewHolder holder, int position) {
        TextView tvName = (TextView) holder.contentView.findViewById(R.id.tv_item_switcher_title);
        tvName.setText(data.get(position).getTitle());
        ImageView ivItem = (ImageView) holder.contentView.findViewById(R.id.iv_item);
        // This row has no icon; since only type 10 holders reach this method, the GONE setting
        // stays in place across recycling.
        ivItem.setVisibility(View.GONE);
        TextView tvItem = (TextView) holder.contentView.findViewById(R.id.iv_text);
        tvItem.setText(R.string.visual_setting_localization_description);
        ss_localization =
                (IxtetoSlidingSwitch) holder.contentView.findViewById(R.id.tv_item_switcher_state);
        ss_localization.setListener(new IxtetoSlidingSwitch.SlidingSwitchListener() {
            @Override
            public void onCheckChanged(int id, boolean isChecked, boolean isCodeChange) {
                if (isCodeChange) {
                    return;
                }

                // Turning the switch on is reported at once, but turning it off only opens a
                // confirmation dialog; VISUAL_LOCATION false is sent from that dialog's OK button.
                if (!isChecked) {
                    showDisableLocalizationNotification();
                } else {
                    if (onVisualSettingAdapterListener != null) {
                        onVisualSettingAdapterListener.onItemClick(
                                VisualSettingSwitchblade.VISUAL_LOCATION, true);
                    }
                }
            }
        });
        ss_localization.setState(visualSettingInfoData.isVisualLocationEnable());
    }

    private void bindAdvancedSettingView(ViewHolder holder, int position) {
        // The whole row is the click target and opens the advanced settings through the listener;
        // this row type has no switch.
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onVisualSettingAdapterListener != null) {
                    onVisualSettingAdapterListener.toAdvanceSetting();
                }
            }
        });
        TextView tvName = (TextView) holder.contentView.findViewById(R.id.tv_item_arrow_title);
        tvName.setText(data.get(position).getTitle());
    }

    /**
     * Same switch pattern, reporting RADAR_MAP.
     */
    private void bindRadarView(ViewHolder holder, int position) {
        TextView tvName = (TextView) holder.contentView.findViewById(R.id.tv_item_switcher_title);
        tvName.setText(data.get(position).getTitle());
        ImageView ivItem = (ImageView) holder.contentView.findViewById(R.id.iv_item);
        ivItem.setImageResource(R.mipmap.icon_visual_setting_radar_map);
        TextView tvItem = (TextView) holder.contentView.findViewById(R.id.iv_text);
        tvItem.setText(R.string.visual_setting_radar_description);
        IxtetoSlidingSwitch ssState =
                (IxtetoSlidingSwitch) holder.contentView.findViewById(R.id.tv_item_switcher_state);
        ssState.setListener(new IxtetoSlidingSwitch.SlidingSwitchListener() {
            @Override
            public void onCheckChanged(int id, boolean isChecked, boolean isCodeChange) {
                if (isCodeChange) {
                    return;
                }

                if (onVisualSettingAdapterListener != null) {
                    onVisualSettingAdapterListener.onItemClick(
                            VisualSettingSwitchblade.RADAR_MAP, isChecked);
                }
            }
        });
        ssState.setState(visualSettingInfoData.isRadarMapEnable());
    }

    private void bindVisualObstacleSystem(final ViewHolder holder, int position) {
        TextView tvName = (TextView) holder.contentView.findViewById(R.id.tv_item_switcher_title);
        tvName.setText(data.get(position).getTitle());
        ss_tracking =
                (IxtetoSlidingSwitch) holder.contentView.findViewById(R.id.tv_item_switcher_state);


        // The avoidance layout holds four sub-rows (hover, go_home, visible, light), each with its
        // own iv_item and iv_text, so each lookup is scoped to one sub-row.
        View v = holder.contentView.findViewById(R.id.hover);
        ImageView ivItem = (ImageView) v.findViewById(R.id.iv_item);
        ivItem.setImageResource(R.mipmap.icon_visual_setting_hover);
        // The hover text is the format string filled with a speed of 10.0 converted by
        // TransformUtils and its unit string.
        String description =
                String.format(ResourcesUtils.getString(R.string.visual_setting_hover),
                        TransformUtils.getSpeedInt(10.0), TransformUtils.getSpeedUnitStrEn());
        TextView tvItem = (TextView) v.findViewById(R.id.iv_text);
        tvItem.setText(description);

        v = holder.contentView.findViewById(R.id.go_home);
        ivItem = (ImageView) v.findViewById(R.id.iv_item);
        ivItem.setImageResource(R.mipmap.icon_visual_setting_go_home_check);
        tvItem = (TextView) v.findViewById(R.id.iv_text);
        tvItem.setText(R.string.visual_setting_go_home);

        v = holder.contentView.findViewById(R.id.visible);
        ivItem = (ImageView) v.findViewById(R.id.iv_item);
        ivItem.setImageResource(R.mipmap.icon_visual_setting_light);
        tvItem = (TextView) v.findViewById(R.id.iv_text);
        tvItem.setText(R.string.visual_setting_visible);

        v = holder.contentView.findViewById(R.id.light);
        ivItem = (ImageView) v.findViewById(R.id.iv_item);
        ivItem.setImageResource(R.mipmap.icon_visual_setting_visible);
        tvItem = (TextView) v.findViewById(R.id.iv_text);
        tvItem.setText(R.string.visual_setting_light);

        // The switch is hidden when maxSpeed is above 19 or the module is VIEWPOINT. With the
        // default maxSpeed of 10 and any other module it is shown; with 20 it is hidden. INVISIBLE
        // keeps its space in the layout.
        if (maxSpeed > 19 || moduleType.equals(ModuleType.VIEWPOINT)) {
            ss_tracking.setVisibility(View.INVISIBLE);
        } else {
            ss_tracking.setVisibility(View.VISIBLE);
        }

        ss_tracking.setListener(new IxtetoSlidingSwitch.SlidingSwitchListener() {
            @Override
            public void onCheckChanged(int id, boolean isChecked, boolean isCodeChange) {
                if (isCodeChange) {
                    return;
                }

                // In VIEWPOINT mode a user's attempt to turn avoidance off is undone straight away
                // and nothing is reported; in other modes it goes through the confirmation dialog.
                if (!isChecked) {
                    if (moduleType.equals(ModuleType.VIEWPOINT)) {
                        ss_tracking.setState(true);
                    } else {
                        showDisableTrackingNotification();
                    }
                } else {
                    if (onVisualSettingAdapterListener != null) {
                        onVisualSettingAdapterListener.onItemClick(
                                VisualSettingSwitchblade.AVOIDANCE_SYSTEM, true);
                    }
                }
            }
        });
        // State is applied after the listener is attached, so the early return on isCodeChange
        // covers this update.
        ss_tracking.setState(visualSettingInfoData.isAvoidanceSystemEnable());
    }

    /**
     * Uses the Context of the last bound avoidance switch, so ss_tracking must already be set by
     * bindVisualObstacleSystem. OK dismisses the dialog and reports AVOIDANCE_SYSTEM false.
     */
    private void showDisableTrackingNotification() {
        final NotificationDialog showDisableTrackingDialog =
                new NotificationDialog(ss_tracking.getContext(),
                        R.layout.common_dialog_notification_two_button);
        showDisableTrackingDialog.setTitleType(NotificationDialog.NotificationDialogType.Warn);
        showDisableTrackingDialog.setContent(R.string.visual_setting_disable_tracking_tip);
        showDisableTrackingDialog.setTitle(R.string.visual_setting_warning_title);
        showDisableTrackingDialog.setOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDisableTrackingDialog.dismissDialog();
                if (onVisualSettingAdapterListener != null) {
                    onVisualSettingAdapterListener.onItemClick(
                            VisualSettingSwitchblade.AVOIDANCE_SYSTEM, false);
                }
            }
        });
        showDisableTrackingDialog.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing was reported, so the switch is turned back on to match the setting,
                // which is still enabled.
                ss_tracking.setState(true);
                showDisableTrackingDialog.dismissDialog();
            }
        });
        showDisableTrackingDialog.showDialog();
    }

    /**
     * Same flow as the tracking dialog, but for VISUAL_LOCATION and ss_localization.
     */
    private void showDisableLocalizationNotification() {
        final NotificationDialog disableLocalizationNotification =
                new NotificationDialog(ss_localization.getContext(),
                        R.layout.common_dialog_notification_two_button);
        disableLocalizationNotification.setContent(R.string.visual_setting_disable_localization_tip);
        disableLocalizationNotification.setTitle(R.string.visual_setting_warning_title);
        disableLocalizationNotification.setTitleType(NotificationDialog.NotificationDialogType.Warn);
        disableLocalizationNotification.setOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disableLocalizationNotification.dismissDialog();
                if (onVisualSettingAdapterListener != null) {
                    onVisualSettingAdapterListener.onItemClick(
                            VisualSettingSwitchblade.VISUAL_LOCATION, false);
                }
            }
        });
        disableLocalizationNotification.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches localization back on because the disable was never sent.
                ss_localization.setState(true);
                disableLocalizationNotification.dismissDialog();
            }
        });
        disableLocalizationNotification.showDialog();
    }

    @Override
    public int getItemViewType(int position) {
        // Must be one of 0, 1, 2 or 10 to 13, or onCreateViewHolder yields null.
        return data.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public final View contentView;
        /**
         * The view type given at creation, kept so onBindViewHolder picks the matching bind
         * method.
         */
        public final int typeId;

        public ViewHolder(View itemView, int type) {
            super(itemView);
            this.contentView = itemView;
            this.typeId = type;
        }
    }
}
