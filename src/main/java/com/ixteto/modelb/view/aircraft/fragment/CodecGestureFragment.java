/*
 * Turns gestures on the video mask layer into camera and gimbal requests sent through
 * mRequestManager. A single tap schedules spot metering after a 350 ms delay, and a double tap
 * starts centre metering; both work only in auto exposure. A long press opens the gimbal angle
 * view, whose drag rate is polled every 100 ms to drive the gimbal. A pinch adjusts a digital zoom
 * value that is sent to the camera when the gesture ends, and flings either request full screen or
 * switch decoder log writing. All delayed work runs through one main-looper handler, and most
 * paths clear every pending message before posting, so only the latest gesture's timers survive.
 */
package com.ixteto.modelb.view.aircraft.fragment;

import android.app.Service;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixteto.common.camera.CameraProduct;
import com.ixteto.common.camera.media.AutoExposureLockState;
import com.ixteto.common.camera.media.ExposureMode;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.internal.video.core.decoder2.utils.VideoDecoderLogUtils;
import com.ixteto.modelb.R;
import com.ixteto.modelb.view.aircraft.utils.AntiShake;
import com.ixteto.modelb.view.aircraft.widget.GimbalAngleAdjustView;
import com.ixteto.modelb.view.aircraft.widget.GimbalAngleHandleView;
import com.ixteto.modelb.view.aircraft.widget.PhotoMetryView;
import com.ixteto.modelb.view.aircraft.widget.codec.CodecMaskLayout;
import com.ixteto.modelb.view.aircraft.widget.codec.CodecMaskTapPoint;
import com.ixteto.modelb.widget.IxtetoTextView;
import com.ixteto.modelblib.lib.IxtetoConfigManager;
import com.ixteto.modelblib.lib.domain.model.warn.data.ToastBeanIcon;
import com.ixteto.modelblib.lib.presenter.base.NotificationType;
import com.ixteto.modelblib.lib.presenter.codec.CodecPresenter;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.modelblib.view.codec.CodecBaseFragment;

public class CodecGestureFragment extends CodecBaseFragment<CodecPresenter.CodecGestureRequest> implements CodecPresenter.CodecGestureUi {

    /**
     * The bound views are set by ButterKnife in onCreateView and set back to null by unbind in
     * onDestroyView, so they are usable only between those two calls.
     */
    @BindView(R.id.layout_codec_mask)
    CodecMaskLayout layout_mask;

    @BindView(R.id.view_photometry)
    PhotoMetryView view_photometry;

    @BindView(R.id.view_gimbalangle)
    GimbalAngleAdjustView mGimbalAngleView;

    @BindView(R.id.txt_digital_zoom_scale)
    IxtetoTextView txt_digital_zoom_scale;

    private Unbinder unbinder;

    /**
     * A photometry click is acted on only when check returns false for the clicked view's id.
     */
    private final AntiShake antiShake = new AntiShake();

    /**
     * The four connection callbacks do nothing here; camera readiness is handled in
     * onCameraProductChanged and by the isCameraProductInitiated guard.
     */
    @Override
    public void connect(IxtetoProductType type) {

    }

    @Override
    public void disconnect() {

    }

    @Override
    public void cameraConnect(CameraProduct type) {

    }

    @Override
    public void cameraDisconnect() {

    }

    /**
     * The host sets this through setOnCodecFragmentListener, and the reference is dropped in
     * onDestroy.
     */
    public interface OnCodecFragmentListener {
        // For full screen display
        boolean toFullScreenShow();

        // Exits full screen display; returning true stops the tap from being handled further.
        boolean exitFullScreenShow();
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false, so the fragment framework adds it to the
        // container.
        View rootView = inflater.inflate(R.layout.fragment_aircraft_codec_gesture_layout, container, false);
        // Binding must come before initMask, because initMask dereferences layout_mask.
        unbinder = ButterKnife.bind(this, rootView);
        initMask();
        return rootView;
    }

