/*
 * Draws a stereo flight overlay in which every value is written to a left and a right
 * VRTelemetrySingleView, so both eye halves match. Battery, GPS, remote-control signal, image link
 * signal and distance are cached as ints starting at -1, and a view is redrawn only when the value
 * changes. Media status, camera work state and SD card state switch the record-time rows and the
 * photo or card icons. isRecording keeps the photo icon hidden during recording. Arguments supply
 * the margin and telemetry flag that onResume applies before it enables data updates; onPause
 * disables them, and disconnect or onDestroy reset views and caches.
 */
package com.ixteto.modelb.view.vr.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixteto.common.camera.CameraProduct;
import com.ixteto.common.camera.base.MediaStatus;
import com.ixteto.common.camera.base.SDCardState;
import com.ixteto.common.camera.base.WorkState;
import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.common.remotecontroller.RemoteControllerNavigateButtonEvent;
import com.ixteto.modelb.R;
import com.ixteto.modelb.util.FormatUtils;
import com.ixteto.modelb.view.vr.activity.VRActivity;
import com.ixteto.modelb.view.vr.widget.VRTelemetrySingleView;
import com.ixteto.modelblib.lib.domain.model.warn.data.ToastBeanIcon;
import com.ixteto.modelblib.lib.presenter.vr.VRPresenter;
import com.ixteto.modelblib.lib.presenter.vr.VRTelemetryUi;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.modelblib.view.vr.VRBaseFragment;
import com.ixteto.util.log.IxtetoLog;

/**
 * VR 遥测界面布局   飞行界面
 */
public class VRTelemetryFragment extends VRBaseFragment<VRPresenter.VRDataRequest> implements VRTelemetryUi {
    /**
     * Each left/right pair shows the same content, one per eye, and every update method writes to
     * both.
     */
    @BindView(R.id.right_telemetry)
    VRTelemetrySingleView rightTelemetry;

    @BindView(R.id.left_telemetry)
    VRTelemetrySingleView leftTelemetry;

    @BindView(R.id.rl_right_camera_view)
    View rightCameraView;

    @BindView(R.id.iv_right_record)
    ImageView rightPhoto;

    @BindView(R.id.iv_left_record)
    ImageView leftPhoto;

    @BindView(R.id.rl_left_camera_view)
    View leftCameraView;

    @BindView(R.id.ll_right_record)
    View rightRecordView;
    @BindView(R.id.rl_left_record)
    View leftRecordView;

    @BindView(R.id.tv_right_record_time)
    TextView rightRecordTime;

    @BindView(R.id.tv_left_record_time)
    TextView leftRecordTime;

    @BindView(R.id.redraw_left_telemetry)
    RelativeLayout redrawLeftTelemetry;

    @BindView(R.id.redraw_right_telemetry)
    RelativeLayout redrawRightTelemetry;

    private Unbinder unbinder;
    /**
     * A cached value of -1 means nothing has been drawn yet, so the first value other than -1
     * always passes the change check.
     */
    private int batteryValue;//电池数据
    private int rcSignal;//遥控器信号
    private int dspSignal;//图传信号
    private int distance;//距离数据
    private int gpsSignal;//GPS 数据

    /**
     * The margin is in pixels and is truncated to int when applied; for example, 12.7 becomes 12.
     */
    private float margin;
    private boolean enableTelemetry;

    private SDCardState mState;
    private MediaStatus mStatus;//相机媒体状态

