/*
 * Runs the screen where a mission is edited on a map and then flown, and mirrors the flight's
 * progress back into its controls. onCreate binds the views and fills the header, camera, bottom,
 * warning and avoidance containers, and builds the InterceptManager that swaps the map and camera
 * windows. The first onResume reads the mission type and id from the Intent, adds the map fragment
 * and places either the waypoint or the mapping settings fragment. Flying runs onFlyBtnClick, then
 * the check popup, then startUploadMission, then the presenter's upload, then
 * onUploadMissionResult and onStartMissionResult. Pause, resume and stop move mExecuteType through
 * the presenter callbacks and onFlyModeUpdate, and that state decides which tool rows show. Saving
 * always goes to the settings fragment that matches the mission type, and onlySave and
 * exitToMissionList decide whether a successful save also leaves the screen.
 */
package com.ixteto.modelb.view.newMission.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixteto.common.error.IxtetoError;
import com.ixteto.common.flycontroller.FlyMode;
import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.modelb.R;
import com.ixteto.modelb.util.IxtetoAnimationUtils;
import com.ixteto.modelb.util.EmojiFilter;
import com.ixteto.modelb.util.ObjectAnimatorUtils;
import com.ixteto.modelb.util.ThreadUtils;
import com.ixteto.modelb.view.aircraft.activity.AircraftSettingActivity;
import com.ixteto.modelb.view.aircraft.fragment.AircraftStateHeaderFragment;
import com.ixteto.modelb.view.aircraft.fragment.AircraftWarnFragment;
import com.ixteto.modelb.view.aircraft.fragment.AvoidanceFragment;
import com.ixteto.modelb.view.aircraft.fragment.CameraRightControllerFragment;
import com.ixteto.modelb.view.aircraft.fragment.setting.GimbalRollAdjustFragment;
import com.ixteto.modelb.view.aircraft.intercept.InterceptManager;
import com.ixteto.modelb.view.aircraft.intercept.common.OnInterceptAnimListener;
import com.ixteto.modelb.view.aircraft.utils.CameraSettingViewSizeUtils;
import com.ixteto.modelb.view.aircraft.utils.InterceptLayoutSizeUtils;
import com.ixteto.modelb.view.aircraft.widget.mission.WaypointLoadingDialog;
import com.ixteto.modelb.view.camera.fragment.CameraGeneralSettingFragment;
import com.ixteto.modelb.view.camera.fragment.CameraSettingFragment;
import com.ixteto.modelb.view.newMission.home.listeners.MapMenuControl;
import com.ixteto.modelb.view.newMission.home.widget.MapControlMenu;
import com.ixteto.modelb.view.newMission.home.widget.MissionCheckView;
import com.ixteto.modelb.view.newMission.map.fragment.AMapFragment;
import com.ixteto.modelb.view.newMission.map.fragment.GMapFragment;
import com.ixteto.modelb.view.newMission.map.fragment.MapFragment;
import com.ixteto.modelb.view.newMission.setting.adapter.MissionSettingInterface;
import com.ixteto.modelb.view.newMission.setting.fragment.MissionBaseFragment;
import com.ixteto.modelb.view.newMission.setting.fragment.mapping.MappingTaskSettingFragment;
import com.ixteto.modelb.view.newMission.setting.fragment.waypoint.WaypointTaskSettingFragment;
import com.ixteto.modelb.view.newMission.setting.view.TaskSummaryInfoView;
import com.ixteto.modelb.widget.IxtetoTextView;
import com.ixteto.modelb.widget.NotificationDialog;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MissionExecuteType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MissionType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.TaskModel;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.WaypointModel;
import com.ixteto.modelblib.lib.domain.core.util.CollectionUtil;
import com.ixteto.modelblib.lib.domain.core.util.EmptyCheckUtil;
import com.ixteto.modelblib.lib.domain.model.aircraft.data.bean.VisualMainFlyMode;
import com.ixteto.modelblib.lib.domain.model.flightlog.enums.MapType;
import com.ixteto.modelblib.lib.domain.model.intercept.InterceptState;
import com.ixteto.modelblib.lib.domain.model.intercept.WindowStatus;
import com.ixteto.modelblib.lib.domain.model.modelchoice.bean.ModuleType;
import com.ixteto.modelblib.lib.domain.model.warn.data.ToastBeanIcon;
import com.ixteto.modelblib.lib.presenter.base.NotificationType;
import com.ixteto.modelblib.lib.presenter.newMission.MissionEditActivityPresenter;
import com.ixteto.modelblib.lib.presenter.newMission.enums.LocationInCenterType;
import com.ixteto.modelblib.util.MapTypeUtils;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.modelblib.util.ScreenUtils;
import com.ixteto.modelblib.util.SharedPreferencesStore;
import com.ixteto.modelblib.util.SizeUtils;
import com.ixteto.modelblib.view.codec.CodecBaseFragment;
import com.ixteto.modelblib.view.codec.OnCodecListener;
import com.ixteto.util.log.IxtetoLog;

import java.util.List;

/**
 * Every request goes to the presenter through mRequestManager, which comes from
 * MissionBaseActivity. Results come back through the MissionEditActivityUi callbacks, and map-menu
 * buttons arrive through MapMenuControl.
 */
public class MissionEditActivity extends MissionBaseActivity<MissionEditActivityPresenter.MissionEditActivityDataRequest> implements MissionEditActivityPresenter.MissionEditActivityUi, MapMenuControl {

    /**
     * Starts true and is cleared on the first onResume. Later resumes, such as returning from the
     * settings activity, therefore skip the map and mission fragment setup.
     */
    private boolean mInitialized = true;
    /**
     * hideAllContainers sets this and showAllContainers clears it. Each of them does nothing when
     * the flag already matches, so repeated calls do not stack animations.
     */
    private boolean isFullScreen;
    /**
     * Replaced from the Intent's mission type on the first onResume. initInterceptViews and
     * initBottomViews run earlier, in onCreate, so they still see this default.
     */
    private ModuleType mCurModuleType = ModuleType.MISSION_WAYPOINT;
    /**
     * Created in onCreate in the MAP state. It owns the map and camera windows, the small window
     * and the codec fragments that the rest of the class queries.
     */
    private InterceptManager interceptManager;
    /**
     * Runs from 0 to 750 over 750 ms with no update listener, so it acts only as a timer before
     * the warning fragment is added. onDestroy cancels it.
     */
    private ValueAnimator valueAnimator;
    /**
     * Set by initMapFragment to an AMap or GMap fragment, and replaced when the map type is
     * switched from settings.
     */
    private MapFragment mapFragment;
    /**
     * mCheckView and popupWindow are created together on the first fly attempt and reused
     * afterwards.
     */
    private MissionCheckView mCheckView;
    private PopupWindow popupWindow;
    /**
     * Stays null until the 750 ms timer in initLeftViews ends, so every reader checks it for null.
     */
    private AircraftWarnFragment warnFragment;
    private NotificationDialog mStopMissionDialog;
    private NotificationDialog mExitDialog;
    private NotificationDialog mResetMissionDialog;
    private EditText mSaveEditText;
    /**
     * True when the save comes from the tool-bar save button and false when it comes from the exit
     * dialog. onSaveTaskSuccess reads it to decide whether to stay or leave.
     */
    private boolean onlySave;
    /**
     * True when the exit dialog was opened from the logo, so a save from it returns to the list.
     */
    private boolean exitToMissionList;

    /**
     * Request code for the settings activity. onActivityResult handles only results that carry
     * this code.
     */
    private static final int SWITCH_MAP_REQUEST = 0x10;

    @BindView(R.id.fragment_top_container)
    FrameLayout topContainer;
    @BindView(R.id.fragment_right_container)
    FrameLayout rightContainer;
    @BindView(R.id.fragment_camera_setting_container)
    FrameLayout cameraSettingContainer;
    @BindView(R.id.fragment_bottom_container)
    FrameLayout bottomContainer;
    /**
     * Holds the warning fragment. hideAllContainers can leave it in place while the warning
     * details are open.
     */
    @BindView(R.id.fragment_left_container)
    ViewGroup leftContainer;
    /**
     * Full-screen mask that is shown while a camera panel or the warning history is open. Tapping
     * it closes that panel.
     */
    @BindView(R.id.layout_mask)
    RelativeLayout layout_mask;
    @BindView(R.id.map_control_tools)
    LinearLayout mMapControlTools;
    @BindView(R.id.mission_summary_info_view)
    TaskSummaryInfoView mSummaryInfoView;
    @BindView(R.id.fragment_mission_container)
    FrameLayout mMissionContainer;
    @BindView(R.id.mission_edit_tools)
    LinearLayout mMissionEditTools;
    @BindView(R.id.mission_edit_fly_btn)
    TextView mFlyBtn;
    @BindView(R.id.mission_edit_collapse)
    ImageView mExpandImg;
    @BindView(R.id.mission_edit_force_landing)
    ImageView mForceLandingBtn;
    @BindView(R.id.mission_edit_swap_head_tail)
    ImageView mSwapHeadTailBtn;
    @BindView(R.id.mission_execute_tools)
    LinearLayout mMissionExecuteTools;
    @BindView(R.id.mission_edit_pause_mission)
    ImageView mPauseBtn;
    @BindView(R.id.mission_edit_stop_mission)
    ImageView mStopBtn;
    /**
     * Visible and clickable from onCreate until the map fragment reports it is initialized, so it
     * absorbs touches during start-up. It later hosts the gimbal roll adjust fragment.
     */
    @BindView(R.id.plugins_container)
    FrameLayout mPluginsContainer;
    @BindView(R.id.fragment_avoidance_container)
    FrameLayout fragment_avoidance_container;

