/*
 * Lays out a battery settings list in a RecyclerView, choosing one of six row layouts from each
 * BatterySettingModule's type and binding it. While binding, the adapter stores the live
 * TextViews, seekbar and cell views of those rows in fields. If a request has been set, it also
 * asks the BatterySettingRequest to fetch the matching values. Outside code then pushes data in
 * through the public setters and updateBatteryInfo, which write into those stored views and mostly
 * do nothing until the row holding the view has been bound. The threshold row turns seekbar
 * positions into percentages by adding 10 and sends changed thresholds back through the request.
 */
package com.ixteto.modelb.view.aircraft.adpater;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixteto.common.RangePair;
import com.ixteto.common.battery.BatteryState;
import com.ixteto.modelb.R;
import com.ixteto.modelb.util.FormatUtils;
import com.ixteto.modelb.view.aircraft.engine.BatterySettingModule;
import com.ixteto.modelb.view.aircraft.engine.Thumb;
import com.ixteto.modelb.view.aircraft.interfaces.OnRangeSeekbarChangeListener;
import com.ixteto.modelb.view.aircraft.interfaces.OnRangeSeekbarFinalValueListener;
import com.ixteto.modelb.view.aircraft.widget.CrystalRangeSeekbar;
import com.ixteto.modelb.view.aircraft.widget.battery.BatteryGroupView;
import com.ixteto.modelb.widget.IxtetoTextView;
import com.ixteto.modelblib.lib.presenter.setting.battery.BatterySettingRequest;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.modelblib.util.TransformUtils;

import java.text.DecimalFormat;
import java.util.List;

public class BatterySettingAdapter extends RecyclerView.Adapter<BatterySettingAdapter.ViewHolder> {
    /**
     * Last known low and critical thresholds as percentages, not seekbar positions. finalValue
     * compares the released position against these to decide whether to send an update. They are
     * reset on each bind of the threshold row and overwritten by setCriticalBattery and
     * setLowBattery.
     */
    private int oldLowBatteryValue;
    private int oldCriticalBatteryValue;
    private List<BatterySettingModule> data;
    private OnItemClickListener mOnItemClickListener;
    /**
     * The view fields below point at widgets inside the most recently bound row of each type. They
     * stay null until that row is bound, which is why most setters check them first.
     */
    private TextView totalVoltage;
    private BatteryGroupView batteryCell1;
    private BatteryGroupView batteryCell2;
    private BatteryGroupView batteryCell3;
    private TextView flightTime;
    private TextView remainCapacity;
    private TextView temperature;
    private TextView dischargeTime;
    private TextView currentDay;
    private TextView criticalBatteryValue;
    private TextView lowBatteryValue;
    private CrystalRangeSeekbar batterySeekbar;
    /**
     * Minimum distance kept between the two seekbar thumbs, reapplied whenever the thumbs are
     * repositioned from outside.
     */
    private static final int SEEKBAR_GAP = 5;
    private static final int SEEKBAR_RANGE = 40;
    /**
     * Allocated on the first setBatteryVoltage call that gets cell data, and afterwards only used
     * as a marker that such a call has happened.
     */
    private BatteryGroupView[] mBatteryCells;
    /**
     * Target of every fetch and threshold-set call; each use is null-checked, so without a request
     * the rows keep their defaults.
     */
    private BatterySettingRequest request;

    public void setDatas(List<BatterySettingModule> data) {
        this.data = data;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.mOnItemClickListener = itemClickListener;
    }

    /**
     * 点击监听
     */
    public interface OnItemClickListener {
        /**
         * 整个Item点击
         */
        void onItemClick(View view, BatterySettingModule module);

        void onStateClick(View view, String state);

    }



    @Override
    public int getItemViewType(int position) {
        // The returned type drives onCreateViewHolder, which has layouts for types 0, 1, 4, 5, 6
        // and 7.
        return data.get(position).getType();
    }

