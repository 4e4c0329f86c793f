/*
 * Shows the connected device's firmware versions as a sorted list, with a loading spinner and a
 * status message in the same area. The view starts in the loading state. notifyData turns
 * DeviceVersionInfo entries into FirmwareVersionBean rows, orders them by a fixed level per
 * component and installs a fresh GeneralFirmwareVersionAdapter. notifyDeviceDisconnect and
 * fetchFirmwareVersionFail replace the list with a message. After any public call, exactly one of
 * spinner, message and list is visible.
 */
package com.ixteto.modelb.view.aircraft.widget.general;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixteto.common.dsp.evo.DeviceVersionInfo;
import com.ixteto.modelb.R;
import com.ixteto.modelb.view.aircraft.adpater.GeneralFirmwareVersionAdapter;
import com.ixteto.modelb.view.aircraft.widget.HorizontalDividerItemDecoration;
import com.ixteto.modelblib.lib.presenter.setting.general.FirmwareVersionBean;
import com.ixteto.modelblib.util.ResourcesUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GeneralFirmwareVersionView extends RelativeLayout {
    /**
     * The three views are found once in init and switched between visible and invisible to show
     * one state at a time.
     */
    private RecyclerView rvList;
    private ProgressBar pbLoading;
    private TextView tvState;

    /**
     * Each constructor calls init, so the views and list setup exist before any notify method can
     * run.
     */
    public GeneralFirmwareVersionView(Context context) {
        super(context);
        init(context);
    }

    public GeneralFirmwareVersionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GeneralFirmwareVersionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_general_setting_firmware_version, this, true);
        rvList = view.findViewById(R.id.rv_list_version);
        pbLoading = view.findViewById(R.id.progress_loading_versions);
        tvState = view.findViewById(R.id.tv_device_state);
        // Loading state: the spinner shows, and the message and list stay hidden until a notify
        // method runs.
        pbLoading.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the hidden views' layout space.
        tvState.setVisibility(View.INVISIBLE);
        rvList.setVisibility(View.INVISIBLE);
        // Vertical linear layout, one component version per row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(linearLayoutManager);
        // A divider of size 1 in the settings divider color goes between rows. It is added only
        // here, once, so repeated notifyData calls do not stack dividers.
        rvList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                .size(1)
                .color(ResourcesUtils.getColor(R.color.aircraft_setting_divider))
                .build());

    }

    /**
     * Builds rows for every recognised component and shows them. infoList must not be null, since
     * size() is called on it directly. An empty list shows an empty list, not a message.
     */
    public void notifyData(List<DeviceVersionInfo> infoList) {
        // Switches to the list state first, so a call after a failure or disconnect replaces the
        // message.
        pbLoading.setVisibility(View.INVISIBLE);
        tvState.setVisibility(View.INVISIBLE);
        rvList.setVisibility(View.VISIBLE);
        // A new list on each call, so rows from an earlier call never carry over.
        List<FirmwareVersionBean> versionBeanList = new ArrayList<>();
        // Walks the input in order; a component reported twice gives two rows.
        for (int i = 0; i < infoList.size(); i++) {
            FirmwareVersionBean versionBean = new FirmwareVersionBean();
            // Names are matched exactly, and getComponentName must not return null, because a
            // String switch on null throws NullPointerException. A name that matches no case adds
            // no row, so unknown components are left out.
            switch (infoList.get(i).getComponentName()) {
                // The level fixes the row's place after sorting: 0 puts the flight control row
                // first.
                case "DEV_UAV":
                    versionBean.setLevel(0);
                    // The shown version is the component's software string, copied as is.
                    versionBean.setVersion(infoList.get(i).getSoftware());
                    // Row names come from string resources, resolved when notifyData runs.
                    versionBean.setFirmwareName(ResourcesUtils.getString(R.string.general_setting_firmware_version_flight_control));
                    // Beans are added only inside a matching case, so every bean in the list has a
                    // level, a version and a name.
                    versionBeanList.add(versionBean);
                    break;
                case "DEV_CAMERA":
                    versionBean.setLevel(1);
                    versionBean.setVersion(infoList.get(i).getSoftware());
                    versionBean.setFirmwareName(ResourcesUtils.getString(R.string.general_setting_firmware_version_camera));
                    versionBeanList.add(versionBean);
                    break;
                case "DEV_RC":
                    versionBean.setLevel(2);
                    versionBean.setVersion(infoList.get(i).getSoftware());
                    versionBean.setFirmwareName(ResourcesUtils.getString(R.string.general_setting_firmware_version_remote_controller));
                    versionBeanList.add(versionBean);
                    break;
                case "DEV_RC_PLAYER":
                    versionBean.setLevel(3);
                    versionBean.setVersion(infoList.get(i).getSoftware());
                    versionBean.setFirmwareName(ResourcesUtils.getString(R.string.general_setting_firmware_version_remote_controller_player));
                    versionBeanList.add(versionBean);
                    break;
                case "DEV_DSP":
                    versionBean.setLevel(4);
                    versionBean.setVersion(infoList.get(i).getSoftware());
                    versionBean.setFirmwareName(ResourcesUtils.getString(R.string.general_setting_firmware_version_dsp));
                    versionBeanList.add(versionBean);
                    break;
                case "DEV_DSP_RC":
                    versionBean.setLevel(5);
                    versionBean.setVersion(infoList.get(i).getSoftware());
                    versionBean.setFirmwareName(ResourcesUtils.getString(R.string.general_setting_firmware_version_remote_controller_dsp));
                    versionBeanList.add(versionBean);
                    break;
                case "DEV_GIMBAL":
                    versionBean.setLevel(6);
                    versionBean.setVersion(infoList.get(i).getSoftware());
                    versionBean.setFirmwareName(ResourcesUtils.getString(R.string.general_setting_firmware_version_gimbal));
                    versionBeanList.add(versionBean);
                    break;
                // DEV_ESC_PITCH, DEV_ESC_ROLL and DEV_ESC_YAW take 7 to 9, right after DEV_GIMBAL
                // at 6. Their names come from the gimbal pitch, roll and yaw strings.
                case "DEV_ESC_PITCH":
                    versionBean.setLevel(7);
                    versionBean.setVersion(infoList.get(i).getSoftware());
                    versionBean.setFirmwareName(ResourcesUtils.getString(R.string.general_setting_firmware_version_gimbal_pitch));
                    versionBeanList.add(versionBean);
                    break;
                case "DEV_ESC_ROLL":
                    versionBean.setLevel(8);
                    versionBean.setVersion(infoList.get(i).getSoftware());
                    versionBean.setFirmwareName(ResourcesUtils.getString(R.string.general_setting_firmware_version_gimbal_roll));
                    versionBeanList.add(versionBean);
                    break;
                case "DEV_ESC_YAW":
                    versionBean.setLevel(9);
                    versionBean.setVersion(infoList.get(i).getSoftware());
                    versionBean.setFirmwareName(ResourcesUtils.getString(R.string.general_setting_firmware_version_gimbal_yaw));
                    versionBeanList.add(versionBean);
                    break;
                case "DEV_BATTERY":
                    versionBean.setLevel(10);
                    versionBean.setVersion(infoList.get(i).getSoftware());
                    versionBean.setFirmwareName(ResourcesUtils.getString(R.string.general_setting_firmware_version_battery));
                    versionBeanList.add(versionBean);
                    break;
                // The three DEV_MOVIDIUS entries take 11 to 13 in their numeric order.
                case "DEV_MOVIDIUS_1":
                    versionBean.setLevel(11);
                    versionBean.setVersion(infoList.get(i).getSoftware());
                    versionBean.setFirmwareName(ResourcesUtils.getString(R.string.general_setting_firmware_version_movidius1));
                    versionBeanList.add(versionBean);
                    break;
                case "DEV_MOVIDIUS_2":
                    versionBean.setLevel(12);
                    versionBean.setVersion(infoList.get(i).getSoftware());
                    versionBean.setFirmwareName(ResourcesUtils.getString(R.string.general_setting_firmware_version_movidius2));
                    versionBeanList.add(versionBean);
                    break;
                case "DEV_MOVIDIUS_3":
                    versionBean.setLevel(13);
                    versionBean.setVersion(infoList.get(i).getSoftware());
                    versionBean.setFirmwareName(ResourcesUtils.getString(R.string.general_setting_firmware_version_movidius3));
                    versionBeanList.add(versionBean);
                    break;
                // DEV_FLOW, DEV_SONAR, DEV_RADAR and DEV_TOF follow as 14 to 17.
                case "DEV_FLOW":
                    versionBean.setLevel(14);
                    versionBean.setVersion(infoList.get(i).getSoftware());
                    versionBean.setFirmwareName(ResourcesUtils.getString(R.string.general_setting_firmware_version_optical_flow));
                    versionBeanList.add(versionBean);
                    break;
                case "DEV_SONAR":
                    versionBean.setLevel(15);
                    versionBean.setVersion(infoList.get(i).getSoftware());
                    versionBean.setFirmwareName(ResourcesUtils.getString(R.string.general_setting_firmware_version_sonar));
                    versionBeanList.add(versionBean);
                    break;
                case "DEV_RADAR":
                    versionBean.setLevel(16);
                    versionBean.setVersion(infoList.get(i).getSoftware());
                    versionBean.setFirmwareName(ResourcesUtils.getString(R.string.general_setting_firmware_version_radar));
                    versionBeanList.add(versionBean);
                    break;
                case "DEV_TOF":
                    versionBean.setLevel(17);
                    versionBean.setVersion(infoList.get(i).getSoftware());
                    versionBean.setFirmwareName(ResourcesUtils.getString(R.string.general_setting_firmware_version_tof));
                    versionBeanList.add(versionBean);
                    break;
                // DEV_ESC1 to DEV_ESC4 come last as 18 to 21.
                case "DEV_ESC1":
                    versionBean.setLevel(18);
                    versionBean.setVersion(infoList.get(i).getSoftware());
                    versionBean.setFirmwareName(ResourcesUtils.getString(R.string.general_setting_firmware_version_esc1));
                    versionBeanList.add(versionBean);
                    break;
                case "DEV_ESC2":
                    versionBean.setLevel(19);
                    versionBean.setVersion(infoList.get(i).getSoftware());
                    versionBean.setFirmwareName(ResourcesUtils.getString(R.string.general_setting_firmware_version_esc2));
                    versionBeanList.add(versionBean);
                    break;
                case "DEV_ESC3":
                    versionBean.setLevel(20);
                    versionBean.setVersion(infoList.get(i).getSoftware());
                    versionBean.setFirmwareName(ResourcesUtils.getString(R.string.general_setting_firmware_version_esc3));
                    versionBeanList.add(versionBean);
                    break;
                case "DEV_ESC4":
                    versionBean.setLevel(21);
                    versionBean.setVersion(infoList.get(i).getSoftware());
                    versionBean.setFirmwareName(ResourcesUtils.getString(R.string.general_setting_firmware_version_esc4));
                    versionBeanList.add(versionBean);
                    break;
            }
        }
        // Sorts by ascending level, so the order is the same whatever order the device reported.
        // Example: DEV_GIMBAL, DEV_RC, DEV_UAV give levels 6, 2, 0 and display as flight control,
        // remote controller, gimbal. Collections.sort is stable, so duplicate components keep
        // their input order.
        Collections.sort(versionBeanList, new Comparator<FirmwareVersionBean>() {
            @Override
            public int compare(FirmwareVersionBean o1, FirmwareVersionBean o2) {
                // Compares the levels by their natural order, lowest first.
                return o1.getLevel().compareTo(o2.getLevel());
            }
        });
        // Each call installs a new adapter, which replaces the previous one outright rather than
        // updating it.
        GeneralFirmwareVersionAdapter firmwareVersionAdapter = new GeneralFirmwareVersionAdapter(versionBeanList);
        rvList.setAdapter(firmwareVersionAdapter);
    }

    /**
     * Shows the disconnected message instead of the list and spinner. The old adapter stays on the
     * hidden list until notifyData replaces it.
     */
    public void notifyDeviceDisconnect(){
        tvState.setText(ResourcesUtils.getString(R.string.warn_device_disconnected));
        tvState.setVisibility(View.VISIBLE);
        pbLoading.setVisibility(View.INVISIBLE);
        rvList.setVisibility(View.INVISIBLE);
    }

    /**
     * The same state switch as a disconnect, but with the fetch-failure message. A later
     * notifyData call shows the list again.
     */
    public void fetchFirmwareVersionFail(){
        tvState.setText(ResourcesUtils.getString(R.string.info_fetch_fail));
        tvState.setVisibility(View.VISIBLE);
        pbLoading.setVisibility(View.INVISIBLE);
        rvList.setVisibility(View.INVISIBLE);
    }

}
