/*
 * Shows the camera's setting items as a horizontal RecyclerView strip, dims the items the current
 * camera state does not allow, and turns taps and remote-controller wheel input into setting-mode
 * switches. Data arrives through notifyModesUi. It replaces the shared itemData list and gives
 * each item a base color from its "N/A" text and photo/video flag. Then setViewStatus applies the
 * cross-item rules for digital zoom, PIV and exposure, and the adapter is refreshed. Item text
 * colors double as state: WHITE_40 and WHITE_50 items are refused on tap, WHITE_40 items are
 * skipped by the wheel, and setItemClickToast explains refusals. The wheel keeps its own cursor in
 * currentPosition, and rcWheelClick clicks the selected row. When scrolling stops, showWholeItem
 * snaps the strip so the first visible item shows whole or is pushed off.
 */
package com.ixteto.modelb.view.camera.widget;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

import com.ixteto.common.camera.CameraProduct;
import com.ixteto.common.camera.media.ExposureMode;
import com.ixteto.common.camera.media.PhotoTimelapseInterval;
import com.ixteto.common.camera.media.VideoEncodeFormat;
import com.ixteto.common.camera.media.VideoFps;
import com.ixteto.common.camera.media.VideoResolution;
import com.ixteto.modelb.R;
import com.ixteto.modelb.overscroll.OverScrollDecoratorHelper;
import com.ixteto.modelb.view.camera.adapter.CameraModesViewAdapter;
import com.ixteto.modelb.view.camera.interfaces.OnCameraSettingItemClickListener;
import com.ixteto.modelb.view.camera.interfaces.RemoteControllerEventListener;
import com.ixteto.modelb.view.camera.utils.AutoSettingLayoutSizeUtils;
import com.ixteto.modelb.view.camera.utils.CameraAntiClick;
import com.ixteto.modelb.view.camera.utils.CameraParaSettingTextColor;
import com.ixteto.modelblib.lib.IxtetoConfigManager;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdModeEnum;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraSettingData;
import com.ixteto.modelblib.lib.domain.model.modelchoice.bean.ModuleType;
import com.ixteto.modelblib.lib.domain.model.warn.data.ToastBeanIcon;
import com.ixteto.modelblib.lib.presenter.base.NotificationType;
import com.ixteto.modelblib.lib.presenter.camera.CameraPresenter;
import com.ixteto.modelblib.view.camera.setting.CameraModeBaseView;
import com.ixteto.util.log.IxtetoLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * RecyclerView自定义
 */
public class CameraModesView extends CameraModeBaseView<CameraPresenter.CameraModesDataRequest> implements CameraPresenter.CameraModesUi, RemoteControllerEventListener {
    private static final String TAG = "CameraModesView";
    private RecyclerView rvModesView;
    private CameraModesViewAdapter adapter;
    /**
     * Shared with getCameraData; structural changes happen under itemDataLock and iteration works on a
     * snapshot.
     */
    private final List<CameraSettingData> itemData = new CopyOnWriteArrayList<>();
    private final Object itemDataLock = new Object();
    /**
     * Width of one item from AutoSettingLayoutSizeUtils; onAttachedToWindow scrolls by twice this,
     * so an item width of 120 gives a 240 px opening scroll.
     */
    private final int initScrollDistance = AutoSettingLayoutSizeUtils.getModesViewItemWidth();
    /**
     * Height forced onto the RecyclerView by setScrollViewSize during initView.
     */
    private final int modesViewHeight = AutoSettingLayoutSizeUtils.getHeight();
    /**
     * Target of a scroll to an item that was off screen; smoothMoveToPosition sets it together
     * with mShouldScroll, and showWholeItem consumes both on the next idle to align that item
     * exactly.
     */
    private int mToPosition;
    private boolean mShouldScroll;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Wheel cursor: index into itemData of the item last picked by setCheckState, or -1 before any
     * pick; resetPosition puts it back to -1 and getCurrentPosition reports -1 as 0.
     */
    private int currentPosition = -1;
    /**
     * Set by setViewStatus when H.265 with 3840x2160 at 60 fps is active, and read by the tap
     * handler to show the PIV-not-supported warning.
     */
    private boolean h265NotSupportPiv;
    /**
     * Only written by setModuleType; notifyModesUi reads it to label the photo-size item.
     */
    private ModuleType moduleType;
    private OnCameraSettingItemClickListener mOnCameraSettingItemClickListener;
    private OnCameraModesViewScrollListener mOnCameraModesViewScrollListener;
    /**
     * Built in initView with a 500 ms minimum delay; the tap handler drops a click when its check
     * on the row's tag returns true.
     */
    private CameraAntiClick antiShake;
    /**
     * Called at most once, by the opening scroll listener in initView, which sets it to null
     * afterwards; setting it after that listener has fired has no effect.
     */
    private OnCameraModesViewListener onCameraModesViewListener;

    public CameraModesView(Context context) {
        super(context);
        initView();
    }

    public CameraModesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CameraModesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Reports the -1 marker as 0, so callers never see -1.
     */
    public int getCurrentPosition() {
        return currentPosition == -1 ? 0 : currentPosition;
    }

    /**
     * Makes the next rcWheelSlide start over from the visible items instead of stepping from the
     * old pick; selection flags on the items are left as they are.
     */
    public void resetPosition() {
        currentPosition = -1;
    }

    public void setModuleType(ModuleType moduleType) {
        this.moduleType = moduleType;
    }

    /**
     * Returns the live list, not a copy; callers iterating it see a snapshot, but setter calls on
     * its elements change what this view draws.
     */
    public List<CameraSettingData> getCameraData() {
        return itemData;
    }

