/*
 * Runs a tap-to-fly viewpoint task over the camera preview. The user taps a point, the fragment
 * turns it into fractions of the codec view size and sends it through mRequestManager, and
 * presenter callbacks then move viewPointState through IDLE, RUNNING and STOP. The right-hand
 * panel starts the task only after take-off, battery, go-home and obstacle-avoidance checks pass.
 * While the task runs, a vertical seek bar sets the speed and a pause/exit panel is shown.
 * Flight-controller, warning, battery and gimbal callbacks can pause, stop or exit the task, and
 * resetUI is the shared path back to the idle layout that also clears the persisted running flag.
 */
package com.ixteto.modelb.view.aircraft.fragment;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixteto.common.battery.BatteryWarning;
import com.ixteto.common.camera.CameraProduct;
import com.ixteto.common.camera.media.SkylinePositionData;
import com.ixteto.common.camera.visual.ViewPointTargetArea;
import com.ixteto.common.camera.visual.VisualWarningInfo;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.common.flycontroller.FlyControllerStatus;
import com.ixteto.common.flycontroller.FlyMode;
import com.ixteto.common.flycontroller.evo.EvoFlyControllerInfo;
import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.common.remotecontroller.RemoteControllerCommandStickMode;
import com.ixteto.common.remotecontroller.RemoteControllerNavigateButtonEvent;
import com.ixteto.modelb.R;
import com.ixteto.modelb.util.IxtetoAnimationUtils;
import com.ixteto.modelb.view.aircraft.utils.CommandStickHelper;
import com.ixteto.modelb.view.aircraft.utils.MissionGuidanceContentUtils;
import com.ixteto.modelb.view.aircraft.utils.MissionTypeEnum;
import com.ixteto.modelb.view.aircraft.widget.mission.MissionGuidanceView;
import com.ixteto.modelb.view.aircraft.widget.mission.MissionLearningCenterView;
import com.ixteto.modelb.view.aircraft.widget.mission.RemoteControllerStickView;
import com.ixteto.modelb.view.aircraft.widget.visual.FlyDirectionView;
import com.ixteto.modelb.view.aircraft.widget.visual.ViewPointView;
import com.ixteto.modelb.view.aircraft.widget.visual.ViewpointRightView;
import com.ixteto.modelb.view.aircraft.widget.visual.VisualSettingView;
import com.ixteto.modelb.widget.IxtetoSeekBar;
import com.ixteto.modelb.widget.NotificationDialog;
import com.ixteto.modelblib.lib.domain.model.aircraft.data.bean.VisualMainFlyMode;
import com.ixteto.modelblib.lib.domain.model.aircraft.data.bean.VisualSettingInfoData;
import com.ixteto.modelblib.lib.domain.model.codec.VisualWarningNotificationObject;
import com.ixteto.modelblib.lib.domain.model.intercept.InterceptState;
import com.ixteto.modelblib.lib.domain.model.intercept.WindowStatus;
import com.ixteto.modelblib.lib.domain.model.warn.data.ToastBeanIcon;
import com.ixteto.modelblib.lib.presenter.base.NotificationType;
import com.ixteto.modelblib.lib.presenter.base.PresenterManager;
import com.ixteto.modelblib.lib.presenter.codec.CodecPresenter;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.modelblib.util.SharedPreferencesStore;
import com.ixteto.modelblib.util.TrackingUtils;
import com.ixteto.modelblib.view.codec.CodecBaseFragment;
import com.ixteto.util.log.IxtetoLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Presenter callbacks arrive through CodecPresenter.ViewpointUi and requests go out through the
 * inherited mRequestManager. OnViewPointFragmentListener tells the host when the task starts,
 * resets or exits. onStop cancels the task every time the fragment stops.
 */
public class ViewpointFragment extends CodecBaseFragment<CodecPresenter.ViewpointRequest> implements CodecPresenter.ViewpointUi {

    @BindView(R.id.tvStart)
    TextView tvStart;
    @BindView(R.id.view_point_view)
    ViewPointView mViewPointView;
    @BindView(R.id.seek_bar)
    IxtetoSeekBar seekBar;
    @BindView(R.id.tvExit)
    TextView tvExit;
    @BindView(R.id.rl_right)
    FrameLayout rlContinerView;
    @BindView(R.id.tap_fly_view)
    FlyDirectionView mFlyDirectionView;
    @BindView(R.id.tvPause)
    TextView tvPause;
    @BindView(R.id.rl_pause)
    View rl_pause;

    /**
     * Created in initView and shared by the seek bar fade, the delayed stop and the gimbal-drift
     * callback. onDestroyView removes every pending message on it.
     */
    private Handler mHandler;
    /**
     * Last tapped point as fractions of the codec view width and height, filled in onPointClick.
     */
    private float xPoint;
    private float yPoint;
    private OnViewPointFragmentListener onViewPointFragmentListener;
    /**
     * Codec view size cached by onCodecViewSizeChanged. It is the divisor for tap normalization,
     * and its height is passed to the skyline query in notifyGimbalAngle.
     */
    private int screenWidth;
    private int screenHeight;
    private ViewpointRightView viewpointRightView;
    /**
     * IDLE after a tap before start, RUNNING once the aircraft reports the task active, STOP after
     * resetUI. Outside point-fly mode, updateViewPointArea ignores target areas while the state is
     * STOP.
     */
    private ViewPointState viewPointState = ViewPointState.IDLE;
    /**
     * Only an EVO product counts as connected. Taps are rejected with a toast while the state is
     * DISCONNECT.
     */
    private ConnectState connectState = ConnectState.DISCONNECT;
    private Unbinder unbinder;

