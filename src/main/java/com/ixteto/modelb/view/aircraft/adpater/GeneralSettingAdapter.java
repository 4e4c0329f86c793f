/*
 * Builds a general settings list in which each module's type picks the layout, the title and what
 * happens on a tap or toggle. getItemViewType turns the module's type into an int, and both
 * onCreateViewHolder and onBindViewHolder turn it back with GeneralSettingModuleType.find, so the
 * three must stay in step. Several rows show state read at bind time from shared preferences or
 * MapSPUtil, such as the speed unit, video decoder, map type and coordinate format. User actions
 * are not handled here. Each one is passed with its module to an OnItemClickListener, which must
 * be set before any row is tapped or toggled.
 */
package com.ixteto.modelb.view.aircraft.adpater;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.aircraft.engine.GeneralSettingModule;
import com.ixteto.modelb.view.aircraft.engine.GeneralSettingModuleType;
import com.ixteto.modelb.widget.IxtetoSlidingSwitch;
import com.ixteto.modelblib.util.MapSPUtil;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.modelblib.util.SharedPreferencesStore;

import java.util.List;

public class GeneralSettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<GeneralSettingModule> moduleList;
    /**
     * Single receiver for all rows; the row type decides which of its three methods a row calls.
     */
    private OnItemClickListener mOnItemClickListener;

    public GeneralSettingAdapter(List<GeneralSettingModule> list) {
        this.moduleList = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;

        // Types that look alike share a layout: five arrow types, two arrow-with-text types, two
        // switch types and one button type.
        switch (GeneralSettingModuleType.find(viewType)) {
            case HOME_POINT:
            case FIRMWARE_VERSION:
            case ABOUT:
            case FACTORY_RESET:
            case FIRMWARE_VERSION_CHECK:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_common_arrow, parent, false);

                break;
            case MEASUREMENT_UNIT:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_common_arrow_with_text, parent, false);
                break;
            case ENABLE_HARDWARE_DECODING:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_common_switcher, parent, false);
                break;
            case SWITCH_MAP_TYPE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_common_switcher, parent, false);
                break;
            case RESET_NOT_POPUP:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_common_btn_with_text, parent, false);
                break;
            case AIRCRAFT_COORDINATES:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_common_arrow_with_text, parent, false);
                break;
            default:
                break;
        }

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Uses the holder's view type rather than re-reading the module, so the branch always
        // matches the layout inflated for this holder.
        GeneralSettingModuleType type = GeneralSettingModuleType.find(holder.getItemViewType());
        switch (type) {
            case HOME_POINT:
                ((TextView) holder.itemView.findViewById(R.id.tv_item_arrow_title)).setText(moduleList.get(position).titleID);
                // The listener captures the position given at bind time and looks up the module
                // when clicked. HOME_POINT reports through onStateClick, unlike the other plain
                // arrow rows.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onStateClick(v, moduleList.get(position));
                    }
                });
                break;
            case FACTORY_RESET:
                ((TextView) holder.itemView.findViewById(R.id.tv_item_arrow_title)).setText("恢复默认参数");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onItemClick(v, moduleList.get(position));
                    }
                });
                break;
            case FIRMWARE_VERSION_CHECK:
                ((TextView) holder.itemView.findViewById(R.id.tv_item_arrow_title)).setText("固件版本检查");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onItemClick(v, moduleList.get(position));
                    }
                });
                break;
            // FIRMWARE_VERSION and ABOUT share this binding and both report through onItemClick.
            case FIRMWARE_VERSION:
            case ABOUT:
                ((TextView) holder.itemView.findViewById(R.id.tv_item_arrow_title)).setText(moduleList.get(position).titleID);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onItemClick(v, moduleList.get(position));
                    }
                });
                break;
            case MEASUREMENT_UNIT:
                ((TextView) holder.itemView.findViewById(R.id.tv_item_arrow_text_title)).setText(moduleList.get(position).titleID);

                // Speed unit index from preferences, 0 when unset: 0 shows km/h, 1 shows m/s and 2
                // shows mph. Any other value leaves the state text unchanged.
                int index = SharedPreferencesStore.getInt("setting_config", "sp_setting_param_unit_en", 0);
                switch (index) {
                    case 0:
                        ((TextView) holder.itemView.findViewById(R.id.tv_item_arrow_text_state)).setText(R.string.general_setting_measurement_unit_kmh);
                        break;
                    case 1:
                        ((TextView) holder.itemView.findViewById(R.id.tv_item_arrow_text_state)).setText(R.string.general_setting_measurement_unit_ms);

                        break;
                    case 2:
                        ((TextView) holder.itemView.findViewById(R.id.tv_item_arrow_text_state)).setText(R.string.general_setting_measurement_unit_mph);

                        break;
                    default:
                        break;
                }

                // Tapping anywhere on the row reports onStateClick with this module.
                holder.itemView.setOnClickListener(v -> mOnItemClickListener.onStateClick(v, moduleList.get(position)));
                break;
            // The switch starts from the stored video decoder flag, which is true when unset.
            // Changes reported after the listener is attached are passed on with their
            // isCodeChange flag and are not filtered here.
            case ENABLE_HARDWARE_DECODING:
                ((TextView) holder.itemView.findViewById(R.id.tv_item_switcher_title)).setText(moduleList.get(position).titleID);

                ((IxtetoSlidingSwitch) holder.itemView.findViewById(R.id.tv_item_switcher_state))
                        .setState(SharedPreferencesStore.getBoolean("setting_config", "sp_setting_video_decoder",true));
                ((IxtetoSlidingSwitch) holder.itemView.findViewById(R.id.tv_item_switcher_state)).setListener(new IxtetoSlidingSwitch.SlidingSwitchListener() {
                    @Override
                    public void onCheckChanged(int id, boolean isOn, boolean isCodeChange) {
                        mOnItemClickListener.onCheckChanged(id, isOn, isCodeChange, moduleList.get(position));
                    }
                });
                break;
            case SWITCH_MAP_TYPE:
                // The map name defaults to the gaode string and becomes the google string only
                // when sp_map_type is 0. With no stored value the default of 1 keeps gaode.
                String mapType = ResourcesUtils.getString(R.string.gaode);
                if (SharedPreferencesStore.getInt("setting_config", "sp_map_type", 1) == 0) {
                    mapType = ResourcesUtils.getString(R.string.google);
                }
                // The title comes from a format string filled with the map name. The switch below
                // is set off on every bind whatever the stored map type, and its toggles go to
                // onCheckChanged.
                String txt = ResourcesUtils.getString(R.string.general_setting_switch_map_type);
                ((TextView) holder.itemView.findViewById(R.id.tv_item_switcher_title)).setText(String.format(txt, mapType));
                ((IxtetoSlidingSwitch) holder.itemView.findViewById(R.id.tv_item_switcher_state)).setState(false);
                ((IxtetoSlidingSwitch) holder.itemView.findViewById(R.id.tv_item_switcher_state)).setListener((id, isOn, isCodeChange) -> mOnItemClickListener.onCheckChanged(id, isOn, isCodeChange, moduleList.get(position)));
                break;
            case RESET_NOT_POPUP:
                ((TextView) holder.itemView.findViewById(R.id.tv_item_btn_text_title)).setText(moduleList.get(position).titleID);
                ((TextView) holder.itemView.findViewById(R.id.tv_item_btn_text_state)).setText(R.string.general_setting_reset_pop_selector);
                // Only the state text view is clickable in this row, not the whole row as in the
                // arrow rows.
                holder.itemView
                        .findViewById(R.id.tv_item_btn_text_state)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mOnItemClickListener.onStateClick(v, moduleList.get(position));
                            }
                        });

                break;
            case AIRCRAFT_COORDINATES:
                ((TextView) holder.itemView.findViewById(R.id.tv_item_arrow_text_title)).setText(moduleList.get(position).titleID);

                // stored coordinate setting is 1-based
                int coord = MapSPUtil.getShowCoordinate(holder.itemView.getContext()) - 1;

                // After subtracting one, 0 to 3 pick none, GPS, UTM and DMS; for example, a stored
                // 3 becomes 2 and shows UTM. Stored values outside 1 to 4 leave the state text
                // unchanged.
                switch (coord) {
                    case 0:
                        ((TextView) holder.itemView.findViewById(R.id.tv_item_arrow_text_state)).setText(R.string.map_coordinate_none);
                        break;
                    case 1:
                        ((TextView) holder.itemView.findViewById(R.id.tv_item_arrow_text_state)).setText(R.string.map_coordinate_gps);

                        break;
                    case 2:
                        ((TextView) holder.itemView.findViewById(R.id.tv_item_arrow_text_state)).setText(R.string.map_coordinate_utm);

                        break;
                    case 3:
                        ((TextView) holder.itemView.findViewById(R.id.tv_item_arrow_text_state)).setText(R.string.map_coordinate_dms);

                        break;
                    default:
                        break;
                }

                // Reports onStateClick, like the other rows that show a current value.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onStateClick(v, moduleList.get(position));
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return moduleList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The enum's int value is the view type, and find must map it back to the same constant
        // for the switches above to choose correctly.
        return moduleList.get(position).type.value();
    }

    /**
     * The row type picks the callback: onCheckChanged for the two switch rows; onItemClick for
     * FACTORY_RESET, FIRMWARE_VERSION_CHECK, FIRMWARE_VERSION and ABOUT; and onStateClick for
     * HOME_POINT, MEASUREMENT_UNIT, RESET_NOT_POPUP and AIRCRAFT_COORDINATES.
     */
    public interface OnItemClickListener {
        void onCheckChanged(int id, boolean isOn, boolean isCodeChange, GeneralSettingModule module);

        void onItemClick(View view, GeneralSettingModule module);

        void onStateClick(View view, GeneralSettingModule module);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the same view as the inherited itemView field, which it hides within this class.
         */
        final View itemView;

        public ViewHolder(View view) {
            super(view);
            this.itemView = view;

        }

    }
}
