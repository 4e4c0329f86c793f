/*
 * Shows the decoded video stream with an overlay mask sized to the video's aspect ratio, and
 * switches the over-exposure overlay, grid and center-point guides, and a floating histogram
 * window on or off from stored settings and presenter notifications. onResume resumes the codec
 * view and attaches a render listener: the first rendered frame applies the exposure setting, the
 * second clears the mask's background, and size changes post a mask resize onto the main-thread
 * handler. Notifications reuse the same checks, and layout switches re-fit the mask after a delay.
 * The histogram window manager exists only while the window is shown, so histogram data uploads
 * are ignored otherwise.
 */
package com.ixteto.modelb.view.aircraft.fragment;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixteto.common.camera.CameraProduct;
import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.common.video.OnRenderFrameInfoListener;
import com.ixteto.modelb.R;
import com.ixteto.modelb.view.aircraft.widget.codec.CodecDecoderMaskLayout;
import com.ixteto.modelb.view.aircraft.widget.histogram.HistogramWindowManager;
import com.ixteto.modelblib.lib.presenter.base.NotificationType;
import com.ixteto.modelblib.lib.presenter.codec.CodecPresenter;
import com.ixteto.modelblib.lib.presenter.map.FindMyDroneManager;
import com.ixteto.modelblib.util.SharedPreferencesStore;
import com.ixteto.modelblib.view.codec.CodecBaseFragment;
import com.ixteto.modelblib.view.codec.OnCodecDecoderFragmentListener;
import com.ixteto.sdk.widget.IxtetoCodecView;
import com.ixteto.util.log.IxtetoLog;

public class CodecDecoderFragment extends CodecBaseFragment<CodecPresenter.CodecDecoderRequest> implements CodecPresenter.CodecDecoderUi {

    @BindView(R.id.video_codec_view)
    IxtetoCodecView codecView;
    @BindView(R.id.video_codec_mask)
    CodecDecoderMaskLayout codecMask;


    private Unbinder unbinder;

    private OnCodecDecoderFragmentListener onCodecDecoderFragmentListener;

    public void setOnCodecDecoderFragmentListener(OnCodecDecoderFragmentListener onCodecDecoderFragmentListener) {
        this.onCodecDecoderFragmentListener = onCodecDecoderFragmentListener;
    }

    private HistogramWindowManager histogramWindowManager;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_aircraft_codec_decoder_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    /**
     * Counts rendered frames only up to 2 and is never reset here, so after the first two frames
     * the listener no longer runs the exposure check or clears the mask.
     */
    private int frameCount = 0;

    /**
     * Main-looper handler that lets the render listener's callbacks post view updates onto the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private void resetOnRenderFrameInfoListener() {
        codecView.resume();
        codecView.setOnRenderFrameInfoListener(new OnRenderFrameInfoListener() {
            @Override
            public void onRenderFrameTimestamp(long timestamp) {
                // Frame 0 applies the exposure overlay; frame 1 posts clearing the mask
                // background, so the mask stays opaque until two frames have rendered.
                if (frameCount == 0) {
                    checkOverExposure();
                    frameCount++;
                } else if (frameCount == 1) {
                    frameCount++;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            codecMask.setBackgroundColor(Color.TRANSPARENT);
                        }
                    });
                }
            }

            @Override
            public void onRenderFrameSizeChanged(int width, int height) {
                IxtetoLog.debug_i("onRenderFrameSizeChanged", " width:" + width + " height:" + height);
                if (width == 0 || height == 0) {
                    return;
                }
                // Drops every pending post so only the newest size is applied; this can also
                // cancel the frame-1 transparent post and a pending delayed resize, which is why
                // the runnable clears the background again once frameCount is 2.
                handler.removeCallbacksAndMessages(null);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateVideoFrameViewsSize(width, height);
                        if (frameCount >= 2) {
                            codecMask.setBackgroundColor(Color.TRANSPARENT);
                        }
                    }
                });
            }
        });
    }

    /* 按视频帧宽高比更新遮罩层大小 */
    private void updateVideoFrameViewsSize(int width, int height) {
        if (width == 0 || height == 0) {
            return;
        }
        // Fits the mask inside the codec view's on-screen visible area rather than its layout
        // size.
        final Rect rect = new Rect();
        codecView.getGlobalVisibleRect(rect);
        int vWidth = rect.width(), vHeight = rect.height();

        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) codecMask.getLayoutParams();
        // Compares aspect ratios by cross-multiplying. In a 1920x1080 view, 1280x720 video gives
        // 1382400 >= 1382400, so the mask is 1920x1080. In a 1000x1000 view it gives 720000 <
        // 1280000, so the mask is 1000 wide and 1000*720/1280 = 562 high.
        if (vWidth * height >= width * vHeight) {
            lp.width = width * vHeight / height;
            lp.height = vHeight;
        } else {
            lp.width = vWidth;
            lp.height = vWidth * height / width;
        }

