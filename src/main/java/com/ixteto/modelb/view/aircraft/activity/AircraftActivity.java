/*
 * Builds the aircraft flight screen from fragments placed in top, right, bottom, left,
 * camera-setting, mission, avoidance and plugins containers, and hides or shows those containers
 * by animating their translation. onCreate binds the views, registers for model-choice events,
 * fills each container and starts the enter animation; the map fragment is created later, once
 * doAfterEnterAnimation has been called twice. Two fields drive most decisions: isFullScreen
 * records whether the containers are slid off-screen, and mCurModuleType selects between camera,
 * visual intelligence fly (DYNAMICTRACK, VIEWPOINT), mission (ORBIT, WAYPOINT) and VR. Module
 * switches go through onModelChoiceListener, and confirmation dialogs stop the user leaving while
 * a visual fly or mission task is running.
 */
package com.ixteto.modelb.view.aircraft.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixteto.common.flycontroller.visual.DynamicTrackMode;
import com.ixteto.modelb.R;
import com.ixteto.modelb.util.IxtetoAnimationUtils;
import com.ixteto.modelb.util.ObjectAnimatorUtils;
import com.ixteto.modelb.view.aircraft.fragment.AircraftStateHeaderFragment;
import com.ixteto.modelb.view.aircraft.fragment.AircraftWarnFragment;
import com.ixteto.modelb.view.aircraft.fragment.AvoidanceFragment;
import com.ixteto.modelb.view.aircraft.fragment.CameraRightControllerFragment;
import com.ixteto.modelb.view.aircraft.fragment.MapFragment;
import com.ixteto.modelb.view.aircraft.fragment.setting.GimbalRollAdjustFragment;
import com.ixteto.modelb.view.aircraft.intercept.InterceptManager;
import com.ixteto.modelb.view.aircraft.intercept.InterceptMissionManager;
import com.ixteto.modelb.view.aircraft.intercept.common.OnInterceptAnimListener;
import com.ixteto.modelb.view.aircraft.utils.AnimListener;
import com.ixteto.modelb.view.aircraft.utils.CameraSettingViewSizeUtils;
import com.ixteto.modelb.view.aircraft.utils.CommandStickHelper;
import com.ixteto.modelb.view.aircraft.utils.InterceptLayoutSizeUtils;
import com.ixteto.modelb.view.camera.fragment.CameraGeneralSettingFragment;
import com.ixteto.modelb.view.camera.fragment.CameraSettingFragment;
import com.ixteto.modelb.view.camera.widget.CameraModesView;
import com.ixteto.modelb.view.modelchoice.ModelChoiceActivity;
import com.ixteto.modelb.view.modelchoice.ModelChoiceObserver;
import com.ixteto.modelb.view.modelchoice.interfaces.OnModelChoiceListener;
import com.ixteto.modelb.view.vr.activity.VRActivity;
import com.ixteto.modelb.widget.IxtetoTextView;
import com.ixteto.modelb.widget.NotificationDialog;
import com.ixteto.modelblib.lib.domain.model.aircraft.data.bean.VisualMainFlyMode;
import com.ixteto.modelblib.lib.domain.model.intercept.InterceptState;
import com.ixteto.modelblib.lib.domain.model.intercept.WindowStatus;
import com.ixteto.modelblib.lib.domain.model.modelchoice.bean.ModuleType;
import com.ixteto.modelblib.lib.presenter.aircraft.AircraftActivityPresenter;
import com.ixteto.modelblib.lib.presenter.base.NotificationType;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.modelblib.util.ScreenUtils;
import com.ixteto.modelblib.util.SharedPreferencesStore;
import com.ixteto.modelblib.util.SizeUtils;
import com.ixteto.modelblib.view.aircraft.AircraftBaseActivity;
import com.ixteto.modelblib.view.codec.CodecBaseFragment;
import com.ixteto.modelblib.view.codec.OnCodecListener;
import com.ixteto.modelblib.view.map.OnMissionListener;

/**
 * 飞机Activity
 */
public class AircraftActivity extends AircraftBaseActivity<AircraftActivityPresenter.AircraftActivityDataRequest> implements AircraftActivityPresenter.AircraftActivityUi {

    /**
     * ButterKnife.bind in onCreate injects these containers, so they are null before that call;
     * each hosts one fragment group and is hidden by moving its translation rather than by
     * changing visibility.
     */
    @BindView(R.id.fragment_top_container)
    FrameLayout topContainer;
    @BindView(R.id.fragment_right_container)
    FrameLayout rightContainer;
    @BindView(R.id.fragment_bottom_container)
    FrameLayout bottomContainer;
    @BindView(R.id.fragment_camera_setting_container)
    FrameLayout cameraSettingContainer;
    @BindView(R.id.fragment_left_container)
    ViewGroup leftContainer;
    /**
     * Full-screen mask shown while the camera settings panel, the camera parameter bar or the warn
     * history is open; its click listener, set in initBottomViews, closes whichever of these is
     * open.
     */
    @BindView(R.id.layout_mask)
    RelativeLayout layout_mask;
    /**
     * Visible and clickable from onCreate until the map fragment reports init, so it absorbs
     * touches while the screen is still being built; it is also reused to host the gimbal roll
     * adjust fragment.
     */
    @BindView(R.id.plugins_container)
    FrameLayout mPluginsContainer;
    /**
     * Made visible only for ORBIT and WAYPOINT through startNewIntelligenceFly(false); the map's
     * isBigMap callback reads its visibility.
     */
    @BindView(R.id.fragment_mission_container)
    FrameLayout mission_container;
    @BindView(R.id.fragment_avoidance_container)
    FrameLayout fragment_avoidance_container;

    /**
     * Set by the first call to doAfterEnterAnimation; back navigation and onVisualMainFlyMode are
     * ignored until it is true.
     */
    private boolean isFirstEnterAnimEnd;
    /**
     * True while displayAllContainers has slid the containers out; displayAllContainers acts only
     * when it is false and showAllContainers only when it is true, so neither animates twice in a
     * row.
     */
    private boolean isFullScreen;
    /**
     * Starts as CAMERA and is changed only by onModelChoiceListener.onModuleTypeSelect when the
     * new type differs.
     */
    private ModuleType mCurModuleType = ModuleType.CAMERA;

