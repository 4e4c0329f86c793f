/*
 * Builds the camera settings overlay: a bottom bar of first-level setting items (CameraModesView
 * plus a gimbal-angle item) and a parameter bar that slides in above it and holds one second-level
 * setting view at a time. Touch listeners, remote-controller wheel and button events, and camera
 * media notifications from the presenter all end up in dynamicLoadingModeParaView (open or swap a
 * setting view) or hideCameraModeParamsBar (slide the bar away and clear highlights). State shared
 * across these paths is the static modeParameterBarIsVisible flag, cameraCmdModeEnum for the
 * setting whose view is loaded, and a main-thread runnable that clears the item highlight 3
 * seconds after remote-wheel activity. onAttach must run before help text is shown, and
 * onCreateView must bind the views before any listener or size setup.
 */
package com.ixteto.modelb.view.camera.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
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
import com.ixteto.common.camera.base.MediaMode;
import com.ixteto.common.camera.base.MediaStatus;
import com.ixteto.common.camera.base.WorkState;
import com.ixteto.modelb.R;
import com.ixteto.modelb.view.camera.interfaces.OnCameraSettingItemClickListener;
import com.ixteto.modelb.view.camera.utils.AutoSettingLayoutSizeUtils;
import com.ixteto.modelb.view.camera.utils.CameraAntiClick;
import com.ixteto.modelb.view.camera.utils.CameraSettingHelpData;
import com.ixteto.modelb.view.camera.utils.CameraSettingHelpUtil;
import com.ixteto.modelb.view.camera.widget.CameraColorView;
import com.ixteto.modelb.view.camera.widget.CameraEvView;
import com.ixteto.modelb.view.camera.widget.CameraExposureModeView;
import com.ixteto.modelb.view.camera.widget.CameraIsoView;
import com.ixteto.modelb.view.camera.widget.CameraModeParameterView;
import com.ixteto.modelb.view.camera.widget.CameraModesView;
import com.ixteto.modelb.view.camera.widget.CameraPIVView;
import com.ixteto.modelb.view.camera.widget.CameraShutterView;
import com.ixteto.modelb.view.camera.widget.CameraStyleCustomContrastView;
import com.ixteto.modelb.view.camera.widget.CameraStyleCustomSaturationView;
import com.ixteto.modelb.view.camera.widget.CameraStyleCustomSharpnessView;
import com.ixteto.modelb.view.camera.widget.CameraStyleCustomView;
import com.ixteto.modelb.view.camera.widget.CameraStyleView;
import com.ixteto.modelb.view.camera.widget.CameraWBCustomView;
import com.ixteto.modelb.view.camera.widget.CameraWBView;
import com.ixteto.modelb.view.camera.widget.DigitalZoomView;
import com.ixteto.modelb.view.camera.widget.GimbalAngleCmdView;
import com.ixteto.modelb.view.camera.widget.GimbalAngleView;
import com.ixteto.modelb.view.camera.widget.PhotoFormatView;
import com.ixteto.modelb.view.camera.widget.PhotoModeAebView;
import com.ixteto.modelb.view.camera.widget.PhotoModeBurstView;
import com.ixteto.modelb.view.camera.widget.PhotoModeTimelapseView;
import com.ixteto.modelb.view.camera.widget.PhotoModeView;
import com.ixteto.modelb.view.camera.widget.PhotoSizeView;
import com.ixteto.modelb.view.camera.widget.VideoFormatView;
import com.ixteto.modelb.view.camera.widget.VideoFrameRateView;
import com.ixteto.modelb.view.camera.widget.VideoResolutionView;
import com.ixteto.modelb.view.camera.widget.VideoStandardView;
import com.ixteto.modelb.widget.CameraSettingDescriptionView;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdModeEnum;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraSettingData;
import com.ixteto.modelblib.lib.domain.model.modelchoice.bean.ModuleType;
import com.ixteto.modelblib.lib.presenter.base.NotificationType;
import com.ixteto.modelblib.lib.presenter.camera.CameraPresenter;
import com.ixteto.modelblib.view.camera.setting.CameraSettingBaseFragment;
import com.ixteto.util.log.IxtetoLog;

import java.util.List;

/**
 * Implements CameraRemoteUi so the camera presenter can push connection changes, capture status,
 * media mode and remote-controller wheel and button events into this fragment.
 */
public class CameraSettingFragment extends CameraSettingBaseFragment<CameraPresenter.CameraDataRequest> implements CameraPresenter.CameraRemoteUi {

    /**
     * First-level horizontal list of setting items; its scroll position drives the arrow icons and
     * its highlight marks the open item.
     */
    @BindView(R.id.camera_modes_view)
    CameraModesView cameraModesView;
    /**
     * Starts as the parameter view declared in the layout, then always points to the last
     * dynamically loaded view, so that view can be paused before the next one replaces it.
     */
    @BindView(R.id.camera_mode_parameter_view)
    CameraModeParameterView preModeParameterView;
    /**
     * Help panel that slides up from the bottom with a title and text for the current setting, and
     * pages through the help list.
     */
    @BindView(R.id.camera_setting_help_des)
    CameraSettingDescriptionView cameraHelpDesView;
    /**
     * Gimbal-angle entry beside the modes list; its selected status mirrors whether the gimbal
     * parameter view is open.
     */
    @BindView(R.id.gimbal_angle_view)
    GimbalAngleView gimbalAngleView;
    @BindView(R.id.rl_camera_setting)
    RelativeLayout rlCameraSetting;
    @BindView(R.id.iv_camera_setting)
    ImageView ivCameraSetting;
    /**
     * Container that receives each dynamically created parameter view and is slid in and out
     * through translationY.
     */
    @BindView(R.id.rl_camera_mode_parameter_setting)
    RelativeLayout modeParaContainer;
    /**
     * Group around the parameter bar whose top margin setLayoutSize computes from the screen
     * height.
     */
    @BindView(R.id.rl_mode_parameter_group)
    RelativeLayout rlModeParaGroup;
    /**
     * Bottom bar that setCameraSettingViewVisibility slides off and back on screen; its background
     * switches between an image and a solid color with the bar state.
     */
    @BindView(R.id.rl_mode_setting)
    RelativeLayout rlModeSetting;
    @BindView(R.id.iv_camera_setting_left_arrow)
    ImageView ivLeftArrow;
    @BindView(R.id.iv_camera_setting_right_arrow)
    ImageView ivRightArrow;
    @BindView(R.id.tv_setting_select)
    TextView tvSettingSelect;
    @BindView(R.id.view_background)
    View viewBackground;

