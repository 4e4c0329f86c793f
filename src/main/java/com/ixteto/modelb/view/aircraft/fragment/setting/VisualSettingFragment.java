/*
 * Shows a vertical list of visual settings that switches between a basic page and an advanced
 * page, both held in one adapter. initViews fills the basic rows and setListener wires the adapter
 * callbacks: a toggled row is forwarded to the request manager, and the advanced row swaps the
 * list to the advanced page. settingType records which page is shown, so info-update notifications
 * either just refresh the adapter's data or rebuild the advanced rows. backToFragment restores the
 * basic page.
 */
package com.ixteto.modelb.view.aircraft.fragment.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixteto.common.flycontroller.visual.VisualSettingSwitchblade;
import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.modelb.FeatureManager;
import com.ixteto.modelb.R;
import com.ixteto.modelb.overscroll.OverScrollDecoratorHelper;
import com.ixteto.modelb.view.aircraft.activity.AircraftSettingActivity;
import com.ixteto.modelb.view.aircraft.adpater.VisualSettingAdapter;
import com.ixteto.modelb.view.aircraft.engine.VisualSettingModule;
import com.ixteto.modelb.view.aircraft.widget.ListItemDecoration;
import com.ixteto.modelblib.lib.presenter.base.NotificationType;
import com.ixteto.modelblib.lib.presenter.setting.visual.VisualSettingRequest;
import com.ixteto.modelblib.lib.presenter.setting.visual.VisualSettingUi;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.modelblib.view.setting.AircraftSettingBaseFragment;

import java.util.ArrayList;

public class VisualSettingFragment extends AircraftSettingBaseFragment<VisualSettingRequest> implements VisualSettingUi {

    @BindView(R.id.rv_list_visual_setting)
    RecyclerView rv_visual;

    private VisualSettingAdapter mAdapter;

    private final int BASIC_SETTING = 0;
    private final int ADVANCE_SETTING = 1;
    /**
     * Holds BASIC_SETTING or ADVANCE_SETTING; receiveNotification reads it to choose between a
     * data refresh and a rebuild of the advanced rows.
     */
    private int settingType = 0; // 0: 基础设置 1: 进阶设置

    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_visual_setting_layout, container, false);

        // Binding must come before initViews, which uses rv_visual; the unbinder is kept for
        // onDestroy.
        unbinder = ButterKnife.bind(this, rootView);

        initViews();
        // setListener needs mAdapter, which initViews creates, so this order is required.
        setListener();
        return rootView;
    }

    private void initViews() {
        ArrayList<VisualSettingModule> data = new ArrayList<>();
        // backToFragment rebuilds the same three rows, with values 0, 1 and 2.
        data.add(new VisualSettingModule(ResourcesUtils.getString(R.string.visual_setting_tracking), 0));
        data.add(new VisualSettingModule(ResourcesUtils.getString(R.string.visual_setting_radar), 1));
        data.add(new VisualSettingModule(ResourcesUtils.getString(R.string.visual_setting_advanced), 2));

        mAdapter = new VisualSettingAdapter(data);
        rv_visual.setAdapter(mAdapter);
        rv_visual.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rv_visual.addItemDecoration(new ListItemDecoration(getActivity(), 1));
        OverScrollDecoratorHelper.setUpOverScroll(rv_visual, 0);
    }

    private void setListener() {
        mAdapter.setOnVisualSettingAdapterListener(new VisualSettingAdapter.OnVisualSettingAdapterListener() {
            @Override
            public void onItemClick(VisualSettingSwitchblade visualSettingSwitchblade, boolean isCheck) {
                // A toggle is only sent when the request manager is set; otherwise it is dropped.
                if (mRequestManager != null) {
                    mRequestManager.setSettingStatus(visualSettingSwitchblade, isCheck);
                }
            }

            @Override
            public void toAdvanceSetting() {
                switchToAdvancedSetting();
            }
        });
    }

    private void switchToAdvancedSetting() {
        // The page flag is set before the list is rebuilt, so later notifications take the
        // advanced path.
        settingType = ADVANCE_SETTING;
        // The back icon and title only change when the host is an AircraftSettingActivity.
        if (getActivity() != null && getActivity() instanceof AircraftSettingActivity) {
            ((AircraftSettingActivity) getActivity()).setBackIconVisibility(R.string.visual_setting_advanced);
        }
        updateAdvancedSetting();
    }

    private void updateAdvancedSetting() {
        // Builds the advanced rows in order from the current info. For example, with location
        // enabled and the feature flag on, the rows have values 10, 11, 12 and 13; with location
        // disabled and the flag off, only 10 is present.
        ArrayList<VisualSettingModule> data = new ArrayList<>();
        data.add(new VisualSettingModule(ResourcesUtils.getString(R.string.visual_setting_localization), 10));
        if (mRequestManager.getVisualSettingInfoData().isVisualLocationEnable()) {
            // Inserting at 1 and 2 places these rows right after the first row; the list holds one
            // item at this point, so index 1 is its end.
            data.add(1, new VisualSettingModule(ResourcesUtils.getString(R.string.visual_setting_landing_protection), 11));
            data.add(2, new VisualSettingModule(ResourcesUtils.getString(R.string.visual_setting_accurate_landing), 12));
        }

        if (FeatureManager.isUnCompleteFeatureShow) {
            data.add(new VisualSettingModule(ResourcesUtils.getString(R.string.visual_setting_go_home_check), 13));
        }
        mAdapter.setData(data);
        mAdapter.setVisualSettingInfoData(mRequestManager.getVisualSettingInfoData());
    }

    public void backToFragment() {
        // Resets the page flag so notifications go back to a plain data refresh, then restores the
        // three basic rows.
        settingType = BASIC_SETTING;
        ArrayList<VisualSettingModule> data = new ArrayList<>();
        data.add(new VisualSettingModule(ResourcesUtils.getString(R.string.visual_setting_tracking), 0));
        data.add(new VisualSettingModule(ResourcesUtils.getString(R.string.visual_setting_radar), 1));
        data.add(new VisualSettingModule(ResourcesUtils.getString(R.string.visual_setting_advanced), 2));
        mAdapter.setData(data);
        mAdapter.setVisualSettingInfoData(mRequestManager.getVisualSettingInfoData());
    }

    @Override
    public void receiveNotification(NotificationType type, Object obj) {
        switch (type) {
            case VISUAL_SETTING_INFO_UPDATED:
                // Only VISUAL_SETTING_INFO_UPDATED is handled. The basic rows are fixed, but the
                // advanced rows depend on isVisualLocationEnable, so that page is rebuilt.
                if (settingType == BASIC_SETTING) {
                    mAdapter.setVisualSettingInfoData(mRequestManager.getVisualSettingInfoData());
                } else {
                    updateAdvancedSetting();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mAdapter.setVisualSettingInfoData(mRequestManager.getVisualSettingInfoData());
        mAdapter.setModuleType(mRequestManager.getModuleType());
        mAdapter.setMaxSpeed(mRequestManager.getMaxSpeed());
        // Pushes the info, module type and max speed into the adapter, then redraws every row.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void connect(IxtetoProductType productType) {

    }

    @Override
    public void disconnect() {

    }

    @Override
    public void showSettingToast(String toast) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears rv_visual through the binding created in onCreateView.
        unbinder.unbind();
    }
}
