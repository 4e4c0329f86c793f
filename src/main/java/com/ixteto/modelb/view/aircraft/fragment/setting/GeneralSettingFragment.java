/*
 * Shows the general settings screen for the aircraft: a vertical list of setting rows, where
 * tapping a row opens a drop-down, a confirmation dialog, a sub-view or another activity. Row
 * events come from the adapter listener that setListeners attaches once initView has built the
 * list. Choices are saved to the "setting_config" shared preferences and passed to the aircraft
 * through mRequestManager, the request object inherited from the base fragment. The firmware and
 * about rows hide the list and show a sub-view in relContainer until backToFragment restores it;
 * presenter callbacks feed the firmware sub-view while it exists. A factory reset goes through
 * DspRFManager2, with delayed retries posted on a main-thread handler.
 */
package com.ixteto.modelb.view.aircraft.fragment.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixteto.IxtetoNet2.dsp.controller.DspRFManager2;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.dsp.evo.DeviceVersionInfo;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.common.remotecontroller.RemoteControllerParameterUnit;
import com.ixteto.modelb.R;
import com.ixteto.modelb.overscroll.OverScrollDecoratorHelper;
import com.ixteto.modelb.util.Events;
import com.ixteto.modelb.util.ToastUtils;
import com.ixteto.modelb.view.aircraft.activity.AircraftSettingActivity;
import com.ixteto.modelb.view.aircraft.activity.FirmwareVersionCheckActivity;
import com.ixteto.modelb.view.aircraft.adpater.GeneralSettingAdapter;
import com.ixteto.modelb.view.aircraft.engine.GeneralSettingModule;
import com.ixteto.modelb.view.aircraft.engine.GeneralSettingModuleType;
import com.ixteto.modelb.view.aircraft.utils.MapNotificationUtil;
import com.ixteto.modelb.view.aircraft.widget.general.GeneralAppAboutView;
import com.ixteto.modelb.view.aircraft.widget.general.GeneralFirmwareVersionView;
import com.ixteto.modelb.view.newMission.home.MissionListActivity;
import com.ixteto.modelb.widget.IxtetoDropDownSelectBox;
import com.ixteto.modelb.widget.NotificationDialog;
import com.ixteto.modelb.widget.SettingToast;
import com.ixteto.modelblib.lib.domain.model.flightlog.utils.MapUtils;
import com.ixteto.modelblib.lib.domain.model.map.data.MissionConstant;
import com.ixteto.modelblib.lib.domain.model.map.data.PhoneGPS;
import com.ixteto.modelblib.lib.domain.model.modelchoice.bean.ModuleType;
import com.ixteto.modelblib.lib.presenter.base.NotificationType;
import com.ixteto.modelblib.lib.presenter.base.PresenterManager;
import com.ixteto.modelblib.lib.presenter.setting.general.GeneralSettingRequest;
import com.ixteto.modelblib.lib.presenter.setting.general.GeneralSettingUi;
import com.ixteto.modelblib.util.AlbumSpeedWriteLogUtil;
import com.ixteto.modelblib.util.FactoryFeatureUtils;
import com.ixteto.modelblib.util.MapSPUtil;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.modelblib.util.SharedPreferencesStore;
import com.ixteto.modelblib.util.TransformUtils;
import com.ixteto.modelblib.view.setting.AircraftSettingBaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements GeneralSettingUi so the presenter behind mRequestManager can report home point
 * results, firmware version data and connection changes back to this screen.
 */
public class GeneralSettingFragment extends AircraftSettingBaseFragment<GeneralSettingRequest> implements GeneralSettingUi {

    /**
     * Built in initView. The row positions passed to notifyItemChanged elsewhere (1 for the
     * measurement unit, 2 for coordinates, 4 for map type) depend on the order of moduleList
     * there.
     */
    private GeneralSettingAdapter generalAdapter;
    /**
     * Holds the ButterKnife binding made in onCreateView and released in onDestroy.
     */
    private Unbinder unbinder;

