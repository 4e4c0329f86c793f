/*
 * Shows the camera's general settings as a list and keeps that list in step with the camera and
 * with stored preferences. `onCreate` builds `generalSettingItems` from `CameraGeneralManager`
 * option lists and `SharedPreferencesStore` values. `onCreateView` wires that list to a
 * `RecyclerView`. A row with options swaps in a value adapter, and the back arrow restores the
 * main list. Toggles and choices are saved to preferences or sent through `mRequestManager`, and
 * the presenter's `update*` callbacks write results back through `setData`. `filter` and
 * `filterSendCommand` read the cached `ApplicationState` to enable rows or refuse commands.
 * `showContent` touches views, so it needs `onCreateView` to have run first.
 */
package com.ixteto.modelb.view.camera.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixteto.common.camera.CameraProduct;
import com.ixteto.common.camera.base.MediaMode;
import com.ixteto.common.camera.base.SDCardState;
import com.ixteto.common.camera.base.WorkState;
import com.ixteto.common.camera.media.AntiFlicker;
import com.ixteto.common.camera.media.AutoExposureLockState;
import com.ixteto.common.camera.media.ExposureMode;
import com.ixteto.common.camera.media.VideoEncodeFormat;
import com.ixteto.common.camera.media.VideoResolutionAndFps;
import com.ixteto.modelb.R;
import com.ixteto.modelb.overscroll.OverScrollDecoratorHelper;
import com.ixteto.modelb.util.ToastUtils;
import com.ixteto.modelb.view.aircraft.activity.AircraftActivity;
import com.ixteto.modelb.view.camera.adapter.CameraGeneralSettingValueAdapter;
import com.ixteto.modelb.view.camera.adapter.CameraGeneralSettingViewAdapter;
import com.ixteto.modelb.view.camera.engine.CameraGeneralSettingValueModule;
import com.ixteto.modelb.view.camera.engine.VideoEncodeFormatUI;
import com.ixteto.modelb.view.camera.interfaces.OnCameraGeneralSettingSwitchListener;
import com.ixteto.modelb.view.camera.utils.CameraGeneralManager;
import com.ixteto.modelb.widget.NotificationDialog;
import com.ixteto.modelblib.lib.IxtetoConfigManager;
import com.ixteto.modelblib.lib.domain.model.aircraft.data.bean.CameraGeneralSettingItemData;
import com.ixteto.modelblib.lib.domain.model.camera.IxtetoCameraProduct;
import com.ixteto.modelblib.lib.presenter.base.NotificationType;
import com.ixteto.modelblib.lib.presenter.camera.CameraPresenter;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.modelblib.util.SharedPreferencesStore;
import com.ixteto.modelblib.view.camera.CameraGeneralSettingBaseFragment;
import com.ixteto.util.log.IxtetoLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the presenter's `CameraGeneralUi` callbacks; `mRequestManager`, inherited from the
 * base fragment, is the object used for every fetch, set and state query here.
 */
public class CameraGeneralSettingFragment extends CameraGeneralSettingBaseFragment<CameraPresenter.CameraGeneralDataRequest> implements CameraPresenter.CameraGeneralUi {
    public final static String TAG = "CameraGeneralSetting";
    /**
     * Final list backing the main adapter; it is cleared and refilled in place rather than
     * replaced, and every change through `setData` or `filter` is followed by
     * `notifyDataSetChanged`.
     */
    private final List<CameraGeneralSettingItemData> generalSettingItems = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private NotificationDialog noticeDialog;
    private ImageView camera_setting_back_iv;
    private TextView camera_setting_title_tv;

    private CameraGeneralSettingViewAdapter mCameraGeneralSettingViewAdapter;
    private RecyclerView.OnScrollListener scrollListener;

    /**
     * Kept so the first visible row can be read before drilling into an option list, letting the
     * back arrow scroll to the same place.
     */
    private LinearLayoutManager recLM;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before `initCameraGeneralSettingData`, which reads option lists through
        // `CameraGeneralManager.getData`.
        CameraGeneralManager.newInstance();

