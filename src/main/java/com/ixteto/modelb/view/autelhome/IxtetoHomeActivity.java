/*
 * Runs the app's home screen. It plays a looping welcome video behind a fading logo, and shows
 * link status, battery levels, GPS count, weather and firmware-upgrade progress. It also opens the
 * flight, mission, album, connection-guide, login and personal-center screens. The presenter held
 * in mRequestManager drives it through the IxtetoHomeStatusUI callbacks: connect and disconnect,
 * battery, GPS, video start and stop, upgrade info, and product activation. State shared across
 * methods includes the canShowVideo handshake for hiding the welcome marker and the saved
 * progress-view visibility used while the personal-center panel is open. A double back press sets
 * needExit, which makes onDestroy tear down the SDK and end the process.
 */
package com.ixteto.modelb.view.autelhome;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.libupdrage.upgrade.entity.DownloadBeanInfo;
import com.ixteto.modelb.ChinaBoundary;
import com.ixteto.modelb.GlideApp;
import com.ixteto.modelb.R;
import com.ixteto.modelb.UsbBroadCastReceiver;
import com.ixteto.modelb.util.IxtetoAnimationUtils;
import com.ixteto.modelb.view.aircraft.activity.AircraftActivity;
import com.ixteto.modelb.view.aircraft.utils.PermissionUtils;
import com.ixteto.modelb.view.album.activity.AlbumPreviewActivity;
import com.ixteto.modelb.view.autelhome.utils.TimeHelper;
import com.ixteto.modelb.view.autelhome.widget.ConnectStatusView;
import com.ixteto.modelb.view.autelhome.widget.WeatherView;
import com.ixteto.modelb.view.firmwareupgrade.engine.FirmwareUpgradeInfoModel;
import com.ixteto.modelb.view.firmwareupgrade.engine.FirmwareUpgradeStatus;
import com.ixteto.modelb.view.firmwareupgrade.utils.FirmwareUpgradeStateManager;
import com.ixteto.modelb.view.firmwareupgrade.utils.FirmwareUpgradeUtils;
import com.ixteto.modelb.view.firmwareupgrade.widget.FirmwareUpgradeProgressView;
import com.ixteto.modelb.view.mediaplayer.widget.IxtetoVideoView;
import com.ixteto.modelb.view.newMission.home.MissionListActivity;
import com.ixteto.modelb.view.personalcenter.mydevice.activity.AutoActivateActivity;
import com.ixteto.modelb.view.personalcenter.userinfo.activity.LoginRegisterActivity;
import com.ixteto.modelb.view.personalcenter.userinfo.fragment.PersonalCenterFragment;
import com.ixteto.modelb.widget.IxtetoTextView;
import com.ixteto.modelb.widget.CircleImageView;
import com.ixteto.modelblib.lib.IxtetoConfigManager;
import com.ixteto.modelblib.lib.domain.model.flightlog.manager.FlightRecordFileManager;
import com.ixteto.modelblib.lib.presenter.autelhome.IxtetoHomePresenter;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.modelblib.util.SharedPreferencesStore;
import com.ixteto.modelblib.util.TransformUtils;
import com.ixteto.modelblib.view.autelhome.IxtetoHomeBaseActivity;
import com.ixteto.sdk.Ixteto;
import com.ixteto.util.log.IxtetoLog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class IxtetoHomeActivity extends IxtetoHomeBaseActivity<IxtetoHomePresenter.IxtetoHomeDataRequest> implements IxtetoHomePresenter.IxtetoHomeStatusUI {

    private static final String TAG = "IxtetoHomeActivity";

    /**
     * Handshake between the logo fade's end and the player's info callback. Whichever arrives
     * first flips this from false to true. The other then fails compareAndSet and hides the
     * welcome marker, so the marker stays until both events have happened. Later info events also
     * fail compareAndSet and just set GONE again.
     */
    private final AtomicBoolean canShowVideo = new AtomicBoolean(false);
    /**
     * Bound to the looper of the thread that constructs the activity. checkDownLoadInfo posts its
     * view updates here, and onDestroy removes every pending post.
     */
    private final Handler handler = new Handler(Looper.myLooper());
    private ChinaBoundary boundary;

    private ConnectStatusView csvStatus;
    private RelativeLayout layout_element_container;
    private LinearLayout mLinearLayoutStart, mLinearLayoutMission;
    private ImageView mCoverView, ivUserIconDefault, image_link;
    private ImageView ivLogo;
    private CircleImageView ivUserIcon;
    private IxtetoVideoView mVideoView;
    private WeatherView weatherView;
    private IxtetoTextView mTvConnectStatus;
    private FirmwareUpgradeProgressView firmwareUpgradeProgressView;
    private FirmwareUpgradeStateManager fs;
    private View rlConnectDes, personalCenterMask, maskClick;
    private FrameLayout personalCenterContainer, modelchoice_container;
    private RelativeLayout userContainer;
    /**
     * True while the personal-center panel is slid in. showPersonalCenterFragment sets it; the
     * mask click and the logged-out check in onResume clear it.
     */
    private boolean fragmentIsVisible;

    /**
     * Time of the last back press that did not exit. It starts at 0, so the first press always
     * just records the time.
     */
    private long timeStamp;
    /**
     * firmwareVisibility holds the progress view's visibility, saved when the panel hides the home
     * views and restored when they return; it starts as GONE. isEnUnit is the unit flag last
     * applied to the weather, compared in populateUi.
     */
    private int firmwareVisibility = View.GONE, isEnUnit;
    private PersonalCenterFragment personalCenterFragment;

    /**
     * Called by the player for every info event. It clears the cover image so the video shows
     * through, then takes its part in the canShowVideo handshake. Returning true marks each event
     * as handled.
     */
    private final IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {

        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            Glide.with(IxtetoHomeActivity.this).clear(mCoverView);
            if (!canShowVideo.compareAndSet(false, true)) {
                hideLogoMarker();
            }
            return true;
        }
    };

    /**
     * Lets the album path ask for storage permission at most once per activity instance. After
     * that first request the album opens even if permission is still denied.
     */
    private boolean isNeedCheckPermission = true;
    /**
     * Set only by a double back press; checked in onDestroy.
     */
    private boolean needExit = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the intent brings an existing task to the front, this new instance finishes at once
        // without inflating views. Android then skips to onDestroy, where needExit is still false.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            IxtetoLog.debug_i(TAG, "***** Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0 *****");
            this.finish();
        } else {
            // The layout must be set before the helpers below look up their views by id.
            setContentView(R.layout.activity_ixteto_home);
            doAnimation();
            initVideoUi();
            // Records the current unit flag so that populateUi can tell later whether the user
            // switched units.
            isEnUnit = TransformUtils.getUnitFlag();
            initWeatherInfo();
            UsbBroadCastReceiver.initProduct();
            // A single request covers storage and both location permissions, but only when storage
            // is missing. If storage is already granted, coarse location is asked for separately
            // in registerNetLocationGps on API 23 and above.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION}, 123);
            }
            fs = FirmwareUpgradeStateManager.getInstance();
            // Resets the later-tips flag on every launch, so notifyProductNotActivate may open the
            // activation screen again in this session.
            SharedPreferencesStore.saveBoolean("setting_config", "sp_is_sn_need_later_tips", false);
            FlightRecordFileManager.getInstance().clear();
            // Created before registerNetLocationGps, which uses it to classify the last known
            // location.
            boundary = new ChinaBoundary();
            registerNetLocationGps();
        }
    }

    private void initFirebase() {
    }

    private void initVideoUi() {
        layout_element_container = (RelativeLayout) findViewById(R.id.layout_element_container);
        mVideoView = (IxtetoVideoView) findViewById(R.id.video_view);
        mCoverView = (ImageView) findViewById(R.id.CoverView);
        mLinearLayoutStart = (LinearLayout) findViewById(R.id.ll_left);
        mLinearLayoutMission = (LinearLayout) findViewById(R.id.ll_right);
        ivLogo = (ImageView) findViewById(R.id.iv_logo);
        csvStatus = (ConnectStatusView) findViewById(R.id.csv_status);
        mTvConnectStatus = (IxtetoTextView) findViewById(R.id.tv_connect_status);
        rlConnectDes = findViewById(R.id.rl_connect_des);
        firmwareUpgradeProgressView = findViewById(R.id.firmware_upgrade_progress_view);
        ivUserIconDefault = findViewById(R.id.iv_user_icon_default);
        ivUserIcon = findViewById(R.id.iv_user_icon);
        personalCenterContainer = findViewById(R.id.fragment_personal_center_container);
        personalCenterFragment = new PersonalCenterFragment();
        userContainer = findViewById(R.id.rl_user_container);
        personalCenterMask = findViewById(R.id.personal_center_mask);
        maskClick = findViewById(R.id.personal_center_mask_click);
        image_link = findViewById(R.id.image_link);
        findViewById(R.id.rel_camera_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterAlbumView();
            }
        });
        // The avatar area opens login when no id is stored, or the panel otherwise.
        userContainer.setOnClickListener(v -> checkLoginStatus());
        // The logo is loaded with disk caching turned off.
        Glide.with(this).load(R.mipmap.ixteto_home_logo).apply(new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)).into(ivLogo);
        mVideoView.setOnInfoListener(infoListener);
        // Stops the welcome video before opening the connection guide. The start button does the
        // same; the mission button does not stop it.
        mTvConnectStatus.setOnClickListener(v -> {
            mVideoView.stopPlayback();
            //跳转到连接界面
            Intent intent = new Intent(IxtetoHomeActivity.this, IxtetoConnectionGuideActivity.class);
            startActivity(intent);
        });
        mLinearLayoutStart.setOnClickListener(v -> {
            mVideoView.stopPlayback();
            startActivity(new Intent(IxtetoHomeActivity.this, AircraftActivity.class));
        });
        mLinearLayoutMission.setOnClickListener(v -> startActivity(new Intent(IxtetoHomeActivity.this, MissionListActivity.class)));

        // Tapping the mask slides the panel out over 400 ms with no delay, then restores the home
        // views and clears the open flag.
        maskClick.setOnClickListener(v -> {
            IxtetoAnimationUtils.getInstance().rightOut(personalCenterContainer,400L,0L);
            hideOrShowAll(true);
            fragmentIsVisible = false;
        });
    }

    /**
     * An empty or missing stored id sends the user to login with request code 113.
     * onActivityResult then opens the panel on RESULT_OK.
     */
    private void checkLoginStatus(){
        String ixtetoId = SharedPreferencesStore.getString("setting_config","sp_personal_center_ixteto_id");
        if (TextUtils.isEmpty(ixtetoId)) {
            startActivityForResult(new Intent(this, LoginRegisterActivity.class), 113);
        }else{
            showPersonalCenterFragment();
        }
    }

    private void enterAlbumView(){
        // isNeedCheckPermission is checked first, so after one request the permission test is
        // skipped. If either storage permission is invalid on the first tap, only write permission
        // is requested, with code 99.
        if (isNeedCheckPermission && (PermissionUtils.checkPermissionIsInValid(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                || PermissionUtils.checkPermissionIsInValid(Manifest.permission.READ_EXTERNAL_STORAGE))) {
            isNeedCheckPermission = false;
            PermissionUtils.requestPermissionIxteto(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 99, "sdcard_permission_note_key",
                    R.string.storage_permission, R.string.storage_permission_little_content);
        }else{
            AlbumPreviewActivity.actionStart(this, 0);
        }
    }

    /**
     * The panel slides in over 400 ms. replace swaps out whatever fragment is in the container, so
     * repeated opens reuse the single personalCenterFragment instead of stacking copies.
     */
    private void showPersonalCenterFragment(){
        IxtetoAnimationUtils.getInstance().rightIn(personalCenterContainer,400L,0L);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_personal_center_container, personalCenterFragment).commit();
        hideOrShowAll(false);
        fragmentIsVisible = true;
    }

    /**
     * false is passed when the panel opens and true when it closes. Example: the progress view is
     * VISIBLE when the panel opens, so VISIBLE is saved; on close it is shown again and the
     * weather and link rows stay INVISIBLE so they do not overlap it.
     */
    private void hideOrShowAll(boolean isShow){
        // The progress view's visibility is captured before hiding. When showing, the
        // bottom views become visible only if that view is not visible.
        if (!isShow) {
            firmwareVisibility = firmwareUpgradeProgressView.getVisibility();
        }
        if (isShow){
            firmwareUpgradeProgressView.setVisibility(firmwareVisibility);
            if (firmwareVisibility != View.VISIBLE) {
                setBottomViewStatus(View.VISIBLE);
            } else {
                setBottomViewStatus(View.INVISIBLE);
            }
            mLinearLayoutStart.setVisibility(View.VISIBLE);
            ivLogo.setVisibility(View.VISIBLE);
            userContainer.setVisibility(View.VISIBLE);
            personalCenterMask.setVisibility(View.GONE);
            maskClick.setVisibility(View.GONE);
        } else{
            firmwareUpgradeProgressView.setVisibility(View.GONE);
            mLinearLayoutStart.setVisibility(View.GONE);
            weatherView.setVisibility(View.GONE);
            ivLogo.setVisibility(View.GONE);
            userContainer.setVisibility(View.GONE);
            rlConnectDes.setVisibility(View.GONE);
            personalCenterMask.setVisibility(View.VISIBLE);
            maskClick.setVisibility(View.VISIBLE);
        }
    }

    private void initWeatherInfo() {
        weatherView = (WeatherView) findViewById(R.id.weather_view);
        weatherView.setSysTime((Integer) TimeHelper.getSysTime().get(2),
                (Integer) TimeHelper.getSysTime().get(1),
                (Integer) TimeHelper.getSysTime().get(0));
    }

    /**
     * Runs only while the weather text still equals the "getting" status string, meaning no result
     * has arrived yet. The Observable's work is subscribed on the io scheduler, so
     * updateWeatherInfo runs off the main thread.
     */
    private void refreshWeather() {
        String weatherStatus = weatherView.getWeatherStatus();
        if (TextUtils.equals(weatherStatus,getResources().getString(R.string.home_weather_getting_status))){
            IxtetoLog.d(TAG, "refreshWeather");
            Observable.just(weatherView).map(new Function<WeatherView, Object>() {
                @Override
                public Object apply(@NonNull WeatherView weatherView) throws Exception {
                    if (weatherView != null) {
                        weatherView.updateWeatherInfo();
                    }
                    return weatherView;
                }
            }).subscribeOn(Schedulers.io())
                    .subscribe();
        }
    }

    private void doAnimation() {
        // A 1.5 s fade-in with an accelerating curve. Its end is the other half of the
        // canShowVideo handshake.
        AlphaAnimation mAnimation = new AlphaAnimation(0.0f, 1.0f);
        mAnimation.setDuration(1500);
        mAnimation.setInterpolator(new AccelerateInterpolator());
        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!canShowVideo.compareAndSet(false, true)) {
                    hideLogoMarker();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The fade runs on the ixtetoLogo view, not on ivLogo.
        findViewById(R.id.ixtetoLogo).startAnimation(mAnimation);
    }

    private void hideLogoMarker() {
        findViewById(R.id.home_welcome_marker).setVisibility(View.GONE);
    }

    private void setBatteryPercent(int status) {
        csvStatus.setBatteryStatus(status);
    }

    private void setControllerPercent(int status) {
        csvStatus.setControllerStatus(status);
    }

    /**
     * Shows or hides the weather view and the link-description row together.
     */
    public void setBottomViewStatus(int status) {
        weatherView.setVisibility(status);
        rlConnectDes.setVisibility(status);
    }

    /**
     * fs.showProgressView() is always called, and its result decides the bottom rows. They are
     * hidden only when it returns true and the user has not closed the progress view; otherwise
     * they keep their visibility. initState runs in every case.
     */
    private void showFirmwareUpgradeView() {
        boolean isShow = fs.showProgressView();
        if (isShow && !fs.isUserClose()) {
            setBottomViewStatus(View.INVISIBLE);
        }
        firmwareUpgradeProgressView.initState();
    }

    /**
     * Hides the progress view in the state manager and brings the bottom rows back.
     */
    private void hideFirmwareUpgradeView() {
        fs.hideProgressView();
        setBottomViewStatus(View.VISIBLE);
    }

    /**
     * 根据升级信息状态进行展示升级信息
     */
    private void filter() {
        // IDLE or DOWNLOAD_COMPLETE asks the presenter whether an upgrade is needed. If so, the
        // info is registered and the view shown; if not, the user-close flag is reset and the view
        // hidden. UPLOAD_COMPLETE hides it, and any other state forces it on. onResume runs this
        // every time.
        FirmwareUpgradeStatus firmwareUpgradeStatus = fs.getUpgradeState();
        if (firmwareUpgradeStatus == FirmwareUpgradeStatus.IDLE || firmwareUpgradeStatus == FirmwareUpgradeStatus.DOWNLOAD_COMPLETE) {
            if (mRequestManager.isNeedUpgrade()) {
                checkDownLoadInfo(mRequestManager.getDownLoadInfo());
                fs.addUpgradeTaskList(mRequestManager.getDownLoadInfo());
                showFirmwareUpgradeView();
            } else {
                fs.setUserClose(false);
                hideFirmwareUpgradeView();
            }
        } else if (firmwareUpgradeStatus == FirmwareUpgradeStatus.UPLOAD_COMPLETE) {
            fs.setShowProgressView(false);
            hideFirmwareUpgradeView();
        } else {
            fs.setShowProgressView(true);
            showFirmwareUpgradeView();
        }
    }

    /**
     * downloadInfo must be non-null, since its getters are called directly. initStatus runs only
     * when addDownLoadTask reports the task as newly added. The model takes its file name from the
     * URL with the extension removed.
     */
    private void checkDownLoadInfo(DownloadBeanInfo downloadInfo) {
        FirmwareUpgradeInfoModel firmwareUpgradeInfoModel = new FirmwareUpgradeInfoModel();
        boolean addSuccess = fs.addDownLoadTask(downloadInfo);
        if (addSuccess) {
            fs.initStatus();
        }
        String fileName = FirmwareUpgradeUtils.getInstance().getFileName(downloadInfo.getItemurl());
        firmwareUpgradeInfoModel.setFileSize(downloadInfo.getItemsize());
        firmwareUpgradeInfoModel.setFileName(FirmwareUpgradeUtils.getInstance().getFileNameNoEx(fileName));
        firmwareUpgradeInfoModel.setUpgradeIntroduce(downloadInfo.getRelease_notes());
        firmwareUpgradeInfoModel.setHeaderInfo(downloadInfo.getHeader_info());
        firmwareUpgradeInfoModel.setVersion(downloadInfo.getPackage_version());
        fs.setFirmwareUpgradeInfoModel(firmwareUpgradeInfoModel);
        // The view and progress flags are set through the handler, so this part runs on the
        // handler's looper whichever thread calls in.
        handler.post(new Runnable() {
            @Override
            public void run() {
                firmwareUpgradeProgressView.setActionString();
                fs.setShowProgressView(true);
                // The state manager shows the progress view only when it holds at least one
                // download.
                if (fs.getDownLoadSize() > 0) {
                    fs.showProgressView();
                }
            }
        });
    }

    @Override
    public void populateUi() {
        // Restarts the welcome video each time. Weather units are reapplied only on a change: a
        // stored flag of 0 with a current flag of 1 stores 1 and updates the view.
        mRequestManager.startWelcomeVideo();
        if (isEnUnit != TransformUtils.getUnitFlag()) {
            isEnUnit = TransformUtils.getUnitFlag();
            weatherView.updateWeatherWithUnit();
        }
    }

    @Override
    public void connect(IxtetoProductType productType) {
        // Marks the link as connected, enables the long listener, then asks for the product serial
        // number. disconnect turns the listener off before updating the status.
        IxtetoLog.e("CYK", "HomeActivity:connect");
        updateConnectStatus(true);
        mRequestManager.setLongListenerAvailable(true);
        mRequestManager.fetchProductSn();
    }

    @Override
    public void disconnect() {
        IxtetoLog.debug_i("ConnectDebug", "IxtetoHomeActivity disconnect");
        mRequestManager.setLongListenerAvailable(false);
        updateConnectStatus(false);
    }

    @Override
    public void updateConnectStatus(boolean connectStatus) {
        // When disconnected, the button is enabled, reads as the connect guide and is white. When
        // connected, it is disabled so the guide cannot open, and it turns green; the link icon's
        // selected state follows the link.
        if (!connectStatus) {
            image_link.setSelected(false);
            mTvConnectStatus.setEnabled(true);
            mTvConnectStatus.setText(R.string.connect_guide);
            mTvConnectStatus.setTextColor(ResourcesUtils.getColor(R.color.white));
        } else {
            image_link.setSelected(true);
            mTvConnectStatus.setEnabled(false);
            mTvConnectStatus.setText(R.string.button_connected);
            mTvConnectStatus.setTextColor(ResourcesUtils.getColor(R.color.home_text_green));
        }
    }

    @Override
    public void welcomeVideoStarted(String videoPath, String coverPath) {
        // The cover is loaded with the application context, so the load is not tied to this
        // activity's lifecycle. The cover stays until the first player info event clears it.
        Glide.with(getApplicationContext()).load(new File(coverPath)).into(mCoverView);
        mVideoView.setLooping(true);
        mVideoView.setVideoPath(videoPath);
        mVideoView.start();
    }

    @Override
    public void welcomeVideoStopped() {
        mVideoView.release(true);
    }

    @Override
    public void getUpgradeInfo(DownloadBeanInfo downloadInfo) {
        // Registers the task the same way filter does, but does not call showFirmwareUpgradeView.
        checkDownLoadInfo(downloadInfo);
        fs.addUpgradeTaskList(downloadInfo);
    }

    /**
     * @param layoutResId    the background resource of the start container.
     * @param csvStatus      the visibility of the battery status view.
     * @param mTvConnectText the visibility of the connection button.
     */
    private void setConnectStatusView(int layoutResId, int csvStatus, int mTvConnectText) {
        mLinearLayoutStart.setBackgroundResource(layoutResId);
        this.csvStatus.setVisibility(csvStatus);
        this.mTvConnectStatus.setVisibility(mTvConnectText);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each time the screen becomes visible, the weather is retried if it is still loading.
        refreshWeather();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The upgrade state is checked first, then the serial number is fetched and the avatar
        // refreshed. If the panel is open but the stored id is now empty, the panel is closed and
        // the home views restored.
        filter();
        mRequestManager.fetchProductSn();
        refreshUserImage();
        if (fragmentIsVisible && TextUtils.isEmpty(SharedPreferencesStore.getString("setting_config","sp_personal_center_ixteto_id"))){
            IxtetoAnimationUtils.getInstance().rightOut(personalCenterContainer,400L,0L);
            hideOrShowAll(true);
            fragmentIsVisible = false;
        }
    }

    private void refreshUserImage(){
        // A missing URL defaults to an empty string, which shows the default icon. Otherwise the
        // URL is loaded with a placeholder image.
        String personalCenterImageUrl = SharedPreferencesStore.getString("setting_config", "sp_personal_center_image_url","");
        if (TextUtils.equals(personalCenterImageUrl,"")){
            ivUserIcon.setVisibility(View.GONE);
            ivUserIconDefault.setVisibility(View.VISIBLE);
        }else{
            ivUserIcon.setVisibility(View.VISIBLE);
            ivUserIconDefault.setVisibility(View.GONE);
            GlideApp.with(this).load(personalCenterImageUrl).placeholder(R.mipmap.icon_personal_center_user_photo).into(ivUserIcon);
        }
    }

    @Override
    protected void onStop() {
        // Stops the video and the long listener, drops the weather callback and clears the cover
        // before the superclass stops.
        mRequestManager.stopWelcomeVideo();
        mRequestManager.setLongListenerAvailable(false);
        weatherView.removeCallback();
        Glide.with(this).clear(mCoverView);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops posts from checkDownLoadInfo so they cannot touch views after destruction.
        handler.removeCallbacksAndMessages(null);
        // Only after a double back press: destroys the SDK and ends the whole process.
        if (needExit) {
            Ixteto.destroy();
            System.exit(0);
        }
    }

    @Override
    public void onBackPressed() {
        // Example: the first press finds a large difference from 0 and only records the time. A
        // second press 800 ms later is under 1500, so needExit is set and the activity finishes. A
        // second press after 2000 ms just records a new time.
        long timeStampDiff = System.currentTimeMillis() - timeStamp;
        if (timeStampDiff < 1500) {
            needExit = true;
            super.onBackPressed();
        } else {
            timeStamp = System.currentTimeMillis();
        }
    }

    @Override
    public void batteryInfoChanged(int rcBatteryPercent, int droneBatteryPercent) {
        // The drone percentage goes to the battery indicator and the remote-controller percentage
        // to the controller indicator.
        setBatteryPercent(droneBatteryPercent);
        setControllerPercent(rcBatteryPercent);
    }

    @Override
    public void gpsCountChanged(int gpsCount) {
        weatherView.setGpsCount(gpsCount);
    }

    @Override
    public void notifyProductNotActivate(int status, String ixtetoId, String serialNumber) {
        boolean isNeedLaterTips = SharedPreferencesStore.getBoolean("setting_config", "sp_is_sn_need_later_tips", false);
        // The activation screen opens only while connected, only when the later-tips flag is
        // false and only when no activation screen is already open.
        if (mRequestManager.isConnect() && !isNeedLaterTips && !AutoActivateActivity.isAutoActivateStart) {
            // The static flag is set before starting the screen, so a second notice that arrives
            // before it opens does not start another one. Only the status is passed on, as
            // BindStatus.
            AutoActivateActivity.isAutoActivateStart = true;
            Intent intent = new Intent(this, AutoActivateActivity.class);
            intent.putExtra("BindStatus", status);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from any request code opens the panel; the login screen is started with 113.
        if (resultCode == RESULT_OK){
            showPersonalCenterFragment();
        }
    }
    
    /**
     * With coarse location granted, the network provider's last known location is used; a device
     * without that provider stores nothing. Without the grant, coarse location is requested with
     * code 10, but only on API 23 and above.
     */
    private void registerNetLocationGps() {
        if (isLocationPermissionAvailable(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            LocationProvider provider = locationManager.getProvider(LocationManager.NETWORK_PROVIDER);
            if (provider != null) {
                String locationProvider = provider.getName();
                requestLastLocationUpdatesForProvider(locationProvider);
            }
        } else {
            int sdkVersion = Build.VERSION.SDK_INT;
            if (sdkVersion >= 23) {
                requestLocationPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
        }
    }

    private boolean isLocationPermissionAvailable(String locationAccessType) {
        int permission = ActivityCompat.checkSelfPermission(this, locationAccessType);
        return permission == PackageManager.PERMISSION_GRANTED;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void requestLocationPermission(String locationAccessType) {
        //授权位置
        String[] permission = new String[]{locationAccessType};
        requestPermissions(permission, 10);
    }

    private void requestLastLocationUpdatesForProvider(String locationProvider) {
        // Uses the application context's location service. A disabled provider, a null location or
        // a SecurityException leaves the stored inside-China flag unchanged.
        LocationManager manager = (LocationManager) IxtetoConfigManager.instance().getAppContext().getSystemService(Context.LOCATION_SERVICE);
        //使用指定名称的定位提供者查询最后一次位置信息
            if (manager != null && locationProvider != null && manager.isProviderEnabled(locationProvider)) {
                try {
                    Location location = manager.getLastKnownLocation(locationProvider);
                    if (location != null) {
                        // The point is classified by latitude and longitude, and the result is
                        // stored under sp_is_inside_china.
                        boolean isInsideChina = boundary.isInsideChina(location.getLatitude(), location.getLongitude());
                        SharedPreferencesStore.saveBoolean("setting_config", "sp_is_inside_china", isInsideChina);
                    }
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }

    }
}