    /**
     * Asks the request manager to switch flight mode for every module type except DYNAMICTRACK;
     * the argument is not stored here, and only setModuleType updates the field that notifyModesUi
     * reads.
     */
    public void switchModuleType(ModuleType moduleType) {
        if (moduleType != ModuleType.DYNAMICTRACK && mRequestManager != null) {
            mRequestManager.switchFlyMode();
        }
    }

    public void setOnCameraModesViewListener(OnCameraModesViewListener onCameraModesViewListener) {
        this.onCameraModesViewListener = onCameraModesViewListener;
    }

    public void setOnCameraModesViewScrollListener(OnCameraModesViewScrollListener onCameraModesViewScrollListener) {
        mOnCameraModesViewScrollListener = onCameraModesViewScrollListener;
    }

    /**
     * Forwards the notifications this view handles to the request manager: zoom and encoding
     * changes only when the payload has the expected boxed type, the two timelapse cases only with
     * a PhotoTimelapseInterval, and all other types are ignored.
     */
    @Override
    public void receiveNotification(NotificationType type, Object data) {
        switch (type) {
            case CAMERA_DIGITAL_ZOOM:
                if (data instanceof Integer) {
                    mRequestManager.notifyItemDataChange(CameraCmdModeEnum.DIGITAL_ZOOM, data);
                }
                break;
            case CAMERA_GENERAL_VIDEO_ENCODING_CHANGE:
                if (data instanceof Boolean) {
                    mRequestManager.notifyItemDataChange(CameraCmdModeEnum.CAMERA_PIV, data);
                }
                break;
            case AIRCRAFT_DYNAMIC_TRACK_MODE:
                // Passed through without a type check, so a null or any other payload reaches
                // notifyItemDataChange unchanged.
                mRequestManager.notifyItemDataChange(CameraCmdModeEnum.AIRCRAFT_DYNAMIC_TRACK_MODE, data);
                break;
            case SET_TIMELAPSE_INTERVAL_FROM_WAYPOINT://置入定时拍
                if (data instanceof PhotoTimelapseInterval) {
                    mRequestManager.sendTimelapseCmd((PhotoTimelapseInterval) data);
                }
                break;
            case SWITCH_TO_TIMELAPSE_MODE://切换到定时拍
                if (data instanceof PhotoTimelapseInterval) {
                    mRequestManager.switchToTimelapseMode((PhotoTimelapseInterval) data);
                }
                break;
        }
    }

    @Override
    public void cameraConnect(CameraProduct cameraProduct) {
        IxtetoLog.e(TAG, "connect");
    }

    @Override
    public void cameraDisconnect() {
        IxtetoLog.e(TAG, "disconnect");
        // Resets every item to the "N/A" placeholder with WHITE_50 colors, no icon and no
        // selection; elsewhere "N/A" text blocks taps and color rules, so the strip stays inert
        // until notifyModesUi brings fresh data.
        for (CameraSettingData data : itemData) {
            data.setParameterUiStr("N/A");
            data.setParameter("N/A");
            data.setParentParameterUiStr("N/A");
            data.setParameterUiIcon(0);
            data.setParameterUiStrColor(CameraParaSettingTextColor.WHITE_50.value());
            data.setItemUiStrColor(CameraParaSettingTextColor.WHITE_50.value());
            data.setSelected(false);
        }
        // Full refresh because every row changed; currentPosition is kept, so the next wheel slide
        // restarts from the old cursor with its selection cleared.
        adapter.setItemData(itemData);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Registers the tap handler and the paging scroll listener; addOnScrollListener appends to
        // a list, so it relies on onPause removing the same listener before the next onResume.
        setListener();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes the paging listener only; the tap handler stays set on the adapter.
        rvModesView.removeOnScrollListener(onScrollListener);
        clearSelectStatus();
    }

    @Override
    public void populateUi() {
        super.populateUi();
        // Requests the initial setting values from the request manager after the base class has
        // populated its UI.
        mRequestManager.getCameraSettingInitData();
    }

    /**
     * Replaces the list with settingDatas, recolors it and refreshes the adapter; type is -1 for a
     * full refresh or the index of one row to redraw, and an index at or past the list size
     * redraws only the rows setViewStatus already notified.
     */
    @Override
    public void notifyModesUi(List<CameraSettingData> settingDatas, int type) {
        IxtetoLog.d(TAG, "notifyModesUi settingDatas" + settingDatas.toString());
        // Clear and refill under the lock so getModesIndex and setCheckState, which also lock,
        // never scan a half-replaced list.
        synchronized (itemDataLock) {
            itemData.clear();
            itemData.addAll(settingDatas);
        }
        // Base color per item: "N/A" text gives WHITE_50, an item whose isPhotoOrVideo is true
        // gives WHITE_40, anything else WHITE; setViewStatus then overrides some of these.
        synchronized (itemDataLock) {
            for (CameraSettingData data : itemData) {
                if (TextUtils.equals(data.getParameterUiStr(), "N/A")) {
                    data.setParameterUiStrColor(CameraParaSettingTextColor.WHITE_50.value());
                    data.setItemUiStrColor(CameraParaSettingTextColor.WHITE_50.value());
                } else {
                    if (data.isPhotoOrVideo()) {
                        data.setParameterUiStrColor(CameraParaSettingTextColor.WHITE_40.value());
                        data.setItemUiStrColor(CameraParaSettingTextColor.WHITE_40.value());
                    } else {
                        data.setParameterUiStrColor(CameraParaSettingTextColor.WHITE.value());
                        data.setItemUiStrColor(CameraParaSettingTextColor.WHITE.value());
                    }
                }
            }
        }
        // getModesIndex falls back to index 0 when no PHOTO_SIZE item exists, so the found item's
        // kind is checked before its parent label is written.
        CameraSettingData photoSizeData = itemData.get(getModesIndex(CameraCmdModeEnum.PHOTO_SIZE));
        if (CameraCmdModeEnum.find(photoSizeData.getItem()) == CameraCmdModeEnum.PHOTO_SIZE) {
            // The photo-size item gets the DYNAMICTRACK value only in that module and only when it
            // has a real value; otherwise, including "N/A", it gets the CAMERA value.
            if (moduleType == ModuleType.DYNAMICTRACK && !TextUtils.equals(photoSizeData.getParameterUiStr(), "N/A")) {
                itemData.get(getModesIndex(CameraCmdModeEnum.PHOTO_SIZE)).setParentParameterUiStr(ModuleType.DYNAMICTRACK.value());
            } else {
                itemData.get(getModesIndex(CameraCmdModeEnum.PHOTO_SIZE)).setParentParameterUiStr(ModuleType.CAMERA.value());
            }
        }
        // Must run after the base colors above, because it overwrites colors of the zoom, PIV and
        // exposure items based on other items' values.
        setViewStatus();
        if (type == -1) {
            adapter.setItemData(itemData);
            adapter.notifyDataSetChanged();
        } else {
            adapter.setItemData(itemData);
            if (type < itemData.size()) {
                adapter.notifyItemChanged(type);
            }
        }
    }

