/*
 * Shows the gimbal settings screen as four rows whose clicks open a work-mode drop-down, close the
 * settings screen for roll adjustment, open an auto-calibration panel in place of the list, or set
 * and fetch pitch speed. Choices go out through mRequestManager, and values come back through the
 * GimbalSettingUi callbacks, which push them into the adapter or the calibration panel. The list
 * and the panel share one screen area and are swapped by visibility; backToFragment restores the
 * list. Views are bound in onCreateView and released in onDestroyView.
 */
package com.ixteto.modelb.view.aircraft.fragment.setting;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixteto.common.gimbal.GimbalState;
import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.modelb.R;
import com.ixteto.modelb.overscroll.OverScrollDecoratorHelper;
import com.ixteto.modelb.view.aircraft.activity.AircraftSettingActivity;
import com.ixteto.modelb.view.aircraft.adpater.GimbalSettingAdapter;
import com.ixteto.modelb.view.aircraft.engine.GimbalSettingModule;
import com.ixteto.modelb.view.aircraft.widget.gimbal.GimbalAutoCalibrateView;
import com.ixteto.modelb.widget.IxtetoDropDownSelectBox;
import com.ixteto.modelb.widget.SettingToast;
import com.ixteto.modelblib.lib.presenter.base.NotificationType;
import com.ixteto.modelblib.lib.presenter.setting.gimbal.GimbalSettingRequest;
import com.ixteto.modelblib.lib.presenter.setting.gimbal.GimbalSettingUi;
import com.ixteto.modelblib.util.SharedPreferencesStore;
import com.ixteto.modelblib.view.setting.AircraftSettingBaseFragment;
import com.ixteto.util.log.IxtetoLog;

import java.util.ArrayList;

public class GimbalSettingFragment extends AircraftSettingBaseFragment<GimbalSettingRequest> implements GimbalSettingUi {

    @BindView(R.id.gimbal_setting_rv)
    RecyclerView recyclerView;
    /**
     * Holds the rows; showGimbalWorkModeUi and showGimbalPitchSpeed write their values into it.
     */
    private GimbalSettingAdapter gimbalSettingAdapter;

    @BindView(R.id.container_layout)
    RelativeLayout container_layout;
    /**
     * Built on first use by showAutoCalibrateView and kept, together with its listener, for later
     * openings; onInfoDataUpdate forwards gimbal states only while it exists.
     */
    private GimbalAutoCalibrateView gimbalAutoCalibrateView;

