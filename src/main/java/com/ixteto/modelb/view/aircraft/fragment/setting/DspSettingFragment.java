/*
 * Shows the aircraft's video-link radio settings as a list of rows: channel band, bandwidth,
 * transfer mode and SD card download, plus a chart of RF channel data. Each row's dropdown sends
 * the user's choice through the inherited request manager. The displayed values are only updated
 * when the aircraft reports them back, through onEvoSignalStrengthInfo, onSetTransferModeResult
 * and onGetTransferMode. The "current…Selection" indices hold what the rows show, and the
 * "…Selected" fields hold the latest reported transfer-mode and SD-card values still to be
 * applied. After a band or bandwidth change, a background countdown blocks further band or
 * bandwidth changes for about five seconds.
 */
package com.ixteto.modelb.view.aircraft.fragment.setting;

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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixteto.common.dsp.RFData;
import com.ixteto.common.dsp.evo.BandMode;
import com.ixteto.common.dsp.evo.Bandwidth;
import com.ixteto.common.dsp.evo.EvoDspInfo;
import com.ixteto.common.dsp.evo.TransferMode;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.modelb.R;
import com.ixteto.modelb.overscroll.OverScrollDecoratorHelper;
import com.ixteto.modelb.view.aircraft.adpater.DspSettingAdapter;
import com.ixteto.modelb.view.aircraft.engine.DspSettingModule;
import com.ixteto.modelb.widget.IxtetoDropDownSelectBox;
import com.ixteto.modelb.widget.IxtetoTextView;
import com.ixteto.modelb.widget.SettingToast;
import com.ixteto.modelblib.lib.presenter.base.NotificationType;
import com.ixteto.modelblib.lib.presenter.setting.dsp.DspSettingRequest;
import com.ixteto.modelblib.lib.presenter.setting.dsp.DspSettingUi;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.modelblib.view.setting.AircraftSettingBaseFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the DspSettingUi callback target for the request manager and drives the adapter's public
 * text views and chart view directly. When a row's view is not bound yet, it writes fallback
 * strings into the adapter's fields instead.
 */
public class DspSettingFragment extends AircraftSettingBaseFragment<DspSettingRequest> implements DspSettingUi {

    /**
     * Bound by ButterKnife in onCreateView. It is only valid between that call and unbind() in
     * onDestroyView.
     */
    @BindView(R.id.recycle_dsp_setting)
    RecyclerView recyclerView;

    private Unbinder unbinder;

    private DspSettingAdapter adapter;

    /**
     * The current RF point last drawn on the chart. Its hz is compared with each report to decide
     * whether to redraw. Resetting it to (0, 0) makes the next report with a different hz redraw
     * the chart.
     */
    private RFData curRfData = new RFData(0, 0);
    /**
     * Stays null until the first signal report arrives. After that it holds the most recently
     * drawn RF list.
     */
    private RFData[] rfDataList = null;
    //current bandwidth
    private float bindWidth = 10.0f;
    //sdcard download state
    private int sdcardDownloadSelected = -1;
    //transmission mode state
    private int transmissionSelected = -1;

    /**
     * Set when the user picks a new setting. It forces the next signal report to redraw the chart
     * even if the current hz has not changed.
     */
    private boolean chartForUpdate = false;

    //current channel index
    private int currentChannelSelection = -1;
    //current bandwidth index
    private int currentBroadbandSelection = -1;
    //current transfer mode index
    private int currentTransmissionSelection = -1;
    //current sdcard download state
    private int currentSdcardSelection = -1;

