/*
 * Drives the right-hand camera panel (shutter, record button, mode switcher, album thumbnail and
 * SD-card indicator) from state pushed by the CameraPresenter through the CameraPhotoVideoUi
 * callbacks. Clicks are debounced in onClick and forwarded to mRequestManager. The presenter
 * answers through updateCameraStateOnChanged for the selected mode, notifyMediaStatus for capture
 * and recording progress, and showSDCardStateUi for card changes. Flags such as sdCardIsAbnormal,
 * isCameraSettingExpand and isNeedShowSDAbnormalDialog carry state between these callbacks, so a
 * card report decides whether a later photo stop re-enables the shutter and whether a card dialog
 * may appear. Views are usable only between onCreateView and onDestroyView, and cameraDisconnect
 * returns the panel and its flags to the disconnected look.
 */
package com.ixteto.modelb.view.aircraft.fragment;

import android.Manifest;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixteto.common.camera.CameraProduct;
import com.ixteto.common.camera.base.WorkState;
import com.ixteto.common.camera.media.PhotoTimelapseInterval;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.modelb.GlideApp;
import com.ixteto.modelb.R;
import com.ixteto.modelb.util.IxtetoAnimationUtils;
import com.ixteto.modelb.util.FormatUtils;
import com.ixteto.modelb.util.ToastUtils;
import com.ixteto.modelb.view.aircraft.utils.AntiShake;
import com.ixteto.modelb.view.aircraft.utils.IxtetoPlaySoundUtil;
import com.ixteto.modelb.view.aircraft.utils.PermissionUtils;
import com.ixteto.modelb.view.album.activity.AlbumPreviewActivity;
import com.ixteto.modelb.view.youtube.widget.YoutubeStatusButton;
import com.ixteto.modelb.widget.CircleImageView;
import com.ixteto.modelb.widget.NotificationDialog;
import com.ixteto.modelblib.lib.IxtetoConfigManager;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraMediaModeType;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraMediaStatusType;
import com.ixteto.modelblib.lib.domain.model.camera.bean.RemoterControllerButtonInfo;
import com.ixteto.modelblib.lib.domain.model.camera.bean.SDCardShowState;
import com.ixteto.modelblib.lib.domain.model.warn.data.ToastBeanIcon;
import com.ixteto.modelblib.lib.presenter.base.NotificationType;
import com.ixteto.modelblib.lib.presenter.camera.CameraPresenter;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.modelblib.view.camera.CameraRightBaseFragment;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Camera fragment
 */