    /**
     * Currently loaded second-level view; null until the first item is chosen, and replaced on
     * every item change rather than reused.
     */
    private CameraModeParameterView modeParameterView;
    /**
     * Only updated on a switch into or out of VIDEO, so notifyCameraMediaMode reacts only to those
     * transitions.
     */
    private MediaMode preMediaMode;
    /**
     * Kept so it can be re-applied to the child views in onResume after onPause has set them to
     * UNKNOW.
     */
    private ModuleType moduleType;

    private static final String TAG = "CameraSettingFragment";
    /**
     * Static, so every instance of this fragment sees the same value; cameraConnect and
     * onDestroyView reset it to false, while displayCameraModeParamsBar and
     * hideCameraModeParamsBar flip it.
     */
    private static boolean modeParameterBarIsVisible = false;
    private Unbinder unbinder;
    private Context context;
    /**
     * Holds a listener handed in before the view exists; onCreateView passes it on to
     * cameraModesView once bound.
     */
    private CameraModesView.OnCameraModesViewListener onCameraModesViewListener;
    private OnCameraSettingFragmentListener onCameraSettingFragmentListener;
    /**
     * Click debouncer for the settings button, set to a 500 ms minimum delay in onCreateView.
     */
    private CameraAntiClick antiShake;
    /**
     * Each of the show and hide animators cancels the other when it starts, so a quick
     * open-then-close does not leave two slides running on the same container.
     */
    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;

    /**
     * Sizes are read once when the fragment is constructed; ivSettingHeight and modesViewHeight
     * both come from getHeight, and modeParameterViewHeight and modeParameterHeight both come from
     * getModeParameterHeight.
     */
    private final int modeParameterViewHeight = AutoSettingLayoutSizeUtils.getModeParameterHeight();
    private final int ivSettingHeight = AutoSettingLayoutSizeUtils.getHeight();
    private final int ivSettingWidth = AutoSettingLayoutSizeUtils.getWidgetWidth();
    private final int modesViewItemSelectedBgHeight = AutoSettingLayoutSizeUtils.getModesViewItemSelectedBgHeight();
    private final int screenHeight = AutoSettingLayoutSizeUtils.getScreenHeight();
    private final int modesViewHeight = AutoSettingLayoutSizeUtils.getHeight();
    private final int modeParameterHeight = AutoSettingLayoutSizeUtils.getModeParameterHeight();
    private final int cameraParaTriangleMargin = AutoSettingLayoutSizeUtils.getCameraParaTriangleMargin();
    /**
     * 300 ms, used for the parameter bar slide and the help panel slide, passed to the listener
     * before showing, and returned from hideCameraModeParamsBar.
     */
    private final long animDuration = 300;

    /**
     * Item most recently requested through dynamicLoadingModeParaView, set even when the bar is
     * then vetoed; the modes view's update callback compares against it.
     */
    private CameraCmdModeEnum currentModeEnum;
    /**
     * Item whose parameter view is loaded in the container, or UNKNOWN after onDestroyView; while
     * it is GIMBAL_ANGLE and the bar is visible, every remote-controller handler returns early.
     */
    private CameraCmdModeEnum cameraCmdModeEnum = CameraCmdModeEnum.UNKNOWN;//use for rc
    /**
     * Main-looper handler that runs the delayed highlight clear on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Created in onCreateView; it clears the modes-view highlight, and the remote handlers post it
     * with a 3000 ms delay or remove it.
     */
    private Runnable runnable;

    /**
     * Help entries for the current photo or video list, chosen in desUpdate; index is the entry
     * shown and is clamped when paging.
     */
    private List<CameraSettingHelpData> data;
    private int index;

    /**
     * Callbacks to the host screen: the first is invoked before most closings of the parameter
     * bar, and the others let the host veto the bar animation, accept a settings-button click, and
     * report whether the settings UI is hidden.
     */
    public interface OnCameraSettingFragmentListener{
        void onStartVideoFromRemoteController();

        /**
         * Returning false stops displayCameraModeParamsBar from sliding the bar in or setting the
         * visible flag.
         */
        boolean onCameraSettingFragmentBarAnimStart(long duration, int barMaxHeight);

        /**
         * Returning true makes the fragment deselect the gimbal item and clear the modes-view
         * highlight.
         */
        boolean onCameraSettingClick();

        /**
         * When true, remote wheel slides are ignored entirely.
         */
        boolean isCameraSettingHidden();
    }

    /**
     * Children receive the type right away only while resumed; otherwise it is stored, and
     * onCreateView or onResume applies it later.
     */
    public void setModuleType(ModuleType moduleType) {
        this.moduleType = moduleType;
        if (isResumed()) {
            if (cameraModesView !=null ){
                cameraModesView.setModuleType(moduleType);
            }
            if (modeParameterView !=null){
                modeParameterView.setModuleType(moduleType);
            }
        }
    }