    private long duration = 500L;
    /**
     * Sent with setViewPointModeEnable. updateSeekBar sets it true when gpsCount is 5 or less, and
     * stopViewpoint sets it false.
     */
    private boolean isIndoorMode = true;
    /**
     * Last mode reported by onVisualMainFlyMode. Its speed seeds the seek bar, and its point-fly
     * flag decides whether every target area is applied.
     */
    VisualMainFlyMode visualMainFlyMode;
    /**
     * Latest pitch from notifyGimbalAngle. It is sent with each tapped point and copied into
     * mStartGimbalAngle.
     */
    private float mCurGimbalAngle;
    private VisualSettingView visualSettingView;
    private NotificationDialog avoidanceDialog;
    private NotificationDialog exitDialog;
    /**
     * Speed chosen on the seek bar and sent on start and on release. stopViewpoint puts it back to
     * 1, and a failed mode result restores the bar from it.
     */
    private float mSpeed = 1F;
    private final int VERTICAL_SEEK_BAR = 3;

    private MissionGuidanceView viewPointGuidanceView;
    /**
     * Set in onCreateView and cleared in the next onResume, so the guidance-or-control-panel
     * choice runs once per created view.
     */
    private boolean createViewFlag;
    private Activity mActivity;
    private int gpsCount;
    /**
     * pauseAtomic records that a pause warning is active, so the matching clear resumes the task.
     * disArmAtomic makes go-home exit the fragment once until the mode changes. aBoolenAtomic
     * gates the stop reaction in dealStopViewpoint.
     */
    private AtomicBoolean pauseAtomic = new AtomicBoolean(false);
    private AtomicBoolean disArmAtomic = new AtomicBoolean(false);
    private AtomicBoolean aBoolenAtomic = new AtomicBoolean(false);

    private NotificationDialog lowBatteryDialog;

    public boolean isViewPointRunning() {
        return viewPointState == ViewPointState.RUNNING;
    }

    /**
     * Ignores the product type and gives the viewpoint view the current camera and gimbal
     * hardware. cameraDisconnect clears it with null.
     */
    public void cameraConnect(CameraProduct type) {
        mViewPointView.setCameraAndGimbalHardware(mRequestManager.getCameraAndGimbalHardware());

    }

