/*
 * Shows a list of on-board component firmware versions next to expected versions read from a local
 * XML file, and marks each row as matching or not. onCreate loads the expected versions into a map
 * keyed by component level, then builds the RecyclerView and its adapter. Each onResume asks the
 * request manager for version info. When showFirmwareVersionInfo delivers a list, each entry gets
 * a level, a display name and the expected version for that level, then the list is sorted by
 * level and handed to the adapter. A device disconnect empties the list, and any connect or
 * disconnect callback closes the screen.
 */
package com.ixteto.modelb.view.aircraft.activity;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixteto.common.dsp.evo.DeviceVersionInfo;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.internal.sdk.util.IxtetoDirPathUtils;
import com.ixteto.modelb.R;
import com.ixteto.modelblib.lib.presenter.base.NotificationType;
import com.ixteto.modelblib.lib.presenter.setting.general.FirmwareVersionBean;
import com.ixteto.modelblib.lib.presenter.setting.general.GeneralSettingRequest;
import com.ixteto.modelblib.lib.presenter.setting.general.GeneralSettingUi;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.modelblib.view.firmwareupgrade.FirmwareVersionBaseActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 用户可在固件版本界面检查各部件固件版本，并与本地对比版本进行比较
 */
public class FirmwareVersionCheckActivity extends FirmwareVersionBaseActivity<GeneralSettingRequest> implements GeneralSettingUi {
    /**
     * Vertical list of firmware rows, looked up in initView.
     */
    private RecyclerView recycler_view;
    /**
     * Null until initView runs, so the show callbacks check it before use.
     */
    private FirmwareVersionAdapter adapter;
    /**
     * Expected versions keyed by level 0 to 21, the same numbers that the switch in
     * deviceVersionInfo2FirmwareVersionBean assigns. It is loaded once in onCreate and is never
     * null, because readCompareVersionBeans returns its map even when parsing fails.
     */
    private HashMap<Integer, CompareVersionBean> CompareVersionBeans;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firmware_version_check);
        // Must happen before any conversion, because deviceVersionInfo2FirmwareVersionBean looks
        // up every level in this map. The XML file is read here, synchronously, before the list
        // view exists.
        CompareVersionBeans = readCompareVersionBeans();
        initView();
    }

    private void initView() {
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(linearLayoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.shape_aircraft_setting_divider));
        recycler_view.addItemDecoration(dividerItemDecoration);
        // The adapter starts with an empty list, so the screen shows no rows until version info
        // arrives.
        adapter = new FirmwareVersionAdapter();
        recycler_view.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideNavigationBar();
        // Version info is requested on every resume, not only the first. The rows are filled when
        // showFirmwareVersionInfo is called with the result.
        mRequestManager.updateFirmwareVersionInfo();
    }

    /**
     * The home point and toast callbacks of GeneralSettingUi have no effect on this screen, so
     * their bodies are empty.
     */
    @Override
    public void showSetHomePointSuccess() {

    }

    @Override
    public void showSetHomePointNoPhoneGps() {

    }

    @Override
    public void showSetHomePointPhoneGPSNotAccurate() {

    }

    @Override
    public void showSetHomePointFail(IxtetoError error) {

    }

    @Override
    public void showFirmwareVersionInfo(List<DeviceVersionInfo> list) {
        // Guards against a callback arriving before initView has created the adapter.
        if (adapter != null) {
            // A fresh sorted list is built on each call, and the adapter replaces its old rows
            // with it rather than merging the two.
            ArrayList<FirmwareVersionBean> bean = deviceVersionInfo2FirmwareVersionBean(list);
            adapter.notifyDatas(bean);
        }
    }

    /**
     * A failed fetch leaves whatever rows are already shown.
     */
    @Override
    public void showFetchVersionFail() {

    }

    @Override
    public void showDeviceDisconnect() {
        if (adapter != null) {
            // An empty list clears every row while the screen stays open.
            ArrayList<FirmwareVersionBean> bean = new ArrayList<>();
            adapter.notifyDatas(bean);
        }
    }

    @Override
    public void receiveNotification(NotificationType type, Object msg) {
    }

    @Override
    public void connect(IxtetoProductType productType) {
        // Any change of connection closes the screen, whether a product connects or disconnects.
        finish();
    }

    @Override
    public void disconnect() {
        finish();
    }

    @Override
    public void showSettingToast(String message) {

    }

    /**
     * 固件信息转换，按部件排序
     */
    public ArrayList<FirmwareVersionBean> deviceVersionInfo2FirmwareVersionBean(List<DeviceVersionInfo> list) {
        // Each input entry yields one bean, kept in input order until the sort below. The shown
        // version is the entry's software string, and the name is a localized string resource
        // chosen by component.
        ArrayList<FirmwareVersionBean> firmwareVersionBeans = new ArrayList<FirmwareVersionBean>();

        for (int i = 0; i < list.size(); i++) {
            FirmwareVersionBean firmwareVersionBean = new FirmwareVersionBean();

            String name = list.get(i).getComponentName();
            // Component names are matched exactly, case included.
            switch (name) {
                // Levels 0 to 21 here must stay in step with the firmware id attributes in
                // ixteto_compare_versions.xml. For example, DEV_DSP is level 4 and reads its
                // compare version from firmware id="4".
                case "DEV_UAV":
                    firmwareVersionBean.setLevel(0);
                    firmwareVersionBean.setVersion(list.get(i).getSoftware());
                    firmwareVersionBean.setFirmwareName(ResourcesUtils.getString(R.string.general_setting_firmware_version_flight_control));
                    break;
                case "DEV_CAMERA":
                    firmwareVersionBean.setLevel(1);
                    firmwareVersionBean.setVersion(list.get(i).getSoftware());
                    firmwareVersionBean.setFirmwareName(ResourcesUtils.getString(R.string.general_setting_firmware_version_camera));
                    break;
                case "DEV_RC":
                    firmwareVersionBean.setLevel(2);
                    firmwareVersionBean.setVersion(list.get(i).getSoftware());
                    firmwareVersionBean.setFirmwareName(ResourcesUtils.getString(R.string.general_setting_firmware_version_remote_controller));
                    break;
                case "DEV_RC_PLAYER":
                    firmwareVersionBean.setLevel(3);
                    firmwareVersionBean.setVersion(list.get(i).getSoftware());
                    firmwareVersionBean.setFirmwareName(ResourcesUtils.getString(R.string.general_setting_firmware_version_remote_controller_player));
                    break;
                case "DEV_DSP":
                    firmwareVersionBean.setLevel(4);
                    firmwareVersionBean.setVersion(list.get(i).getSoftware());
                    firmwareVersionBean.setFirmwareName(ResourcesUtils.getString(R.string.general_setting_firmware_version_dsp));
                    break;
                case "DEV_DSP_RC":
                    firmwareVersionBean.setLevel(5);
                    firmwareVersionBean.setVersion(list.get(i).getSoftware());
                    firmwareVersionBean.setFirmwareName(ResourcesUtils.getString(R.string.general_setting_firmware_version_remote_controller_dsp));
                    break;
                case "DEV_GIMBAL":
                    firmwareVersionBean.setLevel(6);
                    firmwareVersionBean.setVersion(list.get(i).getSoftware());
                    firmwareVersionBean.setFirmwareName(ResourcesUtils.getString(R.string.general_setting_firmware_version_gimbal));
                    break;
                case "DEV_ESC_PITCH":
                    firmwareVersionBean.setLevel(7);
                    firmwareVersionBean.setVersion(list.get(i).getSoftware());
                    firmwareVersionBean.setFirmwareName(ResourcesUtils.getString(R.string.general_setting_firmware_version_gimbal_pitch));
                    break;
                case "DEV_ESC_ROLL":
                    firmwareVersionBean.setLevel(8);
                    firmwareVersionBean.setVersion(list.get(i).getSoftware());
                    firmwareVersionBean.setFirmwareName(ResourcesUtils.getString(R.string.general_setting_firmware_version_gimbal_roll));
                    break;
                case "DEV_ESC_YAW":
                    firmwareVersionBean.setLevel(9);
                    firmwareVersionBean.setVersion(list.get(i).getSoftware());
                    firmwareVersionBean.setFirmwareName(ResourcesUtils.getString(R.string.general_setting_firmware_version_gimbal_yaw));
                    break;
                case "DEV_BATTERY":
                    firmwareVersionBean.setLevel(10);
                    firmwareVersionBean.setVersion(list.get(i).getSoftware());
                    firmwareVersionBean.setFirmwareName(ResourcesUtils.getString(R.string.general_setting_firmware_version_battery));
                    break;
                case "DEV_MOVIDIUS_1":
                    firmwareVersionBean.setLevel(11);
                    firmwareVersionBean.setVersion(list.get(i).getSoftware());
                    firmwareVersionBean.setFirmwareName(ResourcesUtils.getString(R.string.general_setting_firmware_version_movidius1));
                    break;
                case "DEV_MOVIDIUS_2":
                    firmwareVersionBean.setLevel(12);
                    firmwareVersionBean.setVersion(list.get(i).getSoftware());
                    firmwareVersionBean.setFirmwareName(ResourcesUtils.getString(R.string.general_setting_firmware_version_movidius2));
                    break;
                case "DEV_MOVIDIUS_3":
                    firmwareVersionBean.setLevel(13);
                    firmwareVersionBean.setVersion(list.get(i).getSoftware());
                    firmwareVersionBean.setFirmwareName(ResourcesUtils.getString(R.string.general_setting_firmware_version_movidius3));
                    break;
                case "DEV_FLOW":
                    firmwareVersionBean.setLevel(14);
                    firmwareVersionBean.setVersion(list.get(i).getSoftware());
                    firmwareVersionBean.setFirmwareName(ResourcesUtils.getString(R.string.general_setting_firmware_version_optical_flow));
                    break;
                case "DEV_SONAR":
                    firmwareVersionBean.setLevel(15);
                    firmwareVersionBean.setVersion(list.get(i).getSoftware());
                    firmwareVersionBean.setFirmwareName(ResourcesUtils.getString(R.string.general_setting_firmware_version_sonar));
                    break;
                case "DEV_RADAR":
                    firmwareVersionBean.setLevel(16);
                    firmwareVersionBean.setVersion(list.get(i).getSoftware());
                    firmwareVersionBean.setFirmwareName(ResourcesUtils.getString(R.string.general_setting_firmware_version_radar));
                    break;
                case "DEV_TOF":
                    firmwareVersionBean.setLevel(17);
                    firmwareVersionBean.setVersion(list.get(i).getSoftware());
                    firmwareVersionBean.setFirmwareName(ResourcesUtils.getString(R.string.general_setting_firmware_version_tof));
                    break;
                case "DEV_ESC1":
                    firmwareVersionBean.setLevel(18);
                    firmwareVersionBean.setVersion(list.get(i).getSoftware());
                    firmwareVersionBean.setFirmwareName(ResourcesUtils.getString(R.string.general_setting_firmware_version_esc1));
                    break;
                case "DEV_ESC2":
                    firmwareVersionBean.setLevel(19);
                    firmwareVersionBean.setVersion(list.get(i).getSoftware());
                    firmwareVersionBean.setFirmwareName(ResourcesUtils.getString(R.string.general_setting_firmware_version_esc2));
                    break;
                case "DEV_ESC3":
                    firmwareVersionBean.setLevel(20);
                    firmwareVersionBean.setVersion(list.get(i).getSoftware());
                    firmwareVersionBean.setFirmwareName(ResourcesUtils.getString(R.string.general_setting_firmware_version_esc3));
                    break;
                case "DEV_ESC4":
                    firmwareVersionBean.setLevel(21);
                    firmwareVersionBean.setVersion(list.get(i).getSoftware());
                    firmwareVersionBean.setFirmwareName(ResourcesUtils.getString(R.string.general_setting_firmware_version_esc4));
                    break;
            }

            // Looks up the expected version by the level set above. When the XML has no entry for
            // that level, setCompareVersion is not called and the bean keeps the compare version
            // it started with.
            CompareVersionBean compareVersionBean = CompareVersionBeans.get(firmwareVersionBean.getLevel());
            if (compareVersionBean != null) {
                firmwareVersionBean.setCompareVersion(compareVersionBean.compareVersion);
            }

            firmwareVersionBeans.add(firmwareVersionBean);
        }

        // Orders rows by level, ascending. For example, the input DEV_CAMERA (1), DEV_UAV (0),
        // DEV_GIMBAL (6) comes out as flight control, camera, gimbal. Collections.sort is stable,
        // so two entries with the same level keep their input order.
        Collections.sort(firmwareVersionBeans, new Comparator<FirmwareVersionBean>() {
            @Override
            public int compare(FirmwareVersionBean o1, FirmwareVersionBean o2) {
                return (o1.getLevel().compareTo(o2.getLevel()));
            }
        });


        return firmwareVersionBeans;
    }


    public HashMap<Integer, CompareVersionBean> readCompareVersionBeans() {
        // Capacity 22 leaves room for one entry per level, 0 to 21.
        HashMap<Integer, CompareVersionBean> beans = new HashMap<>(22);

        //对比版本文件
        File file = new File(IxtetoDirPathUtils.getAppDir() + "/ixteto_compare_versions.xml");
        // Expected layout is a resources root holding firmware elements, each with a numeric id
        // attribute and name and version child elements. For example, firmware id="4" with name
        // DSP and version "1.0. 2" stores compareVersion "1.0.2" under key 4.
        XmlPullParser pullParser = Xml.newPullParser();
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            //设置xml文件的编码方式
            pullParser.setInput(inputStream, "utf-8");
            //首先获取到当前事件的类型（开始标签）
            int type = pullParser.getEventType();
            // Holds the id of the most recent firmware element. Name and version elements are
            // filed under it, so an id must appear before its children.
            int i = 0;
            // A new bean is created for each name element. A version element is stored only after
            // some name has been seen, and it goes under whatever id i holds at that moment.
            CompareVersionBean compareVersionBean = null;
            while (type != XmlPullParser.END_DOCUMENT) {
                //获取到元素的名称
                String name = pullParser.getName();

                //根据当前事件类型针对xml的节点进行解析
                switch (type) {
                    case XmlPullParser.START_TAG: //开始标签

                        // getName is null for text and document events, but name is only used in
                        // the START_TAG and END_TAG branches, where the parser always supplies a
                        // name.
                        if (!name.equals("resources")) {
                            if (name.equals("firmware")) {
                                String index = pullParser.getAttributeValue(null, "id");
                                // A missing or non-numeric id throws here. That ends parsing
                                // through the catch below, and only the entries stored so far are
                                // kept.
                                i = Integer.parseInt(index);
                            } else if (name.equals("name")) {
                                compareVersionBean = new CompareVersionBean();
                                // nextText moves the parser to this element's end tag, so the
                                // loop's next() carries on after the element.
                                compareVersionBean.compareFirmwareName = pullParser.nextText();
                            } else if (name.equals("version") && compareVersionBean != null) {
                                // Spaces are removed from the expected version only, not from the
                                // device version it is later compared with. For example, "1. 0.2"
                                // becomes "1.0.2".
                                compareVersionBean.compareVersion = pullParser.nextText().replaceAll(" ", "");
                                // A repeated id replaces the earlier entry.
                                beans.put(i, compareVersionBean);
                            }

                        }

                        break;
                    case XmlPullParser.END_TAG: //结束标签
                        if (name.equals("resources")) {

                        }
                        break;
                }
                //每一次解析都需要进入下一个节点的解析
                type = pullParser.next();
            }
        } catch (Exception e) {
            // Any failure, including a missing file, is only logged. The method then returns
            // whatever map was built so far, which may be empty.
            e.printStackTrace();
        } finally {
            // The stream is null when the file could not be opened, and closing is then skipped.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return beans;
    }

    /**
     * One expected entry parsed from the XML. Both fields are empty strings until the name and
     * version elements fill them.
     */
    public static class CompareVersionBean {
        public String compareVersion = "";
        public String compareFirmwareName = "";
    }

    /**
     * Supplies firmware rows to the RecyclerView from a list that notifyDatas swaps out whole.
     */
    public class FirmwareVersionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<FirmwareVersionBean> firmwareVersionBeans;

        public FirmwareVersionAdapter() {
            firmwareVersionBeans = new ArrayList<>();
        }

        public void notifyDatas(ArrayList<FirmwareVersionBean> list) {
            // Keeps the caller's list object itself and redraws every row.
            this.firmwareVersionBeans = list;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the row view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_firmware_version_check_list_cell, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final FirmwareVersionBean firmwareVersionBean = firmwareVersionBeans.get(position);
            // onCreateViewHolder only creates ViewHolder instances, so this branch is taken for
            // every row.
            if (holder instanceof ViewHolder) {
                ViewHolder viewHolder = (ViewHolder) holder;
                viewHolder.tv_name.setText(firmwareVersionBean.getFirmwareName());
                viewHolder.tv_firmware_version.setText(firmwareVersionBean.getVersion());
                viewHolder.tv_compare_version.setText(firmwareVersionBean.getCompareVersion());
                // The comparison is an exact string match, case and spaces included. A device
                // version of "1.0.3" against an expected "1.0.2" gives a red 不一致 on a grey row,
                // while identical strings give a green 一致 on white.
                if (firmwareVersionBean.getVersion().equals(firmwareVersionBean.getCompareVersion())) {
                    viewHolder.tv_result.setText("一致");
                    viewHolder.tv_result.setTextColor(0xFF00FF00);
                    // The background is set in both branches, so a reused row view never keeps the
                    // color of the other state.
                    holder.itemView.setBackgroundColor(0xFFFFFFFF);
                } else {
                    viewHolder.tv_result.setText("不一致");
                    viewHolder.tv_result.setTextColor(0xFFFF0000);
                    holder.itemView.setBackgroundColor(0xFFCCCCCC);
                }
            }
        }

        @Override
        public int getItemCount() {
            return firmwareVersionBeans.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Every position is its own view type, so a row view is only reused for the same
            // position.
            return position;
        }

        /**
         * Looks up the four text views once per row view, so binding only sets text and colors.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tv_name;
            public TextView tv_firmware_version;
            public TextView tv_compare_version;
            public TextView tv_result;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                tv_firmware_version = (TextView) itemView.findViewById(R.id.tv_firmware_version);
                tv_compare_version = (TextView) itemView.findViewById(R.id.tv_compare_version);
                tv_result = (TextView) itemView.findViewById(R.id.tv_result);
            }
        }
    }

}
