/*
 * Connects the map screens (the main map, follow, orbit and waypoint views) to flight state by
 * handing each registered UI a request object built in createDataRequests. Each request forwards
 * map-side work to one shared MapReduce and drone or mission-file work to one shared
 * MissionReduce. Before forwarding, some requests first run guard checks against ApplicationState,
 * EvoFlightData and PresenterManager, and report failures as toasts. The main map screen is
 * remembered by its hash code, so later callbacks and the posted init task can find it again
 * through findUi. The listener executor built in the constructor is paused or resumed according to
 * connection state and the screen's requests.
 */
package com.ixteto.modelblib.lib.presenter.map;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.battery.BatteryWarning;
import com.ixteto.common.camera.base.MediaMode;
import com.ixteto.common.camera.base.WorkState;
import com.ixteto.common.camera.media.PhotoTimelapseInterval;
import com.ixteto.common.camera.visual.VisualWarningInfo;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.common.flycontroller.FlyMode;
import com.ixteto.common.flycontroller.evo.EvoFlyControllerInfo;
import com.ixteto.common.mission.evo.EvoOrbitMission;
import com.ixteto.common.mission.evo.EvoWaypointMission;
import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.common.remotecontroller.RemoteControllerCommandStickMode;
import com.ixteto.modelblib.R;
import com.ixteto.modelblib.lib.IxtetoConfigManager;
import com.ixteto.modelblib.lib.domain.model.camera.IxtetoCameraProduct;
import com.ixteto.modelblib.lib.domain.model.codec.VisualWarningNotificationObject;
import com.ixteto.modelblib.lib.domain.model.map.MapReduce;
import com.ixteto.modelblib.lib.domain.model.map.compass.CompassManager;
import com.ixteto.modelblib.lib.domain.model.map.data.IxtetoGPSLatLng;
import com.ixteto.modelblib.lib.domain.model.map.data.IxtetoLatLng;
import com.ixteto.modelblib.lib.domain.model.map.data.FindMyDroneBean;
import com.ixteto.modelblib.lib.domain.model.map.data.MapConstant;
import com.ixteto.modelblib.lib.domain.model.map.data.MissionConstant;
import com.ixteto.modelblib.lib.domain.model.map.util.FindMyDroneUtils;
import com.ixteto.modelblib.lib.domain.model.mission.MissionReduce;
import com.ixteto.modelblib.lib.domain.model.mission.bean.MissionFileBean;
import com.ixteto.modelblib.lib.domain.model.mission.bean.MissionOrbitdBean;
import com.ixteto.modelblib.lib.domain.model.mission.bean.MissionWaypointBean;
import com.ixteto.modelblib.lib.domain.model.mission.bean.OrbitAdvanceDataBean;
import com.ixteto.modelblib.lib.domain.model.mission.bean.WaypointAdvanceDataBean;
import com.ixteto.modelblib.lib.domain.model.mission.bean.WaypointFileBean;
import com.ixteto.modelblib.lib.domain.model.mission.bean.WaypointFileBeanV2;
import com.ixteto.modelblib.lib.domain.model.mission.impl.WaypointMarkerClickListener;
import com.ixteto.modelblib.lib.domain.model.modelchoice.bean.ModuleType;
import com.ixteto.modelblib.lib.domain.model.warn.data.ToastBeanIcon;
import com.ixteto.modelblib.lib.presenter.EvoFlightData;
import com.ixteto.modelblib.lib.presenter.base.BaseUiController;
import com.ixteto.modelblib.lib.presenter.base.NotificationType;
import com.ixteto.modelblib.lib.presenter.base.PresenterManager;
import com.ixteto.modelblib.lib.presenter.setting.AircraftSettingState;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.modelblib.util.DistanceUtils;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.modelblib.util.SharedPreferencesStore;
import com.ixteto.modelblib.util.TransformUtils;
import com.ixteto.sdk.product.BaseProduct;
import com.ixteto.util.log.IxtetoLog;

import java.io.File;
import java.util.List;
import java.util.Set;

/**
 * Typed on MapBaseUi and MapBaseRequest, so every screen shares getFlymode and
 * fetchFlycontrolLimit, while createDataRequests returns a narrower request interface that matches
 * the screen's own UI interface.
 */
public class MapPresenter extends BaseUiController<MapPresenter.MapBaseUi, MapPresenter.MapBaseRequest> {
    /**
     * Static, so it is shared by every presenter instance; MapRequest.enableMapTest sets it to
     * true and nothing in this class sets it back to false.
     */
    public static boolean enableMapTest;
    /**
     * Single source for the fly mode, product type, module type, battery warning, media mode, work
     * state and aircraft settings that the request methods and start checks read.
     */
    private final ApplicationState applicationState;
    /**
     * Shared by all request objects this presenter creates, so markers, waypoints and the orbit
     * bean set up through one screen's request are the data that another screen's request reads.
     */
    private final MapReduce mapReduce;
    /**
     * Shared mission-side helper; start, pause, resume and exit commands, file operations and
     * executing-mission fetches for all screens go through this one instance.
     */
    private final MissionReduce missionReduce;
    /**
     * Hash of the most recent MapUi passed to createDataRequests; it stays 0 until then, and
     * registering a second MapUi makes findUi(mapUIHashCode) resolve to that newer screen instead.
     */
    private int mapUIHashCode;
    /**
     * Bound to the main looper, so anything posted through it (see init) runs on the Android main
     * thread whatever thread posted it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    double x = 22.5960117;
    double y = 113.9975413;
    double x1 = 22.596211699999998;
    double y1 = 113.9977413;
    int count = 0;

    /**
     * Both reduces get the same UI collection and application state, and the executor is built
     * last because it takes both reduces as arguments.
     */
    public MapPresenter(ApplicationState applicationState) {
        this.applicationState = applicationState;
        mapReduce = new MapReduce(getUis(), applicationState);
        missionReduce = new MissionReduce(getUis(), applicationState);
        // mAbsListenerExecutor is inherited; enableLongListener, fetchConnectState and their
        // callers pause and resume it, but this class never replaces it after construction.
        mAbsListenerExecutor = new MapListenerEvoExecutor(mapReduce, missionReduce);
    }

