/*
 * Hosts the flight-control settings screen and switches between three screens stacked in one
 * inflated layout: a RecyclerView list of basic settings, an advanced-settings view and an EXP
 * view. The list adapter and both child views receive the fragment's mRequestManager. The
 * presenter pushes values back through the FlyControlSettingUi callbacks, which forward each one
 * to whichever of these currently exists. Navigation goes from the list to the advanced view
 * (through the adapter's advance listener) and then to EXP (through the advanced view's click
 * listener), and backToFragment steps back one level using curView.
 */
package com.ixteto.modelb.view.aircraft.fragment.setting;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.modelb.R;
import com.ixteto.modelb.overscroll.OverScrollDecoratorHelper;
import com.ixteto.modelb.view.aircraft.activity.AircraftSettingActivity;
import com.ixteto.modelb.view.aircraft.adpater.FlyControlSettingAdapter;
import com.ixteto.modelb.view.aircraft.engine.FlyControlSettingModule;
import com.ixteto.modelb.view.aircraft.widget.ListItemDecoration;
import com.ixteto.modelb.view.aircraft.widget.flycontrol.FlyControlAdvanceSettingView;
import com.ixteto.modelb.view.aircraft.widget.flycontrol.FlyControlExpView;
import com.ixteto.modelb.widget.SettingToast;
import com.ixteto.modelblib.lib.presenter.base.NotificationType;
import com.ixteto.modelblib.lib.presenter.setting.flycontrol.FlyControlSettingRequest;
import com.ixteto.modelblib.lib.presenter.setting.flycontrol.FlyControlSettingUi;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.modelblib.view.setting.AircraftSettingBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class FlyControlSettingFragment extends AircraftSettingBaseFragment<FlyControlSettingRequest> implements FlyControlSettingUi {

    @BindView(R.id.flycontrol_setting_rv)
    RecyclerView flycontrol_setting_rv;

    /**
     * Values of curView; backToFragment compares against them to choose the screen to return to.
     */
    private static final int FLYCONTROL_NORMAL_SETTING = 1; //飞控基础设置
    private static final int FLYCONTROL_ADVANCE_SETTING = 2; //高级设置界面
    private static final int FLYCONTROL_EXP_SETTING = 3; //EXP设置界面

    /**
     * Starts on the list; only showAdvanceView, showExpView and showFlyControlView change it.
     */
    private int curView = FLYCONTROL_NORMAL_SETTING;

    private Unbinder unbinder;
    /**
     * Created in onCreateView, so every callback below checks it for null and drops updates that
     * arrive before then.
     */
    private FlyControlSettingAdapter flyControlSettingAdapter;
    /**
     * Null until showAdvanceView first runs; each run of showAdvanceView replaces it with a new
     * instance.
     */
    private FlyControlAdvanceSettingView flyControlAdvanceSettingView;
    /**
     * Null until showExpView first runs; EXP callbacks are dropped before then.
     */
    private FlyControlExpView flyControlExpView;
    /**
     * Root of the inflated layout; the advanced and EXP screens are added to it and sized from its
     * current width and height.
     */
    private ViewGroup contentView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        contentView = (ViewGroup) inflater.inflate(R.layout.fragment_flycontrol_setting, container, false);
        // ButterKnife.bind fills flycontrol_setting_rv through
        // FlyControlSettingFragment_ViewBinding; the Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, contentView);

        // Each row pairs a label string with an integer handed to FlyControlSettingModule; the
        // list order is the order given to the adapter, with the advanced-setting row last.
        List<FlyControlSettingModule> datas = new ArrayList<>();
        datas.add(new FlyControlSettingModule(ResourcesUtils.getString(R.string.flycontrol_setting_beginner_mode), 2));
        datas.add(new FlyControlSettingModule(ResourcesUtils.getString(R.string.flycontrol_setting_go_home_height), 1));
        datas.add(new FlyControlSettingModule(ResourcesUtils.getString(R.string.flycontrol_setting_horizontal_speed), 3));
        datas.add(new FlyControlSettingModule(ResourcesUtils.getString(R.string.flycontrol_setting_altitude_limit), 4));
        datas.add(new FlyControlSettingModule(ResourcesUtils.getString(R.string.flycontrol_setting_distance_limit), 5));
        datas.add(new FlyControlSettingModule(ResourcesUtils.getString(R.string.flycontrol_setting_boat_mode), 13));
        datas.add(new FlyControlSettingModule(ResourcesUtils.getString(R.string.flycontrol_setting_advance_setting), 6));

        flyControlSettingAdapter = new FlyControlSettingAdapter(getContext());
        // The adapter's advance listener is the only way from the list into the advanced screen.
        flyControlSettingAdapter.setOnShowAdvanceViewListener(new FlyControlSettingAdapter.OnShowAdvanceListener() {
            @Override
            public void onShowAdvance() {
                showAdvanceView();
            }
        });
        // The adapter is not attached to the RecyclerView here; onResume attaches it after giving
        // it the request manager and the current mode states.
        flyControlSettingAdapter.setDatas(datas);
        flycontrol_setting_rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        flycontrol_setting_rv.addItemDecoration(new ListItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        OverScrollDecoratorHelper.setUpOverScroll(flycontrol_setting_rv,0);
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter holds the request manager only between onResume and onPause, which sets it
        // back to null.
        flyControlSettingAdapter.setFlyControlSettingRequest(mRequestManager);
        // Beginner, distance and boat states are read from the request manager and seeded into the
        // adapter before it is attached, so the first binding already sees them.
        flyControlSettingAdapter.setBeginnerModeState(mRequestManager.getBeginnerMode());
        flyControlSettingAdapter.setDistanceLimitState(mRequestManager.getDistanceMode());
        flyControlSettingAdapter.setBoatModeState(mRequestManager.getBoatMode());
        flycontrol_setting_rv.setAdapter(flyControlSettingAdapter);
        // The return height is requested again on every resume rather than kept from a previous
        // one.
        mRequestManager.fetchBackHeight();
        // When no aircraft is connected on resume the rows are cleared, just as the disconnect
        // callback does.
        if(!mRequestManager.getConnectStatus()){
            flyControlSettingAdapter.clearAircraftSettingDatas();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        flyControlSettingAdapter.setFlyControlSettingRequest(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this flycontrol_setting_rv is null, so nothing may touch the list once the view is
        // destroyed.
        unbinder.unbind();
    }

    /**
     * 显示高级设置界面
     */
    private void showAdvanceView() {
        curView = FLYCONTROL_ADVANCE_SETTING;
        // The list is hidden rather than removed, so showFlyControlView can bring it back by
        // visibility alone.
        flycontrol_setting_rv.setVisibility(View.GONE);
        if (flyControlExpView != null) {
            flyControlExpView.setVisibility(View.GONE);
        }

        flyControlAdvanceSettingView = new FlyControlAdvanceSettingView(getActivity());
        flyControlAdvanceSettingView.setFlyControlSettingRequest(mRequestManager);
        // The size is the content view's current pixel size, so the layout must already be
        // measured; the click that leads here comes after layout.
        flyControlAdvanceSettingView.setLayoutParams(new ConstraintLayout.LayoutParams(contentView.getWidth(), contentView.getHeight()));
        contentView.addView(flyControlAdvanceSettingView);

        Activity activity = getActivity();
        // The title changes only when the host is AircraftSettingActivity; any other host keeps
        // its title.
        if (activity instanceof AircraftSettingActivity) {
            ((AircraftSettingActivity) activity).setBackIconVisibility(R.string.flycontrol_setting_advance_setting);
        }
        flyControlAdvanceSettingView.setOnAdvanceClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExpView();
            }
        });

    }

    /**
     * 显示飞控显示界面
     */
    private void showFlyControlView() {
        // Only reached from backToFragment while curView is the advanced screen, which
        // showAdvanceView sets just before assigning flyControlAdvanceSettingView, so that field
        // is non-null here.
        curView = FLYCONTROL_NORMAL_SETTING;
        flycontrol_setting_rv.setVisibility(View.VISIBLE);
        flyControlAdvanceSettingView.setVisibility(View.GONE);
        if (flyControlExpView != null) {
            flyControlExpView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示EXP设置界面
     */
    private void showExpView() {
        curView = FLYCONTROL_EXP_SETTING;
        flycontrol_setting_rv.setVisibility(View.GONE);
        // Reached only through the advanced view's click listener, so flyControlAdvanceSettingView
        // is already set.
        flyControlAdvanceSettingView.setVisibility(View.GONE);
        flyControlExpView = new FlyControlExpView(getActivity());
        flyControlExpView.setFlyControlRequest(mRequestManager);
        flyControlExpView.setLayoutParams(new ConstraintLayout.LayoutParams(contentView.getWidth(), contentView.getHeight()));
        contentView.addView(flyControlExpView);

        //设置标题栏
        Activity activity = getActivity();
        if (activity instanceof AircraftSettingActivity) {
            ((AircraftSettingActivity) activity).setBackIconVisibility(R.string.flycontrol_setting_exp);
        }
    }

    /**
     * This screen handles no notification types.
     */
    @Override
    public void receiveNotification(NotificationType type, Object object) {

    }

    @Override
    public void disconnect() {
        // Null-checked because the adapter is only created in onCreateView.
        if (flyControlSettingAdapter != null) {
            flyControlSettingAdapter.clearAircraftSettingDatas();
        }
    }

    @Override
    public void connect(IxtetoProductType type) {
        if (flyControlSettingAdapter != null) {
            // On reconnect the adapter reloads its rows from the aircraft.
            flyControlSettingAdapter.fetchAircraftSettingDatas();
        }
    }

    @Override
    public void showSettingToast(String msg) {
        SettingToast.show(msg, getActivity());
    }

    /**
     * From the list screen this does nothing; from EXP it calls showAdvanceView, which builds the
     * advanced screen again and resets the title.
     */
    public void backToFragment() {
        if (curView == FLYCONTROL_ADVANCE_SETTING) {
            showFlyControlView();
        } else if (curView == FLYCONTROL_EXP_SETTING) {
            showAdvanceView();
        }

    }

    @Override
    public void showReturnHeightData(String height) {
        if(flyControlSettingAdapter != null){
            flyControlSettingAdapter.setReturnHeightData(height);
        }
    }

    @Override
    public void showBeginnerModeView(Boolean beginnerMode) {
        // A null Boolean is ignored, so the adapter never receives null here.
        if (flyControlSettingAdapter != null && beginnerMode != null) {
            flyControlSettingAdapter.setBeginnerModeData(beginnerMode);
        }
    }

    @Override
    public void showSpeedView(int speed) {
        if (flyControlSettingAdapter != null) {
            flyControlSettingAdapter.setSpeedData(speed);
        }
    }

    @Override
    public void showAltitudeView(String altitudeStr) {
        if (flyControlSettingAdapter != null) {
            flyControlSettingAdapter.setAltitudeData(altitudeStr);
        }
    }

    @Override
    public void showDistanceView(String distanceStr) {
        if (flyControlSettingAdapter != null) {
            flyControlSettingAdapter.setDistanceData(distanceStr);
        }
    }

    @Override
    public void showLedView(boolean isLedOpen) {
        // LED state belongs to the advanced screen, so it is dropped until that screen has been
        // shown.
        if (flyControlAdvanceSettingView != null) {
            flyControlAdvanceSettingView.showLedView(isLedOpen);
        }
    }

    @Override
    public void showExpNum(Float value) {
        // Requires both the EXP view and a non-null value; the value is unboxed only after the
        // check.
        if (flyControlExpView != null && value != null) {
            flyControlExpView.updateCurrentRatio(value.floatValue());
        }
    }

    @Override
    public void showCanNotOpenBeginnerDialog() {
        if(flyControlSettingAdapter != null){
            flyControlSettingAdapter.showCanNotOpenBeginnerDialog();
        }

    }

    @Override
    public void showConfirmReturnHeightChangeDialog(int value) {
        if(flyControlSettingAdapter != null){
            flyControlSettingAdapter.showConfirmReturnHeightChangeDialog(value);
        }
    }

    @Override
    public void hideDistanceView() {
        if(flyControlSettingAdapter != null){
            flyControlSettingAdapter.hideDistanceView(false);
        }
    }

    @Override
    public void showExpControlNum(final int min, final int max) {
        if(flyControlExpView != null){
            // Unlike the other callbacks this one posts to the UI thread; if the fragment has no
            // activity the update is dropped.
            Activity activity = getActivity();
            if(activity != null){
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        flyControlExpView.showExpControlNum(min, max);
                    }
                });
            }
        }

    }

    @Override
    public void notifyCloseAvoidStatus(boolean isSuccess) {
        if(flyControlSettingAdapter != null){
            flyControlSettingAdapter.notifyCloseAvoidStatus(isSuccess);
        }
    }

    @Override
    public void notifySendSpeedSuccess(float speed, boolean isSuccess) {
        if(flyControlSettingAdapter != null){
            flyControlSettingAdapter.notifySendSpeedSuccess(speed, isSuccess);
        }
    }

    @Override
    public void showBoatModeView(Boolean boatMode) {
        if (flyControlSettingAdapter != null) {
            flyControlSettingAdapter.setBoatModeData(boatMode);
        }
    }
}