    /**
     * Holds a sub-view that takes the list's place on screen. It is cleared before each new
     * sub-view is added.
     */
    @BindView(R.id.rel_general_second_view)
    RelativeLayout relContainer;
    @BindView(R.id.rv_list_general_setting)
    RecyclerView rv_general;
    /**
     * Set only when the firmware sub-view is opened. Until then the firmware callbacks below do
     * nothing, and after leaving the sub-view the last instance stays referenced.
     */
    private GeneralFirmwareVersionView versionView;


    /**
     * These dialogs are kept in fields so that a second tap while one is showing does not stack
     * another copy on top.
     */
    private NotificationDialog resetDialog;
    private NotificationDialog mSwitchMapDialog;
    private NotificationDialog mCannotSwitchMapDialog;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_general_setting, container, false);
        // Binding must come before initView, because initView configures rv_general.
        unbinder = ButterKnife.bind(this, view);
        initView();
        // Must run after initView, because it attaches listeners to the generalAdapter that
        // initView creates.
        setListeners();

        return view;
    }

    private void initView() {
        // The order of these rows fixes their adapter positions: HOME_POINT 0, MEASUREMENT_UNIT 1,
        // AIRCRAFT_COORDINATES 2, FIRMWARE_VERSION 3, SWITCH_MAP_TYPE 4, RESET_NOT_POPUP 5, ABOUT
        // 6.
        List<GeneralSettingModule> moduleList = new ArrayList<>();
        moduleList.add(new GeneralSettingModule(GeneralSettingModuleType.HOME_POINT, R.string.general_setting_home_point));
        moduleList.add(new GeneralSettingModule(GeneralSettingModuleType.MEASUREMENT_UNIT, R.string.general_setting_measurement_unit));
        moduleList.add(new GeneralSettingModule(GeneralSettingModuleType.AIRCRAFT_COORDINATES, R.string.map_coordinate_show));
        moduleList.add(new GeneralSettingModule(GeneralSettingModuleType.FIRMWARE_VERSION, R.string.general_setting_firmware_version));
        moduleList.add(new GeneralSettingModule(GeneralSettingModuleType.SWITCH_MAP_TYPE, R.string.general_setting_switch_map_type));
        moduleList.add(new GeneralSettingModule(GeneralSettingModuleType.RESET_NOT_POPUP, R.string.general_setting_recover_not_popup));
        moduleList.add(new GeneralSettingModule(GeneralSettingModuleType.ABOUT, R.string.general_setting_about));
        // The factory rows are appended only on factory builds and come after ABOUT, so the
        // positions of the earlier rows stay the same either way.
        if (FactoryFeatureUtils.isFactorySupport()) {
            moduleList.add(new GeneralSettingModule(GeneralSettingModuleType.FACTORY_RESET, R.string.general_setting_about));
            moduleList.add(new GeneralSettingModule(GeneralSettingModuleType.FIRMWARE_VERSION_CHECK, R.string.general_setting_about));
        }

        generalAdapter = new GeneralSettingAdapter(moduleList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_general.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.shape_aircraft_setting_divider));
        rv_general.addItemDecoration(dividerItemDecoration);
        rv_general.setAdapter(generalAdapter);

        // Attaches the helper's over-scroll decoration to the list after the adapter is set.
        OverScrollDecoratorHelper.setUpOverScroll(rv_general, 0);
    }


    private void setListeners() {
        // One listener covers three kinds of events: a tap on the whole row, a tap on the row's
        // state area, and a change of the row's switch.
        generalAdapter.setOnItemClickListener(new GeneralSettingAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, GeneralSettingModule module) {
                // For rows not handled below, titleId stays 0 and is still passed to the host
                // activity.
                int titleId = 0;
                switch (module.type) {
                    case FIRMWARE_VERSION:
                        titleId = R.string.general_setting_firmware_version;

                        switchToFirmwareVersionView();
                        break;
                    case ABOUT:
                        titleId = R.string.general_setting_about;
                        switchToAppAboutView();
                        break;
                    // FACTORY_RESET and FIRMWARE_VERSION_CHECK return early, because they keep the
                    // list on screen and must not change the host's back icon.
                    case FACTORY_RESET:
                        showFactoryResetDialog();
                        return;
                    case FIRMWARE_VERSION_CHECK:
                        getActivity().startActivity(new Intent(getActivity(), FirmwareVersionCheckActivity.class));
                        return;

                }
                // The host is told about the sub-view title only when it is an
                // AircraftSettingActivity.
                if (getActivity() != null && getActivity() instanceof AircraftSettingActivity) {
                    ((AircraftSettingActivity) getActivity()).setBackIconVisibility(titleId);
                }
            }

            @Override
            public void onStateClick(View view, GeneralSettingModule module) {
                switch (module.type) {
                    case MEASUREMENT_UNIT:
                        // A unit change is offered only when a request manager exists and it is
                        // not in intelligent fly mode. Otherwise, including when it is null, a
                        // toast explains that the unit cannot be changed.
                        if (mRequestManager != null && !mRequestManager.isIntelligentFlyMode()) {
                            showUnitChangePopupWindow(view);
                        } else {
                            ToastUtils.showToast(ResourcesUtils.getString(R.string.general_setting_measurement_unit_enable));
                        }

                        break;
                    case RESET_NOT_POPUP:
                        showResetModeChoicePopDialog();
                        break;
                    case HOME_POINT:
                        // The checks run in this order and the first match wins. If the dialog is
                        // not allowed and none of the three mode checks match, the tap does
                        // nothing.
                        if (mRequestManager.isShowSetHomePointDialog()) {
                            showHomePointChoicePopupWindow(view);
                        } else if (mRequestManager.isWaypointMode()) {
                            ToastUtils.showToast(ResourcesUtils.getString(R.string.general_setting_set_home_waypoint_unable));
                        } else if (mRequestManager.isOrbitMode()) {
                            ToastUtils.showToast(ResourcesUtils.getString(R.string.geteral_setting_set_home_orbit_unable));
                        } else if (mRequestManager.isGoingHome()) {
                            ToastUtils.showToast(ResourcesUtils.getString(R.string.geteral_setting_set_home_gohome_unable));
                        }
                        break;
                    case AIRCRAFT_COORDINATES:
                        showAircraftCoordinates(view);
                        break;

                }

            }

            @Override
            public void onCheckChanged(int id, boolean checked, boolean isCodeChange, GeneralSettingModule module) {
                switch (module.type) {
                    case ENABLE_HARDWARE_DECODING:
                        // isCodeChange marks a switch set by code rather than by the user, so the
                        // confirmation dialog appears only for user changes. The log flag is still
                        // updated in both cases.
                        if (!isCodeChange) {
                            showEnableHardWareDecoding(checked);
                        }
                        AlbumSpeedWriteLogUtil.setWriteLogEnable(checked);
                        break;
                    case SWITCH_MAP_TYPE:

                        // A user toggle is refused when the module type is intelligent, then when
                        // the Google service is unavailable. Each refusal dialog refreshes row 4
                        // so the switch shows its previous state again.
                        if (!isCodeChange) {
                            if (ModuleType.isIntelligentModuleType(mRequestManager.getModuleType())) {
                                showCannotSwitchMapDialog(R.string.setting_common_cannot_switch_map_tip);
                            } else if (!MapUtils.isGoogleServiceAvaliable()) {
                                showCannotSwitchMapDialog(R.string.setting_common_cannot_switch_googlemap_tip);
                            } else {
                                showSwitchMapDialog(checked);
                            }
                        }
                        break;
                }
            }

        });
    }

    /**
     * The reset callback posts through this handler, so toasts, retries and recallProductInit run
     * on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Counts retries of the current factory reset. It is set to 0 each time the user confirms a
     * reset.
     */
    private int retryCount;

    /**
     * Uses the two-button layout. Confirming starts the reset and cancelling only closes the
     * dialog.
     */
    private void showFactoryResetDialog() {
        NotificationDialog dialog = new NotificationDialog(getActivity(), R.layout
                .common_dialog_notification_two_button);
        dialog.setTitleType(NotificationDialog.NotificationDialogType.Note);
        dialog.setContent("确定要恢复默认参数吗？\n" +
                "恢复默认参数成功后，部分参数需要重启飞机后自动恢复默认值");
        dialog.setOkClickListener(R.string.button_ok, v -> {
            // A reset starts only while connected. Resetting retryCount gives each confirmation
            // its own full set of retries.
            if (mRequestManager.isConnected()) {
                retryCount = 0;
                tryReset();
            } else {
                Toast.makeText(getActivity(), "未连接飞行器", Toast.LENGTH_SHORT).show();
            }
            // The dialog closes whether or not the reset was started.
            dialog.dismissDialog();
        });
        dialog.setCancelClickListener(v -> dialog.dismissDialog());
        dialog.showDialog();
    }

    /**
     * Every attempt, including retries, reports to the same callbackWithOneParam, so all results
     * go through its success and retry paths.
     */
    private void tryReset() {
        DspRFManager2.getInstance().resetFactoryAll(callbackWithOneParam);

    }

    /**
     * Shared by all reset attempts. The raw type matches the generic callback that resetFactoryAll
     * takes.
     */
    private CallbackWithOneParam callbackWithOneParam = new CallbackWithOneParam<Boolean>() {
        @Override
        public void onSuccess(Boolean aBoolean) {
            // A null or false result counts as a failed attempt and goes to retry, the same as
            // onFailure.
            if (aBoolean != null && aBoolean) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // After a successful reset, recallProductInit is called before the success
                        // toast is shown.
                        mRequestManager.recallProductInit();
                        if (getActivity() != null)
                            Toast.makeText(getActivity(), "恢复默认参数成功，部分参数重启飞机后自动恢复默认值", Toast.LENGTH_SHORT).show();

                    }
                });

            } else {
                retry();
            }
        }

        @Override
        public void onFailure(IxtetoError ixtetoError) {
            retry();
        }

        // Retries the factory reset up to five times while the aircraft stays connected
        private void retry() {
            // A lost connection ends the retries at once. The not-connected toast is posted after
            // 1000 ms and retryCount is left unchanged.
            if (!mRequestManager.isConnected()) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (getActivity() != null)
                            Toast.makeText(getActivity(), "未连接飞行器", Toast.LENGTH_SHORT).show();

                    }
                }, 1000);
                return;
            }
            // Example: the first call fails with retryCount 0, so retries run with counts 1
            // through 5, each 1000 ms apart. If the sixth call also fails, retryCount is 5 and the
            // failure toast is shown instead.
            if (retryCount < 5) {
                ++retryCount;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        tryReset();
                    }
                }, 1000);
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null)
                            Toast.makeText(getActivity(), "恢复默认参数失败，请稍后重试", Toast.LENGTH_SHORT).show();

                    }
                });


            }
        }
    };


    /**
     * Stored coordinate values are list position plus one: none 1, GPS 2, UTM 3, DMS 4. The box
     * highlights stored minus one, so a stored 3 selects index 2, UTM.
     */
    private void showAircraftCoordinates(View view) {
        List<String> list = new ArrayList<>();

        list.add(ResourcesUtils.getString(R.string.map_coordinate_none));
        list.add(ResourcesUtils.getString(R.string.map_coordinate_gps));
        list.add(ResourcesUtils.getString(R.string.map_coordinate_utm));
        list.add(ResourcesUtils.getString(R.string.map_coordinate_dms));
        int coordinateType = MapSPUtil.getShowCoordinate(getActivity());
        IxtetoDropDownSelectBox selectBox = new IxtetoDropDownSelectBox(getActivity(), view, list, coordinateType - 1, 0);
        selectBox.showDialog();

        selectBox.setOnItemSelectListener(new IxtetoDropDownSelectBox.OnSelectBoxItemClickListener() {
            @Override
            public void onItemClick(int position) {
                selectBox.dismiss();
                // A choice made after the fragment has stopped being visible is ignored, apart
                // from closing the box.
                if (isVisible()) {
                    switch (position) {
                        case 0:
                            MapSPUtil.setShowCoordinate(getActivity(), 1);
                            break;
                        case 1:
                            MapSPUtil.setShowCoordinate(getActivity(), 2);
                            break;
                        case 2:
                            MapSPUtil.setShowCoordinate(getActivity(), 3);
                            break;
                        case 3:
                            MapSPUtil.setShowCoordinate(getActivity(), 4);
                            break;
                        default:
                            break;
                    }
                    // Refreshes row 2, AIRCRAFT_COORDINATES, so it shows the new choice.
                    generalAdapter.notifyItemChanged(2);
                }
            }
        });

    }

    /**
     * Offers two home point sources. Position 0 means the phone's location and position 1 means
     * the aircraft's location.
     */
    private void showHomePointChoicePopupWindow(View view) {
        List<String> list = new ArrayList<>();
        list.add(ResourcesUtils.getString(R.string.general_setting_home_point_me));
        list.add(ResourcesUtils.getString(R.string.general_setting_home_point_aircraft));
        final IxtetoDropDownSelectBox selectBox = new IxtetoDropDownSelectBox(getActivity(), view, list, list.size(), 0);
        selectBox.showDialog();

        selectBox.setOnItemSelectListener(new IxtetoDropDownSelectBox.OnSelectBoxItemClickListener() {
            @Override
            public void onItemClick(int position) {
                selectBox.dismiss();
                if (isVisible()) {
                    switch (position) {
                        case 0:
                            // Using the phone's position needs a valid phone GPS fix. Without one,
                            // the user is asked to turn on phone GPS instead.
                            if (PhoneGPS.checkPhoneGpsIsValid(getActivity()))
                                showHomePointSetDialog(position);
                            else
                                showOpenPhoneGpsDialog();
                            break;

                        case 1:
                            showHomePointSetDialog(position);
                            break;
                    }
                }
            }
        });
    }

    private void showUnitChangePopupWindow(View view) {
        List<String> list = new ArrayList<>();
        list.add(ResourcesUtils.getString(R.string.general_setting_measurement_unit_kmh));
        list.add(ResourcesUtils.getString(R.string.general_setting_measurement_unit_ms));
        list.add(ResourcesUtils.getString(R.string.general_setting_measurement_unit_mph));

        // The stored unit index follows the list order: 0 km/h, 1 m/s, 2 mph. It defaults to 0
        // when nothing has been saved.
        int unitEn = SharedPreferencesStore.getInt("setting_config", "sp_setting_param_unit_en", 0);
        IxtetoDropDownSelectBox selectBox = new IxtetoDropDownSelectBox(getActivity(), view, list, unitEn, 0);
        selectBox.showDialog();

        selectBox.setOnItemSelectListener(new IxtetoDropDownSelectBox.OnSelectBoxItemClickListener() {
            @Override
            public void onItemClick(int position) {
                selectBox.dismiss();
                if (isVisible()) {
                    // The new index is saved first. Then presenters are notified, an event is
                    // posted, row 1 is refreshed, MissionConstant.curUnitFlag is updated, and the
                    // remote controller unit is set.
                    SharedPreferencesStore.saveInt("setting_config", "sp_setting_param_unit_en", position);
                    PresenterManager.instance().notification(NotificationType.MEASUREMENT_UNIT_CHANGE);
                    EventBus.getDefault().post(new Events.ControlEvent(8));
                    generalAdapter.notifyItemChanged(1);
                    MissionConstant.curUnitFlag = TransformUtils.getUnitFlag();
                    // Maps the index to the remote controller unit: 2 becomes IMPERIAL, 1 becomes
                    // METRIC, and 0 (or anything else) becomes METRIC_KM_H.
                    mRequestManager.setRCParameterUnit(position == 2 ? RemoteControllerParameterUnit.IMPERIAL
                            : position == 1 ? RemoteControllerParameterUnit.METRIC
                            : RemoteControllerParameterUnit.METRIC_KM_H);

                }
            }
        });
    }

    /**
     * Builds a new about view on each tap and removes whatever sub-view was there before.
     */
    private void switchToAppAboutView() {
        relContainer.removeAllViews();
        rv_general.setVisibility(View.GONE);
        relContainer.setVisibility(View.VISIBLE);
        GeneralAppAboutView aboutView = new GeneralAppAboutView(getActivity());
        relContainer.addView(aboutView);
    }


    /**
     * Replaces versionView before requesting version info. The results arrive through
     * showFirmwareVersionInfo, showFetchVersionFail or showDeviceDisconnect and go to this new
     * instance.
     */
    private void switchToFirmwareVersionView() {
        relContainer.removeAllViews();
        rv_general.setVisibility(View.GONE);
        relContainer.setVisibility(View.VISIBLE);
        versionView = new GeneralFirmwareVersionView(getActivity());
        mRequestManager.updateFirmwareVersionInfo();
        relContainer.addView(versionView);
    }

    /**
     * Only swaps visibility back. The sub-view stays in relContainer until the next switch clears
     * it.
     */
    public void backToFragment() {
        rv_general.setVisibility(View.VISIBLE);
        relContainer.setVisibility(View.GONE);
    }

    /**
     * Notifications from the presenter are not handled on this screen.
     */
    @Override
    public void receiveNotification(NotificationType type, Object data) {

    }

    @Override
    public void showSetHomePointSuccess() {
        ToastUtils.showToast(ResourcesUtils.getString(R.string.general_setting_refresh_home_point_success));
    }

    @Override
    public void showSetHomePointNoPhoneGps() {
        ToastUtils.showToast(ResourcesUtils.getString(R.string.general_setting_refresh_home_point_accurate_phone_gps));
    }

    @Override
    public void showSetHomePointPhoneGPSNotAccurate() {
        ToastUtils.showToast(ResourcesUtils.getString(R.string.general_setting_refresh_home_point_accurate_phone_gps));
    }

    @Override
    public void showSetHomePointFail(IxtetoError ixtetoError) {
        // Each known home point error has its own message, and any other error gets the generic
        // failure text.
        if (ixtetoError == IxtetoError.MISSION_LOCATION_AS_HOME_FAILED_WITH_DISARM_OR_LANDING) {
            ToastUtils.showToast(ResourcesUtils.getString(R.string.general_setting_refresh_home_point_no_disarm));
        } else if (ixtetoError == IxtetoError.MISSION_LOCATION_AS_HOME_FAILED_WITH_GPS) {
            ToastUtils.showToast(ResourcesUtils.getString(R.string.general_setting_refresh_home_point_invalid_gps));
        } else if (ixtetoError == IxtetoError.MISSION_LOCATION_AS_HOME_FAILED_SHOULD_NOT_ON_MISSION_MODE) {
            ToastUtils.showToast(ResourcesUtils.getString(R.string.general_setting_refresh_home_point_need_mode));
        } else if (ixtetoError == IxtetoError.MISSION_LOCATION_AS_HOME_FAILED_SHOULD_NOT_ON_GO_HOME_STATE) {
            ToastUtils.showToast(ResourcesUtils.getString(R.string.general_setting_refresh_home_point_no_go_home));
        } else if (ixtetoError == IxtetoError.MISSION_PHONE_LOCATION_AS_HOME_FAILED_WITH_DISTANCE) {
            // Converts the 5000.0 distance limit into the current unit and appends the unit label
            // before inserting it into the message.
            ToastUtils.showToast(String.format(ResourcesUtils.getString(R.string.general_setting_refresh_home_point_over_distance),
                    TransformUtils.getDistanceChangeUnit(5000.0) + TransformUtils.getUnitChangedByDistance(5000.0)));
        } else {
            ToastUtils.showToast(ResourcesUtils.getString(R.string.general_setting_refresh_home_point_fail));
        }
    }

    @Override
    public void showFirmwareVersionInfo(List<DeviceVersionInfo> versionInfoList) {
        // Presenter results are dropped until the firmware sub-view has been opened at least once.
        if (versionView != null) {
            versionView.notifyData(versionInfoList);
        }
    }

    @Override
    public void showFetchVersionFail() {
        if (versionView != null) {
            versionView.fetchFirmwareVersionFail();
        }
    }

    @Override
    public void showDeviceDisconnect() {
        if (versionView != null) {
            versionView.notifyDeviceDisconnect();
        }
    }

    /**
     * The dialog's button listener does nothing, so showing the dialog is this method's only
     * effect.
     */
    private void showOpenPhoneGpsDialog() {
        MapNotificationUtil mapNotificationUtil = new MapNotificationUtil();
        mapNotificationUtil.showOpenPhoneGPSDialog(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        }).showDialog();

    }

    /**
     * A new dialog is built only when none is showing. Confirming sets seven "do not show"
     * preferences back to false so those hints appear again.
     */
    private void showResetModeChoicePopDialog() {
        if (resetDialog == null || !resetDialog.isShowing()) {
            resetDialog = new NotificationDialog(getActivity());
            resetDialog.setTitleType(NotificationDialog.NotificationDialogType.Confirm);
            resetDialog.setTitle(R.string.question)
                    .setContent(R.string.app_sure_to_reset)
                    .setOkClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            resetDialog.dismissDialog();
                            SharedPreferencesStore.saveBoolean("setting_config", "sp_setting_beginner_mode_close_note", false);
                            SharedPreferencesStore.saveBoolean("setting_config", "sp_setting_beginner_mode_no_gps_take_off", false);
                            SharedPreferencesStore.saveBoolean("setting_config", "sp_mission_orbit_guidance_do_not_show", false);
                            SharedPreferencesStore.saveBoolean("setting_config", "sp_mission_waypoint_guidance_do_not_show", false);
                            SharedPreferencesStore.saveBoolean("setting_config", "sp_dynamic_tracking_mission_guidance_do_not_show", false);
                            SharedPreferencesStore.saveBoolean("setting_config", "sp_view_point_guidance_do_not_show", false);
                            SharedPreferencesStore.saveBoolean("setting_config", "sp_personal_center_do_not_show", false);
                        }
                    }).setCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    resetDialog.dismissDialog();
                }
            });
            if (!resetDialog.isShowing()) {
                resetDialog.showDialog();
            }

        }
    }

    /**
     * The dialog object is reused. Its text names the map: sp_map_type 0 uses the google string,
     * and any other value (default 1) uses the gaode string.
     */
    private void showSwitchMapDialog(boolean checked) {
        if (mSwitchMapDialog == null || !mSwitchMapDialog.isShowing()) {
            if (mSwitchMapDialog == null) {
                mSwitchMapDialog = new NotificationDialog(getActivity());
            }
            String map = ResourcesUtils.getString(R.string.gaode);
            if (SharedPreferencesStore.getInt("setting_config",
                    "sp_map_type", 1) == 0) {
                map = ResourcesUtils.getString(R.string.google);
            }
            String title = ResourcesUtils.getString(R.string.setting_common_switch_map_tip);
            mSwitchMapDialog.setTitle(R.string.note)
                    .setContent(String.format(title, map))
                    .setOkClickListener(R.string.confirm_upper, view -> {
                        // Confirming saves the chosen switch state and then finishes the activity
                        // with a result, so the screen that opened it can react.
                        SharedPreferencesStore.saveBoolean("setting_config", "sp_switch_map", checked);
                        mSwitchMapDialog.dismissDialog();
                        backToMissionEditActivity(getActivity());

                    })
                    .setCancelClickListener(R.string.cancel, v -> {
                        mSwitchMapDialog.dismissDialog();

                        // Cancelling refreshes row 4 so the switch goes back to its saved state.
                        generalAdapter.notifyItemChanged(4);
                    });
            mSwitchMapDialog.show();
        }
    }

    /**
     * Finishes the given activity with RESULT_OK and a "SwitchMap" extra. A null activity leaves
     * everything as it is.
     */
    private void backToMissionEditActivity(Activity activity) {
        if (activity != null) {
            Intent intentMission = new Intent(activity, MissionListActivity.class);
            intentMission.putExtra("SwitchMap", true);
            activity.setResult(Activity.RESULT_OK, intentMission);
            activity.finish();
        }
    }

    /**
     * Uses the one-button layout and reuses the dialog. Refreshing row 4 right after showing it
     * undoes the user's toggle on screen.
     */
    private void showCannotSwitchMapDialog(int resID) {
        if (mCannotSwitchMapDialog == null || !mCannotSwitchMapDialog.isShowing()) {
            if (mCannotSwitchMapDialog == null) {
                mCannotSwitchMapDialog = new NotificationDialog(getActivity(), R.layout
                        .common_dialog_notification_one_button);
            }
            mCannotSwitchMapDialog.setTitleType(NotificationDialog.NotificationDialogType.Note);
            mCannotSwitchMapDialog.setTitle(R.string.note)
                    .setContent(resID)
                    .setOkClickListener(R.string.confirm_upper, view -> mCannotSwitchMapDialog.dismissDialog());
            mCannotSwitchMapDialog.show();
            generalAdapter.notifyItemChanged(4);
        }
    }

    /**
     * The decoder preference is saved only on continue. Cancel refreshes the whole list so the
     * switch shows the stored value again.
     */
    private void showEnableHardWareDecoding(boolean checked) {
        NotificationDialog enableDialog = new NotificationDialog(getActivity());
        enableDialog.setTitle(R.string.note).setContent(R.string.setting_common_videodecoder_note).setOkClickListener(R.string.setting_common_videodecoder_continue, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferencesStore.saveBoolean("setting_config", "sp_setting_video_decoder", checked);
                enableDialog.dismissDialog();
            }
        }).setCancelClickListener(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                generalAdapter.notifyDataSetChanged();
                enableDialog.dismissDialog();
            }
        });
        enableDialog.show();
    }

    private void showHomePointSetDialog(final int position) {

        int tittleId = R.string.note;
        int contentId = 0;

        // contentId stays 0 for positions other than 0 and 1. Callers pass only those two.
        switch (position) {
            case 0:
                contentId = R.string.general_setting_home_point_set_me_content;
                break;
            case 1:
                contentId = R.string.general_setting_home_point_set_aircraft_content;
                break;
        }
        final NotificationDialog setDialog = new NotificationDialog(getActivity());
        setDialog.setTitleType(NotificationDialog.NotificationDialogType.Note).setTitle(tittleId).setContent(contentId).setOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the confirmed choice to the request manager, which reports back through
                // the showSetHomePoint methods above.
                if (position == 0) {
                    mRequestManager.setMeLocationAsHomePoint();
                } else if (position == 1) {
                    mRequestManager.setAircraftLocationAsHomePoint();
                }

                setDialog.dismissDialog();
            }
        }).setCancelClickListener(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setDialog.dismissDialog();
            }
        });
        setDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the views bound in onCreateView.
        unbinder.unbind();
    }

    @Override
    public void showSettingToast(String info) {
        // Shows the presenter's text through SettingToast using the current activity.
        SettingToast.show(info, getActivity());
    }


    @Override
    public void connect(IxtetoProductType productType) {
        // Only an EVO connection refreshes firmware info. A disconnect below always refreshes it
        // so the sub-view can show the new state.
        if (productType == IxtetoProductType.EVO) {
            if (null != mRequestManager) {
                mRequestManager.updateFirmwareVersionInfo();
            }
        }
    }

    @Override
    public void disconnect() {
        if (null != mRequestManager) {
            mRequestManager.updateFirmwareVersionInfo();
        }
    }

}