        // The rows are built here, ahead of `onCreateView`, so the adapter created in `initView`
        // already has the full list.
        initCameraGeneralSettingData();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The inflater argument is not used; views are inflated from the application context taken
        // from `IxtetoConfigManager`.
        LayoutInflater layout = LayoutInflater.from(IxtetoConfigManager.instance().getAppContext());
        View view = layout.inflate(R.layout.fragment_camera_general_setting, container, false);
        initView(view);
        // Must follow `initView`, because `setListener` registers callbacks on the adapter that
        // `initView` creates.
        setListener();
        return view;
    }

    private void initView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_camera_general_setting);
        recLM = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(recLM);
        mCameraGeneralSettingViewAdapter = new CameraGeneralSettingViewAdapter(generalSettingItems);
        mRecyclerView.setAdapter(mCameraGeneralSettingViewAdapter);
        camera_setting_back_iv = (ImageView) view.findViewById(R.id.camera_general_setting_back_iv);
        camera_setting_title_tv = (TextView) view.findViewById(R.id.camera_general_setting_title);
        RelativeLayout title_rl = (RelativeLayout) view.findViewById(R.id.camera_general_setting_title_rl);
        // An empty click listener still makes the title bar clickable, so taps on it are consumed
        // instead of reaching views underneath.
        title_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        OverScrollDecoratorHelper.setUpOverScroll(mRecyclerView, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
    }

    /**
     * A title of -1 selects the no-title layout, and an okResId of -1 keeps the dialog's default
     * OK label. For example, reset passes (-1, content, -1, listener), while format passes title,
     * content and OK label. A new dialog is built only when none is showing, so a second tap while
     * one is open does nothing.
     */
    private void showNoticeDialog(int title, int content, int okResId, View.OnClickListener onOkClickListener) {
        if (null == noticeDialog || !noticeDialog.isShowing()) {
            if (title == -1) {
                noticeDialog = new NotificationDialog(getContext(), R.layout.common_dialog_notification_no_title);
                noticeDialog.setTitle("");
            } else {
                noticeDialog = new NotificationDialog(getContext());
                noticeDialog.setTitle(title);
                noticeDialog.setTitleType(NotificationDialog.NotificationDialogType.Warn);
            }
            noticeDialog.setContent(content);
            if (okResId == -1) {
                noticeDialog.setOkClickListener(onOkClickListener);
            } else {
                noticeDialog.setOkClickListener(okResId, onOkClickListener);
            }
            // Cancel only closes the dialog; no command is sent.
            noticeDialog.setCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    noticeDialog.dismissDialog();
                }
            });
            noticeDialog.show();
        }
    }

    /**
     * 重置或者格式化的弹框
     */
    private View.OnClickListener getResetFormatListener(final String key) {
        // Returns null for keys other than reset and format. It also returns null for format when
        // `filterSendCommand` refuses, and that check shows its own toast. A null listener is then
        // passed into the dialog.
        View.OnClickListener resetListener = null;
        if (key.equals(CameraGeneralManager.RESET_CAMERA)) {
            resetListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Order: send the reset, close the dialog, then restore local rows and
                    // preferences to defaults with `resetData`.
                    mRequestManager.resetCamera();
                    noticeDialog.dismissDialog();
                    resetData();
                }
            };
        } else if (key.equals(CameraGeneralManager.FORMAT_SD_CARD) && filterSendCommand(key)) {
            resetListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mRequestManager.formatSDCard();
                    noticeDialog.dismissDialog();
                }
            };
        }
        return resetListener;
    }

    /**
     * 相关监听
     */
    private void setListener() {
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                }
            }
        };

        // Switch rows report their adapter position, which indexes `generalSettingItems` directly,
        // so the list order from `initCameraGeneralSettingData` must match the adapter's.
        mCameraGeneralSettingViewAdapter.setOnCameraGeneralSettingSwitchListener(new OnCameraGeneralSettingSwitchListener() {
            @Override
            public void checkChange(int position, boolean isCheck) {
                String key = generalSettingItems.get(position).getSettingKey();
                if (key.equals(CameraGeneralManager.OVER_EXPOSURE_WARNING)) {
                    // The local row is updated and the preference saved before `mRequestManager`
                    // is told, so anything that reads the preference on that notice sees the new
                    // value.
                    setData(CameraGeneralManager.OVER_EXPOSURE_WARNING, isCheck);
                    SharedPreferencesStore.saveBoolean("setting_config", "sp_camera_general_setting_exposure_enable", isCheck);
                    mRequestManager.switchExposureState(NotificationType.CAMERA_GENERAL_EXPOSURE_WARNING);
                } else if(key.equals(CameraGeneralManager.SUBTITLE_ASS_FILE)){
                    // The subtitle switch is only sent to the camera when it is connected and
                    // `filterSendCommand` allows it. Otherwise the list is refreshed without
                    // changing the stored value; the row changes only when `updateAssState`
                    // reports back.
                    if(isCameraConnect()){
                        if(filterSendCommand(key)){
                            mRequestManager.setAssState(isCheck);
                        }else {
                            mCameraGeneralSettingViewAdapter.notifyDataSetChanged();
                        }
                    }else {
                        mCameraGeneralSettingViewAdapter.notifyDataSetChanged();
                    }
                }else if (key.equals(CameraGeneralManager.HISTOGRAM)) {
                    setData(CameraGeneralManager.HISTOGRAM, isCheck);
                    SharedPreferencesStore.saveBoolean("setting_config", "sp_camera_general_setting_histogram_enable", isCheck);
                    mRequestManager.switchHistogramState(NotificationType.CAMERA_GENERAL_HISTOGRAM);
                }
            }
        });

        // Rows with an option list open a second-level list. Rows without one are actions (reset
        // or format) confirmed through a dialog.
        mCameraGeneralSettingViewAdapter.setOnItemClickListener(new CameraGeneralSettingViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String key = generalSettingItems.get(position).getSettingKey();
                final List<CameraGeneralSettingValueModule> dataList = CameraGeneralManager.getData(key);
                if (dataList == null || dataList.size() == 0) {
                    // Refusals inside `filterSendCommand` already show a toast, so no dialog
                    // appears in that case.
                    if (filterSendCommand(key)) {
                        FragmentActivity activity = CameraGeneralSettingFragment.this.getActivity();
                        if (key.equals(CameraGeneralManager.RESET_CAMERA)) {
                            if (activity instanceof AircraftActivity) {
                                ((AircraftActivity) activity).displayCameraSettingAnim(500);
                            }
                            // Reset uses the no-title dialog with the default OK label; format
                            // below supplies title, content and OK text resources.
                            showNoticeDialog(-1, R.string.camera_general_setting_reset_camera_setting_content, -1, getResetFormatListener(key));
                        } else if (key.equals(CameraGeneralManager.FORMAT_SD_CARD)) {
                            if (activity instanceof AircraftActivity) {
                                ((AircraftActivity) activity).displayCameraSettingAnim(500);
                            }
                            showNoticeDialog(R.string.camera_general_setting_format_sdcard_title, R.string.camera_general_setting_format_sdcard_content, R.string.camera_general_setting_format_sdcard_ok_text, getResetFormatListener(key));
                        }
                    }
                } else {
                    // Anti-flicker and video encode format get type 0; every other option row,
                    // such as grid or center point, gets 1. This value is passed to the value
                    // adapter as `dTop`.
                    boolean isUp = !key.equals(CameraGeneralManager.ANTI_FLICKER) && !key.equals(CameraGeneralManager.VIDEO_ENCODE_FORMAT);
                    int type = isUp ? 1 : 0;
                    // Here type is only ever 0 or 1, so the outcome rests on `filterSendCommand`.
                    if (type != -1 && filterSendCommand(key)) {
                        // Captured before the adapter is swapped; after the swap the layout
                        // manager reports positions in the option list instead.
                        final int scrollPosition = recLM.findFirstVisibleItemPosition();
                        listToNext(key, dataList, type, view, scrollPosition);
                    }
                }
            }
        });
    }


    /**
     * Rebuilds the eleven rows in a fixed order, which the position-based click handlers depend
     * on. It is also called on disconnect, so fetched values such as model, version and subtitle
     * state revert to empty or false until fetched again.
     */
    private void initCameraGeneralSettingData() {
        generalSettingItems.clear();

        // Stored values are indexes into the grid and center-point option lists, default 0. They
        // must be valid indexes into those lists, or the `get` calls below fail.
        int gridType = SharedPreferencesStore.getInt("setting_config", "sp_camera_general_setting_grid_type", 0);
        int centerPointType = SharedPreferencesStore.getInt("setting_config", "sp_camera_general_setting_center_point_type", 0);
        boolean exposureState = SharedPreferencesStore.getBoolean("setting_config", "sp_camera_general_setting_exposure_enable", false);
        boolean histogramState = SharedPreferencesStore.getBoolean("setting_config", "sp_camera_general_setting_histogram_enable", false);


        // Grid and center point store a drawable resource id as their value, later matched by
        // `getDataListValuePosition`. Their item type is 2, switches use 1, text values use 4, and
        // action rows use 3 with a null value.
        generalSettingItems.add(new CameraGeneralSettingItemData(CameraGeneralManager.GRID, CameraGeneralManager.getData(CameraGeneralManager.GRID).get(gridType).getKeyResId(), 2));
        generalSettingItems.add(new CameraGeneralSettingItemData(CameraGeneralManager.CENTER_POINT, CameraGeneralManager.getData(CameraGeneralManager.CENTER_POINT).get(centerPointType).getKeyResId(),
                2));
        generalSettingItems.add(new CameraGeneralSettingItemData(CameraGeneralManager.HISTOGRAM, histogramState,
                1));
        generalSettingItems.add(new CameraGeneralSettingItemData(CameraGeneralManager.OVER_EXPOSURE_WARNING, exposureState,
                1));
        // The subtitle switch starts off and is only set from the camera's answer through
        // `updateAssState`.
        generalSettingItems.add(new CameraGeneralSettingItemData(CameraGeneralManager.SUBTITLE_ASS_FILE, false,
                1));
        // Anti-flicker and encode format start with the label of their first option until the
        // camera reports its real setting.
        generalSettingItems.add(new CameraGeneralSettingItemData(CameraGeneralManager.ANTI_FLICKER, ResourcesUtils.getString(CameraGeneralManager.getData(CameraGeneralManager.ANTI_FLICKER).get(0).getKeyResId()), 4));
        generalSettingItems.add(new CameraGeneralSettingItemData(CameraGeneralManager.VIDEO_ENCODE_FORMAT, ResourcesUtils.getString(CameraGeneralManager.getData(CameraGeneralManager.VIDEO_ENCODE_FORMAT).get(0).getKeyResId()), 4));
        generalSettingItems.add(new CameraGeneralSettingItemData(CameraGeneralManager.RESET_CAMERA, null,
                3));
        generalSettingItems.add(new CameraGeneralSettingItemData(CameraGeneralManager.FORMAT_SD_CARD, null,
                3));
        // Empty strings mark model and version as unknown; `getData` fetches them only while they
        // are still empty.
        generalSettingItems.add(new CameraGeneralSettingItemData(CameraGeneralManager.MODEL, "", 4));
        generalSettingItems.add(new CameraGeneralSettingItemData(CameraGeneralManager.CAMERA_VERSION, "", 4));
    }

    /**
     * Updates the first row whose key matches, then refreshes the list. An unknown key, or an
     * empty list, changes nothing. Before `onCreateView` the adapter is null, so only the data
     * changes. Value types vary by row: Integer resource id, Boolean, or String.
     */
    private void setData(String key, Object value) {
        IxtetoLog.e("CYK", "setData:key:" + key + "    value:" + value);
        if (generalSettingItems.size() > 0) {
            for (CameraGeneralSettingItemData cameraGeneralSettingItemData : generalSettingItems) {
                if (cameraGeneralSettingItemData.getSettingKey().equals(key)) {
                    cameraGeneralSettingItemData.setSettingValue(value);
                    if (null != mCameraGeneralSettingViewAdapter) {
                        mCameraGeneralSettingViewAdapter.notifyDataSetChanged();
                    }
                    return;
                }
            }

        }
    }

    /**
     * 重置缓存中的值
     */
    private void resetData() {
        // Option 0 is the default for grid and center point, matching the default index 0 used
        // when the preferences are read.
        setData(CameraGeneralManager.GRID, CameraGeneralManager.getData(CameraGeneralManager.GRID).get(0).getKeyResId());
        setData(CameraGeneralManager.CENTER_POINT, CameraGeneralManager.getData(CameraGeneralManager.CENTER_POINT).get(0).getKeyResId());
        setData(CameraGeneralManager.HISTOGRAM, false);
        setData(CameraGeneralManager.OVER_EXPOSURE_WARNING, false);

        SharedPreferencesStore.saveInt("setting_config", "sp_camera_general_setting_grid_type", 0);
        SharedPreferencesStore.saveInt("setting_config", "sp_camera_general_setting_center_point_type", 0);
        SharedPreferencesStore.saveBoolean("setting_config", "sp_camera_general_setting_histogram_enable", false);
        SharedPreferencesStore.saveBoolean("setting_config", "sp_camera_general_setting_exposure_enable", false);
        //重置动态跟随引导的不再提示
        SharedPreferencesStore.saveBoolean("setting_config", "sp_dynamic_tracking_guidance_do_not_show", false);

        // These notices go out only after all preferences are written, so `receiveNotification`
        // and other readers see the reset values.
        mRequestManager.switchGridCenterPointState(NotificationType.CAMERA_GENERAL_SET_GRID_CENTER_POINT_REFRESH);

        mRequestManager.switchGridCenterPointState(NotificationType.CAMERA_GENERAL_HISTOGRAM);

        mRequestManager.switchGridCenterPointState(NotificationType.CAMERA_GENERAL_EXPOSURE_WARNING);

    }

    /**
     * Touches the title and back views, so `onCreateView` must have run. It also refetches data,
     * which puts the main adapter back, and then applies the enable rules.
     */
    public void showContent() {
        getData();
        camera_setting_title_tv.setText(R.string.camera_general_setting_title);
        camera_setting_back_iv.setVisibility(View.GONE);
        filter();
    }


    /**
     * The item comes from `getItemData`, which returns null for an unknown key; the four keys used
     * here are always in the list built by `initCameraGeneralSettingData`.
     */
    private void setEnable(CameraGeneralSettingItemData data, boolean enable) {
        data.setEnable(enable);
    }

    /**
     * Linear search by exact key; returns the first match, or null.
     */
    private CameraGeneralSettingItemData getItemData(String key) {
        for (CameraGeneralSettingItemData cameraGeneralSettingItemData : generalSettingItems) {
            String dataKey = cameraGeneralSettingItemData.getSettingKey();
            if (dataKey.equals(key)) {
                return cameraGeneralSettingItemData;
            }
        }
        return null;
    }

    /**
     * The argument order is anti-flicker, encode format, reset, format SD card; other rows are
     * untouched.
     */
    private void setEnable(boolean antiFlickerEnable, boolean videoEncodeFormatEnable, boolean resetCameraEnable, boolean formatSDCardEnable) {
        setEnable(getItemData(CameraGeneralManager.ANTI_FLICKER), antiFlickerEnable);
        setEnable(getItemData(CameraGeneralManager.VIDEO_ENCODE_FORMAT), videoEncodeFormatEnable);
        setEnable(getItemData(CameraGeneralManager.RESET_CAMERA), resetCameraEnable);
        setEnable(getItemData(CameraGeneralManager.FORMAT_SD_CARD), formatSDCardEnable);
    }

    /**
     * Checks run in priority order, and the first match decides. Example: connected, card present,
     * idle, video at 120 fps gives anti-flicker off and the other three on. With no card, only
     * format is off, even while recording, because the card check comes first. When disconnected,
     * all four are off.
     */
    private void filter() {
        ApplicationState applicationState = getState();
        WorkState workState = applicationState.getWorkState();
        MediaMode mediaMode = applicationState.getMediaMode();
        VideoResolutionAndFps resolution = applicationState.getVideoResolutionAndFps();
        ExposureMode exposureMode = applicationState.getExposureMode();
        AutoExposureLockState lockState = applicationState.getAutoExposureLockState();

        if (isCameraConnect()) {
            SDCardState sdCardState = applicationState.getSDCardState();
            if (sdCardState.equals(SDCardState.NO_CARD)) {
                setEnable(true, true, true, false);
            } else if (isRecording(workState)) {
                setEnable(false, false, false, false);
            } else if (isTakingPhoto(workState)) {
                setEnable(false, false, false, false);
            } else if (mediaMode.equals(MediaMode.VIDEO) && resolution.fps.fps() > 100) {
                setEnable(false, true, true, true);
            } else if (exposureMode.equals(ExposureMode.Auto) && lockState.equals(AutoExposureLockState.LOCK)) {
                setEnable(false, true, true, true);
            } else if (exposureMode.equals(ExposureMode.Manual)) {
                setEnable(false, true, true, true);
            } else {
                setEnable(true, true, true, true);
            }
        } else {
            setEnable(getItemData(CameraGeneralManager.ANTI_FLICKER), false);
            setEnable(getItemData(CameraGeneralManager.VIDEO_ENCODE_FORMAT), false);
            setEnable(getItemData(CameraGeneralManager.RESET_CAMERA), false);
            setEnable(getItemData(CameraGeneralManager.FORMAT_SD_CARD), false);
        }

        // A single refresh after all enable flags are set.
        mCameraGeneralSettingViewAdapter.notifyDataSetChanged();
    }

    /**
     * 获取远程配置或者系统默认配置
     */
    private void getData() {
        // Does nothing until `mRequestManager` exists. Model and version are requested only while
        // empty, while subtitle, anti-flicker and encode format are always requested. The answers
        // arrive later through the `update*` callbacks.
        if (mRequestManager != null) {
            for (CameraGeneralSettingItemData cameraGeneralSettingItemData : generalSettingItems) {
                if (cameraGeneralSettingItemData.getSettingKey().equals(CameraGeneralManager.CAMERA_VERSION)) {
                    String version = (String) cameraGeneralSettingItemData.getSettingValue();
                    if (TextUtils.isEmpty(version)) {
                        mRequestManager.fetchCameraVersion();
                    }
                } else if (cameraGeneralSettingItemData.getSettingKey().equals(CameraGeneralManager.MODEL)) {
                    String model = (String) cameraGeneralSettingItemData.getSettingValue();
                    if (TextUtils.isEmpty(model)) {
                        mRequestManager.fetchModel();
                    }
                }
            }

            mRequestManager.fetchAssState();

            mRequestManager.fetchAntiFlicker();

            mRequestManager.fetchVideoEncodeFormat();

            // The histogram row is reloaded from preferences because it is stored locally, not
            // fetched from the camera.
            boolean histogramState = SharedPreferencesStore.getBoolean("setting_config", "sp_camera_general_setting_histogram_enable", false);

            setData(CameraGeneralManager.HISTOGRAM, histogramState);

            // Reattaching the main adapter leaves any open option list and shows the top-level
            // rows again.
            mRecyclerView.setAdapter(mCameraGeneralSettingViewAdapter);
        }
    }


    /**
     * 取出对应key的值
     */
    private Object getValue(String key) {
        // Returns the value of the first row whose key matches, or null when no row has that key.
        for (CameraGeneralSettingItemData cameraGeneralSettingItemData : generalSettingItems) {
            if (cameraGeneralSettingItemData.getSettingKey().equals(key))
                return cameraGeneralSettingItemData.getSettingValue();
        }
        return null;
    }


    /**
     * 获取缓存数据  远程数据可能没有返回
     */
    private ApplicationState getState() {
        // Reads the presenter's cached state, which may still hold defaults if the camera has not
        // answered yet.
        return mRequestManager.getState();
    }


    /**
     * 是否可以发送命令
     */
    private boolean filterSendCommand(String key) {
        // Returns false when a command for this key should not be sent. Format and reset fail
        // silently when disconnected and with a toast when there is no card (format only), during
        // recording, or while taking a photo. Anti-flicker also refuses above 100 fps in video,
        // with auto exposure locked, or in manual exposure. Keys not listed here, such as grid,
        // always pass.
        ApplicationState applicationState = getState();
        WorkState workState = applicationState.getWorkState();
        MediaMode mediaMode = applicationState.getMediaMode();
        VideoResolutionAndFps resolution = applicationState.getVideoResolutionAndFps();
        if (key.equals(CameraGeneralManager.FORMAT_SD_CARD)) {
            if (!isCameraConnect()) {
                return false;
            }
            SDCardState sdCardState = applicationState.getSDCardState();
            // The card check comes before the work-state checks, so a missing card is reported
            // even while recording.
            if (sdCardState.equals(SDCardState.NO_CARD)) {
                showToast(ResourcesUtils.getString(R.string.aircraft_self_check_no_sdcard));
                return false;
            } else if (isRecording(workState)) {
                showToast(ResourcesUtils.getString(R.string.camera_general_setting_no_support_recording));
                return false;
            } else if (isTakingPhoto(workState)) {
                showToast(ResourcesUtils.getString(R.string.camera_general_setting_no_support_taking_photo));
                return false;
            }
        } else if (key.equals(CameraGeneralManager.ANTI_FLICKER)) {
            ExposureMode exposureMode = applicationState.getExposureMode();
            AutoExposureLockState lockState = applicationState.getAutoExposureLockState();
            if (isRecording(workState)) {
                showToast(ResourcesUtils.getString(R.string.camera_general_setting_no_support_recording));
                return false;
            } else if (isTakingPhoto(workState)) {
                showToast(ResourcesUtils.getString(R.string.camera_general_setting_no_support_taking_photo));
                return false;
            } else if (mediaMode.equals(MediaMode.VIDEO) && resolution.fps.fps() > 100) {
                showToast(ResourcesUtils.getString(R.string.camera_general_setting_no_support_under_record_and_fps_100));
                return false;
            } else if (exposureMode.equals(ExposureMode.Auto) && lockState.equals(AutoExposureLockState.LOCK)) {
                showToast(ResourcesUtils.getString(R.string.camera_general_setting_anti_flicker_a_lock_no_support));
                return false;
            } else if (exposureMode.equals(ExposureMode.Manual)) {
                showToast(ResourcesUtils.getString(R.string.camera_general_setting_anti_flicker_m_no_support));
                return false;
            }
        } else if (key.equals(CameraGeneralManager.VIDEO_ENCODE_FORMAT)) {
            if (isRecording(workState)) {
                showToast(ResourcesUtils.getString(R.string.camera_general_setting_no_support_recording));
                return false;
            } else if (isTakingPhoto(workState)) {
                showToast(ResourcesUtils.getString(R.string.camera_general_setting_no_support_taking_photo));
                return false;
            }
        } else if (key.equals(CameraGeneralManager.RESET_CAMERA)) {
            if (!isCameraConnect()) {
                return false;
            } else if (isRecording(workState)) {
                showToast(ResourcesUtils.getString(R.string.camera_general_setting_no_support_recording));
                return false;
            } else if (isTakingPhoto(workState)) {
                showToast(ResourcesUtils.getString(R.string.camera_general_setting_no_support_taking_photo));
                return false;
            }
        } else if (key.equals(CameraGeneralManager.SUBTITLE_ASS_FILE)) {
            if (isRecording(workState)) {
                showToast(ResourcesUtils.getString(R.string.camera_general_setting_no_support_recording));
                return false;
            } else if (isTakingPhoto(workState)) {
                showToast(ResourcesUtils.getString(R.string.camera_general_setting_no_support_taking_photo));
                return false;
            }
        }
        return true;
    }

    /**
     * Connected means the presenter has a product, and that product is not
     * `CameraProduct.UNKNOWN`.
     */
    private boolean isCameraConnect() {
        IxtetoCameraProduct cameraProduct = mRequestManager.getCameraProduct();
        return cameraProduct != null && !cameraProduct.cameraProduct.equals(CameraProduct.UNKNOWN);
    }

    private boolean isRecording(WorkState workState) {
        // Taking a photo during recording counts as recording, so it gets the recording message
        // rather than the photo one.
        return workState.equals(WorkState.RECORD) || workState.equals(WorkState.RECORD_PHOTO_TAKING);
    }

    private boolean isTakingPhoto(WorkState workState) {
        return workState.equals(WorkState.CAPTURE);
    }

    /**
     * 返回设置列表
     *
     * @param position 返回后滚动到的位置
     */
    private void listBack(int position) {
        // Returns from an option list: restores the title and main adapter, scrolls to the saved
        // row, and hides the back arrow.
        camera_setting_title_tv.setText(R.string.camera_general_setting_title);
        mRecyclerView.setAdapter(mCameraGeneralSettingViewAdapter);
        mRecyclerView.scrollToPosition(position);
        camera_setting_back_iv.setVisibility(View.GONE);
    }

    /**
     * 进入下一级选项列表
     */
    private void listToNext(final String key, final List<CameraGeneralSettingValueModule> dataList, int dTop, final View view, final int scrollPosition) {
        // The back listener captures `scrollPosition` from the moment of drilling in, so each
        // entry into an option list replaces it.
        camera_setting_back_iv.setVisibility(View.VISIBLE);
        camera_setting_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listBack(scrollPosition);
            }
        });

        // The title shows the setting key string itself.
        camera_setting_title_tv.setText(key);

        Object value = getValue(key);

        // The option adapter is swapped in only when the command is still allowed at this moment.
        if (filterSendCommand(key)) {
            // Finds which option matches the row's current value, or -1 when none does; this is
            // passed to the value adapter along with `dTop`.
            int position = getDataListValuePosition(key, value, dataList);
            final CameraGeneralSettingValueAdapter mCameraGeneralSettingValueAdapter = new CameraGeneralSettingValueAdapter(dataList, dTop, position);
            mRecyclerView.setAdapter(mCameraGeneralSettingValueAdapter);
            mCameraGeneralSettingValueAdapter.setOnItemClickListener(new CameraGeneralSettingValueAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The chosen option's resource id: a drawable for grid or center point, a
                    // string for anti-flicker and encode format.
                    int id = dataList.get(position).getKeyResId();
                    // The icon is updated and stored as the row's value only when the clicked row
                    // view is an `ImageView`.
                    if (view instanceof ImageView) {
                        ((ImageView) view).setImageDrawable(ResourcesUtils.getDrawable(id));
                        setData(key, id);
                    }
                    if (key.equals(CameraGeneralManager.GRID) || key.equals(CameraGeneralManager.CENTER_POINT)) {
                        //普通格子，中心点
                        if (key.equals(CameraGeneralManager.GRID)) {
                            // The option index is saved, and `initCameraGeneralSettingData` reads
                            // it back by that index.
                            SharedPreferencesStore.saveInt("setting_config", "sp_camera_general_setting_grid_type", position);
                        } else if (key.equals(CameraGeneralManager.CENTER_POINT)) {
                            SharedPreferencesStore.saveInt("setting_config", "sp_camera_general_setting_center_point_type", position);
                        }
                        mRequestManager.switchGridCenterPointState(NotificationType.CAMERA_GENERAL_SET_GRID_CENTER_POINT_REFRESH);
                    } else if (key.equals(CameraGeneralManager.ANTI_FLICKER)) {
                        //抗闪烁
                        Object obj = getValue(key);
                        // The current value is compared as a string; a null or non-String value
                        // leaves it empty, and then no command is sent.
                        String valueStr = "";
                        if (obj != null && obj instanceof String) {
                            valueStr = (String) obj;
                        }
                        String setValue = ResourcesUtils.getString(id);
                        // The localized "auto" label is replaced by `AntiFlicker.AUTO.value10()`
                        // so `AntiFlicker.find` receives that value instead of display text.
                        if (setValue.equals(ResourcesUtils.getString(R.string.camera_general_setting_anti_flicker_auto))) {
                            setValue = AntiFlicker.AUTO.value10();
                        }
                        IxtetoLog.e("CYK", "ANTI_FLICKER:valueStr:" + valueStr + ":" + setValue);
                        // A command is sent only when a current value is known and the choice
                        // differs; the row itself changes later through `updateAntiFlicker`.
                        if (!TextUtils.isEmpty(valueStr) && !valueStr.equals(setValue)) {
                            mRequestManager.setAntiFlicker(AntiFlicker.find(setValue));
                        }
                    } else if (key.equals(CameraGeneralManager.VIDEO_ENCODE_FORMAT)) {
                        //视频编码格式
                        Object obj = getValue(key);

                        String valueStr = "";

                        if (obj != null && obj instanceof String) {
                            valueStr = (String) obj;
                        }
                        // The option label is mapped through `VideoEncodeFormatUI.find` to the
                        // camera's format.
                        String setValue = ResourcesUtils.getString(id);

                        IxtetoLog.e("CYK", "VIDEO_ENCODE_FORMAT:valueStr:" + valueStr + ":" + setValue);

                        // As with anti-flicker, a command is sent only when the stored label is
                        // non-empty and differs from the chosen one.
                        if (!TextUtils.isEmpty(valueStr) && !valueStr.equals(setValue)) {
                            mRequestManager.setVideoEncodeFormat(VideoEncodeFormatUI.find(setValue).getVef());
                        }
                    }
                }
            });
        }
    }

    /**
     * Grid and center point match the stored Integer resource id against each option's id.
     * Anti-flicker and encode format match the stored String against each option's resolved label.
     * Other keys, or a value of the wrong type, give -1. Example: a stored grid id equal to the
     * third option's id returns 2. The first match wins.
     */
    private int getDataListValuePosition(String key, Object value, List<CameraGeneralSettingValueModule> dataList) {
        int position = -1;
        int index = 0;
        if (key.equalsIgnoreCase(CameraGeneralManager.GRID) || key.equalsIgnoreCase(CameraGeneralManager.CENTER_POINT)) {
            if (value instanceof Integer) {
                int valueId = (int) value;
                for (CameraGeneralSettingValueModule valueModule : dataList) {
                    if (valueId == valueModule.getKeyResId()) {
                        position = index;
                        break;
                    }
                    index++;
                }
            }
        } else if (key.equalsIgnoreCase(CameraGeneralManager.ANTI_FLICKER) || key.equalsIgnoreCase(CameraGeneralManager.VIDEO_ENCODE_FORMAT)) {
            if (value instanceof String) {
                String valueStr = (String) value;
                for (CameraGeneralSettingValueModule valueModule : dataList) {
                    if (valueStr.equals(ResourcesUtils.getString(valueModule.getKeyResId()))) {
                        position = index;
                        break;
                    }
                    index++;
                }
            }
        }

        return position;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Added on resume and removed on pause, so it is registered only while the fragment is in
        // the foreground.
        mRecyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        mRecyclerView.removeOnScrollListener(scrollListener);
    }


    @Override
    public void receiveNotification(NotificationType type, Object obj) {
        switch (type) {
            case CAMERA_GENERAL_HISTOGRAM:
                IxtetoLog.e("CYK", "setData:receiveNotification:");
                if (null != obj) {
                    boolean histogramState = SharedPreferencesStore.getBoolean("setting_config", "sp_camera_general_setting_histogram_enable", false);
                    setData(CameraGeneralManager.HISTOGRAM, histogramState);
                }
                break;
        }
    }


    @Override
    public void cameraConnect(CameraProduct cameraProduct) {
        // An `UNKNOWN` product is ignored, matching the check in `isCameraConnect`.
        if (!cameraProduct.equals(CameraProduct.UNKNOWN))
            getData();
    }

    @Override
    public void cameraDisconnect() {
        // Restores default rows, closes any open reset or format dialog so it cannot act on a lost
        // camera, and refreshes the list.
        initCameraGeneralSettingData();
        if (noticeDialog != null && noticeDialog.isShowing()) {
            noticeDialog.dismissDialog();
        }
        mCameraGeneralSettingViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateCameraVersion(String version) {
        setData(CameraGeneralManager.CAMERA_VERSION, version);
    }

    @Override
    public void updateModel(String model) {
        // A model reply that arrives after disconnection is blanked, which keeps the row empty so
        // `getData` fetches it again on reconnect.
        if (!isCameraConnect()) {
            model = "";
        }
        setData(CameraGeneralManager.MODEL, model);
    }

    @Override
    public void updateAssState(boolean isOpen) {
        setData(CameraGeneralManager.SUBTITLE_ASS_FILE, isOpen);
    }

    @Override
    public void updateAntiFlicker(String antiFlickerStr) {
        // AUTO is stored as the localized label; other values are stored exactly as reported. The
        // option position lookup compares against these option labels.
        if (AntiFlicker.find(antiFlickerStr).equals(AntiFlicker.AUTO)) {
            antiFlickerStr = ResourcesUtils.getString(R.string.camera_general_setting_anti_flicker_auto);
        }
        setData(CameraGeneralManager.ANTI_FLICKER, antiFlickerStr);
    }

    @Override
    public void updateVideoEncodeFormat(String videoEncodeFormatStr) {
        // The reported string is mapped to a `VideoEncodeFormat`, then to its UI entry, whose
        // value is shown. The presenter is told whether the format is H265, and the cached state
        // is updated so later reads see the new format.
        VideoEncodeFormat videoEncodeFormat = VideoEncodeFormat.find(videoEncodeFormatStr);
        VideoEncodeFormatUI videoEncodeFormatUI = VideoEncodeFormatUI.find(videoEncodeFormat);
        setData(CameraGeneralManager.VIDEO_ENCODE_FORMAT, videoEncodeFormatUI.getValue());
        if (null != mRequestManager) {
            mRequestManager.videoEncodeChange(NotificationType.CAMERA_GENERAL_VIDEO_ENCODING_CHANGE, videoEncodeFormat.equals(VideoEncodeFormat.H265));
        }
        getState().setEncodingFormat(videoEncodeFormat);
    }

    @Override
    public void cameraStateChange() {
        // Any camera state change re-runs the enable rules.
        filter();
    }

    @Override
    public void showToast(String toastStr) {
        ToastUtils.showToastShort(toastStr);
    }

    @Override
    public void onParamsChanged() {
        // After a parameter change both values are fetched again, and the answers arrive through
        // `updateAntiFlicker` and `updateVideoEncodeFormat`.
        mRequestManager.fetchAntiFlicker();
        mRequestManager.fetchVideoEncodeFormat();
    }
}