    //seconds left before the channel or bandwidth can be changed again
    private int selectionInterval = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dsp_setting_layout, container, false);
        // The Unbinder is kept so that onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        // Must run after bind, because it uses recyclerView.
        initRecyclerView();
        return view;
    }

    /**
     * Builds a vertical list with dividers and four rows, and routes row clicks to the matching
     * dropdown by row type.
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration divider = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.shape_aircraft_setting_divider));
        recyclerView.addItemDecoration(divider);

        // Row types 0 to 3 are created here, and row type 1 has no title. The click listener
        // ignores type 1. It also handles type 4, which has no row in this list, so any type-4
        // click must come from the adapter itself.
        ArrayList<DspSettingModule> listData = new ArrayList<>();
        listData.add(new DspSettingModule(0, ResourcesUtils.getString(R.string.dsp_channel_mode)));
        listData.add(new DspSettingModule(1, ""));
        listData.add(new DspSettingModule(2, ResourcesUtils.getString(R.string.dsp_broadband_settings)));
        listData.add(new DspSettingModule(3, ResourcesUtils.getString(R.string.dsp_transmission_mode_setting)));

        adapter = new DspSettingAdapter(listData);
        recyclerView.setAdapter(adapter);
        OverScrollDecoratorHelper.setUpOverScroll(recyclerView, 0);

        adapter.setOnDspSettingAdapterListener(new DspSettingAdapter.OnDspSettingAdapterListener() {

            @Override
            public void onItemClick(int type, View view) {

                switch (type) {
                    case 0:
                        showChannelSelectionWindow(view);
                        break;
                    case 2:
                        showBroadbandSelectionWindow(view);
                        break;
                    case 3:
                        showTransmissionSelectionWindow(view);
                        break;
                    case 4:
                        showSdcardDownloadSelectionWindow(view);
                        break;

                    default:
                        break;
                }
            }
        });
    }

    /**
     * Sets the state text inside one row's layout. The layout must contain
     * tv_item_arrow_text_state, or the cast result is null.
     */
    private void updateParamsLayout(View layout, String content) {
        IxtetoTextView textView = (IxtetoTextView) layout.findViewById(R.id.tv_item_arrow_text_state);
        textView.setText(content);
    }

    /**
     * Resets the cached selections to -1, so the next signal report rewrites every label. The
     * transmissionSelected field and the SD card values are left unchanged here.
     */
    private void initValues() {
        currentChannelSelection = -1;
        currentBroadbandSelection = -1;
        currentTransmissionSelection = -1;
        bindWidth = 10;
        chartForUpdate = false;
        curRfData = new RFData(0, 0);
    }


    /**
     * Offers 2.4 G and 900 M. A new band is sent together with the bandwidth already shown, so
     * changing the band keeps the bandwidth.
     */
    private void showChannelSelectionWindow(View view) {

        synchronized (this) {
            // While the countdown from an earlier band or bandwidth pick is running, the click is
            // ignored and no dropdown opens.
            if (selectionInterval > 0) return;
        }

        // Captured when the dropdown opens, so the listener compares the pick with the value shown
        // at that moment.
        final int selectItem = currentChannelSelection;
        List<String> datas = new ArrayList<>();

        datas.add("2.4 G");
        datas.add("900 M");


        final IxtetoDropDownSelectBox selected = new IxtetoDropDownSelectBox(getActivity(), view, datas, selectItem, 0);
        selected.showDialog();
        selected.setOnItemSelectListener(new IxtetoDropDownSelectBox.OnSelectBoxItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Only a changed pick sends a request. The dismiss and the five-second lockout
                // below happen even when the same item is picked again.
                if (selectItem != position) {

                    chartForUpdate = true;

                    // Maps the bandwidth index to a Bandwidth. For example, if index 2 is shown
                    // and the user picks 900 M, the call is setBandwidthInfo(MODE_900M,
                    // WIDTH_20M). An index of -1 (unknown) falls back to WIDTH_10M.
                    Bandwidth broadband = Bandwidth.WIDTH_10M;
                    switch (currentBroadbandSelection) {
                        case 0:
                            broadband = Bandwidth.WIDTH_5M;
                            break;
                        case 1:
                            broadband = Bandwidth.WIDTH_10M;
                            break;
                        case 2:
                            broadband = Bandwidth.WIDTH_20M;
                            break;
                        default:
                            break;
                    }

                    // Positions follow the order of datas: 0 is 2.4 G and 1 is 900 M. The shown
                    // label is not changed here; it waits for the next signal report.
                    switch (position) {
                        case 0:
                            if (mRequestManager != null)
                                mRequestManager.setBandwidthInfo(BandMode.MODE_2_4G, broadband);
                            break;
                        case 1:
                            if (mRequestManager != null)
                                mRequestManager.setBandwidthInfo(BandMode.MODE_900M, broadband);
                            break;
                        default:
                            break;
                    }
                }
                selected.dismiss();

                synchronized (DspSettingFragment.this) {
                    // ThreadTimeOut sleeps one second before each decrement, so the lockout lasts
                    // about five seconds.
                    selectionInterval = 5;
                }

                ThreadTimeOut threadTimeOut = new ThreadTimeOut(DspSettingFragment.this);
                threadTimeOut.start();
            }
        });
    }


    /**
     * Offers 5, 10 and 20 bandwidth steps. A new bandwidth is sent together with the band
     * currently shown.
     */
    private void showBroadbandSelectionWindow(View view) {

        synchronized (this) {
            // Uses the same lockout as the channel dropdown, so a change to either setting blocks
            // both for the countdown.
            if (selectionInterval > 0) return;
        }

        final int selectItem = currentBroadbandSelection;

        List<String> datas = new ArrayList<>();
        datas.add("5 " + ResourcesUtils.getString(R.string.dsp_channel_unit_x));
        datas.add("10 " + ResourcesUtils.getString(R.string.dsp_channel_unit_x));
        datas.add("20 " + ResourcesUtils.getString(R.string.dsp_channel_unit_x));

        final IxtetoDropDownSelectBox selected = new IxtetoDropDownSelectBox(getActivity(), view, datas, selectItem, 0);
        selected.showDialog();

        selected.setOnItemSelectListener(new IxtetoDropDownSelectBox.OnSelectBoxItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (selectItem != position) {

                    chartForUpdate = true;

                    // An unknown channel index (-1) falls back to MODE_2_4G. For example, with 900
                    // M shown (index 1) and position 2 picked, the call is
                    // setBandwidthInfo(MODE_900M, WIDTH_20M).
                    BandMode channelMode = BandMode.MODE_2_4G;
                    switch (currentChannelSelection) {
                        case 0:
                            channelMode = BandMode.MODE_2_4G;
                            break;
                        case 1:
                            channelMode = BandMode.MODE_900M;
                            break;
                        default:
                            break;
                    }

                    switch (position) {
                        case 0:
                            if (mRequestManager != null)
                                mRequestManager.setBandwidthInfo(channelMode, Bandwidth.WIDTH_5M);
                            break;
                        case 1:
                            if (mRequestManager != null)
                                mRequestManager.setBandwidthInfo(channelMode, Bandwidth.WIDTH_10M);
                            break;
                        case 2:
                            if (mRequestManager != null)
                                mRequestManager.setBandwidthInfo(channelMode, Bandwidth.WIDTH_20M);
                            break;
                        default:
                            break;
                    }
                }
                selected.dismiss();

                synchronized (DspSettingFragment.this) {
                    selectionInterval = 5;
                }

                ThreadTimeOut threadTimeOut = new ThreadTimeOut(DspSettingFragment.this);
                threadTimeOut.start();
            }
        });
    }


    /**
     * Counts selectionInterval down once per second. It holds the fragment only weakly, so a
     * running countdown does not keep a destroyed fragment in memory.
     */
    private static class ThreadTimeOut extends Thread {

        private final WeakReference<DspSettingFragment> ref;

        public ThreadTimeOut(DspSettingFragment fragment) {
            ref = new WeakReference<>(fragment);
        }

        @Override
        public void run() {
            if (ref.get() == null) return;
            // Stops when the counter reaches 0 or the fragment has been collected. Starting from
            // 5, the counter reaches 0 after five sleeps.
            while (ref.get() != null && ref.get().selectionInterval > 0) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // An interrupted sleep is only logged. The counter is still decremented, so an
                    // interrupt shortens that step.
                    e.printStackTrace();
                }

                DspSettingFragment fragment = ref.get();
                if (fragment == null) return;
                // Locks on the same monitor as the guards in the dropdown methods, so the
                // read-then-return checks there see a consistent value.
                synchronized (fragment) {
                    fragment.selectionInterval--;
                }
            }
        }
    }


    /**
     * Offers normal, HD and smooth, in the order that positions 0 to 2 map to TransferMode. There
     * is no lockout here. The label and indices change only in onSetTransferModeResult, after the
     * aircraft confirms the change.
     */
    private void showTransmissionSelectionWindow(View view) {

        final int selectItem = currentTransmissionSelection;

        List<String> datas = new ArrayList<>();
        datas.add(ResourcesUtils.getString(R.string.dsp_normal));
        datas.add(ResourcesUtils.getString(R.string.dsp_hd));
        datas.add(ResourcesUtils.getString(R.string.dsp_smooth));

        final IxtetoDropDownSelectBox selected = new IxtetoDropDownSelectBox(getActivity(), view, datas, selectItem, 0);
        selected.showDialog();

        selected.setOnItemSelectListener(new IxtetoDropDownSelectBox.OnSelectBoxItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (selectItem != position) {

                    chartForUpdate = true;

                    switch (position) {
                        case 0:
                            if (mRequestManager != null)
                                mRequestManager.setTransferMode(TransferMode.NORMAL);
                            break;
                        case 1:
                            if (mRequestManager != null)
                                mRequestManager.setTransferMode(TransferMode.HIGH_DEFINITION);
                            break;
                        case 2:
                            if (mRequestManager != null)
                                mRequestManager.setTransferMode(TransferMode.FLUENCY);
                            break;
                        default:
                            break;
                    }
                }
                selected.dismiss();
            }
        });
    }


    /**
     * Anchors the dropdown on rl_item_sdcard_download inside the clicked row. Unlike the other
     * settings, the label and both SD-card indices change right away, before the request is sent.
     */
    private void showSdcardDownloadSelectionWindow(final View view) {

        final int selectItem = currentSdcardSelection;

        List<String> datas = new ArrayList<>();
        datas.add(ResourcesUtils.getString(R.string.dsp_open));
        datas.add(ResourcesUtils.getString(R.string.dsp_off));

        final IxtetoDropDownSelectBox selected =
                new IxtetoDropDownSelectBox(getActivity(), view.findViewById(R.id.rl_item_sdcard_download), datas, selectItem, 0);
        selected.showDialog();

        selected.setOnItemSelectListener(new IxtetoDropDownSelectBox.OnSelectBoxItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (selectItem != position) {

                    // Setting both fields to the same value means setSdcardDownload sees no
                    // difference and does not overwrite the label.
                    currentSdcardSelection = position;
                    sdcardDownloadSelected = position;

                    switch (position) {
                        case 0:
                            updateParamsLayout(view, ResourcesUtils.getString(R.string.dsp_open));
                            if (mRequestManager != null)
                                mRequestManager.setVideoLinkState(true);
                            break;
                        case 1:
                            updateParamsLayout(view, ResourcesUtils.getString(R.string.dsp_off));
                            if (mRequestManager != null)
                                mRequestManager.setVideoLinkState(false);
                            break;

                        default:
                            break;
                    }
                }
                selected.dismiss();
            }
        });
    }


    @Override
    public void onEvoSignalStrengthInfo(EvoDspInfo info, IxtetoError error) {
        if (info != null) {

            setChannelMode(info.getBandwidthInfo().getBandMode());
            setBandwidth(info.getBandwidthInfo().getBandwidth());
            setTransmissionMode();
            setSdcardDownload();
            // The chart fields are read and replaced under the fragment's monitor.
            synchronized (this) {
                // Keeps the first RF list even when the redraw condition below is false.
                if (rfDataList == null) {
                    rfDataList = info.getSignalStrengthInfo().getRFDataList();
                }
                // Redraws when the user changed a setting or when the current RF point's hz
                // differs from the one drawn. setChannelMode and setBandwidth reset curRfData to
                // (0, 0), so a report after a band change usually redraws.
                if (chartForUpdate || (curRfData.hz != info.getSignalStrengthInfo().getCurrentRFData().hz)) {
                    rfDataList = info.getSignalStrengthInfo().getRFDataList();
                    curRfData = info.getSignalStrengthInfo().getCurrentRFData();
                    chartForUpdate = false;
                    // The chart is skipped while its view is not bound; chartForUpdate is already
                    // cleared by then.
                    if (rfDataList != null && adapter.dspChannelChartView != null)
                        adapter.dspChannelChartView.showCurve(currentChannelSelection, bindWidth, curRfData, rfDataList);
                }
            }
        }
    }


    /**
     * Compares the reported band with the shown one. -1 maps to UNKNOWN, so the first report
     * always applies. The index advances only when the text view exists; otherwise only the
     * adapter's string is stored, and the next report tries again.
     */
    private void setChannelMode(final BandMode bandMode) {
        BandMode currentChannelMode = BandMode.UNKNOWN;
        if (currentChannelSelection == 0) {
            currentChannelMode = BandMode.MODE_2_4G;
        } else if (currentChannelSelection == 1) {
            currentChannelMode = BandMode.MODE_900M;
        }
        if (!currentChannelMode.equals(bandMode)) {
            switch (bandMode) {
                case MODE_2_4G:
                    if (adapter.txt_sub_channel_mode != null) {
                        adapter.txt_sub_channel_mode.setText("2.4 G");
                        currentChannelSelection = 0;
                    } else adapter.channelMode = "2.4 G";
                    break;
                case MODE_900M:
                    if (adapter.txt_sub_channel_mode != null) {
                        adapter.txt_sub_channel_mode.setText("900 M");
                        currentChannelSelection = 1;
                    } else adapter.channelMode = "900 M";
                    break;
                default:
                    break;
            }
            // A band change clears the chart for the new band and forgets the drawn RF point, so
            // the next report redraws.
            if (adapter != null && adapter.dspChannelChartView != null) {
                curRfData = new RFData(0, 0);
                adapter.dspChannelChartView.refreshCurve(currentChannelSelection, bindWidth);
            }
        }
    }


    /**
     * Works like setChannelMode. For example, with index -1 (UNKNOWN) and a reported WIDTH_20M,
     * the label shows "20 …", the index becomes 2 and bindWidth becomes 20. bindWidth changes only
     * in the branches where the text view is bound.
     */
    private void setBandwidth(final Bandwidth bandwidth) {
        Bandwidth currentBroadband = Bandwidth.UNKNOWN;
        switch (currentBroadbandSelection) {
            case 0:
                currentBroadband = Bandwidth.WIDTH_5M;
                break;
            case 1:
                currentBroadband = Bandwidth.WIDTH_10M;
                break;
            case 2:
                currentBroadband = Bandwidth.WIDTH_20M;
                break;
            default:
                break;
        }
        if (!currentBroadband.equals(bandwidth)) {
            switch (bandwidth) {
                case WIDTH_5M:
                    if (adapter.txt_sub_broadband_mode != null) {
                        adapter.txt_sub_broadband_mode.setText("5 " + ResourcesUtils.getString(R.string.dsp_channel_unit_x));
                        currentBroadbandSelection = 0;
                        bindWidth = 5.0f;
                    } else
                        adapter.broadbandMode = "5 " + ResourcesUtils.getString(R.string.dsp_channel_unit_x);
                    break;
                case WIDTH_10M:
                    if (adapter.txt_sub_broadband_mode != null) {
                        adapter.txt_sub_broadband_mode.setText("10 " + ResourcesUtils.getString(R.string.dsp_channel_unit_x));
                        currentBroadbandSelection = 1;
                        bindWidth = 10.0f;
                    } else
                        adapter.broadbandMode = "10 " + ResourcesUtils.getString(R.string.dsp_channel_unit_x);
                    break;
                case WIDTH_20M:
                    if (adapter.txt_sub_broadband_mode != null) {
                        adapter.txt_sub_broadband_mode.setText("20 " + ResourcesUtils.getString(R.string.dsp_channel_unit_x));
                        currentBroadbandSelection = 2;
                        bindWidth = 20.0f;
                    } else
                        adapter.broadbandMode = "20 " + ResourcesUtils.getString(R.string.dsp_channel_unit_x);
                    break;
                default:
                    break;
            }
            // The chart is re-scaled to the new bandwidth and the drawn RF point is reset, so the
            // next report redraws.
            if (adapter != null && adapter.dspChannelChartView != null) {
                adapter.dspChannelChartView.refreshCurve(currentChannelSelection, bindWidth);
                curRfData = new RFData(0, 0);
            }
        }
    }


    /**
     * Runs on each signal report. While nothing has been reported (-1), it asks for the mode
     * again. Otherwise it applies a new value once. Unlike the band index,
     * currentTransmissionSelection is updated even when only the adapter's fallback string can be
     * set.
     */
    private void setTransmissionMode() {
        if (transmissionSelected == -1) {
            mRequestManager.getTransferMode();
        } else if (transmissionSelected != currentTransmissionSelection) {

            currentTransmissionSelection = transmissionSelected;

            switch (transmissionSelected) {
                case 0:
                    if (adapter.txt_sub_transmission_mode != null) {
                        adapter.txt_sub_transmission_mode.setText(ResourcesUtils.getString(R.string.dsp_normal));
                    } else
                        adapter.transmissionMode = ResourcesUtils.getString(R.string.dsp_normal);
                    break;
                case 1:
                    if (adapter.txt_sub_transmission_mode != null) {
                        adapter.txt_sub_transmission_mode.setText(ResourcesUtils.getString(R.string.dsp_hd));
                    } else
                        adapter.transmissionMode = ResourcesUtils.getString(R.string.dsp_hd);
                    break;
                case 2:
                    if (adapter.txt_sub_transmission_mode != null) {
                        adapter.txt_sub_transmission_mode.setText(ResourcesUtils.getString(R.string.dsp_smooth));
                    } else
                        adapter.transmissionMode = ResourcesUtils.getString(R.string.dsp_smooth);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Copies the SD-card state read in onResume or connect onto the row, once per change. A value
     * of -1 only updates the index and leaves the text as it is.
     */
    private void setSdcardDownload() {
        if (sdcardDownloadSelected != currentSdcardSelection) {

            currentSdcardSelection = sdcardDownloadSelected;

            if (sdcardDownloadSelected == 0) {

                if (adapter.txt_sub_sdcard_download != null) {
                    adapter.txt_sub_sdcard_download.setText(ResourcesUtils.getString(R.string.dsp_open));
                } else
                    adapter.sdcardDownload = ResourcesUtils.getString(R.string.dsp_open);

            } else if (sdcardDownloadSelected == 1) {

                if (adapter.txt_sub_sdcard_download != null) {
                    adapter.txt_sub_sdcard_download.setText(ResourcesUtils.getString(R.string.dsp_off));
                } else
                    adapter.sdcardDownload = ResourcesUtils.getString(R.string.dsp_off);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Asks for the transfer mode; the answer arrives in onGetTransferMode.
        mRequestManager.getTransferMode();

        // True maps to index 0 (open) and false to index 1 (off). The row is updated on the next
        // signal report.
        boolean isUpgrading = mRequestManager.getVideoLinkState();
        if (isUpgrading) {
            sdcardDownloadSelected = 0;
        } else {
            sdcardDownloadSelected = 1;
        }
    }

    @Override
    public void onSetTransferModeResult(TransferMode mode, boolean isSuccess, IxtetoError error) {

        if (isSuccess) {
            switch (mode) {
                case NORMAL:
                    if (adapter.txt_sub_transmission_mode != null) {
                        adapter.txt_sub_transmission_mode.setText(ResourcesUtils.getString(R.string.dsp_normal));

                        currentTransmissionSelection = 0;
                        transmissionSelected = 0;
                    }
                    break;
                case HIGH_DEFINITION:
                    if (adapter.txt_sub_transmission_mode != null) {
                        adapter.txt_sub_transmission_mode.setText(ResourcesUtils.getString(R.string.dsp_hd));

                        currentTransmissionSelection = 1;
                        transmissionSelected = 1;
                    }
                    break;
                case FLUENCY:
                    if (adapter.txt_sub_transmission_mode != null) {
                        adapter.txt_sub_transmission_mode.setText(ResourcesUtils.getString(R.string.dsp_smooth));

                        currentTransmissionSelection = 2;
                        transmissionSelected = 2;
                    }
                    break;
                default:
                    break;
            }

            // A transfer-mode change also clears the chart and the drawn RF point, so the next
            // report redraws.
            if (adapter != null && adapter.dspChannelChartView != null) {
                adapter.dspChannelChartView.refreshCurve(currentChannelSelection, bindWidth);
                curRfData = new RFData(0, 0);
            }
        }
    }

    @Override
    public void onGetTransferMode(TransferMode mode, IxtetoError error) {
        if (mode != null && !TransferMode.UNKNOWN.equals(mode)) {
            if (TransferMode.NORMAL.equals(mode)) {
                if (adapter.txt_sub_transmission_mode != null) {
                    transmissionSelected = 0;
                } else {
                    adapter.transmissionMode = ResourcesUtils.getString(R.string.dsp_normal);
                }
            } else if (TransferMode.HIGH_DEFINITION.equals(mode)) {
                if (adapter.txt_sub_transmission_mode != null) {
                    transmissionSelected = 1;
                } else {
                    adapter.transmissionMode = ResourcesUtils.getString(R.string.dsp_hd);
                }
            } else {
                if (adapter.txt_sub_transmission_mode != null) {
                    transmissionSelected = 2;
                } else {
                    adapter.transmissionMode = ResourcesUtils.getString(R.string.dsp_smooth);
                }
            }
        }
    }

    @Override
    public void receiveNotification(NotificationType type, Object object) {

    }

    @Override
    public void connect(IxtetoProductType productType) {
        mRequestManager.getTransferMode();

        boolean isUpgrading = mRequestManager.getVideoLinkState();
        if (isUpgrading) {
            sdcardDownloadSelected = 0;
        } else {
            sdcardDownloadSelected = 1;
        }
    }

    @Override
    public void disconnect() {
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    if (adapter.txt_sub_channel_mode != null) {
                        adapter.txt_sub_channel_mode.setText("N/A");
                    }
                    if (adapter.txt_sub_broadband_mode != null) {
                        adapter.txt_sub_broadband_mode.setText("N/A");
                    }
                    if (adapter.txt_sub_transmission_mode != null) {
                        adapter.txt_sub_transmission_mode.setText("N/A");
                    }
                    adapter.clearCurve();
                }
            }
        });
        // Runs right away on the calling thread, before the posted runnable. The next report after
        // reconnecting then rewrites the band and bandwidth labels, because their indices are back
        // to -1.
        initValues();
    }

    @Override
    public void showSettingToast(String message) {
        SettingToast.show(message, getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings, after which recyclerView must no longer be used.
        unbinder.unbind();
    }
}