    /**
     * Forwarded only when the modes view exists; a call before onCreateView is not stored.
     */
    public void switchModuleType(ModuleType moduleType) {
        if (cameraModesView !=null ){
            cameraModesView.switchModuleType(moduleType);
        }
    }
    @Override
    public void receiveNotification(NotificationType notificationType, Object o) {
        // Do nothing
    }

    /**
     * Only resets the shared flag and does not animate the container, so the next item tap runs
     * the show path again.
     */
    @Override
    public void cameraConnect(CameraProduct cameraProduct) {
        modeParameterBarIsVisible = false;
    }

    /**
     * Closes the parameter bar and help panel without calling the host's
     * onStartVideoFromRemoteController, unlike the capture and media-mode paths.
     */
    @Override
    public void cameraDisconnect() {
        hideCameraModeParamsBar();
        gimbalAngleView.setSelectedStatus(false);
        CameraHelpViewBottomOut();
    }

    /**
     * Sets the listener directly once the view is bound; otherwise it is buffered for
     * onCreateView.
     */
    public void setOnCameraModesViewListener(CameraModesView.OnCameraModesViewListener listener) {
        if (cameraModesView != null){
            cameraModesView.setOnCameraModesViewListener(listener);
        }else {
            this.onCameraModesViewListener = listener;
        }

    }