    @Override
    protected MapBaseRequest createDataRequests(MapBaseUi ui) {
        if (ui instanceof MapPresenter.MapUi) {
            // Recorded before the request is built so that callbacks created inside it (compass,
            // scale, find-my-drone) can look this screen up later by hash.
            mapUIHashCode = ui.hashCode();
            return new MapRequest() {
                @Override
                public FlyMode getFlymode() {
                    return applicationState.getFlyMode();
                }

                @Override
                public void fetchFlycontrolLimit() {
                }

                @Override
                public void enableCompassRotate(boolean isEnable) {
                    // Each enable stores a fresh listener in the request's onMapSensorListener
                    // field, replacing the previous reference; disabling removes whichever
                    // listener was stored last, so enable and disable are expected in pairs.
                    if (isEnable) {
                        onMapSensorListener = new CompassManager.OnMapSensorListener() {
                            @Override
                            public void onSensorChange(float degree) {
                                if (mapReduce != null) {
                                    mapReduce.rotateMap(degree);
                                }
                            }

                        };
                        CompassManager.getInstance().setCompassListener(onMapSensorListener);
                        CompassManager.getInstance().startCompass();
                    } else {
                        // Turning rotation off also undoes its visible effect: after the listener
                        // is removed and the sensor stopped, the map rotation is reset and, if the
                        // recorded MapUi is still registered, its compass view is set back to 0
                        // degrees.
                        CompassManager.getInstance().removeCompassListener(onMapSensorListener);
                        CompassManager.getInstance().stopCompass();
                        mapReduce.resetMapRotate();
                        MapBaseUi mapBaseUi = findUi(mapUIHashCode);
                        if (mapBaseUi instanceof MapUi) {
                            ((MapUi) mapBaseUi).updateCompassView(0);
                        }
                    }

                }

                @Override
                public void setCurOrientation(int curOrientation) {
                    // Passes the screen orientation to the shared CompassManager singleton, so it
                    // affects whichever listener is attached there.
                    CompassManager.getInstance().setCurOrientation(curOrientation);
                }

                // Instance field of this anonymous MapRequest, one per MapUi request; it is null
                // until enableCompassRotate(true) runs for the first time.
                private CompassManager.OnMapSensorListener onMapSensorListener;

                @Override
                public void setMapType(int mapType) {
                    mapReduce.setMapType(mapType);
                }

                @Override
                public int getMapType() {
                    return mapReduce.getMapType();
                }

                @Override
                public void enableGPSInfo(boolean enable) {

                }

                @Override
                public void setPhoneLocation(Location location) {
                    if (mapReduce != null) {
                        mapReduce.setPhoneLocation(location);
                    }
                }

                @Override
                public void initMapToPhoneLocation() {
                    if (mapReduce != null) {
                        mapReduce.initMapToPhoneLocation();
                    }
                }

                @Override
                public void changeLocationToDrone() {
                    if (mapReduce != null) {
                        mapReduce.changeLocationToDrone();
                    }
                }

                @Override
                public void changeLocationToHome() {
                    if (mapReduce != null) {
                        mapReduce.changeLocationToHome();
                    }
                }

                @Override
                public void clearFlyRoute() {
                    if (mapReduce != null) {
                        mapReduce.clearFlyRoute();
                    }
                }

                @Override
                public void enableAircraftCoordinate(boolean enable) {
                    if (mapReduce != null) {
                        mapReduce.enableAircraftCoordinate(enable);
                    }
                }

                @Override
                public void enableMapTest() {
                    // Writes the static flag, so the switch applies to every MapPresenter, not
                    // only this request's screen.
                    MapPresenter.enableMapTest = true;
                }

                @Override
                public void enableLongListener(boolean enable) {
                    // Lets the screen start or stop the executor directly, independently of the
                    // connection-based switching in fetchConnectState and init.
                    if (enable) {
                        mAbsListenerExecutor.resumeListener();
                    } else {
                        mAbsListenerExecutor.pauseListener();
                    }
                }

                @Override
                public void fetchConnectState() {
                    // An UNKNOWN product type counts as disconnected and pauses the listeners.
                    // Otherwise listeners resume and find-my-drone mode is closed, matching
                    // enableFindMyDroneActivate, which only activates while the product type is
                    // UNKNOWN.
                    if (applicationState.getProductType() == IxtetoProductType.UNKNOWN) {
                        mAbsListenerExecutor.pauseListener();
                    } else {
                        mAbsListenerExecutor.resumeListener();
                        MapBaseUi mapBaseUi = findUi(mapUIHashCode);
                        if (mapBaseUi instanceof MapUi) {
                            ((MapUi) mapBaseUi).deactivateFindMyDrone();
                        }
                    }
                }

                @Override
                public void initMapToNetLocation(Location location) {
                    if (location != null && mapReduce != null) {
                        mapReduce.initMapToNetLocation(location);
                    }
                }

                @Override
                public void changeLocationToMe() {
                    if (mapReduce != null) {
                        mapReduce.changeLocationToMe();
                    }
                }

                @Override
                public boolean enableFindMyDroneActivate(boolean isActivated, boolean isNeedToShowNote) {
                    if (mapReduce != null) {
                        if (applicationState.getProductType() != IxtetoProductType.UNKNOWN) {
                            if (isNeedToShowNote) {
                                PresenterManager.instance().showToast(ResourcesUtils.getString(R.string.ixteto_find_my_drone_is_only_available), ToastBeanIcon.ICON_WARN);
                            }
                            // Being connected deletes the stored flight records, so a later
                            // disconnected call finds no records until that preference key is
                            // written again.
                            SharedPreferencesStore.removeSPKey(MapConstant.FIND_MY_DRONE_INFO_SAVE, MapConstant.KEY_FIND_MY_DRONE_INFO_SAVE);
                        } else {
                            // Records come from a single preferences string parsed by
                            // FindMyDroneUtils.jsonToList; a null result is handled the same as an
                            // empty list.
                            List<FindMyDroneBean> findList = FindMyDroneUtils.jsonToList(SharedPreferencesStore.getString(MapConstant.FIND_MY_DRONE_INFO_SAVE, MapConstant.KEY_FIND_MY_DRONE_INFO_SAVE));
                            if (findList == null || findList.size() == 0) {
                                if (isNeedToShowNote) {
                                    PresenterManager.instance().showToast(ResourcesUtils.getString(R.string.ixteto_find_my_drone_no_flights_recorded), ToastBeanIcon.ICON_WARN);
                                }
                            } else {
                                MapBaseUi mapBaseUi = findUi(mapUIHashCode);
                                if (mapBaseUi instanceof MapUi) {
                                    // isActivated is the caller's current state, so one call
                                    // toggles the mode: active becomes inactive, and inactive
                                    // becomes active with the loaded list.
                                    if (isActivated) {
                                        ((MapUi) mapBaseUi).deactivateFindMyDrone();
                                    } else {
                                        ((MapUi) mapBaseUi).activateFindMyDrone(findList);
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                    return false;
                }

                @Override
                public void refreshFindMyDroneMeLocation(Location location) {
                    // The Android Location is reduced to its latitude and longitude as an
                    // IxtetoLatLng; nothing happens if the recorded MapUi is no longer registered.
                    MapBaseUi mapBaseUi = findUi(mapUIHashCode);
                    if (mapBaseUi instanceof MapUi) {
                        ((MapUi) mapBaseUi).refreshFindMyDroneMeLocation(new IxtetoLatLng(location.getLatitude(), location.getLongitude()));
                    }
                }

                @Override
                public void enableLittleMapDroneCenter(boolean flag) {
                    if (mapReduce != null) {
                        mapReduce.enableLittleMapDroneCenter(flag);
                    }
                }

                @Override
                public void setScaleChangeListener() {
                    if (mapReduce != null) {
                        // The listener looks the MapUi up again on every event instead of
                        // capturing it, so scale updates follow whichever MapUi was last recorded
                        // and are dropped while none is registered.
                        mapReduce.setScaleChangeListener(new OnScaleChangeListener() {
                            @Override
                            public void onScaleChange(String scaleValue, int realScaleWidth) {
                                MapBaseUi mapUi = findUi(mapUIHashCode);
                                if (mapUi instanceof MapUi) {
                                    ((MapUi) mapUi).showScaleViewChange(scaleValue, realScaleWidth);
                                }
                            }

                            @Override
                            public void onScaleIdle() {
                                MapBaseUi mapUi = findUi(mapUIHashCode);
                                if (mapUi instanceof MapUi) {
                                    ((MapUi) mapUi).hideScaleView();
                                }
                            }
                        });
                    }

                }

                @Override
                public void downLoadData() {
                    if (missionReduce != null) {
                        missionReduce.fetchExecuteWaypointData(new CallbackWithOneParam<EvoWaypointMission>() {
                            @Override
                            public void onSuccess(EvoWaypointMission evoWaypointMission) {
                            }

                            @Override
                            public void onFailure(IxtetoError e) {
                            }
                        });

                        missionReduce.fetchExecuteOrbitData(new CallbackWithOneParam<EvoOrbitMission>() {
                            @Override
                            public void onSuccess(EvoOrbitMission evoOrbitMission) {

                            }

                            @Override
                            public void onFailure(IxtetoError ixtetoError) {

                            }
                        });
                    }
                }

                @Override
                public boolean isOrbitWaypointMode() {
                    // True for either mission module; isWaypointMode and isOrbitMode below each
                    // test one of the two values.
                    return applicationState.getModuleType() == ModuleType.ORBIT || applicationState.getModuleType() == ModuleType.WAYPOINT;
                }

                @Override
                public boolean isWaypointMode() {
                    return applicationState.getModuleType() == ModuleType.WAYPOINT;
                }

                @Override
                public boolean isOrbitMode() {
                    return applicationState.getModuleType() == ModuleType.ORBIT;
                }

                @Override
                public IxtetoLatLng getCameraPosition() {
                    return mapReduce.getCameraPosition();
                }

                @Override
                public void updateFollowLocation(Location location) {
                    if (missionReduce != null) {
                        // Hands the phone's location to the mission side, which makes the main map
                        // request the route by which follow data reaches missionReduce.
                        missionReduce.sendFollowLocation(location);
                    }
                }
            };
        } else if (ui instanceof FollowMapUi) {
            final int uiHashCode = ui.hashCode();
            // Pure forwarding: the follow line and follow map data live in mapReduce, and the
            // start, pause, resume, face-me and exit commands go through missionReduce.
            return new FollowMapRequest() {
                @Override
                public FlyMode getFlymode() {
                    return applicationState.getFlyMode();
                }

                @Override
                public void fetchFlycontrolLimit() {
                }

                @Override
                public void enableFollowLineUpdate(boolean enable) {
                    mapReduce.enableFollowLineUpdate(enable);
                }

                @Override
                public void sendFaceMeCmd() {
                    missionReduce.sendFollowFaceMeCmd();
                }

                @Override
                public void sendPauseCmd() {
                    missionReduce.sendFollowPauseCmd();
                }

                @Override
                public void sendExitCmd() {
                    missionReduce.sendFollowExitCmd();
                }

                @Override
                public void sendStartCmd() {
                    missionReduce.sendStartFollowCmd();
                }

                @Override
                public void clearFollowMapData() {
                    mapReduce.clearFollowMapData();
                }

                @Override
                public void sendResumeCmd() {
                    missionReduce.sendResumeFollowCmd();
                }
            };
        } else if (ui instanceof OrbitMapUi) {

            // Orbit screen request; the add-from-drone and radius-from-drone paths run a private
            // guard first, and checkCanStartOrbit holds the full pre-start validation.
            return new OrbitMapRequest() {
                @Override
                public FlyMode getFlymode() {
                    return applicationState.getFlyMode();
                }

                @Override
                public void fetchFlycontrolLimit() {
                    // All three limits must be present: if the settings object or any of height,
                    // range or horizontal speed is null, the method returns without updating
                    // mapReduce.
                    AircraftSettingState aircraftSettingState = applicationState.getAircraftSettingState();
                    if (applicationState.getAircraftSettingState() != null) {
                        Float maxHeight = aircraftSettingState.getMaxHeight();
                        Float maxRange = aircraftSettingState.getMaxRange();
                        Float maxSpeed = aircraftSettingState.getHorizontalSpeed();
                        if (maxHeight == null || maxRange == null || maxSpeed == null) {
                            return;
                        }
                        mapReduce.updateFlycontrolLimit(maxHeight, maxRange, maxSpeed);
                    }
                }

                @Override
                public void enableGetPointFromMap(int mapClickWay) {
                    // mapClickWay is passed through unchanged as the map click mode; the waypoint
                    // request uses the same setter with the values 0 and 2.
                    mapReduce.setMapClickListener(mapClickWay);
                }

                @Override
                public void setMissionLimitCircle(boolean flag) {
                    mapReduce.setNeedLimitCircle(flag);
                }

                @Override
                public void removeOrbitPoint() {
                    mapReduce.removeOrbitPoint();
                }

                @Override
                public void clearOrbitMode() {
                    mapReduce.clearOrbitMode();
                }

                @Override
                public boolean isOrbitAdd() {
                    return mapReduce.isOrbitAdd();
                }

                @Override
                public boolean addOrbitFromPhone() {
                    return mapReduce.addOrbitFromPhone();
                }

                @Override
                public boolean addOrbitFromDrone(boolean isNoviceMode) {
                    // checkOrbitUseDrone returns true when the action is blocked and has already
                    // shown its toast, so false is returned without touching the map.
                    if (checkOrbitUseDrone()) {
                        return false;
                    }
                    return mapReduce.addOrbitFromDrone(isNoviceMode);
                }

                @Override
                public boolean addOrbitFromMap() {
                    return mapReduce.addOrbitFromMap();
                }

                @Override
                public void enableRadiusSetFromDrone(boolean isEnable) {
                    mapReduce.enableOrbitRadiusSetFromDrone(isEnable);
                }

                @Override
                public void saveOrbitFiles() {
                    // Saves whatever orbit bean mapReduce holds at this moment, including any
                    // values applied through setOrbitBeanData.
                    missionReduce.saveOrbitFiles(mapReduce.getMissionOrbitBean());
                }

                @Override
                public void setOrbitBeanData(OrbitAdvanceDataBean orbitAdvanceDataBean, int type) {
                    // type selects which field of the orbit bean the advance data updates; the
                    // value is passed to mapReduce unchanged.
                    mapReduce.setOrbitBeanData(orbitAdvanceDataBean, type);
                }

                @Override
                public void startOrbitMission(int finishedType) {
                    // Sends the current orbit bean together with finishedType; this call does not
                    // run checkCanStartOrbit itself.
                    missionReduce.sendStartOrbitCmd(mapReduce.getMissionOrbitBean(), finishedType);
                }

                @Override
                public void pauseOrbitMission() {
                    missionReduce.sendPauseOrbitCmd();
                }

                @Override
                public void resumeOrbitMission() {
                    missionReduce.sendResumeOrbitCmd();
                }

                @Override
                public void exitOrbitMission() {
                    missionReduce.sendExitOrbitCmd();
                }


                @Override
                public void fetchRemoteControlMode() {
                    // Without aircraft settings the orbit screens are told UNKNOWN. With settings,
                    // a known stick mode is both shown and reported, and an UNKNOWN mode from the
                    // settings leads to no UI call at all.
                    AircraftSettingState aircraftSettingState = applicationState.getAircraftSettingState();
                    if (aircraftSettingState == null) {
                        Set<MapBaseUi> uis = getUis();
                        for (MapBaseUi ui : uis) {
                            if (ui instanceof MapPresenter.OrbitMapUi) {
                                ((OrbitMapUi) ui).getRemoteStickMode(RemoteControllerCommandStickMode.UNKNOWN);
                            }
                        }
                    } else {
                        RemoteControllerCommandStickMode stickMode = aircraftSettingState.getRemoteControllerCommandStickMode();
                        if (stickMode != RemoteControllerCommandStickMode.UNKNOWN) {
                            Set<MapBaseUi> uis = getUis();
                            for (MapBaseUi ui : uis) {
                                if (ui instanceof MapPresenter.OrbitMapUi) {
                                    ((OrbitMapUi) ui).showRemoteControlView(stickMode);
                                    ((OrbitMapUi) ui).getRemoteStickMode(stickMode);
                                }
                            }
                        }
                    }
                }

                @Override
                public void fetchExecuteOrbitData() {
                    // On success the executing orbit is redrawn through
                    // addOrbitFromExecuteMission; a failure leaves the map as it was.
                    missionReduce.fetchExecuteOrbitData(new CallbackWithOneParam<EvoOrbitMission>() {
                        @Override
                        public void onSuccess(EvoOrbitMission evoOrbitMission) {
                            mapReduce.addOrbitFromExecuteMission(evoOrbitMission);
                        }

                        @Override
                        public void onFailure(IxtetoError e) {
                        }
                    });
                }

                @Override
                public boolean checkCanStartOrbit() {
                    MissionOrbitdBean orbitBean = mapReduce.getMissionOrbitBean();
                    IxtetoGPSLatLng homeLocation = mapReduce.getHomeLocation();
                    // Both bounds are inclusive, so a radius exactly equal to MissionConstant's
                    // minimum or maximum is accepted.
                    if (orbitBean.getParams().getRadius() <= MissionConstant.getOrbitRadiusLimitMax() && orbitBean.getParams().getRadius() >= MissionConstant.getOrbitRadiusLimitMin()) {
                        // The Chinese comment says the distance checks only need computing when a
                        // home point exists; without home location or max range these four checks
                        // are skipped entirely.
                        if (homeLocation != null && applicationState.getAircraftSettingState() != null
                                && applicationState.getAircraftSettingState().getMaxRange() != null) {//有家点位置才需要计算
                            Float maxRange = applicationState.getAircraftSettingState().getMaxRange();
                            Float maxHeight = applicationState.getAircraftSettingState().getMaxHeight();
                            // Center coordinates are stored as integers scaled by 1e7, so for
                            // example 225960117 times 1e-7 gives 22.5960117 before being passed
                            // with the home latitude and longitude.
                            double centerWithHomeDistance = DistanceUtils.distanceBetweenPoints(orbitBean.getParams().getCenterLattidue() * 1e-7,
                                    orbitBean.getParams().getCenterLongitude() * 1e-7, homeLocation.getLat4Drone(), homeLocation.getLng4Drone());
                            // maxDis is the home-to-center distance plus the radius, the farthest
                            // point of the circle from home. For example, center 300 and radius
                            // 120 give 420. When isEnUnit is true the radius goes through
                            // feet2meter first, so it is added in the distance's unit.
                            double maxDis = centerWithHomeDistance + (TransformUtils.isEnUnit() ? TransformUtils.feet2meter(orbitBean.getParams().getRadius(), 1) : (double) orbitBean.getParams().getRadius());
                            if (maxDis > maxRange) {
                                PresenterManager.instance().showCenterToast(IxtetoConfigManager.instance().getAppContext().getString(R.string.oribt_can_not_start_beacause_radius_limit), ToastBeanIcon.ICON_FAIL);
                                return false;
                            }
                            // The Chinese comment calls this a radius limit counted as 500 for
                            // now; it applies even when maxRange is larger. For example, maxRange
                            // 800 and maxDis 550 passes the previous check but fails here, with
                            // the same toast.
                            if (maxDis > 500) {//半径限制，先按500来算
                                PresenterManager.instance().showCenterToast(IxtetoConfigManager.instance().getAppContext().getString(R.string.oribt_can_not_start_beacause_radius_limit), ToastBeanIcon.ICON_FAIL);
                                return false;
                            }
                            // When isEnUnit is true, maxHeight is passed through meter2feet before
                            // the comparison, so the center altitude is compared in the unit it is
                            // entered in.
                            if (orbitBean.getParams().getCenterAltitude() > (TransformUtils.isEnUnit() ? TransformUtils.meter2feet(maxHeight.floatValue(), 0) : maxHeight.floatValue())) {
                                PresenterManager.instance().showCenterToast(IxtetoConfigManager.instance().getAppContext().getString(R.string.oribt_can_not_start_beacause_radius_limit), ToastBeanIcon.ICON_FAIL);
                                return false;
                            }
                            if (orbitBean.getParams().getCenterAltitude() < MissionConstant.getOrbitAltitudeLimitMin()) {
                                // The toast text is formatted with the minimum altitude value
                                // followed by the unit suffix from TransformUtils.
                                PresenterManager.instance().showCenterToast(String.format(ResourcesUtils.getString(R.string.orbit_altitude_must_higher_than_10m),
                                        MissionConstant.getOrbitAltitudeLimitMin() + TransformUtils.getUnitMeterStrEn()), ToastBeanIcon.ICON_WARN);
                                return false;
                            }
                        }
                        // From here on the checks run whether or not a home location was known.
                        if (!PresenterManager.instance().isConnected()) {
                            PresenterManager.instance().showCenterToast(ResourcesUtils.getString(R.string.waypoint_can_not_set_until_connect), ToastBeanIcon.ICON_WARN);
                            return false;
                        }
                        // The go-home check only applies when fly controller info and its status
                        // are both present; missing info does not block the start.
                        if (EvoFlightData.getInstance().getEvoFlyControllerInfo() != null && EvoFlightData.getInstance().getEvoFlyControllerInfo().getFlyControllerStatus() != null && MissionConstant.isGoHomeMode(EvoFlightData.getInstance().getEvoFlyControllerInfo().getFlyControllerStatus().getFlyMode())) {
                            PresenterManager.instance().showCenterToast(ResourcesUtils.getString(R.string.go_home_can_not_operate), ToastBeanIcon.ICON_WARN);
                            return false;
                        }
                        // DISARM, LANDING and MOTOR_SPINNING all block the start with the same
                        // no-fly toast, and the mode is also logged.
                        if (applicationState.getFlyMode() == FlyMode.DISARM || applicationState.getFlyMode() == FlyMode.LANDING || applicationState.getFlyMode() == FlyMode.MOTOR_SPINNING) {
                            IxtetoLog.debug_i("MapPresenter", "checkStartWaypoint FlyMode:" + applicationState.getFlyMode());
                            PresenterManager.instance().showCenterToast(IxtetoConfigManager.instance().getAppContext().getString(R.string.gs_start_notify_no_fly), ToastBeanIcon.ICON_FAIL);
                            return false;
                        }
                        if (applicationState.getFlyMode() == FlyMode.ATTI_FLIGHT) {
                            PresenterManager.instance().showCenterToast(IxtetoConfigManager.instance().getAppContext().getString(R.string.gs_start_only_in_gps_mode), ToastBeanIcon.ICON_FAIL);
                            return false;
                        }
                        if (applicationState.getBatteryWarning() == BatteryWarning.CRITICAL) {
                            PresenterManager.instance().showCenterToast(IxtetoConfigManager.instance().getAppContext().getString(R.string.toast_battery_low), ToastBeanIcon.ICON_FAIL);
                            return false;
                        }
                        return true;
                    } else {
                        // An out-of-range radius shows the same message as the range and height
                        // failures above.
                        PresenterManager.instance().showCenterToast(IxtetoConfigManager.instance().getAppContext().getString(R.string.oribt_can_not_start_beacause_radius_limit), ToastBeanIcon.ICON_FAIL);
                        return false;
                    }
                }

                @Override
                public boolean addOrbitRadiusCircleFromDrone() {
                    // Uses the lighter checkOrbitRadiusDrone guard, which only requires a
                    // connection and no go-home mode.
                    if (checkOrbitRadiusDrone()) {
                        return false;
                    }
                    return mapReduce.addOrbitRadiusCircle();
                }

                @Override
                public void removeOrbitRadiusCircle() {
                    mapReduce.removeOrbitRadiusCircle();
                }

                @Override
                public void addOrbitRadiusCircle(int curRadius, int colorRes) {
                    mapReduce.addOrbitRadiusCircle(curRadius, colorRes);
                }

                @Override
                public boolean fetchConnectState() {
                    // Here the connection state is returned to the screen rather than used to
                    // switch listeners as in MapRequest.fetchConnectState.
                    return applicationState.getProductType() != IxtetoProductType.UNKNOWN;
                }

                @Override
                public void restoreOrbitMarkerBaseUnitChange() {
                    mapReduce.restoreOrbitMarkerBaseUnitChange();
                }


                @Override
                public void setRealTimeInfo() {
                    // Shares missionReduce's real-time execute listener with the waypoint screen;
                    // removeRealTimeInfo detaches it.
                    missionReduce.setRealTimeExecuteListener();
                }

                @Override
                public void removeRealTimeInfo() {
                    missionReduce.removeRealTimeExecuteListener();
                }

                @Override
                public void updateOrbitCircle(IxtetoGPSLatLng droneLocation) {
                    mapReduce.updateOrbitCircle(droneLocation);
                }

                @Override
                public void enableUpdateOrbitCircleCenter(boolean enable) {
                    mapReduce.enableUpdateOrbitCircleCenter(enable);
                }

                @Override
                public void showOrHideWarnInfoText(boolean show, String message) {
                    if (show) {
                        PresenterManager.instance().notification(NotificationType.VISUAL_WARNING_UPDATE, new VisualWarningNotificationObject(message, -1));
                    } else {
                        PresenterManager.instance().notification(NotificationType.VISUAL_WARNING_UPDATE, null);
                    }
                }

            };
        } else if (ui instanceof WaypointMapUi) {
            // Waypoint screen request; most methods forward to mapReduce, and file, command and
            // timelapse work goes to missionReduce.
            return new WaypointMapRequest() {
                @Override
                public FlyMode getFlymode() {
                    return applicationState.getFlyMode();
                }

                @Override
                public void fetchFlycontrolLimit() {
                    // Unlike the orbit version, only height and range must be present; a null
                    // maxSpeed is passed on to mapReduce as is.
                    AircraftSettingState aircraftSettingState = applicationState.getAircraftSettingState();
                    if (applicationState.getAircraftSettingState() != null) {
                        Float maxHeight = aircraftSettingState.getMaxHeight();
                        Float maxRange = aircraftSettingState.getMaxRange();
                        Float maxSpeed = aircraftSettingState.getHorizontalSpeed();
                        if (maxHeight == null || maxRange == null) {
                            return;
                        }
                        mapReduce.updateFlycontrolLimit(maxHeight, maxRange,maxSpeed);
                    }
                }

                @Override
                public void enableWaypointGestureView(boolean enable) {
                    if (enable) {
                        // The callback is rebuilt on every enable, and passing null in the else
                        // branch detaches gesture handling from mapReduce.
                        GestureCallbacks gestureCallbacks = new GestureCallbacks() {
                            @Override
                            public void projectMarker(List<IxtetoGPSLatLng> gesturePathPointList) {
                                // The previous projection's selection is cleared before the new
                                // path is projected, so the selection view counts only the new
                                // waypoints.
                                clearJustProjectWaypointSelect();
                                // mapReduce returns how many waypoints the gesture path produced;
                                // the UI only changes when this is above 0.
                                int waypoints = mapReduce.projectMarker(gesturePathPointList);
                                Set<MapBaseUi> mapBaseUis = getUis();
                                for (MapBaseUi ui : mapBaseUis) {
                                    if (ui instanceof WaypointMapUi) {
                                        // For each registered WaypointMapUi with a positive count,
                                        // the all-select view shows the count and map clicks
                                        // switch to mode 2, the same mode
                                        // enableWaypointPointOnMap(true) sets. A path producing 0
                                        // waypoints changes nothing.
                                        if (waypoints > 0) {
                                            ((WaypointMapUi) ui).showWaypointAllSelectView(waypoints);
                                            mapReduce.setMapClickListener(2);
                                            ((WaypointMapUi) ui).setCreateWaypointByClick();
                                        }
                                    }
                                }

                            }

                            @Override
                            public int getRemainMax() {
                                // Returns the constant 99 whatever the current waypoint count is.
                                return 99;
                            }
                        };
                        mapReduce.setMapGestureCallback(gestureCallbacks);
                    } else {
                        mapReduce.setMapGestureCallback(null);
                    }
                }


                @Override
                public void enableWaypointPointOnMap(boolean enable) {
                    if (enable) {
                        // The values 2 and 0 are the same click modes used elsewhere in this
                        // request and are passed to mapReduce unchanged.
                        mapReduce.setMapClickListener(2);
                    } else {
                        mapReduce.setMapClickListener(0);
                    }
                }

                @Override
                public void clearWaypoints() {
                    mapReduce.clearWaypoints();
                }

                @Override
                public void setWaypointsListener() {
                    // Round trip: mapReduce reports waypoint count and length to this listener,
                    // which hands them straight back to mapReduce.showOnWaypointsChange.
                    mapReduce.setWaypointsListener(new OnWaypointsChangeListener() {
                        @Override
                        public void onWaypointsChange(int waypoints, int length) {
                            mapReduce.showOnWaypointsChange(waypoints, length);
                        }
                    });
                }

                @Override
                public void saveWaypointFile(String waypointFileName) {
                    // Writes the waypoint bean mapReduce currently holds under the given file
                    // name.
                    missionReduce.createWaypointFileWithStream(mapReduce.getMissionWaypointBean(), waypointFileName);
                }

                @Override
                public void deleteJustProjectWaypoint() {
                    mapReduce.deleteJustProjectWaypoint();
                }

                @Override
                public boolean addWaypointUseDroneLocation() {
                    // checkWaypointUseDrone returns true when the add is blocked and already
                    // toasted, so false is returned without adding a waypoint.
                    if (checkWaypointUseDrone()) {
                        return false;
                    }

                    return mapReduce.addWaypointUseDroneLocation();
                }

                @Override
                public void waypointDelete() {
                    mapReduce.waypointDelete();
                }

                @Override
                public void enableWaypointMarkerClick(boolean enable) {
                    mapReduce.enableWaypointMarkerClick(enable);
                }

                @Override
                public void setWaypointAdvanceData(WaypointAdvanceDataBean advacneData) {
                    mapReduce.setWaypointAdvanceData(advacneData);
                }

                @Override
                public void setCurWaypointDataChange(WaypointAdvanceDataBean waypointAdvanceDataBean, int whichItem) {
                    mapReduce.setCurWaypointDataChange(waypointAdvanceDataBean, whichItem);
                }

                @Override
                public void fetchWaypointFileLists() {
                    missionReduce.fetchWaypointFileLists();
                }

                @Override
                public void showWaypointFileOnMap(String fileName) {
                    // Loads the named file through missionReduce; the map is not changed directly
                    // in this method.
                    missionReduce.fetchWaypointFileData(fileName);
                }

                @Override
                public void setWaypointLimiteCircle(boolean flag) {
                    mapReduce.setNeedLimitCircle(flag);
                }

                @Override
                public boolean saveWaypointFileName(String originFileName, String newFileName) {
                    // Returns missionReduce's rename result, so the screen can tell whether the
                    // rename happened.
                    return missionReduce.changeFileName(originFileName, newFileName);
                }

                @Override
                public void deleteWaypointFile(String deletedFileNames) {
                    missionReduce.deleteWaypointFile(deletedFileNames);
                }

                @Override
                public void setWaypointProjectDataChange(WaypointAdvanceDataBean waypointAdvanceDataBean) {
                    mapReduce.setWaypointProjectDataChange(waypointAdvanceDataBean);
                }

                @Override
                public void setWaypointExecuteListener() {
                    // Attaches the same real-time execute listener that the orbit screen uses;
                    // removeRealTimeInfo below detaches it.
                    missionReduce.setRealTimeExecuteListener();
                }

                @Override
                public int getTotalWaypointNum() {
                    return mapReduce.getTotalWaypointNum();
                }

                @Override
                public void showNextWaypointData() {
                    mapReduce.showLastWaypointData();
                }

                @Override
                public void showPrevWaypointData() {
                    mapReduce.showPrevWaypointData();
                }

                @Override
                public void sendStartWaypointMissionCmd() {
                    // Sends the current waypoint bean as it is; the pre-start validation is in
                    // checkStartWaypoint and is not run here.
                    missionReduce.sendStartWaypointCmd(mapReduce.getMissionWaypointBean());
                }

                @Override
                public void sendPauseWaypointCmd() {
                    missionReduce.sendPauseWaypointCmd();
                }

                @Override
                public void sendResumeWaypointMission() {
                    missionReduce.sendResumeWaypointCmd();
                }

                @Override
                public void sendExitWaypointCmd() {
                    missionReduce.sendExitWaypointCmd();
                }


                @Override
                public void clearLimitCircle() {
                    mapReduce.clearLimitCircle();
                }

                @Override
                public void enableWaypointAddListener(boolean enable) {
                    mapReduce.enableWaypointAddListener(enable);
                }

                @Override
                public void fetchCurSelectWaypointAdvanceData() {
                    mapReduce.fetchCurSelectWaypointAdvanceData();
                }

                @Override
                public void fetchExecuteWaypointData() {
                    WaypointMapUi waypointMapUi = findWaypointMapUi();
                    if (waypointMapUi != null) {
                        waypointMapUi.showWaypointStartLoadingDialog(0);
                    }

                    missionReduce.fetchExecuteWaypointData(new CallbackWithOneParam<EvoWaypointMission>() {
                        @Override
                        public void onSuccess(EvoWaypointMission evoWaypointMission) {
                            // The screen is looked up again inside the callback; if none is
                            // registered, the fetched mission is not drawn on the map.
                            WaypointMapUi waypointMapUi = findWaypointMapUi();
                            if (waypointMapUi != null) {
                                mapReduce.addWaypointFromExecuteMission(evoWaypointMission);
                                waypointMapUi.hideWaypointStartLoadingDialog();
                            }
                        }

                        @Override
                        public void onFailure(IxtetoError e) {
                            WaypointMapUi waypointMapUi = findWaypointMapUi();
                            if (waypointMapUi != null) {
                                waypointMapUi.hideWaypointStartLoadingDialog();
                                // On failure the timeout is logged under the tag SendCmdTimeout
                                // and a failure toast is shown, again only while a waypoint screen
                                // exists.
                                IxtetoLog.debug_i("SendCmdTimeout", "failure in fetchExecuteWaypointData");
                                PresenterManager.instance().showCenterToast(ResourcesUtils.getString(R.string.send_cmd_timeout), ToastBeanIcon.ICON_FAIL);
                            }
                        }
                    });
                }


                @Override
                public boolean checkStartWaypoint() {
                    if (applicationState.getFlyMode() == FlyMode.DISARM || applicationState.getFlyMode() == FlyMode.LANDING || applicationState.getFlyMode() == FlyMode.MOTOR_SPINNING) {
                        IxtetoLog.debug_i("MapPresenter", "checkStartWaypoint FlyMode:" + applicationState.getFlyMode());
                        PresenterManager.instance().showCenterToast(IxtetoConfigManager.instance().getAppContext().getString(R.string.gs_start_notify_no_fly), ToastBeanIcon.ICON_FAIL);
                        return false;
                    }

                    // The waypoint limit check runs before the connection check, so an offline
                    // user with out-of-limit waypoints sees the limit message first.
                    if (!mapReduce.checkWaypintsLimit()) {
                        PresenterManager.instance().showCenterToast(ResourcesUtils.getString(R.string.waypoint_can_not_start_because_limit), ToastBeanIcon.ICON_FAIL);
                        return false;
                    }

                    if (!PresenterManager.instance().isConnected()) {
                        PresenterManager.instance().showCenterToast(ResourcesUtils.getString(R.string.waypoint_can_not_set_until_connect), ToastBeanIcon.ICON_WARN);
                        return false;
                    }
                    if (EvoFlightData.getInstance().getEvoFlyControllerInfo() != null && EvoFlightData.getInstance().getEvoFlyControllerInfo().getFlyControllerStatus() != null && MissionConstant.isGoHomeMode(EvoFlightData.getInstance().getEvoFlyControllerInfo().getFlyControllerStatus().getFlyMode())) {
                        PresenterManager.instance().showCenterToast(ResourcesUtils.getString(R.string.go_home_can_not_operate), ToastBeanIcon.ICON_WARN);
                        return false;
                    }
                    if (applicationState.getFlyMode() == FlyMode.ATTI_FLIGHT) {
                        PresenterManager.instance().showCenterToast(IxtetoConfigManager.instance().getAppContext().getString(R.string.gs_start_only_in_gps_mode), ToastBeanIcon.ICON_FAIL);
                        return false;
                    }
                    if (applicationState.getBatteryWarning() == BatteryWarning.CRITICAL) {
                        PresenterManager.instance().showCenterToast(IxtetoConfigManager.instance().getAppContext().getString(R.string.toast_battery_low), ToastBeanIcon.ICON_FAIL);
                        return false;
                    }
                    // With zero waypoints every earlier check can pass and the start is still
                    // refused.
                    if (mapReduce.getMissionWaypointBean().getParams().getWaypoints().size() <= 0) {
                        PresenterManager.instance().showCenterToast(IxtetoConfigManager.instance().getAppContext().getString(R.string.toast_no_waypoint), ToastBeanIcon.ICON_FAIL);
                        return false;
                    }
                    return true;
                }

                @Override
                public void deleteCurSelectWaypoint() {
                    mapReduce.deleteCurSelectWaypoint();
                }

                @Override
                public void clearJustProjectWaypointSelect() {
                    mapReduce.clearJustProjectWaypointSelect();
                }

                @Override
                public void updateCurWaypointIcon() {
                    mapReduce.updateCurWaypointIcon();
                }

                @Override
                public void fetchRemoteControlMode() {
                    // Unlike the orbit version, each waypoint screen always gets a stick mode
                    // (UNKNOWN when settings are missing, the settings' value otherwise, even if
                    // that is UNKNOWN), and showRemoteControlView is never called.
                    Set<MapBaseUi> uis = getUis();
                    for (MapBaseUi ui : uis) {
                        if (ui instanceof MapPresenter.WaypointMapUi) {
                            if (applicationState.getAircraftSettingState() == null) {
                                ((WaypointMapUi) ui).getRemoteStickMode(RemoteControllerCommandStickMode.UNKNOWN);
                            } else {
                                ((WaypointMapUi) ui).getRemoteStickMode(applicationState.getAircraftSettingState().getRemoteControllerCommandStickMode());
                            }
                        }
                    }
                }

                @Override
                public boolean checkWaypointFileSameName(String waypointFileName) {
                    return missionReduce.checkWaypointFileSameName(waypointFileName);
                }

                @Override
                public boolean fetchConnectState() {
                    return applicationState.getProductType() != IxtetoProductType.UNKNOWN;
                }

                @Override
                public void restoreWaypointMarkerBaseUnitChange(boolean isProject) {
                    mapReduce.restoreWaypointMarkerBaseUnitChange(isProject);
                }

                @Override
                public void showExecuteWaypoints() {
                    mapReduce.showExecuteWaypoints();
                }

                @Override
                public void clearJustSelectWaypoint() {
                    mapReduce.clearJustSelectWaypoint();
                }

                @Override
                public void setWaypointLimit(Float height, Float distance) {
                    mapReduce.setWaypointLimit(height, distance);
                }

                @Override
                public void enableWaypointDragListener(boolean enable) {
                    mapReduce.enableWaypointDragListener(enable);
                }

                @Override
                public void showOrHideWarnInfoText(boolean show, String message) {
                    if (show) {
                        PresenterManager.instance().notification(NotificationType.VISUAL_WARNING_UPDATE, new VisualWarningNotificationObject(message, -1));
                    } else {
                        PresenterManager.instance().notification(NotificationType.VISUAL_WARNING_UPDATE, null);
                    }
                }


                @Override
                public WaypointAdvanceDataBean getSelectWaypointAdvanceDataBean(int realIndex) {
                    return mapReduce.getSelectWaypointAdvanceDataBean(realIndex);
                }

                @Override
                public void setWaypointTimelapseInterval(PhotoTimelapseInterval timelapseInterval) {
                    // Records the interval in the waypoint data and sends the camera command;
                    // switchMediaModeToTimlapse below sends only the command.
                    mapReduce.setWaypointTimelapseInterval(timelapseInterval);
                    missionReduce.sendTimelapseCmd(timelapseInterval);
                }

                @Override
                public void removeRealTimeInfo() {
                    missionReduce.removeRealTimeExecuteListener();
                }

                @Override
                public void switchMediaModeToTimlapse(PhotoTimelapseInterval timelapseInterval) {
                    missionReduce.sendTimelapseCmd(timelapseInterval);
                }

                @Override
                public void stopTimelapsePhoto() {
                    // Sends FINISH_WAYPOINT_MISSION only when the mission's camera action is 1,
                    // the media mode is TIMELAPSE and the work state is CAPTURE; any other
                    // combination does nothing.
                    MediaMode curMediamode = applicationState.getMediaMode();
                    WorkState curWorkState = applicationState.getWorkState();
                    MissionWaypointBean missionWaypointBean = mapReduce.getMissionWaypointBean();
                    if (missionWaypointBean.getParams().getCameraAction() == 1 && curMediamode == MediaMode.TIMELAPSE && curWorkState == WorkState.CAPTURE) {
                        PresenterManager.instance().notification(NotificationType.FINISH_WAYPOINT_MISSION);
                    }
                }
            };
        }

        return null;
    }


    /**
     * Returns true when the drone position may not be used and the toast has been shown. Checks
     * connection, go-home mode, GPS validity and an altitude of at least 10, in that order.
     * Missing fly controller info or status skips the checks that depend on it.
     */
    private boolean checkOrbitUseDrone() {
        if (!PresenterManager.instance().isConnected()) {
            PresenterManager.instance().showCenterToast(ResourcesUtils.getString(R.string.orbit_center_can_not_set_until_connect), ToastBeanIcon.ICON_WARN);
            return true;
        }
        if (EvoFlightData.getInstance().getEvoFlyControllerInfo() != null && EvoFlightData.getInstance().getEvoFlyControllerInfo().getFlyControllerStatus() != null && MissionConstant.isGoHomeMode(EvoFlightData.getInstance().getEvoFlyControllerInfo().getFlyControllerStatus().getFlyMode())) {
            PresenterManager.instance().showCenterToast(ResourcesUtils.getString(R.string.go_home_can_not_operate), ToastBeanIcon.ICON_WARN);
            return true;
        }
        if (EvoFlightData.getInstance().getEvoFlyControllerInfo() != null && EvoFlightData.getInstance().getEvoFlyControllerInfo().getFlyControllerStatus() != null && !EvoFlightData.getInstance().getEvoFlyControllerInfo().getFlyControllerStatus().isGpsValid()) {
            // The value shown in the toast is 10, or meter2feet(10.0, 0) cast to int when isEnUnit
            // is true, followed by the unit suffix.
            PresenterManager.instance().showCenterToast(String.format(ResourcesUtils.getString(R.string.orbit_center_can_not_set_because_weak_gps), (TransformUtils.isEnUnit() ? (int) TransformUtils.meter2feet(10.0, 0) : 10) + TransformUtils.getUnitMeterStrEn()), ToastBeanIcon.ICON_FAIL);
            return true;
        }

        // Local altitude is negated before comparing, so a reported -12.0 becomes 12 and passes,
        // while -8.0 becomes 8 and is blocked; the threshold stays 10 whatever the display unit.
        if (EvoFlightData.getInstance().getEvoFlyControllerInfo() != null && EvoFlightData.getInstance().getEvoFlyControllerInfo().getLocalCoordinateInfo() != null && EvoFlightData.getInstance().getEvoFlyControllerInfo().getLocalCoordinateInfo().getAltitude() * -1.0F < 10.0F) {
            PresenterManager.instance().showCenterToast(String.format(ResourcesUtils.getString(R.string.orbit_altitude_must_higher_than_10m), (TransformUtils.isEnUnit() ? (int) TransformUtils.meter2feet(10.0, 0) : 10) + TransformUtils.getUnitMeterStrEn()), ToastBeanIcon.ICON_FAIL);
            return true;
        }
        return false;
    }


    /**
     * Lighter guard for setting the radius from the drone: only the connection and go-home checks,
     * with the same true-means-blocked result.
     */
    private boolean checkOrbitRadiusDrone() {
        if (!PresenterManager.instance().isConnected()) {
            PresenterManager.instance().showCenterToast(ResourcesUtils.getString(R.string.orbit_center_can_not_set_until_connect), ToastBeanIcon.ICON_WARN);
            return true;
        }
        if (EvoFlightData.getInstance().getEvoFlyControllerInfo() != null && EvoFlightData.getInstance().getEvoFlyControllerInfo().getFlyControllerStatus() != null && MissionConstant.isGoHomeMode(EvoFlightData.getInstance().getEvoFlyControllerInfo().getFlyControllerStatus().getFlyMode())) {
            PresenterManager.instance().showCenterToast(ResourcesUtils.getString(R.string.go_home_can_not_operate), ToastBeanIcon.ICON_WARN);
            return true;
        }
        return false;
    }


    /**
     * Same true-means-blocked contract as checkOrbitUseDrone, but with no GPS validity check and a
     * waypoint-specific connection message.
     */
    private boolean checkWaypointUseDrone() {
        if (!PresenterManager.instance().isConnected()) {
            PresenterManager.instance().showCenterToast(ResourcesUtils.getString(R.string.waypoint_novice_can_not_add_until_connect), ToastBeanIcon.ICON_WARN);
            return true;
        }

        if (EvoFlightData.getInstance().getEvoFlyControllerInfo() != null && EvoFlightData.getInstance().getEvoFlyControllerInfo().getFlyControllerStatus() != null && MissionConstant.isGoHomeMode(EvoFlightData.getInstance().getEvoFlyControllerInfo().getFlyControllerStatus().getFlyMode())) {
            PresenterManager.instance().showCenterToast(ResourcesUtils.getString(R.string.go_home_can_not_operate), ToastBeanIcon.ICON_WARN);
            return true;
        }

        if (EvoFlightData.getInstance().getEvoFlyControllerInfo() != null && EvoFlightData.getInstance().getEvoFlyControllerInfo().getLocalCoordinateInfo() != null
                ) {
            // The cast to int happens before negation and truncates toward zero, so -9.7 becomes 9
            // and is blocked, while -10.4 becomes 10 and passes; the float check in
            // checkOrbitUseDrone blocks 9.7 the same way.
            int altitude = ((int) EvoFlightData.getInstance().getEvoFlyControllerInfo().getLocalCoordinateInfo().getAltitude()) * -1;
            if (altitude < 10) {
                PresenterManager.instance().showCenterToast(String.format(ResourcesUtils.getString(R.string.orbit_altitude_must_higher_than_10m), (TransformUtils.isEnUnit() ? (int) TransformUtils.meter2feet(10.0, 0) : 10) + TransformUtils.getUnitMeterStrEn()), ToastBeanIcon.ICON_WARN);
                return true;
            }

        }


        return false;

    }

    @Override
    public void init(BaseProduct baseProduct) {
        this.missionReduce.init(baseProduct);
        if (baseProduct.getType() != IxtetoProductType.UNKNOWN) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    MapBaseUi mapBaseUi = findUi(mapUIHashCode);
                    if (mapBaseUi instanceof MapUi) {
                        ((MapUi) mapBaseUi).deactivateFindMyDrone();
                    }
                }
            });
        }
    }

    @Override
    protected void initCamera(IxtetoCameraProduct cameraProduct) {
        // The base camera setup runs before missionReduce receives the camera product.
        super.initCamera(cameraProduct);
        missionReduce.initCameraProduct(cameraProduct);
    }

    @Override
    public void destroy() {

    }

    /**
     * Returns the first WaypointMapUi met while iterating the registered UIs, or null when none is
     * registered; with several such screens, which one is found depends on the set's iteration
     * order.
     */
    private WaypointMapUi findWaypointMapUi() {
        Set<MapBaseUi> mapBaseUis = getUis();
        for (MapBaseUi ui : mapBaseUis) {
            if (ui instanceof WaypointMapUi) {
                return ((WaypointMapUi) ui);
            }
        }
        return null;
    }

    /**
     * Common base of the four screen interfaces; createDataRequests chooses a request by which
     * sub-interface a UI implements.
     */
    public interface MapBaseUi extends BaseUiController.Ui<MapBaseRequest>, BaseUiController.Ui4Notify {
        void onFlyModeUpdate(FlyMode flyMode);
    }

    public interface onInfoWindowClickListener {
        void showFindFullPop(File file);
    }

    /**
     * Main map screen interface; it also receives product-connect updates, and it is the only
     * screen type whose hash this presenter stores in mapUIHashCode.
     */
    public interface MapUi extends MapBaseUi, BaseUiController.Ui4ProductConnect {
        void updateFlyRoute(IxtetoGPSLatLng gpsLatLng);

        void setOnMapClickListener(int mapClickListener);

        void setMarkerClickListener(WaypointMarkerClickListener waypointMarkerClickListener);

        void setGestureCallbacks(GestureCallbacks callbacks);

        void setDroneMarker(IxtetoGPSLatLng ixtetoGPSLatLng);

        void setHomeMarker(IxtetoGPSLatLng ixtetoGPSLatLng);

        void setPhoneLocation(IxtetoGPSLatLng ixtetoGPSLatLng);

        void changeLocationToDrone();

        boolean addWaypointUseDroneLocation();

        void addWaypointUseExecuteMission(EvoWaypointMission evoWaypointMission);

        void changeLocationToHome();

        void clearFlyRoute();

        void initMapToPhoneLocation();

        void changeLocationToMe();

        void initMapToNetLocation(IxtetoGPSLatLng location);

        void setMapType(int mapType);

        int getMapType();

        void waypointDelete();

        void clearWaypoints();

        void showAircraftCoordinate(String coordinate);

        void updateDroneYaw(double yaw, boolean isAircraftPitchMode);

        void showWaypointFileOnMap(WaypointFileBean waypointFileBean);

        void showWaypointFileOnMap(WaypointFileBeanV2 waypointFileBeanV2);

        MissionWaypointBean getMissionWaypointBean();

        void setOnOrbitAddListener(MapReduce.OnOrbitAddListener onOrbitAddListener);

        void addOrbitRadius(int maxRange, int orbitRadius);

        void removeOrbitRadiusCircle();

        void removeOrbitPoint();

        boolean setMissionLimitCircle(double maxRange);

        void clearLimitCircle();

        boolean addOrbitRadiusCircleFromDrone();

        boolean isOrbitAdd();

        boolean addOrbitFromDrone(IxtetoGPSLatLng location, boolean isCurrentLocation);

        void clearOrbitMode();

        void updateOrbitCircle(IxtetoGPSLatLng location);

        void setCurWaypointDataChange(WaypointAdvanceDataBean waypointAdvanceDataBean, int whichItem);

        void setCurOrbitDataChange(OrbitAdvanceDataBean orbitAdvanceDataBean, int whichItem);

        void setWaypointProjectDataChange(WaypointAdvanceDataBean waypointAdvanceDataBean);

        void rotateMap(float rotate);

        void resetMapRotate();

        void updateFollowLine();

        void clearFollowMapData();

        void saveAlreadyUpdateFlyRoute();

        void enableWaypointDragListener(boolean enable);

        void refreshFindMyDroneMeLocation(IxtetoLatLng ixtetoLatLng);

        void activateFindMyDrone(List<FindMyDroneBean> findMyDroneBeanList);

        void deactivateFindMyDrone();

        int getTotalWaypointNum();

        WaypointAdvanceDataBean getNextWaypointData();

        WaypointAdvanceDataBean getLastWaypointData();

        MissionOrbitdBean getMissionOrbitBean();

        IxtetoGPSLatLng getOrbitMarkerPosition();

        void setWaypointsListener(OnWaypointsChangeListener onWaypointsChangeListener);

        void setWaypointTimelapseInterval(int timelapseInterval);

        void updateCompassView(float degree);

        void setScaleChangeListener(OnScaleChangeListener onScaleChangeListener);

        void hideScaleView();

        void showScaleViewChange(String value, int width);

        void changeToExecuteWaypoints();

        void clearJustSelectWaypoint();

        void deleteJustProjectWaypoint();

        WaypointAdvanceDataBean getSelectWaypointAdvanceDataBean(int realIndex);

        IxtetoLatLng getCameraPosition();

        int projectMarker(List<IxtetoGPSLatLng> gesturePathPointList);

        void deleteCurSelectWaypoint();

        void clearJustProjectWaypointSelect();

        void updateCurWaypointIcon();

        void setWaypointAddListener(MapReduce.OnWaypointAddListener onWaypointAddListener);

        void setWaypointAdvanceData(WaypointAdvanceDataBean advanceDataBean);

        boolean checkWaypointsLimit(AircraftSettingState aircraftSettingState);

        void restoreOrbitMarkerBaseUnitChange();

        void restoreWaypointMarkerBaseUnitChange(boolean isProject);

        void setWaypointLimit(Float maxHeight, Float maxRange);
    }

    /**
     * Every request built in createDataRequests implements these two methods, and each getFlymode
     * there returns applicationState.getFlyMode().
     */
    public interface MapBaseRequest {
        FlyMode getFlymode();

        void fetchFlycontrolLimit();
    }

    /**
     * Built only for a MapUi; it covers map type, location centering, compass rotation, scale
     * display, find-my-drone and listener switching.
     */
    public interface MapRequest extends MapBaseRequest {
        void enableMapTest();

        void fetchConnectState();

        void enableLongListener(boolean enable);

        void enableGPSInfo(boolean enable);

        void enableAircraftCoordinate(boolean enable);

        void enableCompassRotate(boolean enable);

        void clearFlyRoute();

        void setMapType(int mapType);

        int getMapType();

        void setPhoneLocation(Location location);

        void initMapToPhoneLocation();

        void initMapToNetLocation(Location location);

        void changeLocationToDrone();

        void changeLocationToHome();

        void changeLocationToMe();

        /**
         * Returns true only when the call activated find-my-drone; the first flag is the caller's
         * current activation state, and the second controls whether toasts are shown.
         */
        boolean enableFindMyDroneActivate(boolean isCheck, boolean needTip);

        void refreshFindMyDroneMeLocation(Location location);

        void enableLittleMapDroneCenter(boolean flag);

        void setScaleChangeListener();

        boolean isOrbitWaypointMode();

        boolean isWaypointMode();

        boolean isOrbitMode();

        void downLoadData();

        IxtetoLatLng getCameraPosition();

        void updateFollowLocation(Location location);

        void setCurOrientation(int curOrientation);
    }

    /**
     * Follow screen interface; its request only forwards follow commands and follow map data.
     */
    public interface FollowMapUi extends MapBaseUi {
        void startFollowExitListener();

        void showDistanceToAircraft(String distance);

        void exitFollowModeView();

        void enterExecuteView();
    }

    /**
     * Orbit screen interface; fetchRemoteControlMode pushes stick modes to it through
     * getRemoteStickMode and showRemoteControlView.
     */
    public interface OrbitMapUi extends MapBaseUi, BaseUiController.Ui4ProductConnect {
        void updateFlycontrolLimit(Float maxHeight, Float maxRange);

        void showRemoteControlView(RemoteControllerCommandStickMode stickMode);

        void onVisualWarningUpdate(VisualWarningInfo visualWarningInfo);

        void getRemoteStickMode(RemoteControllerCommandStickMode mode);

        void showOrbitRadius(String radiusValue, int max, String unit);

        void startOrbitExitListener();

        void updateOrbitRealTimeRadius(float timeRadius);

        void updateOrbitCircle(IxtetoGPSLatLng centerPosition);

        void clickBtnA();

        void clickBtnB();

        void onOrbitAdd();

        void onEvoFlyControllerInfoUpdate(EvoFlyControllerInfo evoFlyControllerInfo);
    }

    /**
     * Waypoint screen interface; the gesture callback, fetchExecuteWaypointData and
     * fetchRemoteControlMode reach these screens by scanning the registered UIs.
     */
    public interface WaypointMapUi extends MapBaseUi, BaseUiController.Ui4ProductConnect {
        void updateFlycontrolLimit(Float maxHeight, Float maxRange, Float maxSpeed);

        void showWaypointData(WaypointAdvanceDataBean advanceDataBean, int totalNum);

        void showWaypointSingleSelectData(WaypointAdvanceDataBean advanceDataBean, int totalNum);

        void showExecuteWaypointData(int waypointNum, int totalNum);

        void showWaypointFileLists(List<MissionFileBean> missionFileBeans);

        void showWaypointFileData(WaypointFileBean waypointFileBean);

        void showWaypointFileData(WaypointFileBeanV2 waypointFileBean);

        void showWaypointAllSelectView(int waypoints);

        void showWaypointSingleSelectView();

        void showWaypointSetView();

        void hideWaypointStartLoadingDialog();

        void showOnWaypointsChange(int waypointNum, int waypointDistance);

        void waypointFileSaved(boolean saveSuccess);

        void setCreateWaypointByClick();

        void onVisualWarningUpdate(VisualWarningInfo visualWarningInfo);

        void getRemoteStickMode(RemoteControllerCommandStickMode mode);

        void showWaypointStartLoadingDialog(int type);

        void clickBtnA();

        void clickBtnB();

        void startWaypointExitListener();

        void onEvoFlyControllerInfoUpdate(EvoFlyControllerInfo evoFlyControllerInfo);
    }

    /**
     * Request interface for the waypoint screen, where checkStartWaypoint is the validation step
     * and sendStartWaypointMissionCmd sends the current waypoint bean.
     */
    public interface WaypointMapRequest extends MapBaseRequest {
        void enableWaypointGestureView(boolean enable);

        void enableWaypointPointOnMap(boolean flag);

        void clearWaypoints();

        void setWaypointsListener();

        void saveWaypointFile(String waypointFileName);

        void deleteJustProjectWaypoint();

        boolean addWaypointUseDroneLocation();

        void waypointDelete();

        void enableWaypointMarkerClick(boolean enable);

        void setWaypointAdvanceData(WaypointAdvanceDataBean advanceDataBean);


        void setCurWaypointDataChange(WaypointAdvanceDataBean waypointAdvanceDataBean, int index);

        void fetchWaypointFileLists();

        void showWaypointFileOnMap(String fileName);

        void setWaypointLimiteCircle(boolean setLimit);

        boolean saveWaypointFileName(String originFileName, String newFileName);

        void deleteWaypointFile(String deleteFileName);

        void setWaypointProjectDataChange(WaypointAdvanceDataBean waypointAdvanceDataBean);

        void sendStartWaypointMissionCmd();

        void sendPauseWaypointCmd();

        void sendResumeWaypointMission();

        void sendExitWaypointCmd();


        void setWaypointExecuteListener();

        int getTotalWaypointNum();

        void showPrevWaypointData();

        void showNextWaypointData();

        void clearLimitCircle();

        void enableWaypointAddListener(boolean enable);

        void fetchCurSelectWaypointAdvanceData();

        void fetchExecuteWaypointData();

        boolean checkStartWaypoint();

        void deleteCurSelectWaypoint();

        void clearJustProjectWaypointSelect();

        void updateCurWaypointIcon();

        void fetchRemoteControlMode();

        boolean checkWaypointFileSameName(String waypointFileName);

        boolean fetchConnectState();

        void restoreWaypointMarkerBaseUnitChange(boolean isProject);

        void showExecuteWaypoints();

        void clearJustSelectWaypoint();

        void setWaypointLimit(Float maxHeight, Float maxRange);

        void enableWaypointDragListener(boolean enable);

        void showOrHideWarnInfoText(boolean show, String warn);

        WaypointAdvanceDataBean getSelectWaypointAdvanceDataBean(int realIndex);

        void setWaypointTimelapseInterval(PhotoTimelapseInterval timelapseInterval);

        void removeRealTimeInfo();

        void switchMediaModeToTimlapse(PhotoTimelapseInterval timelapseInterval);

        void stopTimelapsePhoto();
    }

    /**
     * Request interface for the orbit screen, where checkCanStartOrbit is the validation step and
     * startOrbitMission sends the current orbit bean.
     */
    public interface OrbitMapRequest extends MapBaseRequest {
        void enableGetPointFromMap(int mapClickListener);

        void setMissionLimitCircle(boolean limitOrbit);

        void removeOrbitPoint();

        void clearOrbitMode();

        boolean isOrbitAdd();

        boolean addOrbitFromPhone();

        boolean addOrbitFromMap();

        boolean addOrbitFromDrone(boolean isNoviceMode);

        void enableRadiusSetFromDrone(boolean isDroneRadius);

        void saveOrbitFiles();

        void setOrbitBeanData(OrbitAdvanceDataBean orbitAdvanceDataBean, int whichItem);


        void startOrbitMission(int finishedAction);

        void pauseOrbitMission();

        void resumeOrbitMission();

        void exitOrbitMission();

        void fetchRemoteControlMode();

        void fetchExecuteOrbitData();

        boolean checkCanStartOrbit();

        void removeOrbitRadiusCircle();

        void addOrbitRadiusCircle(int maxRange, int orbitRadius);

        boolean addOrbitRadiusCircleFromDrone();

        boolean fetchConnectState();

        void restoreOrbitMarkerBaseUnitChange();

        void setRealTimeInfo();

        void removeRealTimeInfo();

        void updateOrbitCircle(IxtetoGPSLatLng droneLocation);

        void enableUpdateOrbitCircleCenter(boolean flag);

        void showOrHideWarnInfoText(boolean show, String warn);
    }

    /**
     * Request interface for the follow screen; every method maps to a single call on mapReduce or
     * missionReduce.
     */
    public interface FollowMapRequest extends MapBaseRequest {
        void enableFollowLineUpdate(boolean enable);

        void sendFaceMeCmd();

        void sendPauseCmd();

        void sendExitCmd();

        void sendStartCmd();

        void clearFollowMapData();

        void sendResumeCmd();
    }

    public interface OnMapRotateListener {
        void onRotateChange(float rotate);
    }

    /**
     * MapRequest.setScaleChangeListener implements this to show the scale view with the value text
     * and width, then hide it when onScaleIdle fires.
     */
    public interface OnScaleChangeListener {
        void onScaleChange(String scaleValue, int realScaleWidth);

        void onScaleIdle();
    }

    /**
     * WaypointMapRequest.setWaypointsListener implements this by passing both numbers back to
     * mapReduce.showOnWaypointsChange.
     */
    public interface OnWaypointsChangeListener {
        void onWaypointsChange(int waypointNum, int totalDistance);
    }


}