public class CameraRightControllerFragment extends CameraRightBaseFragment<CameraPresenter.CameraPhotoVideoDataRequest> implements
        CameraPresenter.CameraPhotoVideoUi, View.OnClickListener {

    /**
     * Mode switcher; a click calls switchMediaMode, its icon is swapped between the photo and
     * video switch selectors, and it is hidden while recording or while isCameraSettingExpand is
     * true.
     */
    @BindView(R.id.iv_mode_switcher)
    ImageView ivSwitcher;

    /**
     * Shutter container; it is disabled and dimmed while a photo or save is in progress, and its
     * background switches between the single-photo and timelapsing selectors.
     */
    @BindView(R.id.rel_camera_takephoto_controller)
    RelativeLayout relTakePhotoController;

    /**
     * Overlay icon on the shutter showing the burst, AEB or timelapse count; resource 0 clears it
     * for single mode.
     */
    @BindView(R.id.iv_camera_takephoto_controller)
    ImageView ivTakePhotoController;

    /**
     * Record button; visible only in the record modes, where it replaces the shutter container.
     */
    @BindView(R.id.iv_camera_record_controller)
    ImageView ivRecordController;

    /**
     * Ring around the shutter or record button; it gets the animated background and is spun by
     * rotateSelf while a capture or save runs, then is reset to the static background.
     */
    @BindView(R.id.iv_camera_outer)
    ImageView ivCameraOuter;

    /**
     * Shown only while recording, together with tvRecordingTime.
     */
    @BindView(R.id.lin_record_status)
    LinearLayout recordingStatusView;

    @BindView(R.id.tv_recording_time)
    TextView tvRecordingTime;

    @BindView(R.id.tv_recording_left_time)
    TextView tvLeftTime;

    /**
     * Made visible at record start only when the presenter passes isRecordLeftTimeShow as true.
     */
    @BindView(R.id.lin_left_record_time_status)
    LinearLayout linLeftTime;

    /**
     * Its background is replaced in initView with the recording transition animation, which is
     * held in mAnimationDrawable.
     */
    @BindView(R.id.iv_recording_point)
    ImageView ivRecordingPoint;

    /**
     * Album button; it shows either a static icon or the latest capture thumbnail loaded by Glide,
     * and it is hidden while recording or when the card is missing or faulty.
     */
    @BindView(R.id.civ_album_playback)
    CircleImageView civEnterAlbum;

    /**
     * Secondary shutter shown only during recording; a click runs the same performTakePhotoAction
     * as the main shutter.
     */
    @BindView(R.id.rel_photo_child)
    RelativeLayout relChildPhoto;

    @BindView(R.id.iv_child_take_photo_outer)
    ImageView ivChildPhotoOuter;



    /**
     * Top group; it is hidden while recording and kept hidden while isCameraSettingExpand is true.
     */
    @BindView(R.id.rel_camera_top)
    RelativeLayout reL_top;

    @BindView(R.id.iv_sd_card_state)
    ImageView iv_sdcard;

    /**
     * Shown on cameraConnect or flightConnect and hidden on cameraDisconnect.
     */
    @BindView(R.id.liveBtn)
    YoutubeStatusButton youtube_status_view;

    /**
     * Label on the in-record photo button; it is set to the PIV interval string, or to empty for
     * plain recording.
     */
    @BindView(R.id.tv_child_piv_photo)
    TextView tv_piv;

    @BindView(R.id.iv_child_piv_photo)
    ImageView iv_piv;

    /**
     * Sound pool for the shutter and record sounds; it is created in initView and released in
     * onDestroyView.
     */
    private IxtetoPlaySoundUtil playSoundUtil;

    /**
     * Host callback; it is null until set and again after onDestroy.
     */
    private OnCameraRightControllerFragmentListener onCameraRightControllerFragmentListener;
    /**
     * Recording-dot animation; whether it is running also serves as the "recording in progress"
     * test for updateRecordingTime and showRecordStopSavingUi.
     */
    private AnimationDrawable mAnimationDrawable;
    private Unbinder unbinder;

    private AntiShake antiShake;

    /**
     * Time of the last accepted click in ms, used for the 500 ms click gap in onClick.
     */
    private long preClickTime;

    /**
     * True after showNoCardUi (missing or faulty card) and cleared by the OK, full and protected
     * card states; showTakePhotoStopUi reads it to keep the shutter disabled.
     */
    private boolean sdCardIsAbnormal;

    /**
     * Dialogs are kept in fields so that a showing one is not stacked again and so that card-OK,
     * no-card and disconnect states can dismiss them.
     */
    private NotificationDialog formatSdCardDialog;
    private NotificationDialog cardFullDialog;
    private NotificationDialog cardProtectedDialog;
    /**
     * One-shot gate shared by all three card dialogs: each dialog method clears it, and the
     * no-card, OK-card and disconnect paths set it again, so at most one card dialog is attempted
     * per arming.
     */
    private boolean isNeedShowSDAbnormalDialog;
    /**
     * Computed on each showSDCardStateUi call; true only when the card is full and this is the
     * first card report since the last reset of isNextShowSDCardState.
     */
    private boolean isShowCardFullDialog;
    /**
     * True until the first SD-card toast is requested; that first toast is delayed and shown even
     * if the caller asked for no toast.
     */
    private boolean isFirstSdCardShow;
    /**
     * False means the next card report is the first since creation, card removal or disconnect;
     * that first report is what lets the card-full dialog appear.
     */
    private boolean isNextShowSDCardState;
    /**
     * Storage permission is requested only on the first album tap that finds it missing; after
     * that the album opens regardless.
     */
    private boolean isNeedCheckPermission = true;
    /**
     * True while the camera settings panel is expanded (top and bottom buttons hidden); it keeps
     * reL_top and the switcher hidden when other code would show them.
     */
    private boolean isCameraSettingExpand;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Views must be bound in initView before setListeners registers click handlers on them.
        View view = inflater.inflate(R.layout.fragment_camera_right, container, false);
        initView(view);
        setListeners();
        return view;
    }

    private void initView(View view){
        unbinder = ButterKnife.bind(this, view);
        // The background has to be set before it is read back and cast to AnimationDrawable; the
        // layout resource must be an animation list or the cast fails.
        ivRecordingPoint.setBackgroundResource(R.drawable.anim_recording_transition);
        mAnimationDrawable = (AnimationDrawable) ivRecordingPoint.getBackground();
        antiShake = new AntiShake();
        // All controls start disabled and show the disconnected icons until the presenter reports
        // a camera state.
        setPhotoVideoButtonEnable(false);
        setAlbumButtonEnable(false);
        setPhotoSwitcherButtonEnable(false);
        // The dialog gate is armed and the first-toast flag is set for this view's lifetime.
        isNeedShowSDAbnormalDialog = true;
        isFirstSdCardShow = true;
        playSoundUtil = new IxtetoPlaySoundUtil(IxtetoConfigManager.instance().getAppContext());
        playSoundUtil.initSoundPool(IxtetoConfigManager.instance().getAppContext());
        // Seeding with the current time means taps in the first 500 ms after the view is created
        // are ignored.
        preClickTime = System.currentTimeMillis();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The state is requested again on each resume, so the UI is rebuilt through the presenter
        // callbacks rather than restored locally.
        mRequestManager.fetchCameraState();
        if (youtube_status_view != null){
            youtube_status_view.onResume();
        }
    }


    @Override
    public void onPause() {
        // Long-press handling stays off while paused; cameraConnect turns it back on.
        mRequestManager.setLongListenerAvailable(false);
        super.onPause();
    }

    private void setListeners() {
        ivSwitcher.setOnClickListener(this);
        relTakePhotoController.setOnClickListener(this);
        ivRecordController.setOnClickListener(this);
        civEnterAlbum.setOnClickListener(this);
        relChildPhoto.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // A click counts only when antiShake.check returns false for this view id and at least 500
        // ms have passed since the last accepted click. Example: with preClickTime 10,000, a tap
        // at 10,300 (a gap of 300) is dropped, and a tap at 10,600 is accepted and becomes the new
        // preClickTime. A negative gap, meaning the clock moved back, is not treated as too soon.
        if (!antiShake.check(v.getId())) {
            if (((System.currentTimeMillis() - preClickTime) < 500 && (System.currentTimeMillis() - preClickTime) >= 0)) {
                return;
            }
            preClickTime = System.currentTimeMillis();
            switch (v.getId()) {
                case R.id.iv_mode_switcher:
                    mRequestManager.switchMediaMode();
                    break;

                case R.id.rel_camera_takephoto_controller:
                // The in-record photo button shares the main shutter's action; the presenter
                // decides what a photo means in the current mode.
                case R.id.rel_photo_child:
                    mRequestManager.performTakePhotoAction();
                    break;

                case R.id.iv_camera_record_controller:
                    mRequestManager.performRecordVideoAction();
                    break;

                case R.id.civ_album_playback:
                    enterAlbumView();
                    break;

                default:
                    break;
            }
        }
    }

    private void enterAlbumView(){
        // The permission is checked only while isNeedCheckPermission is true; either missing
        // storage permission triggers one request, using request code 99 and the note key for the
        // rationale text.
        if(isNeedCheckPermission && (PermissionUtils.checkPermissionIsInValid(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                || PermissionUtils.checkPermissionIsInValid(Manifest.permission.READ_EXTERNAL_STORAGE))){
            // Cleared before the request, so the next tap goes straight to the album whatever the
            // user answered.
            isNeedCheckPermission = false;
            PermissionUtils.requestPermissionIxteto(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, 99,
                    "sdcard_permission_note_key",
                    R.string.storage_permission,
                    R.string.storage_permission_little_content);
        }else{
            // The album opens with argument 0, and the host is told afterwards if a listener is
            // set.
            AlbumPreviewActivity.actionStart(getActivity(), 0);
            if(onCameraRightControllerFragmentListener != null){
                onCameraRightControllerFragmentListener.toAlbumPreview();
            }
        }
    }


    /**
     * Any reported mode means the camera is usable, so the shutter, record and album buttons are
     * enabled first; the switch then picks the photo or record layout and the overlay icon.
     * Example: Burst_5 shows the shutter with the single-photo background and the burst-5 overlay,
     * with the record button hidden.
     */
    @Override
    public void updateCameraStateOnChanged(CameraMediaModeType stateType, boolean isRecordLeftTimeShow) {
        setPhotoVideoButtonEnable(true);
        setAlbumButtonEnable(true);
        switch (stateType) {
            case SINGLE:
                showPhotoStateUi();
                // Resource 0 removes any earlier burst, AEB or timelapse overlay.
                ivTakePhotoController.setImageResource(0);
                break;

            case Burst_3:
                showPhotoStateUi();
                ivTakePhotoController.setImageResource(R.mipmap.icon_photo_burst_3);
                break;

            case Burst_5:
                showPhotoStateUi();
                ivTakePhotoController.setImageResource(R.mipmap.icon_photo_burst_5);
                break;

            case Burst_7:
                showPhotoStateUi();
                ivTakePhotoController.setImageResource(R.mipmap.icon_photo_burst_7);
                break;

            case Burst_10:
                showPhotoStateUi();
                ivTakePhotoController.setImageResource(R.mipmap.icon_photo_burst_10);
                break;

            case Burst_14:
                showPhotoStateUi();
                ivTakePhotoController.setImageResource(R.mipmap.icon_photo_burst_14);
                break;

            case AEB_3:
                showPhotoStateUi();
                ivTakePhotoController.setImageResource(R.mipmap.icon_photo_aeb_3);
                break;

            case AEB_5:
                showPhotoStateUi();
                ivTakePhotoController.setImageResource(R.mipmap.icon_photo_aeb_5);
                break;


            // A timelapse in progress shows the timelapsing background without calling
            // showPhotoStateUi, so the switcher keeps its current state.
            case TIMELAPSE_ING:
                relTakePhotoController.setVisibility(View.VISIBLE);
                ivRecordController.setVisibility(View.GONE);
                ivTakePhotoController.setImageResource(0);
                relTakePhotoController.setBackgroundResource(R.drawable.selector_camera_photo_timelapsing);
                break;

            case TIMELAPSE_2:
                showPhotoStateUi();
                ivTakePhotoController.setImageResource(R.mipmap.icon_photo_timelapse_2);
                break;

            case TIMELAPSE_5:
                showPhotoStateUi();
                ivTakePhotoController.setImageResource(R.mipmap.icon_photo_timelapse_5);
                break;

            case TIMELAPSE_7:
                showPhotoStateUi();
                ivTakePhotoController.setImageResource(R.mipmap.icon_photo_timelapse_7);
                break;

            case TIMELAPSE_10:
                showPhotoStateUi();
                ivTakePhotoController.setImageResource(R.mipmap.icon_photo_timelapse_10);
                break;

            case TIMELAPSE_20:
                showPhotoStateUi();
                ivTakePhotoController.setImageResource(R.mipmap.icon_photo_timelapse_20);
                break;

            case TIMELAPSE_30:
                showPhotoStateUi();
                ivTakePhotoController.setImageResource(R.mipmap.icon_photo_timelapse_30);
                break;

            case TIMELAPSE_60:
                showPhotoStateUi();
                ivTakePhotoController.setImageResource(R.mipmap.icon_photo_timelapse_60);
                break;

            // Idle record mode shows the record button only; the recording widgets appear through
            // the RECORDING cases.
            case RECORD:
                showRecordStateUi();
                break;

            case RECORDING:
                // Recording states rebuild the full recording UI, which covers a state pushed on
                // resume or reconnect while the camera is already recording.
                showRecordPivUi(isRecordLeftTimeShow);
                tv_piv.setText("");
                break;
            case RECORDING_PIV_5:
                showRecordPivUi(isRecordLeftTimeShow);
                tv_piv.setText(ResourcesUtils.getString(R.string.camera_record_piv_5));
                break;
            case RECORDING_PIV_10:
                showRecordPivUi(isRecordLeftTimeShow);
                tv_piv.setText(ResourcesUtils.getString(R.string.camera_record_piv_10));
                break;
            case RECORDING_PIV_30:
                showRecordPivUi(isRecordLeftTimeShow);
                tv_piv.setText(ResourcesUtils.getString(R.string.camera_record_piv_30));
                break;
            case RECORDING_PIV_60:
                showRecordPivUi(isRecordLeftTimeShow);
                tv_piv.setText(ResourcesUtils.getString(R.string.camera_record_piv_60));
                break;
            case RECORDING_NO_PIV:
                showRecordPivUi(isRecordLeftTimeShow);
                // Without PIV the in-record photo button, which showRecordVideoStartUi just made
                // visible, is hidden again.
                relChildPhoto.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }


    /**
     * Reacts to capture and recording progress events. Start events disable the shutter, spin the
     * ring and play the matching sound when isPlaySound is true; stop events restore controls and
     * load imagePath into the album thumbnail. Card-related record stops also decide toasts and
     * whether the record button stays enabled.
     */
    @Override
    public void notifyMediaStatus(CameraMediaStatusType statusType, String imagePath, boolean isPlaySound, boolean isRecordLeftTimeShow) {
        switch (statusType) {
            case SINGLE_START:
                // The shutter is locked at once so a second tap cannot start another single shot
                // before SINGLE_STOP arrives.
                relTakePhotoController.setEnabled(false);
                relTakePhotoController.setAlpha(0.5f);
                showTakePhotoStartUi();
                playMediaSound(R.raw.camera_takephoto_single, isPlaySound);
                break;

            case SINGLE_STOP:
                showTakePhotoStopUi();
                // The thumbnail is loaded only when imagePath is non-empty; see loadImageAlbumBtn.
                loadImageAlbumBtn(imagePath);
                break;

            case AEB_STOP:
            case BURST_STOP:
                showTakePhotoStopUi();
                // For burst and AEB stops the thumbnail is loaded here only when isPlaySound is
                // false.
                if (!isPlaySound) {
                    loadImageAlbumBtn(imagePath);
                }
                break;

            case AEB_START_3:
            case BURST_START_3:
                // Burst and AEB start UI runs only after the host reports that its enter animation
                // has ended; otherwise the event changes nothing here. This line needs the
                // listener to be set.
                if (onCameraRightControllerFragmentListener.isAircraftActivityEnterAnimEnded()) {
                    relTakePhotoController.setEnabled(false);
                    relTakePhotoController.setAlpha(0.5f);
                    showTakePhotoStartUi();
                    playMediaSound(R.raw.camera_takephoto_three, isPlaySound);
                }
                break;

            case AEB_START_5:
            case BURST_START_5:
                if (onCameraRightControllerFragmentListener.isAircraftActivityEnterAnimEnded()) {
                    relTakePhotoController.setEnabled(false);
                    relTakePhotoController.setAlpha(0.5f);
                    showTakePhotoStartUi();
                    playMediaSound(R.raw.camera_takephoto_five, isPlaySound);
                }
                break;

            case BURST_START_7:
                if (onCameraRightControllerFragmentListener.isAircraftActivityEnterAnimEnded()) {
                    relTakePhotoController.setEnabled(false);
                    relTakePhotoController.setAlpha(0.5f);
                    showTakePhotoStartUi();
                    playMediaSound(R.raw.camera_takephoto_seven, isPlaySound);
                }
                break;

            case BURST_START_10:
                if (onCameraRightControllerFragmentListener.isAircraftActivityEnterAnimEnded()) {
                    relTakePhotoController.setEnabled(false);
                    relTakePhotoController.setAlpha(0.5f);
                    showTakePhotoStartUi();
                    playMediaSound(R.raw.camera_takephoto_ten, isPlaySound);
                }
                break;

            case BURST_START_14:
                if (onCameraRightControllerFragmentListener.isAircraftActivityEnterAnimEnded()) {
                    relTakePhotoController.setEnabled(false);
                    relTakePhotoController.setAlpha(0.5f);
                    showTakePhotoStartUi();
                    playMediaSound(R.raw.camera_takephoto_fourteen, isPlaySound);
                }
                break;


            // A photo taken during recording spins only the small ring around the in-record
            // button; the main record controls stay as they are.
            case PHOTO_START_RECORDING:
                showChildTakePhotoStartUi();
                playMediaSound(R.raw.camera_takephoto_single, isPlaySound);
                break;

            case PHOTO_STOP_RECORDING:
                showChildTakePhotoStopUi();
                break;

            //time lapse
            case TIME_LAPSE_START:
                showTakePhotoStartUi();
                ivTakePhotoController.setImageResource(0);
                relTakePhotoController.setBackgroundResource(R.drawable.selector_camera_photo_timelapsing);
                playMediaSound(R.raw.camera_takephoto_single, isPlaySound);

                break;
            // One timelapse frame has been saved: the ring stops and the shutter is enabled again
            // so the user can stop the timelapse. The timelapsing background stays.
            case TIME_LAPSE_PHOTO_OK:
                ivCameraOuter.clearAnimation();
                ivCameraOuter.setBackgroundResource(R.drawable.shape_camera_photo_video_outer);
                relTakePhotoController.setEnabled(true);
                loadImageAlbumBtn(imagePath);
                break;

            case TIME_LAPSE_STOP_2:
                showTakePhotoStopUi();
                if (!isPlaySound) {
                    loadImageAlbumBtn(imagePath);
                }
                // After a timelapse stops, the single-photo background returns and the overlay is
                // set back to the interval that just ended.
                relTakePhotoController.setBackgroundResource(R.drawable.selector_camera_photo_single);
                ivTakePhotoController.setImageResource(R.mipmap.icon_photo_timelapse_2);
                break;

            case TIME_LAPSE_STOP_5:
                showTakePhotoStopUi();
                if (!isPlaySound) {
                    loadImageAlbumBtn(imagePath);
                }
                relTakePhotoController.setBackgroundResource(R.drawable.selector_camera_photo_single);
                ivTakePhotoController.setImageResource(R.mipmap.icon_photo_timelapse_5);
                break;

            case TIME_LAPSE_STOP_7:
                showTakePhotoStopUi();
                if (!isPlaySound) {
                    loadImageAlbumBtn(imagePath);
                }
                relTakePhotoController.setBackgroundResource(R.drawable.selector_camera_photo_single);
                ivTakePhotoController.setImageResource(R.mipmap.icon_photo_timelapse_7);
                break;

            case TIME_LAPSE_STOP_10:
                showTakePhotoStopUi();
                if (!isPlaySound) {
                    loadImageAlbumBtn(imagePath);
                }
                relTakePhotoController.setBackgroundResource(R.drawable.selector_camera_photo_single);
                ivTakePhotoController.setImageResource(R.mipmap.icon_photo_timelapse_10);
                break;

            case TIME_LAPSE_STOP_20:
                showTakePhotoStopUi();
                if (!isPlaySound) {
                    loadImageAlbumBtn(imagePath);
                }
                relTakePhotoController.setBackgroundResource(R.drawable.selector_camera_photo_single);
                ivTakePhotoController.setImageResource(R.mipmap.icon_photo_timelapse_20);
                break;

            case TIME_LAPSE_STOP_30:
                showTakePhotoStopUi();
                if (!isPlaySound) {
                    loadImageAlbumBtn(imagePath);
                }
                relTakePhotoController.setBackgroundResource(R.drawable.selector_camera_photo_single);
                ivTakePhotoController.setImageResource(R.mipmap.icon_photo_timelapse_30);
                break;

            case TIME_LAPSE_STOP_60:
                showTakePhotoStopUi();
                if (!isPlaySound) {
                    loadImageAlbumBtn(imagePath);
                }
                relTakePhotoController.setBackgroundResource(R.drawable.selector_camera_photo_single);
                ivTakePhotoController.setImageResource(R.mipmap.icon_photo_timelapse_60);
                break;


            //record
            case RECORD_START:
                // Each record start shows the recording UI and then sets the PIV label;
                // RECORD_START_PIV_NO hides the in-record photo button instead.
                showRecordStartUi(isPlaySound, isRecordLeftTimeShow);
                tv_piv.setText("");
                break;

            case RECORD_START_PIV_5:
                showRecordStartUi(isPlaySound, isRecordLeftTimeShow);
                tv_piv.setText(ResourcesUtils.getString(R.string.camera_record_piv_5));
                break;

            case RECORD_START_PIV_10:
                showRecordStartUi(isPlaySound, isRecordLeftTimeShow);
                tv_piv.setText(ResourcesUtils.getString(R.string.camera_record_piv_10));
                break;

            case RECORD_START_PIV_30:
                showRecordStartUi(isPlaySound, isRecordLeftTimeShow);
                tv_piv.setText(ResourcesUtils.getString(R.string.camera_record_piv_30));
                break;

            case RECORD_START_PIV_60:
                showRecordStartUi(isPlaySound, isRecordLeftTimeShow);
                tv_piv.setText(ResourcesUtils.getString(R.string.camera_record_piv_60));
                break;

            case RECORD_START_PIV_NO:
                showRecordStartUi(isPlaySound, isRecordLeftTimeShow);
                relChildPhoto.setVisibility(View.GONE);
                break;

            // A normal stop brings back the top group (unless settings are expanded) and the album
            // button; an abnormal stop leaves those as the card state set them.
            case RECORD_STOP_CARD_NORMAL:
                showRecordStopNormalState(imagePath, isPlaySound);
                break;

            case RECORD_STOP_ERROR_CARD_NORMAL:
                showRecordStopNormalState(imagePath, isPlaySound);
                // Error and buffer warnings are shown only when isPlaySound is true, the same flag
                // that gates the stop sound.
                if (isPlaySound) {
                    showToast(ResourcesUtils.getString(R.string.camera_card_state_dialog_title_error), ToastBeanIcon.ICON_WARN);
                }
                break;

            case RECORD_STOP_BUFFER_CARD_NORMAL:
                showRecordStopNormalState(imagePath, isPlaySound);
                if (isPlaySound) {
                    showToast(ResourcesUtils.getString(R.string.camera_card_state_sd_no_more_buffer), ToastBeanIcon.ICON_WARN);
                }
                break;

            case RECORD_STOP_CARD_ABNORMAL:
                showRecordStopAbnormalState(imagePath, isPlaySound);
                // With the card abnormal, the record button is disabled again right after
                // showRecordVideoStopUi enabled it.
                ivRecordController.setEnabled(false);
                ivRecordController.setAlpha(0.6f);
                break;

            case RECORD_STOP_ERROR_CARD_ABNORMAL:
                showRecordStopAbnormalState(imagePath, isPlaySound);
                if (isPlaySound) {
                    showToast(ResourcesUtils.getString(R.string.camera_card_state_dialog_title_error), ToastBeanIcon.ICON_WARN);
                }
                break;

            case RECORD_STOP_BUFFER_CARD_ABNORMAL:
                showRecordStopAbnormalState(imagePath, isPlaySound);
                if (isPlaySound) {
                    showToast(ResourcesUtils.getString(R.string.camera_card_state_sd_no_more_buffer), ToastBeanIcon.ICON_WARN);
                }
                break;

            // PHOTO_SAVE_OK locks the album and switcher and loads the new thumbnail. The shutter
            // busy look is applied only if the shutter is still enabled, so a capture already
            // shown as busy is not restarted.
            case PHOTO_SAVE_OK:
                if (onCameraRightControllerFragmentListener.isAircraftActivityEnterAnimEnded()) {
                    setAlbumButtonAlphaEnable(false);
                    setPhotoSwitcherButtonEnable(false);
                    loadImageAlbumBtn(imagePath);
                    if (relTakePhotoController.isEnabled()) {
                        relTakePhotoController.setEnabled(false);
                        relTakePhotoController.setAlpha(0.5f);
                        showTakePhotoStartUi();
                    }
                }
                break;

            // While the camera recovers, the capture buttons stay disabled; the finish event
            // enables them and clears the recording widgets.
            case CAMERA_RECOVER_START:
                setPhotoVideoButtonEnable(false);
                break;
            case CAMERA_RECOVER_FINISH:
                setPhotoVideoButtonEnable(true);
                setRecoverFinishState();
                break;

            default:
                break;
        }

    }

    /**
     * Applies an SD-card report. The missing, error, unsupported and unknown-filesystem states
     * disable capture, hide the album and mark sdCardIsAbnormal. The OK variants enable what the
     * current activity allows and load the thumbnail. Dialogs pass through the shared one-shot
     * gate, and toasts through showSdCardStateToast.
     */
    @Override
    public void showSDCardStateUi(SDCardShowState sdCardShowState, String path, boolean isSdCardStateToastShow) {
        // Must run before isNextShowSDCardState is set true on the next line. Example: the first
        // report after a disconnect is CARD_FULL_OK_SHOW, with the flag false, so this becomes
        // true; a second full report gives false.
        isShowCardFullDialog = (sdCardShowState == SDCardShowState.CARD_FULL_OK_SHOW) && !isNextShowSDCardState;
        isNextShowSDCardState = true;
        switch (sdCardShowState) {
            case CARD_PROTECT_SHOW:
                if (!isCameraSettingExpand) {
                    reL_top.setVisibility(View.VISIBLE);
                }
                iv_sdcard.setVisibility(View.VISIBLE);
                iv_sdcard.setImageResource(R.mipmap.icon_sdcard_protect);
                civEnterAlbum.setVisibility(View.GONE);
                setPhotoVideoButtonEnable(true);
                showCardProtectedDialog();
                showSdCardStateToast(R.string.aircraft_self_check_sdcard_protect, isSdCardStateToastShow);
                // A write-protected card still allows capture: the buttons are enabled and the
                // abnormal flag is cleared, with only the indicator, dialog and toast telling the
                // user.
                sdCardIsAbnormal = false;

                break;

            case CARD_NO_SHOW:
                showNoCardUi();
                showSdCardStateToast(R.string.aircraft_self_check_no_sdcard, isSdCardStateToastShow);
                dismissSDCardInfoDialog();
                // Removing the card re-arms the dialog gate and the first-report flag, so a later
                // full or faulty card can show its dialog again.
                isNeedShowSDAbnormalDialog = true;
                isNextShowSDCardState = false;
                break;

            case CARD_ERROR_SHOW:
                showNoCardUi();
                // Error, unsupported and unknown-filesystem cards share one dialog offering to
                // format, differing only in title; it appears only if the gate is armed.
                showFormatSDCardDialog(R.string.camera_card_state_dialog_title_error);
                showSdCardStateToast(R.string.camera_card_state_dialog_title_error, isSdCardStateToastShow);
                break;

            case CARD_NOT_SUPPORT_SHOW:
                showNoCardUi();
                showFormatSDCardDialog(R.string.camera_card_state_dialog_title_no_support);
                showSdCardStateToast(R.string.camera_card_state_dialog_title_no_support, isSdCardStateToastShow);
                break;

            case CARD_UNKNOWN_FILE_SYSTEM_FAT_SHOW:
                showNoCardUi();
                showFormatSDCardDialog(R.string.camera_card_state_dialog_title_unknown);
                showSdCardStateToast(R.string.camera_card_state_dialog_title_unknown, isSdCardStateToastShow);
                break;

            case CARD_OK_SHOW:
                setPhotoVideoButtonEnable(true);
                setAlbumButtonEnable(true);
                // The path is loaded only when non-empty, so an empty path keeps the static icon
                // set by setAlbumButtonEnable.
                loadImageAlbumBtn(path);
                dismissSDCardInfoDialog();
                isNeedShowSDAbnormalDialog = true;
                sdCardIsAbnormal = false;
                break;

            case CARD_FULL_OK_SHOW:
                setPhotoVideoButtonEnable(true);
                setAlbumButtonEnable(true);
                loadImageAlbumBtn(path);
                showSdCardStateToast(R.string.aircraft_self_check_sdcard_full, isSdCardStateToastShow);
                // A full card shows its dialog only on the first report (isShowCardFullDialog) and
                // while the gate is armed.
                showCardFullDialog();
                sdCardIsAbnormal = false;
                break;

            // A report that arrives during capture puts the shutter into its busy look, but only
            // after the host's enter animation has ended; the dialog gate is re-armed either way.
            case CARD_OK_SHOW_CAPTURE:
                isNeedShowSDAbnormalDialog = true;
                if (onCameraRightControllerFragmentListener.isAircraftActivityEnterAnimEnded()) {
                    setAlbumButtonEnable(false);
                    setPhotoSwitcherButtonEnable(false);
                    relTakePhotoController.setEnabled(false);
                    relTakePhotoController.setAlpha(0.6f);
                    ivCameraOuter.setBackgroundResource(R.drawable.shape_camera_photo_video_outer_animation);
                    IxtetoAnimationUtils.getInstance().rotateSelf(ivCameraOuter, 1500, 0);
                    loadImageAlbumBtn(path);
                    sdCardIsAbnormal = false;
                }
                break;

            // During a timelapse the album and switcher stay locked, while the shutter is left
            // enabled so the timelapse can be stopped.
            case CARD_OK_SHOW_TIMELAPSE:
                setAlbumButtonEnable(false);
                setPhotoSwitcherButtonEnable(false);
                loadImageAlbumBtn(path);
                isNeedShowSDAbnormalDialog = true;
                sdCardIsAbnormal = false;
                break;

            // While recording the buttons are enabled but the album button is hidden, matching the
            // recording layout.
            case CARD_OK_SHOW_RECORDING:
                setPhotoVideoButtonEnable(true);
                setAlbumButtonEnable(true);
                civEnterAlbum.setVisibility(View.GONE);
                loadImageAlbumBtn(path);
                isNeedShowSDAbnormalDialog = true;
                sdCardIsAbnormal = false;
                break;

            default:
                break;
        }

    }

    @Override
    public void updateRecordingTime(long currentRecordTime, long totalRecordCanTime) {
        if (mAnimationDrawable.isRunning()) {
            // Both values are multiplied by 1000 before formatting, so they are taken as seconds;
            // for example 75 becomes 75,000 ms. Updates are dropped unless the recording animation
            // is running.
            tvRecordingTime.setText(FormatUtils.msFormatTime(currentRecordTime * 1000));
            tvLeftTime.setText(FormatUtils.msFormatTime(totalRecordCanTime * 1000));
        }
    }

    /**
     * Recording has stopped and the file is being saved: the dot animation stops, the record and
     * in-record photo buttons are locked and dimmed, and the ring spins until a RECORD_STOP event
     * restores them.
     */
    @Override
    public void showRecordStopSavingUi() {
        if (mAnimationDrawable.isRunning()) {
            mAnimationDrawable.stop();
        }
        relChildPhoto.setEnabled(false);
        ivRecordController.setImageResource(R.drawable.selector_camera_photo_single);
        ivRecordController.setAlpha(0.6f);
        ivRecordController.setEnabled(false);
        relChildPhoto.setAlpha(0.6f);
        ivCameraOuter.setBackgroundResource(R.drawable.shape_camera_photo_video_outer_animation);
        IxtetoAnimationUtils.getInstance().rotateSelf(ivCameraOuter, 1500, 0);

    }

    /**
     * Feedback for remote-controller button presses: card problems become warning toasts, and the
     * playback button opens the album under the same checks as a tap.
     */
    @Override
    public void showRemoterControllerButtonToast(RemoterControllerButtonInfo info) {
        switch (info) {
            case CARD_FULL_TOAST:
                showToast(ResourcesUtils.getString(R.string.aircraft_self_check_sdcard_full), ToastBeanIcon.ICON_WARN);
                break;

            case CARD_NO_TOAST:
                showToast(ResourcesUtils.getString(R.string.aircraft_self_check_no_sdcard), ToastBeanIcon.ICON_WARN);
                break;

            case CARD_ERROR_TOAST:
                showToast(ResourcesUtils.getString(R.string.camera_card_state_dialog_title_error), ToastBeanIcon.ICON_WARN);
                break;

            case CARD_PROTECTED_TOAST:
                showToast(ResourcesUtils.getString(R.string.aircraft_self_check_sdcard_protect), ToastBeanIcon.ICON_WARN);
                break;

            case CARD_NOT_SUPPORT_TOAST:
                showToast(ResourcesUtils.getString(R.string.camera_card_state_dialog_title_no_support), ToastBeanIcon.ICON_WARN);
                break;

            case CARD_UNKNOWN_SYSTEM_TOAST:
                showToast(ResourcesUtils.getString(R.string.camera_card_state_dialog_title_unknown), ToastBeanIcon.ICON_WARN);
                break;

            case ALBUM_PLAY_BACK:
                // The album opens only if the album button is on screen and enabled and the
                // presenter's canEnterAlbum agrees; unlike enterAlbumView, no permission check is
                // made here.
                if (civEnterAlbum.isShown() && civEnterAlbum.isEnabled()) {
                    if (mRequestManager.canEnterAlbum()) {
                        AlbumPreviewActivity.actionStart(getActivity(), 0);
                        if (onCameraRightControllerFragmentListener != null) {
                            onCameraRightControllerFragmentListener.toAlbumPreview();
                        }
                    }
                }
                break;

            default:
                break;
        }
    }


    @Override
    public void stopCameraWorkingInTrackView() {
        showGoToTrackViewDialog();
    }

    /**
     * If true, the presenter is asked to set the camera idle.
     */
    @Override
    public void updateTrackingModeStatus(boolean isNeedUpdate) {
        if (isNeedUpdate) {
            mRequestManager.makeCameraStatusIdle();
        }
    }


    @Override
    public void flightConnect() {
        youtube_status_view.setVisibility(View.VISIBLE);
    }

    /**
     * Used for record stops with an abnormal card; it does not show the top group or album button
     * that the card state has hidden.
     */
    private void showRecordStopAbnormalState(String imagePath, boolean isPlaySound) {
        showRecordVideoStopUi();
        loadImageAlbumBtn(imagePath);
        playMediaSound(R.raw.camera_record_stop, isPlaySound);
    }

    private void showRecordStopNormalState(String imagePath, boolean isPlaySound) {
        if (!isCameraSettingExpand) {
            reL_top.setVisibility(View.VISIBLE);
        } else {
            reL_top.setVisibility(View.GONE);
        }
        civEnterAlbum.setVisibility(View.VISIBLE);

        showRecordVideoStopUi();
        loadImageAlbumBtn(imagePath);
        playMediaSound(R.raw.camera_record_stop, isPlaySound);

    }

    /**
     * Builds the recording layout for a state update rather than a start event.
     */
    private void showRecordPivUi(boolean isRecordLeftTimeShow) {
        showRecordStateUi();
        showRecordVideoStartUi(isRecordLeftTimeShow);
        if (!mAnimationDrawable.isRunning()) {
            playMediaSound(R.raw.camera_record_start, false);
        }
    }

    /**
     * Switches the panel to record mode: the shutter is hidden, the record button shows its idle
     * shape and the switcher shows the video icon.
     */
    private void showRecordStateUi() {
        relTakePhotoController.setVisibility(View.GONE);
        ivRecordController.setImageResource(R.drawable.shape_camera_record_idle);
        ivRecordController.setVisibility(View.VISIBLE);
        ivSwitcher.setEnabled(true);
        ivSwitcher.setImageResource(R.drawable.selector_camera_mode_video_switch);
    }

    /**
     * Shows the switcher and top group and hides all recording widgets, with both timers reset to
     * zero.
     */
    private void setRecoverFinishState() {
        ivSwitcher.setVisibility(View.VISIBLE);
        reL_top.setVisibility(View.VISIBLE);
        relChildPhoto.setVisibility(View.GONE);
        recordingStatusView.setVisibility(View.GONE);
        linLeftTime.setVisibility(View.GONE);
        tvRecordingTime.setText(FormatUtils.msFormatTime(0));
        tvLeftTime.setText(FormatUtils.msFormatTime(0));
    }

    /**
     * Switches the panel to photo mode; callers set the overlay icon afterwards.
     */
    private void showPhotoStateUi() {
        relTakePhotoController.setVisibility(View.VISIBLE);
        relTakePhotoController.setBackgroundResource(R.drawable.selector_camera_photo_single);
        ivRecordController.setVisibility(View.GONE);
        ivSwitcher.setEnabled(true);
        ivSwitcher.setImageResource(R.drawable.selector_camera_mode_photo_switch);
    }


    private void showRecordStartUi(boolean isPlaySound, boolean isRecordLeftTimeShow) {
        showRecordVideoStartUi(isRecordLeftTimeShow);
        playMediaSound(R.raw.camera_record_start, isPlaySound);
    }

    /**
     * Plays only when isPlay is true and the sound pool exists.
     */
    private void playMediaSound(int rawId, boolean isPlay) {
        if (playSoundUtil != null && isPlay) {
            playSoundUtil.soundPoolPlay(rawId);
        }
    }

    /**
     * Empty or null paths are ignored and keep the current image. The image is loaded with
     * circular cropping on and with both disk and memory caching off, so a new file at the same
     * path is always read again.
     */
    private void loadImageAlbumBtn(String imagePath) {
        if (!TextUtils.isEmpty(imagePath)) {
            civEnterAlbum.setDisableCircularTransformation(false);
            GlideApp.with(getActivity())
                    .load(imagePath)
                    .placeholder(R.drawable.selector_camera_album_play_back)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .dontAnimate()
                    .into(civEnterAlbum);
        }
    }

    /**
     * Busy look for a capture: the album and switcher are locked and the ring spins until
     * showTakePhotoStopUi or TIME_LAPSE_PHOTO_OK clears the animation.
     */
    private void showTakePhotoStartUi(){
        setAlbumButtonAlphaEnable(false);
        setPhotoSwitcherButtonEnable(false);
        ivCameraOuter.setBackgroundResource(R.drawable.shape_camera_photo_video_outer_animation);
        IxtetoAnimationUtils.getInstance().rotateSelf(ivCameraOuter, 1500, 0);

    }

    /**
     * Undoes showTakePhotoStartUi. The shutter is re-enabled only when the last card report was
     * not abnormal; otherwise it stays dimmed and disabled.
     */
    private void showTakePhotoStopUi(){
        setAlbumButtonAlphaEnable(true);
        setPhotoSwitcherButtonEnable(true);
        ivCameraOuter.clearAnimation();
        ivCameraOuter.setBackgroundResource(R.drawable.shape_camera_photo_video_outer);
        if (sdCardIsAbnormal) {
            relTakePhotoController.setEnabled(false);
            relTakePhotoController.setAlpha(0.6f);
            ivCameraOuter.setAlpha(0.6f);
        } else {
            relTakePhotoController.setEnabled(true);
            relTakePhotoController.setAlpha(1f);
            ivCameraOuter.setAlpha(1f);
        }

    }

    /**
     * Starting the dot animation here is what makes updateRecordingTime start showing times. The
     * switcher, top group and album are hidden, and the in-record photo button and status row are
     * shown.
     */
    private void showRecordVideoStartUi(boolean isRecordLeftTimeShow) {
        ivRecordController.setImageResource(R.drawable.shape_camera_recording);
        mAnimationDrawable.start();
        ivCameraOuter.clearAnimation();
        ivCameraOuter.setBackgroundResource(R.drawable.shape_camera_photo_video_outer);
        ivSwitcher.setVisibility(View.GONE);
        reL_top.setVisibility(View.GONE);
        civEnterAlbum.setVisibility(View.GONE);
        relChildPhoto.setVisibility(View.VISIBLE);
        relChildPhoto.setAlpha(1f);
        recordingStatusView.setVisibility(View.VISIBLE);
        // The left-time row is only ever shown here, never hidden; stop and reset paths hide it.
        if(isRecordLeftTimeShow){
            linLeftTime.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Restores the record-mode controls after a stop. The switcher stays hidden if settings are
     * expanded; the record button is re-enabled and the timers are reset to zero.
     */
    private void showRecordVideoStopUi(){
        setAlbumButtonAlphaEnable(true);
        if (isCameraSettingExpand) {
            ivSwitcher.setVisibility(View.GONE);
        } else {
            ivSwitcher.setVisibility(View.VISIBLE);
        }
        ivCameraOuter.clearAnimation();
        ivCameraOuter.setBackgroundResource(R.drawable.shape_camera_photo_video_outer);
        relChildPhoto.setEnabled(true);
        ivRecordController.setImageResource(R.drawable.shape_camera_record_idle);
        ivRecordController.setEnabled(true);
        ivRecordController.setAlpha(1f);
        relChildPhoto.setAlpha(1f);
        relChildPhoto.setVisibility(View.GONE);
        recordingStatusView.setVisibility(View.GONE);
        linLeftTime.setVisibility(View.GONE);
        tvRecordingTime.setText(FormatUtils.msFormatTime(0));
        tvLeftTime.setText(FormatUtils.msFormatTime(0));
    }

    private void showChildTakePhotoStartUi() {
        ivChildPhotoOuter.setBackgroundResource(R.drawable.shape_camera_photo_child_single_outer_animation);
        IxtetoAnimationUtils.getInstance().rotateSelf(ivChildPhotoOuter, 1500, 0);

    }

    private void showChildTakePhotoStopUi() {
        ivChildPhotoOuter.clearAnimation();
        ivChildPhotoOuter.setBackgroundResource(R.drawable.shape_camera_photo_child_single_outer);
    }

    /**
     * Shared by all missing and faulty card states: it shows the no-card icon, hides the album,
     * disables capture and sets sdCardIsAbnormal so later photo stops keep the shutter disabled.
     */
    private void showNoCardUi() {
        if (!isCameraSettingExpand) {
            reL_top.setVisibility(View.VISIBLE);
        }
        iv_sdcard.setVisibility(View.VISIBLE);
        iv_sdcard.setImageResource(R.mipmap.icon_no_sdcard);
        civEnterAlbum.setVisibility(View.GONE);
        setPhotoVideoButtonEnable(false);
        sdCardIsAbnormal = true;
    }


    /**
     * Enables or disables the shutter and record buttons together; the ring's opacity follows
     * them.
     */
    private void setPhotoVideoButtonEnable(boolean isEnable) {
        if (!isEnable) {
            relTakePhotoController.setEnabled(false);
            relTakePhotoController.setAlpha(0.6f);
            ivRecordController.setEnabled(false);
            ivRecordController.setAlpha(0.6f);
            ivCameraOuter.setAlpha(0.6f);
        } else {
            relTakePhotoController.setEnabled(true);
            relTakePhotoController.setAlpha(1f);
            ivRecordController.setEnabled(true);
            ivRecordController.setAlpha(1f);
            ivCameraOuter.setAlpha(1f);
        }
    }

    /**
     * Changes only enabled state and opacity, leaving the album image and visibility as they are.
     */
    private void setAlbumButtonAlphaEnable(boolean isEnable) {
        civEnterAlbum.setEnabled(isEnable);
        civEnterAlbum.setAlpha(isEnable ? 1.0f : 0.5f);
    }


    /**
     * Resets the album button to a static icon, either the playback selector or the disconnected
     * icon, with circular cropping off. It also makes the button visible and hides the SD-card
     * indicator.
     */
    private void setAlbumButtonEnable(boolean isEnable) {
        civEnterAlbum.setDisableCircularTransformation(true);
        civEnterAlbum.setEnabled(isEnable);
        civEnterAlbum.setVisibility(View.VISIBLE);
        iv_sdcard.setVisibility(View.GONE);
        civEnterAlbum.setImageResource(isEnable ? R.drawable.selector_camera_album_play_back : R.mipmap.icon_camera_album_playback_disconnected);
    }

    private void setPhotoSwitcherButtonEnable(boolean isEnable) {
        ivSwitcher.setEnabled(isEnable);
        ivSwitcher.setImageResource(isEnable ? R.drawable.selector_camera_mode_photo_switch : R.mipmap.icon_photo_switch_disconnected);
    }

    /**
     * Puts every control into its initial disconnected look, stops any animation, dismisses card
     * dialogs and resets the card and settings flags, so the next connection starts as if fresh.
     */
    private void setUiDisconnected() {
        setPhotoVideoButtonEnable(false);
        reL_top.setVisibility(View.VISIBLE);
        ivSwitcher.setVisibility(View.VISIBLE);
        setAlbumButtonEnable(false);
        setPhotoSwitcherButtonEnable(false);
        civEnterAlbum.setAlpha(1.0f);
        relTakePhotoController.setVisibility(View.VISIBLE);
        ivRecordController.setVisibility(View.GONE);
        ivCameraOuter.clearAnimation();
        ivCameraOuter.setBackgroundResource(R.drawable.shape_camera_photo_video_outer);
        recordingStatusView.setVisibility(View.GONE);
        if (mAnimationDrawable.isRunning()) {
            mAnimationDrawable.stop();
        }
        ivTakePhotoController.setImageResource(0);
        relTakePhotoController.setBackgroundResource(R.drawable.selector_camera_photo_single);
        ivChildPhotoOuter.clearAnimation();
        ivChildPhotoOuter.setBackgroundResource(R.drawable.shape_camera_photo_child_single_outer);
        relChildPhoto.setVisibility(View.GONE);
        linLeftTime.setVisibility(View.GONE);
        tvRecordingTime.setText(FormatUtils.msFormatTime(0));
        tvLeftTime.setText(FormatUtils.msFormatTime(0));

        // when camera is disconnect, recover init value
        isCameraSettingExpand = false;
        isNeedShowSDAbnormalDialog = true;
        isNextShowSDCardState = false;
        if (formatSdCardDialog != null && formatSdCardDialog.isShowing()) {
            formatSdCardDialog.dismissDialog();
        }
        if (cardFullDialog != null && cardFullDialog.isShowing()) {
            cardFullDialog.dismissDialog();
        }
        if (cardProtectedDialog != null && cardProtectedDialog.isShowing()) {
            cardProtectedDialog.dismissDialog();
        }

    }

    /**
     * Called by the host when the settings panel opens or closes. The flag is always updated, but
     * the slide animation runs only while the recording timer is not on screen, since recording
     * already hides these views.
     */
    public void setTopBottomButtonVisible(boolean isVisible, long duration){
        isCameraSettingExpand = !isVisible;
        if(!tvRecordingTime.isShown()){
            if(!isVisible){
                IxtetoAnimationUtils.getInstance().rightOut(ivSwitcher, duration, 0);
                IxtetoAnimationUtils.getInstance().rightOut(reL_top, duration, 0);
            }else{
                IxtetoAnimationUtils.getInstance().rightIn(ivSwitcher, duration, 0);
                IxtetoAnimationUtils.getInstance().rightIn(reL_top, duration, 0);
            }
        }

    }

    /**
     * The first card toast requested is posted after 1000 ms even when isSdCardStateToastShow is
     * false; later ones show at once and only when the flag is true. Example: a first no-card
     * report with the flag false still toasts a second later, while a second report with false
     * shows nothing.
     */
    private void showSdCardStateToast(final int toastId, boolean isSdCardStateToastShow) {
        if (isSdCardStateToastShow || isFirstSdCardShow) {
            if (!isFirstSdCardShow) {
                showToast(ResourcesUtils.getString(toastId), ToastBeanIcon.ICON_WARN);
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showToast(ResourcesUtils.getString(toastId), ToastBeanIcon.ICON_WARN);
                    }
                }, 1000);
            }
            isFirstSdCardShow = false;

        }
    }

    /**
     * Shows the format-offer dialog once per arming of the shared gate; if one is already showing,
     * the gate is still used up but no new dialog is made.
     */
    private void showFormatSDCardDialog(int titleId) {
        if (!isNeedShowSDAbnormalDialog) {
            return;
        }
        isNeedShowSDAbnormalDialog = false;
        if (formatSdCardDialog == null || !formatSdCardDialog.isShowing()) {
            formatSdCardDialog = new NotificationDialog(getActivity());
            formatSdCardDialog.setTitle(titleId);
            formatSdCardDialog.setTitleType(NotificationDialog.NotificationDialogType.Note);
            formatSdCardDialog.setContent(R.string.camera_card_state_dialog_content_try_format);
            formatSdCardDialog.setOkClickListener(R.string.camera_card_state_dialog_format, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The format request goes to the presenter before the dialog closes; the
                    // outcome arrives later as a new card report.
                    mRequestManager.startFormatSDCard();
                    formatSdCardDialog.dismissDialog();
                }
            });

            formatSdCardDialog.setCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    formatSdCardDialog.dismissDialog();
                }
            });

            if (!formatSdCardDialog.isShowing()) {
                formatSdCardDialog.showDialog();
            }
        }
    }


    private void showCardFullDialog() {
        // Both the shared gate and the first-full-report flag must be set for the dialog to
        // appear.
        if (!isNeedShowSDAbnormalDialog || !isShowCardFullDialog) {
            return;
        }
        isNeedShowSDAbnormalDialog = false;
        if (cardFullDialog == null || !cardFullDialog.isShowing()) {
            cardFullDialog = new NotificationDialog(getActivity(), R.layout.common_dialog_notification_no_title)
                    .setContent(R.string.camera_sdcard_full, R.color.orange_ff7f00)
                    .setOkClickListener(R.string.camera_card_state_dialog_format, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mRequestManager.startFormatSDCard();
                            cardFullDialog.dismissDialog();
                        }
                    })
                    .setCancelClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cardFullDialog.dismissDialog();
                        }
                    });
            cardFullDialog.showDialog();
        }
    }

    /**
     * Information-only dialog for a write-protected card with a single dismiss button; it uses the
     * same one-shot gate.
     */
    private void showCardProtectedDialog() {
        if (!isNeedShowSDAbnormalDialog) {
            return;
        }
        isNeedShowSDAbnormalDialog = false;
        if (cardProtectedDialog == null || !cardProtectedDialog.isShowing()) {
            cardProtectedDialog = new NotificationDialog(getActivity(), R.layout.common_dialog_notification_one_button_no_title)
                    .setContent(R.string.camera_sdcard_protect, R.color.orange_ff7f00)
                    .setOkClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cardProtectedDialog.dismissDialog();
                        }
                    });
            cardProtectedDialog.showDialog();
        }
    }

    /**
     * Closes whichever card dialogs are currently showing; it is used when the card becomes OK or
     * is removed.
     */
    private void dismissSDCardInfoDialog() {
        if (formatSdCardDialog != null && formatSdCardDialog.isShowing()) {
            formatSdCardDialog.dismissDialog();
        }
        if (cardFullDialog != null && cardFullDialog.isShowing()) {
            cardFullDialog.dismissDialog();
        }
        if (cardProtectedDialog != null && cardProtectedDialog.isShowing()) {
            cardProtectedDialog.dismissDialog();
        }
    }

    /**
     * Shown when the camera is busy as a tracking view opens: continuing asks the presenter to set
     * the camera idle, and cancelling finishes the host activity.
     */
    private void showGoToTrackViewDialog() {
        final NotificationDialog dialog = new NotificationDialog(getActivity(), R.layout.common_dialog_notification_two_button);
        dialog.setTitleType(NotificationDialog.NotificationDialogType.Warn);
        dialog.setContent(R.string.tracking_warning_camera_work);
        dialog.setOkClickListener(R.string.setting_common_videodecoder_continue, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRequestManager.makeCameraStatusIdle();
                dialog.dismissDialog();
            }
        });

        dialog.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
                dialog.dismissDialog();
            }
        });
        dialog.showDialog();
    }


    @Override
    public void cameraConnect(CameraProduct type) {
        // Long-press handling and the live-status button become available only while a camera is
        // connected.
        mRequestManager.setLongListenerAvailable(true);
        youtube_status_view.setVisibility(View.VISIBLE);
    }


    @Override
    public void cameraDisconnect() {
        setUiDisconnected();
        mRequestManager.setLongListenerAvailable(false);
        youtube_status_view.setVisibility(View.GONE);
    }

    /**
     * Handles app-wide notifications. A thumbnail reset loads the default album icon, waypoint
     * events trigger a photo action, and a stop request is routed by the current work state.
     */
    @Override
    public void receiveNotification(NotificationType type, Object object) {
        if (type == NotificationType.CAMERA_RESET_DEFAULT_THUMBNAIL) {
            civEnterAlbum.setDisableCircularTransformation(false);
            GlideApp.with(getActivity())
                    .load(R.drawable.selector_camera_album_play_back)
                    .into(civEnterAlbum);
        } else if (type == NotificationType.START_TIMELAPSE_TAKING_PHOTO_FROM_WAYPOINT
                || type == NotificationType.FINISH_WAYPOINT_MISSION) {
            mRequestManager.performTakePhotoAction();

        } else if (type == NotificationType.STOP_PHOTO_OR_VIDEO) {
            // Only a PhotoTimelapseInterval payload is acted on. Recording states stop the video,
            // CAPTURE stops the photo, and other states ignore the request.
            if (object instanceof PhotoTimelapseInterval) {
                WorkState workState = mRequestManager.getWorkState();
                if (workState == WorkState.RECORD_PHOTO_TAKING || workState == WorkState.RECORD) {
                    mRequestManager.stopVideo((PhotoTimelapseInterval) object);
                } else if (workState == WorkState.CAPTURE) {
                    mRequestManager.stopTakePhoto((PhotoTimelapseInterval) object);
                }
            }
        }
    }

    @Override
    public void onFailed(IxtetoError error) {
        // Presenter failures are shown as a plain toast of the error description.
        ToastUtils.showToast(error.getDescription());
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, the bound view fields must not be used; presenter callbacks after this
        // point would touch released views.
        unbinder.unbind();
        if (playSoundUtil != null) {
            playSoundUtil.releaseSoundPool();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the listener releases the host; code that calls it without a null check must
        // not run after this.
        onCameraRightControllerFragmentListener = null;
    }

    public void setOnCameraRightControllerFragmentListener(OnCameraRightControllerFragmentListener listener) {
        this.onCameraRightControllerFragmentListener = listener;
    }

    /**
     * Implemented by the host activity. isAircraftActivityEnterAnimEnded gates the burst, AEB,
     * photo-save and capture-card UI changes, and toAlbumPreview is called after the album
     * activity is started.
     */
    public interface OnCameraRightControllerFragmentListener {
        boolean isAircraftActivityEnterAnimEnded();

        void toAlbumPreview();

    }
}