    /**
     * Applies rules where one item's value locks another: resolution and frame rate decide digital
     * zoom; encoding, resolution and frame rate decide PIV; exposure mode decides ISO, shutter and
     * EV. Each dimmed item is reported to updateModeParaBarListener, and each affected row is
     * redrawn through notifyUpdateDatas.
     */
    private void setViewStatus() {
        String resolutionStr = itemData.get(getModesIndex(CameraCmdModeEnum.VIDEO_RESOLUTION)).getParameter();
        VideoResolution videoResolution = VideoResolution.find(resolutionStr);
        String fpsStr = itemData.get(getModesIndex(CameraCmdModeEnum.VIDEO_FRAME_RATE)).getParameter();
        VideoFps fps = VideoFps.find(fpsStr);
        // Digital zoom is dimmed to WHITE_40 at 1280x720 240 fps or 1920x1080 120 fps; in any
        // other combination it returns to WHITE unless it shows "N/A".
        if ((videoResolution == VideoResolution.Resolution_1280x720 && fps == VideoFps.FrameRate_240ps)
                || (videoResolution == VideoResolution.Resolution_1920x1080 && fps == VideoFps.FrameRate_120ps)) {
            itemData.get(getModesIndex(CameraCmdModeEnum.DIGITAL_ZOOM)).setParameterUiStrColor(CameraParaSettingTextColor.WHITE_40.value());
            itemData.get(getModesIndex(CameraCmdModeEnum.DIGITAL_ZOOM)).setItemUiStrColor(CameraParaSettingTextColor.WHITE_40.value());
            if (updateModeParaBarListener != null) {
                updateModeParaBarListener.updateModeParaBarStatus(CameraCmdModeEnum.DIGITAL_ZOOM);
            }
        } else if (!TextUtils.equals(itemData.get(getModesIndex(CameraCmdModeEnum.DIGITAL_ZOOM)).getParameterUiStr(), "N/A")) {
            itemData.get(getModesIndex(CameraCmdModeEnum.DIGITAL_ZOOM)).setParameterUiStrColor(CameraParaSettingTextColor.WHITE.value());
            itemData.get(getModesIndex(CameraCmdModeEnum.DIGITAL_ZOOM)).setItemUiStrColor(CameraParaSettingTextColor.WHITE.value());
        }
        notifyUpdateDatas(getModesIndex(CameraCmdModeEnum.DIGITAL_ZOOM));
        // The encoding is read from the PIV item's parent label, while resolution and frame rate
        // come from their own items' parameters; all three must match for the lock.
        if (TextUtils.equals(itemData.get(getModesIndex(CameraCmdModeEnum.CAMERA_PIV)).getParentParameterUiStr(), VideoEncodeFormat.H265.getValue())
                && videoResolution == VideoResolution.Resolution_3840x2160
                && fps == VideoFps.FrameRate_60ps) {//在 4k 60fps H265 状态下不能拍照
            itemData.get(getModesIndex(CameraCmdModeEnum.CAMERA_PIV)).setParameterUiStrColor(CameraParaSettingTextColor.WHITE_40.value());
            itemData.get(getModesIndex(CameraCmdModeEnum.CAMERA_PIV)).setItemUiStrColor(CameraParaSettingTextColor.WHITE_40.value());
            h265NotSupportPiv = true;
            if (updateModeParaBarListener != null) {
                updateModeParaBarListener.updateModeParaBarStatus(CameraCmdModeEnum.CAMERA_PIV);
            }
        } else {
            // Outside that combination, PIV stays dimmed while isPhotoOrVideo is true; otherwise
            // it regains WHITE only if it has a value and the found item really is CAMERA_PIV,
            // which guards against getModesIndex's fallback to 0.
            if (itemData.get(getModesIndex(CameraCmdModeEnum.CAMERA_PIV)).isPhotoOrVideo()) {
                itemData.get(getModesIndex(CameraCmdModeEnum.CAMERA_PIV)).setParameterUiStrColor(CameraParaSettingTextColor.WHITE_40.value());
                itemData.get(getModesIndex(CameraCmdModeEnum.CAMERA_PIV)).setItemUiStrColor(CameraParaSettingTextColor.WHITE_40.value());
            } else {
                if (!TextUtils.equals(itemData.get(getModesIndex(CameraCmdModeEnum.CAMERA_PIV)).getParameterUiStr(), "N/A")
                        && itemData.get(getModesIndex(CameraCmdModeEnum.CAMERA_PIV)).getItem().equals(CameraCmdModeEnum.CAMERA_PIV.value())) {
                    itemData.get(getModesIndex(CameraCmdModeEnum.CAMERA_PIV)).setParameterUiStrColor(CameraParaSettingTextColor.WHITE.value());
                    itemData.get(getModesIndex(CameraCmdModeEnum.CAMERA_PIV)).setItemUiStrColor(CameraParaSettingTextColor.WHITE.value());
                }
            }
            h265NotSupportPiv = false;
        }
        notifyUpdateDatas(getModesIndex(CameraCmdModeEnum.CAMERA_PIV));
        // Auto dims ISO and shutter, Manual dims EV, and any other mode sets all three to
        // WHITE_50; in Auto the EV color, and in Manual the ISO and shutter colors, stay as
        // notifyModesUi set them.
        String exposureModeStr = itemData.get(getModesIndex(CameraCmdModeEnum.CAMERA_EXPOSURE_MODE)).getParameter();
        ExposureMode exposureMode = ExposureMode.find(exposureModeStr);
        switch (exposureMode) {
            case Auto:
                itemData.get(getModesIndex(CameraCmdModeEnum.CAMERA_ISO)).setParameterUiStrColor(CameraParaSettingTextColor.WHITE_40.value());
                itemData.get(getModesIndex(CameraCmdModeEnum.CAMERA_ISO)).setItemUiStrColor(CameraParaSettingTextColor.WHITE_40.value());
                itemData.get(getModesIndex(CameraCmdModeEnum.CAMERA_SHUTTER)).setParameterUiStrColor(CameraParaSettingTextColor.WHITE_40.value());
                itemData.get(getModesIndex(CameraCmdModeEnum.CAMERA_SHUTTER)).setItemUiStrColor(CameraParaSettingTextColor.WHITE_40.value());
                if (updateModeParaBarListener != null) {
                    updateModeParaBarListener.updateModeParaBarStatus(CameraCmdModeEnum.CAMERA_ISO);
                    updateModeParaBarListener.updateModeParaBarStatus(CameraCmdModeEnum.CAMERA_SHUTTER);
                }
                break;
            case Manual:
                itemData.get(getModesIndex(CameraCmdModeEnum.CAMERA_EV)).setParameterUiStrColor(CameraParaSettingTextColor.WHITE_40.value());
                itemData.get(getModesIndex(CameraCmdModeEnum.CAMERA_EV)).setItemUiStrColor(CameraParaSettingTextColor.WHITE_40.value());
                if (updateModeParaBarListener != null) {
                    updateModeParaBarListener.updateModeParaBarStatus(CameraCmdModeEnum.CAMERA_EV);
                }
                break;
            default:
                itemData.get(getModesIndex(CameraCmdModeEnum.CAMERA_ISO)).setParameterUiStrColor(CameraParaSettingTextColor.WHITE_50.value());
                itemData.get(getModesIndex(CameraCmdModeEnum.CAMERA_ISO)).setItemUiStrColor(CameraParaSettingTextColor.WHITE_50.value());
                itemData.get(getModesIndex(CameraCmdModeEnum.CAMERA_SHUTTER)).setParameterUiStrColor(CameraParaSettingTextColor.WHITE_50.value());
                itemData.get(getModesIndex(CameraCmdModeEnum.CAMERA_SHUTTER)).setItemUiStrColor(CameraParaSettingTextColor.WHITE_50.value());
                itemData.get(getModesIndex(CameraCmdModeEnum.CAMERA_EV)).setParameterUiStrColor(CameraParaSettingTextColor.WHITE_50.value());
                itemData.get(getModesIndex(CameraCmdModeEnum.CAMERA_EV)).setItemUiStrColor(CameraParaSettingTextColor.WHITE_50.value());
                break;
        }
        // Redrawn unconditionally, since any branch above may have changed them.
        notifyUpdateDatas(getModesIndex(CameraCmdModeEnum.CAMERA_ISO));
        notifyUpdateDatas(getModesIndex(CameraCmdModeEnum.CAMERA_SHUTTER));
        notifyUpdateDatas(getModesIndex(CameraCmdModeEnum.CAMERA_EV));
    }