    private GimbalAutoCalibrateView.OnGimbalCalibrateListener onGimbalCalibrateListener;

    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_gimbal_setting, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.shape_aircraft_setting_divider));
        recyclerView.addItemDecoration(dividerItemDecoration);

        gimbalSettingAdapter = new GimbalSettingAdapter();
        ArrayList<GimbalSettingModule> gimbalSettingModules = new ArrayList<>();
        gimbalSettingModules.add(new GimbalSettingModule(R.string.gimbal_mode, 1));
        gimbalSettingModules.add(new GimbalSettingModule(R.string.gimbal_roll_adjust, 2));
        gimbalSettingModules.add(new GimbalSettingModule(R.string.gimbal_auto_calibrate, 2));
        gimbalSettingModules.add(new GimbalSettingModule(R.string.gimbal_pitch_adjust_speed, 3));

        gimbalSettingAdapter.setDatas(gimbalSettingModules);
        recyclerView.setAdapter(gimbalSettingAdapter);
        OverScrollDecoratorHelper.setUpOverScroll(recyclerView, 0);

        gimbalSettingAdapter.setGimbalWorkModeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGimbalWorkPopWindow(v);
            }
        });

        gimbalSettingAdapter.setGimbalRollAdjustClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRollAdjustView();
            }
        });

        // Bridges the pitch-speed row to the request manager: a set forwards the number unchanged,
        // and a fetch asks for the current value; showGimbalPitchSpeed is where a pitch speed is
        // pushed back into the row.
        gimbalSettingAdapter.setGimbalPitchSpeedListener(new GimbalSettingAdapter.GimbalPitchSpeedListener() {
            @Override
            public void setPitchSpeedNum(int num) {
                mRequestManager.setGimbalPitchSpeed(num);
            }

            @Override
            public void fetchPitchSpeedNum() {
                mRequestManager.fetchGimbalPitchSpeed();
            }
        });

        gimbalSettingAdapter.setGimbalAutoCalibrateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAutoCalibrateView();
            }
        });

        return rootView;
    }

    private void showAutoCalibrateView(){
        recyclerView.setVisibility(View.GONE);
        container_layout.setVisibility(View.VISIBLE);

        // Clears whatever the container held before, so only the calibration panel sits there.
        container_layout.removeAllViews();

        // The panel and its listener are built once and reused; later openings only reset it, so
        // its progress does not carry over from the previous visit.
        if(gimbalAutoCalibrateView == null){
            gimbalAutoCalibrateView = new GimbalAutoCalibrateView(getActivity());
            onGimbalCalibrateListener = new GimbalAutoCalibrateView.OnGimbalCalibrateListener() {
                @Override
                public void onCalibrateClick() {
                    mRequestManager.gimbalCalibrate();
                }
            };
        }
        gimbalAutoCalibrateView.resetCalibrate();
        // An Android view may have only one parent, so the reused panel is detached from any other
        // parent before being added; addView would throw otherwise.
        if (gimbalAutoCalibrateView.getParent() instanceof ViewGroup) {
            ((ViewGroup) gimbalAutoCalibrateView.getParent()).removeView(gimbalAutoCalibrateView);
        }
        container_layout.addView(gimbalAutoCalibrateView);
        gimbalAutoCalibrateView.setOnGimbalCalibrateListener(onGimbalCalibrateListener);

        Activity activity = getActivity();
        // Only an AircraftSettingActivity host is told to update its back icon, with the
        // advanced-setting title string; other hosts are skipped.
        if (activity instanceof AircraftSettingActivity) {
            ((AircraftSettingActivity)activity).setBackIconVisibility(R.string.flycontrol_setting_advance_setting);
        }
    }

    /**
     * Returns from the calibration panel to the list by visibility alone; the panel stays in the
     * container until the next opening clears it.
     */
    public void backToFragment() {
        container_layout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Finishes the hosting activity, then stores true under the roll-adjust key in the
     * setting_config preferences; nothing in this fragment reads that key.
     */
    private void showRollAdjustView(){
        getActivity().finish();
        SharedPreferencesStore.saveBoolean("setting_config","sp_is_need_show_gimbal_roll_adjust_view",true);
    }

    private void showGimbalWorkPopWindow(View view) {
        ArrayList<String> contents = new ArrayList<>();
        contents.add(getString(R.string.gimbal_follow));
        contents.add(getString(R.string.gimbal_fpv));
        // Preselects the option whose label equals the row's current state text; if none matches,
        // as with the label shown for mode 0, the first option is preselected. For example, a row
        // showing the FPV label gives defaultItem 1.
        int defaultItem = 0;
        View curTv = view.findViewById(R.id.tv_item_arrow_text_state);
        if(curTv instanceof TextView){
            for(int i = 0; i < contents.size(); i++){
                if(contents.get(i).equals(((TextView)curTv).getText())) defaultItem = i ;
            }
        }
        final IxtetoDropDownSelectBox dropDownSelectBox = new IxtetoDropDownSelectBox(getActivity(),view,contents,defaultItem, 0);
        dropDownSelectBox.showDialog();
        dropDownSelectBox.setOnItemSelectListener(new IxtetoDropDownSelectBox.OnSelectBoxItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Position maps to a work-mode value: 0 sends 1 and 1 sends 2, the same values
                // showGimbalWorkModeUi turns back into the follow and FPV labels; the box is
                // dismissed whatever was picked.
                switch (position) {
                    case 0:
                        // follow mode
                        if(mRequestManager!=null){
                            mRequestManager.setGimbalWorkMode(1);
                        }
                        break;
                    case 1:
                        // FPV mode
                        if(mRequestManager!=null){
                            mRequestManager.setGimbalWorkMode(2);
                        }
                        break;
                }
                dropDownSelectBox.dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the work mode on every resume, so the row is refreshed each time this screen
        // comes back.
        mRequestManager.fetchGimbalWorkMode();
    }

    @Override
    public void showGimbalWorkModeUi(int gimbalWorkMode) {
        // 0 shows the not-available label, 1 follow and 2 FPV; any other value leaves the row text
        // unchanged.
        switch (gimbalWorkMode){
            case 0:
                gimbalSettingAdapter.setGimbalWorkMode(R.string.aircraft_self_check_na);
                break;
            case 1:
                gimbalSettingAdapter.setGimbalWorkMode(R.string.gimbal_follow);
                break;
            case 2:
                gimbalSettingAdapter.setGimbalWorkMode(R.string.gimbal_fpv);
                break;
        }
    }

    @Override
    public void showGimbalPitchSpeed(Integer gimbalPitchSpeed) {
        gimbalSettingAdapter.setGimbalPitchSpeed(gimbalPitchSpeed);
    }

    @Override
    public void onInfoDataUpdate(GimbalState gimbalState) {
        // Gimbal states are forwarded only after the calibration panel has been opened once;
        // before that they are dropped, and the log line is written only in the forwarded case.
        if(gimbalAutoCalibrateView != null) {
            gimbalAutoCalibrateView.switchCalibrateState(gimbalState);
            IxtetoLog.e("CYK", "onInfoDataUpdate:GimbalState:"+gimbalState.getValue());
        }
    }

    @Override
    public void connect(IxtetoProductType ixtetoProductType) {

    }

    @Override
    public void disconnect() {

    }

    @Override
    public void receiveNotification(NotificationType what, Object data) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound list and container fields; the calibration panel, its listener and the
        // adapter keep their references.
        unbinder.unbind();
    }

    public void showSettingToast(String content){
        SettingToast.show(content, getActivity());
    }
}
