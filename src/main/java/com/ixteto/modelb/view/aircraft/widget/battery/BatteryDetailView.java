/*
 * Hosts a vertical list of battery setting rows backed by a BatteryDetailAdapter and passes setter
 * calls straight to that adapter. The list starts with a single serial-number row. Both
 * constructors build the list, so the adapter exists before any public method can run.
 */
package com.ixteto.modelb.view.aircraft.widget.battery;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixteto.common.battery.evo.EvoBatteryInfo;
import com.ixteto.modelb.R;
import com.ixteto.modelb.view.aircraft.adpater.BatteryDetailAdapter;
import com.ixteto.modelb.view.aircraft.engine.BatterySettingModule;
import com.ixteto.modelb.view.aircraft.widget.ListItemDecoration;
import com.ixteto.modelblib.util.ResourcesUtils;

import java.util.ArrayList;

public class BatteryDetailView extends RelativeLayout {
    private BatteryDetailAdapter adapter;
    public BatteryDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BatteryDetailView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context){
        // Inflated without attaching, then added explicitly with addView once the list is set up.
        View v = LayoutInflater.from(context).inflate(R.layout.view_battery_setting_detail_info,this,false);
        RecyclerView container = (RecyclerView) v.findViewById(R.id.rl_container);
        ArrayList<BatterySettingModule> data = new ArrayList<>();
        // The only row, labelled with the serial-number string; 8 is passed on to
        // BatterySettingModule as is.
        data.add(new BatterySettingModule(ResourcesUtils.getString(R.string.battery_setting_serial_number), 8));
        adapter = new BatteryDetailAdapter(data);
        container.setAdapter(adapter);
        container.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Adds a ListItemDecoration built with the value 1 between rows.
        container.addItemDecoration(new ListItemDecoration(context, 1) );
        addView(v);
        adapter.notifyDataSetChanged();
    }

    /**
     * These three methods only forward to the adapter and add no checks of their own.
     */
    public void setSerialNumber(String serialNumber){
        adapter.setSerialNumber(serialNumber);
    }

    public void updateCurrentState(EvoBatteryInfo BatteryState){
        adapter.updateCurrentState(BatteryState);
    }

    public void initAllViews(){
        adapter.initAllViews();
    }
}