        codecMask.setLayoutParams(lp);

        // Stores the fitted mask size, which updateVideoFrameViewsSize(long) reads back. It has
        // the same aspect ratio as the video, so fitting it again gives the same shape.
        if (mRequestManager != null) {
            mRequestManager.updateCodecViewSize( lp.width, lp.height);
        }
    }

    /* 延时后按已保存的视频尺寸更新遮罩层大小 */
    private void updateVideoFrameViewsSize(long delay) {
        // Waits the caller's delay plus 20 ms and only then reads the stored size, so the newest
        // saved value is used once the layout switch has had time to apply.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mRequestManager != null) {
                    updateVideoFrameViewsSize(mRequestManager.getCodecViewWidth(),
                            mRequestManager.getCodecViewHeight());
                }

            }
        }, 20 + delay);
    }

    private void checkOverExposure(){
        if (codecView != null) {
            // Reads the setting on each call, so a settings change takes effect on the next check;
            // the drawable is the overlay passed to the codec view.
            boolean overExposure =
                    SharedPreferencesStore.getBoolean("setting_config", "sp_camera_general_setting_exposure_enable", false);
            codecView.setOverExposure(overExposure, R.drawable.expo1280);
        }
    }

    private void checkGridLineAndCenterPointType() {
        if (codecMask == null || mRequestManager == null) {
            return;
        }

        // Element 0 of the returned array is the grid line type and element 1 is the center point
        // type.
        int mGridLineType = mRequestManager.getGridLineAndCenterPointType()[0];
        int mCenterPointType = mRequestManager.getGridLineAndCenterPointType()[1];

        codecMask.updateGridLineAndCenterPoint(mGridLineType, mCenterPointType);
    }

    /**
     * 检测直方图开关
     */
    private void checkHistogram(boolean checkCodecFullScreen, boolean checkCameraConnection) {
        // Passing false for checkCodecFullScreen skips the full-screen requirement. A null
        // listener counts as both full screen and visible. Passing false for checkCameraConnection
        // skips the camera-initialized check. Any failed condition hides the window.
        boolean isFullScreen = !checkCodecFullScreen || onCodecDecoderFragmentListener == null || onCodecDecoderFragmentListener.isCodecFullScreen();
        boolean isVisible = onCodecDecoderFragmentListener == null || onCodecDecoderFragmentListener.isCodecVisible();
        boolean enable = SharedPreferencesStore.getBoolean("setting_config",
                "sp_camera_general_setting_histogram_enable", false);
        boolean show = enable && isVisible && isFullScreen;
        if (show && (!checkCameraConnection || isCameraProductInitiated())) {
            showHistogramWindow();
        } else {
            displayHistogramWindow();
        }
    }

    private void showHistogramWindow() {
        if (mRequestManager != null) {
            mRequestManager.setHistogramDataEnable(true);
        }
        // The manager is built only once per showing, so a repeated show just re-enables data. The
        // cancel callback turns the setting off, stops data, notifies the histogram state, and
        // clears the saved position.
        if (histogramWindowManager == null) {
            histogramWindowManager = new HistogramWindowManager(getActivity());
            histogramWindowManager.showHistogramWindow();
            histogramWindowManager.setOnHistogramWindowManagerListener(new HistogramWindowManager.onHistogramWindowManagerListener() {
                @Override
                public void onHistogramViewCancel() {
                    SharedPreferencesStore.saveBoolean("setting_config",
                            "sp_camera_general_setting_histogram_enable", false);
                    mRequestManager.setHistogramDataEnable(false);
                    mRequestManager.switchHistogramState(NotificationType.CAMERA_GENERAL_HISTOGRAM, false);
                    clearHistogramWindowPosition();
                }
            });
        }
    }

    /**
     * Hides the window: it stops data, lets the manager close its window, then drops the manager
     * so the next show builds a new one and data uploads are ignored meanwhile.
     */
    private void displayHistogramWindow() {
        if (mRequestManager != null) {
            mRequestManager.setHistogramDataEnable(false);
        }
        if (histogramWindowManager != null) {
            histogramWindowManager.displayHistogramWindow();
        }
        histogramWindowManager = null;
    }

    private void saveHistogramWindowPosition() {
        if (histogramWindowManager != null) {
            histogramWindowManager.saveHistogramWindowPosition();
        }
    }

    private void clearHistogramWindowPosition() {
        HistogramWindowManager.clearHistogramWindowPosition();
    }

    @Override
    public void onHistogramDataUpload(int[] data) {
        if (histogramWindowManager != null) {
            histogramWindowManager.updateNewHistogramValues(data);
        }
    }

    @Override
    public void receiveNotification(NotificationType type, Object o) {

        // The two layout notifications carry the resize delay as a boxed Long, so any other
        // payload type throws ClassCastException on the cast.
        switch (type) {
            case AIRCRAFT_ACTIVITY_FULL_MAP:
                updateVideoFrameViewsSize((long)o);
                // Saves the window position before hiding it so the window can reappear in the
                // same place after switching back to the camera view.
                saveHistogramWindowPosition();
                displayHistogramWindow();
                break;
            case AIRCRAFT_ACTIVITY_FULL_CAMERA:
                updateVideoFrameViewsSize((long)o);
                // Entering full camera skips the full-screen and camera checks and shows the
                // window if the setting is on and the view is visible.
                checkHistogram(false, false);
                break;
            case CAMERA_GENERAL_SET_GRID_CENTER_POINT_REFRESH:
                checkGridLineAndCenterPointType();
                break;
            case CAMERA_GENERAL_EXPOSURE_WARNING:
                checkOverExposure();
                break;
            case CAMERA_GENERAL_HISTOGRAM:
                // A histogram toggle forgets the saved position, so a re-shown window starts at
                // its default place.
                clearHistogramWindowPosition();
                checkHistogram(true, true);
                break;
            case FIND_MY_DRONE_LAST_FRAME_PICTURE:
                // Hands the currently displayed frame to the find-my-drone manager.
                FindMyDroneManager.getInstance_().saveLastImageTransmission(codecView.getBitmap());
                break;
            default:
                break;
        }

    }

    @Override
    public void connect(IxtetoProductType productType) {

    }

    @Override
    public void disconnect() {

    }

    @Override
    public void cameraConnect(CameraProduct productType) {

    }

    @Override
    public void cameraDisconnect() {

    }

    @Override
    public void onCameraProductChanged() {
        // 运行时，需要在 ui 线程更新
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The histogram is shown only when the camera is initialized, the setting is on
                // and the view is visible.
                checkHistogram(true, true);
            }
        });
    }

    private boolean isCameraProductInitiated() {
        if (mRequestManager != null) {
            return mRequestManager.isCameraInitialized();
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The codec view is resumed and the listener attached before the settings are applied, so
        // frame-driven and direct checks both run against a live view.
        resetOnRenderFrameInfoListener();
        checkOverExposure();
        checkGridLineAndCenterPointType();
        checkHistogram(true, true);
    }

    @Override
    public void onPause() {
        // Detaches the listener so no render callbacks arrive while paused; histogram data stops,
        // but the window itself is left as is.
        codecView.pause();
        codecView.setOnRenderFrameInfoListener(null);
        mRequestManager.setHistogramDataEnable(false);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears queued runnables before the views are unbound, so no pending post touches the
        // nulled view fields.
        handler.removeCallbacksAndMessages(null);
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the host listener and forgets the saved histogram window position.
        onCodecDecoderFragmentListener = null;
        clearHistogramWindowPosition();
    }
}
