/*
 * Runs an aircraft status header bar: it sizes its widgets, shows flight, battery and link data
 * pushed by the presenter, and slides a drop-down info panel in and out. HeaderMoreInfoView is
 * built once, added into rlMoreInfo, and its child views are cached in fields so the data
 * callbacks can update them. Clicks pass an anti-repeat check and then go either to the panel
 * toggle or to an outside OnHeaderItemClickListener, which also supplies the ModuleType that picks
 * the mode icon and label. Data reception on mRequestManager is switched on by connect with a
 * known product or by the first data that is not "N/A", and switched off by disconnect and
 * onPause. onCreateView must run before connect, disconnect or any data callback, since they all
 * use views bound there, and onResume loads the rcMatchingState that the remote signal display
 * reads.
 */
package com.ixteto.modelb.view.aircraft.fragment;

import android.animation.Animator;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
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

import com.ixteto.common.battery.BatteryWarning;
import com.ixteto.common.flycontroller.FlyMode;
import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.modelb.R;
import com.ixteto.modelb.util.ObjectAnimatorUtils;
import com.ixteto.modelb.view.aircraft.utils.AnimListener;
import com.ixteto.modelb.view.aircraft.utils.HeaderBarAntiClick;
import com.ixteto.modelb.view.aircraft.widget.AircraftBatteryQuantityView;
import com.ixteto.modelb.view.aircraft.widget.HeaderMoreInfoView;
import com.ixteto.modelb.view.aircraft.widget.RemoteBatteryQuantityView;
import com.ixteto.modelb.view.camera.utils.AutoSettingLayoutSizeUtils;
import com.ixteto.modelb.widget.NotificationDialog;
import com.ixteto.modelblib.lib.IxtetoConfigManager;
import com.ixteto.modelblib.lib.domain.model.aircraft.data.bean.AircraftBatteryHeaderData;
import com.ixteto.modelblib.lib.domain.model.aircraft.data.bean.AircraftFlyControlHeaderData;
import com.ixteto.modelblib.lib.domain.model.aircraft.data.bean.AircraftFlyControlHeaderEvoData;
import com.ixteto.modelblib.lib.domain.model.aircraft.data.bean.AircraftRemoteHeaderData;
import com.ixteto.modelblib.lib.domain.model.dsp.RCMatchingState;
import com.ixteto.modelblib.lib.domain.model.modelchoice.bean.ModuleType;
import com.ixteto.modelblib.lib.presenter.aircraft.AircraftStatePresenter;
import com.ixteto.modelblib.lib.presenter.base.NotificationType;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.modelblib.view.aircraft.AircraftStateBaseFragment;

/**
 * 飞机状态头部栏
 */
