/*
 * Shows the aircraft battery settings as a vertical list and, on request, a detail panel in a
 * second container. Both are fed from the battery request manager provided by the base fragment.
 * onCreateView binds the views and fills the list with five fixed rows. onResume hands the request
 * manager to the adapter and asks for the battery range, and onDestroy takes it back. Most
 * incoming UI callbacks pass their values to the adapter. Battery state and the serial number go
 * to the detail panel while it is showing, which is judged only from the list's visibility that
 * switchToBatteryDetail and backToFragment flip.
 */
package com.ixteto.modelb.view.aircraft.fragment.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixteto.common.RangePair;
import com.ixteto.common.battery.BatteryState;
import com.ixteto.common.battery.evo.EvoBatteryInfo;
import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.modelb.R;
import com.ixteto.modelb.overscroll.OverScrollDecoratorHelper;
import com.ixteto.modelb.view.aircraft.activity.AircraftSettingActivity;
import com.ixteto.modelb.view.aircraft.adpater.BatterySettingAdapter;
import com.ixteto.modelb.view.aircraft.engine.BatterySettingModule;
import com.ixteto.modelb.view.aircraft.widget.ListItemDecoration;
import com.ixteto.modelb.view.aircraft.widget.battery.BatteryDetailView;
import com.ixteto.modelb.widget.IxtetoDropDownSelectBox;
import com.ixteto.modelb.widget.SettingToast;
import com.ixteto.modelblib.lib.presenter.base.NotificationType;
import com.ixteto.modelblib.lib.presenter.setting.battery.BatterySettingRequest;
import com.ixteto.modelblib.lib.presenter.setting.battery.BatterySettingUi;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.modelblib.util.TrackingUtils;
import com.ixteto.modelblib.view.setting.AircraftSettingBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class BatterySettingFragment extends AircraftSettingBaseFragment<BatterySettingRequest> implements BatterySettingUi {

    private Unbinder unbinder;
    /**
     * The generated binding class in this package writes these fields directly, so they cannot be
     * private.
     */
    @BindView(R.id.rv_list_battery_setting)
    RecyclerView rv_battery;
    @BindView(R.id.rv_battery_second_view)
    RelativeLayout rv_container;

    private BatterySettingAdapter batterySettingAdapter;
    /**
     * Null until the first row click opens the detail panel. It is kept after backToFragment, so
     * setSerialNumber and disconnect can still reach it.
     */
    private BatteryDetailView detailView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_battery_setting_layout, container, false);
        // The returned unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, rootView);

        initView();
        setListener();

        return rootView;
    }

    private void initView() {
        // Rows appear on screen in the order of these adds. The first two labels are literal
        // strings; the rest come from resources.
        List<BatterySettingModule> data = new ArrayList<>();
        data.add(new BatterySettingModule("Battery_voltage", 6));
        data.add(new BatterySettingModule("Battery_Info", 7));
        data.add(new BatterySettingModule(ResourcesUtils.getString(R.string.battery_setting_critical_battery), 1));
        data.add(new BatterySettingModule(ResourcesUtils.getString(R.string.battery_setting_discharge), 4));
        data.add(new BatterySettingModule(ResourcesUtils.getString(R.string.battery_setting_detail), 5));

        batterySettingAdapter = new BatterySettingAdapter();
        batterySettingAdapter.setDatas(data);

        rv_battery.setAdapter(batterySettingAdapter);
        rv_battery.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rv_battery.addItemDecoration(new ListItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        OverScrollDecoratorHelper.setUpOverScroll(rv_battery, 0);
    }

    private void setListener() {
        batterySettingAdapter.setOnItemClickListener(new BatterySettingAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, BatterySettingModule settingModule) {
                // Any row click opens the detail panel, whichever module was tapped. If the host
                // is the aircraft settings activity, it is also asked to show its back icon with
                // the detail title.
                switchToBatteryDetail();
                if (getActivity() != null && getActivity() instanceof AircraftSettingActivity) {
                    ((AircraftSettingActivity) getActivity()).setBackIconVisibility(R.string.battery_setting_detail);
                }
            }

            @Override
            public void onStateClick(View view, String position) {
                showDropDownDischargeDay(view, position);
            }
        });
    }

    private void showDropDownDischargeDay(View view, String position) {
        // There are ten choices, "1 day" and then "2 days" through "10 days", so list index n
        // stands for n + 1 days.
        ArrayList<String> days = new ArrayList<>();
        days.add("1 " + ResourcesUtils.getString(R.string.battery_setting_day));
        for (int i = 2; i <= 10; i++) {
            days.add(i + " " + ResourcesUtils.getString(R.string.battery_setting_days));
        }

        int mPosition;
        // The current label sets the preselected index. "N/A" means none, and otherwise it is the
        // leading number minus one, so "3 days" gives index 2. A label whose first word is not an
        // integer makes Integer.valueOf throw NumberFormatException.
        if (position.equals("N/A")) {
            mPosition = -1;
        } else {
            String[] dayString = position.split(" ");
            mPosition = Integer.valueOf(dayString[0]) - 1;
        }

        final IxtetoDropDownSelectBox selectDays = new IxtetoDropDownSelectBox(getContext(), view, days, mPosition, 0);
        selectDays.showDialog();
        // Copied to a final local so the anonymous listener can send the previous index along with
        // the new value.
        final int i = mPosition;
        selectDays.setOnItemSelectListener(new IxtetoDropDownSelectBox.OnSelectBoxItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Picking index 4 when the label read "3 days" sends day 5 with previous index 2.
                // The adapter is then updated at once instead of waiting for a callback.
                mRequestManager.setBatteryDischargeDay(position + 1, i);
                selectDays.dismiss();
                setDischargeDay(position + 1);
            }
        });
    }


    private void switchToBatteryDetail() {
        // Each call replaces any earlier detail panel with a new one. The serial number request is
        // answered later through setSerialNumber.
        rv_container.removeAllViews();
        rv_battery.setVisibility(View.GONE);
        rv_container.setVisibility(View.VISIBLE);
        detailView = new BatteryDetailView(getActivity());
        rv_container.addView(detailView);
        mRequestManager.fetchSerialNumber();
    }

    public void backToFragment() {
        // Only visibility is swapped back; the detail panel stays in its container and keeps its
        // state.
        rv_battery.setVisibility(View.VISIBLE);
        rv_container.setVisibility(View.GONE);
    }

    @Override
    public void receiveNotification(NotificationType type, Object object) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter gets the request manager on every resume and loses it in onDestroy, and the
        // battery range is fetched again on each resume.
        batterySettingAdapter.setBatterySettingRequest(mRequestManager);
        mRequestManager.fetchBatteryRange();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        batterySettingAdapter.setBatterySettingRequest(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onBatteryDateUpdate(BatteryState batteryState) {
        // Updates go to the detail panel only while the list is GONE, which lasts from
        // switchToBatteryDetail until backToFragment. The cast expects an EvoBatteryInfo, and any
        // other BatteryState there throws ClassCastException.
        if (rv_battery.getVisibility() == View.GONE && detailView != null) {
            detailView.updateCurrentState((EvoBatteryInfo) batteryState);
        } else {
            batterySettingAdapter.updateBatteryInfo(batteryState);
        }
    }

    @Override
    public void setDischargeTime(int hour) {
        batterySettingAdapter.setDischargeTime(hour);
    }

    @Override
    public void setDischargeDay(int day) {
        batterySettingAdapter.setDischargeDay(day);
    }

    @Override
    public void setCriticalBatteryValue(int progessValue) {
        // These are static flags in TrackingUtils, so every reader of that class sees them set
        // once a critical value has arrived.
        TrackingUtils.isShowAircraftCriticalBattery = true;
        TrackingUtils.isShowAircraftCriticalBatteryViewpoint = true;

        batterySettingAdapter.setCriticalBattery(progessValue);
    }

    @Override
    public void setSerialNumber(String serialNumber) {
        if (detailView != null) {
            detailView.setSerialNumber(serialNumber);
        }
    }

    @Override
    public void setFullChargeCapacity(Integer capacity) {
        batterySettingAdapter.setFullChargeCapacity(capacity);
    }

    @Override
    public void setLowBatteryValue(int progessValue) {
        // Same pattern as the critical value: global low-battery flags are raised before the
        // adapter shows the value.
        TrackingUtils.isShowAircraftLowBattery = true;
        TrackingUtils.isShowAircraftLowBatteryViewpoint = true;

        batterySettingAdapter.setLowBattery(progessValue);
    }

    @Override
    public void setVoltageRange(RangePair<Integer> rangePair) {
        batterySettingAdapter.setBatteryVoltageRange(rangePair);
    }

    @Override
    public void setLowBatteryRange(RangePair<Float> rangePair) {

    }

    @Override
    public void setCriticalBatteryRange(RangePair<Float> rangePair) {

    }

    @Override
    public void showSettingToast(String msg) {
        SettingToast.show(msg, getActivity());
    }

    @Override
    public void connect(IxtetoProductType productType) {
        batterySettingAdapter.onConnect();
    }

    @Override
    public void disconnect() {
        // The list and the detail panel are reset before the request manager is told to
        // disconnect. The panel reset is skipped if no detail panel was ever opened.
        batterySettingAdapter.initAllViews();
        if (detailView != null) {
            detailView.initAllViews();
        }
        mRequestManager.disconnectDevice();
    }
}
