/*
 * Runs the dynamic visual-tracking screen over the aircraft camera feed. The user draws a box on
 * the video. The fragment checks the aircraft link, the camera and tracking-mode readiness, then
 * asks mRequestManager to prepare tracking and sends the box as the goal area. Start runs a fixed
 * chain of preflight checks and obstacle-avoidance dialogs before tracking begins in the chosen
 * follow mode. Presenter callbacks report results, target-area updates, visual warnings, battery,
 * flight mode and broadcasts from other devices. These drive TrackingState (NORMAL, TRACKING,
 * STOP), ToastState and a set of AtomicBoolean flags, and a main-looper Handler runs the delayed
 * camera tip and the stop after the target is lost. onResume re-derives the connection states and
 * requests tracking mode, onStop cancels and resets everything, and onDestroyView drops pending
 * messages and unbinds views.
 */
package com.ixteto.modelb.view.aircraft.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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

import com.ixteto.common.CallbackWithNoParam;
import com.ixteto.common.battery.BatteryWarning;
import com.ixteto.common.camera.CameraProduct;
import com.ixteto.common.camera.visual.TrackingArea;
import com.ixteto.common.camera.visual.TrackingTarget;
import com.ixteto.common.camera.visual.VisualWarningInfo;
import com.ixteto.common.dsp.AppAction;
import com.ixteto.common.dsp.AppActionParam;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.common.flycontroller.FlyControllerStatus;
import com.ixteto.common.flycontroller.FlyMode;
import com.ixteto.common.flycontroller.evo.EvoFlyControllerInfo;
import com.ixteto.common.flycontroller.visual.DynamicTrackMode;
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
import com.ixteto.modelb.view.aircraft.widget.visual.DynamicModeView;
import com.ixteto.modelb.view.aircraft.widget.visual.DynamicTrackView;
import com.ixteto.modelb.view.aircraft.widget.visual.TrackingGuideView;
import com.ixteto.modelb.view.aircraft.widget.visual.VisualSettingView;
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
import com.ixteto.modelblib.util.ScreenUtils;
import com.ixteto.modelblib.util.SharedPreferencesStore;
import com.ixteto.modelblib.util.TrackingUtils;
import com.ixteto.modelblib.view.codec.CodecBaseFragment;
import com.ixteto.util.log.IxtetoLog;
import com.ixteto.util.log.IxtetoLogTags;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Commands go out through mRequestManager and their outcomes come back asynchronously through the
 * DynamicTrackingUi callbacks below. Most local state changes therefore happen in a callback
 * rather than right after the request.
 */