    /**
     * When any capture sequence starts, the parameter bar is closed and the highlight cleared so
     * settings cannot be changed mid-capture.
     */
    @Override
    public void notifyCameraSettingBar(MediaStatus mediaStatus, WorkState workState) {
        IxtetoLog.d(TAG,"notifyCameraSettingBar status:" + mediaStatus + ", WorkState:" + workState);
        switch (mediaStatus){
            case RECORD_START:
            case BURST_START:
            case AUTO_EXPOSURE_BURST_START:
            case TIME_LAPSE_START:
                if (onCameraSettingFragmentListener != null){
                    onCameraSettingFragmentListener.onStartVideoFromRemoteController();
                }
                hideCameraModeParamsBar();
                clearModesViewSelectStatus();
                break;
            // A single shot taken while recording (RECORD or RECORD_PHOTO_TAKING) leaves the bar
            // open; outside recording the bar is closed, but only when a host listener is set.
            case SINGLE_START:
                if (workState != WorkState.RECORD && workState != WorkState.RECORD_PHOTO_TAKING){
                    if (onCameraSettingFragmentListener != null){
                        onCameraSettingFragmentListener.onStartVideoFromRemoteController();
                        hideCameraModeParamsBar();
                        clearModesViewSelectStatus();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Trace with preMediaMode null: PHOTO does nothing and leaves it null; VIDEO closes the bar,
     * clears the highlight, resets the list position and stores VIDEO; a later PHOTO does the same
     * and stores PHOTO; a repeated PHOTO does nothing.
     */
    @Override
    public void notifyCameraMediaMode(MediaMode mediaMode) {
        if (mediaMode != preMediaMode ) {
            if (mediaMode == MediaMode.VIDEO) {
                if (onCameraSettingFragmentListener != null) {
                    onCameraSettingFragmentListener.onStartVideoFromRemoteController();
                }
                hideCameraModeParamsBar();
                clearModesViewSelectStatus();
                preMediaMode = mediaMode;
                if (cameraModesView !=null ){
                    cameraModesView.resetPosition();
                }
            } else if (preMediaMode == MediaMode.VIDEO){
                if (onCameraSettingFragmentListener != null) {
                    onCameraSettingFragmentListener.onStartVideoFromRemoteController();
                }                hideCameraModeParamsBar();
                clearModesViewSelectStatus();
                preMediaMode = mediaMode;
                if (cameraModesView !=null ){
                    cameraModesView.resetPosition();
                }
            }
        }
    }

    /**
     * Does nothing while the bar is closed; while it is open, the button either closes the bar or
     * is passed to the open view, depending on that view's back control.
     */
    @Override
    public void notifyRCCustomButtonClick() {
        IxtetoLog.d(TAG,"CustomButtonClick");
        if (cameraCmdModeEnum == CameraCmdModeEnum.GIMBAL_ANGLE && modeParameterBarIsVisible) {
            return;
        }
        if (modeParameterBarIsVisible) {
            // With the back control GONE, the open view is at its top level, so the button closes
            // the bar, re-highlights the current first-level item, and schedules the highlight to
            // clear after 3 s.
            if (modeParameterView.getTvBackVisible() == View.GONE){
                if (onCameraSettingFragmentListener != null) {
                    onCameraSettingFragmentListener.onStartVideoFromRemoteController();
                }
                hideCameraModeParamsBar();
                setModesViewSelectStatus(cameraModesView.getCurrentPosition());
                if (mHandler != null){
                    mHandler.postDelayed(runnable, 3000);
                }
            }else {
                modeParameterView.rcCustomButtonClick();
            }
        }
    }

    /**
     * Moves one step left (-1) in the open parameter view, or in the modes list when the bar is
     * closed; nothing happens while the host reports the settings hidden.
     */
    @Override
    public void notifyRCWheelLeftSlide() {
        IxtetoLog.d(TAG,"WheelLeftSlide");
        if (onCameraSettingFragmentListener != null){
            if (onCameraSettingFragmentListener.isCameraSettingHidden()){
                return;
            }
        }
        if (cameraCmdModeEnum == CameraCmdModeEnum.GIMBAL_ANGLE && modeParameterBarIsVisible) {
            return;
        }
        if (modeParameterBarIsVisible) {
            modeParameterView.rcWheelSlide(-1);
        }else {
            // Removing the pending clear before reposting restarts the 3 s timer, so the highlight
            // fades 3 s after the last slide rather than the first.
            if (mHandler != null){
                mHandler.removeCallbacks(runnable);
            }
            cameraModesView.rcWheelSlide(-1);
            if (mHandler != null){
                mHandler.postDelayed(runnable, 3000);
            }
        }
    }

    /**
     * Same flow as the left slide with a step of +1.
     */
    @Override
    public void notifyRCWheelRightSlide() {
        IxtetoLog.d(TAG,"WheelRightSlide");
        if (onCameraSettingFragmentListener != null){
            if (onCameraSettingFragmentListener.isCameraSettingHidden()){
                return;
            }
        }
        if (cameraCmdModeEnum == CameraCmdModeEnum.GIMBAL_ANGLE && modeParameterBarIsVisible) {
            return;
        }
        if (modeParameterBarIsVisible) {
            modeParameterView.rcWheelSlide(1);
        }else {
            if (mHandler != null){
                mHandler.removeCallbacks(runnable);
            }
            cameraModesView.rcWheelSlide(1);
            if (mHandler != null){
                mHandler.postDelayed(runnable, 3000);
            }
        }
    }

    /**
     * With the bar open, the click is passed to the open view; a false result means there is no
     * deeper level, so the bar closes and the highlight is kept for 3 s.
     */
    @Override
    public void notifyRCWheelClick() {
        IxtetoLog.d(TAG,"WheelClick");
        if (cameraCmdModeEnum == CameraCmdModeEnum.GIMBAL_ANGLE && modeParameterBarIsVisible) {
            return;
        }
        if (modeParameterBarIsVisible) {
            boolean hasNextRank = modeParameterView.rcWheelClick();
            if (!hasNextRank){
                if (onCameraSettingFragmentListener != null) {
                    onCameraSettingFragmentListener.onStartVideoFromRemoteController();
                }
                hideCameraModeParamsBar();
                setModesViewSelectStatus(cameraModesView.getCurrentPosition());
                if (mHandler != null) {
                    mHandler.postDelayed(runnable, 3000);
                }
            }
        }else {
            // With the bar closed, the pending clear is cancelled before the modes list handles
            // the click, so the highlight is not wiped while the item opens.
            if (mHandler != null){
                mHandler.removeCallbacks(runnable);
            }
            cameraModesView.rcWheelClick();
        }
    }

    public void setCameraSettingFragmentListener(OnCameraSettingFragmentListener listener){
        this.onCameraSettingFragmentListener = listener;
    }

    /**
     * Binding must come before setListener and setLayoutSize, which dereference the bound views;
     * the buffered listener and module type are applied only after binding.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_camera_setting, container, false);
        antiShake = new CameraAntiClick();
        antiShake.setMinClickDelayTime(500);
        unbinder = ButterKnife.bind(this, view);
        setListener();
        setLayoutSize();
        setModeViewBgPicture();
        if (onCameraModesViewListener != null){
            cameraModesView.setOnCameraModesViewListener(onCameraModesViewListener);
        }
        if (cameraModesView !=null){
            cameraModesView.setModuleType(moduleType);
        }
        // The runnable exists only from here on, so delayed clears can be scheduled only after the
        // view has been created.
        runnable = new Runnable() {
            @Override
            public void run() {
                clearModesViewSelectStatus();
            }
        };
        return view;
    }

    /**
     * The stored context is what desUpdate uses to resolve help strings.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    /**
     * Example for the top margin below: screenHeight 1080, modesViewHeight 120,
     * modeParameterHeight 150 and cameraParaTriangleMargin 10 give 1080 - 120 - 150 + 10 = 820,
     * placing the parameter bar just above the bottom bar.
     */
    private void setLayoutSize(){
        RelativeLayout.LayoutParams rlCameraSettingLp = (RelativeLayout.LayoutParams)rlCameraSetting.getLayoutParams();
        RelativeLayout.LayoutParams gimbalAngleViewLp = (RelativeLayout.LayoutParams)gimbalAngleView.getLayoutParams();
        RelativeLayout.LayoutParams rlModeParameterSettingLp = (RelativeLayout.LayoutParams)modeParaContainer.getLayoutParams();
        RelativeLayout.LayoutParams ModeSettingLp = (RelativeLayout.LayoutParams)rlModeSetting.getLayoutParams();
        ViewGroup.LayoutParams viewBackGroundLp = viewBackground.getLayoutParams();
        RelativeLayout.LayoutParams tvSettingSelectLp = (RelativeLayout.LayoutParams)tvSettingSelect.getLayoutParams();

        ModeSettingLp.height = ivSettingHeight;
        rlModeSetting.setLayoutParams(ModeSettingLp);
        // The background spans both bars, e.g. 120 + 150 = 270 px with the values above.
        viewBackGroundLp.height = ivSettingHeight+modeParameterViewHeight;
        viewBackground.setLayoutParams(viewBackGroundLp);
        tvSettingSelectLp.width =  ivSettingWidth;
        tvSettingSelectLp.height = modesViewItemSelectedBgHeight;
        tvSettingSelect.setLayoutParams(tvSettingSelectLp);
        rlCameraSettingLp.width = ivSettingWidth;
        rlCameraSettingLp.height =  ivSettingHeight;
        gimbalAngleViewLp.width = ivSettingWidth;
        gimbalAngleViewLp.height =  ivSettingHeight;
        rlModeParameterSettingLp.height =  modeParameterViewHeight;
        RelativeLayout.LayoutParams rlModeParaGroupLp = (RelativeLayout.LayoutParams)rlModeParaGroup.getLayoutParams();
        rlModeParaGroupLp.topMargin = screenHeight - modesViewHeight-  modeParameterHeight + cameraParaTriangleMargin;
        rlModeParaGroup.setLayoutParams(rlModeParaGroupLp);
        rlCameraSetting.setLayoutParams(rlCameraSettingLp);
        modeParaContainer.setLayoutParams(rlModeParameterSettingLp);
        gimbalAngleView.setLayoutParams(gimbalAngleViewLp);
    }

    /**
     * Wires every interactive view in place; called once from onCreateView after binding.
     */
    private void setListener() {
        cameraModesView.setOnFirstSettingItemClickListener(new OnCameraSettingItemClickListener() {
            @Override
            public void onCameraSettingItemClick(View view,CameraCmdModeEnum cameraCmdModeEnum) {
                // Tapping the item whose view is already open while the bar is visible closes the
                // bar; any other tap loads that item's view.
                if (modeParameterBarIsVisible && CameraSettingFragment.this.cameraCmdModeEnum == cameraCmdModeEnum) {
                    if (onCameraSettingFragmentListener != null){
                        onCameraSettingFragmentListener.onStartVideoFromRemoteController();
                    }
                    hideCameraModeParamsBar();
                } else {
                    dynamicLoadingModeParaView(view,cameraCmdModeEnum);
                }
            }
        });

        gimbalAngleView.setOnGimbalItemClickListener(new OnCameraSettingItemClickListener() {
            @Override
            public void onCameraSettingItemClick(View view, CameraCmdModeEnum modeEnum) {
                // Same toggle as for the modes list, except that no new view is loaded while the
                // gimbal item is already marked selected.
                if (modeParameterBarIsVisible && CameraSettingFragment.this.cameraCmdModeEnum == modeEnum) {
                    if (onCameraSettingFragmentListener != null){
                        onCameraSettingFragmentListener.onStartVideoFromRemoteController();
                    }
                    hideCameraModeParamsBar();
                } else if (!gimbalAngleView.getSelectedStatus()) {
                    dynamicLoadingModeParaView(view,modeEnum);
                }
            }
        });

        rlCameraSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is acted on only when the debouncer's check returns false, with a 500
                // ms minimum between clicks.
                if (!antiShake.check(TAG)){
                    if (onCameraSettingFragmentListener != null) {
                        if (onCameraSettingFragmentListener.onCameraSettingClick()) {
                            gimbalAngleView.setSelectedStatus(false);
                            clearModesViewSelectStatus();
                        }
                    }
                }
            }
        });

        cameraModesView.setOnCameraModesViewScrollListener(new CameraModesView.OnCameraModesViewScrollListener() {
            @Override
            public void onScrollDragging() {

            }
            @Override
            public void onScrollSettling() {

            }
            // At the first item only the right arrow shows, at the last only the left arrow shows,
            // otherwise both show; icons return to their normal drawables whenever scrolling
            // stops.
            @Override
            public void onScrollIdle() {
                if(cameraModesView.isScrollToFirstItem()){
                    ivLeftArrow.setVisibility(View.GONE);
                    ivRightArrow.setVisibility(View.VISIBLE);
                }else if(cameraModesView.isScrollToLastItem()){
                    ivLeftArrow.setVisibility(View.VISIBLE);
                    ivRightArrow.setVisibility(View.GONE);
                }else{
                    ivLeftArrow.setVisibility(View.VISIBLE);
                    ivRightArrow.setVisibility(View.VISIBLE);
                }
                ivLeftArrow.setImageDrawable(getResources().getDrawable(R.mipmap.icon_camera_left_arrow_normal));
                ivRightArrow.setImageDrawable(getResources().getDrawable(R.mipmap.icon_camera_right_arrow_normal));
            }
            @Override
            public void onScrolled(int dx) {
                // A negative dx highlights the right arrow and a positive dx the left one; dx of 0
                // leaves both icons unchanged.
                if(dx < 0){
                    ivLeftArrow.setImageDrawable(getResources().getDrawable(R.mipmap.icon_camera_left_arrow_normal));
                    ivRightArrow.setImageDrawable(getResources().getDrawable(R.mipmap.icon_camera_right_arrow_select));
                }else if(dx >0){
                    ivLeftArrow.setImageDrawable(getResources().getDrawable(R.mipmap.icon_camera_left_arrow_select));
                    ivRightArrow.setImageDrawable(getResources().getDrawable(R.mipmap.icon_camera_right_arrow_normal));
                }

            }
        });
        cameraHelpDesView.setCameraSettingDesListener(new CameraSettingDescriptionView.CameraSettingDesListener() {

            @Override
            public void onClickClose() {
                CameraHelpViewBottomOut();
            }

            @Override
            public void onClickLastOrNext(int flag) {
                // Paging by flag is clamped to the list: with 5 entries at index 4 and flag +1,
                // index becomes 5 and is clamped to 4; with an empty list, index ends at -1 and
                // the guard skips the update.
                index = index+flag;
                if (index <0){
                    index = 0;
                }else if (index>data.size()-1){
                    index = data.size()-1;
                }
                if (index > -1 && index < data.size()){
                    cameraHelpDesView.updateHelpInfo(data.get(index).title,data.get(index).info);
                }
            }

        });

        cameraModesView.setUpdateModeParaBarListener(new CameraModesView.UpdateModeParaBarListener() {
            @Override
            public void updateModeParaBarStatus(CameraCmdModeEnum cameraCmdModeEnum) {
                if(currentModeEnum == cameraCmdModeEnum){
                    if (onCameraSettingFragmentListener != null){
                        onCameraSettingFragmentListener.onStartVideoFromRemoteController();
                    }
                    hideCameraModeParamsBar();
                }
            }
        });
    }

    /**
     * Starts the slide-out of the help container but hides the blank area and the whole view right
     * away.
     */
    private void CameraHelpViewBottomOut(){
        if(cameraHelpDesView != null){
            cameraHelpDesView.bottomOut(cameraHelpDesView.getSettingContainer(),animDuration);
            cameraHelpDesView.getSettingBlank().setVisibility(View.GONE);
            cameraHelpDesView.setVisibility(View.GONE);
        }
    }
    /**
     * setBackgroundResource replaces the color set just before it, so the bottom-bar image is what
     * shows; applied at creation and whenever the bar starts hiding.
     */
    private void setModeViewBgPicture() {
        IxtetoLog.d(TAG,"rlModeSetting :" + rlModeSetting);
        rlModeSetting.setBackgroundColor(getResources().getColor(R.color.black_00_alpha));
        rlModeSetting.setBackgroundResource(R.mipmap.icon_camera_para_setting_bottom_bg);
    }

    /**
     * Applied when the show animation ends, so a solid semi-transparent fill replaces the image
     * while the parameter bar is open.
     */
    private void setModeViewBgColor() {
        rlModeSetting.setBackground(null);
        rlModeSetting.setBackgroundColor(getResources().getColor(R.color.black_55_alpha));
    }

    private void clearModesViewSelectStatus() {
        if (cameraModesView != null) {
            cameraModesView.clearSelectStatus();
        }
    }

    /**
     * Position comes from a view tag or the modes view's current position; unlike the clear
     * method, this assumes the modes view is bound.
     */
    private void setModesViewSelectStatus(int position) {
        cameraModesView.setCheckState(position);
    }

    /**
     * Sets the requested item, then the highlight: GIMBAL_ANGLE highlights only the gimbal item,
     * first-level items highlight their list position (the tag, when it is an Integer), and any
     * other item, such as a second-level mode, leaves the highlight unchanged.
     */
    private void dynamicLoadingModeParaView(View view, CameraCmdModeEnum itemId) {
        currentModeEnum = itemId;
        if (itemId == CameraCmdModeEnum.PHOTO_BURST
                || itemId == CameraCmdModeEnum.PHOTO_AEB
                || itemId == CameraCmdModeEnum.PHOTO_TIMELAPSE
                || itemId == CameraCmdModeEnum.CAMERA_WB_CUSTOM
                || itemId ==  CameraCmdModeEnum.CAMERA_STYLE_CUSTOM
                || itemId == CameraCmdModeEnum.CAMERA_STYLE_CUSTOM_CMD_CONTRAST
                || itemId == CameraCmdModeEnum.CAMERA_STYLE_CUSTOM_CMD_SATURATION
                || itemId == CameraCmdModeEnum.CAMERA_STYLE_CUSTOM_CMD_SHARPNESS){

        }

        if (itemId == CameraCmdModeEnum.GIMBAL_ANGLE) {
            clearModesViewSelectStatus();
            gimbalAngleView.setSelectedStatus(true);
        } else if (itemId == CameraCmdModeEnum.PHOTO_SIZE
                || itemId == CameraCmdModeEnum.PHOTO_MODE
                || itemId == CameraCmdModeEnum.PHOTO_FORMAT
                || itemId == CameraCmdModeEnum.CAMERA_EXPOSURE_MODE
                || itemId == CameraCmdModeEnum.CAMERA_ISO
                || itemId == CameraCmdModeEnum.CAMERA_SHUTTER
                || itemId == CameraCmdModeEnum.CAMERA_EV
                || itemId == CameraCmdModeEnum.CAMERA_WB
                || itemId == CameraCmdModeEnum.CAMERA_COLOR
                || itemId == CameraCmdModeEnum.CAMERA_STYLE
                || itemId == CameraCmdModeEnum.DIGITAL_ZOOM
                || itemId == CameraCmdModeEnum.VIDEO_RESOLUTION
                || itemId == CameraCmdModeEnum.VIDEO_FRAME_RATE
                || itemId == CameraCmdModeEnum.VIDEO_STANDARD
                || itemId == CameraCmdModeEnum.VIDEO_FORMAT
                || itemId == CameraCmdModeEnum.CAMERA_PIV){
            if (view.getTag() instanceof Integer){
                setModesViewSelectStatus((int) view.getTag());
            }
            gimbalAngleView.setSelectedStatus(false);
        }
        // The view is swapped even when the host vetoes the slide, so the container content always
        // matches the last request.
        displayCameraModeParamsBar();
        changeModeParaView(itemId);
    }

    /**
     * An in-progress scroll of the outgoing view is stopped first; scroll state 0 means idle.
     */
    private void changeModeParaView(CameraCmdModeEnum itemId) {
        if (modeParameterView != null) {
            // 0 is the idle scroll state
            if (modeParameterView.getScrollState() != 0) {
                modeParameterView.stopScroll();
            }
        }
        // Views for settings with a further level (photo mode, white balance, style and their
        // custom parts) get the second-level listener so their items can open another view; an
        // enum not listed leaves the previous view in place, and it is then re-added.
        switch (itemId) {
            case PHOTO_SIZE:
                modeParameterView = new PhotoSizeView(getContext());
                break;
            case PHOTO_MODE:
                modeParameterView = new PhotoModeView(getContext());
                modeParameterView.setOnSecondSettingItemClickListener(onSecondSettingItemClickListener);
                break;
            case PHOTO_BURST:
                modeParameterView = new PhotoModeBurstView(getContext());
                modeParameterView.setOnSecondSettingItemClickListener(onSecondSettingItemClickListener);
                break;
            case PHOTO_AEB:
                modeParameterView = new PhotoModeAebView(getContext());
                modeParameterView.setOnSecondSettingItemClickListener(onSecondSettingItemClickListener);
                break;
            case PHOTO_TIMELAPSE:
                modeParameterView = new PhotoModeTimelapseView(getContext());
                modeParameterView.setOnSecondSettingItemClickListener(onSecondSettingItemClickListener);
                break;
            case PHOTO_FORMAT:
                modeParameterView = new PhotoFormatView(getContext());
                break;
            case CAMERA_EXPOSURE_MODE:
                modeParameterView = new CameraExposureModeView(getContext());
                break;
            case CAMERA_ISO:
                modeParameterView = new CameraIsoView(getContext());
                break;
            case CAMERA_SHUTTER:
                modeParameterView = new CameraShutterView(getContext());
                break;
            case CAMERA_EV:
                modeParameterView = new CameraEvView(getContext());
                break;
            case CAMERA_WB:
                modeParameterView = new CameraWBView(getContext());
                modeParameterView.setOnSecondSettingItemClickListener(onSecondSettingItemClickListener);
                break;
            case CAMERA_WB_CUSTOM:
                modeParameterView = new CameraWBCustomView(getContext());
                modeParameterView.setOnSecondSettingItemClickListener(onSecondSettingItemClickListener);
                break;
            case CAMERA_COLOR:
                modeParameterView = new CameraColorView(getContext());
                break;
            case CAMERA_STYLE:
                modeParameterView = new CameraStyleView(getContext());
                modeParameterView.setOnSecondSettingItemClickListener(onSecondSettingItemClickListener);
                break;
            case CAMERA_STYLE_CUSTOM:
                modeParameterView = new CameraStyleCustomView(getContext());
                modeParameterView.setOnSecondSettingItemClickListener(onSecondSettingItemClickListener);
                break;
            case CAMERA_STYLE_CUSTOM_CMD_CONTRAST:
                modeParameterView = new CameraStyleCustomContrastView(getContext());
                modeParameterView.setOnSecondSettingItemClickListener(onSecondSettingItemClickListener);
                break;
            case CAMERA_STYLE_CUSTOM_CMD_SATURATION:
                modeParameterView = new CameraStyleCustomSaturationView(getContext());
                modeParameterView.setOnSecondSettingItemClickListener(onSecondSettingItemClickListener);
                break;
            case CAMERA_STYLE_CUSTOM_CMD_SHARPNESS:
                modeParameterView = new CameraStyleCustomSharpnessView(getContext());
                modeParameterView.setOnSecondSettingItemClickListener(onSecondSettingItemClickListener);
                break;
            case VIDEO_STANDARD:
                modeParameterView = new VideoStandardView(getContext());
                break;
            case VIDEO_FORMAT:
                modeParameterView = new VideoFormatView(getContext());
                break;
            case VIDEO_RESOLUTION:
                modeParameterView = new VideoResolutionView(getContext());
                break;
            case VIDEO_FRAME_RATE:
                modeParameterView = new VideoFrameRateView(getContext());
                break;
            case DIGITAL_ZOOM:
                modeParameterView = new DigitalZoomView(getContext());
                break;
            case GIMBAL_ANGLE:
                modeParameterView = new GimbalAngleCmdView(getContext());
                break;
            case CAMERA_PIV:
                modeParameterView = new CameraPIVView(getContext());
            default:
                break;
        }
        // The pointer triangle is hidden for the gimbal view, which is not anchored under a
        // modes-list item.
        if(itemId == CameraCmdModeEnum.GIMBAL_ANGLE){
            modeParameterView.setTriangleVisibility(false);
        }else{
            modeParameterView.setTriangleVisibility(true);
        }
        setModeParaBarAnimator();
        // Order matters here: clear the container, apply the module type, pause the previous view,
        // then add and resume the new one, so only one view is active at a time.
        if (modeParameterView != null) {
            modeParaContainer.removeAllViews();
            modeParameterView.setModuleType(moduleType);
            if (preModeParameterView != null){
                preModeParameterView.onPause();
            }
            preModeParameterView = modeParameterView;
            modeParaContainer.addView(modeParameterView);
            modeParameterView.setCameraSettingDesUpdate(desUpdate);
            modeParameterView.onResume();
            // Recorded only after the view is attached, so RC handlers and tap toggles compare
            // against the loaded view.
            cameraCmdModeEnum = itemId;
            // Sub-level views are told their parent item (for example, burst, AEB and timelapse
            // return to PHOTO_MODE); other items set no parent.
            switch (itemId){
                case PHOTO_BURST:
                case PHOTO_AEB:
                case PHOTO_TIMELAPSE:
                    modeParameterView.setPreCameraCmdModeEnum(CameraCmdModeEnum.PHOTO_MODE);
                    break;
                case CAMERA_WB_CUSTOM:
                    modeParameterView.setPreCameraCmdModeEnum(CameraCmdModeEnum.CAMERA_WB);
                    break;
                case CAMERA_STYLE_CUSTOM:
                    modeParameterView.setPreCameraCmdModeEnum(CameraCmdModeEnum.CAMERA_STYLE);
                    break;
                case CAMERA_STYLE_CUSTOM_CMD_CONTRAST:
                case CAMERA_STYLE_CUSTOM_CMD_SATURATION:
                case CAMERA_STYLE_CUSTOM_CMD_SHARPNESS:
                    modeParameterView.setPreCameraCmdModeEnum(CameraCmdModeEnum.CAMERA_STYLE_CUSTOM);
                    break;
            }
        }
    }

    private void setModeParaBarAnimator() {
        modeParameterView.updateParaBarAnimator();
    }

    /**
     * Reflects the static flag, so it is false after cameraConnect or onDestroyView even while the
     * container is still translated.
     */
    public boolean isCameraParamsBarShown() {
        return modeParameterBarIsVisible;
    }

    /**
     * Does nothing if already shown; the host may refuse, in which case the flag stays false and
     * no animation runs.
     */
    private void displayCameraModeParamsBar() {
        if (!modeParameterBarIsVisible) {
            if (onCameraSettingFragmentListener != null){
                if (!onCameraSettingFragmentListener.onCameraSettingFragmentBarAnimStart(animDuration, modeParameterViewHeight)){
                    return;
                }
            }
            showModeParaBarAnimator();
            modeParameterBarIsVisible = true;
        }
    }

    /**
     * Slides the container up from an offset equal to its own height to 0 over 300 ms, then
     * switches the bottom bar to the solid color.
     */
    private void showModeParaBarAnimator() {
        modeParaContainer.setVisibility(View.VISIBLE);
        showAnimator = ObjectAnimator.ofFloat(modeParaContainer, "translationY", modeParameterViewHeight, 0);
        showAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (hideAnimator != null){
                    hideAnimator.cancel();
                }
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                setModeViewBgColor();
            }
            @Override
            public void onAnimationCancel(Animator animation) {
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        showAnimator.setDuration(animDuration);
        showAnimator.start();
    }

    /**
     * Always stops the current view's scroll, but only animates and resets highlights when the bar
     * is flagged visible; returns 300 ms even if nothing moved, so callers can wait a fixed time.
     */
    public long hideCameraModeParamsBar() {
        if (modeParameterView != null) {
            modeParameterView.stopScroll();
        }
        if (modeParameterBarIsVisible) {
            gimbalAngleView.setSelectedStatus(false);
            clearModesViewSelectStatus();
            hideModeParaAnimator();
            modeParameterBarIsVisible = false;
        }
        return animDuration;
    }

    /**
     * Visibility stays VISIBLE because the container is only slid down by its height; the
     * bottom-bar image is restored at once, not when the slide ends.
     */
    private void hideModeParaAnimator() {
        modeParaContainer.setVisibility(View.VISIBLE);
        hideAnimator = ObjectAnimator.ofFloat(modeParaContainer, "translationY", 0, modeParameterViewHeight);
        hideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (showAnimator != null){
                    showAnimator.cancel();
                }
            }
            @Override
            public void onAnimationEnd(Animator animation) {
            }
            @Override
            public void onAnimationCancel(Animator animation) {
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        hideAnimator.setDuration(animDuration);
        hideAnimator.start();
        setModeViewBgPicture();
    }


    /**
     * A second-level item both loads its view here and tells the modes list to switch its setting
     * mode to that item.
     */
    private final OnCameraSettingItemClickListener onSecondSettingItemClickListener = new OnCameraSettingItemClickListener() {
        @Override
        public void onCameraSettingItemClick(View view,CameraCmdModeEnum itemId) {
            dynamicLoadingModeParaView(view,itemId);
            cameraModesView.switchCameraSettingMode(itemId);
        }
    };

    /**
     * A zero title or text id means the setting has no help, and the panel is left untouched.
     */
    private CameraModeParameterView.CameraSettingDesUpdate desUpdate = new CameraModeParameterView.CameraSettingDesUpdate() {
        @Override
        public void updateHelpInfo(int resTitleId,int resInfoId) {
            if (resInfoId != 0 && resTitleId != 0){
                cameraHelpDesView.updateHelpInfo(context.getResources().getString(resTitleId),context.getResources().getString(resInfoId));
                cameraHelpDesView.bottomIn(cameraHelpDesView.getSettingContainer(),animDuration);
                List<CameraSettingData> cameraData = cameraModesView.getCameraData();
                // a list starting with the PIV item is the video settings list
                if (TextUtils.equals(cameraData.get(0).getItem(), "camera_piv")){
                    data = CameraSettingHelpUtil.getCameraSettingVideoHelpDatas();
                } else {
                    data = CameraSettingHelpUtil.getCameraSettingPhotoHelpDatas();
                }

                index = CameraSettingHelpUtil.getHelpDes(data,context.getResources().getString(resInfoId));
                cameraHelpDesView.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * true slides the bottom bar down by its height and marks the select text; false slides it
     * back to 0 and makes the modes list and gimbal item visible again.
     */
    public void setCameraSettingViewVisibility(boolean isSelect,int animDuration) {
        if (isSelect) {
            tvSettingSelect.setSelected(true);
            ObjectAnimator.ofFloat(rlModeSetting, "translationY", 0,  AutoSettingLayoutSizeUtils.getHeight()).setDuration(animDuration).start();
        } else {
            cameraModesView.setVisibility(View.VISIBLE);
            gimbalAngleView.setVisibility(View.VISIBLE);
            tvSettingSelect.setSelected(false);
            ObjectAnimator.ofFloat(rlModeSetting, "translationY",  AutoSettingLayoutSizeUtils.getHeight(), 0).setDuration(animDuration).start();
        }
    }
    /**
     * Listeners are removed before cancelling so the cancel does not reach onAnimationEnd and
     * touch the bottom bar after unbinding; the shared flag and loaded item are reset for the next
     * view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (showAnimator != null) {
            showAnimator.removeAllListeners();
            showAnimator.cancel();
        }
        unbinder.unbind();
        onCameraSettingFragmentListener = null;
        onCameraModesViewListener = null;
        modeParameterBarIsVisible = false;
        cameraCmdModeEnum = CameraCmdModeEnum.UNKNOWN;
    }
    @Override
    public void populateUi() {
        super.populateUi();
    }

    /**
     * Children are set to UNKNOW before pausing; onResume restores the stored type, so
     * setModuleType calls during pause are not lost.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (cameraModesView !=null ){
            cameraModesView.setModuleType(ModuleType.UNKNOW);
            cameraModesView.onPause();
        }
        if (modeParameterView !=null){
            modeParameterView.setModuleType(ModuleType.UNKNOW);
            modeParameterView.onPause();
        }
        if (gimbalAngleView != null ) {
            gimbalAngleView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (cameraModesView !=null ){
            cameraModesView.setModuleType(moduleType);
            cameraModesView.onResume();
        }
        if (modeParameterView !=null){
            modeParameterView.setModuleType(moduleType);
            modeParameterView.onResume();
        }
        if (gimbalAngleView != null ) {
            gimbalAngleView.onResume();
        }
    }
}