    public void cameraDisconnect() {
        mViewPointView.setCameraAndGimbalHardware(null);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_aircraft_codec_view_point_layout, container, false);
        // Binding must come before initView and setListener because both use the bound views.
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        setListener();
        createViewFlag = true;
        return rootView;
    }

    private void initView() {
        // Rotates the bar by -90 degrees so it is drawn vertically, and setDirection receives the
        // matching VERTICAL_SEEK_BAR constant.
        ObjectAnimator.ofFloat(seekBar, "rotation", 0f, -90.0f).start();
        seekBar.setDirection(VERTICAL_SEEK_BAR);
        seekBar.setOpenAlphaAnim(true);
        mHandler = new Handler();
        // The right panel's start button stays disabled until onSetViewpointCoordResult accepts a
        // tapped point.
        viewpointRightView = new ViewpointRightView(getContext());
        viewpointRightView.setStartState(false);
        rlContinerView.addView(viewpointRightView);
        viewpointRightView.setOnClickVisualListener(new ViewpointRightView.onClickVisualListener() {
            @Override
            public void onDynamicStart() {
                dealAircraftStart();
            }

            @Override
            public void onDynamicSetting() {
                if (rlContinerView != null) {
                    addViewpointSetting();
                }
            }
        });
        // Stays hidden until showControlView runs: after the guidance closes, when guidance is
        // suppressed in onResume, or from resetUI.
        rlContinerView.setVisibility(View.GONE);
    }


    /**
     * Checks run in order and the first failure wins: not airborne, then critical battery, then
     * going home. Critical battery has a separate message while landing, and it also resets the
     * UI. Only after these do the avoidance settings decide between starting directly and asking
     * first. With null settings nothing happens.
     */
    private void dealAircraftStart() {
        if (!mRequestManager.isTakeOff()) {
            PresenterManager.instance().showCenterToast(ResourcesUtils.getString(R.string.visual_not_take_off), ToastBeanIcon.ICON_WARN);
        } else if (mRequestManager.getBatteryWarning() == BatteryWarning.CRITICAL) {
            if (mRequestManager.getFlyMode() == FlyMode.LANDING) {
                PresenterManager.instance().showCenterToast(ResourcesUtils.getString(R.string.visual_landing_no_execute), ToastBeanIcon.ICON_WARN);
            } else {
                PresenterManager.instance().showCenterToast(ResourcesUtils.getString(R.string.visual_aircraft_low_battery), ToastBeanIcon.ICON_WARN);
            }
            resetUI();
        } else if (mRequestManager.isGoingHome()) {
            PresenterManager.instance().showCenterToast(ResourcesUtils.getString(R.string.go_home_can_not_operate), ToastBeanIcon.ICON_WARN);
        } else {
            VisualSettingInfoData visualSettingInfoData = mRequestManager.getVisualSetting();
            if (visualSettingInfoData != null) {
                if (visualSettingInfoData.isAvoidanceSystemEnable() && visualSettingInfoData.isAvoidInHorizontal()) {
                    executeTask();
                } else {
                    showAvoidanceDialog();
                }
            }
        }
    }

    /**
     * Unpauses any earlier task, sends indoor mode and speed, then asks the aircraft to prepare.
     * Success comes back through setViewPointStartResult, which switches the UI to running.
     */
    private void executeTask() {
        mRequestManager.pauseVisualTask(false);
        mRequestManager.setViewPointModeEnable(isIndoorMode);
        mRequestManager.setViewPointSpeed(mSpeed);
        mRequestManager.startPrepare();
    }

    /**
     * A new dialog is built only when none is showing, so repeated start taps do not stack
     * dialogs.
     */
    private void showAvoidanceDialog() {
        if (avoidanceDialog == null || !avoidanceDialog.isShowing()) {
            avoidanceDialog = new NotificationDialog(getContext());
            avoidanceDialog.setContent(ResourcesUtils.getString(R.string.visual_viewpoint_avoid_content_tips));
            // The cancel-side button is labelled yes. It turns on whichever of system and
            // horizontal avoidance is off, then starts the task.
            avoidanceDialog.setCancelClickListener(R.string.yes, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    avoidanceDialog.dismissDialog();
                    VisualSettingInfoData visualSettingInfoData = mRequestManager.getVisualSetting();
                    if (!visualSettingInfoData.isAvoidanceSystemEnable()) {
                        mRequestManager.setSystemObstacleAvoidance(true);
                    }

                    if (!visualSettingInfoData.isAvoidInHorizontal()) {
                        mRequestManager.setObstacleAvoidance(true);
                    }
                    executeTask();
                }
            });
            // The ok-side button is labelled no. It starts without changing settings, but only
            // when system avoidance is already on; otherwise the dialog just closes.
            avoidanceDialog.setOkClickListener(R.string.no, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    avoidanceDialog.dismissDialog();
                    VisualSettingInfoData visualSettingInfoData = mRequestManager.getVisualSetting();
                    if (visualSettingInfoData != null && visualSettingInfoData.isAvoidanceSystemEnable()) {
                        executeTask();
                    }
                }
            });
            avoidanceDialog.show();
        }
    }

    private void setVisualViewVisible(int visible) {
        rl_pause.setVisibility(visible);
    }

    /**
     * Replaces the right panel's contents with the settings view and syncs its avoidance switch
     * first. Cancel puts viewpointRightView back.
     */
    private void addViewpointSetting() {
        rlContinerView.removeAllViews();
        visualSettingView = new VisualSettingView(getContext());
        visualSettingView.setRlBackwardsVisible(View.GONE);
        updateTrackingSlidingState();
        visualSettingView.setOnClickDynamicSettingListener(new VisualSettingView.onClickDynamicSettingListener() {
            @Override
            public void onBackwardsClick(boolean enable) {

            }

            @Override
            public void onObstacleAvoidanceClick(boolean enable) {

                // Turning horizontal avoidance on while the system-wide switch is off needs
                // confirmation through showOpenObstacleDialog. Every other change goes straight to
                // the aircraft.
                if (enable) {
                    VisualSettingInfoData visualSettingInfoData = mRequestManager.getVisualSetting();
                    if (visualSettingInfoData != null && !visualSettingInfoData.isAvoidanceSystemEnable()) {
                        showOpenObstacleDialog();
                    } else {
                        mRequestManager.setObstacleAvoidance(enable);
                    }
                } else {
                    mRequestManager.setObstacleAvoidance(enable);
                }

            }

            @Override
            public void onCancelClick() {
                if (rlContinerView != null) {
                    rlContinerView.removeAllViews();
                    rlContinerView.addView(viewpointRightView);
                }
            }
        });
        rlContinerView.addView(visualSettingView);
    }

    private void updateTrackingSlidingState() {
        if (visualSettingView != null) {
            VisualSettingInfoData visualSettingInfoData = mRequestManager.getVisualSetting();
            if (visualSettingInfoData != null) {
                // The switch shows on only when both flags are on. If system avoidance is false,
                // the ternary yields that false; otherwise it yields the horizontal flag.
                boolean isEnable = visualSettingInfoData.isAvoidanceSystemEnable() ? visualSettingInfoData.isAvoidInHorizontal() : visualSettingInfoData.isAvoidanceSystemEnable();
                visualSettingView.setAvoidanceSlidingState(isEnable);
            }
        }
    }

    private void setListener() {
        mViewPointView.setViewPointListener(new ViewPointView.ViewPointListener() {
            @Override
            public void onPointClick(float x, float y, float rx, float ry, float mHorizontalLineHeightRatio) {
                // Taps are refused while disconnected, before any coordinates are stored.
                if (connectState == ConnectState.DISCONNECT) {
                    PresenterManager.instance().showCenterToast(ResourcesUtils.getString(R.string.visual_disconnect), ToastBeanIcon.ICON_WARN);
                    return;
                }
                // Normalizes the tap to the codec view, e.g. x=480 in a 1920-wide view gives 0.25.
                // The last argument sent is the horizon ratio minus the tap ratio, e.g. 0.5 - 0.3
                // = 0.2.
                xPoint = x / screenWidth;
                yPoint = y / screenHeight;
                if (mRequestManager != null) {
                    mRequestManager.setResolutionAngle();
                    mRequestManager.startViewPointCoord(xPoint, yPoint, mCurGimbalAngle, mHorizontalLineHeightRatio - yPoint);
                }
                // Records the pitch at tap time. notifyGimbalAngle drops the pending point if the
                // gimbal then moves more than 2 degrees.
                mStartGimbalAngle = mCurGimbalAngle;
                // While no task runs, the start marker is centred on the tap (rx, ry) using its
                // current size, then resized to 60dp, bounced in, and the speed bar is shown.
                if (!isViewPointRunning()) {
                    viewPointState = ViewPointState.IDLE;
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tvStart.getLayoutParams();
                    lp.leftMargin = (int) rx - tvStart.getWidth() / 2;
                    lp.topMargin = (int) ry - tvStart.getHeight() / 2;
                    lp.width = (int) ResourcesUtils.getDimension(R.dimen.common_60dp);
                    lp.height = (int) ResourcesUtils.getDimension(R.dimen.common_60dp);
                    tvStart.setLayoutParams(lp);
                    IxtetoAnimationUtils.getInstance().bounceIn(tvStart, 300, 10);
                    initSeekBarAlphaAnim();
                }
            }

            @Override
            public void onPointInvalidArea() {
                PresenterManager.instance().showCenterToast(ResourcesUtils.getString(R.string.view_point_invalid_area), ToastBeanIcon.ICON_WARN);
            }

        });
        seekBar.setOnSeekBarChangeListener(new IxtetoSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressBefore() {

            }

            @Override
            public void onProgressChanged(IxtetoSeekBar seekBar, float progress) {
            }

            // Only the value at release is stored and sent, not the intermediate progress.
            @Override
            public void onProgressAfter(float viewSpeed) {
                mSpeed = viewSpeed;
                mRequestManager.setViewPointSpeed(mSpeed);
            }
        });
        tvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showExitDialog();
            }
        });
        tvPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pause or resume is chosen from the button label. The label changes only when
                // setPauseViewpointResult reports success or a pause warning arrives.
                if (tvPause.getText().equals(ResourcesUtils.getString(R.string.upper_pause))) {
                    mRequestManager.pauseVisualTask(true);
                } else {
                    mRequestManager.pauseVisualTask(false);
                }
            }
        });
        // The pause/exit panel stays hidden until dealCallbackSucState shows it.
        setVisualViewVisible(View.GONE);
    }

    /**
     * Shows continue on green when paused and pause on yellow otherwise. The label text is also
     * the pause state that the click handler and dealPauseViewpoint read back.
     */
    private void updatePauseState(boolean isPause) {
        if (isPause) {
            tvPause.setBackgroundResource(R.drawable.shape_green_bg);
            tvPause.setTextColor(ResourcesUtils.getColor(R.color.white));
            tvPause.setText(ResourcesUtils.getString(R.string.upper_continue));
        } else {
            tvPause.setBackgroundResource(R.drawable.shape_yellow_bg);
            tvPause.setTextColor(ResourcesUtils.getColor(R.color.black));
            tvPause.setText(ResourcesUtils.getString(R.string.upper_pause));
        }

        if (mFlyDirectionView != null) {
            mFlyDirectionView.setPaused(isPause);
        }
    }

    /**
     * Like the other dialogs, it is rebuilt only when not already showing. Confirming notifies the
     * host through exitViewpointFragment and shows a success toast.
     */
    private void showExitDialog() {
        if (exitDialog == null || !exitDialog.isShowing()) {
            exitDialog = new NotificationDialog(getContext());
            exitDialog.setContent(ResourcesUtils.getString(R.string.visual_exit_view_point_tips));
            exitDialog.setCancelClickListener(R.string.cancel, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    exitDialog.dismissDialog();
                }
            });
            exitDialog.setOkClickListener(R.string.exit, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    exitViewpointFragment();
                    exitDialog.dismissDialog();
                    PresenterManager.instance().showCenterToast(ResourcesUtils.getString(R.string.visual_exit_viewpoint_success), ToastBeanIcon.ICON_SUCCESS);
                }
            });
            exitDialog.show();
        }

    }

    private void initSeekBarAlphaAnim() {
        // A hidden bar is shown fully opaque, then faded to 0.3 alpha over 500 ms after 2 seconds.
        // A positive speed from the last fly mode sets its position either way.
        if (seekBar.getVisibility() == View.GONE) {
            seekBar.setVisibility(View.VISIBLE);
            seekBar.setAlpha(1f);
            mHandler.postDelayed(runnable, 2000);
        }

        if (visualMainFlyMode != null && visualMainFlyMode.getSpeed() > 0) {
            seekBar.setProgress(visualMainFlyMode.getSpeed());
        }
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(seekBar, "alpha", 1f, 0.3f);
            objectAnimator.setDuration(500).start();
        }
    };

    /**
     * -1000 is a sentinel meaning no tapped point is waiting for the gimbal to hold still.
     */
    private float mStartGimbalAngle = -1000.0f;

    public void setOnViewPointFragmentListener(OnViewPointFragmentListener listener) {
        this.onViewPointFragmentListener = listener;
    }

    public void connect(IxtetoProductType type) {
        // Any product other than EVO leaves the fragment in the disconnected state.
        connectState = type == IxtetoProductType.EVO ? ConnectState.NORMAL : ConnectState.DISCONNECT;
    }

    public void disconnect() {
        // Resets the UI and re-arms the static battery toast flags, so the next connection warns
        // again.
        resetUI();
        connectState = ConnectState.DISCONNECT;
        TrackingUtils.isShowAircraftLowBatteryViewpoint = true;
        TrackingUtils.isShowAircraftCriticalBatteryViewpoint = true;
    }

    public void onCodecViewSizeChanged() {
        // Must run before taps are handled, because onPointClick divides by these sizes.
        screenWidth = mRequestManager.getCodecViewWidth();
        screenHeight = mRequestManager.getCodecViewHeight();
        updateViewpointViewSize(screenWidth, screenHeight);
    }

    /**
     * Sizes both overlays to exactly the codec view, so tap, target and arrow coordinates share
     * one frame.
     */
    private void updateViewpointViewSize(int screenWidth, int screenHeight) {

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mViewPointView.getLayoutParams();
        lp.width = screenWidth;
        lp.height = screenHeight;
        mViewPointView.setLayoutParams(lp);

        RelativeLayout.LayoutParams flyDirectionLp = (RelativeLayout.LayoutParams) mFlyDirectionView.getLayoutParams();
        flyDirectionLp.width = screenWidth;
        flyDirectionLp.height = screenHeight;
        mFlyDirectionView.setLayoutParams(flyDirectionLp);
        mFlyDirectionView.setVisibility(View.VISIBLE);
        mViewPointView.setVisibility(View.VISIBLE);
    }

    private void updateResolutionSize() {
        if (mRequestManager != null) {
            mRequestManager.setResolutionAngle();
        }
    }

    @Override
    public void onVisualWarningUpdate(final VisualWarningInfo visualWarning) {
        // Round-trip warnings show a tip while valid and hide it when cleared. Lock failures,
        // pauses and exit requests go to dedicated handling, and unknown states are ignored.
        switch (visualWarning.getWarnState()) {
            case PASSING_ROUND:
                showVisualTips(visualWarning.isValid(), ResourcesUtils.getString(R.string.tracking_warning_27));
                break;
            case UNABLE_PASSING_ROUND_AND_LOCK:
                dealStopViewpoint(visualWarning.isValid());
                break;
            case PAUSE_VISUAL_TASK:
                dealPauseViewpoint(visualWarning);
                break;
            case EXIT_VISUAL_TASK:
                if (visualWarning.isValid()) {
                    exitViewpointFragment();
                }
                break;
            case UP_ROUND:
                showVisualTips(visualWarning.isValid(), ResourcesUtils.getString(R.string.tracking_warning_41));
                break;

            case LEFT_ROUND:
                showVisualTips(visualWarning.isValid(), ResourcesUtils.getString(R.string.tracking_warning_42));
                break;
            case RIGHT_ROUND:
                showVisualTips(visualWarning.isValid(), ResourcesUtils.getString(R.string.tracking_warning_43));
                break;
            default:
                break;
        }
    }

    /**
     * Only valid warnings count, and each one flips the flag. The first sets it, shows the toast
     * and, if running, stops the task 500 ms later. The next valid one only clears the flag, so
     * the third acts again. Invalid warnings leave the flag unchanged.
     */
    private void dealStopViewpoint(boolean isValid) {
        if (isValid) {
            if (aBoolenAtomic.compareAndSet(false, true)) {
                if (isViewPointRunning()) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            stopViewpoint();
                        }
                    }, 500);
                }
                PresenterManager.instance().showCenterToast(ResourcesUtils.getString(R.string.tracking_warning_28_viewpoint), ToastBeanIcon.ICON_WARN);
            } else {
                aBoolenAtomic.set(false);
            }
        }
    }

    /**
     * A valid warning sets pauseAtomic and, if the button still reads pause, pauses both the UI
     * and the task. When the warning clears and the flag was set, the UI and the task resume. The
     * tip is shown or hidden in every case.
     */
    private void dealPauseViewpoint(VisualWarningInfo visualWarning) {
        if (visualWarning.isValid()) {
            if (pauseAtomic.compareAndSet(false, true)) {
                if (tvPause.getText().equals(ResourcesUtils.getString(R.string.upper_pause))) {
                    updatePauseState(true);
                    mRequestManager.pauseVisualTask(true);
                }
            }
        } else {
            if (pauseAtomic.compareAndSet(true, false)) {
                updatePauseState(false);
                mRequestManager.pauseVisualTask(false);
            }
        }
        showVisualTips(visualWarning.isValid(), ResourcesUtils.getString(R.string.visual_warning_39_view_point));
    }

    /**
     * Valid shows the given text through the request manager; invalid hides whatever tip is
     * displayed.
     */
    private void showVisualTips(boolean isValid, String tips) {
        if (isValid) {
            mRequestManager.showVisualWarningInfoText(new VisualWarningNotificationObject(tips, -1));
        } else {
            mRequestManager.hideVisualWarningInfoText();
        }
    }

    @Override
    public void onBatteryWarning(BatteryWarning batteryWarning) {
        switch (batteryWarning) {
            case CRITICAL:
                if (TrackingUtils.isShowAircraftCriticalBatteryViewpoint) {
                    PresenterManager.instance().showCenterToast(getResources().getString(R.string.tracking_battery_critical), ToastBeanIcon.ICON_WARN);
                    resetUI();
                    TrackingUtils.isShowAircraftCriticalBatteryViewpoint = false;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onUpdateGps(int gpsLeve) {
        // Stored for updateSeekBar, which treats a level of 5 or less as indoor.
        gpsCount = gpsLeve;
    }

    public void onRemoteButtonUpdate(RemoteControllerNavigateButtonEvent buttonEvent) {

    }

    @Override
    public void onSetViewpointCoordResult(boolean isSuc, float relativeHeightRatio, IxtetoError error) {
        if (isSuc) {
            mViewPointView.setYRelativeHeightRatio(relativeHeightRatio);
            viewpointRightView.setStartState(true);
            if (!isViewPointRunning()) {
                updateSeekBar();
            }
        } else {
            resetUI();
        }
    }

    /**
     * With gpsCount at 5 or below the task is indoor with a maximum of 10. Otherwise it is
     * outdoor, with a maximum of (horizontal speed - 1) * 10 when that speed is at most 5 (e.g. 3
     * gives 20), or 90 when larger or unknown. Progress restarts at 0 each time.
     */
    private void updateSeekBar() {
        if (gpsCount <= 5) {
            isIndoorMode = true;
            seekBar.setMaxValue(10);
            seekBar.setProgress(0);
        } else {
            if (mRequestManager.getHorizontalSpeed() != null && mRequestManager.getHorizontalSpeed() <= 5) {
                seekBar.setMaxValue((int) ((mRequestManager.getHorizontalSpeed() - 1) * 10));
                seekBar.setProgress(0);
            } else {
                seekBar.setMaxValue(90);
                seekBar.setProgress(0);
            }
            isIndoorMode = false;
        }
    }

    @Override
    public void setViewPointStartResult(boolean isSuc, IxtetoError error) {
        if (isSuc) {
            dealCallbackSucState();
        }
    }

    public void updateViewPointArea(final ViewPointTargetArea targetArea) {

        // In point-fly mode every area is applied. Otherwise a non-null area is applied only while
        // the state is not STOP, so areas arriving after resetUI do not bring back RUNNING.
        if (visualMainFlyMode != null && visualMainFlyMode.isPointFlyMode()) {
            updateCurrentArea(targetArea);
        } else {
            if (viewPointState != ViewPointState.STOP) {
                if (targetArea != null) {
                    updateCurrentArea(targetArea);
                }
            }
        }
    }

    /**
     * Each applied area marks the task RUNNING, hides the start marker, moves the target and
     * points the direction arrow at it, with y offset by a quarter of the marker height. The speed
     * bar is hidden on a matched slave device and shown otherwise.
     */
    private void updateCurrentArea(final ViewPointTargetArea targetArea) {
        viewPointState = ViewPointState.RUNNING;
        if (mViewPointView != null) {
            if (tvStart.getVisibility() != View.GONE) {
                tvStart.setVisibility(View.GONE);
            }
            mViewPointView.updateViewpointCoordLocation(targetArea.xRatio, targetArea.yRatio);
            if (mFlyDirectionView != null) {
                mFlyDirectionView.setEndCoordinate(mViewPointView.getDrawX(), mViewPointView.getRelativeDrawY() + tvStart.getHeight() / 4);
                if (!mFlyDirectionView.isReceiveData()) {
                    mFlyDirectionView.setReceiveData();
                }
            }
        }
        if (mRequestManager.getRCMatchingState().isAllDeviceMatching() && mRequestManager.getRCMatchingState().isSlaverDevice()) {
            if (seekBar.getVisibility() != View.GONE) {
                seekBar.setVisibility(View.GONE);
            }
        } else {
            if (seekBar.getVisibility() != View.VISIBLE) {
                seekBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void notifyGimbalAngle(float pitchAngle) {
        if (mRequestManager != null) {
            mRequestManager.getSkylinePositionData(screenHeight, (int) pitchAngle);
        }
        mCurGimbalAngle = pitchAngle;
        if (mStartGimbalAngle == -1000) {
            return;
        }
        if (Math.abs(mStartGimbalAngle - pitchAngle) > 2) {
            mStartGimbalAngle = -1000;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (tvStart == null || viewpointRightView == null) {
                        return;
                    }
                    tvStart.setVisibility(View.GONE);
                    viewpointRightView.setStartState(false);
                }
            });
        }

    }

    @Override
    public void onEvoFlyControllerInfoUpdate(EvoFlyControllerInfo flyControllerInfo) {
        FlyControllerStatus flyControllerStatus = flyControllerInfo.getFlyControllerStatus();
        if (flyControllerStatus != null) {
            FlyMode flyMode = flyControllerStatus.getFlyMode();
            if (TrackingUtils.isGoHome(flyMode)) {
                if (disArmAtomic.compareAndSet(false, true)) {
                    exitViewpointFragment();
                }
            } else {
                disArmAtomic.set(false);
            }
        }
    }

    @Override
    public void setObstacleAvoidanceResult(boolean isSuc) {
        if (!isSuc) {
            if (visualSettingView != null) {
                visualSettingView.setAvoidanceSlidingState(isSuc);
            }
        }
    }

    @Override
    public void setSystemObstacleAvoidanceResult(boolean isSuc) {
        if (!isSuc) {
            if (visualSettingView != null) {
                VisualSettingInfoData visualSettingInfoData = mRequestManager.getVisualSetting();
                if (visualSettingInfoData != null) {
                    boolean isEnable = visualSettingInfoData.isAvoidanceSystemEnable() ? visualSettingInfoData.isAvoidInHorizontal() : visualSettingInfoData.isAvoidanceSystemEnable();
                    visualSettingView.setAvoidanceSlidingState(isEnable);
                }
            }
        }
    }

    @Override
    public void setPauseViewpointResult(boolean isSuc, boolean isPause) {
        if (isSuc) {
            if (isPause) {
                updatePauseState(true);
            } else {
                updatePauseState(false);
            }
        }
    }

    @Override
    public void onVisualMainFlyMode(VisualMainFlyMode visualMainFlyMode) {
        IxtetoLog.debug_i("Test", "isPointFlyMode: " + visualMainFlyMode.isPointFlyMode() + " speed:" + visualMainFlyMode.getSpeed());
        this.visualMainFlyMode = visualMainFlyMode;
        if (mRequestManager.getRCMatchingState().isAllDeviceMatching()) {
            IxtetoLog.d("Test", "isPointFlyMode: " + visualMainFlyMode.isPointFlyMode() + " state:" + viewPointState);
            if (visualMainFlyMode.isPointFlyMode()) {
                dealCallbackSucState();
            } else {
                resetUI();
                if (onViewPointFragmentListener != null) {
                    onViewPointFragmentListener.onViewPointReset();
                }
            }
        }
    }

    @Override
    public void updateSkylinePosition(SkylinePositionData skylinePositionData) {
        // Forwards the skyline data requested in notifyGimbalAngle to the viewpoint view.
        mViewPointView.notifyGimbalAngle(skylinePositionData);
    }

    @Override
    public void setViewPointModeEnableResult(boolean isSucc, float speed, IxtetoError ixtetoError) {
        if (isSucc) {
            mSpeed = speed;
        } else {
            if (!isSucc) {
                if (visualMainFlyMode != null) {
                    seekBar.setProgress(visualMainFlyMode.getSpeed());
                } else {
                    seekBar.setProgress(mSpeed);
                }
            }
        }
    }

    @Override
    public void receiveNotification(NotificationType type, Object object) {
        switch (type) {
            case AIRCRAFT_ACTIVITY_FULL_CAMERA:
                onCodecViewSizeChanged();
                if (isViewPointRunning()) {
                    setVisualViewVisible(View.VISIBLE);
                }
                mViewPointView.restart(625L);
                mFlyDirectionView.restart(625L);
                break;
            case AIRCRAFT_ACTIVITY_FULL_MAP:
                onCodecViewSizeChanged();
                if (isViewPointRunning()) {
                    setVisualViewVisible(View.GONE);
                }
                mViewPointView.restart(625L);
                mFlyDirectionView.restart(625L);
                break;
            case CAMERA_UPDATE_RESOLUTION:
                updateResolutionSize();
                break;
            case VISUAL_SETTING_INFO_UPDATED:
                updateTrackingSlidingState();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        // First the sizes and hardware are set so taps normalize, then the connect state comes
        // from the product type. The guidance-or-control-panel choice runs once per view, and the
        // speed range is recalculated. A persisted running flag with all devices matched restores
        // the running UI.
        super.onResume();
        seekBar.refresh();
        onCodecViewSizeChanged();
        mViewPointView.setCameraAndGimbalHardware(mRequestManager.getCameraAndGimbalHardware());
        connectState = mRequestManager.getIxtetoProductType() == IxtetoProductType.EVO ? ConnectState.NORMAL : ConnectState.DISCONNECT;
        if (createViewFlag) {
            boolean isDoNotShow = SharedPreferencesStore.getBoolean("setting_config", "sp_view_point_guidance_do_not_show", false);
            if (isDoNotShow) {
                showControlView();
            } else {
                showViewPointGuidanceView(mRequestManager.getRemoteStickMode());
            }
            createViewFlag = false;
        }
        updateSeekBar();
        if (mRequestManager.getRCMatchingState().isAllDeviceMatching()
                && SharedPreferencesStore.getBoolean("setting_config", "sp_visual_view_point", false)) {
            dealCallbackSucState();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so the guidance finish callback can check that the fragment is still attached.
        this.mActivity = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.mActivity = null;
    }

    /**
     * Shared by start success, point-fly mode and resume. It marks the task RUNNING, notifies the
     * host, hides the start marker and right panel, and shows the pause/exit panel.
     */
    private void dealCallbackSucState() {
        viewPointState = ViewPointState.RUNNING;
        if (onViewPointFragmentListener != null) {
            onViewPointFragmentListener.onViewPointStart();
        }
        tvStart.setVisibility(View.GONE);
        setVisualViewVisible(View.VISIBLE);
        if (rlContinerView != null) {
            rlContinerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStop() {
        stopViewpoint();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the pending fade, delayed stop and drift callbacks before unbinding, so they do
        // not touch unbound views.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Notifies the host, then drops the listener, so later exits, starts and resets are no longer
     * reported.
     */
    public void exitViewpointFragment() {
        if (onViewPointFragmentListener != null) {
            onViewPointFragmentListener.onViewPointExit();
            onViewPointFragmentListener = null;
        }
    }

    private void stopViewpoint() {
        // Speed goes back to 1 and mode to outdoor before resetUI. Then tips are hidden, the task
        // is cancelled and outdoor mode is sent; the requests are skipped without a request
        // manager.
        mSpeed = 1;
        isIndoorMode = false;
        resetUI();
        if (mRequestManager != null) {
            mRequestManager.hideVisualWarningInfoText();
            mRequestManager.cancelViewPoint();
            mRequestManager.setViewPointModeEnable(isIndoorMode);
        }
    }

    private void resetUI() {
        // Skipped once unbinding has nulled the views. The reset notice goes out before the state
        // becomes STOP, so only a task that was running is reported. STOP lets showControlView
        // reveal the right panel, and clearing the persisted flag keeps onResume from restoring
        // the task.
        if (seekBar != null) {
            IxtetoLog.d("Test", "resetUI====== ");
            seekBar.setVisibility(View.GONE);
            mHandler.removeCallbacks(runnable);
            if (mViewPointView != null) {
                mViewPointView.resetState();
            }
            if (mFlyDirectionView != null) {
                mFlyDirectionView.resetState();
            }
            viewpointRightView.setStartState(false);
            if (onViewPointFragmentListener != null) {
                if (isViewPointRunning()) {
                    onViewPointFragmentListener.onViewPointReset();
                }
            }

            if (exitDialog != null && exitDialog.isShowing()) {
                exitDialog.dismissDialog();
            }

            viewPointState = ViewPointState.STOP;
            tvStart.setVisibility(View.GONE);
            setVisualViewVisible(View.GONE);
            showControlView();
            SharedPreferencesStore.saveBoolean("setting_config", "sp_visual_view_point", false);
        }
    }

    private void showControlView() {
        if (rlContinerView != null) {
            // The right panel is shown only while not RUNNING; dealCallbackSucState hides it once
            // running.
            if (viewPointState != ViewPointState.RUNNING) {
                rlContinerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds two pages: the learning center first, then a stick guide matched to the remote's
     * stick mode. Finish, exit and do-not-show all close the guidance and show the control panel.
     * Do-not-show also saves the preference that onResume reads.
     */
    private void showViewPointGuidanceView(RemoteControllerCommandStickMode commandStickMode) {
        Resources resources = getResources();
        List<View> viewList = new ArrayList<>();
        MissionLearningCenterView mMissionLearningCenterView = new MissionLearningCenterView(getContext());
        RemoteControllerStickView mRemoteControllerStickView = new RemoteControllerStickView(getContext());

        mMissionLearningCenterView.setImageDrawable(MissionGuidanceContentUtils.getLearningCenterImage(MissionTypeEnum.VIEWPOINT, resources));
        mMissionLearningCenterView.setBottomText(MissionGuidanceContentUtils.getLearningCenterText(MissionTypeEnum.VIEWPOINT, resources));
        mRemoteControllerStickView.setTopText(MissionGuidanceContentUtils.getTopList(MissionTypeEnum.VIEWPOINT, resources));
        mRemoteControllerStickView.setLeftStickText(MissionGuidanceContentUtils.getLeftStickList(commandStickMode, MissionTypeEnum.VIEWPOINT, resources));
        mRemoteControllerStickView.setRightStickText(MissionGuidanceContentUtils.getRightStickList(commandStickMode, MissionTypeEnum.VIEWPOINT, resources));
        mRemoteControllerStickView.setStickImage(MissionGuidanceContentUtils.getRcStickImage(commandStickMode, MissionTypeEnum.VIEWPOINT, resources));
        mRemoteControllerStickView.setBottomText(MissionGuidanceContentUtils.getBottomList(MissionTypeEnum.VIEWPOINT, resources));

        viewList.add(mMissionLearningCenterView);
        viewList.add(mRemoteControllerStickView);
        viewPointGuidanceView = new MissionGuidanceView(getContext());
        viewPointGuidanceView.setPagerViewList(viewList);
        CommandStickHelper.showMissionGuidanceView(viewPointGuidanceView, getView().getRootView());

        viewPointGuidanceView.setOnMissionGuidanceListener(new MissionGuidanceView.OnMissionGuidanceListener() {
            @Override
            public void onNextClick() {

            }

            @Override
            public void onFinishClick() {
                if (mActivity != null) {
                    CommandStickHelper.closeGuidanceView();
                }
                showControlView();
            }

            @Override
            public void onDoNotShowClick() {
                SharedPreferencesStore.saveBoolean("setting_config", "sp_view_point_guidance_do_not_show", true);
                onFinishClick();
            }

            @Override
            public void onExitClick() {
                onFinishClick();
            }
        });
    }

    private NotificationDialog obstacleDialog;

    /**
     * Confirm turns on whichever of system and horizontal avoidance is off; the results arrive in
     * setSystemObstacleAvoidanceResult and setObstacleAvoidanceResult. Cancel re-syncs the switch
     * so it does not stay on.
     */
    private void showOpenObstacleDialog() {
        if (obstacleDialog == null || !obstacleDialog.isShowing()) {
            obstacleDialog = new NotificationDialog(getContext());
            obstacleDialog.setContent(ResourcesUtils.getString(R.string.visual_close_obstacle_tips));
            obstacleDialog.setCancelClickListener(R.string.cancel_upper, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    obstacleDialog.dismissDialog();
                    updateTrackingSlidingState();
                }
            });
            obstacleDialog.setOkClickListener(R.string.confirm_upper, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VisualSettingInfoData visualSettingInfoData = mRequestManager.getVisualSetting();
                    if (visualSettingInfoData != null) {
                        if (!visualSettingInfoData.isAvoidanceSystemEnable()) {
                            mRequestManager.setSystemObstacleAvoidance(true);
                        }

                        if (!visualSettingInfoData.isAvoidInHorizontal()) {
                            mRequestManager.setObstacleAvoidance(true);
                        }
                    }
                    obstacleDialog.dismissDialog();

                }
            });
            obstacleDialog.show();
        }

    }


    /**
     * IDLE before start, RUNNING while the aircraft runs the task, STOP after resetUI.
     */
    enum ViewPointState {
        IDLE,
        RUNNING,
        STOP
    }

    /**
     * NORMAL only for a connected EVO product.
     */
    enum ConnectState {
        NORMAL,
        DISCONNECT
    }

    /**
     * Implemented by the host, which is told when the task starts, resets or exits.
     */
    public interface OnViewPointFragmentListener {
        void onViewPointStart();

        void onViewPointExit();

        void onViewPointReset();

        void onSwitchInterceptState(InterceptState interceptState, WindowStatus windowStatus);
    }
}