    /**
     * Each case inflates a different row layout and records the type in the holder, so
     * onBindViewHolder can dispatch on it.
     */
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        ViewHolder holder = null;
        View view;
        switch (viewType) {
            case 0:
                // Create a new view.
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_setting_common_text, viewGroup, false);
                // Return the new holder.
                holder = new ViewHolder(view,viewType);
                break;
            case 1:
                // Create a new view.
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_setting_critical_low_battery, viewGroup, false);
                // Return the new holder.
                holder = new ViewHolder(view,viewType);
                break;
            case 4:
                // Create a new view.
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_setting_common_arrow_with_text, viewGroup, false);
                // Return the new holder.
                holder = new ViewHolder(view,viewType);
                break;
            case 5:
                // Create a new view.
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_setting_common_arrow, viewGroup, false);
                // Return the new holder.
                holder = new ViewHolder(view,viewType);
                break;
            case 6:
                // Create a new view.
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.view_battery_setting_voltage, viewGroup, false);
                // Return the new holder.
                holder = new ViewHolder(view,viewType);
                break;
            case 7:
                // Create a new view.
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.view_battery_setting_info, viewGroup, false);
                // Return the new holder.
                holder = new ViewHolder(view,viewType);
                break;
            default:
                break;

        }

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // Dispatches on the type stored in the holder at creation rather than reading the data
        // again.
        int type = viewHolder.typeId;
        switch (type) {
            case 0:
                BindFlightTime(viewHolder, position);

                break;
            case 1:
                BindCriticalBattery(viewHolder, position);

                break;
            case 4:
                BindDischargeDay(viewHolder, position);

                break;
            case 5:
                String title = data.get(position).getTitle();
                ((IxtetoTextView) viewHolder.contentView.findViewById(R.id.tv_item_arrow_title)).setText(title);
                // position is captured as final, so a click reports the module at the position
                // this row had when it was bound. mOnItemClickListener must be set before the
                // first click.
                viewHolder.contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mOnItemClickListener.onItemClick(view,data.get(position));
                    }
                });
                break;
            case 6:
                BindBatteryVoltage(viewHolder);
                break;
            case 7:
                BindBatteryInfo(viewHolder);
                break;
            default:
                break;

        }
    }

    private void BindBatteryInfo(ViewHolder viewHolder) {
        // The fetches are fired while binding, but this method writes no values itself. The views
        // keep their layout text until a setter such as setDischargeTime or updateBatteryInfo
        // fills them.
        temperature = (TextView) viewHolder.contentView.findViewById(R.id.tv_battery_temperature);
        if (request != null) {
            request.fetchFullChargeCapacity();
        }
        remainCapacity = (TextView) viewHolder.contentView.findViewById(R.id.tv_remain_capacity);
        dischargeTime = (TextView) viewHolder.contentView.findViewById(R.id.tv_discharge_time);
        if (request != null) {
            request.fetchBatteryDischargeTime();
        }
    }

    private void BindBatteryVoltage(ViewHolder viewHolder) {
        totalVoltage = (TextView) viewHolder.contentView.findViewById(R.id.tv_total_voltage);

        // The three cell views are filled by setBatteryVoltage from indexes 0 to 2 of the cell
        // voltage array. They get their range from setBatteryVoltageRange.
        batteryCell1 = (BatteryGroupView) viewHolder.contentView.findViewById(R.id.battery_unit1);
        batteryCell2 = (BatteryGroupView) viewHolder.contentView.findViewById(R.id.battery_unit2);
        batteryCell3 = (BatteryGroupView) viewHolder.contentView.findViewById(R.id.battery_unit3);
    }

    private void BindDischargeDay(ViewHolder viewHolder, final int position) {
        ((IxtetoTextView) viewHolder.contentView.findViewById(R.id.tv_item_arrow_text_title)).setText(data.get(position).getTitle());
        currentDay = (TextView) viewHolder.contentView.findViewById(R.id.tv_item_arrow_text_state);
        // Shows N/A until setDischargeDay replaces it with a day count.
        currentDay.setText("N/A");
        if (request != null) {
            request.fetchDischargeDay();
        }
        viewHolder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the text currently shown, such as N/A or a formatted day count, not a
                // number.
                mOnItemClickListener.onStateClick(view, currentDay.getText().toString());
            }
        });
    }

    private void BindCriticalBattery(ViewHolder viewHolder, final int position) {
        final TextView tv_critical_battery = (TextView) viewHolder.contentView.findViewById(R.id.tv_critical_battery);
        final TextView tv_low_battery = (TextView) viewHolder.contentView.findViewById(R.id.tv_low_battery);
        criticalBatteryValue = (TextView) viewHolder.contentView.findViewById(R.id.tv_critical_battery_value);
        lowBatteryValue = (TextView) viewHolder.contentView.findViewById(R.id.tv_low_battery_value);
        batterySeekbar = (CrystalRangeSeekbar)viewHolder.contentView.findViewById(R.id.battery_seekbar);
        // These settings are in seekbar units, and the displayed percent is always 10 more. The
        // start values 5 and 15 therefore show as 15% and 25%, matching the defaults assigned
        // below.
        batterySeekbar.setGap(SEEKBAR_GAP);
        batterySeekbar.setMaxRangeLow(5);
        batterySeekbar.setMaxRangeHigh(SEEKBAR_RANGE);
        batterySeekbar.setMinRangeLow(0);
        batterySeekbar.setMinRangeHigh(16);
        batterySeekbar.setMinStartValue(5).setMaxStartValue(15).apply();
        //Init default values
        oldLowBatteryValue = 25;
        oldCriticalBatteryValue = 15;

        if (request != null) {
            // Issued after the seekbar defaults are applied. setLowBattery and setCriticalBattery
            // only take effect once batterySeekbar has been assigned by this method.
            request.getLowBatteryNotifyThreshold();
            request.getCriticalBatteryNotifyThreshold();
        }
        batterySeekbar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
            @Override
            public void valueChanged(Number minValue, Number maxValue) {
                // Seekbar values are offset by 10 from the displayed percentage
                criticalBatteryValue.setText(minValue.intValue() + 10 + "%");
                lowBatteryValue.setText(maxValue.intValue() + 10 + "%");
            }

            @Override
            public void onThumbPressed(Thumb button) {
                // Remembers the percentage under the pressed thumb at the start of a drag and
                // turns its label blue until finalValue sets it back to black.
                if (button == Thumb.MIN) {
                    tv_critical_battery.setTextColor(ResourcesUtils.getColor(R.color.blue));
                    oldCriticalBatteryValue = batterySeekbar.getSelectedMinValue().intValue() + 10;
                } else {
                    tv_low_battery.setTextColor(ResourcesUtils.getColor(R.color.blue));
                    oldLowBatteryValue = batterySeekbar.getSelectedMaxValue().intValue() + 10;
                }

            }
        });
        batterySeekbar.setOnRangeSeekbarFinalValueListener(new OnRangeSeekbarFinalValueListener() {
            @Override
            public void finalValue(Number minValue, Number maxValue, Thumb pressedThumb) {
                // Sends the percent along with the previous percentage. For example, seekbar
                // 10 gives 20% and sends 20f.
                if ((minValue.intValue() + 10) != oldCriticalBatteryValue && request != null) {
                    request.setCriticalLowBatteryThreshold(minValue.floatValue() + 10f, oldCriticalBatteryValue);
                }
                if ((maxValue.intValue() + 10) != oldLowBatteryValue && request != null) {
                    request.setLowBatteryThreshold(maxValue.floatValue() + 10f, oldLowBatteryValue);
                }
                // Only the pressed thumb's label is reset; any other thumb value leaves both
                // colors unchanged.
                if (pressedThumb == Thumb.MIN) {
                    tv_critical_battery.setTextColor(ResourcesUtils.getColor(R.color.black));
                } else if (pressedThumb == Thumb.MAX) {
                    tv_low_battery.setTextColor(ResourcesUtils.getColor(R.color.black));
                }
            }
        });
    }

    private void BindFlightTime(ViewHolder viewHolder, int position) {
        ((IxtetoTextView) viewHolder.contentView.findViewById(R.id.item_text_title)).setText(data.get(position).getTitle());
        // Only stores the state view; setFlightTime fills it on each updateBatteryInfo.
        flightTime = (TextView) viewHolder.contentView.findViewById(R.id.item_text_state);
    }


    public int getItemCount() {
        return  data.size();
    }

    /**
     * Resets the live rows to placeholders. Only flightTime is null-checked, so rows of types 4, 6
     * and 7 must have been bound before this is called.
     */
    public void initAllViews(){
        dischargeTime.setText("N/A");
        if (flightTime != null){
            flightTime.setText("");
        }

        totalVoltage.setText("N/A");
        batteryCell1.initBatteryValue();
        batteryCell1.setTitle("N/A");
        batteryCell2.initBatteryValue();
        batteryCell2.setTitle("N/A");

        batteryCell3.initBatteryValue();
        batteryCell3.setTitle("N/A");

        temperature.setText("N/A");
        remainCapacity.setText("N/A");
        dischargeTime.setText("N/A");
        currentDay.setText("N/A");

    }

    /**
     * Repeats in one call every fetch that the bind methods issue, without needing a rebind.
     */
    public void onConnect() {
        if (request != null) {
            request.fetchDischargeDay();
            request.fetchBatteryDischargeTime();
            request.fetchFullChargeCapacity();
            request.getCriticalBatteryNotifyThreshold();
            request.getLowBatteryNotifyThreshold();
        }

    }

    /**
     * Each of the three parts writes to its own rows and skips them while they are unbound, so a
     * snapshot can arrive before the list is drawn.
     */
    public void updateBatteryInfo(BatteryState batteryState) {
        setFlightTime(batteryState.getRemainTime());
        setBatteryVoltage(batteryState);
        setBatteryInfo(batteryState);
    }

    private void setBatteryInfo(BatteryState batteryState) {
        float celsius = batteryState.getTemperature();
        float shownTemperature = celsius;
        // Temperature arrives in Celsius and is converted only when TransformUtils reports the
        // English unit setting. The "#.##" pattern keeps at most two decimals, so 36.456 shows as
        // 36.46.
        boolean isEn = TransformUtils.isEnUnit();
        if (isEn) {
            shownTemperature  = (float)TransformUtils.centigrade2Fahrenheit(celsius);
        }
        if (temperature != null){
            temperature.setText(new DecimalFormat("#.##").format(shownTemperature) + TransformUtils.getTemperatureUnit());
        }
        if (remainCapacity != null){
            remainCapacity.setText(batteryState.getRemainingPercent() + "%");
        }
    }

    public void setDischargeTime(int count) {
        if (dischargeTime != null){
            dischargeTime.setText(String.valueOf(count));
        }
    }

    public void setDischargeDay(int day) {
        if (currentDay != null){
            // A negative day means no value and shows N/A. Values 0 and 1 use the singular string,
            // and 2 and up use the plural one.
            if (day <0){
                currentDay.setText("N/A");
            }else if (day < 2) {
                currentDay.setText(day + " " + ResourcesUtils.getString(R.string.battery_setting_day));
            } else {
                currentDay.setText(day + " " + ResourcesUtils.getString(R.string.battery_setting_days));
            }
        }
    }

    public void setFullChargeCapacity(Integer integer) {

    }

    public void setCriticalBattery(int progress){
        if (batterySeekbar != null){
            oldCriticalBatteryValue = progress;
            // progress is a percentage, so 20 puts the min thumb at seekbar 10. The max thumb is
            // reapplied at its current position so that only the min thumb moves. Storing progress
            // as the old value means a later release at that same spot sends nothing.
            int currentValue = batterySeekbar.getSelectedMaxValue().intValue();
            batterySeekbar.setGap(SEEKBAR_GAP);
            batterySeekbar.setMinStartValue(progress-10).setMaxStartValue(currentValue).apply();
        }
    }

    public void setLowBattery(int progress) {
        if (batterySeekbar != null){
            // Mirror of setCriticalBattery for the max thumb: 30 moves it to seekbar 20 while the
            // min thumb stays where it is.
            oldLowBatteryValue = progress;
            batterySeekbar.setGap(SEEKBAR_GAP);
            int currentValue = batterySeekbar.getSelectedMinValue().intValue();
            batterySeekbar.setMinStartValue(currentValue).setMaxStartValue(progress-10).apply();
        }
    }

    private void setBatteryVoltage(BatteryState batteryState) {

        int[] batteryCells = batteryState.getVoltageCells();
        // The cell views come from the same row as totalVoltage, so this check also covers
        // batteryCell1 to 3. Values are divided by 1000 and suffixed with V, so 11100 shows as
        // 11.1V.
        if (totalVoltage!=null){
            totalVoltage.setText(batteryState.getVoltage() / 1000f + "V");

            if (batteryCells != null) {
                // The first call with cell data only allocates the marker array, so the cells are
                // drawn from the second such call onward. From then on the array must hold at
                // least three entries.
                if (mBatteryCells == null) {
                    mBatteryCells = new BatteryGroupView[batteryCells.length];
                } else {
                    batteryCell1.setBatteryGroupLevel(batteryCells[0]);
                    batteryCell1.setTitle(batteryCells[0] / 1000f + "V");
                    batteryCell2.setBatteryGroupLevel(batteryCells[1]);
                    batteryCell2.setTitle(batteryCells[1] / 1000f + "V");
                    batteryCell3.setBatteryGroupLevel(batteryCells[2]);
                    batteryCell3.setTitle(batteryCells[2] / 1000f + "V");
                }
            }
        }
    }

    private void setFlightTime(float time) {
        if (flightTime!=null){
            // The cast applies to time alone, so 12.7 becomes 12 and then 720000 before it is
            // formatted.
            long mtime = (long) time * 60L * 1000L;
            flightTime.setText(FormatUtils.msFormatTime(mtime));
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View contentView;
        /**
         * View type recorded at creation and read by onBindViewHolder for dispatch.
         */
        public final int typeId;

        public ViewHolder(View view,int typeId) {
            super(view);
            contentView = view;
            this.typeId = typeId;
        }
    }

    public void setBatterySettingRequest(BatterySettingRequest request) {
        this.request = request;
    }

    public void setBatteryVoltageRange(RangePair<Integer> range) {
        // Checks only the first cell, since all three come from the same bound row. A range set
        // before that row is bound is dropped.
        if (batteryCell1 != null) {
            batteryCell1.setVoltageRange(range);
            batteryCell2.setVoltageRange(range);
            batteryCell3.setVoltageRange(range);
        }
    }
}