    /**
     * Used only when the mission has neither a stored name nor a temporary name, so the user must
     * type one.
     */
    private NotificationDialog mSaveMissionDialog;
    private MissionType mMissionType = MissionType.MISSION_TYPE_WAYPOINT;
    /**
     * initMissionFragment builds both settings fragments, but only the one matching mMissionType
     * is placed into the container.
     */
    private WaypointTaskSettingFragment mWaypointSettingFragment;
    private MappingTaskSettingFragment mMappingSettingFragment;
    /**
     * Shown from the header when a mission is running, and leaves the screen after stopping.
     * mStopMissionDialog is the one from the stop button, which stays on the screen.
     */
    private NotificationDialog mExitStopMissionDialog;
    private NotificationDialog goHomePendingDialog;
    private CameraSettingFragment cameraSettingFragment;
    private CameraRightControllerFragment cameraRightControllerFragment;
    private CameraGeneralSettingFragment cameraGeneralSettingFragment;
    private WaypointLoadingDialog mUploadingDialog;

    private Unbinder mUnbinder;

    /**
     * Main-looper handler for the delayed upload and the delayed camera-settings opening.
     * onDestroy removes everything posted through it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * This class moves the state from INITIALIZED to READY_TO_UPLOAD, then READY_TO_EXECUTE, then
     * EXECUTING. From EXECUTING it alternates with PAUSING, and a successful stop returns it to
     * INITIALIZED. Pause, stop and the visibility of the tool rows all branch on this value.
     */
    private MissionExecuteType mExecuteType = MissionExecuteType.INITIALIZED;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mission_edit);

        // Binding must come first, because each init method below reads the bound container
        // fields.
        mUnbinder = ButterKnife.bind(this);
        mPluginsContainer.setVisibility(View.VISIBLE);
        mPluginsContainer.setClickable(true);

        // The InterceptManager is built first, because startEnterAnim and the container animations
        // read its layouts.
        initInterceptViews();
        initTopViews();
        initRightViews();
        initBottomViews();
        initLeftViews();
        initAvoidViews();
        // The views are moved off-screen now and slide back in once the main queue goes idle.
        startEnterAnim();
    }

    /**
     * Runs on every resume. It switches notifications to the full-map type, re-reads the battery
     * threshold and height limit, and re-checks the one-shot gimbal adjustment.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mRequestManager != null) {
            mRequestManager.switchNotificationType(NotificationType.AIRCRAFT_ACTIVITY_FULL_MAP, 200);
            mRequestManager.requestLowBatteryPercent();
            mRequestManager.fetchMaxFlyHeight();
        }
        if (mSummaryInfoView != null) {
            mSummaryInfoView.updateTaskLength();
        }
        // The right and bottom containers belong to the camera view. While the map is full screen
        // they are pushed out again after each resume.
        if (interceptManager.getInterceptState() == InterceptState.MAP) {
            ObjectAnimatorUtils.rightOut(rightContainer, 200);
            ObjectAnimatorUtils.bottomOut(bottomContainer, 200);
        }

        // Runs on every resume, so a flag set while the settings activity was open takes effect on
        // return.
        checkGimbalRollAdjustState();

        if (mInitialized) {
            mInitialized = false;
            // The menu wraps the map tool row and reports compass, centring and map-mode clicks
            // back to this activity.
            MapControlMenu mapControlMenu = new MapControlMenu(mMapControlTools);
            mapControlMenu.setMapMenuControl(this);

            // The map fragment is added before the mission settings fragment, which is created at
            // the end of this block.
            initMapFragment(MapTypeUtils.getMapType());
            if (getIntent().getExtras() != null) {
                // The "missionType" int extra defaults to 0 and is mapped with MissionType.find.
                // The matching module type is derived from it, and both are given to the presenter
                // before any task is loaded.
                mMissionType = MissionType.find(getIntent().getIntExtra("missionType", 0));
                mCurModuleType = getModuleTypeFromMissionType(mMissionType);
                mRequestManager.setModuleType(mCurModuleType);
                mRequestManager.setMissionType(mMissionType);
                // A "missionInfo" id of -1, or no such extra, means a new mission. Otherwise the
                // stored task is loaded and arrives later in loadTaskSuccess.
                long missionId = getIntent().getLongExtra("missionInfo", -1);
                if (missionId != -1) {
                    mRequestManager.loadTaskWithInfoId(missionId);
                }
            }

            mRequestManager.getAllTaskNames();
            initMissionFragment();
        }
    }

    /**
     * On each connection the height limit is fetched again. If the aircraft is already in waypoint
     * or waypoint-hold mode, its mission is downloaded.
     */
    @Override
    public void connect(IxtetoProductType productType) {
        if (mRequestManager != null) {
            mRequestManager.fetchMaxFlyHeight();
            if (mRequestManager.getFlyMode() == FlyMode.WAYPOINT_MODE || mRequestManager.getFlyMode() == FlyMode.WAYPOINT_MODE_HOLD) {
                mRequestManager.downloadMisssion();
            }
        }
    }

    /**
     * The check popup shows aircraft values, so it is closed when the link drops.
     */
    @Override
    public void disconnect() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Toggles the settings panel; a selected image means the panel is collapsed. Collapsing moves
     * the execute tools out by 32dp, moves this image by its own width and moves the mission
     * container out, then swaps in the expand icon. Expanding brings all three back.
     */
    @OnClick(R.id.mission_edit_collapse)
    void onExpandImgClick() {
        mExpandImg.setSelected(!mExpandImg.isSelected());
        if (mExpandImg.isSelected()) {
            if (mMissionExecuteTools.getVisibility() == View.VISIBLE) {
                ObjectAnimatorUtils.rightOutWithWidth(mMissionExecuteTools, (int) ResourcesUtils.getDimension(R.dimen.common_32dp), 100);
            }
            ObjectAnimatorUtils.rightOutWithSelfWidth(mExpandImg, 100);
            ObjectAnimatorUtils.rightOut(mMissionContainer, 100);
            mExpandImg.setImageDrawable(ResourcesUtils.getDrawable(R.drawable.selector_mission_edit_expand));
        } else {
            if (mMissionExecuteTools.getVisibility() == View.VISIBLE) {
                ObjectAnimatorUtils.rightIn(mMissionExecuteTools, 100);
            }
            ObjectAnimatorUtils.rightIn(mExpandImg, 100);
            ObjectAnimatorUtils.rightIn(mMissionContainer, 100);
            mExpandImg.setImageDrawable(ResourcesUtils.getDrawable(R.drawable.selector_mission_edit_collapse));
        }
    }

    /**
     * Checks run in order, and the first failure shows its toast. The mission needs at least one
     * waypoint, the drone must be connected, and the mission height must be valid; the limit is
     * shown as an int, so 120.7 shows as 120.
     */
    @OnClick(R.id.mission_edit_fly_btn)
    void onFlyBtnClick() {
        if (mSummaryInfoView.getWaypointCounts() == 0) {
            showToast(ResourcesUtils.getString(R.string.null_mission), ToastBeanIcon.ICON_FAIL);
        } else if (!mRequestManager.isDroneConnected()) {
            showToast(ResourcesUtils.getString(R.string.waypoint_can_not_execute_until_connect), ToastBeanIcon.ICON_FAIL);
        } else if (!mRequestManager.checkMissionHeightValid()) {
            showToast(ResourcesUtils.getString(R.string.fix_height_tip, (int) mRequestManager.getMaxWaypointHeight()), ToastBeanIcon.ICON_FAIL);
        } else {
            // Collapses the panel only if it is open, so the popup never leaves the panel expanded
            // behind it.
            if (!mExpandImg.isSelected()) {
                onExpandImgClick();
            }
            showMissionCheckPopWindow();
        }
    }

    /**
     * Builds a full-screen, transparent popup once, with no outside touch, no focus and no
     * animation. Each showing refreshes its values through updateCheckView.
     */
    private void showMissionCheckPopWindow() {
        if (popupWindow == null) {
            mCheckView = new MissionCheckView(this);
            popupWindow = new PopupWindow(mCheckView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.getContentView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
            popupWindow.setOutsideTouchable(false);
            popupWindow.setFocusable(false);
            popupWindow.setAnimationStyle(0);
            // Both buttons dismiss the popup and reset its values, so the next showing starts
            // blank. Only the fly button goes on to the upload.
            mCheckView.setMissionCheckInterface(new MissionCheckView.MissionCheckInterface() {
                @Override
                public void onCloseBtnClick() {
                    popupWindow.dismiss();
                    mCheckView.refreshAllValues();
                }

                @Override
                public void onFlyBtnClick() {
                    popupWindow.dismiss();
                    mCheckView.refreshAllValues();
                    startUploadMission();
                }
            });
        }

        updateCheckView();
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Fills each check item from the presenter while connected, and blanks them all otherwise. The
     * finish action comes from the task model in both cases.
     */
    private void updateCheckView() {
        if (mRequestManager.isDroneConnected()) {
            mCheckView.updateLowBatteryPercent(mRequestManager.getLowBatteryPercent());
            mCheckView.updateBattery(mRequestManager.getBattery());
            mCheckView.updateCompass(mRequestManager.getCompassStatus());
            mCheckView.updateImageTransmission(mRequestManager.getImageTransmission());
            mCheckView.updateSDCardCapacity(mRequestManager.getSdcardCapacity());
            mCheckView.updateSDCardState(mRequestManager.getSDCardState());
            mCheckView.updateIMU(mRequestManager.getIMUStatus());
            mCheckView.updateGPS(mRequestManager.getGpsStatus());
        } else {
            mCheckView.refreshAllValues();
        }
        mCheckView.updateFinishAction(mRequestManager.getTaskModel().getFinishActionType());
    }

    private void startUploadMission() {
        // A route that crosses a no-fly zone stops here, before any validity check or state
        // change.
        if (mapFragment.isMissionInNFZ()) {
            showToast(ResourcesUtils.getString(R.string.mission_can_not_cross_nfz), ToastBeanIcon.ICON_FAIL);
            return;
        }
        // A null result means the mission is valid; otherwise it is a message. The mode-choice
        // note is matched by string equality against the same resource and opens the speed dialog
        // instead of a toast, so both sides must use that resource and no other message may read
        // the same.
        String error = mRequestManager.checkMissionValid();
        if (error == null) {

            // The timelapse switch is requested before the state moves to READY_TO_UPLOAD and
            // before the upload is posted.
            mRequestManager.switchToTimelapse();

            mExecuteType = MissionExecuteType.READY_TO_UPLOAD;
            // The name is taken from the active settings fragment. The mission is saved only when
            // it has changed, and this save passes false for needCallback, while the dialog-driven
            // saves pass true.
            String missionName = mMissionType == MissionType.MISSION_TYPE_WAYPOINT ?
                    mWaypointSettingFragment.getMissionName() :
                    mMappingSettingFragment.getMissionName();
            if (mRequestManager.isMissionChanged()) {
                saveMission(missionName, false);
            }
            // The uploading dialog and the upload start 500 ms later. This is posted through
            // handler, so onDestroy removes it.
            handler.postDelayed(() -> {
                showUploadingDialog();
                mRequestManager.uploadMission();
            }, 500);
        } else if (error.equals(ResourcesUtils.getString(R.string.to_start_mission_note_from_modelchoice))) {
            showPrecisionCanNotEnterDialog();
        } else {
            showToast(error, ToastBeanIcon.ICON_FAIL);
        }
    }

    /**
     * Opens the stop confirmation. Confirming it sends the stop request, and the state changes
     * only in onStopMissionResult.
     */
    @OnClick(R.id.mission_edit_stop_mission)
    void onStopBtnClick() {
        showStopMissionDialog();
    }

    /**
     * One button serves both pause and resume, chosen by the state. Any other state is ignored,
     * including READY_TO_EXECUTE during the 2.5 s after a start.
     */
    @OnClick(R.id.mission_edit_pause_mission)
    void onPauseBtnClick() {
        if (mExecuteType == MissionExecuteType.EXECUTING) {
            mRequestManager.pauseMission();
        } else if (mExecuteType == MissionExecuteType.PAUSING) {
            mRequestManager.resumeMission();
        }
    }

    /**
     * Built afresh on each call. Yes asks the presenter to switch speed, and its answer arrives in
     * notifySwitchSpeedSuccess, which retries the fly button.
     */
    private void showPrecisionCanNotEnterDialog() {
        NotificationDialog mPrecisionCanNotEnterDialog = new NotificationDialog(this, R.layout.common_dialog_notification_two_button);
        mPrecisionCanNotEnterDialog.setTitleType(NotificationDialog.NotificationDialogType.Note).setContent(R.string.to_start_mission_note_from_modelchoice).setOkClickListener(R.string.yes, view -> {
            mRequestManager.switchSpeedTo10mpers();
            mPrecisionCanNotEnterDialog.dismissDialog();
        }).setCancelClickListener(R.string.no, v -> mPrecisionCanNotEnterDialog.dismissDialog());
        mPrecisionCanNotEnterDialog.showDialog();
    }

    /**
     * The loading dialog is created once and reused for each upload. onUploadMissionResult hides
     * it.
     */
    public void showUploadingDialog() {
        if (mUploadingDialog == null) {
            mUploadingDialog = new WaypointLoadingDialog(this, 1);
        }
        mUploadingDialog.showDialog();
    }

    public void hideUploadingDialog() {
        if (mUploadingDialog != null) {
            mUploadingDialog.dismissDialog();
        }
    }

    /**
     * Reads a one-shot preference flag and clears it at once, so the adjust view appears only once
     * per setting. All containers are hidden without animation and the codec fragment is hidden
     * while the adjust fragment fills the plugins container.
     */
    private void checkGimbalRollAdjustState() {
        boolean needShow = SharedPreferencesStore.getBoolean("setting_config", "sp_is_need_show_gimbal_roll_adjust_view", false);
        if (needShow) {
            SharedPreferencesStore.saveBoolean("setting_config", "sp_is_need_show_gimbal_roll_adjust_view", false);
            mPluginsContainer.setVisibility(View.VISIBLE);
            // Passing false also hides the left container.
            hideAllContainers(0, false);

            CodecBaseFragment codecBaseFragment = interceptManager.getCodecBaseManager().getCodecBaseFragment();
            if (codecBaseFragment != null && codecBaseFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction().hide(codecBaseFragment).commitAllowingStateLoss();
            }
            GimbalRollAdjustFragment gimbalRollAdjustFragment = new GimbalRollAdjustFragment();
            // Done removes the adjust fragment, shows the codec fragment again, restores the
            // containers over 500 ms and hides the plugins container.
            gimbalRollAdjustFragment.setOnDoneClickListener(view -> {
                getSupportFragmentManager().beginTransaction().remove(gimbalRollAdjustFragment).commitAllowingStateLoss();
                CodecBaseFragment codecBaseFragment1 = interceptManager.getCodecBaseManager().getCodecBaseFragment();
                if (codecBaseFragment1 != null && codecBaseFragment1.isAdded()) {
                    getSupportFragmentManager().beginTransaction().show(codecBaseFragment1).commitAllowingStateLoss();
                }
                showAllContainers(500);
                mPluginsContainer.setVisibility(View.GONE);
            });
            getSupportFragmentManager().beginTransaction().replace(R.id.plugins_container, gimbalRollAdjustFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Creates both settings fragments with the same listener behaviour and replaces whatever is in
     * the container. It runs on the first resume and again after a map switch, so the old
     * fragments are dropped each time.
     */
    private void initMissionFragment() {
        mMappingSettingFragment = new MappingTaskSettingFragment();
        mMappingSettingFragment.setMissionSettingInterface(new MissionSettingInterface() {
            @Override
            public void saveTaskSuccess() {
                onSaveTaskSuccess();
            }

            @Override
            public void updateMissionLengthAndTime(int missionLength, int time) {
                mSummaryInfoView.updateTaskLength(missionLength);
                mSummaryInfoView.updateTaskEstimatedTime(time);
            }

            @Override
            public void updateWaypointCount(int wpCount) {
                mSummaryInfoView.updateTaskPointNumbers(wpCount);
                // A count of zero hides the edit tool row. onCreateMission and loadTaskSuccess are
                // what show it again.
                if (wpCount == 0) {
                    mMissionEditTools.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void resetSummaryInfoView() {
                mSummaryInfoView.resetAllValues();
                mMissionEditTools.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onCreateMission() {
                mMissionEditTools.setVisibility(View.VISIBLE);
            }
        });
        mWaypointSettingFragment = new WaypointTaskSettingFragment();
        mWaypointSettingFragment.setMissionSettingInterface(new MissionSettingInterface() {
            @Override
            public void saveTaskSuccess() {
                onSaveTaskSuccess();
            }

            @Override
            public void updateMissionLengthAndTime(int missionLength, int time) {
                mSummaryInfoView.updateTaskLength(missionLength);
                mSummaryInfoView.updateTaskEstimatedTime(time);
            }

            @Override
            public void updateWaypointCount(int wpCount) {
                mSummaryInfoView.updateTaskPointNumbers(wpCount);
                if (wpCount == 0) {
                    mMissionEditTools.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void resetSummaryInfoView() {
                mSummaryInfoView.resetAllValues();
                mMissionEditTools.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onCreateMission() {
                mMissionEditTools.setVisibility(View.VISIBLE);
            }
        });

        // The mapping fragment is told the exact type, rectangle or polygon. The waypoint fragment
        // needs no type.
        if (mMissionType != MissionType.MISSION_TYPE_WAYPOINT) {
            mMappingSettingFragment.setMissionType(mMissionType);
        }
        MissionBaseFragment missionFragment = mMissionType == MissionType.MISSION_TYPE_WAYPOINT ? mWaypointSettingFragment : mMappingSettingFragment;
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_mission_container, missionFragment).commitAllowingStateLoss();
    }

    /**
     * Any MapType other than AMAP or GMAP leaves mapFragment as it was, and then nothing new is
     * added to the InterceptManager.
     */
    private void initMapFragment(MapType mapType) {
        if (mapType == MapType.AMAP) {
            mapFragment = new AMapFragment();
        } else if (mapType == MapType.GMAP) {
            mapFragment = new GMapFragment();
        }

        if (mapFragment != null) {
            mapFragment.setMapFragmentListener(new MapFragment.OnMapFragmentListener() {
                @Override
                public void isInitialized() {
                    // Once the map is ready, notifications switch to the full-camera type with no
                    // delay. The start-up touch blocker and the map mask are then removed.
                    if (mRequestManager != null) {
                        mRequestManager.switchNotificationType(NotificationType.AIRCRAFT_ACTIVITY_FULL_CAMERA, 0);
                    }

                    mPluginsContainer.setVisibility(View.GONE);
                    mPluginsContainer.setClickable(false);

                    interceptManager.setMapMaskVisible(View.GONE);
                }

                @Override
                public void isBigMap(boolean isBigMap) {

                }

                // Looks up the force-landing button in the edit tool row and deselects it, the
                // same button that onMissionToolsClick toggles.
                @Override
                public void clearForceLandingBtnSelectStatus() {
                    mMissionEditTools.findViewById(R.id.mission_edit_force_landing).setSelected(false);
                }

                @Override
                public void onCompassRotation(float rotaion) {
                    if (mMapControlTools != null) {
                        mMapControlTools.findViewById(R.id.map_tools_compass).setRotation(rotaion);
                    }
                }
            });
            // The InterceptManager places and owns the map fragment. This activity keeps only the
            // reference it uses to call into it.
            interceptManager.addMapFragment(mapFragment);
        }
    }

    private void initAvoidViews() {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_avoidance_container, new AvoidanceFragment()).commitAllowingStateLoss();
    }

    /**
     * The warning fragment is added only after the 750 ms timer, and only if the activity is still
     * alive when it ends.
     */
    private void initLeftViews() {
        valueAnimator = new ValueAnimator();
        valueAnimator.setFloatValues(0, 750f);
        valueAnimator.setDuration(750);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isDestroyed()) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_left_container, warnFragment = new AircraftWarnFragment()).commitAllowingStateLoss();
                    warnFragment.setOnAircraftWarnFragmentListener(new AircraftWarnFragment.OnAircraftWarnFragmentListener() {
                        @Override
                        public boolean isStartAnimEnable() {
                            // Reports false once the activity is destroyed or while an intercept
                            // animation is running, so the fragment can skip its own animation.
                            return !isDestroyed() && (interceptManager == null || !interceptManager.isAnimStarted());
                        }

                        @Override
                        public void setDetailsViewVisible(boolean visible, long duration) {
                            // Always shows the mask and hides the containers with true, which
                            // keeps the left container holding this fragment on screen.
                            layout_mask.setVisibility(View.VISIBLE);
                            hideAllContainers(duration, true);
                        }

                        @Override
                        public void isGoHomePending() {
                            showGoHomePendingDialog();
                        }
                    });
                }
            }
        });
        valueAnimator.start();
    }

    /**
     * Both header buttons follow the same rule. A running or recovering mission asks to stop
     * first. An edited, non-empty mission asks to save. Otherwise the task is reset and the screen
     * closes.
     */
    private void initTopViews() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        AircraftStateHeaderFragment aircraftStateHeaderFragment = new AircraftStateHeaderFragment();
        fragmentTransaction.replace(R.id.fragment_top_container, aircraftStateHeaderFragment).commitAllowingStateLoss();
        aircraftStateHeaderFragment.setOnHeaderItemClickListener(new AircraftStateHeaderFragment.OnHeaderItemClickListener() {
            @Override
            public void onLogoItemClick() {
                if (mExecuteType == MissionExecuteType.EXECUTING || mExecuteType == MissionExecuteType.PAUSING || mExecuteType == MissionExecuteType.RECOVERING) {
                    // true means that confirming the stop returns to the mission list through
                    // backToHomeActivity.
                    showStopMissionDialog(true);
                } else {
                    if (mRequestManager.isMissionChanged() && !mRequestManager.getTaskModel().emptyTask()) {
                        showExitDialog(true);
                    } else {
                        mRequestManager.resetTaskInfo(true);
                        backToHomeActivity();
                    }
                }
            }

            @Override
            public void onModeItemClick() {
                if (mExecuteType == MissionExecuteType.EXECUTING || mExecuteType == MissionExecuteType.PAUSING || mExecuteType == MissionExecuteType.RECOVERING) {
                    showStopMissionDialog(false);
                } else {
                    if (mRequestManager.isMissionChanged() && !mRequestManager.getTaskModel().emptyTask()) {
                        showExitDialog(false);
                    } else {
                        // The mode button leaves through onBackPressed, which only finishes, while
                        // the logo button goes through backToHomeActivity.
                        mRequestManager.resetTaskInfo(true);
                        onBackPressed();
                    }
                }
            }

            @Override
            public void onSettingItemClick() {
                // A shrunk small window is expanded within 50 ms before the settings activity
                // opens.
                if (interceptManager.isSmallWindowShrink()) {
                    interceptManager.expand(50);
                }
                Intent intent = new Intent(MissionEditActivity.this, AircraftSettingActivity.class);
                intent.putExtra("setting_entrance", 0);
                startActivityForResult(intent, SWITCH_MAP_REQUEST);
            }

            @Override
            public ModuleType getModuleType() {
                return mCurModuleType;
            }
        });
    }

    /**
     * Sets the result to OK with the extra Exit=true and finishes, so an activity that started
     * this one for a result receives both.
     */
    private void backToHomeActivity() {
        Intent intent = new Intent(this, MissionListActivity.class);
        intent.putExtra("Exit", true);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * The camera setting container width comes from CameraSettingViewSizeUtils and is applied
     * before the general settings fragment is added.
     */
    private void initRightViews() {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) cameraSettingContainer.getLayoutParams();
        params.width = CameraSettingViewSizeUtils.getWidth();
        cameraSettingContainer.setLayoutParams(params);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_camera_setting_container, cameraGeneralSettingFragment = new CameraGeneralSettingFragment()).commitAllowingStateLoss();
        cameraRightControllerFragment = new CameraRightControllerFragment();
        cameraRightControllerFragment.setOnCameraRightControllerFragmentListener(new CameraRightControllerFragment.OnCameraRightControllerFragmentListener() {
            @Override
            public boolean isAircraftActivityEnterAnimEnded() {
                // The enter animation counts as finished once the map fragment reports it is
                // initialized, and is never finished while mapFragment is null.
                return mapFragment != null && mapFragment.isInited();
            }

            @Override
            public void toAlbumPreview() {
                interceptManager.getCodecBaseManager().exitRunningTask();
            }
        });
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_right_container, cameraRightControllerFragment).commitAllowingStateLoss();
    }

    /**
     * Called from onCreate and again on each change to landscape. Each call builds a new camera
     * setting fragment and re-attaches the mask click listener.
     */
    private void initBottomViews() {
        cameraSettingFragment = new CameraSettingFragment();
        // The fragment gets mCurModuleType as it is at call time, which in onCreate is still the
        // default.
        cameraSettingFragment.setModuleType(mCurModuleType);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_bottom_container, cameraSettingFragment).commitAllowingStateLoss();
        cameraSettingFragment.setCameraSettingFragmentListener(new CameraSettingFragment.OnCameraSettingFragmentListener() {
            @Override
            public boolean isCameraSettingHidden() {
                // Any non-zero vertical translation counts as hidden, meaning the bottom container
                // has been moved out.
                return bottomContainer.getTranslationY() != 0f;
            }

            @Override
            public boolean onCameraSettingClick() {
                if (!interceptManager.isAnimStarted()) {
                    if (cameraSettingFragment.isCameraParamsBarShown()) {
                        layout_mask.setVisibility(View.GONE);
                        long duration = cameraSettingFragment.hideCameraModeParamsBar();
                        if (cameraRightControllerFragment != null) {
                            cameraRightControllerFragment.setTopBottomButtonVisible(true, duration);
                        }
                        handler.postDelayed(() -> showCameraSettingAnim(), duration);
                    } else {
                        showCameraSettingAnim();
                        return true;
                    }
                }
                return false;
            }

            @Override
            public boolean onCameraSettingFragmentBarAnimStart(long duration, int transHeight) {
                // Allowed only when no intercept animation is running. It then shows the mask and
                // hides the right controller's top and bottom buttons over the same duration.
                if (interceptManager == null || !interceptManager.isAnimStarted()) {
                    layout_mask.setVisibility(View.VISIBLE);
                    if (cameraRightControllerFragment != null) {
                        cameraRightControllerFragment.setTopBottomButtonVisible(false, duration);
                    }
                    return true;
                }
                return false;
            }

            @Override
            public void onStartVideoFromRemoteController() {
                // Starting video from the remote controller closes an open parameter bar and
                // restores the right buttons for as long as the bar takes to hide.
                if (cameraSettingFragment.isCameraParamsBarShown()) {
                    layout_mask.setVisibility(View.GONE);
                    if (cameraRightControllerFragment != null) {
                        cameraRightControllerFragment.setTopBottomButtonVisible(true, cameraSettingFragment.hideCameraModeParamsBar());
                    }
                }
            }
        });
        // Taps are ignored during an intercept animation. An open warning history closes first,
        // and the mask stays only if the parameter bar is still open. Otherwise the mask goes and
        // either the parameter bar or the camera settings panel closes.
        layout_mask.setOnClickListener(view -> {
            if (!interceptManager.isAnimStarted()) {
                if (warnFragment != null && warnFragment.isWarnHistoryViewShown()) {
                    warnFragment.showWarnToastViewWithHideHistoryView();
                    showAllContainers(500);
                    layout_mask.setVisibility(cameraSettingFragment.isCameraParamsBarShown() ? View.VISIBLE : View.GONE);
                } else {
                    layout_mask.setVisibility(View.GONE);
                    if (!cameraSettingContainer.isShown()) {
                        if (cameraRightControllerFragment != null) {
                            cameraRightControllerFragment.setTopBottomButtonVisible(true, cameraSettingFragment.hideCameraModeParamsBar());
                        }
                    } else {
                        hideCameraSettingAnim(500);
                    }
                }
            }
        });
    }

    /**
     * The manager starts in the MAP state with its decoder and codec fragments. The codec fragment
     * is built for the default module type, because this runs before onResume reads the Intent.
     */
    private void initInterceptViews() {
        interceptManager = new InterceptManager(this, InterceptState.MAP)
                .initCodecDecoderFragment()
                .addCodecBaseFragment(mCurModuleType);
        interceptManager.setOnInterceptAnimListener(new OnInterceptAnimListener() {
            @Override
            public long toAnimationStart() {
                // Returns -1 while the containers are hidden and 0 otherwise.
                return isFullScreen ? -1 : 0;
            }

            @Override
            public void onCameraScaleToFullAnimationStart(long duration) {
                // When the camera scales to full, the mission tools hide and the camera's right
                // and bottom containers come in over the same duration.
                // onMapScaleToFullAnimationStart does the reverse.
                showMissionSettingView(false);
                if (mRequestManager != null) {
                    mRequestManager.switchNotificationType(NotificationType.AIRCRAFT_ACTIVITY_FULL_CAMERA, duration);
                }
                ObjectAnimatorUtils.rightIn(rightContainer, duration);
                ObjectAnimatorUtils.bottomIn(bottomContainer, duration);
            }

            @Override
            public void onMapScaleToFullAnimationStart(long duration) {
                showMissionSettingView(true);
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
                return interceptManager.getInterceptState().equals(InterceptState.CAMERA);
            }

            @Override
            public boolean isCodecVisible() {
                return true;
            }

            @Override
            public boolean toFullScreenShow() {
                // Hides the containers only when they are shown, no intercept animation is running
                // and the module or flight condition holds. It returns whether anything was
                // hidden.
                if (!isFullScreen && !interceptManager.isAnimStarted() && isIntelligenceFlyRunningOrCameraModuleType()) {
                    hideAllContainers(500, false);
                    return true;
                }
                return false;
            }

            @Override
            public boolean exitFullScreenShow() {
                if (isFullScreen) {
                    showAllContainers(500);
                    return true;
                }
                return false;
            }

            @Override
            public void onVisualIntelligenceFlyReset() {
                // The manager switches to the camera with the small window hidden, notifications
                // switch after 20 ms, and the camera's bottom and right containers are pushed out.
                interceptManager.switchToCamera(WindowStatus.HIDE);
                if (mRequestManager != null) {
                    mRequestManager.switchNotificationType(NotificationType.AIRCRAFT_ACTIVITY_FULL_CAMERA, 20);
                }
                ObjectAnimatorUtils.bottomOut(bottomContainer, 200);
                ObjectAnimatorUtils.rightOut(rightContainer, 200);
            }

            @Override
            public void onSwitchInterceptState(InterceptState mode, WindowStatus smallWindowStatus) {
                // Routes the requested state to the matching switch call and selects the
                // notification type for the new state.
                switch (mode) {
                    case MAP:
                        interceptManager.switchToMap(smallWindowStatus);
                        break;
                    case CAMERA:
                        interceptManager.switchToCamera(smallWindowStatus);
                        break;
                }
                if (mRequestManager != null) {
                    mRequestManager.switchNotificationType(mode.equals(InterceptState.CAMERA) ? NotificationType.AIRCRAFT_ACTIVITY_FULL_CAMERA : NotificationType.AIRCRAFT_ACTIVITY_FULL_MAP, 20);
                }
            }

            @Override
            public void onVisualIntelligenceFlyStart() {
                interceptManager.switchToCamera(WindowStatus.SHOW);
                ObjectAnimatorUtils.bottomIn(bottomContainer, 200);
                ObjectAnimatorUtils.rightIn(rightContainer, 200);
            }

            @Override
            public void onVisualIntelligenceFlyExit() {
            }

            @Override
            public void onSwitchShrinkExpand(boolean isShrink, int shrinkSize, long duration) {
                // The tool rows use a fixed 500 ms whatever duration is passed. Shrinking moves
                // them out by the shrink size.
                if (isShrink) {
                    ObjectAnimatorUtils.leftOutWithWidth(mMapControlTools, shrinkSize, 500);
                    ObjectAnimatorUtils.leftOutWithWidth(mMissionEditTools, shrinkSize, 500);
                } else {
                    ObjectAnimatorUtils.leftIn(mMapControlTools, 500);
                    ObjectAnimatorUtils.leftIn(mMissionEditTools, 500);
                }
            }
        });
    }

    /**
     * Showing brings back the map tools and either the execute row, while executing or paused, or
     * the edit UI. The edit tool row returns only if waypoints exist. Hiding makes the two tool
     * rows INVISIBLE, so they keep their space, and makes the rest GONE.
     */
    private void showMissionSettingView(boolean needShow) {
        if (needShow) {
            mMapControlTools.setVisibility(View.VISIBLE);
            if (mExecuteType == MissionExecuteType.EXECUTING || mExecuteType == MissionExecuteType.PAUSING) {
                mMissionExecuteTools.setVisibility(View.VISIBLE);
                mPauseBtn.setVisibility(View.VISIBLE);
                mStopBtn.setVisibility(View.VISIBLE);
            } else {
                mSummaryInfoView.setVisibility(View.VISIBLE);
                mExpandImg.setVisibility(View.VISIBLE);
                mMissionContainer.setVisibility(View.VISIBLE);
                mFlyBtn.setVisibility(View.VISIBLE);
                if (mSummaryInfoView.getWaypointCounts() > 0) {
                    mMissionEditTools.setVisibility(View.VISIBLE);
                }
            }
        } else {
            mMissionEditTools.setVisibility(View.INVISIBLE);
            mMapControlTools.setVisibility(View.INVISIBLE);
            if (mExecuteType == MissionExecuteType.EXECUTING || mExecuteType == MissionExecuteType.PAUSING) {
                mMissionExecuteTools.setVisibility(View.GONE);
                mPauseBtn.setVisibility(View.GONE);
                mStopBtn.setVisibility(View.GONE);
            } else {
                mSummaryInfoView.setVisibility(View.GONE);
                mExpandImg.setVisibility(View.GONE);
                mMissionContainer.setVisibility(View.GONE);
                mFlyBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each left-side view starts off-screen by the intercept margin plus the intercept layout
     * width. The top container starts above the screen by 12% of the real screen height, for
     * example 129.6 px when that height is 1080 px.
     */
    private void startEnterAnim() {
        interceptManager.getDefaultLayout().setTranslationX(-SizeUtils.dp2px(getResources().getDimension(R.dimen.intercept_margin_min)) - InterceptLayoutSizeUtils.getWidth());
        mMapControlTools.setTranslationX(-SizeUtils.dp2px(getResources().getDimension(R.dimen.intercept_margin_min)) - InterceptLayoutSizeUtils.getWidth());
        mMissionEditTools.setTranslationX(-SizeUtils.dp2px(getResources().getDimension(R.dimen.intercept_margin_min)) - InterceptLayoutSizeUtils.getWidth());
        topContainer.setTranslationY(-(float) (ScreenUtils.getScreenRealHeight() * 0.12));

        // The idle handler runs once the main queue is idle and returns false so it is removed
        // after one run. All four views then animate to 0 together, after 200 ms and over 800 ms.
        Looper.myQueue().addIdleHandler(() -> {
            AnimatorSet enterSet = new AnimatorSet();
            enterSet.setStartDelay(200);
            enterSet.setDuration(800);
            ObjectAnimator interceptObjectAnimator = ObjectAnimator.ofFloat(interceptManager.getDefaultLayout(), "translationX", interceptManager.getDefaultLayout().getTranslationX(), 0.F);
            ObjectAnimator mapControlToolsAnimator = ObjectAnimator.ofFloat(mMapControlTools, "translationX", mMapControlTools.getTranslationX(), 0.F);
            ObjectAnimator missionEditToolsAnimator = ObjectAnimator.ofFloat(mMissionEditTools, "translationX", mMissionEditTools.getTranslationX(), 0.F);
            ObjectAnimator topContainerAnimator = ObjectAnimator.ofFloat(topContainer, "translationY", topContainer.getTranslationY(), 0.F);
            enterSet.play(interceptObjectAnimator).with(mapControlToolsAnimator).with(topContainerAnimator).with(missionEditToolsAnimator);
            enterSet.start();
            return false;
        });
    }

    /**
     * Opens the camera settings panel. Everything else is hidden first and the left container is
     * moved out explicitly, so the panel comes in over 500 ms by itself.
     */
    private void showCameraSettingAnim() {
        layout_mask.setVisibility(View.VISIBLE);
        hideAllContainers(500, false);
        ObjectAnimatorUtils.leftOut(leftContainer, 0, 500);
        IxtetoAnimationUtils.getInstance().rightIn(cameraSettingContainer, 500, 0);
        cameraSettingFragment.setCameraSettingViewVisibility(true, 500);
        cameraGeneralSettingFragment.showContent();
    }

    /**
     * Reverses showCameraSettingAnim over the given duration. The mask's click listener uses 500
     * ms.
     */
    public void hideCameraSettingAnim(int duration) {
        layout_mask.setVisibility(View.GONE);
        showAllContainers(duration);
        cameraSettingFragment.setCameraSettingViewVisibility(false, duration);
        IxtetoAnimationUtils.getInstance().rightOut(cameraSettingContainer, duration, 0);
    }

    /**
     * Acts only when the containers are shown. When isHideOnlyNeedContainer is true the left
     * container stays, so the warning details remain visible. The small window goes out
     * differently depending on whether it is shrunk, and the map tool rows move only in the MAP
     * state.
     */
    private void hideAllContainers(long duration, boolean isHideOnlyNeedContainer) {
        if (!isFullScreen) {
            if (!isHideOnlyNeedContainer)
                ObjectAnimatorUtils.leftOut(leftContainer, 0, duration);
            if (interceptManager.isSmallWindowShrink()) {
                IxtetoAnimationUtils.getInstance().leftOut(interceptManager.getSmallWindow(), duration, 0);
                if (interceptManager.getInterceptState() == InterceptState.MAP) {
                    ObjectAnimatorUtils.leftOutWithTranslation(mMapControlTools, duration);
                    ObjectAnimatorUtils.leftOutWithTranslation(mMissionEditTools, duration);
                }
            } else {
                ObjectAnimatorUtils.leftOut(interceptManager.getSmallWindow(), -SizeUtils.dp2px(getResources().getDimension(R.dimen.intercept_margin_min)), duration);
                if (interceptManager.getInterceptState() == InterceptState.MAP) {
                    ObjectAnimatorUtils.leftOut(mMapControlTools, duration);
                    ObjectAnimatorUtils.leftOut(mMissionEditTools, duration);
                }
            }
            // The summary view disappears at once, with no animation.
            mSummaryInfoView.setVisibility(View.GONE);
            ObjectAnimatorUtils.topOut(topContainer, duration);
            ObjectAnimatorUtils.rightOut(rightContainer, duration);
            ObjectAnimatorUtils.bottomOut(bottomContainer, duration);
            isFullScreen = true;
        }
    }

    /**
     * Acts only when the containers are hidden. The small window and the map tool rows return when
     * the module or flight condition holds or when a mission module is active. The summary returns
     * only in the INITIALIZED state on the map.
     */
    private void showAllContainers(long duration) {
        if (isFullScreen) {
            boolean isMissionModuleType = ModuleType.isMissionModuleType(mCurModuleType);
            if (isIntelligenceFlyRunningOrCameraModuleType() || isMissionModuleType) {
                if (interceptManager.isSmallWindowShrink()) {
                    IxtetoAnimationUtils.getInstance().leftIn(interceptManager.getSmallWindow(), duration, 0);
                    if (interceptManager.getInterceptState() == InterceptState.MAP) {
                        ObjectAnimatorUtils.leftInWithWidth(mMapControlTools, mMapControlTools.getMeasuredWidth(), duration);
                        ObjectAnimatorUtils.leftInWithWidth(mMissionEditTools, mMapControlTools.getMeasuredWidth(), duration);
                    }
                } else {
                    ObjectAnimatorUtils.leftIn(interceptManager.getSmallWindow(), duration);
                    if (interceptManager.getInterceptState() == InterceptState.MAP) {
                        ObjectAnimatorUtils.leftIn(mMapControlTools, duration);
                        ObjectAnimatorUtils.leftIn(mMissionEditTools, duration);
                    }
                }

                if (mExecuteType == MissionExecuteType.INITIALIZED && interceptManager.getInterceptState() == InterceptState.MAP) {
                    mSummaryInfoView.setVisibility(View.VISIBLE);
                }
            }
            // The right and bottom containers belong to the camera view, so they return only in
            // the CAMERA state.
            if (isIntelligenceFlyRunningOrCameraModuleType() && interceptManager.getInterceptState().equals(InterceptState.CAMERA)) {
                ObjectAnimatorUtils.rightIn(rightContainer, duration);
                ObjectAnimatorUtils.bottomIn(bottomContainer, duration);
            }
            ObjectAnimatorUtils.topIn(topContainer, duration);
            ObjectAnimatorUtils.leftIn(leftContainer, duration);

            // An open camera settings panel is closed at once with duration 0, not animated back.
            if (cameraSettingContainer.isShown()) {
                cameraSettingFragment.setCameraSettingViewVisibility(false, 0);
                IxtetoAnimationUtils.getInstance().rightOut(cameraSettingContainer, 0, 0);
            }
            isFullScreen = false;
        }
    }

    /**
     * True for the camera module, for a visual flight reported running by the codec manager, or
     * for any mission module type.
     */
    private boolean isIntelligenceFlyRunningOrCameraModuleType() {
        return mCurModuleType.equals(ModuleType.CAMERA) || isVisualIntelligenceFlyRunning() || isMissionTaskRunning();
    }

    private boolean isVisualIntelligenceFlyRunning() {
        return (ModuleType.isVisualModuleType(mCurModuleType)) && interceptManager.getCodecBaseManager().isVisualIntelligenceFlyRunning();
    }

    private boolean isMissionTaskRunning() {
        return (ModuleType.isMissionModuleType(mCurModuleType));
    }

    /**
     * Finishes at once without calling super and without the save prompt. The header paths call
     * this only after their own checks.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Builds a new dialog only when none is showing. An 8-second countdown rewrites the content
     * each second with the whole seconds left, for example 5400 ms left gives 5. The dialog closes
     * when the countdown ends.
     */
    private void showGoHomePendingDialog() {
        if (goHomePendingDialog == null || !goHomePendingDialog.isShowing()) {
            goHomePendingDialog = new NotificationDialog(this, R.layout.common_dialog_notification_two_button);
            goHomePendingDialog.setTitle(R.string.note);
            goHomePendingDialog.setTitleType(NotificationDialog.NotificationDialogType.Note);
            goHomePendingDialog.setContent(R.string.gohome_pending_note);
            // The cancel slot carries the OK label and only closes the dialog. The ok slot carries
            // the cancel-return label and asks the presenter to cancel the return home.
            goHomePendingDialog.setCancelClickListener(R.string.button_ok, view -> goHomePendingDialog.dismissDialog());
            goHomePendingDialog.setOkClickListener(R.string.fly_warn_dialog_content_go_home_cancel, view -> {
                if (mRequestManager != null) {
                    mRequestManager.cancelReturn();
                }
                goHomePendingDialog.dismissDialog();
            });
            goHomePendingDialog.showDialog();
            IxtetoTextView tv_timer = (IxtetoTextView) goHomePendingDialog.getContentView(R.id.edit_dg_content);
            CountDownTimer countDownTimer = new CountDownTimer(8000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (tv_timer != null && !isDestroyed()) {
                        tv_timer.setText(Html.fromHtml(getResources().getString(R.string.gohome_pending_note, (millisUntilFinished / 1000))));
                    }
                }

                @Override
                public void onFinish() {
                    goHomePendingDialog.dismissDialog();
                }
            }.start();
            // Any dismissal stops the timer and then clears this listener, so the closed dialog
            // keeps no reference to the timer.
            goHomePendingDialog.setOnDismissListener(dialog -> {
                countDownTimer.cancel();
                goHomePendingDialog.setOnDismissListener(null);
            });
        }
    }

    /**
     * Resets the task, drops the handler's pending upload and camera-settings posts, releases the
     * presenter, detaches the intercept listener and cancels the warning timer.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRequestManager != null) {
            mRequestManager.resetTaskInfo(true);
        }
        handler.removeCallbacksAndMessages(null);
        destroyPresenter();
        if (interceptManager != null) {
            interceptManager.setOnInterceptAnimListener(null);
        }
        if (valueAnimator != null) {
            // Cancelling also delivers onAnimationEnd. That listener commits the warning fragment
            // only when isDestroyed() is false.
            valueAnimator.cancel();
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a change to landscape rebuilds the bottom camera setting fragment.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            initBottomViews();
        }
    }

    @Override
    public void receiveNotification(NotificationType type, Object obj) {
        // No notification type is handled here; each one reaches the default branch.
        switch (type) {
            default:
                break;
        }
    }

    /**
     * Shows the edit tool row, then hands the loaded task to the settings fragment for the
     * presenter's current mission type.
     */
    @Override
    public void loadTaskSuccess(TaskModel taskModel) {
        mMissionEditTools.setVisibility(View.VISIBLE);
        if (mRequestManager.getMissionType() == MissionType.MISSION_TYPE_WAYPOINT) {
            mWaypointSettingFragment.loadTaskSuccess(taskModel);
        } else {
            mMappingSettingFragment.loadTaskSuccess(taskModel);
        }
    }

    @Override
    public void onVisualMainFlyMode(VisualMainFlyMode visualMainFlyMode) {

    }

    @Override
    public void onUploadMissionResult(IxtetoError ixtetoError) {
        // On success the state ends at READY_TO_EXECUTE and the start request is sent at once. On
        // failure the state stays READY_TO_UPLOAD. The loading dialog closes in both cases.
        if (ixtetoError == null) {
            mExecuteType = MissionExecuteType.UPLOADING;
            mExecuteType = MissionExecuteType.READY_TO_EXECUTE;

            mRequestManager.startMission();
            showToast(ResourcesUtils.getString(R.string.upload_mission_success), ToastBeanIcon.ICON_SUCCESS);
        } else {
            showToast(ResourcesUtils.getString(R.string.upload_mission_failure), ToastBeanIcon.ICON_FAIL);
        }
        hideUploadingDialog();
    }

    @Override
    public void onStartMissionResult(IxtetoError ixtetoError) {
        if (ixtetoError == null) {
            // EXECUTING is set 2.5 s later, and only if the state is still READY_TO_EXECUTE, so a
            // change made in between is kept.
            ThreadUtils.postDelayedOnUiThread(() -> {
                if (mExecuteType == MissionExecuteType.READY_TO_EXECUTE) {
                    mExecuteType = MissionExecuteType.EXECUTING;
                }
            }, 2500);

            showToast(ResourcesUtils.getString(R.string.start_mission_success), ToastBeanIcon.ICON_SUCCESS);
            // The edit controls give way to the pause and stop row, and map editing is disabled
            // while the mission flies.
            mFlyBtn.setVisibility(View.GONE);
            mMissionContainer.setVisibility(View.GONE);
            mExpandImg.setVisibility(View.GONE);
            mMissionExecuteTools.setVisibility(View.VISIBLE);
            mSummaryInfoView.setExecuting(true);
            mSummaryInfoView.setVisibility(View.GONE);
            mapFragment.setMissionEditEnabled(false);
            mMissionEditTools.setVisibility(View.INVISIBLE);
        } else {
            showToast(ResourcesUtils.getString(R.string.start_mission_failure), ToastBeanIcon.ICON_FAIL);
        }
    }

    @Override
    public void onPauseMissionResult(IxtetoError ixtetoError) {
        // onFlyModeUpdate also calls this with null when the aircraft enters hold mode, so the
        // success toast shows in that case too. The pause button then shows the start icon.
        if (ixtetoError == null) {
            mExecuteType = MissionExecuteType.PAUSING;
            mPauseBtn.setImageDrawable(ResourcesUtils.getDrawable(R.mipmap.mission_edit_start_mission));
            showToast(ResourcesUtils.getString(R.string.pause_mission_success), ToastBeanIcon.ICON_SUCCESS);
        } else {
            showToast(ResourcesUtils.getString(R.string.pause_mission_failure), ToastBeanIcon.ICON_FAIL);
        }
    }

    @Override
    public void onResumeMissionResult(IxtetoError ixtetoError) {
        // Also called with null from onFlyModeUpdate. The button goes back to the pause icon.
        if (ixtetoError == null) {
            mExecuteType = MissionExecuteType.EXECUTING;
            mPauseBtn.setImageDrawable(ResourcesUtils.getDrawable(R.mipmap.mission_edit_pause_mission));
            showToast(ResourcesUtils.getString(R.string.resume_mission_success), ToastBeanIcon.ICON_SUCCESS);
        } else {
            showToast(ResourcesUtils.getString(R.string.resume_mission_failure), ToastBeanIcon.ICON_FAIL);
        }
    }

    @Override
    public void onStopMissionResult(IxtetoError ixtetoError) {
        if (ixtetoError == null) {
            stopMissionSuccess();
        } else {
            showToast(ResourcesUtils.getString(R.string.stop_mission_failure), ToastBeanIcon.ICON_FAIL);
        }
    }

    /**
     * Stops the timelapse photos, returns the state to INITIALIZED and re-enables map editing. The
     * edit controls reappear only in the MAP state; in the CAMERA state showMissionSettingView
     * restores them when the map comes back.
     */
    private void stopMissionSuccess() {
        mRequestManager.stopTimelapsePhoto();
        mExecuteType = MissionExecuteType.INITIALIZED;
        showToast(ResourcesUtils.getString(R.string.stop_mission_success), ToastBeanIcon.ICON_SUCCESS);
        mMissionExecuteTools.setVisibility(View.GONE);
        mPauseBtn.setImageDrawable(ResourcesUtils.getDrawable(R.mipmap.mission_edit_pause_mission));
        mSummaryInfoView.setExecuting(false);
        mapFragment.setMissionEditEnabled(true);
        if (interceptManager.getInterceptState() == InterceptState.MAP) {
            mMissionContainer.setVisibility(View.VISIBLE);
            mExpandImg.setVisibility(View.VISIBLE);
            mFlyBtn.setVisibility(View.VISIBLE);
            mSummaryInfoView.setVisibility(View.VISIBLE);
            mMissionEditTools.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFlyModeUpdate(FlyMode flyMode) {
        IxtetoLog.debug_i("MissionEditActivity", "FlyMode:" + flyMode + " mExecuteType = " + mExecuteType);
        // Follows the mode reported by the aircraft. WAYPOINT_MODE while paused counts as resumed,
        // and hold while executing counts as paused. Go-home, landing or GPS flight while
        // executing or paused counts as stopped. During READY_TO_EXECUTE every mode is ignored.
        switch (flyMode) {
            case WAYPOINT_MODE:
                if (mExecuteType == MissionExecuteType.PAUSING) {
                    onResumeMissionResult(null);
                }
                break;
            case WAYPOINT_MODE_HOLD:
                if (mExecuteType == MissionExecuteType.EXECUTING)
                    onPauseMissionResult(null);
                break;
            case MISSION_GO_HOME:
            case LANDING:
            case GPS_FLIGHT:
                if (mExecuteType == MissionExecuteType.EXECUTING || mExecuteType == MissionExecuteType.PAUSING) {
                    stopMissionSuccess();
                }
                break;
        }
    }

    @Override
    public void notifySwitchSpeedSuccess(boolean notifySuccess) {
        if (notifySuccess) {
            // Clicking the fly button again repeats the whole check from the start with the new
            // speed.
            mFlyBtn.performClick();
        } else {
            showToast(ResourcesUtils.getString(R.string.switch_speed_to_standard_mode_failure), ToastBeanIcon.ICON_FAIL);
        }
    }

    private ModuleType getModuleTypeFromMissionType(MissionType missionType) {
        ModuleType moduleType;
        // Rectangle and polygon mapping missions get their own module types, and any other mission
        // type maps to UNKNOW.
        switch (missionType) {
            case MISSION_TYPE_WAYPOINT:
                moduleType = ModuleType.MISSION_WAYPOINT;
                break;
            case MISSION_TYPE_MAPPING_RECTANGLE:
                moduleType = ModuleType.MISSION_RECTANGLE;
                break;
            case MISSION_TYPE_MAPPING_POLYGON:
                moduleType = ModuleType.MISSION_POLYGON;
                break;
            default:
                moduleType = ModuleType.UNKNOW;
                break;
        }
        return moduleType;
    }

    @OnClick({R.id.mission_edit_swap_head_tail, R.id.mission_edit_clear_all, R.id.mission_edit_save_mission, R.id.mission_edit_force_landing})
    void onMissionToolsClick(View view) {

        switch (view.getId()) {
            // The save button sets onlySave, so a successful save keeps the screen open and
            // refreshes the mission name.
            case R.id.mission_edit_save_mission:
                if (checkMissionValid()) {
                    onlySave = true;
                    showSaveMissionDialog();
                } else {
                    showToast(ResourcesUtils.getString(R.string.null_mission), ToastBeanIcon.ICON_FAIL);
                }
                break;
            case R.id.mission_edit_force_landing:
                // Each tap flips the button's selected state and passes the new state to the map
                // fragment, if there is one.
                mForceLandingBtn.setSelected(!mForceLandingBtn.isSelected());
                if (mapFragment != null) {
                    mapFragment.setForceLandingEditEnable(mForceLandingBtn.isSelected());
                }
                break;
            case R.id.mission_edit_clear_all:
                if (checkMissionValid()) {
                    showResetMissionDialog();
                } else {
                    showToast(ResourcesUtils.getString(R.string.null_mission), ToastBeanIcon.ICON_FAIL);
                }
                break;
            case R.id.mission_edit_swap_head_tail:
                if (checkMissionValid()) {
                    // The order is swapped in the waypoint settings fragment and on the map, one
                    // after the other.
                    mWaypointSettingFragment.swapHeadTailPoint();
                    mapFragment.swapHeadTailPoint();
                } else {
                    showToast(ResourcesUtils.getString(R.string.null_mission), ToastBeanIcon.ICON_FAIL);
                }
                break;
        }
    }

    /**
     * An existing mapping mission always counts as valid, whatever it contains. A waypoint mission
     * needs a non-empty waypoint list. With neither, the result is false.
     */
    private boolean checkMissionValid() {
        TaskModel taskModel = mRequestManager.getTaskModel();
        boolean missionValid = false;
        if (taskModel.getMappingMission() != null) {
            missionValid = true;
        } else if (taskModel.getWaypointMission() != null) {
            List<WaypointModel> list = taskModel.getWaypointMission().getWaypointList();
            if (CollectionUtil.isNotEmpty(list)) {
                missionValid = true;
            }
        }
        return missionValid;
    }

    /**
     * The listeners are set again on each call, so they use the latest flag. Yes sends the stop
     * request only if the mission is executing or paused, then resets the task and leaves without
     * waiting for onStopMissionResult.
     */
    private void showStopMissionDialog(boolean isBackMissionListActivity) {
        if (mExitStopMissionDialog == null) {
            mExitStopMissionDialog = new NotificationDialog(this);
        }
        mExitStopMissionDialog.setTitleType(NotificationDialog.NotificationDialogType.Note).setContent(R.string.is_stop_mission).setOkClickListener(R.string.yes, view -> {
            stopMission();
            mRequestManager.resetTaskInfo(true);
            mExitStopMissionDialog.dismissDialog();
            if (isBackMissionListActivity) {
                backToHomeActivity();
            } else {
                onBackPressed();
            }
        }).setCancelClickListener(R.string.no, view -> mExitStopMissionDialog.dismissDialog());
        if (!mExitStopMissionDialog.isShowing()) {
            mExitStopMissionDialog.show();
        }
    }

    private void showResetMissionDialog() {
        if (mResetMissionDialog == null) {
            mResetMissionDialog = new NotificationDialog(this);
        }
        // Yes resets the task with false, clears the map and refreshes the settings fragment for
        // the current mission type.
        mResetMissionDialog.setTitleType(NotificationDialog.NotificationDialogType.Note).setContent(R.string.is_reset_mission).setOkClickListener(R.string.yes, view -> {
            mRequestManager.resetTaskInfo(false);
            mapFragment.resetMission();
            if (mRequestManager.getMissionType() == MissionType.MISSION_TYPE_WAYPOINT) {
                mWaypointSettingFragment.notifyUpdateUi();
            } else {
                mMappingSettingFragment.notifyUpdateUi();
            }
            mResetMissionDialog.dismissDialog();
        }).setCancelClickListener(R.string.no, view -> mResetMissionDialog.dismissDialog());
        if (!mResetMissionDialog.isShowing()) {
            hideNavigationBar();
            mResetMissionDialog.show();
        }
    }

    private void showExitDialog(boolean isBackMissionListActivity) {
        if (mExitDialog == null) {
            mExitDialog = new NotificationDialog(this, R.layout.common_dialog_notification_three_button);
        }
        // Save clears onlySave and remembers the destination before starting the save flow. Not
        // save resets and leaves. The third button only closes the dialog.
        mExitDialog.setTitleType(NotificationDialog.NotificationDialogType.Note).setContent(R.string.is_saving_mission).setOkClickListener(R.string.save, view -> {
            onlySave = false;
            exitToMissionList = isBackMissionListActivity;
            showSaveMissionDialog();
            mExitDialog.dismissDialog();
        }).setMiddleBtnClickListener(R.string.not_save, view -> {
            mRequestManager.resetTaskInfo(true);
            mExitDialog.dismissDialog();
            if (isBackMissionListActivity) {
                backToHomeActivity();
            } else {
                onBackPressed();
            }
        }).setCancelClickListener(view -> mExitDialog.dismissDialog());
        if (!mExitDialog.isShowing()) {
            hideNavigationBar();
            mExitDialog.show();
        }
    }

    /**
     * Picks a name without asking when it can. A non-empty temporary name is preferred, but is
     * rejected with a toast if it already exists. Otherwise the task's own name is used. With no
     * name of either kind, a dialog asks for one.
     */
    public void showSaveMissionDialog() {
        String missionName = mRequestManager.getTaskModel().getSummaryTaskInfo().getName();
        if (!TextUtils.isEmpty(missionName)) {
            String tempMissionName = mRequestManager.getTempMissionName();
            if (!TextUtils.isEmpty(tempMissionName)) {
                boolean nameExisted = mRequestManager.isNameExist(tempMissionName);
                if (nameExisted) {
                    showToast(ResourcesUtils.getString(R.string.mission_name_existed), ToastBeanIcon.ICON_FAIL);
                } else {
                    saveMission(tempMissionName, true);
                }
            } else {
                saveMission(missionName, true);
            }
        } else {
            String tempMissionName = mRequestManager.getTempMissionName();
            if (!TextUtils.isEmpty(tempMissionName)) {
                boolean nameExisted = mRequestManager.isNameExist(tempMissionName);
                if (nameExisted) {
                    showToast(ResourcesUtils.getString(R.string.mission_name_existed), ToastBeanIcon.ICON_FAIL);
                } else {
                    saveMission(tempMissionName, true);
                }
            } else {
                // The dialog is pre-filled with a generated name and limited to 16 characters with
                // emoji filtered. Ok rejects text that is blank after trimming but saves the text
                // untrimmed, so " A " is saved as " A ".
                String missionNewName = mRequestManager.getNewMissionName();
                if (mSaveMissionDialog == null) {
                    mSaveMissionDialog = new NotificationDialog(this, R.layout.common_dialog_notification_with_edittext);
                    mSaveEditText = mSaveMissionDialog.getDialogView().findViewById(R.id.input_text);
                    mSaveEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16), new EmojiFilter()});
                    mSaveMissionDialog.setTitleType(NotificationDialog.NotificationDialogType.Confirm).setTitle(ResourcesUtils.getString(R.string.save_mission)).setContent(ResourcesUtils.getString(R.string.save_mission_content)).setCancelClickListener(view -> {
                        mSaveMissionDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        mSaveMissionDialog.dismissDialog();
                        hideNavigationBar();
                    }).setOkClickListener(view -> {
                        String editText = mSaveEditText.getText().toString();
                        if (EmptyCheckUtil.checkEmpty(editText.trim())) {
                            showToast(ResourcesUtils.getString(R.string.input_valid_mission_name), ToastBeanIcon.ICON_WARN);
                        } else {
                            mSaveMissionDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                            saveMission(editText, true);
                            mSaveMissionDialog.dismissDialog();
                            hideNavigationBar();
                        }
                    });
                }
                if (!mSaveMissionDialog.isShowing()) {
                    mSaveEditText.setText(missionNewName);
                    mSaveEditText.setSelection(missionNewName.length());
                    hideNavigationBar();
                    mSaveMissionDialog.show();
                    mSaveMissionDialog.setNeedFocusable();
                    mSaveEditText.requestFocus();
                }
            }
        }
    }

    /**
     * Routes by the presenter's mission type, not by mMissionType.
     */
    public void saveMission(String name, boolean needCallback) {
        if (mRequestManager.getMissionType() == MissionType.MISSION_TYPE_WAYPOINT) {
            mWaypointSettingFragment.saveMission(name, needCallback);
        } else {
            mMappingSettingFragment.saveMission(name, needCallback);
        }
    }

    private void stopMission() {
        if (mExecuteType == MissionExecuteType.EXECUTING || mExecuteType == MissionExecuteType.PAUSING) {
            mRequestManager.stopMission();
        } else {
            showToast(ResourcesUtils.getString(R.string.not_execute_mission), ToastBeanIcon.ICON_FAIL);
        }
    }

    /**
     * The stop button's dialog only sends the stop request. The screen stays, and
     * onStopMissionResult updates the UI.
     */
    private void showStopMissionDialog() {

        if (mStopMissionDialog == null) {
            mStopMissionDialog = new NotificationDialog(this);
        }
        mStopMissionDialog.setTitleType(NotificationDialog.NotificationDialogType.Note).setContent(R.string.stop_mission_tip).setOkClickListener(R.string.yes, view -> {
            mRequestManager.stopMission();
            mStopMissionDialog.dismissDialog();
        }).setCancelClickListener(R.string.no, view -> mStopMissionDialog.dismissDialog());
        if (!mStopMissionDialog.isShowing()) {
            hideNavigationBar();
            mStopMissionDialog.show();
        }
    }

    /**
     * A save from the button only refreshes the name shown. A save from the exit dialog resets the
     * task and leaves 600 ms later, to the mission list or through onBackPressed depending on
     * exitToMissionList.
     */
    public void onSaveTaskSuccess() {
        showToast(ResourcesUtils.getString(R.string.save_mission_success), ToastBeanIcon.ICON_SUCCESS);
        if (!onlySave) {
            mRequestManager.resetTaskInfo(true);
            ThreadUtils.postDelayedOnUiThread(() -> {
                if (exitToMissionList) {
                    backToHomeActivity();
                } else {
                    onBackPressed();
                }
            }, 600);
        } else {
            if (mRequestManager.getMissionType() == MissionType.MISSION_TYPE_WAYPOINT) {
                mWaypointSettingFragment.updateMissionName();
            } else {
                mMappingSettingFragment.updateMissionName();
            }
        }
    }

    @Override
    public void compassBtnClick() {
        if (mapFragment != null) {
            mapFragment.onCompassBtnClick();
        }
    }

    @Override
    public void locationInCenter(LocationInCenterType locationType) {
        if (mapFragment != null) {
            mapFragment.locationInCenter(locationType);
        }
    }

    /**
     * The map mode is recorded in the presenter before the map fragment applies it, and both
     * happen only when a map fragment exists.
     */
    @Override
    public void changeMapMode(int mapModelType) {
        if (mapFragment != null) {
            mRequestManager.setMapModel(mapModelType);
            mapFragment.changeMapMode(mapModelType);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on an OK result from the settings request whose extras set "SwitchMap" and
        // whose stored "sp_switch_map" flag is true.
        if (requestCode == SWITCH_MAP_REQUEST &&
                resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                boolean switchSuc = bundle.getBoolean("SwitchMap");
                if (switchSuc) {
                    boolean isSwitchMap = SharedPreferencesStore.getBoolean("setting_config", "sp_switch_map", false);
                    if (isSwitchMap) {
                        // The task, the summary and the settings fragment are reset before the map
                        // is rebuilt, so the new map starts with an empty mission.
                        mRequestManager.resetTaskInfo(true);
                        mSummaryInfoView.resetAllValues();
                        initMissionFragment();
                        // The stored map type is flipped. 0 builds the GMap fragment and stores 1.
                        // Anything else, including the default 1, builds the AMap fragment and
                        // stores 0.
                        int mapType = SharedPreferencesStore.getInt("setting_config", "sp_map_type", 1);
                        if (mapType == 0) {
                            initMapFragment(MapType.GMAP);
                            SharedPreferencesStore.saveInt("setting_config", "sp_map_type", 1);
                        } else {
                            initMapFragment(MapType.AMAP);
                            SharedPreferencesStore.saveInt("setting_config", "sp_map_type", 0);
                        }
                        SharedPreferencesStore.saveBoolean("setting_config", "sp_switch_map", false);
                        SharedPreferencesStore.saveBoolean("setting_config", "sp_has_switched_map", true);
                    }
                }
            }
        }
    }
}