    /**
     * True from a recording start until a stop or idle state, and checked before showing the photo
     * icon.
     */
    private volatile boolean isRecording;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // getArguments() must not be null here; missing keys default to telemetry shown and a zero
        // margin.
        enableTelemetry = bundle.getBoolean("sp_visual_reality_setting_telemetry", true);
        margin = bundle.getFloat("sp_visual_reality_setting_dx", 0);
        initData();
    }

    private void initData() {
        batteryValue = -1;
        rcSignal = -1;
        dspSignal = -1;
        distance = -1;
        gpsSignal = -1;
        isRecording = false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_vr_telemetry_view, null, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }


    /**
     * This needs the bound views, so it can only run after onCreateView.
     */
    public void updateMargin(int dx) {
        this.margin = dx;
        setMargin();
    }

    private void setMargin() {

        // The left block gets a right margin and the right block a left margin, so each moves
        // inward by the same amount; with dx = 20, both inner edges gain 20 px.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) redrawLeftTelemetry.getLayoutParams();
        layoutParams.setMargins(0, 0, (int) margin, 0);
        redrawLeftTelemetry.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) redrawRightTelemetry.getLayoutParams();
        layoutParams1.setMargins((int) margin, 0, 0, 0);
        redrawRightTelemetry.setLayoutParams(layoutParams1);

    }

    public void enableTelemetry(boolean enable) {
        // GONE rather than INVISIBLE, so the hidden views take no space. The flag is stored so
        // that onResume applies it again.
        int enableInt = enable ? View.VISIBLE : View.GONE;
        rightTelemetry.setVisibility(enableInt);
        leftTelemetry.setVisibility(enableInt);
        enableTelemetry = enable;

    }

    /**
     * 电池数据
     */
    @Override
    public void updateBattery(int battery) {
        // The cache changes only when both views accept the value. If the right view returns
        // false, the left is not called, and the next identical value is tried again. For example,
        // 80 against a cache of -1 is drawn and cached, and a repeated 80 is skipped.
        if (batteryValue != battery && rightTelemetry.setBatteryValue(battery) && leftTelemetry.setBatteryValue(battery)) {
            batteryValue = battery;
        }
    }

    /**
     * GPS 数据
     */
    @Override
    public void updateGPS(int gps) {
        if (gpsSignal != gps && rightTelemetry.setGPS(gps) && leftTelemetry.setGPS(gps)) {
            gpsSignal = gps;
        }
    }


    /**
     * 手控器信号
     */
    @Override
    public void updateRC(int rcSignal) {
        if (rcSignal != this.rcSignal && rightTelemetry.setRCSignal(rcSignal) && leftTelemetry.setRCSignal(rcSignal)) {
            this.rcSignal = rcSignal;
        }
    }

    /**
     * 速度数据
     */
    @Override
    public void updateSpeed(float speed) {
        // Speed, like altitude, heading and home value, is not cached and is pushed on every call.
        rightTelemetry.setSpeed(speed);
        leftTelemetry.setSpeed(speed);
    }

    @Override
    public void updateDSP(int dspId) {
        if (dspSignal != dspId && rightTelemetry.setDSPSignal(dspId) && leftTelemetry.setDSPSignal(dspId)) {
            dspSignal = dspId;
        }
    }


    @Override
    public void updateAltitude(float altitude) {


        rightTelemetry.setAltitude(altitude);
        leftTelemetry.setAltitude(altitude);
    }

    @Override
    public void updateCurrentDirectory(int headDirection) {
        rightTelemetry.setHome(headDirection);
        leftTelemetry.setHome(headDirection);
    }

    @Override
    public void updateDistance(int distance) {
        IxtetoLog.e("Distance", "is " + distance);
        // Same rule as battery: the distance is cached only when both views accept it.
        if (this.distance != distance && rightTelemetry.setDistance(distance) && leftTelemetry.setDistance(distance)) {
            this.distance = distance;
        }
    }

    @Override
    public void updateMediaStatus(MediaStatus mediaStatus) {
        mStatus = mediaStatus;
        // mStatus is stored before the switch; states not listed here change no views.
        switch (mediaStatus) {
            case RECORD_START:
                // isRecording is set before the record rows are shown and cleared only after they
                // are hidden.
                isRecording = true;
                startRecordVideo();
                break;
            case RECORD_STOP:
                stopRecordVideo();
                isRecording = false;
                break;
            case BURST_START:
            case SINGLE_START:
            case TIME_LAPSE_START:
            case AUTO_EXPOSURE_BURST_START:
                // Photo-start states show the photo icon only when no recording is running;
                // startTakePhoto checks the same flag again.
                if (!isRecording) {
                    startTakePhoto();
                }
                break;
            case TIME_LAPSE_STOP:
            case BURST_STOP:
            case AUTO_EXPOSURE_BURST_STOP:
            case PHOTO_TAKEN_DONE:
                stopTakePhoto();
                break;
            default:
                break;
        }
    }

    @Override
    public void updateSDCardState(SDCardState sdCardState) {
        mState = sdCardState;
        switch (sdCardState) {
            // A usable card hides the card-problem icons; a full card hides them too, but raises a
            // warning.
            case CARD_READY:
            case LOW_SPEED_CARD:
                leftPhoto.setVisibility(View.GONE);
                rightPhoto.setVisibility(View.GONE);
                break;
            case CARD_NOT_SUPPORT:
                showNoCardUi();
                showVRWarning(ResourcesUtils.getString(R.string.camera_card_state_dialog_title_no_support), ToastBeanIcon.ICON_FAIL);
                break;
            case UNKNOWN_FILE_SYSTEM_FAT:
                showNoCardUi();
                showVRWarning(ResourcesUtils.getString(R.string.camera_card_state_dialog_title_unknown), ToastBeanIcon.ICON_FAIL);
                break;
            case CARD_ERROR:
                showNoCardUi();
                showVRWarning(ResourcesUtils.getString(R.string.camera_card_state_dialog_title_error), ToastBeanIcon.ICON_FAIL);
                break;
            case CARD_FULL:
                showVRWarning(ResourcesUtils.getString(R.string.camera_sdcard_full), ToastBeanIcon.ICON_WARN);
                leftPhoto.setVisibility(View.GONE);
                rightPhoto.setVisibility(View.GONE);
                break;
            case NO_CARD:
                showNoCardUi();
                break;
            // A write-protected card replaces the record row with the protect icon.
            case CARD_PROTECT:
                rightRecordView.setVisibility(View.GONE);
                leftRecordView.setVisibility(View.GONE);
                rightPhoto.setImageResource(R.mipmap.icon_sdcard_protect);
                leftPhoto.setImageResource(R.mipmap.icon_sdcard_protect);
                rightPhoto.setVisibility(View.VISIBLE);
                leftPhoto.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

    }

    @Override
    public void updateRecordTime(long time) {
        IxtetoLog.e("Record Time", String.valueOf(time));
        // Only the right record row's visibility is checked. A tick while the row shows but
        // isRecording is false marks recording as started. The seconds are converted to
        // milliseconds for formatting, so 65 becomes 65000.
        if (rightRecordView.getVisibility() != View.GONE) {
            if (!isRecording) {
                startRecordVideo();
            }
            IxtetoLog.e("Show Record Time", String.valueOf(time));
            isRecording = true;
            leftRecordTime.setText(FormatUtils.msFormatTime(time * 1000));
            rightRecordTime.setText(FormatUtils.msFormatTime(time * 1000));
        }
    }

    @Override
    public void cameraStateFetched(WorkState state, SDCardState sdCardState) {
        // RECORD shows the record rows without setting isRecording; updateRecordTime sets it on
        // the next tick.
        switch (state) {
            case CAPTURE:
                if (!isRecording) {
                    startTakePhoto();
                }
                break;
            case RECORD:
                startRecordVideo();
                break;
            case IDLE:
                stopTakePhoto();
                stopRecordVideo();
                isRecording = false;
                break;
            default:
                break;
        }
        // The SD card state is applied last, so a card problem overrides the photo icon. For
        // example, CAPTURE followed by NO_CARD ends with the no-card icon.
        updateSDCardState(sdCardState);
    }

    @Override
    public void updateHomeLocation(int home) {
        leftTelemetry.setHomeValue(home);
        rightTelemetry.setHomeValue(home);
    }

    @Override
    public void updateRCBtnInfo(RemoteControllerNavigateButtonEvent rcControlBtnEvent) {
        switch (rcControlBtnEvent) {
            case TAKEN_PHOTO:
            case TAKEN_PHOTO_WITH_FOCUS:
            case START_VIDEO:
            case START_VIDEO_WITH_FOCUS:
                // On shutter or record buttons, the last SD card state is shown again so that
                // card-problem icons come back. Nothing is shown until an SD card state has been
                // received.
                if (mState != null) {
                    updateSDCardState(mState);
                }
                break;
            default:
                break;
        }
    }

    private void startTakePhoto() {
        // The check lets private callers also skip the photo icon during recording.
        if (!isRecording) {
            rightRecordView.setVisibility(View.GONE);
            leftRecordView.setVisibility(View.GONE);
            rightPhoto.setImageResource(R.mipmap.icon_take_photo);
            leftPhoto.setImageResource(R.mipmap.icon_take_photo);
            rightPhoto.setVisibility(View.VISIBLE);
            leftPhoto.setVisibility(View.VISIBLE);
        }
    }

    private void stopTakePhoto() {
        leftPhoto.setVisibility(View.GONE);
        rightPhoto.setVisibility(View.GONE);
    }

    private void startRecordVideo() {
        rightRecordView.setVisibility(View.VISIBLE);
        leftRecordView.setVisibility(View.VISIBLE);
    }

    private void stopRecordVideo() {
        // The time text is reset so the next recording starts its display at 00:00.
        leftRecordTime.setText("00:00");
        rightRecordTime.setText("00:00");
        rightRecordView.setVisibility(View.GONE);
        leftRecordView.setVisibility(View.GONE);
        IxtetoLog.e("view gone");
    }

    /**
     * A card problem hides the record rows and shows the no-card icon in both halves.
     */
    private void showNoCardUi() {
        rightRecordView.setVisibility(View.GONE);
        leftRecordView.setVisibility(View.GONE);
        rightPhoto.setImageResource(R.mipmap.icon_no_sdcard);
        leftPhoto.setImageResource(R.mipmap.icon_no_sdcard);
        rightPhoto.setVisibility(View.VISIBLE);
        leftPhoto.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Views exist by now, so the stored margin and telemetry flag are applied here. The camera
        // state is fetched, with its answer coming back through cameraStateFetched, and a fixed
        // heading is pushed to both views before updates are enabled last.
        setMargin();
        enableTelemetry(enableTelemetry);
        mRequestManager.fetchCameraState();
        updateCurrentDirectory(-50);
        mRequestManager.setUpdateDataEnable(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The request manager is checked for null before disabling updates.
        if (mRequestManager != null) {
            mRequestManager.setUpdateDataEnable(false);
        }
    }

    @Override
    public void connect(IxtetoProductType type) {

    }

    @Override
    public void disconnect() {
        // A disconnect clears the views and resets the caches to -1, so the first values after
        // reconnecting are redrawn.
        resetData();
    }

    @Override
    public void cameraConnect(CameraProduct type) {

        IxtetoLog.e("VRTelemetry", "Camera Connect");
        if (mRequestManager != null) {
            // A camera reconnect fetches the state again so the icons catch up; the result arrives
            // in cameraStateFetched.
            mRequestManager.fetchCameraState();
        }
    }

    @Override
    public void cameraDisconnect() {
        IxtetoLog.e("VRTelemetry", "Camera Disconnect");
    }

    /**
     * This hides every record and photo view, restores the telemetry views and resets the caches
     * through initData.
     */
    private void resetData() {
        rightTelemetry.resetView();
        leftTelemetry.resetView();
        leftRecordTime.setText("00:00");
        rightRecordTime.setText("00:00");
        rightRecordView.setVisibility(View.GONE);
        leftRecordView.setVisibility(View.GONE);
        leftPhoto.setVisibility(View.GONE);
        rightPhoto.setVisibility(View.GONE);
        resetCache();
    }

    private void resetCache() {
        initData();
    }

    @Override
    public void onDestroy() {
        // resetData touches bound views, so it must run before unbind() clears them.
        resetData();
        unbinder.unbind();
        super.onDestroy();
    }

    /**
     * The host activity must be a VRActivity; warnings are shown by the activity, not by this
     * fragment.
     */
    @Override
    public void showVRWarning(String debugMsg, ToastBeanIcon icon) {
        ((VRActivity) getActivity()).showVRWarning(debugMsg, icon);
    }
}
