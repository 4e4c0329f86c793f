/*
 * Shows the aircraft map in a fragment, feeds phone location to the map presenter, and answers the
 * presenter's MapUi calls mostly by forwarding them to the active map model. onCreate builds the
 * first map helper, onCreateView adds its view to map_container, and onResume wires map listeners
 * at once or leaves that to the map-ready callback, then may swap in a Google or AMap helper based
 * on preference flags. Every forwarding method reads mapViewUtil afresh and skips the call, or
 * returns a default, when no model exists. Location comes from static listeners, cached network
 * fixes or AMap location, and each path ends in presenter calls.
 */
package com.ixteto.modelb.view.aircraft.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.hardware.SensorManager;
import android.location.Criteria;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CoordinateConverter;
import com.ixteto.common.flycontroller.FlyMode;
import com.ixteto.common.mission.evo.EvoWaypointMission;
import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.modelb.GlideApp;
import com.ixteto.modelb.R;
import com.ixteto.modelb.util.ObjectAnimatorUtils;
import com.ixteto.modelb.view.aircraft.utils.AMapLocationManager;
import com.ixteto.modelb.view.aircraft.utils.AmapViewUtilImpl;
import com.ixteto.modelb.view.aircraft.utils.GmapViewUtilImpl;
import com.ixteto.modelb.view.aircraft.utils.InterceptLayoutSizeUtils;
import com.ixteto.modelb.view.aircraft.utils.MapViewUtilFactory;
import com.ixteto.modelb.view.aircraft.utils.MapViewUtilImpl;
import com.ixteto.modelb.view.aircraft.utils.map.GMapModel;
import com.ixteto.modelb.view.aircraft.utils.map.MapModelImpl;
import com.ixteto.modelb.view.aircraft.widget.location.LocationWindowManager;
import com.ixteto.modelb.widget.IxtetoCustomGestureOverlayView;
import com.ixteto.modelb.widget.DragMarkerOnTouchLayer;
import com.ixteto.modelb.widget.MapTypeChoiceDialog;
import com.ixteto.modelblib.lib.IxtetoConfigManager;
import com.ixteto.modelblib.lib.domain.model.map.MapReduce;
import com.ixteto.modelblib.lib.domain.model.map.data.IxtetoGPSLatLng;
import com.ixteto.modelblib.lib.domain.model.map.data.IxtetoLatLng;
import com.ixteto.modelblib.lib.domain.model.map.data.FindMyDroneBean;
import com.ixteto.modelblib.lib.domain.model.map.data.MissionConstant;
import com.ixteto.modelblib.lib.domain.model.map.data.PhoneGPS;
import com.ixteto.modelblib.lib.domain.model.map.util.MapRectifyUtil;
import com.ixteto.modelblib.lib.domain.model.mission.bean.MissionOrbitdBean;
import com.ixteto.modelblib.lib.domain.model.mission.bean.MissionWaypointBean;
import com.ixteto.modelblib.lib.domain.model.mission.bean.OrbitAdvanceDataBean;
import com.ixteto.modelblib.lib.domain.model.mission.bean.WaypointAdvanceDataBean;
import com.ixteto.modelblib.lib.domain.model.mission.bean.WaypointFileBean;
import com.ixteto.modelblib.lib.domain.model.mission.bean.WaypointFileBeanV2;
import com.ixteto.modelblib.lib.domain.model.mission.impl.WaypointMarkerClickListener;
import com.ixteto.modelblib.lib.domain.model.modelchoice.bean.ModuleType;
import com.ixteto.modelblib.lib.domain.model.warn.data.ToastBeanIcon;
import com.ixteto.modelblib.lib.presenter.base.NotificationType;
import com.ixteto.modelblib.lib.presenter.base.PresenterManager;
import com.ixteto.modelblib.lib.presenter.map.GestureCallbacks;
import com.ixteto.modelblib.lib.presenter.map.MapPresenter;
import com.ixteto.modelblib.lib.presenter.setting.AircraftSettingState;
import com.ixteto.modelblib.util.MapSPUtil;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.modelblib.util.ScreenUtils;
import com.ixteto.modelblib.util.SharedPreferencesStore;
import com.ixteto.modelblib.util.TransformUtils;
import com.ixteto.modelblib.view.map.MapBaseFragment;
import com.bumptech.glide.signature.ObjectKey;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.util.List;
import java.util.Objects;

/**
 * Description : 地图界面
 */
