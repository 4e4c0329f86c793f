/*
 * Shows a vertical list with dividers holding two advanced flight-control entries, labelled from
 * the LED and EXP string resources, in a RecyclerView whose adapter this view creates and keeps.
 * Both constructors run the same setup, so the adapter exists before any public setter is called.
 * Each setter passes its argument straight on to that adapter, which is where click handling, the
 * request object and the LED state take effect.
 */
package com.ixteto.modelb.view.aircraft.widget.flycontrol;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.aircraft.adpater.FlyControlSettingAdvanceAdapter2;
import com.ixteto.modelb.view.aircraft.engine.FlyControlSettingModule;
import com.ixteto.modelb.view.aircraft.widget.ListItemDecoration;
import com.ixteto.modelblib.lib.presenter.setting.flycontrol.FlyControlSettingRequest;
import com.ixteto.modelblib.util.ResourcesUtils;

import java.util.ArrayList;
import java.util.List;

public class FlyControlAdvanceSettingView extends ConstraintLayout {

    /**
     * Created once in initView and never replaced, so the setters below always reach the adapter
     * the list is showing.
     */
    private FlyControlSettingAdvanceAdapter2 advanceAdapter;
    private View.OnClickListener onAdvanceClickListener;

    public FlyControlAdvanceSettingView(Context context) {
        super(context);
        initView(context);
    }

    public FlyControlAdvanceSettingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated without attaching to this layout, then added explicitly with addView once the
        // list is configured.
        View contentView = LayoutInflater.from(context).inflate(R.layout.flycontrol_advance_layout, this, false);
        RecyclerView advanceRecycleView = contentView.findViewById(R.id.flycontrol_advance_setting_rv);
        List<FlyControlSettingModule> datas = new ArrayList<>();
        // Entries appear in the order they are added, LED first and then EXP; the second
        // constructor argument is passed to the module as given.
        datas.add(new FlyControlSettingModule(ResourcesUtils.getString(R.string.flycontrol_setting_led), 10));
        datas.add(new FlyControlSettingModule(ResourcesUtils.getString(R.string.flycontrol_setting_exp), 11));
        advanceAdapter = new FlyControlSettingAdvanceAdapter2();
        advanceAdapter.setData(datas);
        advanceRecycleView.setAdapter(advanceAdapter);
        advanceRecycleView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        advanceRecycleView.addItemDecoration(new ListItemDecoration(context, DividerItemDecoration.VERTICAL));
        addView(contentView);
        // Refreshes the list after the data was set and the content view was added, so both
        // entries are bound on first layout.
        advanceAdapter.notifyDataSetChanged();
    }

    /**
     * The listener goes directly to the adapter; the onAdvanceClickListener field is left
     * untouched.
     */
    public void setOnAdvanceClickListener(View.OnClickListener onAdvanceClickListener) {
        advanceAdapter.setOnAdvanceClickListener(onAdvanceClickListener);
    }

    public void setFlyControlSettingRequest(FlyControlSettingRequest flyControlSettingRequest) {
        advanceAdapter.setFlyControlSettingRequest(flyControlSettingRequest);
    }

    public void showLedView(boolean isLedOpen) {
        advanceAdapter.showLedView(isLedOpen);
    }
}