    /**
     * Casts to RelativeLayout.LayoutParams, so the mask must sit directly in a RelativeLayout or a
     * ClassCastException is thrown; it is sized to match the codec view.
     */
    private void updateMaskSize(int width, int height) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layout_mask.getLayoutParams();
        lp.width = width;
        lp.height = height;
        layout_mask.setLayoutParams(lp);
    }

    private void initMask() {
        layout_mask.setOnCodecMaskLayoutListener(new CodecMaskLayout.OnCodecMaskLayoutListener() {

            @Override
            public void onSingleTapUp(final CodecMaskTapPoint point) {
                // When the listener leaves full screen and returns true, that tap is consumed and
                // no metering happens.
                if (onCodecFragmentListener != null && onCodecFragmentListener.exitFullScreenShow()) {
                    return;
                }
                if (!isCameraProductInitiated()) {
                    return;
                }
                // A double tap clears all pending messages, so it cancels this single-tap metering
                // if it arrives within the 350 ms delay.
                if (mRequestManager.isExposureModeAuto()) {
                    handler.removeCallbacksAndMessages(null);
                    Message msg = new Message();
                    msg.what = MSG_SHOW_PHOTOMETRY;
                    // The tap point travels in obj and is cast back in handleMessage.
                    msg.obj = point;
                    handler.sendMessageDelayed(msg, 350);
                } else if (mRequestManager.getExposureMode() != ExposureMode.UNKNOWN){
                    showToast(ResourcesUtils.getString(R.string.camera_cannot_photometry_unless_a), ToastBeanIcon.ICON_WARN);
                }

            }

            @Override
            public void onLongPressStart(MotionEvent e) {
                // Raw coordinates are screen-relative and getX/getY are relative to the mask; only
                // the screen pair is used to place the gimbal view.
                CodecMaskTapPoint point = new CodecMaskTapPoint();
                point.screen_x = e.getRawX();
                point.screen_y = e.getRawY();
                point.container_x = e.getX();
                point.container_y = e.getY();
                showGimbalAngleAdjustView(point);
                // Notify the GimbalAngleView to handle the long press event
                mGimbalAngleView.onHandleTouch(e);
            }

            @Override
            public void onLongPressMove(MotionEvent e) {
                // Notify the GimbalAngleView to handle the long press event
                mGimbalAngleView.onHandleTouch(e);
            }

            @Override
            public void onLongPressCancel(MotionEvent e) {
                // Notify the GimbalAngleView to handle the long press event
                mGimbalAngleView.onHandleTouch(e);
                // Clearing the flag makes the gimbal polling loop stop at its next tick.
                isGimbalAngleAdjustStart = false;
            }

            @Override
            public void onFling(CodecMaskLayout.Direction direction) {
                switch (direction) {
                    case UP:
                    case DOWN:
                        if (onCodecFragmentListener != null) {
                            onCodecFragmentListener.toFullScreenShow();
                        }
                        break;
                    case LEFT:
                        // A left fling turns decoder log writing on and a right fling turns it
                        // off.
                        VideoDecoderLogUtils.setWriteLogEnable(true);
                        break;
                    case RIGHT:
                        VideoDecoderLogUtils.setWriteLogEnable(false);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onDoubleTap() {
                if (!isCameraProductInitiated()) {
                    return;
                }
                if (mRequestManager.isExposureModeAuto()) {
                    // Clearing the handler drops any spot metering still queued by the first tap,
                    // so centre metering replaces it.
                    handler.removeCallbacksAndMessages(null);
                    handler.sendEmptyMessage(MSG_SHOW_CENTER_PHOTOMETRY);
                } else if (mRequestManager.getExposureMode() != ExposureMode.UNKNOWN){
                    showToast(ResourcesUtils.getString(R.string.camera_cannot_photometry_unless_a), ToastBeanIcon.ICON_WARN);
                }
            }

            @Override
            public void onTwoPointerMotionEvent(CodecMaskLayout.EventType eventType, float scaleFactor) {
                if (!isCameraProductInitiated()) {
                    return;
                }
                if (!isDigitalZoomScaleEnable()) {
                    return;
                }
                // START has no break and falls into ZOOM, so the first event's scale factor is
                // also applied.
                switch (eventType) {
                    case START:
                        // The value is in hundredths (100 means 1.0X) and is read from the camera
                        // once per pinch; each later event adds 100 times its scale factor, and
                        // the cast truncates, so a factor of 0.009 adds nothing.
                        CurDigitalZoomScaleValue = mRequestManager.getDigitalZoomScale();
                        handler.removeCallbacksAndMessages(null);
                        // Clearing the handler also stops pending metering from hiding the zoom
                        // label that is shown next.
                        displayPhotoMetryView();
                        txt_digital_zoom_scale.setVisibility(View.VISIBLE);
                    case ZOOM:
                        CurDigitalZoomScaleValue = CurDigitalZoomScaleValue + (int)(100 * scaleFactor);
                        // The range array holds the minimum at index 0 and the maximum at index 1.
                        // For example, with a range of {100, 200}, a value of 100 plus a factor of
                        // 1.3 gives 230, which is clamped to 200 and shown as "2.0X".
                        if (CurDigitalZoomScaleValue <= mRequestManager.getDigitalZoomScaleRange()[0]) {
                            CurDigitalZoomScaleValue = mRequestManager.getDigitalZoomScaleRange()[0];
                        } else if (CurDigitalZoomScaleValue >= mRequestManager.getDigitalZoomScaleRange()[1]) {
                            CurDigitalZoomScaleValue = mRequestManager.getDigitalZoomScaleRange()[1];
                        }
                        // Float division keeps the fraction, so 260 shows as "2.6X".
                        txt_digital_zoom_scale.setText((CurDigitalZoomScaleValue / 100f) +  "X");
                        break;
                    case END:
                        // Only END sends the zoom to the camera; the outcome arrives in
                        // onSetDigitalZoomScaleResult.
                        mRequestManager.setDigitalZoomScale(CurDigitalZoomScaleValue);
                        txt_digital_zoom_scale.setVisibility(View.GONE);
                        break;
                }
            }
        });
    }

    private boolean isCameraProductInitiated() {
        // A missing request manager counts as not initialised, so every gesture guarded by this is
        // ignored.
        return mRequestManager != null && mRequestManager.isCameraInitialized();
    }

    private boolean isDigitalZoomScaleEnable() {
        return mRequestManager != null && mRequestManager.isVideoResolutionAndFpsViable();
    }

    /**
     * Shows the metering marker at the screen point, sends the spot area in mask coordinates, and
     * hides the marker after 2000 ms unless the user clicks it.
     */
    private void showPhotoMetryView(CodecMaskTapPoint point) {
        if (mRequestManager != null) {
            if (txt_digital_zoom_scale.getVisibility() == View.VISIBLE) {
                txt_digital_zoom_scale.setVisibility(View.GONE);
            }
            view_photometry.showPhotoMetry((int) point.screen_x, (int) point.screen_y);
            // Auto exposure lock is released before metering the new spot, so the new area can
            // take effect.
            if (mRequestManager.getAutoExposureLockState() !=AutoExposureLockState.UNLOCK) {
                mRequestManager.setAutoExposureLockState(AutoExposureLockState.UNLOCK);
            }

            mRequestManager.setSpotMeteringArea((int) point.container_x, (int) point.container_y);
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(MSG_DISPLAY_PHOTOMETRY, 2000);
            // Each call replaces the click listener, and displayPhotoMetryView removes it again
            // when the marker hides.
            view_photometry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!antiShake.check(v.getId()) && mRequestManager != null) {
                        // Each click toggles the lock and restarts the 2000 ms hide timer; any
                        // other lock state ignores the click.
                        switch (mRequestManager.getAutoExposureLockState()) {
                            case UNLOCK:
                                mRequestManager.setAutoExposureLockState(AutoExposureLockState.LOCK);
                                view_photometry.setPhotoMetryLock();
                                handler.removeCallbacksAndMessages(null);
                                handler.sendEmptyMessageDelayed(MSG_DISPLAY_PHOTOMETRY, 2000);
                                break;
                            case LOCK:
                                mRequestManager.setAutoExposureLockState(AutoExposureLockState.UNLOCK);
                                view_photometry.setPhotoMetryUnLock();
                                handler.removeCallbacksAndMessages(null);
                                handler.sendEmptyMessageDelayed(MSG_DISPLAY_PHOTOMETRY, 2000);
                                break;
                            default:
                                break;
                        }
                    }

                }
            });
        }
    }

    /**
     * Removing the click listener keeps a hidden marker from toggling the exposure lock.
     */
    private void displayPhotoMetryView() {
        view_photometry.display();
        view_photometry.setOnClickListener(null);
    }

    /**
     * The centre marker is shown at once, but startCenterSpotMetering is requested only when
     * MSG_DISPLAY_CENTER_PHOTOMETRY fires 2000 ms later, unless another gesture clears the handler
     * first.
     */
    private void showCenterPhotoMetry() {
        if (mRequestManager != null) {
            if(txt_digital_zoom_scale.getVisibility() == View.VISIBLE) {
                txt_digital_zoom_scale.setVisibility(View.GONE);
            }
            if (mRequestManager.getAutoExposureLockState() != AutoExposureLockState.UNLOCK) {
                mRequestManager.setAutoExposureLockState(AutoExposureLockState.UNLOCK);
            }
            view_photometry.showCenterPhotoMetry();
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(MSG_DISPLAY_CENTER_PHOTOMETRY, 2000);
        }
    }

    /**
     * Hides any metering marker, shows the gimbal view at the press point with the gimbal range
     * text, and gives a 200 ms vibration.
     */
    private void showGimbalAngleAdjustView(final CodecMaskTapPoint point) {
        if (mRequestManager != null) {
            handler.removeCallbacksAndMessages(null);
            displayPhotoMetryView();
            mGimbalAngleView.setGimbalAngleRangeText(mRequestManager.getGimbalAngleRange());
            mGimbalAngleView.show((int)point.screen_x, (int)point.screen_y,
                    new GimbalAngleHandleView.OnGimbalAngleAdjustViewListener() {

                        @Override
                        public void onGimbalAngleAdjustStart() {
                            // The rate is reset and the first poll is posted at once; the handler
                            // keeps rescheduling the poll while this flag stays true.
                            isGimbalAngleAdjustStart = true;
                            mGimbalAngleAdjustRate = 0;
                            handler.removeCallbacksAndMessages(null);
                            handler.sendEmptyMessage(MSG_START_GIMBALANGLE_ADJUST);
                        }

                        @Override
                        public void onGimbalAngleAdjustRate(float rate) {
                            // The rate becomes a whole percentage with a dead zone of plus or
                            // minus 19. For example, 0.15 gives 15, which becomes 0; 0.199
                            // truncates to 19, which also becomes 0; and -0.5 gives -50.
                            mGimbalAngleAdjustRate = (int) (rate * 100);
                            if (Math.abs(mGimbalAngleAdjustRate) < 20) {
                                mGimbalAngleAdjustRate = 0;
                            }
                        }

                        @Override
                        public void onGimbalAngleAdjustEnd() {
                            // Hiding the view, clearing the handler and dropping the flag together
                            // end the polling loop.
                            mGimbalAngleView.display();
                            handler.removeCallbacksAndMessages(null);
                            isGimbalAngleAdjustStart = false;
                        }
                    });
            // The vibrator is looked up once from the application context and reused; onDestroy
            // cancels any vibration still running.
            if (mVibrator == null) {
                mVibrator = (Vibrator)IxtetoConfigManager.instance()
                        .getAppContext().getSystemService(Service.VIBRATOR_SERVICE);
            }
            mVibrator.vibrate(200);
        }
    }

    private Vibrator mVibrator;

    /**
     * Stops gimbal polling, cancels every timer and hides the metering marker; it is used on pause
     * and when a full-screen activity is shown.
     */
    private void displayAllAttachViews() {
        isGimbalAngleAdjustStart = false;
        handler.removeCallbacksAndMessages(null);
        displayPhotoMetryView();
    }

    /**
     * The gimbal speed in percent, written by the drag listener and read by the polling loop.
     */
    private int mGimbalAngleAdjustRate = 0;

    private OnCodecFragmentListener onCodecFragmentListener;

    public void setOnCodecFragmentListener(
            OnCodecFragmentListener onCodecFragmentListener) {
        this.onCodecFragmentListener = onCodecFragmentListener;
    }

    @Override
    public void onSetDigitalZoomScaleResult(int factor, boolean isSuccess, IxtetoError error) {
        // On success the factor is passed on as a CAMERA_DIGITAL_ZOOM notification; on failure a
        // toast is shown and the value is not passed on.
        if (!isSuccess) {
            showParameterConfigurationFailedToast(isSuccess);
        } else {
            mRequestManager.switchDigitalZoomScale(NotificationType.CAMERA_DIGITAL_ZOOM, factor);
        }
    }

    @Override
    public void onSetAutoExposureLockStateResult(AutoExposureLockState autoExposureLockState, boolean isSuccess, IxtetoError error) {

    }

    @Override
    public void onSetSpotMeteringAreaResult(boolean isSuccess, IxtetoError error) {

    }

    @Override
    public void onCodecViewSizeChanged() {
        // Resizing is posted to the main-looper handler instead of running at once.
        handler.sendEmptyMessage(MSG_UPDATE_VIDEOFRAME_VIEWS_SIZE);
    }

    private void showParameterConfigurationFailedToast(boolean isSuccess) {
        if (!isSuccess) {
            showToast(ResourcesUtils.getString(R.string.setting_parameter_configuration_failed), ToastBeanIcon.ICON_FAIL);
        }
    }

    @Override
    public void receiveNotification(NotificationType notifyType, Object result) {
        switch (notifyType) {
            // No break, so a full camera activity and a full map activity both hide the attached
            // views.
            case AIRCRAFT_ACTIVITY_FULL_CAMERA:
                //Shot activity display
            case AIRCRAFT_ACTIVITY_FULL_MAP:
                //Map activity is displayed
                displayAllAttachViews();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCameraProductChanged() {
        if (isCameraProductInitiated()) {
            mRequestManager.getAutoExposureLockState();
        } else {
            // Without a ready camera, the gimbal state is reset so no polled speed is sent.
            isGimbalAngleAdjustStart = false;
            mGimbalAngleAdjustRate = 0;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resizes the mask on resume, in case the codec view size changed while the fragment was
        // paused.
        onCodecViewSizeChanged();
        if (isCameraProductInitiated()) {
            mRequestManager.getAutoExposureLockState();
        }
    }

    @Override
    public void onPause() {
        // Overlays and timers are cleared before the fragment pauses.
        displayAllAttachViews();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Listeners, the gimbal view and pending messages are cleared before unbind sets the view
        // fields to null, so no queued message can reach a nulled view.
        layout_mask.setOnCodecMaskLayoutListener(null);
        mGimbalAngleView.destroy();
        handler.removeCallbacksAndMessages(null);
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the host listener so it is not held after destruction.
        onCodecFragmentListener = null;
        if (mVibrator != null) {
            mVibrator.cancel();
        }
    }

    /**
     * Divided by 5 in the polling loop, this gives a gimbal poll every 100 ms.
     */
    private final long duration = 500;
    /**
     * Message codes for the handler; each must have a distinct what value.
     */
    private final int MSG_SHOW_PHOTOMETRY = 0x0;
    private final int MSG_DISPLAY_PHOTOMETRY = 0x1;
    private final int MSG_SHOW_CENTER_PHOTOMETRY = 0x2;
    private final int MSG_DISPLAY_CENTER_PHOTOMETRY = 0x3;
    private final int MSG_START_GIMBALANGLE_ADJUST = 0x4;
    private final int MSG_UPDATE_VIDEOFRAME_VIEWS_SIZE = 0x5;

    /**
     * Stays -1 until the first pinch START reads the camera's current zoom.
     */
    private int CurDigitalZoomScaleValue = -1;

    /**
     * True only while a gimbal drag is in progress; it gates the polling loop.
     */
    private boolean isGimbalAngleAdjustStart;

    /**
     * Bound to the main looper, so every delayed view update runs on the UI thread.
     */
    private final Handler handler  = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_PHOTOMETRY:
                    showPhotoMetryView((CodecMaskTapPoint) msg.obj);
                    break;
                case MSG_DISPLAY_PHOTOMETRY:
                    displayPhotoMetryView();
                    break;
                case MSG_SHOW_CENTER_PHOTOMETRY:
                    showCenterPhotoMetry();
                    break;
                case MSG_DISPLAY_CENTER_PHOTOMETRY:
                    if (mRequestManager != null) {
                        mRequestManager.startCenterSpotMetering();
                    }
                    displayPhotoMetryView();
                    break;
                case MSG_START_GIMBALANGLE_ADJUST:
                    // Each tick sends the rate with its sign inverted, but only when it is
                    // non-zero, then posts itself again. For example, a rate of 50 sends
                    // setGimbalAngleWithSpeed(-50) every 100 ms until the flag drops or the
                    // handler is cleared.
                    if (isGimbalAngleAdjustStart && mRequestManager != null) {
                        if (mGimbalAngleAdjustRate != 0) {
                            mRequestManager.setGimbalAngleWithSpeed(mGimbalAngleAdjustRate * -1);
                        }
                        sendEmptyMessageDelayed(MSG_START_GIMBALANGLE_ADJUST, duration / 5);
                    }
                    break;
                // Resizes the mask to the codec view and also closes the gimbal view, stopping any
                // polling.
                case MSG_UPDATE_VIDEOFRAME_VIEWS_SIZE:
                    if (mRequestManager != null) {
                        updateMaskSize(mRequestManager.getCodecViewWidth(), mRequestManager.getCodecViewHeight());
                    }
                    if (mGimbalAngleView != null) {
                        mGimbalAngleView.display();
                        handler.removeCallbacksAndMessages(null);
                        isGimbalAngleAdjustStart = false;
                    }
                    break;
            }
        }
    };
}