    private AircraftStateHeaderFragment headerFragment;
    /**
     * Created in initInterceptViews; several listeners call it without a null check, so that init
     * must run before their callbacks fire.
     */
    private InterceptManager interceptManager;
    private InterceptMissionManager interceptMissionManager;
    /**
     * Stays null until doAfterEnterAnimation creates it, so most users check for null first.
     */
    private MapFragment mapFragment;
    private CameraSettingFragment cameraSettingFragment;
    private CameraGeneralSettingFragment cameraGeneralSettingFragment;
    private CameraRightControllerFragment cameraRightControllerFragment;
    private AircraftWarnFragment warnFragment;
    /**
     * Used only as a 750 ms delay whose end callback adds the warn fragment; onDestroy cancels it.
     */
    private ValueAnimator valueAnimator;
    /**
     * Main-thread handler for delayed work; onDestroy removes all its callbacks, including the
     * delayed finish after starting VR.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aircraft);
        ButterKnife.bind(this);
        // Paired with removeOnModelChoiceListener in onDestroy, so module selections made
        // elsewhere reach this activity only while it exists.
        ModelChoiceObserver.getInstance().addOnModelChoiceListener(onModelChoiceListener);
        // Keeps the plugins container on top and clickable so early touches are absorbed until the
        // map's isInited callback releases it.
        mPluginsContainer.setVisibility(View.VISIBLE);
        mPluginsContainer.setClickable(true);
        // Order matters: initBottomViews and initInterceptViews must run before startEnterAnim,
        // which reads interceptManager.getDefaultLayout() and sets a listener on
        // cameraSettingFragment.
        initTopViews();
        initRightViews();
        initBottomViews();
        initLeftViews();
        initInterceptViews();
        initInterceptMissionViews();
        initAvoidViews();
        startEnterAnim();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pushes the current module type to the inherited request manager on every resume, not
        // just when it changes.
        mRequestManager.setModuleType(mCurModuleType);
        // Runs on every resume, but only acts when the one-shot preference flag has been set.
        checkGimbalRollAdjustState();
    }

    /**
     * Reads a one-shot flag from the "setting_config" preferences; when it is set, hides all
     * containers at once, hides the codec and mission fragments, and puts a gimbal roll adjust
     * fragment into the plugins container until its done button is pressed.
     */
    private void checkGimbalRollAdjustState() {
        if(SharedPreferencesStore.getBoolean("setting_config","sp_is_need_show_gimbal_roll_adjust_view",false)){
            // Cleared before the adjust screen is shown so that a later resume does not open it
            // again.
            SharedPreferencesStore.saveBoolean("setting_config","sp_is_need_show_gimbal_roll_adjust_view",false);
            mPluginsContainer.setVisibility(View.VISIBLE);
            // Zero duration hides the containers instantly; passing false also slides the left
            // container out.
            displayAllContainers(0,false);
            CodecBaseFragment codecBaseFragment = interceptManager.getCodecBaseManager().getCodecBaseFragment();
            if (codecBaseFragment != null && codecBaseFragment.isAdded()){
                // commitAllowingStateLoss does not throw if the activity state has already been
                // saved, unlike commit; every transaction in this class uses it.
                getSupportFragmentManager().beginTransaction().hide(codecBaseFragment).commitAllowingStateLoss();
            }
            Fragment missionFragment = interceptMissionManager.getMissionFragment(getSupportFragmentManager());
            if (missionFragment != null && missionFragment.isAdded()){
                getSupportFragmentManager().beginTransaction().hide(missionFragment).commitAllowingStateLoss();
            }
            final GimbalRollAdjustFragment gimbalRollAdjustFragment = new GimbalRollAdjustFragment();
            gimbalRollAdjustFragment.setOnDoneClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Done reverses the setup: removes the adjust fragment, shows the codec and
                    // mission fragments again if they are still added, slides the containers back
                    // over 500 ms and hides the plugins container.
                    getSupportFragmentManager().beginTransaction().remove(gimbalRollAdjustFragment).commitAllowingStateLoss();
                    CodecBaseFragment codecBaseFragment = interceptManager.getCodecBaseManager().getCodecBaseFragment();
                    if (codecBaseFragment != null && codecBaseFragment.isAdded()){
                        getSupportFragmentManager().beginTransaction().show(codecBaseFragment).commitAllowingStateLoss();
                    }
                    Fragment missionFragment = interceptMissionManager.getMissionFragment(getSupportFragmentManager());
                    if (missionFragment != null && missionFragment.isAdded()){
                        getSupportFragmentManager().beginTransaction().show(missionFragment).commitAllowingStateLoss();
                    }
                    // Acts only because displayAllContainers set isFullScreen earlier;
                    // showAllContainers does nothing when it is false.
                    showAllContainers(500,false);
                    mPluginsContainer.setVisibility(View.GONE);
                }
            });
            // replace swaps out whatever the plugins container holds, so only one plugin fragment
            // is present at a time.
            getSupportFragmentManager().beginTransaction().replace(R.id.plugins_container,gimbalRollAdjustFragment).commitAllowingStateLoss();
        }
    }

    /**
     * The avoidance fragment is added once with no listener; nothing else in this class refers to
     * it.
     */
    private void initAvoidViews() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_avoidance_container, new AvoidanceFragment())
                .commitAllowingStateLoss();
    }

    private void initLeftViews() {
        // Animates 0 to 750 over 750 ms only to get an end callback, which delays adding the warn
        // fragment until the other containers have started their enter animation.
        valueAnimator = new ValueAnimator();
        valueAnimator.setFloatValues(0F, 750F);
        valueAnimator.setDuration(750);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // cancel() in onDestroy also delivers onAnimationEnd, and this check skips the
                // fragment transaction once the activity is being torn down.
                if (isDestroyed()) {
                    return;
                }
                // warnFragment is assigned inside the call so the listener below is set on the new
                // instance; the commit is asynchronous, so the listener is in place before the
                // fragment attaches.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_left_container, warnFragment = new AircraftWarnFragment())
                        .commitAllowingStateLoss();
                warnFragment.setOnAircraftWarnFragmentListener(new AircraftWarnFragment.OnAircraftWarnFragmentListener() {

                    @Override
                    public boolean isStartAnimEnable() {
                        // Warn animations are allowed only while the activity is alive and no
                        // intercept animation is running; a null interceptManager counts as not
                        // running.
                        return !AircraftActivity.this.isDestroyed()
                                && (interceptManager == null || !interceptManager.isAnimStarted());
                    }

                    @Override
                    public void setDetailsViewVisible(boolean isShow, long duration) {
                        // Shows the mask and hides the other containers with the warn flag set, so
                        // the left container, which holds the warn fragment, stays in place; a
                        // mask click later restores everything.
                        layout_mask.setVisibility(View.VISIBLE);
                        displayAllContainers(duration, true);
                    }

                    @Override
                    public void isGoHomePending() {
                        // Opens the go-home countdown dialog; that method does not stack a second
                        // dialog while one is showing.
                        showGoHomePendingDialog();
                    }
                });
            }
        });
        valueAnimator.start();
    }

    private void initTopViews() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_top_container, (headerFragment = new AircraftStateHeaderFragment()))
                .commitAllowingStateLoss();
        // The commit above is asynchronous, so setting the listener after it still takes effect
        // before the header fragment attaches.
        headerFragment.setOnHeaderItemClickListener(new AircraftStateHeaderFragment.OnHeaderItemClickListener() {
            @Override
            public void onLogoItemClick() {
                // The logo behaves like the back key, so a running task still triggers its
                // confirmation dialog through onBackPressed.
                onBackPressed();
            }

            @Override
            public void onModeItemClick() {
                // Module choice is blocked while returning home; otherwise
                // checkModuleStatus(false) either opens model choice or, if a task is running,
                // asks first.
                boolean isGoingHome = mRequestManager.isGoingHome();
                if (!isGoingHome) {
                    checkModuleStatus(false);
                } else {
                    showGoingHomeNoteDialog();
                }
            }

            @Override
            public void onSettingItemClick() {
                // Settings open on top of this activity, which stays in the back stack.
                Intent intent = new Intent(AircraftActivity.this, AircraftSettingActivity.class);
                intent.putExtra("setting_entrance", 0);
                startActivity(intent);
            }

            @Override
            public ModuleType getModuleType() {
                // The header reads the module type live from the field, so checkHeaderTitle
                // reflects the latest selection.
                return mCurModuleType;
            }
        });
    }

    /**
     * Opens the model choice screen with the current module type's value under the "type" extra,
     * without finishing this activity.
     */
    private void showModelChoice() {
        Intent intent = new Intent(this, ModelChoiceActivity.class);
        intent.putExtra("type", mCurModuleType.value());
        startActivity(intent);
    }

    private void initRightViews() {
        // The camera setting container width comes from CameraSettingViewSizeUtils and is applied
        // before its fragment is added.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) cameraSettingContainer.getLayoutParams();
        lp.width = CameraSettingViewSizeUtils.getWidth();
        cameraSettingContainer.setLayoutParams(lp);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_camera_setting_container, (cameraGeneralSettingFragment = new CameraGeneralSettingFragment()))
                .commitAllowingStateLoss();
        cameraRightControllerFragment = new CameraRightControllerFragment();
        cameraRightControllerFragment.setOnCameraRightControllerFragmentListener(new CameraRightControllerFragment.OnCameraRightControllerFragmentListener() {
            @Override
            public boolean isAircraftActivityEnterAnimEnded() {
                // Reports the enter animation as ended only once the map fragment exists and
                // reports being inited, which happens well after the container animation itself.
                return mapFragment != null && mapFragment.isInited();
            }

            @Override
            public void toAlbumPreview() {
                // Opening the album preview first stops any task running in the codec base
                // manager.
                interceptManager.getCodecBaseManager().exitRunningTask();
            }
        });
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_right_container, cameraRightControllerFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Runs from onCreate and again on each landscape configuration change; every call replaces the
     * bottom fragment with a new instance and rebinds the mask click listener.
     */
    private void initBottomViews() {
        cameraSettingFragment = new CameraSettingFragment();
        // The module type is set before the commit so the new fragment starts in the current mode.
        cameraSettingFragment.setModuleType(mCurModuleType);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_bottom_container, cameraSettingFragment)
                .commitAllowingStateLoss();
        cameraSettingFragment.setCameraSettingFragmentListener(new CameraSettingFragment.OnCameraSettingFragmentListener() {

            @Override
            public boolean isCameraSettingHidden() {
                // The bottom container is hidden by translation, so any non-zero translationY
                // counts as hidden, including mid-animation.
                return bottomContainer.getTranslationY() != 0;
            }

            @Override
            public boolean onCameraSettingClick() {
                // Does nothing while an intercept animation runs. If the parameter bar is open, it
                // closes the bar and opens the settings panel after the bar's hide duration,
                // returning false; otherwise it opens the panel at once and returns true. For
                // example, if the bar needs 300 ms to hide, the right buttons return over 300 ms
                // and the panel starts its 500 ms slide at 300 ms.
                boolean result = false;
                if (!interceptManager.isAnimStarted()) {
                    if (cameraSettingFragment.isCameraParamsBarShown()) {
                        layout_mask.setVisibility(View.GONE);
                        long duration = cameraSettingFragment.hideCameraModeParamsBar();
                        if (cameraRightControllerFragment != null) {
                            cameraRightControllerFragment.setTopBottomButtonVisible(true, duration);
                        }
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showCameraSettingAnim(500);
                            }
                        }, duration);
                    } else {
                        result = true;
                        showCameraSettingAnim(500);
                    }
                }
                return result;
            }

            @Override
            public boolean onCameraSettingFragmentBarAnimStart(long duration, int transHeight) {
                // Allows the parameter bar animation unless an intercept animation is running;
                // when allowed, shows the mask so a tap closes the bar and hides the right
                // controller's top and bottom buttons over the same duration.
                boolean result = false;
                if (interceptManager == null || !interceptManager.isAnimStarted()) {
                    layout_mask.setVisibility(View.VISIBLE);
                    if (cameraRightControllerFragment != null) {
                        cameraRightControllerFragment.setTopBottomButtonVisible(false, duration);
                    }
                    result = true;
                }
                return result;
            }

            @Override
            public void onStartVideoFromRemoteController() {
                // Starting video from the remote controller closes an open parameter bar so the
                // mask and right buttons return to normal.
                if (cameraSettingFragment.isCameraParamsBarShown()) {
                    layout_mask.setVisibility(View.GONE);
                    if (cameraRightControllerFragment != null) {
                        long duration = cameraSettingFragment.hideCameraModeParamsBar();
                        cameraRightControllerFragment.setTopBottomButtonVisible(true, duration);
                    }
                }
            }


        });
        // Mask taps close things in priority order: warn history first, then the camera settings
        // panel, then the parameter bar; taps during an intercept animation are ignored.
        layout_mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!interceptManager.isAnimStarted()) {
                    if (warnFragment != null && warnFragment.isWarnHistoryViewShown()) {
                        warnFragment.showWarnToastViewWithHideHistoryView();
                        // After the history closes the containers return, and the mask stays
                        // visible only if the parameter bar is still open, so the next tap closes
                        // it.
                        showAllContainers(500, true);
                        layout_mask.setVisibility(cameraSettingFragment.isCameraParamsBarShown() ? View.VISIBLE : View.GONE);
                    } else {
                        layout_mask.setVisibility(View.GONE);
                        // isShown is true only when this view and all its ancestors are visible,
                        // so an open settings panel is closed through displayCameraSettingAnim.
                        if (cameraSettingContainer.isShown()) {
                            displayCameraSettingAnim(500);
                        } else {
                            if (cameraRightControllerFragment != null) {
                                long duration = cameraSettingFragment.hideCameraModeParamsBar();
                                cameraRightControllerFragment.setTopBottomButtonVisible(true, duration);
                            }
                        }
                    }
                }
            }
        });
    }

    private void initInterceptViews() {
        // Starts in CAMERA state with the decoder fragment and a codec base fragment for the
        // current module type.
        interceptManager = new InterceptManager(this, InterceptState.CAMERA)
                .initCodecDecoderFragment()
                .addCodecBaseFragment(mCurModuleType);
        interceptManager.setOnInterceptAnimListener(new OnInterceptAnimListener() {
            @Override
            public long toAnimationStart() {
                return isFullScreen ? -1 : 0;
            }

            @Override
            public void onCameraScaleToFullAnimationStart(long duration) {
                // While the camera grows to full size, notifications switch to the full-camera
                // type over the same duration, and the right and bottom controls slide in only for
                // modes that use camera controls.
                if (mRequestManager != null) {
                    mRequestManager.switchNotificationType(NotificationType.AIRCRAFT_ACTIVITY_FULL_CAMERA, duration);
                }
                if (isIntelligenceFlyRunningOrCameraModuleType()) {
                    ObjectAnimatorUtils.rightIn(rightContainer, duration);
                    ObjectAnimatorUtils.bottomIn(bottomContainer, duration);
                }
            }

            @Override
            public void onMapScaleToFullAnimationStart(long duration) {
                // When the map grows to full size the right and bottom controls always slide out,
                // since they only apply to the full-camera view.
                if (mRequestManager != null) {
                    mRequestManager.switchNotificationType(NotificationType.AIRCRAFT_ACTIVITY_FULL_MAP, duration);
                }
                ObjectAnimatorUtils.rightOut(rightContainer, duration);
                ObjectAnimatorUtils.bottomOut(bottomContainer, duration);
            }

        });
        interceptManager.setOnCodecListener(new OnCodecListener() {
            @Override
            public boolean isCodecFullScreen() {
                // The codec counts as full screen exactly when the intercept state is CAMERA.
                return interceptManager.getInterceptState().equals(InterceptState.CAMERA);
            }

            @Override
            public boolean isCodecVisible() {
                return true;
            }

            @Override
            public boolean toFullScreenShow() {
                boolean result = false;
                // Hides the containers over 500 ms only when they are showing, no intercept
                // animation runs and the mode uses camera controls; the result tells the caller
                // whether this happened.
                if (!isFullScreen && !interceptManager.isAnimStarted() && isIntelligenceFlyRunningOrCameraModuleType()) {
                    displayAllContainers(500, false);
                    result = true;
                }
                return result;
            }

            @Override
            public boolean exitFullScreenShow() {
                boolean result = false;
                // Restores the containers over 500 ms only when they are hidden, returning whether
                // it did.
                if (isFullScreen) {
                    showAllContainers(500, false);
                    result = true;
                }
                return result;
            }

            @Override
            public void onVisualIntelligenceFlyReset() {
                // A visual fly reset hides the small window, keeps the camera full screen and
                // slides the controls out over 200 ms.
                interceptManager.switchToCamera(WindowStatus.HIDE);
                if (mRequestManager != null) {
                    mRequestManager.switchNotificationType(NotificationType.AIRCRAFT_ACTIVITY_FULL_CAMERA, 20);
                }
                ObjectAnimatorUtils.bottomOut(bottomContainer, 200);
                ObjectAnimatorUtils.rightOut(rightContainer, 200);
            }

            @Override
            public void onSwitchInterceptState(InterceptState mode, WindowStatus smallWindowStatus) {
                // Handles CAMERA and MAP only; any other state leaves the windows as they are,
                // though notifications still switch, to the full-map type for anything but CAMERA.
                switch (mode) {
                    case CAMERA:
                        interceptManager.switchToCamera(smallWindowStatus);
                        break;
                    case MAP:
                        interceptManager.switchToMap(smallWindowStatus);
                        break;
                    default:
                        break;
                }
                if (mRequestManager != null) {
                    mRequestManager.switchNotificationType(mode.equals(InterceptState.CAMERA) ? NotificationType.AIRCRAFT_ACTIVITY_FULL_CAMERA : NotificationType.AIRCRAFT_ACTIVITY_FULL_MAP, 20);
                }
            }

            @Override
            public void onVisualIntelligenceFlyStart() {
                // Visual fly start shows the small window beside the full camera and brings the
                // controls back over 200 ms.
                interceptManager.switchToCamera(WindowStatus.SHOW);
                ObjectAnimatorUtils.bottomIn(bottomContainer, 200);
                ObjectAnimatorUtils.rightIn(rightContainer, 200);
            }

            @Override
            public void onVisualIntelligenceFlyExit() {
                // Leaving visual fly returns to CAMERA through the same path as a user selection,
                // with isExecuting false.
                onModelChoiceListener.onModuleTypeSelect(ModuleType.CAMERA, false, false);
            }

            @Override
            public void onSwitchShrinkExpand(boolean isShrink, int shrinkWidth, long duration) {
            }
        });
    }

    private void initInterceptMissionViews() {
        interceptMissionManager = new InterceptMissionManager();
        // Mission events mirror the codec callbacks: state switches move between the camera and
        // map windows, and start and exit also update the map fragment.
        interceptMissionManager.setOnMissionListener(new OnMissionListener() {
            @Override
            public void onSwitchInterceptState(InterceptState mode, WindowStatus smallWindowStatus) {
                switch (mode) {
                    case CAMERA:
                        interceptManager.switchToCamera(smallWindowStatus);
                        break;
                    case MAP:
                        interceptManager.switchToMap(smallWindowStatus);
                        break;
                    default:
                        break;
                }
                if (mRequestManager != null) {
                    mRequestManager.switchNotificationType(mode.equals(InterceptState.CAMERA) ? NotificationType.AIRCRAFT_ACTIVITY_FULL_CAMERA : NotificationType.AIRCRAFT_ACTIVITY_FULL_MAP, 20);
                }
            }

            @Override
            public void onMissionStart() {
                // Mission start brings up the full camera with the small window shown, slides the
                // controls in over 200 ms, then marks the mission as executing on the map and
                // refreshes its widgets.
                interceptManager.switchToCamera(WindowStatus.SHOW);
                if (mRequestManager != null) {
                    mRequestManager.switchNotificationType(NotificationType.AIRCRAFT_ACTIVITY_FULL_CAMERA, 20);
                }
                ObjectAnimatorUtils.bottomIn(bottomContainer, 200);
                ObjectAnimatorUtils.rightIn(rightContainer, 200);
                mapFragment.isMissionExecute(true);
                mapFragment.showMapWidgetView();
            }

            @Override
            public void onMissionExit() {
                // Mission exit returns to CAMERA first, then clears the map's executing state and
                // refreshes its widgets.
                onModelChoiceListener.onModuleTypeSelect(ModuleType.CAMERA, false, false);
                mapFragment.isMissionExecute(false);
                mapFragment.showMapWidgetView();
            }
        });
    }

    private void startEnterAnim() {
        // Moves the intercept layout left by its width plus the min margin passed through dp2px,
        // so it starts fully off the left edge.
        interceptManager.getDefaultLayout().setTranslationX(-SizeUtils.dp2px(getResources().getDimension(R.dimen.intercept_margin_min)) - InterceptLayoutSizeUtils.getWidth());
        // Other containers start 12% of the real screen size off their edges; on a 1920 x 1080
        // screen the top and bottom move 129.6 px and the right container 230.4 px.
        topContainer.setTranslationY((float) -(ScreenUtils.getScreenRealHeight() * 0.12));
        rightContainer.setTranslationX((float) (ScreenUtils.getScreenRealWidth() * 0.12));
        bottomContainer.setTranslationY((float) (ScreenUtils.getScreenRealHeight() * 0.12));
        // The idle handler runs once the main queue has no pending messages, after the first
        // layout; returning false removes it, so the animation starts only once.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                AnimatorSet set = new AnimatorSet();
                set.setStartDelay(200);
                set.setDuration(800);
                // Each animator runs from the offset set above back to 0, all together over 800 ms
                // after a 200 ms delay.
                ObjectAnimator interceptTrans = ObjectAnimator.ofFloat(interceptManager.getDefaultLayout(), "translationX", interceptManager.getDefaultLayout().getTranslationX(), 0);
                ObjectAnimator topTrans = ObjectAnimator.ofFloat(topContainer, "translationY", topContainer.getTranslationY(), 0);
                ObjectAnimator rightTrans = ObjectAnimator.ofFloat(rightContainer, "translationX", rightContainer.getTranslationX(), 0);
                ObjectAnimator bottomTrans = ObjectAnimator.ofFloat(bottomContainer, "translationY", bottomContainer.getTranslationY(), 0);
                set.play(interceptTrans).with(topTrans).with(rightTrans).with(bottomTrans);
                set.addListener(new AnimListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // After the animation ends, doAfterEnterAnimation waits for the next idle
                        // moment so the last frame is drawn before any fragment work.
                        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                            @Override
                            public boolean queueIdle() {
                                doAfterEnterAnimation();
                                return false;
                            }
                        });
                    }
                });
                set.start();
                return false;
            }
        });
        // Scroll idle on the camera modes view is the second trigger for doAfterEnterAnimation;
        // the map is created only after both the animation and this event have reported.
        cameraSettingFragment.setOnCameraModesViewListener(new CameraModesView.OnCameraModesViewListener() {

            @Override
            public void onScrollIdle() {
                doAfterEnterAnimation();
            }
        });
    }

    private void doAfterEnterAnimation() {
        // The first call, from either trigger, only sets the flag; a later call creates the map
        // fragment. Because mapFragment is checked for null, any further scroll idle returns
        // early, so at most one map is created.
        if (!isFirstEnterAnimEnd) {
            isFirstEnterAnimEnd = true;
        } else {
            if (isDestroyed() || mapFragment != null) {
                return;
            }
            mapFragment = new MapFragment();
            mapFragment.setOnMapFragmentListener(new MapFragment.OnMapFragmentListener() {
                @Override
                public void isInited() {
                    // Once the map is ready, notifications switch to full-camera at once, the
                    // plugins container stops absorbing touches and the map mask is hidden.
                    if (mRequestManager != null) {
                        mRequestManager.switchNotificationType(NotificationType.AIRCRAFT_ACTIVITY_FULL_CAMERA, 0);
                    }
                    mPluginsContainer.setVisibility(View.GONE);
                    mPluginsContainer.setClickable(false);
                    interceptManager.setMapMaskVisible(View.GONE);
                }

                @Override
                public void isBigMap(boolean isBigMap) {
                    // Only for ORBIT and WAYPOINT: the map type selector is hidden when the map is
                    // large and the mission container is gone, and shown in every other case.
                    if (mCurModuleType == ModuleType.ORBIT || mCurModuleType == ModuleType.WAYPOINT) {
                        if (isBigMap && mission_container.getVisibility() == View.GONE) {
                            mapFragment.hideOrShowMapTypeSelectView(false);
                        } else {
                            mapFragment.hideOrShowMapTypeSelectView(true);
                        }
                    }
                }
            });
            mapFragment.setOnMissionEnterListener(new MapFragment.OnMissionEnterListener() {
                @Override
                public void onEnterMissionMode(ModuleType moduleType) {
                    // Entering a mission from the map goes through module selection with
                    // isExecuting true.
                    onModelChoiceListener.onModuleTypeSelect(moduleType, true, false);
                }
            });
            interceptManager.addMapFragment(mapFragment);
        }
    }

    private void showCameraSettingAnim(int duration) {
        // Opens the camera settings panel: shows the mask, hides the containers, slides the panel
        // in from the right and shows its general content.
        layout_mask.setVisibility(View.VISIBLE);
        displayAllContainers(duration, false);
        // The left container is moved out here as well because displayAllContainers does nothing
        // when the containers are already hidden.
        ObjectAnimatorUtils.leftOut(leftContainer, 0, duration);
        IxtetoAnimationUtils.getInstance().rightIn(cameraSettingContainer, duration, 0);
        cameraSettingFragment.setCameraSettingViewVisibility(true, duration);
        cameraGeneralSettingFragment.showContent();
    }

    /**
     * Closes the camera settings panel: hides the mask, restores the containers and slides the
     * panel out to the right over the same duration.
     */
    public void displayCameraSettingAnim(int duration){
        layout_mask.setVisibility(View.GONE);
        showAllContainers(duration, false);
        cameraSettingFragment.setCameraSettingViewVisibility(false, duration);
        IxtetoAnimationUtils.getInstance().rightOut(cameraSettingContainer, duration, 0);
    }

    private void displayAllContainers(long duration, boolean isAircraftWarnFragment) {
        // Hides every container and the small window, then sets isFullScreen. With the warn flag
        // the left container stays, since it holds the warn fragment, and the map type selector is
        // hidden instead, except in WAYPOINT and ORBIT.
        if (!isFullScreen) {
            if (!isAircraftWarnFragment) {
                ObjectAnimatorUtils.leftOut(leftContainer, 0, duration);
            } else {
                if (mapFragment != null && (mCurModuleType != ModuleType.WAYPOINT && mCurModuleType != ModuleType.ORBIT)) {
                    mapFragment.hideOrShowMapTypeSelectView(true);
                }
            }
            // A shrunk small window and a normal one use different animation helpers; the normal
            // one moves to the negative min margin.
            if (interceptManager.isSmallWindowShrink()) {
                IxtetoAnimationUtils.getInstance().leftOut(interceptManager.getSmallWindow(), duration, 0);
            } else {
                ObjectAnimatorUtils.leftOut(interceptManager.getSmallWindow(), -SizeUtils.dp2px(getResources().getDimension(R.dimen.intercept_margin_min)), duration);
            }
            ObjectAnimatorUtils.topOut(topContainer, duration);
            ObjectAnimatorUtils.rightOut(rightContainer, duration);
            ObjectAnimatorUtils.bottomOut(bottomContainer, duration);
            isFullScreen = true;
        }
    }

    private void showAllContainers(long duration, boolean isAircraftWarnFragment) {
        // Reverses displayAllContainers and clears isFullScreen. For example, in WAYPOINT with no
        // running task but advanced editing open, the small window, top and left return, while
        // right and bottom stay out because the mode does not use camera controls.
        if (isFullScreen) {
            if (isAircraftWarnFragment) {
                if (mapFragment != null && (mCurModuleType != ModuleType.WAYPOINT && mCurModuleType != ModuleType.ORBIT)) {
                    mapFragment.hideOrShowMapTypeSelectView(false);
                }
            }
            boolean isMissionTaskAdvancedEditing = false;
            if (ModuleType.isMissionModuleType(mCurModuleType) && interceptMissionManager.isMissionTaskAdvancedEditing(getSupportFragmentManager())) {
                isMissionTaskAdvancedEditing = true;
            }
            if (isIntelligenceFlyRunningOrCameraModuleType() || isMissionTaskAdvancedEditing) {
                if (interceptManager.isSmallWindowShrink()) {
                    IxtetoAnimationUtils.getInstance().leftIn(interceptManager.getSmallWindow(), duration, 0);
                } else {
                    ObjectAnimatorUtils.leftIn(interceptManager.getSmallWindow(), duration);
                }
            }
            // Right and bottom controls return only when the mode uses camera controls and the
            // camera, not the map, is full screen.
            if (isIntelligenceFlyRunningOrCameraModuleType() && interceptManager.getInterceptState().equals(InterceptState.CAMERA)) {
                ObjectAnimatorUtils.rightIn(rightContainer, duration);
                ObjectAnimatorUtils.bottomIn(bottomContainer, duration);
            }
            ObjectAnimatorUtils.topIn(topContainer, duration);
            ObjectAnimatorUtils.leftIn(leftContainer, duration);
            // An open settings panel is snapped shut with zero duration so it does not cover the
            // restored containers.
            if (cameraSettingContainer.isShown()) {
                cameraSettingFragment.setCameraSettingViewVisibility(false, 0);
                IxtetoAnimationUtils.getInstance().rightOut(cameraSettingContainer, 0, 0);
            }
            isFullScreen = false;
        }
    }

    private boolean isIntelligenceFlyRunningOrCameraModuleType() {
        // True for CAMERA, for a visual module whose intelligence fly is running, or for a mission
        // module whose task is running.
        return mCurModuleType.equals(ModuleType.CAMERA) || isVisualIntelligenceFlyRunning() || isMissionTaskRunning();
    }

    private boolean isVisualIntelligenceFlyRunning() {
        return ModuleType.isVisualModuleType(mCurModuleType) && interceptManager.getCodecBaseManager().isVisualIntelligenceFlyRunning();
    }

    private boolean isMissionTaskRunning() {
        return ModuleType.isMissionModuleType(mCurModuleType) && interceptMissionManager.isMissionTaskRunning(getSupportFragmentManager());
    }

    @Override
    public void onBackPressed() {
        // With a task running, checkModuleStatus shows the exit dialog and returns true, which
        // consumes back; otherwise back proceeds only after the first enter animation flag is set.
        if (!checkModuleStatus(true) && isFirstEnterAnimEnd) {
            super.onBackPressed();
        }
    }

    /**
     * Kept as a field so repeated go-home pending events reuse the open dialog and onDestroy can
     * dismiss it.
     */
    private NotificationDialog goHomePendingDialog;

    private void showGoHomePendingDialog() {
        // A new dialog is built only when none is showing. The cancel-position button just
        // dismisses, and the ok-position button requests cancelReturn first; the dialog closes by
        // itself after eight seconds.
        if (goHomePendingDialog == null || !goHomePendingDialog.isShowing()) {
            goHomePendingDialog = new NotificationDialog(this, R.layout.common_dialog_notification_two_button);
            goHomePendingDialog.setTitle(R.string.note);
            goHomePendingDialog.setTitleType(NotificationDialog.NotificationDialogType.Note);
            goHomePendingDialog.setContent(R.string.gohome_pending_note);
            goHomePendingDialog.setCancelClickListener(R.string.button_ok, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goHomePendingDialog.dismissDialog();
                }
            });
            goHomePendingDialog.setOkClickListener(R.string.fly_warn_dialog_content_go_home_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mRequestManager != null) {
                        mRequestManager.cancelReturn();
                    }
                    goHomePendingDialog.dismissDialog();
                }
            });
            goHomePendingDialog.showDialog();
            final IxtetoTextView tv_timer = (IxtetoTextView) goHomePendingDialog.getContentView(R.id.edit_dg_content);
            // Counts down 8000 ms in 1000 ms ticks and rewrites the content each tick with the
            // remaining whole seconds.
            final CountDownTimer countDownTimer = new CountDownTimer(8000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    if (tv_timer != null && !isDestroyed()) {
                        // Integer division drops the fraction: 7950 ms left shows 7.
                        tv_timer.setText(Html.fromHtml(getResources().getString(R.string.gohome_pending_note, millisUntilFinished / 1000)));
                    }
                }

                @Override
                public void onFinish() {
                    goHomePendingDialog.dismissDialog();
                }
            }.start();
            // Every dismissal path, by button, timer finish or onDestroy, cancels the countdown,
            // and the listener then unregisters itself.
            goHomePendingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    countDownTimer.cancel();
                    goHomePendingDialog.setOnDismissListener(null);
                }
            });
        }
    }

    private void showGoingHomeNoteDialog() {
        // One-button note shown when the mode item is tapped while the aircraft is returning home.
        final NotificationDialog dialog = new NotificationDialog(this, R.layout.common_dialog_notification_one_button);
        dialog.setTitle(R.string.note);
        dialog.setTitleType(NotificationDialog.NotificationDialogType.Note);
        dialog.setContent(R.string.is_going_home_disable_to_fly);
        dialog.setOkClickListener(R.string.sure, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
            }
        });
        dialog.showDialog();
    }

    /**
     * Receives module choices from ModelChoiceObserver and from direct calls in this class.
     * Choosing the current type does nothing, so isExecuting is not applied then; otherwise the
     * new type goes to the request manager, header and camera setting fragment before the
     * type-specific switch runs.
     */
    private OnModelChoiceListener onModelChoiceListener = new OnModelChoiceListener() {
        @Override
        public void onModuleTypeSelect(ModuleType moduleType, boolean isExecuting, boolean onCancel) {
            if (!mCurModuleType.equals(moduleType)) {
                mCurModuleType = moduleType;
                mRequestManager.setModuleType(mCurModuleType);
                headerFragment.checkHeaderTitle();
                cameraSettingFragment.setModuleType(mCurModuleType);
                cameraSettingFragment.switchModuleType(mCurModuleType);
                interceptMissionManager.setMissionExecute(isExecuting);
                // Find My Drone is switched off on the map whenever the new module is not CAMERA.
                if (moduleType != ModuleType.CAMERA && mapFragment != null) {
                    mapFragment.deactivateFindMyDrone();
                }
                switch (mCurModuleType) {
                    case CAMERA:
                        startCameraModule();
                        if (mapFragment != null) {
                            mapFragment.isEnterMission(false);
                            mapFragment.isBigMap(false);
                        }
                        break;
                    case DYNAMICTRACK:
                    case VIEWPOINT:
                        // Visual modes pass true and mission modes pass false, which decides
                        // whether the mission container and mission are started.
                        startNewIntelligenceFly(true);
                        break;
                    case ORBIT:
                    case WAYPOINT:
                        startNewIntelligenceFly(false);
                        break;
                    case VR:
                        // Opens VR and finishes this activity one second later; if onDestroy runs
                        // first, the pending finish is removed with the handler callbacks.
                        startActivity(new Intent(AircraftActivity.this, VRActivity.class));
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 1000);
                        break;
                    default:
                        break;
                }
            }
        }

        private void startCameraModule() {
            // Returning to camera hides the mission container, shows the camera full screen with
            // its small window and restores the controls at once, through showAllContainers when
            // hidden or direct slides otherwise, then swaps the codec fragment, exits any mission
            // and closes a pending model choice dialog.
            mission_container.setVisibility(View.GONE);
            interceptManager.switchToCamera(WindowStatus.SHOW);
            if (mRequestManager != null) {
                mRequestManager.switchNotificationType(NotificationType.AIRCRAFT_ACTIVITY_FULL_CAMERA, 20);
            }
            if (isFullScreen) {
                showAllContainers(0, false);
            } else {
                ObjectAnimatorUtils.bottomIn(bottomContainer, 0);
                ObjectAnimatorUtils.rightIn(rightContainer, 0);
            }
            interceptManager.addCodecBaseFragment(mCurModuleType);
            interceptMissionManager.exitMission(getSupportFragmentManager());
            if (showModelChoiceDialog != null && showModelChoiceDialog.isShowing()) {
                showModelChoiceDialog.dismissDialog();
            }
        }

        private void startNewIntelligenceFly(boolean isVisualModuleType) {
            // Starts a new intelligence fly: the small window is hidden, the controls go out at
            // once and the codec fragment is swapped for the new type; visual modes hide the
            // mission container and exit any mission, mission modes show it and start the mission
            // with the current map fragment.
            interceptManager.switchToCamera(WindowStatus.HIDE);
            if (mRequestManager != null) {
                mRequestManager.switchNotificationType(NotificationType.AIRCRAFT_ACTIVITY_FULL_CAMERA, 20);
            }
            ObjectAnimatorUtils.bottomOut(bottomContainer, 0);
            ObjectAnimatorUtils.rightOut(rightContainer, 0);
            interceptManager.addCodecBaseFragment(mCurModuleType);
            if (isVisualModuleType) {
                mission_container.setVisibility(View.GONE);
                interceptMissionManager.exitMission(getSupportFragmentManager());
            } else {
                mission_container.setVisibility(View.VISIBLE);
                interceptMissionManager.startMission(getSupportFragmentManager(), mCurModuleType, mapFragment);
            }
        }
    };

    /**
     * Kept as a field so startCameraModule can dismiss it if the module changes while it is open.
     */
    private NotificationDialog showModelChoiceDialog;

    /**
     * Asks before leaving a running task for model choice; the message names the current module
     * twice, and for other types no content is set.
     */
    private void showToModelChoiceDialog() {
        showModelChoiceDialog = new NotificationDialog(this);
        showModelChoiceDialog.setTitle(R.string.note);
        showModelChoiceDialog.setTitleType(NotificationDialog.NotificationDialogType.Confirm);
        switch (mCurModuleType) {
            case DYNAMICTRACK:
                showModelChoiceDialog.setContent(String.format(ResourcesUtils.getString(R.string.to_modelchoice_from_flight_module_executing),
                        ResourcesUtils.getString(R.string.model_type_dynamictrack), ResourcesUtils.getString(R.string.model_type_dynamictrack)));
                break;
            case VIEWPOINT:
                showModelChoiceDialog.setContent(String.format(ResourcesUtils.getString(R.string.to_modelchoice_from_flight_module_executing),
                        ResourcesUtils.getString(R.string.model_type_viewpoint), ResourcesUtils.getString(R.string.model_type_viewpoint)));
                break;
            case ORBIT:
                showModelChoiceDialog.setContent(String.format(ResourcesUtils.getString(R.string.to_modelchoice_from_flight_module_executing),
                        ResourcesUtils.getString(R.string.model_type_orbit), ResourcesUtils.getString(R.string.model_type_orbit)));
                break;
            case WAYPOINT:
                showModelChoiceDialog.setContent(String.format(ResourcesUtils.getString(R.string.to_modelchoice_from_flight_module_executing),
                        ResourcesUtils.getString(R.string.model_type_waypoint), ResourcesUtils.getString(R.string.model_type_waypoint)));
                break;
            default:
                break;
        }
        showModelChoiceDialog.setOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm closes the dialog, stops any running visual fly or mission, then opens
                // model choice.
                showModelChoiceDialog.dismissDialog();
                exitRunningTaskToCamera();
                showModelChoice();
            }
        });
        showModelChoiceDialog.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showModelChoiceDialog.dismissDialog();
            }
        });
        showModelChoiceDialog.showDialog();
    }

    /**
     * Returns true when it handled the request. With a task running it shows the homepage or model
     * choice dialog depending on the caller; otherwise a homepage request returns false so back
     * can proceed, and a model choice request opens that screen.
     */
    private boolean checkModuleStatus(boolean isFromHomepage) {
        if (isVisualIntelligenceFlyRunning() || isMissionTaskRunning()) {
            if (isFromHomepage) {
                showToHomepageDialog();
            } else {
                showToModelChoiceDialog();
            }
            return true;
        }
        if (isFromHomepage) {
            return false;
        }
        showModelChoice();
        return true;
    }

    private void showToHomepageDialog() {
        // Asks before leaving the flight screen while a task runs; WAYPOINT uses its own fixed
        // message and the other modules format the shared one with their name.
        final NotificationDialog toHomeDialog = new NotificationDialog(this);
        toHomeDialog.setTitle(R.string.note);
        toHomeDialog.setTitleType(NotificationDialog.NotificationDialogType.Confirm);
        switch (mCurModuleType) {
            case DYNAMICTRACK:
                toHomeDialog.setContent(String.format(ResourcesUtils.getString(R.string.to_homepage_from_flight_module_executing),
                        ResourcesUtils.getString(R.string.model_type_dynamictrack)));
                break;
            case VIEWPOINT:
                toHomeDialog.setContent(String.format(ResourcesUtils.getString(R.string.to_homepage_from_flight_module_executing),
                        ResourcesUtils.getString(R.string.model_type_viewpoint)));
                break;
            case ORBIT:
                toHomeDialog.setContent(String.format(ResourcesUtils.getString(R.string.to_homepage_from_flight_module_executing),
                        ResourcesUtils.getString(R.string.model_type_orbit)));
                break;
            case WAYPOINT:
                toHomeDialog.setContent(R.string.to_homepage_from_waypoint_executing);
                break;
            default:
                break;
        }
        toHomeDialog.setOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm stops a running visual fly for DYNAMICTRACK or VIEWPOINT, or cancels a
                // running mission for ORBIT, then finishes the activity.
                toHomeDialog.dismissDialog();
                switch (mCurModuleType) {
                    case DYNAMICTRACK:
                    case VIEWPOINT:
                        if (isVisualIntelligenceFlyRunning()) {
                            interceptManager.getCodecBaseManager().exitRunningTask();
                        }
                        break;
                    case ORBIT:
                        if (isMissionTaskRunning()) {
                            interceptMissionManager.cancelRunningMissionTask(getSupportFragmentManager());
                        }
                        break;
                    default:
                        break;
                }
                finish();
            }
        });
        toHomeDialog.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toHomeDialog.dismissDialog();
            }
        });
        toHomeDialog.showDialog();
    }

    private void exitRunningTaskToCamera() {
        // Both checks run independently, so whichever kind of task is running is stopped.
        if (isVisualIntelligenceFlyRunning()) {
            interceptManager.getCodecBaseManager().exitRunningTask();
        }
        if (isMissionTaskRunning()) {
            interceptMissionManager.cancelRunningMissionTask(getSupportFragmentManager());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown unregisters the model-choice listener, drops pending handler work, destroys the
        // presenter and detaches both manager listeners so no callback reaches this activity
        // afterwards.
        ModelChoiceObserver.getInstance().removeOnModelChoiceListener(onModelChoiceListener);
        CommandStickHelper.closeGuidanceView();
        handler.removeCallbacksAndMessages(null);
        destroyPresenter();
        if (interceptManager != null) {
            interceptManager.setOnInterceptAnimListener(null);
        }
        if (interceptMissionManager != null) {
            interceptMissionManager.setOnMissionListener(null);
        }
        if (valueAnimator != null) {
            // Cancelling also delivers onAnimationEnd to the delay listener, whose isDestroyed
            // check then skips adding the warn fragment.
            valueAnimator.cancel();
        }
        // Dismissing the pending dialog also cancels its countdown through the dismiss listener.
        if (goHomePendingDialog != null && goHomePendingDialog.isShowing()) {
            goHomePendingDialog.dismissDialog();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only landscape rebuilds the bottom fragment, through initBottomViews.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            initBottomViews();
        }
    }

    @Override
    public void onVisualMainFlyMode(VisualMainFlyMode visualMainFlyMode) {
        // Reacts only after the first enter flag is set and all devices report matching. Point fly
        // mode saves the "sp_visual_view_point" flag and selects VIEWPOINT; any track mode other
        // than STOP selects DYNAMICTRACK. Both pass isExecuting true, and repeats of the current
        // type are ignored by the listener.
        if (isFirstEnterAnimEnd && mRequestManager.getRCMatchingState().isAllDeviceMatching()) {
            if (visualMainFlyMode.isPointFlyMode()) {
                SharedPreferencesStore.saveBoolean("setting_config", "sp_visual_view_point", true);
                onModelChoiceListener.onModuleTypeSelect(ModuleType.VIEWPOINT, true, false);
            } else if (DynamicTrackMode.STOP_MODE != visualMainFlyMode.getDynamicTrackMode()) {
                onModelChoiceListener.onModuleTypeSelect(ModuleType.DYNAMICTRACK, true, false);
            }
        }
    }

    @Override
    public void receiveNotification(NotificationType type, Object obj) {
        switch (type) {
            case FLYCONTROL_PARAMS_CHANGED:
                // Flight control parameter changes refresh the mission manager through its
                // onResume, only in a mission module with no mission task running; every other
                // notification is ignored.
                if (ModuleType.isMissionModuleType(mCurModuleType)) {
                    if (!interceptMissionManager.isMissionTaskRunning(getSupportFragmentManager())) {
                        interceptMissionManager.onResume(getSupportFragmentManager());
                    }
                }
                break;
            default:
                break;
        }
    }
}