public class AircraftStateHeaderFragment extends AircraftStateBaseFragment<AircraftStatePresenter.AircraftHeaderDataRequest>
        implements AircraftStatePresenter.AircraftHeaderUi, View.OnClickListener {

    public static final String TAG = "HeaderFragment";

    /**
     * Read once when the fragment is constructed; width sizes rlSetting, and rlLeft gets the same
     * width minus two margins.
     */
    private final int width = AutoSettingLayoutSizeUtils.getWidgetWidth();
    private final int height = AutoSettingLayoutSizeUtils.getHeaderHeight();
    /**
     * Height of the drop-down panel, and also its hidden offset: the panel is kept shifted upward
     * by exactly this amount.
     */
    private final int moreItemHeight = AutoSettingLayoutSizeUtils.getHeaderMoreInfoHeight();

    @BindView(R.id.rl_left)
    RelativeLayout rlLeft;
    @BindView(R.id.rl_setting)
    RelativeLayout rlSetting;
    @BindView(R.id.rl_common_info)
    RelativeLayout rlCommonInfo;
    @BindView(R.id.rl_more_info)
    RelativeLayout rlMoreInfo;
    @BindView(R.id.rl_mode)
    RelativeLayout rlMode;

    @BindView(R.id.rl_battery)
    RelativeLayout rlBattery;
    @BindView(R.id.rl_speed)
    RelativeLayout rlSpeed;
    @BindView(R.id.rl_distance)
    RelativeLayout rlDistance;
    @BindView(R.id.rl_altitude)
    RelativeLayout rlAltitude;
    @BindView(R.id.tv_battery_unit)
    TextView tvBatteryUnit;
    @BindView(R.id.tv_speed_unit)
    TextView tvSpeedUnit;
    @BindView(R.id.tv_speed)
    TextView tvSpeed;
    @BindView(R.id.tv_altitude_unit)
    TextView tvAltitudeUnit;
    @BindView(R.id.tv_altitude)
    TextView tvAltitude;
    @BindView(R.id.tv_distance_unit)
    TextView tvDistanceUnit;
    @BindView(R.id.bpq_aircraft_battery)
    AircraftBatteryQuantityView bpqAircraftBatteryView;

    private RemoteBatteryQuantityView bpqRemoteBatteryView;
    @BindView(R.id.tv_battery)
    TextView tvBattery;
    @BindView(R.id.tv_distance)
    TextView tvDistance;

    private TextView tvRemoteVoltage;
    private TextView tvGPS;

    private ImageView ivDsp;
    private ImageView ivRemoteSignal;
    private ImageView ivObstacleAvoid;

    @BindView(R.id.iv_mode)
    ImageView ivMode;
    private RelativeLayout.LayoutParams ivModeParam;

    private View view;

    private Unbinder unbinder;
    private HeaderMoreInfoView headerMoreInfoView;

    /**
     * Starts true to match setWidthHeight, which shifts the panel up out of view; each slide call
     * passes the value it holds before the toggle.
     */
    private boolean moreInfoBarIsHiding = true;
    /**
     * Becomes true the first time real data arrives, so the connected widths are applied once;
     * only the data callbacks set it, to true.
     */
    private boolean isConnected = false;

    private OnHeaderItemClickListener onHeaderItemClickListener;
    /**
     * Refreshed by checkHeaderTitle; only in CAMERA may disconnect and telemetry overwrite tvMode
     * with the flight mode text, while other modules keep their module label.
     */
    private ModuleType mCurModuleType = ModuleType.CAMERA;//默认类型

    @BindView(R.id.tv_mode)
    TextView tvMode;

    private final long animDuration = 300;
    /**
     * Written by animListener while a panel slide runs and read through isAnimStarted().
     */
    private boolean isAnimStarted;

    /**
     * Limits the boat-mode take-off warning to at most one showing per fragment instance.
     */
    private boolean hasPopupWarnWindow = false;
    /**
     * Loaded in onResume and read by showRemoteStrengthInfo to choose the teacher or the main
     * remote icon set.
     */
    private RCMatchingState rcMatchingState;

    /**
     * Created in onCreateView; onClick acts only when check(TAG) returns false.
     */
    private HeaderBarAntiClick antiShake;

    /**
     * Shared by every panel slide, so isAnimStarted reflects whichever slide ran last.
     */
    private final AnimListener animListener = new AnimListener() {

        @Override
        public void onAnimationStart(Animator animation) {
            isAnimStarted = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            isAnimStarted = false;
        }
    };

    /**
     * Reception is enabled only for a known product type, but the obstacle-avoidance icon is
     * refreshed in every case.
     */
    public void connect(IxtetoProductType productType) {
        if (productType != IxtetoProductType.UNKNOWN) {
            setReceiveDataEnable(true);

        }
        setObstacleAvoidanceState();
    }

    /**
     * Forces the obstacle icon to closed without asking the request manager, since there is no
     * live state while disconnected.
     */
    public void disconnect() {
        setReceiveDataEnable(false);
        ivObstacleAvoid.setImageDrawable(getResources().getDrawable(R.mipmap.icon_header_more_info_obstacle_avoid_close));
        // Outside CAMERA the mode label shows the module name, which stays correct across a
        // disconnect, so it is left alone.
        if (mCurModuleType == ModuleType.CAMERA) {
            tvMode.setText(ResourcesUtils.getString(R.string.fly_mode_disconnected));
        }
    }

    /**
     * Stored until onDestroyView clears it; each use is null-checked, so clicks before this is set
     * or after teardown do nothing.
     */
    public void setOnHeaderItemClickListener(OnHeaderItemClickListener listener) {
        onHeaderItemClickListener = listener;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        view = inflater.inflate(R.layout.fragment_camera_header, container, false);
        // Must exist before setListener wires the clicks, since onClick calls antiShake.check on
        // every click.
        antiShake = new HeaderBarAntiClick();
        // initView binds the views that setListener needs, so this order must hold.
        initView(view);
        setListener();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs first so mCurModuleType is current before any data callback decides whether to
        // overwrite tvMode.
        checkHeaderTitle();
        mRequestManager.fetchConnectState();
        // Refreshed on every resume, because the controller role (slave or main) can change while
        // the fragment is paused.
        rcMatchingState = mRequestManager.fetchRCMatchingState();
        setObstacleAvoidanceState();
    }

    /**
     * With no listener set, the header keeps its current icon and text. Each listed ModuleType
     * sets a matching icon and label, and CAMERA shows the disconnected text until telemetry
     * replaces it. A type not listed leaves the previous icon and label as they were.
     */
    public void checkHeaderTitle() {
        if (onHeaderItemClickListener != null) {
            mCurModuleType = onHeaderItemClickListener.getModuleType();
            switch (mCurModuleType) {
                case CAMERA:
                    ivMode.setImageResource(R.mipmap.icon_header_intelligent_flight);
                    tvMode.setText(ResourcesUtils.getString(R.string.fly_mode_disconnected));
                    break;
                case DYNAMICTRACK:
                    ivMode.setImageResource(R.mipmap.icon_header_tracking);
                    tvMode.setText(ResourcesUtils.getString(R.string.model_type_dynamictrack));
                    break;
                case VIEWPOINT:
                    ivMode.setImageResource(R.mipmap.icon_header_viewpoint);
                    tvMode.setText(ResourcesUtils.getString(R.string.model_type_viewpoint));
                    break;
                case ORBIT:
                    ivMode.setImageResource(R.mipmap.icon_header_orbit);
                    tvMode.setText(ResourcesUtils.getString(R.string.model_type_orbit));
                    break;
                case WAYPOINT:
                    ivMode.setImageResource(R.mipmap.icon_header_waypoint);
                    tvMode.setText(ResourcesUtils.getString(R.string.model_type_waypoint));
                    break;
                case FOLLOW:
                    ivMode.setImageResource(R.mipmap.icon_header_follow);
                    tvMode.setText(ResourcesUtils.getString(R.string.model_type_follow));
                    break;
                case MISSION_WAYPOINT:
                    ivMode.setImageResource(R.mipmap.mission_edit_header_waypoint);
                    tvMode.setText(ResourcesUtils.getString(R.string.waypoint_fly));
                    break;
                case MISSION_RECTANGLE:
                    ivMode.setImageResource(R.mipmap.mission_edit_header_rectangle);
                    tvMode.setText(ResourcesUtils.getString(R.string.rectangle_route));
                    break;
                case MISSION_POLYGON:
                    ivMode.setImageResource(R.mipmap.mission_edit_header_polygon);
                    tvMode.setText(ResourcesUtils.getString(R.string.polygon_route));
                    break;
            }
        }
    }

    /**
     * Called from connect, onResume and VISUAL_SETTING_INFO_UPDATED, so the icon follows the
     * request manager's current obstacle-avoidance flag.
     */
    private void setObstacleAvoidanceState() {
        if (mRequestManager.getObstacleAvoidState()) {
            ivObstacleAvoid.setImageDrawable(getResources()
                    .getDrawable(R.mipmap.icon_header_more_info_obstacle_avoid_open));
        } else {
            ivObstacleAvoid.setImageDrawable(getResources()
                    .getDrawable(R.mipmap.icon_header_more_info_obstacle_avoid_close));
        }
    }

    @Override
    public void onPause() {
        // Reception is turned off before the superclass pause, so no more header data is delivered
        // while the fragment is not in the foreground.
        mRequestManager.setReceiveDataEnable(false);
        super.onPause();
    }

    private void initView(View view) {
        // Must come first, since every @BindView field read below is null until binding; the
        // returned Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        // Built with the application context; the getters below cache its child views so remote,
        // DSP, GPS and obstacle updates can reach them directly.
        headerMoreInfoView = new HeaderMoreInfoView(IxtetoConfigManager.instance().getAppContext());
        bpqRemoteBatteryView = headerMoreInfoView.getRemoteBatteryView();
        tvRemoteVoltage = headerMoreInfoView.getTvRemoteVoltage();
        ivDsp = headerMoreInfoView.getIvDsp();
        ivRemoteSignal = headerMoreInfoView.getIvRemoteSignal();
        tvGPS = headerMoreInfoView.getTvGPS();
        ivObstacleAvoid = headerMoreInfoView.getIvObstacleAvoid();
        ivModeParam = (RelativeLayout.LayoutParams) ivMode.getLayoutParams();
        // Sizes are applied before the panel is added, so the panel enters an already sized and
        // already shifted container.
        setWidthHeight();
        rlMoreInfo.addView(headerMoreInfoView);
    }

    /**
     * Puts every widget in its disconnected size. rlCommonInfo is cast to
     * LinearLayout.LayoutParams while the others use RelativeLayout.LayoutParams, so each cast
     * must match the parent layout in the XML or a ClassCastException follows.
     */
    private void setWidthHeight() {
        RelativeLayout.LayoutParams rlSettingLp = (RelativeLayout.LayoutParams) rlSetting.getLayoutParams();
        RelativeLayout.LayoutParams rlLeftLp = (RelativeLayout.LayoutParams) rlLeft.getLayoutParams();
        LinearLayout.LayoutParams rlCommonInfoLp = (LinearLayout.LayoutParams) rlCommonInfo.getLayoutParams();
        RelativeLayout.LayoutParams rlMoreInfoLp = (RelativeLayout.LayoutParams) rlMoreInfo.getLayoutParams();
        RelativeLayout.LayoutParams rlModeLp = (RelativeLayout.LayoutParams) rlMode.getLayoutParams();

        //--------未连接情况下的宽度--------
        //飞行数据
        RelativeLayout.LayoutParams rlSpeedLp = (RelativeLayout.LayoutParams) rlSpeed.getLayoutParams();
        rlSpeedLp.width = AutoSettingLayoutSizeUtils.getRlSpeedDisConnectedWidth();
        rlSpeed.setLayoutParams(rlSpeedLp);
        RelativeLayout.LayoutParams rlAltitudeLp = (RelativeLayout.LayoutParams) rlAltitude.getLayoutParams();
        rlAltitudeLp.width = AutoSettingLayoutSizeUtils.getRlAltitudeDisConnectedWidth();
        rlAltitude.setLayoutParams(rlAltitudeLp);
        RelativeLayout.LayoutParams rlDistanceLp = (RelativeLayout.LayoutParams) rlDistance.getLayoutParams();
        rlDistanceLp.width = AutoSettingLayoutSizeUtils.getRlDistanceDisConnectedWidth();
        rlDistance.setLayoutParams(rlDistanceLp);
        //电池电量
        RelativeLayout.LayoutParams rlBatteryLp = (RelativeLayout.LayoutParams) rlBattery.getLayoutParams();
        rlBatteryLp.width = AutoSettingLayoutSizeUtils.getRlBatteryDisConnectedWidth();
        rlBattery.setLayoutParams(rlBatteryLp);

        rlSettingLp.width = width;
        rlSettingLp.height = height;
        // Leaves room for a margin on each side; for example, a width of 200 with a margin of 10
        // gives rlLeft a width of 180.
        rlLeftLp.width = width - AutoSettingLayoutSizeUtils.getMargin() * 2;
        rlLeftLp.height = height;

        rlCommonInfoLp.height = height;
        rlMoreInfoLp.height = moreItemHeight;

        rlModeLp.height = height;
        rlSetting.setLayoutParams(rlSettingLp);
        rlLeft.setLayoutParams(rlLeftLp);
        rlCommonInfo.setLayoutParams(rlCommonInfoLp);

        // Hides the panel by moving it up by its own height; with moreItemHeight 60 the
        // translationY becomes -60, and showing it animates this offset.
        rlMoreInfo.setTranslationY(-moreItemHeight);
        rlMoreInfo.setLayoutParams(rlMoreInfoLp);
        rlMode.setLayoutParams(rlModeLp);
    }

    /**
     * Changes only the widths of the four data blocks; heights and the panel stay as
     * setWidthHeight left them. It is called once, when isConnected first turns true.
     */
    private void setConnectedWidgetWidth() {
        //--------连接情况下的宽度--------
        //飞行数据
        RelativeLayout.LayoutParams rlSpeedLp = (RelativeLayout.LayoutParams) rlSpeed.getLayoutParams();
        rlSpeedLp.width = AutoSettingLayoutSizeUtils.getRlSpeedConnectedWidth();
        rlSpeed.setLayoutParams(rlSpeedLp);
        RelativeLayout.LayoutParams rlAltitudeLp = (RelativeLayout.LayoutParams) rlAltitude.getLayoutParams();
        rlAltitudeLp.width = AutoSettingLayoutSizeUtils.getRlAltitudeConnectedWidth();
        rlAltitude.setLayoutParams(rlAltitudeLp);
        RelativeLayout.LayoutParams rlDistanceLp = (RelativeLayout.LayoutParams) rlDistance.getLayoutParams();
        rlDistanceLp.width = AutoSettingLayoutSizeUtils.getRlDistanceConnectedWidth();
        rlDistance.setLayoutParams(rlDistanceLp);
        //电池电量
        RelativeLayout.LayoutParams rlBatteryLp = (RelativeLayout.LayoutParams) rlBattery.getLayoutParams();
        rlBatteryLp.width = AutoSettingLayoutSizeUtils.getRlBatteryConnectedWidth();
        rlBattery.setLayoutParams(rlBatteryLp);
    }

    private void setListener() {
        rlLeft.setOnClickListener(this);
        rlSetting.setOnClickListener(this);
        rlMode.setOnClickListener(this);
        rlCommonInfo.setOnClickListener(this);
        rlMoreInfo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks that the anti-repeat check rejects are dropped. rlMoreInfo always hides the
        // panel, and rlCommonInfo falls into the final branch and toggles it.
        if (!antiShake.check(TAG)) {
            if (v == rlLeft) goHome();
            else if (v == rlSetting) goSetting();
            else if (v == rlMode) switchMode();
            else if (v == rlMoreInfo) hideMoreInfoBar();
            else showOrHideMoreInfo();
        }
    }

    private void hideMoreInfoBar() {

        // Animates toward the hidden offset and then records the panel as hidden, even if it was
        // already hidden.
        ObjectAnimatorUtils.translationYForHeader(rlMoreInfo, moreItemHeight * -1, moreInfoBarIsHiding, animListener);
        moreInfoBarIsHiding = true;
    }

    private void goHome() {
        if (onHeaderItemClickListener != null) {
            onHeaderItemClickListener.onLogoItemClick();
        }
    }

    private void goSetting() {
        if (onHeaderItemClickListener != null) {
            onHeaderItemClickListener.onSettingItemClick();
        }
    }

    private void switchMode() {
        if (onHeaderItemClickListener != null) {
            onHeaderItemClickListener.onModeItemClick();
        }
    }

    /**
     * The animation utility receives the flag as it was before the toggle, and the flag is flipped
     * only after the call. When hidden, the panel's current offset (for example -60) is passed in.
     * When shown, the hidden offset is the target.
     */
    private void showOrHideMoreInfo() {
        if (moreInfoBarIsHiding) {
            ObjectAnimatorUtils.translationYForHeader(rlMoreInfo, rlMoreInfo.getTranslationY(), moreInfoBarIsHiding, animListener);
            moreInfoBarIsHiding = false;
        } else {
            ObjectAnimatorUtils.translationYForHeader(rlMoreInfo, moreItemHeight * -1, moreInfoBarIsHiding, animListener);
            moreInfoBarIsHiding = true;
        }
    }

    /**
     * Lets the host tell whether a panel slide is still running.
     */
    public boolean isAnimStarted() {
        return isAnimStarted;
    }

    @Override
    public void receiveNotification(NotificationType type, Object object) {
        switch (type) {
            case VISUAL_SETTING_INFO_UPDATED:
                setObstacleAvoidanceState();
                break;
        }
    }

    /**
     * The non-Evo header data is ignored here; only the Evo overload below updates the views.
     */
    @Override
    public void showFlyControllerHeaderData(AircraftFlyControlHeaderData aircraftFlyControlHeaderData) {
    }

    @Override
    public void showFlyControllerHeaderData(AircraftFlyControlHeaderEvoData aircraftFlyControlHeaderData) {
        // The first update where any one of speed, altitude, distance or GPS count is not "N/A"
        // switches to connected widths and enables reception, once, because isConnected then stays
        // true.
        if (!isConnected && (!TextUtils.equals(aircraftFlyControlHeaderData.getSpeed(), "N/A")
                || !TextUtils.equals(aircraftFlyControlHeaderData.getAltitude(), "N/A")
                || !TextUtils.equals(aircraftFlyControlHeaderData.getDistance(), "N/A")
                || !TextUtils.equals(aircraftFlyControlHeaderData.getGpsCount(), "N/A"))) {
            setConnectedWidgetWidth();
            setReceiveDataEnable(true);
            isConnected = true;
        }
        tvSpeed.setText(aircraftFlyControlHeaderData.getSpeed());
        tvSpeedUnit.setText(aircraftFlyControlHeaderData.getSpeedUnit().toUpperCase());

        // Altitude values of 100 or more are rounded to an integer, and smaller ones keep one
        // decimal. For example, "123.6" becomes "124" and "12.34" becomes "12.3". String.format
        // follows the default locale, so the decimal separator can be a comma.
        String altitude = aircraftFlyControlHeaderData.getAltitude();
        if (!TextUtils.equals("N/A", altitude)) {
            try {
                if (Float.parseFloat(altitude) >= 100) {
                    altitude = "" + Math.round(Float.parseFloat(altitude));
                } else {
                    altitude = String.format("%.1f", Float.parseFloat(altitude));
                }
            } catch (NumberFormatException e) {
                //输错了数据，还是显示源数据
                e.printStackTrace();
            }
        }
        tvAltitude.setText(altitude);
        tvAltitudeUnit.setText(aircraftFlyControlHeaderData.getAltitudeUnit().toUpperCase());

        // Distance follows the same rule as altitude; for example, "99.96" formats to "100.0",
        // while "100.2" rounds to "100".
        String distance = aircraftFlyControlHeaderData.getDistance();
        if (!TextUtils.equals("N/A", distance)) {
            try {
                if (Float.parseFloat(distance) >= 100) {
                    distance = "" + Math.round(Float.parseFloat(distance));
                } else {
                    distance = String.format("%.1f", Float.parseFloat(distance));
                }
            } catch (NumberFormatException e) {
                //输错了数据，还是显示源数据
                e.printStackTrace();
            }
        }
        tvDistance.setText(distance);
        tvDistanceUnit.setText(aircraftFlyControlHeaderData.getDistanceUnit().toUpperCase());

        // The GPS count goes straight into the drop-down panel with no formatting.
        tvGPS.setText(aircraftFlyControlHeaderData.getGpsCount());
        // The fly-mode text from telemetry replaces the label only in CAMERA, so mission and
        // tracking modules keep their module names.
        if (mCurModuleType == ModuleType.CAMERA) {
            tvMode.setText(aircraftFlyControlHeaderData.getFlyMode());
        }
    }

    /**
     * Calls made with no request manager are ignored, unlike onPause, which calls it directly.
     */
    private void setReceiveDataEnable(boolean enable) {
        if (mRequestManager != null) {
            mRequestManager.setReceiveDataEnable(enable);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void showBatteryStatusHeaderData(AircraftBatteryHeaderData aircraftBatteryHeaderData) {
        // A battery remaining time that is not "N/A" also counts as connected, so whichever data
        // stream arrives first switches the layout.
        if (!isConnected && !TextUtils.equals(aircraftBatteryHeaderData.getBatteryRemainTime(), "N/A")) {
            setConnectedWidgetWidth();
            setReceiveDataEnable(true);
            isConnected = true;
        }

        tvBattery.setText(aircraftBatteryHeaderData.getBatteryRemainTime());
        // The unit is cleared because the remaining-time string is shown by itself.
        tvBatteryUnit.setText("");

        // The cast drops the fraction, so 87.9 shows as 87. Values above 100 are capped at 100,
        // and there is no lower bound.
        int aBatteryQuantity = (int) aircraftBatteryHeaderData.getBatteryPowerPercent();
        if (aBatteryQuantity >= 100) {
            aBatteryQuantity = 100;
        }
        bpqAircraftBatteryView.setBatteryQuantity(aBatteryQuantity);
        tvRemoteVoltage.setText(aircraftBatteryHeaderData.getBatteryVoltage());
        BatteryWarning batteryStatus = aircraftBatteryHeaderData.getBatteryStatus();
        // LOW and CRITICAL recolor the text, unit and gauge and add a black shadow to the text;
        // any other status sets the text, unit and gauge to white.
        switch (batteryStatus) {
            case LOW:
                tvBattery.setTextColor(getResources().getColor(R.color.visual_setting_low));
                tvBattery.setShadowLayer(2, 0, 0, getResources().getColor(R.color.black));
                tvBatteryUnit.setTextColor(getResources().getColor(R.color.visual_setting_low));
                bpqAircraftBatteryView.setPaintColor(getResources().getColor(R.color.visual_setting_low));
                break;
            case CRITICAL:
                tvBattery.setTextColor(getResources().getColor(R.color.visual_setting_critical));
                tvBattery.setShadowLayer(2, 0, 0, getResources().getColor(R.color.black));
                tvBatteryUnit.setTextColor(getResources().getColor(R.color.visual_setting_critical));
                bpqAircraftBatteryView.setPaintColor(getResources().getColor(R.color.visual_setting_critical));
                break;
            default:
                tvBattery.setTextColor(getResources().getColor(R.color.white));
                tvBatteryUnit.setTextColor(getResources().getColor(R.color.white));
                bpqAircraftBatteryView.setPaintColor(getResources().getColor(R.color.white));
                break;

        }

    }

    @Override
    public void showRemoteStatusHeaderData(AircraftRemoteHeaderData aircraftRemoteHeaderData) {
        // The remote controller battery is capped the same way; for example, a reported 120 is
        // drawn as 100.
        int rBatteryQuantity = aircraftRemoteHeaderData.getRemoteBatteryDecimal();
        if (rBatteryQuantity >= 100) {
            rBatteryQuantity = 100;
        }
        bpqRemoteBatteryView.setBatteryQuantity(rBatteryQuantity);
        // Each remote update refreshes both the DSP link icon and the remote signal icon, using
        // the same thresholds.
        showStrengthInfo(aircraftRemoteHeaderData);
        showRemoteStrengthInfo(aircraftRemoteHeaderData);
    }

    @Override
    public void notifyFlyMode(FlyMode flyMode) {
        // Shown only when the boat-mode flag is on and the reported fly mode is MOTOR_SPINNING.
        // The flag is set at once, so later pushes in the same state do not stack dialogs, and the
        // OK button only dismisses it.
        if (!hasPopupWarnWindow && mRequestManager.isBoatMode() && flyMode == FlyMode.MOTOR_SPINNING) {
            NotificationDialog dialog = new NotificationDialog(getContext(), R.layout.common_dialog_notification_one_button);
            dialog.setTitleType(NotificationDialog.NotificationDialogType.Warn);
            dialog.setTitle(ResourcesUtils.getString(R.string.take_off_warn));
            dialog.setContent(R.string.dialog_boat_mode_take_off_warn);
            dialog.setOkClickListener(R.string.button_ok, v -> dialog.dismissDialog());
            dialog.showDialog();
            hasPopupWarnWindow = true;
        }
    }

    /**
     * Levels run from 5 down to 0: 55 or more gives 5, 40 gives 4, 25 gives 3, 10 gives 2,
     * anything above 0 gives 1, and zero or negative gives 0. For example, 30 falls into level 3.
     * A slave device gets the teacher icons, and any other device gets the main icons.
     */
    private void showRemoteStrengthInfo(AircraftRemoteHeaderData aircraftRemoteHeaderData) {
        int remoteStrength = aircraftRemoteHeaderData.getRemoteStrength();
        if (remoteStrength >= 55) {
            if (rcMatchingState.isSlaverDevice()) {
                ivRemoteSignal.setImageDrawable(getResources()
                        .getDrawable(R.mipmap.icon_header_more_info_teacher_remote_signal5));
            } else {
                ivRemoteSignal.setImageDrawable(getResources()
                        .getDrawable(R.mipmap.icon_header_more_info_main_remote_signal5));
            }

        } else if (remoteStrength >= 40) {
            if (rcMatchingState.isSlaverDevice()) {
                ivRemoteSignal.setImageDrawable(getResources()
                        .getDrawable(R.mipmap.icon_header_more_info_teacher_remote_signal4));
            } else {
                ivRemoteSignal.setImageDrawable(getResources()
                        .getDrawable(R.mipmap.icon_header_more_info_main_remote_signal4));
            }

        } else if (remoteStrength >= 25) {
            if (rcMatchingState.isSlaverDevice()) {
                ivRemoteSignal.setImageDrawable(getResources()
                        .getDrawable(R.mipmap.icon_header_more_info_teacher_remote_signal3));
            } else {
                ivRemoteSignal.setImageDrawable(getResources()
                        .getDrawable(R.mipmap.icon_header_more_info_main_remote_signal3));
            }

        } else if (remoteStrength >= 10) {
            if (rcMatchingState.isSlaverDevice()) {
                ivRemoteSignal.setImageDrawable(getResources()
                        .getDrawable(R.mipmap.icon_header_more_info_teacher_remote_signal2));
            } else {
                ivRemoteSignal.setImageDrawable(getResources()
                        .getDrawable(R.mipmap.icon_header_more_info_main_remote_signal2));
            }
        } else if (remoteStrength > 0) {
            if (rcMatchingState.isSlaverDevice()) {
                ivRemoteSignal.setImageDrawable(getResources()
                        .getDrawable(R.mipmap.icon_header_more_info_teacher_remote_signal1));
            } else {
                ivRemoteSignal.setImageDrawable(getResources()
                        .getDrawable(R.mipmap.icon_header_more_info_main_remote_signal1));
            }
        } else {
            if (rcMatchingState.isSlaverDevice()) {
                ivRemoteSignal.setImageDrawable(getResources()
                        .getDrawable(R.mipmap.icon_header_more_info_teacher_remote_signal0));
            } else {
                ivRemoteSignal.setImageDrawable(getResources()
                        .getDrawable(R.mipmap.icon_header_more_info_main_remote_signal0));
            }
        }
    }


    /**
     * Uses the same thresholds as the remote signal; for example, a DSP strength of 10 shows level
     * 2, and 9 shows level 1.
     */
    private void showStrengthInfo(AircraftRemoteHeaderData aircraftRemoteHeaderData) {
        int dspStrength = aircraftRemoteHeaderData.getDspStrength();
        if (dspStrength >= 55) {
            ivDsp.setImageDrawable(getResources().getDrawable(R.mipmap.icon_header_more_info_dsp5));
        } else if (dspStrength >= 40) {
            ivDsp.setImageDrawable(getResources().getDrawable(R.mipmap.icon_header_more_info_dsp4));
        } else if (dspStrength >= 25) {
            ivDsp.setImageDrawable(getResources().getDrawable(R.mipmap.icon_header_more_info_dsp3));
        } else if (dspStrength >= 10) {
            ivDsp.setImageDrawable(getResources().getDrawable(R.mipmap.icon_header_more_info_dsp2));
        } else if (dspStrength > 0) {
            ivDsp.setImageDrawable(getResources().getDrawable(R.mipmap.icon_header_more_info_dsp1));
        } else {
            ivDsp.setImageDrawable(getResources().getDrawable(R.mipmap.icon_header_more_info_dsp0));
        }
    }

    @Override
    public void onDestroyView() {
        // The listener is cleared and ButterKnife nulls the bound view fields, so no header
        // updates should reach this fragment after its view is destroyed.
        super.onDestroyView();
        onHeaderItemClickListener = null;
        unbinder.unbind();
    }

    /**
     * 对外提供的响应点击事件的接口
     */
    public interface OnHeaderItemClickListener {

        /**
         * header 标题 logo 点击事件
         */
        void onLogoItemClick();

        /**
         * mode item click
         */
        void onModeItemClick();

        /**
         * go to setting item click
         */
        void onSettingItemClick();

        /**
         * get the current module type
         */
        ModuleType getModuleType();

    }

    /**
     * Writes the label directly, whatever the module type; in CAMERA the next telemetry update
     * replaces it.
     */
    public void setFlyModeTvTest(String text) {
        tvMode.setText(text);
    }

}
