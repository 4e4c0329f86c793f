/*
 * Shows battery detail rows whose layout depends on each BatterySettingModule's type: 8 is a title
 * and value row, 9 a title-only row, and 10 a warning row with title and value. Row 0 is a fixed
 * first entry that setSerialNumber writes into. updateCurrentState reads five fault flags from an
 * EvoBatteryInfo and rebuilds the list from row 0 plus a header and one warning row per active
 * fault. initAllViews blanks every value in place.
 */
package com.ixteto.modelb.view.aircraft.adpater;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixteto.common.battery.evo.EvoBatteryInfo;
import com.ixteto.modelb.R;
import com.ixteto.modelb.view.aircraft.engine.BatterySettingModule;
import com.ixteto.modelblib.util.ResourcesUtils;

import java.util.ArrayList;

public class BatteryDetailAdapter extends RecyclerView.Adapter<BatteryDetailAdapter.ViewHolder> {
    /**
     * updateCurrentState replaces this with a new list, so after a rebuild the adapter no longer
     * shares the list passed to the constructor.
     */
    private ArrayList<BatterySettingModule> data;
    private TextView serialNumber;
    private EvoBatteryInfo mBatteryState;

    public BatteryDetailAdapter(ArrayList<BatterySettingModule> data) {
        this.data = data;
    }

    @NonNull
    @Override
    public BatteryDetailAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        ViewHolder viewHolder = null;
        // Types 8 and 9 share the common text layout and differ only in what onBindViewHolder
        // fills in; type 10 uses the warning layout.
        switch(viewType){
            case 8:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_common_text, parent, false);
                viewHolder = new ViewHolder(view, viewType);
                break;
            case 9:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_common_text, parent, false);
                viewHolder = new ViewHolder(view, viewType);
                break;
            case 10:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_battery_warning_view, parent, false);
                viewHolder = new ViewHolder(view, viewType);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull BatteryDetailAdapter.ViewHolder holder, int position) {
        // Switches on the type stored in the holder when it was created, which equals
        // getItemViewType for this position because RecyclerView binds only holders of the
        // matching type.
        switch(holder.typeId){
            case 8:
                TextView itemTitle = holder.contentView.findViewById(R.id.item_text_title);
                itemTitle.setText(data.get(position).getTitle());
                TextView itemState = holder.contentView.findViewById(R.id.item_text_state);
                itemState.setText(data.get(position).getValue());
                break;
            // Title-only rows leave item_text_state untouched, so it keeps the text it was
            // inflated with.
            case 9:
                TextView warningTitle = holder.contentView.findViewById(R.id.item_text_title);
                warningTitle.setText(data.get(position).getTitle());
                break;
            case 10:
                TextView itemWarningTitle = holder.contentView.findViewById(R.id.item_text_title);
                itemWarningTitle.setText(data.get(position).getTitle());
                TextView itemWarningState = holder.contentView.findViewById(R.id.item_text_state);
                itemWarningState.setText(data.get(position).getValue());
                break;
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View contentView;
        public final int typeId;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            this.contentView = itemView;
            this.typeId = viewType;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getType();
    }

    public void setSerialNumber(String sn){
        // Requires a non-empty list. Row 0 is the entry that survives every rebuild in
        // updateCurrentState, so the value set here stays visible after the warnings change.
        data.get(0).setValue(sn);
        notifyDataSetChanged();
    }

    public void updateCurrentState(EvoBatteryInfo batteryState){
        boolean cellVoltageExceptional = batteryState.isCellVoltageExceptional() ;
        boolean batteryOutOfService = batteryState.isBatteryOutOfService() ;
        boolean overTemperature = batteryState.isOverTemperatureForDischarge() ;
        boolean underTemperatureForDischarge = batteryState.isUnderTemperatureForDischarge() ;

        boolean underTemperatureForDischarge2 = batteryState.isUnderTemperatureForDischarge2();
        // Rebuilds when no earlier state is stored or when any of the five flags differs from it;
        // otherwise the current rows are kept as they are.
        if(mBatteryState == null ||
                (mBatteryState != null && (mBatteryState.isCellVoltageExceptional() != cellVoltageExceptional||
                        mBatteryState.isBatteryOutOfService() != batteryOutOfService ||
                        mBatteryState.isOverTemperatureForDischarge() != overTemperature ||
                mBatteryState.isUnderTemperatureForDischarge() != underTemperatureForDischarge ||
                mBatteryState.isUnderTemperatureForDischarge2() != underTemperatureForDischarge2
                ))){
            ArrayList<BatterySettingModule> tempData = new ArrayList<>();
            // The first row is carried over as the same object, so it keeps its value.
            tempData.add(data.get(0));
            // The history header (type 9) is added only when at least one fault is active; with no
            // faults the list shrinks to row 0 alone.
            if ((cellVoltageExceptional|| batteryOutOfService) ||
                    (overTemperature || underTemperatureForDischarge || underTemperatureForDischarge2)) {
                tempData.add(new BatterySettingModule(ResourcesUtils.getString(R.string.battery_setting_history),
                        9) );

                // A cell voltage fault and an out-of-service battery share one warning row, so
                // both being true still yields a single row.
                if ((cellVoltageExceptional || batteryOutOfService)) {
                    BatterySettingModule moduleCellVoltage =
                            new BatterySettingModule(ResourcesUtils.getString(R.string.battery_setting_warning_cvd),
                                    10);
                    moduleCellVoltage.setValue(ResourcesUtils.getString(R.string.aircraft_self_check_wide_voltage_difference));
                    tempData.add(moduleCellVoltage);
                }

                // Each temperature flag adds its own type 10 row. For example, cell voltage and
                // over temperature both set gives [row 0, header, voltage row, over temperature
                // row], which is four rows.
                if (overTemperature) {
                    BatterySettingModule moduleOverTemperature =
                            new BatterySettingModule(ResourcesUtils.getString(R.string.battery_setting_warning_ut),
                                    10);
                    moduleOverTemperature.setValue(ResourcesUtils.getString(R.string.aircraft_self_check_fly_state_tem_hot));
                    tempData.add(moduleOverTemperature);
                }
                if (underTemperatureForDischarge) {
                    BatterySettingModule moduleUnderTemperature =
                            new BatterySettingModule(ResourcesUtils.getString(R.string.battery_setting_warning_ut),
                                    10);
                    moduleUnderTemperature.setValue(ResourcesUtils.getString(R.string.aircraft_self_check_fly_state_low_tem));
                    tempData.add(moduleUnderTemperature);

                }
                if(underTemperatureForDischarge2){
                    BatterySettingModule moduleUnderTemperature =
                            new BatterySettingModule(ResourcesUtils.getString(R.string.battery_setting_warning_ut),
                                    10);
                    moduleUnderTemperature.setValue(ResourcesUtils.getString(R.string.aircraft_self_check_too_low_tem));
                    tempData.add(moduleUnderTemperature);
                }
            }
            // Swapping the list and calling notifyDataSetChanged lets getItemViewType and
            // onBindViewHolder read the new rows on the next layout.
            data = tempData;
            notifyDataSetChanged();
        }
    }

    public void initAllViews(){
        for(BatterySettingModule item : data){
            // Blanks the value of every row, including row 0, without changing titles or types.
            item.setValue("");
        }
        notifyDataSetChanged();
    }

}