    private void notifyUpdateDatas(int position) {
        // Re-hands the same list to the adapter before a single-row refresh, so the adapter always
        // draws from itemData.
        adapter.setItemData(itemData);
        adapter.notifyItemChanged(position);
    }

    public void setOnFirstSettingItemClickListener(OnCameraSettingItemClickListener mOnCameraSettingItemClickListener) {
        this.mOnCameraSettingItemClickListener = mOnCameraSettingItemClickListener;
    }

    private void initView() {
        // Inflates the strip layout with the application context and no parent, then adds it as
        // this view's child; layout manager, animator, adapter and the one-shot listener are wired
        // before any data arrives.
        View view = LayoutInflater.from(IxtetoConfigManager.instance().getAppContext()).inflate(R.layout.camera_modes_view, null);
        rvModesView = (RecyclerView) view.findViewById(R.id.rv_camera_modes_view);
        linearLayoutManager = new LinearLayoutManager(IxtetoConfigManager.instance().getAppContext(), LinearLayoutManager.HORIZONTAL, false);
        rvModesView.setLayoutManager(linearLayoutManager);
        rvModesView.setItemAnimator(new DefaultItemAnimator());
        ((SimpleItemAnimator) rvModesView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new CameraModesViewAdapter();
        rvModesView.setAdapter(adapter);
        // Fixed size lets RecyclerView skip re-measuring itself when items change; its height
        // comes from setScrollViewSize.
        rvModesView.setHasFixedSize(true);
        antiShake = new CameraAntiClick();
        antiShake.setMinClickDelayTime(500L);
        setScrollViewSize();
        addView(view);
        // One-shot listener for the opening scroll started in onAttachedToWindow: on the first
        // idle it unregisters itself, then 350 ms later tells onCameraModesViewListener once and
        // drops it. It uses the single-slot setOnScrollListener, separate from the
        // addOnScrollListener list, so removing it leaves the paging listener in place.
        rvModesView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    rvModesView.setOnScrollListener(null);
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (onCameraModesViewListener != null) {
                                onCameraModesViewListener.onScrollIdle();
                            }
                            onCameraModesViewListener = null;
                        }
                    }, 350L);
                }
            }
        });

        OverScrollDecoratorHelper.setUpOverScroll(rvModesView, 1);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On every attach, the strip glides two item widths toward the end with ease-in-out; the
        // idle that ends this triggers the one-shot listener from initView if it is still
        // registered.
        rvModesView.smoothScrollBy(initScrollDistance * 2, 0, new AccelerateDecelerateInterpolator());
    }

    /**
     * Clears the selected flag on every item but keeps currentPosition, so the wheel resumes from
     * the same index; the whole data set is re-notified on each loop pass.
     */
    public void clearSelectStatus() {
        synchronized (itemDataLock) {
            for (CameraSettingData data : itemData) {
                data.setSelected(false);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void setScrollViewSize() {
        // Overrides the inflated layout height with the size from AutoSettingLayoutSizeUtils; it
        // needs the RecyclerView to already have layout params from inflation.
        ViewGroup.LayoutParams rv_modes_view_params = rvModesView.getLayoutParams();
        rv_modes_view_params.height = modesViewHeight;
        rvModesView.setLayoutParams(rv_modes_view_params);
    }

    /**
     * Paging listener, registered in onResume: forwards each scroll state and horizontal delta to
     * mOnCameraModesViewScrollListener, and on idle snaps the strip with showWholeItem before
     * forwarding.
     */
    private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    showWholeItem();
                    if (mOnCameraModesViewScrollListener != null) {
                        mOnCameraModesViewScrollListener.onScrollIdle();
                    }
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    if (mOnCameraModesViewScrollListener != null) {
                        mOnCameraModesViewScrollListener.onScrollDragging();
                    }
                    break;
                case RecyclerView.SCROLL_STATE_SETTLING:
                    if (mOnCameraModesViewScrollListener != null) {
                        mOnCameraModesViewScrollListener.onScrollSettling();
                    }
                    break;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (mOnCameraModesViewScrollListener != null) {
                // Only dx is passed on because the strip scrolls horizontally.
                mOnCameraModesViewScrollListener.onScrolled(dx);
            }
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    private void setListener() {
        adapter.setOnItemClickListener(onItemClickListener);
        rvModesView.addOnScrollListener(onScrollListener);
    }

    /**
     * Tap handler: dimmed items get an explanation toast, and only WHITE items reach the outside
     * listener and switch the setting mode.
     */
    private final CameraModesViewAdapter.OnItemClickListener onItemClickListener = new CameraModesViewAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // A tap on an "N/A" item is ignored; if ISO, shutter and EV are all WHITE_40 at once,
            // a tap on any item is ignored without a toast.
            if (!TextUtils.equals(itemData.get(position).getParameterUiStr(), "N/A")
                    && (itemData.get(getModesIndex(CameraCmdModeEnum.CAMERA_ISO)).getParameterUiStrColor() != CameraParaSettingTextColor.WHITE_40.value()
                    || itemData.get(getModesIndex(CameraCmdModeEnum.CAMERA_SHUTTER)).getParameterUiStrColor() != CameraParaSettingTextColor.WHITE_40.value()
                    || itemData.get(getModesIndex(CameraCmdModeEnum.CAMERA_EV)).getParameterUiStrColor() != CameraParaSettingTextColor.WHITE_40.value())) {
                final String item = itemData.get(position).getItem();
                // For a PIV item locked by H.265 4K 60 fps, this warning shows only when
                // isPhotoOrVideo is false, while setItemClickToast shows its recording toast only
                // when it is true, so exactly one of the two appears.
                if (h265NotSupportPiv && (CameraCmdModeEnum.find(item) == CameraCmdModeEnum.CAMERA_PIV && !itemData.get(getModesIndex(CameraCmdModeEnum.CAMERA_PIV)).isPhotoOrVideo())) {
                    showToast(getContext().getResources().getString(R.string.camera_para_not_support_piv), ToastBeanIcon.ICON_WARN);
                }
                // setItemClickToast must be evaluated first, because it shows the toast for dimmed
                // items and returns true for them; the two color checks then refuse WHITE_50 items
                // and any WHITE_40 item it did not cover.
                if (!setItemClickToast(position) && itemData.get(position).getParameterUiStrColor() != CameraParaSettingTextColor.WHITE_50.value() && itemData.get(position).getParameterUiStrColor() != CameraParaSettingTextColor.WHITE_40.value()) {
                    // A true result from the anti-click check on the row's tag drops the tap
                    // before any callback or mode switch.
                    if (antiShake.check(view.getTag())) {
                        return;
                    }
                    // The outside listener hears about the tap before the request manager is asked
                    // to switch mode.
                    CameraCmdModeEnum modeEnum = CameraCmdModeEnum.find(item);
                    IxtetoLog.d("CameraSettingFragment", "switchFirstMode modeEnum:" + modeEnum);
                    if (mOnCameraSettingItemClickListener != null) {
                        mOnCameraSettingItemClickListener.onCameraSettingItemClick(view, modeEnum);
                    }
                    switchCameraSettingMode(modeEnum);
                }
            }
        }
    };

    /**
     * The custom remote button has no effect on this view.
     */
    @Override
    public void rcCustomButtonClick() {

    }

    /**
     * Moves the wheel cursor one enabled item toward higher indexes for direction 1 or lower for
     * -1, skipping WHITE_40 items and scrolling when the target lies outside the visible range.
     * With no cursor, it picks an enabled visible item or searches beyond the visible edge. If the
     * cursor's item is no longer marked selected, it reselects that item or searches from it. A
     * selected cursor that is off screen on the side being moved toward is first scrolled back
     * into view.
     */
    @Override
    public void rcWheelSlide(int direction) {
        if (itemData.size() == 0) {
            return;
        }
        int firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
        int lastPosition = linearLayoutManager.findLastVisibleItemPosition();
        if (currentPosition == -1) {
            // The first slide after a reset selects the leftmost visible item that is not
            // WHITE_40, whatever the direction.
            for (int i = firstPosition; i <= lastPosition; i++) {
                if (itemData.get(i).getParameterUiStrColor() != CameraParaSettingTextColor.WHITE_40.value()) {
                    setCheckState(i);
                    return;
                }
            }
            // Nothing visible is enabled: search past the last visible item when moving forward,
            // and scroll to the end if the rest is also dimmed.
            if (direction == 1 && lastPosition < itemData.size() - 1) {
                for (int i = lastPosition; i < itemData.size(); i++) {
                    if (itemData.get(i).getParameterUiStrColor() != CameraParaSettingTextColor.WHITE_40.value()) {
                        rvModesView.smoothScrollToPosition(i);
                        setCheckState(i);
                        return;
                    }
                }
                rvModesView.smoothScrollToPosition(itemData.size() - 1);
            } else if (direction == -1 && firstPosition > 0) {
                // The backward search stops at index 1, so if nothing there is enabled the list
                // scrolls to the start with no item selected.
                for (int i = firstPosition; i > 0; i--) {
                    if (itemData.get(i).getParameterUiStrColor() != CameraParaSettingTextColor.WHITE_40.value()) {
                        rvModesView.smoothScrollToPosition(i);
                        setCheckState(i);
                        return;
                    }
                }
                rvModesView.smoothScrollToPosition(0);
            } else {
                return;
            }
        } else {
            // The cursor index exists but its flag is off, as after clearSelectStatus,
            // cameraDisconnect, or new item objects from notifyModesUi that are not marked
            // selected.
            if (!getCheckState(currentPosition)) {
                if (itemData.get(currentPosition).getParameterUiStrColor() != CameraParaSettingTextColor.WHITE_40.value()) {
                    rvModesView.smoothScrollToPosition(currentPosition);
                    setCheckState(currentPosition);
                    return;
                } else {
                    // Search forward first among visible items, then beyond them; when all
                    // remaining items are dimmed, the list just scrolls to the end.
                    if (direction == 1) {
                        for (int i = currentPosition; i < lastPosition; i++) {
                            if (itemData.get(i).getParameterUiStrColor() != CameraParaSettingTextColor.WHITE_40.value()) {
                                setCheckState(i);
                                return;
                            }
                        }
                        for (int i = lastPosition; i < itemData.size(); i++) {
                            if (itemData.get(i).getParameterUiStrColor() != CameraParaSettingTextColor.WHITE_40.value()) {
                                rvModesView.smoothScrollToPosition(i);
                                setCheckState(i);
                                return;
                            }
                        }
                        rvModesView.smoothScrollToPosition(itemData.size() - 1);
                        return;
                    } else if (direction == -1) {
                        // Mirror of the forward case: scan down to the first visible item, then
                        // beyond it down to index 1, then scroll to the start.
                        for (int i = currentPosition; i > firstPosition; i--) {
                            if (itemData.get(i).getParameterUiStrColor() != CameraParaSettingTextColor.WHITE_40.value()) {
                                setCheckState(i);
                                return;
                            }
                        }
                        for (int i = firstPosition; i > 0; i--) {
                            if (itemData.get(i).getParameterUiStrColor() != CameraParaSettingTextColor.WHITE_40.value()) {
                                rvModesView.smoothScrollToPosition(i);
                                setCheckState(i);
                                return;
                            }
                        }
                        rvModesView.smoothScrollToPosition(0);
                        return;
                    }
                }
            } else {
                // A selected cursor that has scrolled out of view on the side being moved toward
                // is brought back into view; the next slide moves it.
                if ((currentPosition < firstPosition && direction == -1) || (currentPosition > lastPosition && direction == 1)) {
                    rvModesView.smoothScrollToPosition(currentPosition);
                    return;
                }
            }
            // Step: check the neighbour at i + direction, walk past WHITE_40 items, and scroll
            // only when the new pick lies outside the visible range. Example, moving forward from
            // 5 with last visible 6, items 6 and 7 dimmed and 8 enabled: i=5 and i=6 find dimmed
            // neighbours, i=7 finds 8, which is past 6, so the list scrolls to 8 and 8 is
            // selected.
            if (direction == -1) {
                for (int i = currentPosition; i > 0; i--) {
                    if (itemData.get(i + direction).getParameterUiStrColor() != CameraParaSettingTextColor.WHITE_40.value()) {
                        if (i + direction < firstPosition) {
                            rvModesView.smoothScrollToPosition(i + direction);
                        }
                        setCheckState(i + direction);
                        return;
                    } else if (i - 1 == 0) {
                        rvModesView.smoothScrollToPosition(0);
                        return;
                    }
                }
            } else if (direction == 1) {
                for (int i = currentPosition; i < itemData.size() - 1; i++) {
                    if (itemData.get(i + direction).getParameterUiStrColor() != CameraParaSettingTextColor.WHITE_40.value()) {
                        if (i + direction > lastPosition) {
                            rvModesView.smoothScrollToPosition(i + direction);
                        }
                        setCheckState(i + direction);
                        return;
                    } else {
                        // Reached the last index with only dimmed items above the cursor: scroll
                        // to the end and keep the current pick.
                        if (i + direction == itemData.size() - 1) {
                            rvModesView.smoothScrollToPosition(itemData.size() - 1);
                            return;
                        }
                    }
                }
            }
        }

    }

    @Override
    public boolean rcWheelClick() {
        if (currentPosition != -1 && getCheckState(currentPosition)) {
            if (linearLayoutManager.findViewByPosition(currentPosition) != null) {
                linearLayoutManager.findViewByPosition(currentPosition).callOnClick();
            }
        }
        return false;
    }


    /**
     * Shows why a WHITE_40 item cannot be changed and returns true for the item kinds it knows;
     * other items, and any item not WHITE_40, return false with no toast. Several cases read
     * neighbours at fixed offsets, which assumes the order: photo mode or frame rate, then
     * exposure mode, ISO, shutter, EV.
     */
    private boolean setItemClickToast(int position) {
        if (itemData.get(position).getParameterUiStrColor() == CameraParaSettingTextColor.WHITE_40.value()) {
            switch (CameraCmdModeEnum.find(itemData.get(position).getItem())) {
                case CAMERA_PIV:
                case VIDEO_STANDARD:
                case VIDEO_FORMAT:
                case VIDEO_RESOLUTION:
                case VIDEO_FRAME_RATE:
                    // Video items show the recording warning only while PIV's isPhotoOrVideo is
                    // true, but they are refused in any case.
                    if (itemData.get(getModesIndex(CameraCmdModeEnum.CAMERA_PIV)).isPhotoOrVideo()) {
                        showToast(getContext().getResources().getString(R.string.camera_is_recording), ToastBeanIcon.ICON_WARN);
                    }
                    return true;
                case PHOTO_SIZE:
                case PHOTO_MODE:
                case PHOTO_FORMAT:
                    showToast(getContext().getResources().getString(R.string.camera_is_taking_photo), ToastBeanIcon.ICON_WARN);
                    return true;
                case CAMERA_EXPOSURE_MODE:
                    // The item just before exposure mode tells which capture is running: frame
                    // rate gives the recording toast, photo mode the photo toast.
                    if (position >= 1 && CameraCmdModeEnum.find(itemData.get(position - 1).getItem()) == CameraCmdModeEnum.VIDEO_FRAME_RATE) {
                        showToast(getContext().getResources().getString(R.string.camera_is_recording), ToastBeanIcon.ICON_WARN);
                    } else if (position >= 1 && CameraCmdModeEnum.find(itemData.get(position - 1).getItem()) == CameraCmdModeEnum.PHOTO_MODE) {
                        showToast(getContext().getResources().getString(R.string.camera_is_taking_photo), ToastBeanIcon.ICON_WARN);
                    }
                    return true;
                case CAMERA_ISO:
                    // ISO shows its warning only when the exposure-mode item right before it shows
                    // the auto label.
                    if (position >= 1 && TextUtils.equals(itemData.get(position - 1).getParameterUiStr(), getResources().getString(R.string.camera_setting_camera_exposure_mode_ui_para_parent_auto))) {
                        showToast(getContext().getResources().getString(R.string.camera_iso_cannot_adjust_unless_a), ToastBeanIcon.ICON_WARN);
                    }
                    return true;
                case CAMERA_SHUTTER:
                    // In the expected order, three back from shutter is photo mode, so a busy
                    // shutter item there reports photo capture; otherwise the shutter warning is
                    // shown.
                    if (itemData.get(position).isPhotoOrVideo() && position >= 3 && CameraCmdModeEnum.find(itemData.get(position - 3).getItem()) == CameraCmdModeEnum.PHOTO_MODE) {
                        showToast(getContext().getResources().getString(R.string.camera_is_taking_photo), ToastBeanIcon.ICON_WARN);
                    } else {
                        showToast(getContext().getResources().getString(R.string.camera_shutter_cannot_adjust_unless_a), ToastBeanIcon.ICON_WARN);
                    }
                    return true;
                case CAMERA_EV:
                    // Three back from EV is the exposure-mode item; the EV warning appears only
                    // when it shows the manual label.
                    if (position >= 3 && TextUtils.equals(itemData.get(position - 3).getParameterUiStr(), getResources().getString(R.string.camera_setting_camera_exposure_mode_ui_para_parent_manual))) {
                        showToast(getContext().getResources().getString(R.string.camera_ev_cannot_adjust_unless_m), ToastBeanIcon.ICON_WARN);
                    }
                    return true;
                case DIGITAL_ZOOM:
                    showToast(getContext().getResources().getString(R.string.camera_digital_zoom_cannot_adjust), ToastBeanIcon.ICON_WARN);
                    return true;
                default:
                    break;
            }
        }
        return false;
    }

    public void switchCameraSettingMode(CameraCmdModeEnum modeEnum) {
        // Public entry that goes straight to the request manager, without the color checks or the
        // anti-click guard used on taps.
        mRequestManager.switchCameraSettingMode(modeEnum);
    }

    //第一个可见条目是否为第一项
    public boolean isScrollToFirstItem() {
        // findFirstVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when nothing is laid
        // out, so this is false for an empty strip.
        int firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
        return firstPosition == 0;
    }

    //最后一个可见条目是否为最后一项
    public boolean isScrollToLastItem() {
        // With no items, both sides are -1 (NO_POSITION and size - 1), so an empty strip counts as
        // scrolled to the end.
        int lastPosition = linearLayoutManager.findLastVisibleItemPosition();
        return lastPosition == itemData.size() - 1;
    }


    /**
     * 滚动停止后对齐条目，使第一个可见条目完整展示或移到下一项
     */
    private void showWholeItem() {
        View firstChild = rvModesView.getChildAt(0);
        int childCount = rvModesView.getChildCount();
        IxtetoLog.d(TAG, "showWholeItem childCount:" + childCount);
        if (firstChild != null) {
            int itemRight = linearLayoutManager.getDecoratedRight(firstChild);
            int position = rvModesView.getChildLayoutPosition(firstChild);
            // With W the item width, a right edge in [W/2, W) means at least half of the first
            // item shows, so it is scrolled fully into view; a right edge in (0, W/2) aligns the
            // next item instead. For W = 200, 150 keeps the item, 60 moves on, and 200 or more
            // does nothing.
            if (itemRight >= AutoSettingLayoutSizeUtils.getModesViewItemWidth() / 2 && itemRight < AutoSettingLayoutSizeUtils.getModesViewItemWidth()) {
                smoothMoveToPosition(position);
            } else if (itemRight > 0 && itemRight < AutoSettingLayoutSizeUtils.getModesViewItemWidth() / 2) {
                smoothMoveToPosition(position + 1);
            }
            // A target that was off screen during an earlier smoothMoveToPosition is aligned now
            // that the scroll reaching it has gone idle; the flag is cleared first so this happens
            // once.
            if (mShouldScroll) {
                mShouldScroll = false;
                smoothMoveToPosition(mToPosition);
            }
        }
    }

    /**
     * Aligns the item's left edge with the strip's start when it is laid out, using the current
     * child views' edges; otherwise it starts smoothScrollToPosition and leaves exact alignment to
     * showWholeItem on the next idle.
     */
    private void smoothMoveToPosition(int position) {
        int childCount = rvModesView.getChildCount();
        View firstChild = rvModesView.getChildAt(0);
        View lastChild = rvModesView.getChildAt(childCount - 1);
        int firstItemPosition = rvModesView.getChildLayoutPosition(firstChild);
        int lastItemPosition = rvModesView.getChildLayoutPosition(lastChild);
        // At the first child (move 0), scrolling by its left offset, which is zero or negative
        // once it is partly off screen, pulls it back to the start.
        if (position <= firstItemPosition) {
            int move = firstItemPosition - position;
            if (move >= 0 && move < rvModesView.getChildCount()) {
                int left = rvModesView.getChildAt(move).getLeft();
                rvModesView.smoothScrollBy(left, 0, new AccelerateDecelerateInterpolator());
            }
        } else if (position <= lastItemPosition) {
            // For a visible later item, the right edge of the child just before it is how far that
            // item sits from the start. Example: first child at position 3 ending at 60, target 4,
            // move 1, so the strip scrolls 60.
            int move = position - firstItemPosition;
            if (move >= 0 && move < rvModesView.getChildCount()) {
                int right = rvModesView.getChildAt(move - 1).getRight();
                rvModesView.smoothScrollBy(right, 0, new AccelerateDecelerateInterpolator());
            }
        } else {
            rvModesView.smoothScrollToPosition(position);
            mToPosition = position;
            mShouldScroll = true;
        }
    }


    /**
     * Marks only the given index as selected, stores it in currentPosition and redraws every row;
     * an index outside the list deselects everything and leaves currentPosition as it was. The
     * parameter shadows the field, hence the this. prefix.
     */
    public void setCheckState(int currentPosition) {
        if (itemData.size() != 0) {
            synchronized (itemDataLock) {
                for (int i = 0; i < itemData.size(); i++) {
                    if (currentPosition == i) {
                        itemData.get(i).setSelected(true);
                        this.currentPosition = i;
                    } else {
                        itemData.get(i).setSelected(false);
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    private boolean getCheckState(int position) {
        // Bounds-checked read of the selected flag, so rcWheelSlide and rcWheelClick can pass -1
        // or an index left over after the list shrank.
        if (itemData.size() == 0 || position > itemData.size() - 1 || position < 0) {
            return false;
        }
        return itemData.get(position).isSelected();
    }

    public void setLayoutParas() {
        // Sets the first laid-out child to a fixed width of 500 and every other child to the
        // standard item width; it acts only on current child views, and each must be a
        // LinearLayout for the cast to work.
        int childCount = rvModesView.getChildCount();
        IxtetoLog.d(TAG, "childCount:" + childCount);
        for (int i = 0; i < childCount; i++) {
            if (i == 0) {
                LinearLayout child = ((LinearLayout) rvModesView.getChildAt(0));
                ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
                layoutParams.width = 500;
                child.setLayoutParams(layoutParams);
            } else {
                LinearLayout childOne = ((LinearLayout) rvModesView.getChildAt(i));
                ViewGroup.LayoutParams layoutParams = childOne.getLayoutParams();
                layoutParams.width = AutoSettingLayoutSizeUtils.getModesViewItemWidth();
                childOne.setLayoutParams(layoutParams);
            }
        }
    }


    /**
     * Linear scan for the first item whose item string maps to the given mode; when none matches
     * it returns 0, so callers get the first row instead of an error, which is why some callers
     * re-check the item kind.
     */
    private int getModesIndex(CameraCmdModeEnum cameraCmdModeEnum) {
        synchronized (itemDataLock) {
            for (CameraSettingData data : itemData) {
                if (CameraCmdModeEnum.find(data.getItem()) == cameraCmdModeEnum) {
                    return itemData.indexOf(data);
                }
            }
        }
        return 0;
    }

    /**
     * Told which setting setViewStatus has just dimmed: digital zoom, PIV, ISO, shutter or EV.
     */
    public interface UpdateModeParaBarListener {
        void updateModeParaBarStatus(CameraCmdModeEnum cameraCmdModeEnum);
    }

    private UpdateModeParaBarListener updateModeParaBarListener;

    public void setUpdateModeParaBarListener(UpdateModeParaBarListener mUpdateModeParaBarListener) {
        this.updateModeParaBarListener = mUpdateModeParaBarListener;
    }

    /**
     * Scroll state and horizontal delta relayed by the paging listener, only while it is
     * registered between onResume and onPause.
     */
    public interface OnCameraModesViewScrollListener {
        void onScrollDragging();

        void onScrollSettling();

        void onScrollIdle();

        void onScrolled(int distance);
    }

    /**
     * Single notification, sent 350 ms after the opening scroll first goes idle.
     */
    public interface OnCameraModesViewListener {
        void onScrollIdle();
    }

}