public class DynamicTrackingFragment extends CodecBaseFragment<CodecPresenter.DynamicTrackingRequest>
        implements CodecPresenter.DynamicTrackingUi {


    /**
     * The bound views are valid only between ButterKnife.bind in onCreateView and unbinder.unbind
     * in onDestroyView. Any callback that touches them outside that window would use stale
     * references.
     */
    @BindView(R.id.view_tracking_guide)
    TrackingGuideView trackingGuideView;
    @BindView(R.id.view_active_track)
    DynamicTrackView mDynamicTrackView;
    /**
     * Bar holding the exit and pause buttons. Only setDynamicViewVisible toggles it: it is shown
     * once a start succeeds and hidden on reset or in full-map mode.
     */
    @BindView(R.id.rl_pause)
    View rl_pause;
    @BindView(R.id.tvExit)
    TextView tvExit;
    @BindView(R.id.tvPause)
    TextView tvPause;
    /**
     * Container on the right that holds either dynamicModeView or a fresh visualSettingView,
     * swapped through removeAllViews and addView.
     */
    @BindView(R.id.rl_right)
    FrameLayout rlContinerView;
    private MissionGuidanceView dynamicTrackingGuidanceView;
    /**
     * Each dialog is kept in a field so that a repeated request while it is showing does not stack
     * a second copy. avoidanceDialog is shared by the two avoidance prompts, so only one of them
     * can be open at a time.
     */
    private NotificationDialog avoidanceDialog;
    private NotificationDialog exitDialog;
    private NotificationDialog mDynamicModeDialog;
    private NotificationDialog lowBatteryDialog;
    private NotificationDialog obstacleDialog;
    /**
     * Ratios of the last box drawn locally, held until onPrepareTrackingResult sends them as the
     * goal area. Null means nothing is drawn here, which is what lets broadcast and resume paths
     * call prepareTracking themselves.
     */
    private TrackingTarget trackArea;
    private Unbinder unbinder;
    /**
     * Message codes for mTrackHandler: the camera tip posted 10 ms after a camera connects, and
     * the 5000 ms stop scheduled when the target is lost.
     */
    private final int MSG_SHOW_CAMERA_TIPS = 0X0001;
    private final int MSG_TRACKING_FAILED = 0X0002;
    /**
     * Codec view size read from the presenter in onCodecViewSizeChanged. The same values are
     * applied to mDynamicTrackView.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * UNKNOWN after a reset, NORMAL while the target is found and FAILED while it is lost. The
     * NORMAL transition decides whether the continue toast shows, and the delayed stop fires only
     * if the state is still FAILED.
     */
    private volatile ToastState toastState = ToastState.UNKNOWN;
    /**
     * Starts at NORMAL and moves to TRACKING on the first accepted area update.
     * resetTrackingStatus sets STOP, and updateTrackingGoalArea then ignores every update until a
     * new draw, broadcast or warning sets NORMAL again.
     */
    private volatile TrackingState trackingState = TrackingState.NORMAL;
    /**
     * Set when the user draws a new box during tracking, so that area updates still carrying the
     * old target id are not drawn over the new box.
     */
    private volatile boolean isReDraw;
    private DynamicModeView dynamicModeView;
    private VisualSettingView visualSettingView;
    /**
     * Set in onCreateView and consumed by the first onResume, so the guidance and the state
     * restore from the last app action run once per created view.
     */
    private boolean createViewFlag;
    /**
     * Limits the camera tip to one showing per camera connection. It is cleared again on camera
     * disconnect and on view init.
     */
    private boolean isCameraTips;
    private Activity mActivity;
    private OnDynamicTrackingFragmentListener onDynamicTrackingFragmentListener;
    /**
     * Both connectState and cameraState must be NORMAL before a draw or a start is accepted. They
     * are re-derived from the presenter in onResume.
     */
    private volatile ConnectState connectState = ConnectState.DISCONNECT;
    private volatile ConnectState cameraState = ConnectState.DISCONNECT;

    /**
     * Makes the UNABLE_PASSING_ROUND_AND_LOCK handling run once per successful start.
     * dealCallbackSucState clears it again.
     */
    private AtomicBoolean statusTips = new AtomicBoolean(false);
    /**
     * These five flags are set while their matching visual warning is valid, and any one of them
     * blocks a start in dealAircraftStart. An invalid update for any of the five warnings clears
     * all five through resetStatus.
     */
    private AtomicBoolean altitudeState = new AtomicBoolean(false); //29
    private AtomicBoolean altitudeMinState = new AtomicBoolean(false);//33
    private AtomicBoolean altitudeMaxState = new AtomicBoolean(false);//32
    private AtomicBoolean distanceMaxState = new AtomicBoolean(false);//31
    private AtomicBoolean distanceMinState = new AtomicBoolean(false);//30
    /**
     * Guards MSG_TRACKING_FAILED so that at most one delayed stop is pending. resetAtomicState
     * clears it and removes the message.
     */
    private AtomicBoolean aBoolean = new AtomicBoolean(false);
    /**
     * True only while the PAUSE_VISUAL_TASK warning has paused the task, so that the warning's end
     * resumes only a pause it started itself.
     */
    private AtomicBoolean pauseAtomic = new AtomicBoolean(false);
    /**
     * Lets a go-home flight mode trigger exitTrackingFragment once per entry into that mode. A
     * non-go-home mode re-arms it.
     */
    private AtomicBoolean disArmAtomic = new AtomicBoolean(false);


    /**
     * Mirrors the last setTrackingModeEnableResult. While it is false, a drawn box is rejected
     * with a toast.
     */
    private boolean isDynamicWork;

    /**
     * Follow mode chosen in dynamicModeView and passed to dealTrackingClick. A TRACKING_START
     * broadcast overwrites it with the mode reported by the aircraft.
     */
    private DynamicTrackMode followMode = DynamicTrackMode.COMMON_MODE;

    /**
     * Running means both that the local state reached TRACKING and that the track view reports an
     * active status; either one alone is not enough.
     */
    public boolean isDynamicTrackingRunning() {
        return isTrackingStateTracking() && mDynamicTrackView.getStatus();
    }

    private boolean isTrackingStateTracking() {
        return trackingState == TrackingState.TRACKING;
    }


    /**
     * Only the XB015 camera type counts as connected and schedules the tip. Tracking mode is
     * requested whatever the type, and its result arrives in setTrackingModeEnableResult.
     */
    @Override
    public void cameraConnect(CameraProduct type) {
        cameraState = type == CameraProduct.XB015 ? ConnectState.NORMAL : ConnectState.DISCONNECT;
        if (cameraState == ConnectState.NORMAL) {
            mTrackHandler.sendEmptyMessageDelayed(MSG_SHOW_CAMERA_TIPS, 10);
        }

        setTrackingModeEnable(true);

    }

    @Override
    public void cameraDisconnect() {
        // Turns off real-time info and re-arms the shared battery-toast flags so the next session
        // warns again. It then clears the tracking UI locally without waiting for any cancel
        // result.
        mRequestManager.setRealTimeInfoListener(false);
        cameraState = ConnectState.DISCONNECT;
        TrackingUtils.isShowAircraftLowBattery = true;
        TrackingUtils.isShowAircraftCriticalBattery = true;
        isCameraTips = false;
        isDynamicWork = false;
        resetTrackingStatus();

    }

    public void setOnDynamicTrackingFragmentListener(OnDynamicTrackingFragmentListener listener) {
        onDynamicTrackingFragmentListener = listener;
    }

    /**
     * Toast state of the tracked target; see toastState for the transitions.
     */
    enum ToastState {
        NORMAL,
        FAILED,
        WARNING,
        UNKNOWN,
    }

    /**
     * Local tracking lifecycle; see trackingState for the transitions.
     */
    enum TrackingState {
        NORMAL,
        TRACKING,
        STOP,
    }

    /**
     * Link state used for both the aircraft and the camera.
     */
    enum ConnectState {
        NORMAL,
        DISCONNECT
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_aircraft_codec_dynamic_track_layout, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initTrackViews();
        initDynamicModeView();
        initTrackingGuideView();
        createViewFlag = true;
        return rootView;
    }


    /**
     * Wires the draw callback and the exit and pause buttons, then hides the pause bar until a
     * start succeeds.
     */
    private void initTrackViews() {
        isCameraTips = false;
        mDynamicTrackView.setTrackCallback(new DynamicTrackView.TrackCallback() {
            @Override
            public void onClickStart() {
            }

            // The checks run in order (aircraft link, then camera, then tracking mode), and the
            // first failure shows its toast and abandons the box. The draw coordinates are used
            // directly as ratios: left 0.2 and right 0.5 give xRatio 0.2 and widthRatio 0.3.
            @Override
            public void onDrawCompleted(float drawLeft, float drawTop, float drawRight, float drawBottom,
                                        int screenWidth, int screenHeight) {
                IxtetoLog.debug_i(IxtetoLogTags.TAG_APP, "onDrawCompleted connectState:" + connectState + " cameraState:" + cameraState + " isDynamicWork:" + isDynamicWork);
                if (connectState == ConnectState.DISCONNECT) {
                    PresenterManager.instance().showCenterToast(ResourcesUtils.getString(R.string.visual_disconnect), ToastBeanIcon.ICON_WARN);
                    return;
                } else if (cameraState == ConnectState.DISCONNECT) {
                    PresenterManager.instance().showCenterToast(ResourcesUtils.getString(R.string.camera_no_connection), ToastBeanIcon.ICON_WARN);
                    return;
                }
                if (!isDynamicWork) {
                    PresenterManager.instance().showCenterToast(ResourcesUtils.getString(R.string.visual_enter_tracing_failed), ToastBeanIcon.ICON_WARN);
                    return;
                }
                // Drawing again while tracking marks a redraw, so area updates for the previous
                // target id are skipped until a new id arrives.
                if (isTrackingStateTracking()) {
                    isReDraw = true;
                }
                trackArea = new TrackingTarget();
                trackArea.xRatio = drawLeft;
                trackArea.yRatio = drawTop;
                trackArea.widthRatio = drawRight - drawLeft;
                trackArea.heightRatio = drawBottom - drawTop;

                // Setting NORMAL here lets the next area update be accepted and promoted to
                // TRACKING. Stop mode is requested before prepareTracking, and
                // onPrepareTrackingResult then sends trackArea.
                if (mRequestManager != null) {
                    trackingState = TrackingState.NORMAL;
                    mRequestManager.setVisualFollowMode(DynamicTrackMode.STOP_MODE); //设置动态追踪为停止模式
                    mRequestManager.prepareTracking();
                    //广播其他设备轨迹画定
                    mRequestManager.setAppBroadCast(AppAction.DRAW_START, AppActionParam.TRACKING);

                }
                if (dynamicModeView != null) {
                    // Switches the mode view into its start state so the user can start tracking
                    // the new box.
                    dynamicModeView.setStartState(true);
                }
            }

            @Override
            public void onFingerDown() {
                // Touching the video hides the drawing guide animation.
                stopTrackingGuide();
            }
        });

        tvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IxtetoLog.debug_i(IxtetoLogTags.TAG_APP, "tvExit click:");
                // The listener is told to exit only when every device is matched, and it is
                // cleared afterwards so it fires once. Cancel and the exit broadcast are sent in
                // either case.
                if (mRequestManager.getRCMatchingState().isAllDeviceMatching()) {
                    if (onDynamicTrackingFragmentListener != null) {
                        onDynamicTrackingFragmentListener.onDynamicTrackingExit();
                        onDynamicTrackingFragmentListener = null;
                    }
                }
                stopTracking();
                mRequestManager.setAppBroadCast(AppAction.EXIT, AppActionParam.TRACKING);

            }
        });

        tvPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IxtetoLog.debug_i(IxtetoLogTags.TAG_APP, "tvPause click:");
                // The label text is the pause state: the pause label means pause now, anything
                // else means resume. The label itself changes only in setPauseDynamicTrackResult
                // when the command succeeds.
                if (tvPause.getText().equals(ResourcesUtils.getString(R.string.upper_pause))) {
                    mRequestManager.pauseDynamicTrack(true);
                } else {
                    mRequestManager.pauseDynamicTrack(false);
                }
            }
        });

        setDynamicViewVisible(View.GONE);
    }

    /**
     * The mode view is added in its not-started state. The container stays hidden until
     * showControlView slides it in.
     */
    private void initDynamicModeView() {
        //动态追踪模式选择
        dynamicModeView = new DynamicModeView(getContext());
        dynamicModeView.setStartState(false);
        rlContinerView.addView(dynamicModeView);
        dynamicModeView.setOnClickDynamicModeListener(new DynamicModeView.onClickDynamicModeListener() {
            @Override
            public void onDynamicMode(DynamicTrackMode dynamicMode) {

                // Only a real change of mode is stored. Switching into parallel mode shows its tip
                // each time.
                if (dynamicMode != followMode) {
                    followMode = dynamicMode;
                    if (followMode == DynamicTrackMode.PARALLEL_MODE) {
                        showDynamicModeTipsDialog();
                    }
                }
            }

            @Override
            public void onDynamicStart() {
                dealAircraftStart();
            }

            @Override
            public void onDynamicSetting() {
                // Opens the settings panel in place of the mode selector, guarded in case the
                // container is already unbound.
                if (rlContinerView != null)
                    addTrackingSetting();
            }

        });
        rlContinerView.setVisibility(View.GONE);
    }

    private void setDynamicViewVisible(int visible) {
        rl_pause.setVisibility(visible);
    }


    /**
     * The pause bar is hidden first. Checks run in fixed order and the first failure shows a
     * single toast; critical battery also cancels tracking. A null visual setting ends the method
     * with no start and no message.
     */
    private void dealAircraftStart() {
        setDynamicViewVisible(View.GONE);

        // Without the aircraft or the camera, the drawn box is cleared so a stale box is not left
        // on the video.
        if (connectState == ConnectState.DISCONNECT || cameraState == ConnectState.DISCONNECT) {
            if (null != mDynamicTrackView)
                mDynamicTrackView.clearForStop();
            return;
        }

        if (!mRequestManager.isTakeOff()) {
            PresenterManager.instance().showCenterToast(ResourcesUtils.getString(R.string.visual_not_take_off), ToastBeanIcon.ICON_WARN);
        } else if (altitudeState.get()) {
            PresenterManager.instance().showCenterToast(ResourcesUtils.getString(R.string.visual_not_take_off_height_too_low), ToastBeanIcon.ICON_WARN);
        } else if (altitudeMaxState.get()) {
            PresenterManager.instance().showCenterToast(ResourcesUtils.getString(R.string.tracking_warning_32_tips), ToastBeanIcon.ICON_WARN);
        } else if (altitudeMinState.get()) {
            PresenterManager.instance().showCenterToast(ResourcesUtils.getString(R.string.tracking_warning_33_tips), ToastBeanIcon.ICON_WARN);
        } else if (distanceMaxState.get()) {
            PresenterManager.instance().showCenterToast(ResourcesUtils.getString(R.string.tracking_warning_31_tips), ToastBeanIcon.ICON_WARN);
        } else if (distanceMinState.get()) {
            PresenterManager.instance().showCenterToast(ResourcesUtils.getString(R.string.tracking_warning_30_tips), ToastBeanIcon.ICON_WARN);
        } else if (mRequestManager.getBatteryWarning() == BatteryWarning.CRITICAL) {
            if (mRequestManager.getFlyMode() == FlyMode.LANDING) {
                PresenterManager.instance().showCenterToast(ResourcesUtils.getString(R.string.visual_landing_no_execute), ToastBeanIcon.ICON_WARN);
            } else {
                PresenterManager.instance().showCenterToast(ResourcesUtils.getString(R.string.visual_aircraft_low_battery), ToastBeanIcon.ICON_WARN);
            }
            stopTracking();
        } else if (mRequestManager.isGoingHome()) {
            PresenterManager.instance().showCenterToast(ResourcesUtils.getString(R.string.go_home_can_not_operate), ToastBeanIcon.ICON_WARN);
        } else {
            VisualSettingInfoData visualSettingInfoData = mRequestManager.getVisualSetting();

            if (visualSettingInfoData != null) {
                // System avoidance is checked before tracking avoidance, so when both are off only
                // the system prompt appears. Both prompts end in dealTrackingClick whichever
                // button is pressed.
                if (!visualSettingInfoData.isAvoidanceSystemEnable()) {
                    showSystemAvoidanceDialog();
                    return;
                }
                if (!visualSettingInfoData.isAvoidanceEnableWhenTracking()) {
                    showAvoidanceDialog();
                    return;
                }
                dealTrackingClick(followMode);
            }
        }
    }

    /**
     * The yes label is wired to the cancel listener and the no label to the ok listener. Yes
     * re-reads the settings at click time and enables whichever avoidance switch is off before
     * starting; no starts with the settings unchanged.
     */
    private void showAvoidanceDialog() {
        if (avoidanceDialog == null || !avoidanceDialog.isShowing()) {
            avoidanceDialog = new NotificationDialog(getContext());
            avoidanceDialog.setContent(ResourcesUtils.getString(R.string.visual_avoidance_tips));
            avoidanceDialog.setCancelClickListener(R.string.yes, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    avoidanceDialog.dismissDialog();
                    VisualSettingInfoData visualSettingInfoData = mRequestManager.getVisualSetting();
                    if (!visualSettingInfoData.isAvoidanceSystemEnable()) {
                        mRequestManager.setSystemObstacleAvoidance(true);
                    }
                    if (!visualSettingInfoData.isAvoidanceEnableWhenTracking()) {
                        mRequestManager.setObstacleAvoidance(true);
                    }
                    dealTrackingClick(followMode);

                }
            });
            avoidanceDialog.setOkClickListener(R.string.no, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    avoidanceDialog.dismissDialog();
                    dealTrackingClick(followMode);
                }
            });
            avoidanceDialog.show();
        }

    }

    /**
     * Same flow as showAvoidanceDialog with the system-avoidance text. It shares avoidanceDialog,
     * so an open prompt of either kind blocks the other.
     */
    private void showSystemAvoidanceDialog() {
        if (avoidanceDialog == null || !avoidanceDialog.isShowing()) {
            avoidanceDialog = new NotificationDialog(getContext());
            avoidanceDialog.setContent(ResourcesUtils.getString(R.string.visual_avoidance_tips_for_tracking));
            avoidanceDialog.setCancelClickListener(R.string.yes, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    avoidanceDialog.dismissDialog();
                    VisualSettingInfoData visualSettingInfoData = mRequestManager.getVisualSetting();
                    if (!visualSettingInfoData.isAvoidanceSystemEnable()) {
                        mRequestManager.setSystemObstacleAvoidance(true);
                    }
                    if (!visualSettingInfoData.isAvoidanceEnableWhenTracking()) {
                        mRequestManager.setObstacleAvoidance(true);
                    }
                    dealTrackingClick(followMode);

                }
            });
            avoidanceDialog.setOkClickListener(R.string.no, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    avoidanceDialog.dismissDialog();
                    dealTrackingClick(followMode);
                }
            });
            avoidanceDialog.show();

        }
    }

    /**
     * Exit calls exitTrackingFragment before dismissing the dialog, then shows a success toast.
     * Cancel only dismisses.
     */
    private void showDynamicExitDialog() {
        if (exitDialog == null || !exitDialog.isShowing()) {
            exitDialog = new NotificationDialog(getContext());
            exitDialog.setContent(ResourcesUtils.getString(R.string.visual_exit_dynamic_tips));
            exitDialog.setCancelClickListener(R.string.cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitDialog.dismissDialog();
                }
            });
            exitDialog.setOkClickListener(R.string.exit, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitTrackingFragment();
                    exitDialog.dismissDialog();
                    PresenterManager.instance().showCenterToast(ResourcesUtils.getString(R.string.visual_exit_dynamic_success), ToastBeanIcon.ICON_SUCCESS);
                }
            });
            exitDialog.show();
        }
    }

    /**
     * Shown when tracking avoidance is switched on while system avoidance is off. Cancel re-syncs
     * the sliders from the unchanged settings so the switch falls back; confirm enables whichever
     * of the two switches is off.
     */
    private void showOpenObstacleDialog() {
        if (obstacleDialog == null || !obstacleDialog.isShowing()) {
            obstacleDialog = new NotificationDialog(getContext());
            obstacleDialog.setContent(ResourcesUtils.getString(R.string.visual_close_obstacle_tips));
            obstacleDialog.setCancelClickListener(R.string.cancel_upper, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    obstacleDialog.dismissDialog();
                    updateTrackingSlidingState();
                }
            });
            obstacleDialog.setOkClickListener(R.string.confirm_upper, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VisualSettingInfoData visualSettingInfoData = mRequestManager.getVisualSetting();
                    if (visualSettingInfoData != null) {
                        if (!visualSettingInfoData.isAvoidanceSystemEnable()) {
                            mRequestManager.setSystemObstacleAvoidance(true);
                        }
                        if (!visualSettingInfoData.isAvoidanceEnableWhenTracking()) {
                            mRequestManager.setObstacleAvoidance(true);
                        }
                    }
                    obstacleDialog.dismissDialog();
                }
            });
            obstacleDialog.show();
        }

    }

    private void showDynamicModeTipsDialog() {
        if (mDynamicModeDialog == null || !mDynamicModeDialog.isShowing()) {
            // Uses a one-button layout, so only the ok listener is set.
            mDynamicModeDialog = new NotificationDialog(getContext(), R.layout.common_dialog_notification_one_button);
            mDynamicModeDialog.setContent(ResourcesUtils.getString(R.string.visual_dynamic_mode_tips));
            mDynamicModeDialog.setOkClickListener(R.string.confirm_upper, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDynamicModeDialog.dismissDialog();
                }
            });
            mDynamicModeDialog.show();
        }

    }


    /**
     * Acts only while the aircraft link is NORMAL. The order is unpause, set mode, start, then
     * broadcast to other devices; the start outcome arrives in onStartTrackingResult.
     */
    private void dealTrackingClick(DynamicTrackMode followMode) {
        switch (connectState) {
            case NORMAL:
                if (mRequestManager != null) {
                    mRequestManager.pauseDynamicTrack(false);
                    mRequestManager.setVisualFollowMode(followMode);
                    mRequestManager.startTracking();
                    mRequestManager.setAppBroadCast(AppAction.TRACKING_START, AppActionParam.TRACKING);
                }
                break;
        }
    }


    /**
     * Each call builds a new settings view, replacing whatever the container held. The sliders are
     * synced from the current settings before the view is added.
     */
    private void addTrackingSetting() {
        rlContinerView.removeAllViews();

        //动态追踪setting
        visualSettingView = new VisualSettingView(getContext());
        visualSettingView.updateAvoidTipsText(ResourcesUtils.getString(R.string.visual_setting_obstacle_avoidance_description_for_tracking));
        updateTrackingSlidingState();
        visualSettingView.setOnClickDynamicSettingListener(new VisualSettingView.onClickDynamicSettingListener() {

            @Override
            public void onBackwardsClick(boolean enable) {
                mRequestManager.setVisualBackwardsFlight(enable);
            }

            @Override
            public void onObstacleAvoidanceClick(boolean enable) {
                // Enabling while system avoidance is off goes through showOpenObstacleDialog
                // instead of sending the command. Disabling is sent directly.
                if (enable) {
                    VisualSettingInfoData visualSettingInfoData = mRequestManager.getVisualSetting();
                    if (visualSettingInfoData != null && !visualSettingInfoData.isAvoidanceSystemEnable()) {//当系统避障关闭时，先打开系统避障
                        showOpenObstacleDialog();
                        return;
                    }
                }
                mRequestManager.setObstacleAvoidance(enable);
            }

            @Override
            public void onCancelClick() {
                // Closing settings puts the mode selector back into the container.
                if (rlContinerView != null) {
                    rlContinerView.removeAllViews();
                    rlContinerView.addView(dynamicModeView);
                }
            }
        });
        rlContinerView.addView(visualSettingView);
    }

    /**
     * Builds two guidance pages, the second from the current stick mode. The finish, do-not-show
     * and exit buttons all end in onFinishClick, which closes the guidance, starts the drawing
     * guide and shows the controls.
     */
    private void showTrackingGuidanceView(RemoteControllerCommandStickMode remoteStickMode) {
        Resources resources = getResources();
        List<View> viewList = new ArrayList<>();
        MissionLearningCenterView missionLearningCenterView = new MissionLearningCenterView(getContext());
        RemoteControllerStickView remoteControllerStickView = new RemoteControllerStickView(getContext());

        //第一组learning center 设置图片和bottom文案
        missionLearningCenterView.setImageDrawable(MissionGuidanceContentUtils.getLearningCenterImage(MissionTypeEnum.TRACKING, resources));
        missionLearningCenterView.setBottomText(MissionGuidanceContentUtils.getLearningCenterText(MissionTypeEnum.TRACKING, resources));

        //第二组remote controller
        remoteControllerStickView.setTopText(MissionGuidanceContentUtils.getTopList(MissionTypeEnum.TRACKING, resources));
        remoteControllerStickView.setLeftStickText(MissionGuidanceContentUtils.getLeftStickList(remoteStickMode, MissionTypeEnum.TRACKING, resources));
        remoteControllerStickView.setRightStickText(MissionGuidanceContentUtils.getRightStickList(remoteStickMode, MissionTypeEnum.TRACKING, resources));
        remoteControllerStickView.setStickImage(MissionGuidanceContentUtils.getRcStickImage(remoteStickMode, MissionTypeEnum.TRACKING, resources));
        remoteControllerStickView.setBottomText(MissionGuidanceContentUtils.getBottomList(MissionTypeEnum.TRACKING, resources));


        viewList.add(missionLearningCenterView);
        viewList.add(remoteControllerStickView);
        dynamicTrackingGuidanceView = new MissionGuidanceView(getContext());
        dynamicTrackingGuidanceView.setPagerViewList(viewList);
        // getView() must be non-null here, which holds because this is called only from onResume
        // after onCreateView.
        CommandStickHelper.showMissionGuidanceView(dynamicTrackingGuidanceView, getView().getRootView());
        dynamicTrackingGuidanceView.setOnMissionGuidanceListener(new MissionGuidanceView.OnMissionGuidanceListener() {
            @Override
            public void onNextClick() {

            }

            @Override
            public void onFinishClick() {
                // The guidance is closed only while an activity is attached; the rest of the
                // finish steps run regardless.
                if (mActivity != null)
                    CommandStickHelper.closeGuidanceView();
                startTrackingGuide();
                showControlView();
            }

            @Override
            public void onDoNotShowClick() {
                // Stores the flag that onResume reads to skip this guidance next time.
                SharedPreferencesStore.saveBoolean("setting_config", "sp_dynamic_tracking_mission_guidance_do_not_show", true);
                onFinishClick();
            }

            @Override
            public void onExitClick() {
                onFinishClick(); //和执行显示动作
            }
        });

    }

    /**
     * Slides the container in over 500 only when it is hidden and tracking is not active, so
     * controls do not cover the video during tracking.
     */
    private void showControlView() {
        if (rlContinerView != null && !rlContinerView.isShown()) {
            if (trackingState != TrackingState.TRACKING) {
                IxtetoAnimationUtils.getInstance().rightIn(rlContinerView, 500, 0);
            }
        }
    }

    private void initTrackingGuideView() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) trackingGuideView.getLayoutParams();
        // Square side is three quarters of the real screen height: a height of 1080 gives 810 for
        // both width and height.
        lp.width = lp.height = ScreenUtils.getScreenRealHeight() * 3 / 4;
        trackingGuideView.setLayoutParams(lp);
    }

    /**
     * Plays the drawing guide animation while idle and the codec view is full screen.
     */
    private void startTrackingGuide() {
        // A null listener counts as full screen, so the guide plays whenever the state is NORMAL
        // and no listener is set.
        if (trackingState == TrackingState.NORMAL && (onDynamicTrackingFragmentListener == null || onDynamicTrackingFragmentListener.isCodecFullScreen())) {
            trackingGuideView.setVisibility(View.VISIBLE);
            trackingGuideView.setMaxDrawCount(3);
            trackingGuideView.startDraw(500);
        }
    }

    /**
     * Acts only while the guide is shown. Many paths call it (touch, tracking start, screen mode
     * switches, stop) so the guide never overlaps an active box.
     */
    public void stopTrackingGuide() {
        if (trackingGuideView.isShown()) {
            trackingGuideView.setVisibility(View.GONE);
            trackingGuideView.stopDraw();
        }
    }

    @Override
    public void onCodecViewSizeChanged() {
        // The track view is sized to the codec view so that drawn and reported ratios map onto the
        // video.
        screenWidth = mRequestManager.getCodecViewWidth();
        screenHeight = mRequestManager.getCodecViewHeight();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mDynamicTrackView.getLayoutParams();
        lp.width = screenWidth;
        lp.height = screenHeight;
        mDynamicTrackView.setLayoutParams(lp);
    }

    @Override
    public void onPrepareTrackingResult(boolean result) {
        // On success the locally drawn box becomes the goal area. If sending it fails, tracking
        // mode is requested again. A null trackArea (a broadcast-driven prepare) sends nothing.
        if (result) {
            if (trackArea != null) {
                mRequestManager.setTrackingGoalArea(trackArea, new CallbackWithNoParam() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFailure(IxtetoError ixtetoError) {
                        setTrackingModeEnable(true);
                    }
                });
            }
        } else {
            // On failure the box is cleared and the local state reset to STOP.
            IxtetoLog.d("RequestManager", "onPrepareTrackingResult false clear location------");
            if (null != mDynamicTrackView) {
                mDynamicTrackView.clearForStop();
            }
            resetTrackingStatus();
        }
    }

    @Override
    public void onStartTrackingResult(boolean result, IxtetoError error) {
        // A failed start requests cancel, whose success callback resets the UI. A successful start
        // switches to the running layout through dealCallbackSucState.
        if (!result) {
            stopTracking();
            PresenterManager.instance().showCenterToast(ResourcesUtils.getString(R.string.visual_tracking_task_failed), ToastBeanIcon.ICON_WARN);

        } else {
            dealCallbackSucState();
        }
    }

    @Override
    public void setVisualBackwardsFlight(boolean result) {
        // Only failures are handled: the backwards-flight slider is switched off.
        if (!result) {
            if (visualSettingView != null) {
                visualSettingView.setBackardsFlightIxtetoSlidingState(result);
            }
        }
    }

    @Override
    public void setSystemObstacleAvoidanceResult(boolean result) {
        if (!result) {
            if (visualSettingView != null) {
                VisualSettingInfoData visualSettingInfoData = mRequestManager.getVisualSetting();
                if (visualSettingInfoData != null) {
                    // The slider shows tracking avoidance only when system avoidance is on;
                    // otherwise it shows false. For example, system off with tracking on shows
                    // off.
                    visualSettingView.setAvoidanceSlidingState(visualSettingInfoData.isAvoidanceSystemEnable() ? visualSettingInfoData.isAvoidanceEnableWhenTracking() : visualSettingInfoData.isAvoidanceSystemEnable());
                }
            }
        }
    }

    @Override
    public void setObstacleAvoidanceResult(boolean result) {
        if (!result) {
            if (visualSettingView != null) {
                // A failed tracking-avoidance command switches the slider off.
                visualSettingView.setAvoidanceSlidingState(false);
            }
        }
    }

    @Override
    public void setVisualFollowModeResult(DynamicTrackMode mode, boolean result, IxtetoError error) {

    }

    /**
     * Id of the target currently drawn; -1 means none. It is reset in resetTrackingStatus.
     */
    private int trackingId = -1;

    @Override
    public void updateTrackingGoalArea(TrackingArea trackingArea) {
        // After a stop, late updates are dropped until a new draw or broadcast sets NORMAL.
        if (trackingState == TrackingState.STOP) {
            IxtetoLog.d("Tacking", "stop---------");
            return;
        }
        // The first update after a reset adopts its id, so the redraw check below compares against
        // it.
        if (trackingId == -1) {
            trackingId = trackingArea.getId();
        }
        if (mDynamicTrackView != null) {
            // Status 1 or 5 counts as found: the lost-target timer is cancelled, the box turns
            // green and the loss counter resets. The continue toast shows only on a change from a
            // non-NORMAL state while running.
            if (trackingArea.getStatus() == 1 || trackingArea.getStatus() == 5) {

                if (toastState != ToastState.NORMAL && isDynamicTrackingRunning()) {
                    showToast(getResources().getString(R.string.tracking_execute_continue), ToastBeanIcon.ICON_SUCCESS);
                }
                resetAtomicState();
                toastState = ToastState.NORMAL;
                mDynamicTrackView.setPaintColor(Color.parseColor("#2bff4e"));
                mFailedIndex = 0;

            } else if (trackingArea.getStatus() == 0) {
                if (isDynamicTrackingRunning()) {
                    mFailedIndex++;
                    if (toastState == ToastState.FAILED && isDynamicTrackingRunning() && mFailedIndex >= 5) {
                        showToast(getResources().getString(R.string.tracking_failed), ToastBeanIcon.ICON_FAIL);
                        mFailedIndex = 0;
                    }
                    // The first loss schedules a stop 5000 later, and aBoolean keeps it to one
                    // pending message. A found status before then removes it through
                    // resetAtomicState.
                    if (isDynamicTrackingRunning() && aBoolean.compareAndSet(false, true))
                        mTrackHandler.sendEmptyMessageDelayed(MSG_TRACKING_FAILED, 5000);
                    toastState = ToastState.FAILED;
                    mDynamicTrackView.setPaintColor(Color.RED);

                }
            } else if (trackingArea.getStatus() == 3) {
                // Status 3 updates are ignored entirely: no state change and no drawing.
                return;
            } else if (trackingArea.getStatus() == 8) {
                // Status 8 shows a toast and requests cancel; the reset follows in
                // cancelTrackingSuccess.
                PresenterManager.instance().showCenterToast(ResourcesUtils.getString(R.string.tracking_not_exist_target), ToastBeanIcon.ICON_WARN);
                stopTracking();
                return;
            }

            // During a redraw, updates still carrying the previous id are not drawn. The first
            // update with a new id clears isReDraw and is drawn.
            if (trackingId == trackingArea.getId() && isReDraw) {
                IxtetoLog.d("Tacking", "isReDraw true---------");
                return;
            }
            isReDraw = false;
            trackingId = trackingArea.getId();
            // Only the first accepted update promotes NORMAL to TRACKING and marks the view as
            // tracking.
            if (trackingState == TrackingState.NORMAL) {
                trackingState = TrackingState.TRACKING;
                //动态开始坐标
                mDynamicTrackView.setIsTracking(true);
                trackingId = trackingArea.getId();
            }
            stopTrackingGuide();
            // Every accepted update moves the box to the reported ratios.
            mDynamicTrackView.setRegRegion(trackingArea.getAreaXRatio(), trackingArea.getAreaYRatio(), trackingArea.getWidthRatio(), trackingArea.getHeightRatio());
        }
    }


    /**
     * Bound to the main looper, so the delayed messages run their UI work on the main thread.
     */
    private final Handler mTrackHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_CAMERA_TIPS:
                    // Shows the camera tip once per connection, and only if the camera is still
                    // connected when the delay ends.
                    if (cameraState == ConnectState.NORMAL && !isCameraTips) {
                        isCameraTips = true;
                        showToast(getResources().getString(R.string.tracking_camera_tips), ToastBeanIcon.ICON_WARN);
                    }
                    break;
                case MSG_TRACKING_FAILED:
                    // The stop is requested only if the target is still lost after the delay. The
                    // guard is cleared either way, so a later loss can schedule again.
                    if (toastState == ToastState.FAILED) {
                        stopTracking();
                    }
                    resetAtomicState();
                    break;
            }
        }
    };

    /**
     * Count of consecutive lost-target updates while running. A found status or a reset clears it.
     */
    private volatile int mFailedIndex;

    /**
     * Re-arms the single delayed stop and removes any pending one.
     */
    private void resetAtomicState() {
        aBoolean.set(false);
        mTrackHandler.removeMessages(MSG_TRACKING_FAILED);
    }


    /**
     * Requests tracking mode on the presenter; the outcome arrives in setTrackingModeEnableResult.
     */
    private void setTrackingModeEnable(boolean enable) {
        if (mRequestManager != null) {
            mRequestManager.setTrackingModeEnable(enable);

        }
    }

    /**
     * The listener is notified once and then cleared. The exit broadcast is sent even when no
     * listener is set.
     */
    public void exitTrackingFragment() {
        if (onDynamicTrackingFragmentListener != null) {
            onDynamicTrackingFragmentListener.onDynamicTrackingExit();
            onDynamicTrackingFragmentListener = null;
        }
        mRequestManager.setAppBroadCast(AppAction.EXIT, AppActionParam.TRACKING);
    }

    /**
     * Confirmation of a cancel is where the local reset happens for every path that calls
     * stopTracking.
     */
    @Override
    public void cancelTrackingSuccess() {
        IxtetoLog.debug_i(IxtetoLogTags.TAG_APP, "cancelTrackingSuccess :---:");
        resetTrackingStatus();
    }

    /**
     * Only requests cancel; the UI is reset later in cancelTrackingSuccess.
     */
    private void stopTracking() {
        if (mRequestManager != null) {
            mRequestManager.cancelTracking();

        }
    }

    private void resetTrackingStatus() {
        // The listener reset is checked before any state changes, because the state changes below
        // make isDynamicTrackingRunning false.
        if (onDynamicTrackingFragmentListener != null && isDynamicTrackingRunning()) {
            onDynamicTrackingFragmentListener.onDynamicTrackingReset();
        }
        IxtetoLog.d("tacking", "resetTrackingStatus clear location------");
        // Clears the box, warning text, mode start state, timers, counter, id, redraw flag and
        // drawn area, leaving the state at STOP. showControlView then brings the controls back,
        // since STOP is not TRACKING.
        mDynamicTrackView.clearForStop();
        mDynamicTrackView.resetRect();
        if (mRequestManager != null) {
            mRequestManager.hideVisualWarningInfoText();
        }
        if (dynamicModeView != null) {
            dynamicModeView.setStartState(false);
        }
        resetAtomicState();
        mFailedIndex = 0;
        trackingId = -1;
        isReDraw = false;
        trackArea = null;
        toastState = ToastState.UNKNOWN;
        trackingState = TrackingState.STOP;
        setDynamicViewVisible(View.GONE);

        showControlView();
    }


    /**
     * The five limit warnings set their flag while valid and clear all five flags when invalid,
     * but show their tip only while running. The other warnings show or hide their tip whatever
     * the state.
     */
    @Override
    public void onVisualWarningUpdate(VisualWarningInfo visualWarning) {
        switch (visualWarning.getWarnState()) {
            case PASSING_ROUND:
                showVisualTips(visualWarning.isValid(), ResourcesUtils.getString(R.string.tracking_warning_27));
                break;
            case UNABLE_PASSING_ROUND_AND_LOCK:
                // The lock warning is handled only while tracking; see dealTrackingWarningTips.
                dealTrackingWarningTips(visualWarning);
                break;
            case ADJUST_ALTITUDE:
                if (visualWarning.isValid()) {
                    altitudeState.compareAndSet(false, true);
                } else {
                    resetStatus();
                }
                if(isDynamicTrackingRunning()) {
                    showVisualTips(visualWarning.isValid(), ResourcesUtils.getString(R.string.tracking_warning_29));
                }
                break;
            case DRONE_ARRIVE_MAX_DISTANCE:
                if (visualWarning.isValid()) {
                    distanceMaxState.compareAndSet(false, true);
                } else {
                    resetStatus();
                }
                if(isDynamicTrackingRunning()) {
                    showVisualTips(visualWarning.isValid(), ResourcesUtils.getString(R.string.tracking_warning_31));
                }
                break;
            case DRONE_ARRIVE_MIN_DISTANCE:
                if (visualWarning.isValid()) {
                    distanceMinState.compareAndSet(false, true);
                } else {
                    resetStatus();
                }
                if(isDynamicTrackingRunning()) {
                    showVisualTips(visualWarning.isValid(), ResourcesUtils.getString(R.string.tracking_warning_30));
                }
                break;
            case DRONE_ARRIVE_MAX_HEIGHT:
                if (visualWarning.isValid()) {
                    altitudeMaxState.compareAndSet(false, true);
                } else {
                    resetStatus();
                }
                if(isDynamicTrackingRunning()) {
                    showVisualTips(visualWarning.isValid(), ResourcesUtils.getString(R.string.tracking_warning_32));
                }
                break;
            case DRONE_ARRIVE_MIN_HEIGHT:
                if (visualWarning.isValid()) {
                    altitudeMinState.compareAndSet(false, true);
                } else {
                    resetStatus();
                }
                if(isDynamicTrackingRunning()) {
                    showVisualTips(visualWarning.isValid(), ResourcesUtils.getString(R.string.tracking_warning_33));
                }
                break;
            case TRACKING_FONT_BACK_ROCK:
                showVisualTips(visualWarning.isValid(), ResourcesUtils.getString(R.string.tracking_warning_34));
                break;
            case TRACKING_UNKNOWN_ERROR:
                showVisualTips(visualWarning.isValid(), ResourcesUtils.getString(R.string.tracking_warning_35));
                break;
            case TRACKING_LIMIT_SPEED:
                showVisualTips(visualWarning.isValid(), ResourcesUtils.getString(R.string.visual_warning_36));
                break;
            case TRACKING__MOVE_OTHER_WAY:
                showVisualTips(visualWarning.isValid(), ResourcesUtils.getString(R.string.visual_warning_37));
                break;
            case BEHIND_HAVE_AVOIDANCE:
                showVisualTips(visualWarning.isValid(), ResourcesUtils.getString(R.string.visual_warning_38));
                break;
            case PAUSE_VISUAL_TASK:
                if (visualWarning.isValid()) {
                    // pauseAtomic is set before the label is checked, so it becomes true even when
                    // the label already shows continue. The later invalid update then resumes the
                    // task.
                    if (pauseAtomic.compareAndSet(false, true) && tvPause.getText().equals(ResourcesUtils.getString(R.string.upper_pause))) {
                        updatePauseState(true);
                        mRequestManager.pauseDynamicTrack(true);
                    }
                } else {
                    // Resumes only if this warning did the pausing, flipping pauseAtomic back.
                    if (pauseAtomic.compareAndSet(true, false)) {
                        updatePauseState(false);
                        mRequestManager.pauseDynamicTrack(false);
                    }
                }
                showVisualTips(visualWarning.isValid(), ResourcesUtils.getString(R.string.visual_warning_39));
                break;
            case EXIT_VISUAL_TASK:
                if (visualWarning.isValid()) {
                    // A valid exit warning leaves the tracking screen through the listener and
                    // broadcasts the exit.
                    exitTrackingFragment();
                }
                break;
        }
    }

    /**
     * Clears all five limit flags together, even when only one warning turned invalid.
     */
    private void resetStatus() {
        altitudeState.compareAndSet(true, false);
        altitudeMinState.compareAndSet(true, false);
        altitudeMaxState.compareAndSet(true, false);
        distanceMaxState.compareAndSet(true, false);
        distanceMinState.compareAndSet(true, false);
    }

    /**
     * Besides styling the button, the label text written here is the pause state read by the pause
     * click handler and by PAUSE_VISUAL_TASK.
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
    }

    @Override
    public void onRemoteButtonUpdate(RemoteControllerNavigateButtonEvent buttonEvent) {

    }

    private void dealTrackingWarningTips(VisualWarningInfo visualWarning) {
        // Acts only while tracking. A valid warning runs once per start, guarded by statusTips: it
        // shows the text, marks the view not started, drops the state to NORMAL, sends stop mode,
        // notifies the listener and brings the mode selector back in its start state.
        if (trackingState == TrackingState.TRACKING) {
            if (visualWarning.isValid()) {  //退出跟随
                if (statusTips.compareAndSet(false, true)) {
                    mRequestManager.showVisualWarningInfoText(new VisualWarningNotificationObject(ResourcesUtils.getString(R.string.tracking_warning_28), -1));
                    if (mDynamicTrackView != null)
                        mDynamicTrackView.setIsAircraftStartStatus(false);
                    trackingState = TrackingState.NORMAL;
                    if (mRequestManager != null) {
                        mRequestManager.setVisualFollowMode(DynamicTrackMode.STOP_MODE);
                    }
                    if (onDynamicTrackingFragmentListener != null) {
                        onDynamicTrackingFragmentListener.onDynamicTrackingReset();
                    }
                    rlContinerView.setVisibility(View.VISIBLE);
                    dynamicModeView.setStartState(true);

                }
            } else {
                // An invalid warning only hides the text and keeps tracking.
                mRequestManager.hideVisualWarningInfoText();
            }
        }
    }

    /**
     * Valid shows the text through the presenter; invalid hides whatever warning text is showing.
     */
    private void showVisualTips(boolean validate, String toast) {
        if (validate) {
            mRequestManager.showVisualWarningInfoText(new VisualWarningNotificationObject(toast, -1));
        } else {
            mRequestManager.hideVisualWarningInfoText();
        }

    }

    @Override
    public void onBatteryWarning(BatteryWarning batteryWarning) {

        switch (batteryWarning) {
            case CRITICAL:
                // The shared flag limits the critical toast and cancel to one per arming, and
                // cameraDisconnect re-arms it. Other battery levels are ignored here.
                if (TrackingUtils.isShowAircraftCriticalBattery) {
                    PresenterManager.instance().showCenterToast(
                            getResources().getString(R.string.tracking_battery_critical), ToastBeanIcon.ICON_WARN);
                    stopTracking();
                    TrackingUtils.isShowAircraftCriticalBattery = false;
                }
                break;
        }
    }


    @Override
    public void onEvoFlyControllerInfoUpdate(EvoFlyControllerInfo info) {
        FlyControllerStatus flyControllerStatus = info.getFlyControllerStatus();
        if (flyControllerStatus != null) {
            FlyMode flyMode = flyControllerStatus.getFlyMode();
            // Exit runs once per entry into a go-home flight mode; any other mode re-arms it. An
            // update without a status changes nothing.
            if (TrackingUtils.isTrackingGoHome(flyMode)) {
                if (disArmAtomic.compareAndSet(false, true)) {
                    exitTrackingFragment();
                }
            } else {
                disArmAtomic.set(false);
            }
        }
    }

    @Override
    public void updateDynamicStatusForCameraChange() {
        IxtetoLog.debug_i("Tracking", " updateDynamicStatusForCameraChange stop success " + isDynamicWork);

        // After a camera change, tracking mode is requested again only if it is not already
        // working.
        if (!isDynamicWork) {
            setTrackingModeEnable(true);
        }
    }


    @Override
    public void setTrackingModeEnableResult(boolean result) {
        // The result becomes isDynamicWork. Only success turns on real-time info and shows the
        // track view; failure leaves the view's visibility as it was.
        isDynamicWork = result;
        if (isDynamicWork) {
            mRequestManager.setRealTimeInfoListener(true);
            mDynamicTrackView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setPauseDynamicTrackResult(boolean result, boolean enable) {
        IxtetoLog.debug_i(IxtetoLogTags.TAG_APP, "tvPause click:result:" + result + " enable:" + enable);
        // The label follows the requested pause state only when the command succeeded, so the
        // pause click handler reads a state the aircraft accepted.
        if (result) {
            if (enable) {
                updatePauseState(true);
            } else {
                updatePauseState(false);

            }
        }
    }

    /**
     * Last fly mode reported by the presenter, used to adopt the aircraft's follow mode on a
     * TRACKING_START broadcast.
     */
    VisualMainFlyMode visualMainFlyMode;

    @Override
    public void onVisualMainFlyMode(VisualMainFlyMode visualMainFlyMode) {
        this.visualMainFlyMode = visualMainFlyMode;
    }

    @Override
    public void onAppBroadCastEvents(AppAction appAction, AppActionParam appActionParam) {
        // Broadcasts are acted on only while every device is matched; otherwise they are dropped.
        if (mRequestManager.getRCMatchingState().isAllDeviceMatching()) {//只能在连接遥控下触发
            switch (appAction) {
                case DRAW_START:
                    // Mirrors a local draw done on another device: real-time info on, state
                    // NORMAL, mode selector in its start state. prepareTracking is sent here only
                    // when no box was drawn locally.
                    if (AppActionParam.TRACKING == appActionParam) {
                        mRequestManager.setRealTimeInfoListener(true);
                        trackingState = TrackingState.NORMAL;
                        if (trackArea == null) {
                            mRequestManager.prepareTracking();
                            stopTrackingGuide();
                        }
                        if (dynamicModeView != null) {
                            dynamicModeView.setStartState(true);
                        }
                        if (onDynamicTrackingFragmentListener != null) {
                            onDynamicTrackingFragmentListener.onDynamicTrackingReset();
                        }
                    }
                    break;
                case TRACKING_START:
                    if (AppActionParam.TRACKING == appActionParam) {
                        // The follow mode is taken from the aircraft when known, then the running
                        // layout is applied without sending a start.
                        if (visualMainFlyMode != null) {
                            followMode = visualMainFlyMode.getDynamicTrackMode();
                        }
                        dealCallbackSucState();
                    }
                    break;
                case EXIT:
                    if (AppActionParam.TRACKING == appActionParam && mRequestManager.getRCMatchingState().isAllDeviceMatching()) {
                        exitTrackingFragment();
                    }
                    break;
            }
        }
    }

    /**
     * Requests cancel but also resets immediately rather than waiting for the callback. The exit
     * toast shows only if tracking was active before the reset.
     */
    private void exitTrackModel() {
        stopTracking();
        if (isTrackingStateTracking()) {
            PresenterManager.instance().showCenterToast(getResources().getString(R.string.tracking_exit_task), ToastBeanIcon.ICON_SUCCESS);
        }
        resetTrackingStatus();
    }


    @Override
    public void connect(IxtetoProductType type) {
        // The link state comes from the presenter's product type, not the argument; only EVO
        // counts as connected.
        connectState = mRequestManager.getProductType() == IxtetoProductType.EVO ? ConnectState.NORMAL : ConnectState.DISCONNECT;

    }

    @Override
    public void disconnect() {
        connectState = ConnectState.DISCONNECT;

    }

    @Override
    public void receiveNotification(NotificationType type, Object object) {
        switch (type) {
            // In both screen modes the guide is stopped and the track view resized to the new
            // codec size. The pause bar is shown only in full-camera mode while the track view is
            // active.
            case AIRCRAFT_ACTIVITY_FULL_CAMERA:
                stopTrackingGuide();
                onCodecViewSizeChanged();
                if (mDynamicTrackView != null && mDynamicTrackView.getStatus()) {
                    setDynamicViewVisible(View.VISIBLE);
                }
                break;

            case AIRCRAFT_ACTIVITY_FULL_MAP:
                stopTrackingGuide();
                onCodecViewSizeChanged();
                if (mDynamicTrackView != null && mDynamicTrackView.getStatus()) {
                    setDynamicViewVisible(View.GONE);
                }
                break;
            case VISUAL_SETTING_INFO_UPDATED:
                updateTrackingSlidingState();
                break;
        }
    }

    /**
     * The avoidance slider is on only when both system and tracking avoidance are on: system off
     * with tracking on shows off. Nothing changes while the settings view is absent or the
     * settings are null.
     */
    private void updateTrackingSlidingState() {
        if (visualSettingView != null) {
            VisualSettingInfoData visualSettingInfoData = mRequestManager.getVisualSetting();
            if (visualSettingInfoData != null) {
                visualSettingView.setAvoidanceSlidingState(visualSettingInfoData.isAvoidanceSystemEnable() ? visualSettingInfoData.isAvoidanceEnableWhenTracking() : visualSettingInfoData.isAvoidanceSystemEnable());
                visualSettingView.setBackardsFlightIxtetoSlidingState(visualSettingInfoData.isPullBackEnableWhenTracking());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The sizes and both link states are re-read because they may have changed while the
        // fragment was paused.
        onCodecViewSizeChanged();
        connectState = mRequestManager.getProductType() == IxtetoProductType.EVO ? ConnectState.NORMAL : ConnectState.DISCONNECT;
        cameraState = mRequestManager.getCameraProductType() == CameraProduct.XB015 ? ConnectState.NORMAL : ConnectState.DISCONNECT;
        if (cameraState == ConnectState.NORMAL) {
            setTrackingModeEnable(true);
            mTrackHandler.sendEmptyMessageDelayed(MSG_SHOW_CAMERA_TIPS, 10);

        } else if (cameraState != ConnectState.NORMAL) {
            mDynamicTrackView.setVisibility(View.VISIBLE);
        }
        SharedPreferencesStore.getBoolean("setting_config", "sp_dynamic_tracking_mission_guidance_do_not_show", false);

        // Runs once per created view: either the stored flag skips the guidance and shows the
        // controls directly, or the guidance pages are shown.
        if (createViewFlag) {
            if (SharedPreferencesStore.getBoolean("setting_config", "sp_dynamic_tracking_mission_guidance_do_not_show", false)) {
                showControlView();
                startTrackingGuide();
            } else {
                showTrackingGuidanceView(mRequestManager.getRemoteStickMode());
            }
            createViewFlag = false;
            // Restores the state implied by the last app action, with the same steps as the
            // DRAW_START and TRACKING_START broadcasts, except that no listener reset is sent.
            if (mRequestManager.getRCMatchingState().isAllDeviceMatching()) {//只能在连接遥控下触发
                if (mRequestManager.getAppAction() == AppAction.DRAW_START) {
                    mRequestManager.setRealTimeInfoListener(true);
                    trackingState = TrackingState.NORMAL;
                    if (trackArea == null) {
                        mRequestManager.prepareTracking();
                        stopTrackingGuide();
                    }
                    if (dynamicModeView != null) {
                        dynamicModeView.setStartState(true);
                    }
                } else if (mRequestManager.getAppAction() == AppAction.TRACKING_START) {
                    dealCallbackSucState();
                }
            }

        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mActivity is used only as an attached check when the guidance closes.
        mActivity = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    private void dealCallbackSucState() {
        // Marks the aircraft as started, re-arms the one-shot lock warning, hides the right
        // container, shows the pause bar and tells the listener.
        if (mDynamicTrackView != null)
            mDynamicTrackView.setIsAircraftStartStatus(true);
        statusTips.set(false);
        if (dynamicModeView != null) {
            rlContinerView.setVisibility(View.GONE);
        }
        setDynamicViewVisible(View.VISIBLE);
        if (onDynamicTrackingFragmentListener != null) {
            onDynamicTrackingFragmentListener.onDynamicTrackingStart();
        }
    }

    @Override
    public void onStop() {
        // The fragment resets locally at once instead of waiting for cancelTrackingSuccess, then
        // turns tracking mode off and broadcasts the exit to other devices.
        stopTrackingGuide();
        stopTracking();
        resetTrackingStatus();
        setTrackingModeEnable(false);
        mRequestManager.setAppBroadCast(AppAction.EXIT, AppActionParam.TRACKING);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopTracking();
        stopTrackingGuide();
        // Pending handler messages are dropped before unbinding, so a delayed tip or stop cannot
        // run against released views.
        mTrackHandler.removeCallbacksAndMessages(null);
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is cleared so no exit, start or reset notification reaches the host after
        // destruction.
        onDynamicTrackingFragmentListener = null;
    }

    /**
     * Host callbacks: full-screen state gates the drawing guide, and exit, start and reset mirror
     * this fragment's tracking lifecycle.
     */
    public interface OnDynamicTrackingFragmentListener {
        boolean isCodecFullScreen();

        void onDynamicTrackingExit();

        void onDynamicTrackingStart();

        void onDynamicTrackingReset();

        void onSwitchInterceptState(InterceptState state, WindowStatus status);
    }
}