public class MapFragment extends MapBaseFragment<MapPresenter.MapRequest> implements
    MapPresenter.MapUi {
    /**
     * 当前屏幕转向
     */
    private static int curOrientation;
    /**
     * 地图类型切换监听
     */
    private final View.OnClickListener mapTypeChangeListener = new View.OnClickListener() {

        // Map type changes are refused in orbit or waypoint mode when the current model is a
        // GMapModel and the camera lies inside China. In that case a toast explains why for each
        // active mode and nothing else runs. Otherwise the tapped icon or its label picks the type
        // sent to the presenter, and the open dialog shows the same choice: normal gives 0, hybrid
        // gives 1, and the map_gps pair gives 2.
        @Override
        public void onClick(View v) {
            // Without a presenter there is no map type to change, so the tap is ignored.
            if (mRequestManager == null) {
                return;
            }
            //判断是否在中国境内
            if (mRequestManager.isOrbitWaypointMode() && mapViewUtil.getMapModel() instanceof GMapModel
                && MapRectifyUtil.IsInsideChina(mRequestManager.getCameraPosition())){
                // Both checks run, so if the presenter reports both modes, both toasts are shown.
                if (mRequestManager.isWaypointMode()) {
                    PresenterManager.instance().showToast(ResourcesUtils.getString(R.string.map_type_change_can_not_waypoint), ToastBeanIcon.ICON_WARN);
                }
                if(mRequestManager.isOrbitMode()){
                    PresenterManager.instance().showToast(ResourcesUtils.getString(R.string.map_type_change_can_not_orbit), ToastBeanIcon.ICON_WARN);
                }
                return;
            }
            switch (v.getId()) {
                case R.id.map_gps_iv:
                case R.id.map_gps_tv:
                    mRequestManager.setMapType(2);
                    if (mapTypeChoiceDialog != null) {
                        mapTypeChoiceDialog.setMapTypeSelected(2);
                    }
                    break;
                case R.id.map_normal_iv:
                case R.id.map_normal_tv:
                    mRequestManager.setMapType(0);
                    if (mapTypeChoiceDialog != null) {
                        mapTypeChoiceDialog.setMapTypeSelected(0);
                    }
                    break;
                case R.id.map_hybrid_iv:
                case R.id.map_hybrid_tv:
                    mRequestManager.setMapType(1);
                    if (mapTypeChoiceDialog != null) {
                        mapTypeChoiceDialog.setMapTypeSelected(1);
                    }
                default:
                    break;
            }
            // A type change ends Find My Drone. deactivateFindMyDrone removes the markers and sets
            // the flag to false. That false value is then passed to the presenter, and the
            // presenter's return value becomes the new flag.
            if (isFindMyDroneActivate) {
                deactivateFindMyDrone();
                isFindMyDroneActivate = mRequestManager.enableFindMyDroneActivate(isFindMyDroneActivate, true);
            }
        }
    };
    /**
     * GPS 变动监听
     */
    private final ContentObserver contentObserver = new ContentObserver(null) {

        // Runs when the system setting for allowed location providers changes, since initPhoneGPS
        // registers this observer on LOCATION_PROVIDERS_ALLOWED. Registering GPS only subscribes
        // again when currentLocationProvider differs, so calls made while GPS is already recorded
        // do nothing.
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            registerHighAccuracyGps();
            if (null != mRequestManager && mRequestManager.isOrbitWaypointMode()) {
                registerHighAccuracyGps();
            }
        }
    };

    /**
     * GPS监听间最小刷新时间
     */
    private static final int MIN_TIME = 500;
    /**
     * GPS监听间最小移动距离
     */
    private static final int MIN_DISTANCE = 0;
    /**
     * The views below are bound by ButterKnife.bind in onCreateView and stay null until then.
     */
    @BindView(R.id.find_my_drone_iv)
    ImageView find_my_drone_iv;
    @BindView(R.id.compass_iv)
    ImageView iv_compass;
    @BindView(R.id.map_type_change_iv)
    ImageView map_type_change_iv;
    @BindView(R.id.location_iv)
    ImageView location_iv;
    @BindView(R.id.scale_ll)
    View scale_ll;
    @BindView(R.id.scale_text)
    TextView scale_text;
    @BindView(R.id.scale_image)
    ImageView scale_image;
    @BindView(R.id.map_widget_container)
    View map_widget_container;
    @BindView(R.id.map_container)
    FrameLayout map_container;
    /**
     * Gesture layer over the map. onCreateView initialises it with the activity, and
     * setGestureCallbacks turns it on or off.
     */
    @BindView(R.id.map_customgestureoverlayview)
    IxtetoCustomGestureOverlayView mGestureView;
    /**
     * Touch layer whose events reach the map model through dragMarkerOnTouchLayerListener.
     * enableWaypointDragListener attaches that listener or removes it.
     */
    @BindView(R.id.map_dragmarkerontouchlayer)
    DragMarkerOnTouchLayer dragMarkerOnTouchLayer;
    /**
     * 地图类型选择弹窗
     */
    private MapTypeChoiceDialog mapTypeChoiceDialog;
    /**
     * GPS状态监听
     */
    private GpsStatus.Listener mGPSListener;
    /**
     * 位置监听(内)
     */
    private LocationListener mLocationListener;
    private LocationListener locationListener;
    /**
     * 当前位置提供源
     */
    private String currentLocationProvider;
    /**
     * 地图状态
     */
    private boolean isMapReadyState = false;
    /**
     * 地图fragment是否在显示状态
     */
    private boolean isInited;
    /**
     * 是否等待地图初始化完成
     */
    private boolean isWaitForMapReadyState = false;
    /**
     * 指南针展示标识
     */
    private boolean isCompassOpen = false;
    /**
     * 地图widget显示标识
     */
    // The three buttons are laid out in place (translationX 0), so they start visible.
    private boolean isMapWidgetVisible = true;
    /**
     * 地图类型
     */
    private int curMapType = 2;
    private List<String> coordinatedatas;
    /**
     * 根view
     */
    private ViewGroup contentView;
    /**
     * Only startLocationWithGaode sets this field. The other location methods fetch the service
     * locally instead.
     */
    private LocationManager locationManager;
    /**
     * Created in onCreateView and disabled in onDestroy.
     */
    private OrientationEventListener orientationDetector;

    /**
     * 是否为大地图模式
     */
    private boolean isBigMap;
    /**
     * 是否进入任务模式
     */
    private boolean isEnterMission;
    /**
     * 是否正在执行航程
     */
    private boolean isExecutedMission;
    /**
     * 是否激活Find My Drone模式
     */
    private boolean isFindMyDroneActivate;
    /**
     * 当前地图工具类
     */
    private MapViewUtilImpl mapViewUtil;
    /**
     * Google地图工具类
     */
    private GmapViewUtilImpl mGmapViewUtil;
    /**
     * 高德地图工具类
     */
    private AmapViewUtilImpl mAMapViewUtil;
    /**
     * 高德定位
     */
    private AMapLocationManager mAMapLocationManager;

    /**
     * Cleared after the first onResume calls isInited, so the isBigMap calls in
     * receiveNotification reach it only before that point or after it is set again.
     */
    private OnMapFragmentListener onMapFragmentListener;

    /**
     * Receives orbit or waypoint mode entry on the UI thread, posted there by receiveNotification.
     */
    private OnMissionEnterListener onMissionEnterListener;
    /**
     * 飞机坐标显示窗口
     */
    private LocationWindowManager locationWindowManager;


    /**
     * For any product type other than UNKNOWN, the presenter calls enableFindMyDroneActivate(true,
     * false), turns on its long listener and starts downLoadData. An UNKNOWN type changes nothing.
     */
    @Override
    public void connect(IxtetoProductType type) {
        if (type != IxtetoProductType.UNKNOWN) {
            if (mRequestManager != null) {
                mRequestManager.enableFindMyDroneActivate(true, false);
                mRequestManager.enableLongListener(true);
                mRequestManager.downLoadData();
            }
        }
    }

    /**
     * Turns off the presenter's long listener and removes the home marker. mapViewUtil is used
     * without a check here, so this relies on onCreate having run.
     */
    @Override
    public void disconnect() {
        if (mRequestManager != null) {
            mRequestManager.enableLongListener(false);
        }
        MapModelImpl mapModel = mapViewUtil.getMapModel();
        if (mapModel != null) {
            mapModel.clearHomeMarker();
        }
    }

    @Override
    public void onFlyModeUpdate(FlyMode flyMode) {

    }

    /**
     * This setter and the two below only store flags for showMapWidgetView. They do not call it,
     * so widget visibility changes on the next call to showMapWidgetView, for example from
     * receiveNotification.
     */
    public void isMissionExecute(boolean isMissionStart) {
        isExecutedMission = isMissionStart;
    }

    public void isEnterMission(boolean isEnterMission) {
        this.isEnterMission = isEnterMission;
    }

    /**
     * The full-camera and full-map notifications also overwrite this flag.
     */
    public void isBigMap(boolean isBigMap) {
        this.isBigMap = isBigMap;
    }

    public void setOnMapFragmentListener(OnMapFragmentListener onMapFragmentListener) {
        this.onMapFragmentListener = onMapFragmentListener;
    }

    public void setOnMissionEnterListener(OnMissionEnterListener onMissionEnterListener) {
        this.onMissionEnterListener = onMissionEnterListener;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so no layout params from the container are applied to the
        // root view. The fragment manager attaches the returned view.
        contentView = (ViewGroup) inflater.inflate(R.layout.fragment_map, null);
        // A new coordinate window is built for each view creation. onResume hides it,
        // showAircraftCoordinate fills it and onDestroy removes it.
        locationWindowManager = new LocationWindowManager(this.getActivity());
        ButterKnife.bind(this, contentView);
        // Reset on each view creation. Only an onResume that still has onMapFragmentListener sets
        // it back to true.
        isInited = false;

        // Places the scale bar to the right of the intercept area: its X is that width plus two
        // minimum margins. For example, a width of 300 px and a margin of 12 px give 324 px.
        scale_ll.setX(InterceptLayoutSizeUtils.getWidth() + getResources()
            .getDimensionPixelSize(R.dimen.intercept_margin_min) * 2);
        // Each tap flips the compass-rotate flag and sends it to the presenter. Without a
        // presenter the flag stays as it is, so it still matches the last value sent.
        iv_compass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mRequestManager != null) {
                    isCompassOpen = !isCompassOpen;
                    mRequestManager.enableCompassRotate(isCompassOpen);
                }
            }
        });
        // The icon stays highlighted while the popup is open, and the popup's dismiss listener
        // restores it.
        location_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLocationChoicePopWindow(view);
                location_iv.setImageResource(R.mipmap.location_high_light);
            }
        });

        map_type_change_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMapTypeSelectPopWindow(view);
                map_type_change_iv.setImageResource(R.mipmap.map_type_change_high_light);
            }
        });
        // The presenter decides the next Find My Drone state from the current one, and its return
        // value is stored back.
        find_my_drone_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mRequestManager != null) {
                    isFindMyDroneActivate = mRequestManager.enableFindMyDroneActivate(isFindMyDroneActivate, true);
                }
            }
        });

        find_my_drone_iv.setVisibility(View.VISIBLE);
        // Adds the map view of the helper created in onCreate. changeToGoogleMap and
        // changeToGaodeMap later replace this view in the same container.
        map_container.addView(mapViewUtil.getMapView());
        // Records the display rotation at creation. The orientation listener keeps this static
        // field current, and onResume sends it to the presenter.
        curOrientation = getDisplayRotate();
        setOrientationListener();
        // Applies the current big-map and mission flags to the widget container.
        showMapWidgetView();
        mGestureView.init(getActivity());
        // Drag support starts attached; enableWaypointDragListener can detach it later.
        dragMarkerOnTouchLayer.setDragMarkerOnTouchLayerListener(dragMarkerOnTouchLayerListener);
        return contentView;
    }

    /**
     * 转谷歌地图
     */
    private void changeToGoogleMap() {
        // The Google helper is built once and then reused. Only that first build copies the
        // current map's centre and zoom, with tilt and bearing 0. A later switch back shows the
        // camera the cached map already had.
        if (mGmapViewUtil == null) {
            //切换地图使用当前地图的中心点作为新生成地图的中心点
            if (mapViewUtil != null && mapViewUtil.getMapModel() != null) {
                float zoom = mapViewUtil.getMapModel().getZoomLevel();
                double latitude  = mapViewUtil.getMapModel().getCameraPosition().latitude;
                double longitude = mapViewUtil.getMapModel().getCameraPosition().longitude;
                GoogleMapOptions option = new GoogleMapOptions()
                    .camera(new CameraPosition(new LatLng(latitude, longitude), zoom, 0, 0));
                mGmapViewUtil = new GmapViewUtilImpl(getContext(),option);
            } else {
                mGmapViewUtil = new GmapViewUtilImpl(getContext());
            }
        }
        // The view is added after the fragment's own lifecycle calls have already run, so its
        // onCreate and onResume are called here by hand before it is shown.
        MapView gMapView = (MapView) mGmapViewUtil.getMapView();
        gMapView.onCreate(null);
        gMapView.onResume();
        // The new view is added before the old one is removed. Removal uses mapViewUtil while it
        // still points at the previous helper, so swapping this line and the next assignment would
        // remove the wrong view.
        map_container.addView(gMapView);
        map_container.removeView(mapViewUtil.getMapView());
        mapViewUtil = mGmapViewUtil;
        // initMapListener is the ready callback, so listeners attach to the new helper's model and
        // not to the old one.
        mGmapViewUtil.initMap(this::initMapListener);
        // The AMap view, now out of the container, is torn down with onDestroy.
        if (mAMapViewUtil!=null) {
            com.amap.api.maps.MapView mAmapView = (com.amap.api.maps.MapView) mAMapViewUtil.getMapView();
            if (mAmapView!=null) {
                mAmapView.onDestroy();
            }
        }
    }

    /**
     * 转高德地图
     */
    private void changeToGaodeMap() {
        // Same as changeToGoogleMap but with AMap types: the first build copies the current
        // camera, and later switches reuse the cached helper.
        if (mAMapViewUtil == null) {
            if (mapViewUtil != null && mapViewUtil.getMapModel() != null) {
                float zoom = mapViewUtil.getMapModel().getZoomLevel();
                double latitude  = mapViewUtil.getMapModel().getCameraPosition().latitude;
                double longitude = mapViewUtil.getMapModel().getCameraPosition().longitude;
                if (mapViewUtil != null && mapViewUtil.getMapModel() != null) {
                    AMapOptions option = new AMapOptions()
                        .camera(new com.amap.api.maps.model.CameraPosition(new com.amap.api.maps.model.LatLng(latitude, longitude), zoom, 0, 0));
                    mAMapViewUtil = new AmapViewUtilImpl(getContext(),option);
                }
            } else {
                mAMapViewUtil = new AmapViewUtilImpl(getContext());
            }
        }
        // Same order as the Google path: start the view by hand, add it, then remove the old view
        // while mapViewUtil still names it.
        com.amap.api.maps.MapView aMapView = (com.amap.api.maps.MapView) mAMapViewUtil.getMapView();
        aMapView.onCreate(null);
        aMapView.onResume();
        map_container.addView(aMapView);
        map_container.removeView(mapViewUtil.getMapView());
        mapViewUtil = mAMapViewUtil;
        mAMapViewUtil.initMap(this::initMapListener);
        if (mGmapViewUtil!=null) {
            MapView mGoogleMapView = (MapView) mGmapViewUtil.getMapView();
            if (mGoogleMapView!=null) {
                mGoogleMapView.onDestroy();
            }
        }
    }
    /**
     * 展示地图上所显示的 位置及转移pop
     */
    private void showLocationChoicePopWindow(View view) {
        // A new PopupWindow is built on every tap, so handlers never refer to a popup from an
        // earlier tap.
        PopupWindow popupWindow = new PopupWindow(getActivity());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(null);
        // Outside Find My Drone the popup offers drone, home and phone targets, each recentred
        // through the presenter. In Find My Drone mode it offers only drone and phone, which go to
        // moveFindMyDroneLocation on the model.
        if (!isFindMyDroneActivate) {
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.location_bg, null);
            popupWindow.setContentView(contentView);
            // Opens to the left of the anchor and above it. X is five anchor widths plus three 8
            // dp steps to the left, and Y is one anchor height plus two steps up. For a 40 px
            // anchor where 8 dp is 16 px, x = -248 and y = -72.
            popupWindow.showAsDropDown(view, view.getWidth() * -5 - ScreenUtils.dip2px(8) * 3, -view.getHeight() - ScreenUtils.dip2px(8) * 2);
            contentView.findViewById(R.id.drone_location_iv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mRequestManager != null) {
                        mRequestManager.changeLocationToDrone();
                    }
                    popupWindow.dismiss();
                }
            });
            contentView.findViewById(R.id.home_location_iv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mRequestManager != null) {
                        mRequestManager.changeLocationToHome();
                    }
                    popupWindow.dismiss();
                }
            });
            contentView.findViewById(R.id.me_location_iv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mRequestManager != null) {
                        mRequestManager.changeLocationToMe();
                    }
                    popupWindow.dismiss();
                }
            });
        } else {
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.location_find_bg, null);
            popupWindow.setContentView(contentView);
            // Same placement rule with two anchor widths, so a 40 px anchor where 8 dp is 16 px
            // gives x = -128 and y = -72.
            popupWindow.showAsDropDown(view, view.getWidth() * -2 - ScreenUtils.dip2px(8) * 3, -view.getHeight() - ScreenUtils.dip2px(8) * 2);
            contentView.findViewById(R.id.drone_location_iv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    moveFindMyDroneLocation(false);
                    popupWindow.dismiss();
                }
            });
            contentView.findViewById(R.id.me_location_iv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    moveFindMyDroneLocation(true);
                    popupWindow.dismiss();
                }
            });
        }
        // Undoes the highlight from the click handler when the popup closes, whether through a
        // choice or an outside touch.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (location_iv != null) {
                    location_iv.setImageResource(R.drawable.selector_location_icon);
                }
            }
        });

    }

    /**
     * 展示地图类型选择界面
     *
     * @param view
     */
    private void showMapTypeSelectPopWindow(View view) {
        // A new dialog replaces the field each time it opens. It preselects curMapType, which
        // setMapType updates only when a model exists. Its choices go through
        // mapTypeChangeListener, which also updates this dialog's selection.
        mapTypeChoiceDialog = new MapTypeChoiceDialog(getActivity(), mRequestManager);
        mapTypeChoiceDialog.setMapTypeSelected(curMapType);
        mapTypeChoiceDialog.setMapTypeChangeListener(mapTypeChangeListener);
        mapTypeChoiceDialog.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                map_type_change_iv.setImageResource(R.drawable.selector_map_type_icon);
            }
        });
        mapTypeChoiceDialog.showDialog();
    }

    /**
     * 获取当前显示坐标
     *
     * @return
     */
    private int getCurCoordinateSelectPosition() {
        // Maps the stored show-coordinate setting from 1–4 onto list positions 0–3; for example, a
        // stored 3 gives position 2. Any other stored value gives position 0.
        int selectPosition = 0;
        int coordinate = MapSPUtil.getShowCoordinate(getActivity());
        switch (coordinate) {
            case 1:
                selectPosition = 0;
                break;
            case 2:
                selectPosition = 1;
                break;
            case 3:
                selectPosition = 2;
                break;
            case 4:
                selectPosition = 3;
                break;
            default:
                break;
        }
        return selectPosition;
    }

    /**
     * Listens to the orientation sensor but reports the display rotation, a Surface.ROTATION_*
     * value. The presenter gets this value on every sensor callback, whether it changed or not.
     */
    private void setOrientationListener() {
        orientationDetector = new OrientationEventListener(getActivity(), SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                curOrientation = getDisplayRotate();
                if (mRequestManager != null) {
                    mRequestManager.setCurOrientation(curOrientation);
                }
            }
        };
        // On devices without the sensor the listener stays disabled, and curOrientation keeps the
        // value taken in onCreateView.
        if (orientationDetector.canDetectOrientation()) {
            orientationDetector.enable();
        } else {
            orientationDetector.disable();
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper type comes from the factory. Map readiness is recorded so onResume knows
        // whether to wire listeners now or leave that to this callback.
        mapViewUtil = MapViewUtilFactory.instanceMapViewUtil(IxtetoConfigManager.instance().getAppContext());
        mapViewUtil.initMap(new OnMapReadyCallBack() {
            @Override
            public void onMapReady() {
                // If onResume already ran with a presenter, it set isWaitForMapReadyState, so
                // listeners are wired here instead. Location start is requested on every ready
                // event.
                isMapReadyState = true;
                if (isWaitForMapReadyState && mRequestManager != null) {
                    initMapListener();
                }
                locationEnable();
            }
        });
        // Passes the saved state to the map view, which needs onCreate before it can be resumed.
        mapViewUtil.onCreate(savedInstanceState);
        // Clears any pending switch request, so switchMap in onResume swaps maps only when the
        // flag is set again after this fragment was created.
        SharedPreferencesStore.saveBoolean("setting_config", "sp_switch_map", false);

    }

    /**
     * 开启定位
     */
    void locationEnable() {
        // With coarse permission, location starts at once. Otherwise permission is requested on
        // API 23 and later, and the result arrives in onRequestPermissionsResult under request
        // code 10.
        if (isLocationPermissionAvailable(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            startLocationWithGaode();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestLocationPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
        }
    }

    private void startLocationWithGaode() {
        //获取LocationManager对象
        locationManager =
            (LocationManager) Objects.requireNonNull(getActivity()).getSystemService(Context.LOCATION_SERVICE);
        String locationProvider = LocationManager.NETWORK_PROVIDER;
        //先取缓存
        if (ActivityCompat.checkSelfPermission(Objects.requireNonNull(getContext()), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // The network provider's cached fix is tried first. getLastKnownLocation returns null
            // when nothing is cached, and that case falls back to AMap location.
            Location location = locationManager.getLastKnownLocation(locationProvider);
            if (location != null) {
                if (mRequestManager != null) {
                    mRequestManager.initMapToNetLocation(location);
                }
            } else {
                //高德定位
                initAMapLocationManager();
                // A new AMapLocationManager is built each time this branch runs. onDestroyView
                // destroys whichever one the field holds.
                mAMapLocationManager.startLocation();
            }
        }
    }

    /**
     * 高德定位相关数据初始化
     */
    private void initAMapLocationManager() {
        mAMapLocationManager = new AMapLocationManager(getContext(), true);
        // Each AMap fix is converted and written back into the same Location object before the
        // presenter sees it. Null fixes, and fixes arriving with no presenter, are dropped.
        mAMapLocationManager.setLocationListener((location) -> {
            if (mRequestManager != null && location != null) {
                // The AMap CoordinateConverter takes the point as CoordType.GOOGLE and returns it
                // in AMap coordinates. gcj2wgs then maps that result, and the result overwrites
                // the fix's latitude and longitude.
                com.amap.api.maps.model.LatLng latlng = converGaodeToGoogle(new com.amap.api.maps.model.LatLng(location.getLatitude(), location.getLongitude()));
                IxtetoLatLng newLatLng = MapRectifyUtil.gcj2wgs(new IxtetoLatLng(latlng.latitude, latlng.longitude));
                location.setLatitude(newLatLng.latitude);
                location.setLongitude(newLatLng.longitude);
                mRequestManager.initMapToNetLocation(location);
            }
        });
    }

    /**
     * 高德地图坐标系转谷歌地图坐标系
     *
     * @param latLng
     * @return
     */
    private com.amap.api.maps.model.LatLng converGaodeToGoogle(com.amap.api.maps.model.LatLng latLng) {
        // A new converter is made for each call, using the application context. from, coord and
        // convert must run in that order.
        CoordinateConverter coordinateConverter = new CoordinateConverter(IxtetoConfigManager.instance().getAppContext());
        coordinateConverter.from(CoordinateConverter.CoordType.GOOGLE);
        coordinateConverter.coord(latLng);
        return coordinateConverter.convert();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 10 is the only code that requestLocationPermission uses. Any granted entry counts
        // as success, and an empty result array, as after a cancelled request, counts as denied.
        // permissions[0] decides what follows, because each request asks for exactly one
        // permission: fine location registers GPS, and anything else reads the network fix.
        switch (requestCode) {
            case 10:
                boolean isPermissionGranted = false;
                for (int result : grantResults) {
                    if (result == PackageManager.PERMISSION_GRANTED) {
                        isPermissionGranted = true;
                        break;
                    }
                }
                if (isPermissionGranted) {
                    if (permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        registerHighAccuracyGps();
                    } else {
                        registerNetLocationGps();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取当前屏幕方向
     *
     * @return
     */
    private int getDisplayRotate() {
        // Before the fragment is attached, or after it is detached, there is no window, so
        // rotation 0 is assumed.
        if (getActivity() == null) {
            return Surface.ROTATION_0;
        } else {
            return getActivity().getWindowManager().getDefaultDisplay().getRotation();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // initPhoneGPS does its work only on the first call, because it returns once
        // mLocationListener exists. The content observer is therefore registered once per fragment
        // instance.
        initPhoneGPS();
        mRequestManager.enableMapTest();
        registerHighAccuracyGps();
        registerNetLocationGps();

        if (mRequestManager != null) {
            // Each start recentres the map on the drone through the presenter.
            mRequestManager.changeLocationToDrone();
        }
    }
    public boolean isInited() {
        return isInited;
    }
    @Override
    public void onResume() {
        super.onResume();
        // The listener is one-shot: it is told isInited on the first resume and then dropped.
        if (onMapFragmentListener != null) {
            isInited = true;
            onMapFragmentListener.isInited();
            onMapFragmentListener = null;
        }
        if(locationWindowManager != null) {
            locationWindowManager.hideLocationView();
        }
        mapViewUtil.onResume();
        if (mRequestManager != null) {
            // If the map is not ready yet, the ready callback from onCreate wires listeners once
            // the flag below is set.
            if (isMapReadyState) {
                initMapListener();
            } else {
                isWaitForMapReadyState = true;
            }
            mRequestManager.setCurOrientation(curOrientation);
            mRequestManager.fetchConnectState();
            mRequestManager.enableMapTest();
        }
        // Paired with onPause, which turns aircraft coordinate reporting off again.
        mRequestManager.enableAircraftCoordinate(true);
        //切换地图
        switchMap();
    }

    /**
     * A pending switch is used once. sp_map_type names the map to build: 0 builds Google, and any
     * other value, including the default 1, builds AMap. The value is then flipped so the next
     * request builds the other map; a stored 0 builds Google and stores 1. Both flags are then
     * written, so the request is not replayed and sp_has_switched_map records that a switch
     * happened.
     */
    private void switchMap() {
        boolean isSwitchMap = SharedPreferencesStore.getBoolean("setting_config", "sp_switch_map", false);
        if (isSwitchMap) {
            int mapType = SharedPreferencesStore.getInt("setting_config", "sp_map_type", 1);
            if (mapType == 0) {
                changeToGoogleMap();
                SharedPreferencesStore.saveInt("setting_config", "sp_map_type", 1);
            } else {
                changeToGaodeMap();
                SharedPreferencesStore.saveInt("setting_config", "sp_map_type", 0);
            }
            SharedPreferencesStore.saveBoolean("setting_config", "sp_switch_map", false);
            SharedPreferencesStore.saveBoolean("setting_config", "sp_has_switched_map", true);
        }
    }

    /**
     * 初始化地图
     */
    private void initMapListener() {
        mapViewUtil.getMapModel().setOnMapChangeListener(new MapPresenter.OnMapRotateListener() {
            @Override
            public void onRotateChange(float bearing) {
            }
        });
        // The info-window handler shows the image file in a full-screen, non-focusable popup over
        // the map. A tap on the popup or on its close icon dismisses it.
        mapViewUtil.getMapModel().setInfoWindowClickListener(new MapPresenter.onInfoWindowClickListener() {

            @Override
            public void showFindFullPop(File file) {
                View view = LayoutInflater.from(IxtetoConfigManager.instance().getAppContext()).inflate(R.layout.popupwindow_find_my_drone_image_full, null);
                PopupWindow popupWindow = new PopupWindow(view, -1, -1);
                popupWindow.setOutsideTouchable(false);
                popupWindow.setFocusable(false);
                popupWindow.showAtLocation(mapViewUtil.getMapView(), Gravity.CENTER, 0, 0);
                ImageView iv_full = view.findViewById(R.id.iv_find_full);
                // The Glide signature is the file length, so a rewritten file of a different size
                // is reloaded and not served from cache. A rewritten file of the same size may
                // still get the cached image.
                GlideApp.with(getContext()).load(file).signature(new ObjectKey(file.length())).into(iv_full);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWindow.dismiss();
                    }
                });
                view.findViewById(R.id.iv_find_full_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
            }
        });

        // The drag listener is set on the model directly. The scale listener is set through the
        // presenter, which passes it back through setScaleChangeListener, and onPause clears it
        // again.
        mapViewUtil.getMapModel().setMarkerDragListener();
        if (mRequestManager != null) mRequestManager.setScaleChangeListener();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the map and detaches scale updates. onResume restores them through
        // initMapListener or the ready callback.
        mapViewUtil.onPause();
        if (mapViewUtil.getMapModel() != null) {
            mapViewUtil.getMapModel().setScaleChangeListener(null);
        }
        mRequestManager.enableAircraftCoordinate(false);
    }

    @Override
    public void onDestroy() {
        // Teardown runs in this order: map view, orientation sensor, the location listeners and
        // content observer, then the coordinate window. onDestroyView separately ends AMap
        // location.
        super.onDestroy();
        mapViewUtil.onDestroy();
        orientationDetector.disable();
        removeGPSListeners();
        locationWindowManager.removeLocationView();
    }

    @Override
    public void updateCompassView(float aircraftYaw) {
        // The compass icon turns by the aircraft yaw, in degrees as View.setRotation expects.
        iv_compass.setRotation(aircraftYaw);
    }

    @Override
    public void receiveNotification(NotificationType type, Object object) {
        // FULL_CAMERA makes the map small and FULL_MAP makes it big. Each pushes the flag to the
        // model, recomputes widget visibility and tells the presenter whether the small map keeps
        // the drone centred.
        switch (type) {
            case AIRCRAFT_ACTIVITY_FULL_CAMERA:
                isBigMap = false;
                if (mapViewUtil != null && mapViewUtil.getMapModel() != null) {
                    mapViewUtil.getMapModel().setIsBigMap(isBigMap);
                }
                showMapWidgetView();
                if (mRequestManager != null) {
                    mRequestManager.enableLittleMapDroneCenter(true);
                }
                if(onMapFragmentListener != null){
                    onMapFragmentListener.isBigMap(false);
                }
                break;
            case AIRCRAFT_ACTIVITY_FULL_MAP:
                isBigMap = true;
                if (mapViewUtil != null && mapViewUtil.getMapModel() != null) {
                    mapViewUtil.getMapModel().setIsBigMap(isBigMap);
                }
                showMapWidgetView();
                if (mRequestManager != null) {
                    mRequestManager.enableLittleMapDroneCenter(false);
                }
                if(onMapFragmentListener != null){
                    onMapFragmentListener.isBigMap(true);
                }
                break;
            case AIRCRAFT_ORBIT_MODE_ENTER:
                if (onMissionEnterListener != null) {
                    // The listener call is posted to the UI thread. A detached fragment has no
                    // activity, so it returns early.
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
	                    @Override
	                    public void run() {
		                    // Checked again because setOnMissionEnterListener may replace or clear
		                    // the listener between posting and running.
		                    if (onMissionEnterListener != null) {
			                    onMissionEnterListener.onEnterMissionMode(ModuleType.ORBIT);
		                    }
	                    }
                    });
                }
                break;
            case AIRCRAFT_WAYPOINT_MODE_ENTER:
                if (onMissionEnterListener != null) {
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
	                    @Override
	                    public void run() {
		                    if (onMissionEnterListener != null) {
			                    onMissionEnterListener.onEnterMissionMode(ModuleType.WAYPOINT);
		                    }
	                    }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示地图功能widget
     */
    public void showMapWidgetView() {
        // Widgets show only on the big map, either outside a mission or while a mission is
        // running. On the small map they are always hidden. INVISIBLE keeps their space in the
        // layout.
        if (!isEnterMission && isBigMap) {
            map_widget_container.setVisibility(View.VISIBLE);
        } else if (isExecutedMission && isBigMap) {
            map_widget_container.setVisibility(View.VISIBLE);
        } else {
            map_widget_container.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 比例尺不显示
     */
    @Override
    public void hideScaleView() {
        // Hides the text and the bar but leaves their layout space, so showScaleViewChange can
        // reveal them without a layout shift.
        scale_text.setVisibility(View.INVISIBLE);
        scale_image.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示比例尺
     */
    @Override
    public void showScaleViewChange(String scaleText, int bitmapWidth) {
        if (mRequestManager == null) {
            return;
        }
        scale_text.setVisibility(View.VISIBLE);
        scale_image.setVisibility(View.VISIBLE);
        // The label colour follows the map type: black on type 0 and white on any other type.
        if (mRequestManager.getMapType() != 0) {
            scale_text.setTextColor(ResourcesUtils.getColor(R.color.white));
        } else {
            scale_text.setTextColor(ResourcesUtils.getColor(R.color.black));
        }
        scale_text.setText(scaleText);
        ViewGroup.LayoutParams lp = scale_image.getLayoutParams();
        // The scale bar's width is set in pixels to the length the presenter computed.
        lp.width = bitmapWidth;
        scale_image.setLayoutParams(lp);
    }

    /**
     * Host callbacks: isBigMap on map size changes, and isInited once after the first resume.
     */
    public static interface OnMapFragmentListener{
        void isBigMap(boolean isBigMap);
        void isInited();
    }
    @Override
    public void showAircraftCoordinate(String aircraftCoordinate) {
        // The stored coordinate setting, turned into a list position, chooses how the window shows
        // the coordinate.
        locationWindowManager.showAircraftCoordinate(getCurCoordinateSelectPosition(), aircraftCoordinate);
    }

    @Override
    public void resetMapRotate() {
        // Like most MapUi methods below, this forwards to the active model and does nothing while
        // the map has no model.
        MapModelImpl mapModel = mapViewUtil.getMapModel();
        if (mapModel != null) {
            mapModel.resetMapRotate();
        }
    }

    @Override
    public void rotateMap(float rotate) {
        MapModelImpl mapModel = mapViewUtil.getMapModel();
        if (mapModel != null) {
            mapModel.rotateMap(rotate);
        }
    }

    @Override
    public void setMapType(int mapType) {
        MapModelImpl mapModel = mapViewUtil.getMapModel();
        if (mapModel != null) {
            // curMapType changes only when a model exists, so the next dialog preselects the type
            // that was actually applied.
            curMapType = mapType;
            mapModel.setMapType(mapType);
        }
    }

    @Override
    public int getMapType() {
        MapModelImpl mapModel = mapViewUtil.getMapModel();
        if (mapModel != null) {
            return mapModel.getMapType();
        }
        // With no model, type 0 is reported.
        return 0;
    }

    @Override
    public void setDroneMarker(IxtetoGPSLatLng ixtetoGPSLatLng) {
        MapModelImpl mapModel = mapViewUtil.getMapModel();
        if (mapModel != null) {
            mapModel.setDroneMarker(ixtetoGPSLatLng);
        }
    }

    /**
     * 实时画飞行轨迹
     *
     * @param flyLocation
     */
    @Override
    public void updateFlyRoute(IxtetoGPSLatLng flyLocation) {
        MapModelImpl mapModel = mapViewUtil.getMapModel();
        if (mapModel != null) {
            mapModel.updateFlyRoute(flyLocation);
        }
    }

    @Override
    public void updateDroneYaw(double yaw, boolean isCompassEnable) {
        MapModelImpl mapModel = mapViewUtil.getMapModel();
        if (mapModel != null) {
            mapModel.updateDroneYaw(yaw, isCompassEnable);
        }
    }

    @Override
    public void setHomeMarker(IxtetoGPSLatLng ixtetoGPSLatLng) {
        MapModelImpl mapModel = mapViewUtil.getMapModel();
        if (mapModel != null) {
            mapModel.setHomeMarker(ixtetoGPSLatLng);
        }
    }

    @Override
    public void setPhoneLocation(IxtetoGPSLatLng ixtetoGPSLatLng) {
        MapModelImpl mapModel = mapViewUtil.getMapModel();
        if (mapModel != null) {
            mapModel.setPhoneLocation(ixtetoGPSLatLng);
        }
    }

    @Override
    public void initMapToPhoneLocation() {
        MapModelImpl mapModel = mapViewUtil.getMapModel();
        if (mapModel != null) {
            mapModel.initMapToPhoneLocation();
        }
    }

    /**
     * 定位到飞机
     */
    @Override
    public void changeLocationToDrone() {
        MapModelImpl mapModel = mapViewUtil.getMapModel();
        if (mapModel != null) {
            mapModel.changeLocationToDrone();
        }
    }

    /**
     * 定位到homeMaker
     */
    @Override
    public void changeLocationToHome() {
        MapModelImpl mapModel = mapViewUtil.getMapModel();
        if (mapModel != null) {
            mapModel.changeLocationToHome();
        }
    }

    @Override
    public void clearFlyRoute() {
        MapModelImpl mapModel = mapViewUtil.getMapModel();
        if (mapModel != null) {
            mapModel.clearFlyRoute();
        }
    }

    @Override
    public void updateFollowLine() {
        MapModelImpl mapModel = mapViewUtil.getMapModel();
        if (mapModel != null) {
            mapModel.updateFollowLine();
        }
    }

    @Override
    public void setOnMapClickListener(int missionMode) {
        MapModelImpl mapModel = mapViewUtil.getMapModel();
        if (mapModel != null) {
            mapModel.setOnMapClickListener(missionMode);
        }
    }

    @Override
    public boolean setMissionLimitCircle(double radius) {
        MapModelImpl mapModel = mapViewUtil.getMapModel();
        // False when there is no model; otherwise the model's own result.
        return mapModel != null && mapModel.setMissionLimitCircle(radius);
    }

    @Override
    public void removeOrbitPoint() {
        MapModelImpl mapModel = mapViewUtil.getMapModel();
        if (mapModel != null) {
            mapModel.removeOrbitPoint();
        }
    }

    @Override
    public void clearOrbitMode() {
        MapModelImpl mapModel = mapViewUtil.getMapModel();
        if (mapModel != null) {
            mapModel.clearOrbitMode();
        }
    }

    @Override
    public boolean isOrbitAdd() {
        MapModelImpl mapModel = mapViewUtil.getMapModel();
        return mapModel != null && mapModel.isOrbitAdd();
    }

    @Override
    public boolean addOrbitFromDrone(IxtetoGPSLatLng droneLocation, boolean isNoviceMode) {
        MapModelImpl mapModel = mapViewUtil.getMapModel();
        return mapModel != null && mapModel.addOrbitFromDrone(droneLocation, isNoviceMode);
    }

    @Override
    public IxtetoGPSLatLng getOrbitMarkerPosition() {
        MapModelImpl mapModel = mapViewUtil.getMapModel();
        return mapModel != null ? mapModel.getOrbitMarkerPosition() : null;
    }

    @Override
    public void setGestureCallbacks(GestureCallbacks callback) {
        if (callback != null) {
            // A callback turns gestures on. Null clears the callbacks and turns gestures off.
            mGestureView.addGestureCallbacks(callback);
            mGestureView.enableGesture();
        } else {
            mGestureView.addGestureCallbacks(null);
            mGestureView.disableGesture();
        }
    }

    @Override
    public void clearWaypoints() {
        MapModelImpl mapModel = mapViewUtil.getMapModel();
        // Unlike most methods here, this calls the model without a null check, so a model must
        // exist.
        mapModel.clearWaypoints();
    }

    @Override
    public int projectMarker(List<IxtetoGPSLatLng> latLngList) {
        MapModelImpl mapModel = mapViewUtil.getMapModel();
        // Also calls the model without a null check; callers must wait until the map has a model.
        return mapModel.projectMarker(latLngList);
    }

    @Override
    public void setWaypointsListener(MapPresenter.OnWaypointsChangeListener listener) {
        MapModelImpl mapModel = mapViewUtil.getMapModel();
        if (mapModel != null) {
            mapModel.setWaypointsListener(listener);
        }
    }

    @Override
    public void saveAlreadyUpdateFlyRoute() {
        MapModelImpl mapModel = mapViewUtil.getMapModel();
        if (mapModel != null) {
            mapModel.saveAlreadyUpdateFlyRoute();
        }
    }

    @Override
    public MissionWaypointBean getMissionWaypointBean() {
        MapModelImpl mapModel = mapViewUtil.getMapModel();
        return mapModel != null ? mapModel.getMissionWaypointBean() : null;
    }

    @Override
    public MissionOrbitdBean getMissionOrbitBean() {
        MapModelImpl mapModel = mapViewUtil.getMapModel();
        return mapModel != null ? mapModel.getMissionOrbitBean() : null;
    }

    @Override
    public void deleteJustProjectWaypoint() {
        MapModelImpl mapModel = mapViewUtil.getMapModel();
        if (mapModel != null) {
            mapModel.deleteJustProjectWaypoint();
        }
    }

    @Override
    public boolean addWaypointUseDroneLocation() {
        MapModelImpl mapModel = mapViewUtil.getMapModel();
        return mapModel != null && mapModel.addWaypointUseDroneLocation();
    }

    @Override
    public void waypointDelete() {
        MapModelImpl mapModel = mapViewUtil.getMapModel();
        if (mapModel != null) {
            mapModel.waypointDelete();
        }
    }

    @Override
    public void setWaypointAdvanceData(WaypointAdvanceDataBean advanceDataBean) {
        MapModelImpl mapModel = mapViewUtil.getMapModel();
        if (mapModel != null) {
            mapModel.setWaypointAdvanceData(advanceDataBean);
        }
    }

    @Override
    public void setCurWaypointDataChange(WaypointAdvanceDataBean advanceDataBean, int selectNo) {
        MapModelImpl mapModel = mapViewUtil.getMapModel();
        if (mapModel != null) {
            mapModel.setCurWaypointDataChange(advanceDataBean, selectNo);
        }
    }

    @Override
    public void showWaypointFileOnMap(WaypointFileBean waypointFileBean) {
        MapModelImpl mapModel = mapViewUtil.getMapModel();
        if (mapModel != null) {
            mapModel.showWaypointFileOnMap(waypointFileBean);
        }
    }

    @Override
    public void showWaypointFileOnMap(WaypointFileBeanV2 waypointFileBeanV2) {
        MapModelImpl mapModel = mapViewUtil.getMapModel();
        if (mapModel != null) {
            mapModel.showWaypointFileOnMap(waypointFileBeanV2);
        }
    }

    @Override
    public void setCurOrbitDataChange(OrbitAdvanceDataBean advanceDataBean, int selectNo) {
        MapModelImpl mapModel = mapViewUtil.getMapModel();
        if (mapModel != null) {
            mapModel.setCurOrbitDataChange(advanceDataBean, selectNo);
        }
    }

    @Override
    public void setWaypointProjectDataChange(WaypointAdvanceDataBean advanceDataBean) {
        MapModelImpl mapModel = mapViewUtil.getMapModel();
        if (mapModel != null) {
            mapModel.setWaypointProjectDataChange(advanceDataBean);
        }
    }

    @Override
    public void initMapToNetLocation(IxtetoGPSLatLng netgps) {
        MapModelImpl mapModel = mapViewUtil.getMapModel();
        if (mapModel != null && mapModel.initMapToNetLocation(netgps)) {
            // Once the model accepts a network fix, network listening stops, so later network
            // fixes no longer reach the presenter.
            removeNetGPSListeners();
        }
    }

    @Override
    public WaypointAdvanceDataBean getLastWaypointData() {
        MapModelImpl mapModel = mapViewUtil.getMapModel();
        return mapModel != null ? mapModel.getLastWaypointData() : null;
    }

    @Override
    public WaypointAdvanceDataBean getNextWaypointData() {
        MapModelImpl mapModel = mapViewUtil.getMapModel();
        return mapModel != null ? mapModel.getNextWaypointData() : null;
    }

    @Override
    public void clearFollowMapData() {
        MapModelImpl mapModel = mapViewUtil.getMapModel();
        if (mapModel != null) {
            mapModel.clearFollowLine();
        }
    }

    @Override
    public void changeLocationToMe() {
        MapModelImpl mapModel = mapViewUtil.getMapModel();
        if (mapModel != null) {
            mapModel.changeLocationToMe();
        }
    }

    /**
     * 查找Find My Drone地图元素
     *
     * @param object
     */
    @Override
    public void activateFindMyDrone(List<FindMyDroneBean> object) {
        // The pressed icon is set even without a model. Markers and marker click handling are
        // added only when a model exists.
        find_my_drone_iv.setImageResource(R.mipmap.find_my_drone_press);
        MapModelImpl mapModel = mapViewUtil.getMapModel();
        if (mapModel != null) {
            mapModel.activateFindMyDrone(object);
            mapModel.setMarkerClickListener();
        }
    }

    @Override
    public void clearLimitCircle() {
        MapModelImpl mapModel = mapViewUtil.getMapModel();
        if (mapModel != null) {
            mapModel.removeLimitCircle();
        }
    }

    /**
     * 停止查找Find My Drone地图元素
     */
    @Override
    public void deactivateFindMyDrone() {
        // Acts only while the flag is set, so a second call does nothing. It restores the icon,
        // removes markers and their listener, and clears the flag.
        if (isFindMyDroneActivate) {
            find_my_drone_iv.setImageResource(R.mipmap.find_my_drone_unpress);
            MapModelImpl mapModel = mapViewUtil.getMapModel();
            if (mapModel != null) {
                mapModel.deactivateFindMyDrone();
                mapModel.removeMarkListener();
            }
            isFindMyDroneActivate = false;
        }
    }

    @Override
    public void setMarkerClickListener(WaypointMarkerClickListener waypointMarkerClickListener) {
        MapModelImpl mapModel = mapViewUtil.getMapModel();
        if (mapModel != null) {
            mapModel.setMarkerClickListener(waypointMarkerClickListener);
        }
    }

    /**
     * Find my drone改变定位地
     *
     * @param phoneLatlng
     */
    @Override
    public void refreshFindMyDroneMeLocation(IxtetoLatLng phoneLatlng) {
        MapModelImpl mapModel = mapViewUtil.getMapModel();
        // Phone moves are passed on only while Find My Drone is active.
        if (mapModel != null && isFindMyDroneActivate) {
            mapModel.refreshFindMyDroneMeLocation(phoneLatlng);
        }
    }

    private void moveFindMyDroneLocation(boolean isPhoneLocation) {
        MapModelImpl mapModel = mapViewUtil.getMapModel();
        if (mapModel != null) {
            mapModel.moveFindMyDroneLocation(isPhoneLocation);
        }
    }

    @Override
    public WaypointAdvanceDataBean getSelectWaypointAdvanceDataBean(int selectIndex) {
        MapModelImpl mapModel = mapViewUtil.getMapModel();
        return mapModel != null ? mapModel.getSelectWaypointAdvanceDataBean(selectIndex) : null;
    }

    @Override
    public void setWaypointAddListener(MapReduce.OnWaypointAddListener listener) {
        MapModelImpl mapModel = mapViewUtil.getMapModel();
        if (mapModel != null) {
            mapModel.setWaypointAddListener(listener);
        }
    }

    @Override
    public int getTotalWaypointNum() {
        MapModelImpl mapModel = mapViewUtil.getMapModel();
        return mapModel != null ? mapModel.getWaypointsNum() : 0;
    }

    @Override
    public void addWaypointUseExecuteMission(EvoWaypointMission evoWaypointMission) {
        MapModelImpl mapModel = mapViewUtil.getMapModel();
        if (mapModel != null) {
            mapModel.addWaypointUseExecuteMission(evoWaypointMission);
        }
    }

    @Override
    public void setOnOrbitAddListener(MapReduce.OnOrbitAddListener listener) {
        MapModelImpl mapModel = mapViewUtil.getMapModel();
        if (mapModel != null) {
            mapModel.setOnOrbitAddListener(listener);
        }
    }

    @Override
    public boolean addOrbitRadiusCircleFromDrone() {
        MapModelImpl mapModel = mapViewUtil.getMapModel();
        return mapModel != null && mapModel.addOrbitRadiusCircleFromDrone();
    }

    @Override
    public void removeOrbitRadiusCircle() {
        MapModelImpl mapModel = mapViewUtil.getMapModel();
        if (mapModel != null) {
            mapModel.removeOrbitRadiusCircle();
        }
    }

    @Override
    public void deleteCurSelectWaypoint() {
        MapModelImpl mapModel = mapViewUtil.getMapModel();
        if (mapModel != null) {
            mapModel.deleteCurSelectWaypoint();
        }
    }

    /**
     * 设定轨迹半径
     *
     * @param radius    半径
     * @param markColor 轨迹颜色
     */
    @Override
    public void addOrbitRadius(int radius, int markColor) {
        MapModelImpl mapModel = mapViewUtil.getMapModel();
        if (mapModel != null) {
            // In imperial units the circle is drawn in metres converted from feet, while the label
            // keeps the entered number. For example, 100 ft draws a circle of feet2meter(100, 0),
            // about 30 m, labelled "R:100" followed by the unit text.
            mapModel.addOrbitRadius(TransformUtils.isEnUnit() ? (int) TransformUtils.feet2meter(radius, 0) : radius, markColor);
            mapModel.updateOrbitWithRadius("R:" + radius + TransformUtils.getUnitMeterStrEn());
        }
    }

    @Override
    public void clearJustProjectWaypointSelect() {
        MapModelImpl mapModel = mapViewUtil.getMapModel();
        if (mapModel != null) {
            mapModel.clearWaypointProjectSelect();
        }
    }

    @Override
    public void updateCurWaypointIcon() {
        MapModelImpl mapModel = mapViewUtil.getMapModel();
        if (mapModel != null) {
            mapModel.updateCurWaypointIcon();
        }
    }

    @Override
    public void restoreOrbitMarkerBaseUnitChange() {
        MapModelImpl mapModel = mapViewUtil.getMapModel();
        if (mapModel != null) {
            mapModel.restoreOrbitMarkerBaseUnitChange();
        }
    }

    @Override
    public void restoreWaypointMarkerBaseUnitChange(boolean isSingle) {
        MapModelImpl mapModel = mapViewUtil.getMapModel();
        if (mapModel != null) {
            mapModel.restoreWaypointMarkerBaseUnitChange(isSingle);
        }
    }

    @Override
    public boolean checkWaypointsLimit(AircraftSettingState state) {
        MapModelImpl mapModel = mapViewUtil.getMapModel();
        // The height limit is the smaller of the mission constant and the aircraft's max height in
        // display units. A constant of 500 and a metric max height of 120 give 120. A missing
        // state or max height keeps the constant.
        int height = MissionConstant.getWaypointAltitudeLimitMax();
        if (state != null && state.getMaxHeight() != null) {
            int aircraftHeight;
            if (TransformUtils.isEnUnit()) {
                aircraftHeight = (int) TransformUtils.meter2feet(state.getMaxHeight(), 0);
            } else {
                aircraftHeight = state.getMaxHeight().intValue();
            }
            if (height > aircraftHeight) {
                height = aircraftHeight;
            }
        }
        // The speed limit follows the same smaller-value rule. getSpeedDouble converts the
        // horizontal speed and the cast drops the fraction, so 14.9 becomes 14.
        int speed = MissionConstant.getWaypointSpeedLimitMax();
        if (state != null && state.getHorizontalSpeed() != null) {
            int aircraftSpeed = (int) TransformUtils.getSpeedDouble(state.getHorizontalSpeed());
            if (speed > aircraftSpeed) {
                speed = aircraftSpeed;
            }
        }
        // With no model the check returns false.
        return mapModel != null && mapModel.checkWaypointsLimit(height, speed);
    }

    @Override
    public void changeToExecuteWaypoints() {
        MapModelImpl mapModel = mapViewUtil.getMapModel();
        if (mapModel != null) {
            mapModel.changeToExecuteWaypoints();
        }

    }

    @Override
    public void clearJustSelectWaypoint() {
        MapModelImpl mapModel = mapViewUtil.getMapModel();
        if (mapModel != null) {
            mapModel.clearJustSelectWaypoint();
        }
    }

    @Override
    public void setWaypointLimit(Float height, Float speed) {
        // Each limit is the smaller of the constant and the given value, truncated to an int, and
        // null keeps the constant. A height of 80.7 against a constant of 500 gives 80.
        int maxHeight = MissionConstant.getWaypointAltitudeLimitMax();
        if (height != null && height.intValue() < maxHeight) {
            maxHeight = height.intValue();
        }
        int maxSpeed = MissionConstant.getWaypointSpeedLimitMax();
        if (speed != null && speed.intValue() < maxSpeed) {
            maxSpeed = speed.intValue();
        }
        MapModelImpl mapModel = mapViewUtil.getMapModel();
        if (mapModel != null) {
            mapModel.setWaypointLimit(maxHeight, maxSpeed);
        }
    }

    @Override
    public void setScaleChangeListener(MapPresenter.OnScaleChangeListener scaleChangeListener) {
        MapModelImpl mapModel = mapViewUtil.getMapModel();
        if (mapModel != null) {
            mapModel.setScaleChangeListener(scaleChangeListener);
        }
    }

    /**
     * 是否支持航点拖动功能
     *
     * @param isEnable
     */
    @Override
    public void enableWaypointDragListener(boolean isEnable) {
        if (isEnable) {
            dragMarkerOnTouchLayer.setDragMarkerOnTouchLayerListener(dragMarkerOnTouchLayerListener);
        } else {
            dragMarkerOnTouchLayer.setDragMarkerOnTouchLayerListener(null);
        }
    }

    /**
     * Passes raw touch points from DragMarkerOnTouchLayer to the active model. The drag-start
     * result goes back to the layer, and it is false when there is no model.
     */
    private DragMarkerOnTouchLayer.DragMarkerOnTouchLayerListener dragMarkerOnTouchLayerListener = new DragMarkerOnTouchLayer.DragMarkerOnTouchLayerListener() {
        @Override
        public boolean onMarkerDragStart(float eventX, float eventY) {
            MapModelImpl mapModel = mapViewUtil.getMapModel();
            if (mapModel != null) {
                return mapModel.onMarkerDragStart(eventX, eventY);
            }
            return false;
        }

        @Override
        public void onMarkerDrag(float eventX, float eventY) {
            MapModelImpl mapModel = mapViewUtil.getMapModel();
            if (mapModel != null) {
                mapModel.onMarkerDrag(eventX, eventY);
            }
        }

        @Override
        public void onMarkerDragStop(float eventX, float eventY) {
            MapModelImpl mapModel = mapViewUtil.getMapModel();
            if (mapModel != null) {
                mapModel.onMarkerDragStop(eventX, eventY);
            }
        }

        @Override
        public void onMapDrag(float eventX, float eventY) {
            MapModelImpl mapModel = mapViewUtil.getMapModel();
            if (mapModel != null) {
                mapModel.onMarkerDragStop(eventX, eventY);
            }
        }
    };

    @Override
    public IxtetoLatLng getCameraPosition(){
        MapModelImpl mapModel = mapViewUtil.getMapModel();
        // Returns latitude and longitude 0 when there is no model.
        return mapModel!=null? mapModel.getCameraPosition() : new IxtetoLatLng(0,0);
    }
    @Override
    public void updateOrbitCircle(IxtetoGPSLatLng centerLocation) {
        MapModelImpl mapModel = mapViewUtil.getMapModel();
        if (mapModel != null) {
            // The marker is moved first, so the circle is redrawn around the new centre.
            mapModel.updateOrbitMarker(centerLocation);
            mapModel.updateOrbitCircle();
        }
    }

    /**
     * 设置当前航点的时间间隔
     *
     * @param interval 时间间隔，
     */
    @Override
    public void setWaypointTimelapseInterval(int interval) {
        MapModelImpl mapModel = mapViewUtil.getMapModel();
        if (mapModel != null) {
            mapModel.setWaypointTimelapseInterval(interval);
        }
    }

    /**
     * 网络定位监听
     */
    private LocationListener netLocationListener;

    /**
     * 初始化位置监听
     */
    private void initPhoneGPS() {
        // Returns at once after the first run, so the observer and both listeners are created once
        // per fragment instance.
        if (mLocationListener != null) {
            return;
        }
        // Watching the allowed-providers setting means that switching location on again triggers
        // GPS registration through contentObserver.
        getActivity().getContentResolver().registerContentObserver(Settings.Secure.getUriFor(Settings.Secure.LOCATION_PROVIDERS_ALLOWED), false, contentObserver);
        mGPSListener = new GpsStatus.Listener() {

            @Override
            public void onGpsStatusChanged(int event) {
                switch (event) {
                    case GpsStatus.GPS_EVENT_FIRST_FIX:
                        break;
                    case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                        break;
                    case GpsStatus.GPS_EVENT_STARTED:
                        break;
                    case GpsStatus.GPS_EVENT_STOPPED:
                        break;
                }
            }
        };

        // Both listeners are created from the presenter current at the first onStart. They must exist before
        // the register calls that follow in onStart, or those calls register nothing.
        mLocationListener = new MyLocationListener(mRequestManager);
        netLocationListener = new NetLocationListener(mRequestManager);
    }

    /**
     * 位置监听
     */
    private static class MyLocationListener implements LocationListener {
        /**
         * Static, so it holds only the presenter and no fragment reference. removeMapRequest drops
         * the presenter too, after which callbacks only update PhoneGPS.
         */
        private MapPresenter.MapRequest mapRequest;

        public void removeMapRequest() {
            mapRequest = null;
        }

        public MyLocationListener(MapPresenter.MapRequest mapRequest) {
            this.mapRequest = mapRequest;
        }

        @Override
        public void onLocationChanged(Location location) {
            // The global phone fix is updated before the presenter check, so it still changes
            // after removeMapRequest.
            PhoneGPS.setPhoneGPS(location);
            if (mapRequest != null) {
                // Runs in this order: store the phone position, recentre on it, refresh the Find
                // My Drone phone marker, then update the follow position.
                mapRequest.setPhoneLocation(location);
                mapRequest.initMapToPhoneLocation();
                mapRequest.refreshFindMyDroneMeLocation(location);
                //设置用户位置.
                mapRequest.updateFollowLocation(location);
            }
        }

        /**
         * A disabled provider clears the global fix, so code reading PhoneGPS sees no position.
         */
        @Override
        public void onProviderDisabled(String provider) {
            //手机位置信息获取失败
            PhoneGPS.setPhoneGPS(null);
        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }
    }

    /**
     * Same shape for network fixes: each fix goes only to initMapToNetLocation until
     * removeMapRequest clears the presenter.
     */
    private static class NetLocationListener implements LocationListener {
        private MapPresenter.MapRequest mapRequest;

        public void removeMapRequest() {
            mapRequest = null;
        }

        public NetLocationListener(MapPresenter.MapRequest mapRequest) {
            this.mapRequest = mapRequest;
        }

        @Override
        public void onLocationChanged(Location location) {
            if (mapRequest != null) {
                mapRequest.initMapToNetLocation(location);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }
    }

    /**
     * 注册低精度GPS
     */
    private void registerLowAccuracyGps() {
        // Subscribes only when the provider picked by the criteria differs from the one already
        // recorded.
        if (isLocationPermissionAvailable(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            String provider = getLowAccuracyProvider();
            if (!provider.equals(currentLocationProvider)) {
                currentLocationProvider = provider;
                requestLocationUpdatesForProvider(currentLocationProvider);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestLocationPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
        }
    }

    /**
     * 注册网络定位
     */
    private void registerNetLocationGps() {
        if (isLocationPermissionAvailable(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            // Reads only the network provider's last known fix; no updates are requested here.
            LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            LocationProvider provider = lm.getProvider(LocationManager.NETWORK_PROVIDER);
            if (provider != null) {
                String providerName = provider.getName();
                //req lastKnownlocation
                requestLastLocationUpdatesForProvider(providerName);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestLocationPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
        }
    }

    /**
     * 注册高精度GPS
     */
    private void registerHighAccuracyGps() {
        // A call while currentLocationProvider already equals the GPS provider does nothing, which
        // matters because onStart, the content observer and the permission result all call this.
        if (isLocationPermissionAvailable(Manifest.permission.ACCESS_FINE_LOCATION)) {
            String provider = getHighAccuracyProvider();
            if (!provider.equals(currentLocationProvider)) {
                currentLocationProvider = provider;
                requestLocationUpdatesForProvider(currentLocationProvider);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestLocationPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            }
        }
    }

    /**
     * 获取低精度GPS
     *
     * @return
     */
    private String getLowAccuracyProvider() {
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        // With enabledOnly set to true, getBestProvider considers only providers that are
        // currently enabled.
        return ((LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE)).getBestProvider(criteria, true);
    }

    /**
     * 获取高精度GPS
     *
     * @return
     */
    private String getHighAccuracyProvider() {
        // High accuracy always means the GPS provider, enabled or not;
        // requestLocationUpdatesForProvider checks whether it is enabled.
        return LocationManager.GPS_PROVIDER;
    }

    /**
     * 是否有对应的GPS权限
     *
     * @param locationAccessType
     * @return
     */
    private boolean isLocationPermissionAvailable(String locationAccessType) {
        return ActivityCompat.checkSelfPermission(getActivity(), locationAccessType) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 请求定位权限
     *
     * @param locationAccessType
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void requestLocationPermission(String locationAccessType) {
        // Every location permission request uses code 10, the code that onRequestPermissionsResult
        // handles.
        requestPermissions(new String[]{locationAccessType}, 10);
    }

    /**
     * 指定提供源监听GPS
     *
     * @param provider
     */
    private void requestLocationUpdatesForProvider(String provider) {
        LocationManager localLocationManager = (LocationManager) IxtetoConfigManager.instance().getAppContext().getSystemService(android.content.Context.LOCATION_SERVICE);
        // Nothing is requested for a missing manager, a null provider or a disabled provider.
        if ((localLocationManager == null) || (provider == null) || (!localLocationManager.isProviderEnabled(provider))) {
            return;
        }
        try {
            if (mLocationListener != null) {
                // Removing first keeps the one listener bound to a single provider, so switching
                // providers replaces the old subscription instead of adding a second. Updates come
                // no more often than every 500 ms, with no minimum distance.
                localLocationManager.removeUpdates(mLocationListener);
                localLocationManager.requestLocationUpdates(provider, MIN_TIME, MIN_DISTANCE, mLocationListener);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取指定提供源的最后已知位置
     *
     * @param provider
     */
    private void requestLastLocationUpdatesForProvider(String provider) {
        LocationManager localLocationManager = (LocationManager) IxtetoConfigManager.instance().getAppContext().getSystemService(android.content.Context.LOCATION_SERVICE);
        if ((localLocationManager == null) || (provider == null) || (!localLocationManager.isProviderEnabled(provider))) {
            return;
        }
        try {
            if (mRequestManager != null) {
                mRequestManager.initMapToNetLocation(localLocationManager.getLastKnownLocation(provider));
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * 移除GPS监听
     */
    private void removeGPSListeners() {
        // Unregisters the observer and both location listeners, then detaches the presenter from
        // both listeners so any later callbacks do nothing.
        getActivity().getContentResolver().unregisterContentObserver(contentObserver);
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        if (null != locationManager) {
            try {
                locationManager.removeUpdates(mLocationListener);
                locationManager.removeUpdates(netLocationListener);
                ((MyLocationListener) mLocationListener).removeMapRequest();
                ((NetLocationListener) netLocationListener).removeMapRequest();
                // Last: from Android 12 on it throws UnsupportedOperationException.
                locationManager.removeGpsStatusListener(mGPSListener);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 移除网络定位监听
     */
    private void removeNetGPSListeners() {
        // Stops network updates and detaches the presenter from the network listener; the phone
        // GPS listener keeps running.
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        if (null != locationManager) {
            try {
                locationManager.removeUpdates(netLocationListener);
                ((NetLocationListener) netLocationListener).removeMapRequest();
            } catch (SecurityException ex) {
                ex.printStackTrace();
            }
        }
    }

    public static interface OnMissionEnterListener {
        void onEnterMissionMode(ModuleType type);
    }

    /**
     * isMapWidgetVisible stops a repeated hide or show from replaying the 500 ms slide animations.
     * Only a real change animates the compass, location and map type buttons together.
     */
    public void hideOrShowMapTypeSelectView(boolean hidden) {
        if (hidden && isMapWidgetVisible) {
            ObjectAnimatorUtils.rightOut(iv_compass, 500);
            ObjectAnimatorUtils.rightOut(location_iv, 500);
            ObjectAnimatorUtils.rightOut(map_type_change_iv, 500);
            isMapWidgetVisible = false;
        } else {
            if (!hidden && !isMapWidgetVisible) {
                ObjectAnimatorUtils.rightIn(iv_compass, 500);
                ObjectAnimatorUtils.rightIn(location_iv, 500);
                ObjectAnimatorUtils.rightIn(map_type_change_iv, 500);
                isMapWidgetVisible = true;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The AMap location manager exists only if no cached network fix was found, so it is
        // destroyed only when it was created.
        if (this.mAMapLocationManager != null) {
            this.mAMapLocationManager.destroyLocation();
        }
    }

    /**
     * Passed to MapViewUtilImpl.initMap. onCreate uses it to record readiness, and the map switch
     * methods pass initMapListener in its place.
     */
    public interface OnMapReadyCallBack {
        void onMapReady();
    }
}
