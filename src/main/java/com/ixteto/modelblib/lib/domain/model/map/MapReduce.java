/*
 * Routes map commands to the map screens held in a shared set, picking for each call the first
 * screen of the needed kind: the main map, the follow map, the orbit screen or the waypoint
 * screen. It also keeps the last drone, home and phone positions, the orbit centre and a group of
 * on/off flags. Each drone position update fans out from setDroneMarker to the follow line,
 * marker, recentring, distance text, fly route, coordinate text, orbit radius readout and orbit
 * circle, each gated by those flags. The enable* setters and setNeedLimitCircle only take effect
 * on later position updates, so they must be called before the updates they should affect. Nearly
 * every method does nothing when no matching screen is present, and the getters then return 0,
 * false, null or a (0,0) position.
 */
package com.ixteto.modelblib.lib.domain.model.map;

import android.location.Location;

import com.ixteto.common.camera.media.PhotoTimelapseInterval;
import com.ixteto.common.flycontroller.FlyMode;
import com.ixteto.common.mission.IxtetoCoordinate3D;
import com.ixteto.common.mission.evo.EvoOrbitMission;
import com.ixteto.common.mission.evo.EvoWaypointMission;
import com.ixteto.internal.sdk.mission.IxtetoOrbit;
import com.ixteto.modelblib.R;
import com.ixteto.modelblib.lib.IxtetoConfigManager;
import com.ixteto.modelblib.lib.domain.model.map.data.IxtetoGPSLatLng;
import com.ixteto.modelblib.lib.domain.model.map.data.IxtetoLatLng;
import com.ixteto.modelblib.lib.domain.model.mission.bean.MissionOrbitdBean;
import com.ixteto.modelblib.lib.domain.model.mission.bean.MissionWaypointBean;
import com.ixteto.modelblib.lib.domain.model.mission.bean.OrbitAdvanceDataBean;
import com.ixteto.modelblib.lib.domain.model.mission.bean.WaypointAdvanceDataBean;
import com.ixteto.modelblib.lib.domain.model.mission.impl.WaypointMarkerClickListener;
import com.ixteto.modelblib.lib.domain.model.modelchoice.bean.ModuleType;
import com.ixteto.modelblib.lib.presenter.map.GestureCallbacks;
import com.ixteto.modelblib.lib.presenter.map.MapPresenter;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.modelblib.util.DistanceUtils;
import com.ixteto.modelblib.util.MapSPUtil;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.modelblib.util.TransformUtils;

import java.util.List;
import java.util.Set;

import uk.me.jstott.jcoord.LatLng;
import uk.me.jstott.jcoord.UTMRef;

/**
 *  地图启动类 主要对地图动作进行初始化和多个地图处理
 */
public class MapReduce {

    /**
     * The caller's set is stored by reference, so screens the caller adds or removes later are
     * seen by every find* lookup; when several screens share a kind, the set's iteration order
     * decides which one is used.
     */
    private final Set<MapPresenter.MapBaseUi> uis;
    /**
     * Holds the orbit centre as float latitude and longitude, written only by the addOrbitFrom*
     * methods; setDroneMarker measures the live orbit radius from this point to the drone.
     */
    IxtetoOrbit ixtetoOrbit = new IxtetoOrbit();
    /**
     * When true, each accepted drone update recomputes the distance from the orbit centre and
     * shows it as the orbit radius with an in-range colour code.
     */
    private boolean enableOrbitRadiusSetFromDrone = false;
    /**
     * When true, each accepted drone update moves the orbit circle to the drone position.
     */
    private boolean enableUpdateOrbitCircleCenter = false;
    /**
     * Starts true, so every accepted drone update recentres the map on the drone until
     * enableLittleMapDroneCenter(false) is called.
     */
    private boolean enableLittleMapDroneCenter = true;//是否可以移动地图小图中心点到飞机
    /**
     * The last accepted positions; each stays null until its first valid update, and the filters
     * in the setters keep an old value when a new one is rejected.
     */
    private IxtetoGPSLatLng homeLocation;
    private IxtetoGPSLatLng droneLocation;
    private IxtetoGPSLatLng phoneLocation;
    /**
     * When true, each accepted home update redraws the mission limit circle.
     */
    private boolean isNeedLimitCircle;

    /**
     * Forces the next rotateMap call to apply even if the heading barely changed; only
     * resetMapRotate sets it, and it starts false.
     */
    private boolean isFirstOpenRotateMap;

    /**
     * The last heading actually applied, not the last one received; rotateMap compares new
     * headings against it.
     */
    private float oldDegree;

    /**
     * True after any rotateMap call and false after resetMapRotate; it is passed with every yaw
     * update so the map screen knows whether the map is rotated.
     */
    private boolean isCompassEnable;

    private boolean enableAircraftCoordinate;
    private boolean enableFollowLineUpdate;

    private Object cameraPosition;

    /**
     * Supplies the module type and the aircraft setting state, whose max range caps both the orbit
     * radius limit and the mission limit circle.
     */
    private final ApplicationState applicationState;

    public MapReduce(Set<MapPresenter.MapBaseUi> uis, ApplicationState applicationState) {
        this.uis = uis;
        this.applicationState = applicationState;
    }

    /**
     * Besides resetting the view, it clears the compass flag so later yaw updates go out in
     * non-compass mode, and it arms the first-rotation flag so the next heading is applied without
     * the 2-degree filter.
     */
    public void resetMapRotate(){
        MapPresenter.MapUi mapUi = findUi();
        if (mapUi != null) {
            mapUi.resetMapRotate();
        }
        isFirstOpenRotateMap = true;
        isCompassEnable = false;
    }
    /**
     * 旋转地图
     *
     * @param degree
     */
    public void rotateMap(float degree) {
        // Set before the filter, so compass mode turns on even when this heading is discarded.
        isCompassEnable = true;
        // Applies a heading only when it differs from the last applied one by more than 2 degrees.
        // For example, with oldDegree 10, a heading of 11.5 is skipped and oldDegree stays 10, so
        // a slow drift still applies once it passes 12. There is no wraparound, so going from 359
        // to 1 counts as a change of -358 and is applied.
        if( degree - oldDegree > 2 || degree - oldDegree < -2 || isFirstOpenRotateMap){
            oldDegree = degree;
            isFirstOpenRotateMap = false;
            MapPresenter.MapUi mapUi = findUi();
            if (mapUi != null) {
                mapUi.rotateMap(degree);
                // The compass view gets the negated angle so that it turns against the map
                // rotation.
                mapUi.updateCompassView(-degree);
            }
        }
    }

    /**
     * 更换地图样式
     *
     * @param mapType
     */
    public void setMapType(int mapType) {
        MapPresenter.MapUi mapUi = findUi();
        if (mapUi != null) {
            mapUi.setMapType(mapType);
        }
    }

    /**
     * 获取地图显示样式
     *
     * @return
     */
    public int getMapType() {
        MapPresenter.MapUi mapUi = findUi();
        if (mapUi != null) {
            return mapUi.getMapType();
        }
        // Returns 0 when there is no main map screen.
        return 0;
    }

    /**
     * 设置飞机坐标点
     *
     * @param droneMarker
     */
    public void setDroneMarker(IxtetoCoordinate3D droneMarker) {
        // Rejects an update only when both coordinates are exactly -1000 or both are exactly 0; a
        // pair such as (0, 5) passes. A rejected update changes nothing, and droneLocation keeps
        // its previous value.
        if (!(droneMarker.getLatitude() == -1000 && droneMarker.getLongitude() == -1000)&&!(droneMarker.getLatitude() == 0 && droneMarker.getLongitude() == 0)) {
            droneLocation = IxtetoGPSLatLng.createFromDrone(droneMarker);
            MapPresenter.MapUi mapUi = findUi();

            // The follow line is refreshed before the new position reaches the drone marker, and
            // only while follow-line updates are enabled.
            if (mapUi != null&&enableFollowLineUpdate) {
                mapUi.updateFollowLine();
            }
            if (mapUi != null) {
                mapUi.setDroneMarker(droneLocation);
            }

            // With the flag on, the map is recentred on every accepted update, which overrides any
            // panning by the user.
            if (mapUi != null&&enableLittleMapDroneCenter) {
                mapUi.changeLocationToDrone();
            }

            MapPresenter.FollowMapUi followMapUi = findFollowUi();

            // Needs a phone fix; droneLocation is always non-null here because it was just
            // assigned.
            if (followMapUi != null && droneLocation != null && phoneLocation != null) {
                float distance = DistanceUtils.distanceBetweenPointsAsFloat(droneLocation.getLat4Drone(), droneLocation.getLng4Drone(), phoneLocation.getLat4Drone(), phoneLocation.getLng4Drone());

                // Both the value and the unit are derived from the same raw distance, so the unit
                // always matches the converted number.
                String distanceStr = TransformUtils.getDistanceChangeUnit(distance) + " " + TransformUtils.getUnitChangedByDistance(distance);
                followMapUi.showDistanceToAircraft(distanceStr);
            }

            // The fly-route preference is read again on every update, so toggling it takes effect
            // on the next position; while it is off, the screen is told to save the route instead
            // of extending it.
            if (MapSPUtil.getShowFlyRoute(IxtetoConfigManager.instance().getAppContext())) {
                if (mapUi != null) {
                    mapUi.updateFlyRoute(droneLocation);
                }
            } else {
                if (mapUi != null) {
                    mapUi.saveAlreadyUpdateFlyRoute();
                }
            }

            // getCoordinate returns an empty string for an unrecognised format setting, and that
            // empty text is still pushed to the screen.
            if (enableAircraftCoordinate) {
                String coordinator = getCoordinate(droneLocation);
                if (mapUi != null) {
                    mapUi.showAircraftCoordinate(coordinator);
                }
            }

            MapPresenter.OrbitMapUi orbitMapUi = findOrbitUi();
            if (enableOrbitRadiusSetFromDrone && orbitMapUi != null) {
                // Integer distance from the stored orbit centre to the drone, in the same unit as
                // the limits below.
                int distance = DistanceUtils.distanceBetweenPoints(ixtetoOrbit.getLat(), ixtetoOrbit.getLng(), droneLocation.getLat4Drone(), droneLocation.getLng4Drone());
                int orbitDistanceMinLimit = 10;
                int orbitDistanceMaxLimit = 100;
                // The aircraft max range can only lower the upper limit. A max range of 80 gives a
                // valid band of 10 to 80, 150 leaves it at 100, and 80.7 is truncated to 80.
                if (applicationState.getAircraftSettingState() != null
                        && applicationState.getAircraftSettingState().getMaxRange() != null
                        && applicationState.getAircraftSettingState().getMaxRange() < orbitDistanceMaxLimit) {
                    orbitDistanceMaxLimit = applicationState.getAircraftSettingState().getMaxRange().intValue();
                }

                // 1: 超出范围, 2: 正常
                int missionTextColor = 1;
                // Both bounds are inclusive. With the default limits, 9 gives code 1 and both 10
                // and 100 give code 2.
                if (distance >= orbitDistanceMinLimit && distance <= orbitDistanceMaxLimit) {
                    missionTextColor = 2;
                }

                // Uses the whole-number form of the converted distance, with a trailing space
                // before the separately built unit.
                String distanceIntStr = TransformUtils.getDistanceIntValueChangeUnit(distance) + " ";
                String unitStr = TransformUtils.getUnitChangedByDistance(distance);
                orbitMapUi.showOrbitRadius(distanceIntStr, missionTextColor, unitStr);
            }

            if (enableUpdateOrbitCircleCenter && orbitMapUi != null) {
                orbitMapUi.updateOrbitCircle(droneLocation);
            }
        }
    }

    public void updateDroneYaw(double value) {
        // Moves a negative yaw into the 0 to 360 range, so -90 becomes 270. Only one 360 is added,
        // so -400 becomes -40.
        if (value < 0) {
            value = 360 + value;
        }

        MapPresenter.MapUi mapUi = findUi();
        if(mapUi != null){
            mapUi.updateDroneYaw(value,isCompassEnable);
        }
    }

    public void setHomeMarker(IxtetoCoordinate3D homeMarker) {
        // Uses the same rejection rule as setDroneMarker, so (-1000,-1000) and (0,0) home fixes
        // are ignored.
        if (!(homeMarker.getLatitude() == -1000 && homeMarker.getLongitude() == -1000)&&!(homeMarker.getLatitude() == 0 && homeMarker.getLongitude() == 0)) {
            homeLocation = IxtetoGPSLatLng.createFromDrone(homeMarker);
            MapPresenter.MapUi mapUi = findUi();
            if (mapUi != null) {
                mapUi.setHomeMarker(homeLocation);
            }
            // The limit circle is drawn after the home marker moves, and only if
            // setNeedLimitCircle(true) was called earlier.
            if (isNeedLimitCircle) {
                setMissionLimitCircle();
            }
        }
    }

    public void setNeedLimitCircle(boolean isNeed) {
        isNeedLimitCircle = isNeed;
    }

    public void setPhoneLocation(Location location) {
        if (location != null) {
            // Only latitude and longitude are taken from the platform Location, and they are
            // converted through the same drone-coordinate factory as the drone and home positions.
            IxtetoCoordinate3D coordinate3D = new IxtetoCoordinate3D(location.getLatitude(), location.getLongitude());
            phoneLocation = IxtetoGPSLatLng.createFromDrone(coordinate3D);
            MapPresenter.MapUi mapUi = findUi();
            if (mapUi != null&&enableFollowLineUpdate) {
                mapUi.updateFollowLine();
            }
            if (mapUi != null) {
                mapUi.setPhoneLocation(phoneLocation);
            }
        } else {
            // A null fix clears only the phone marker on the screen; the phoneLocation field keeps
            // the last fix, so the distance text and addOrbitFromPhone go on using it.
            MapPresenter.MapUi mapUi = findUi();
            if (mapUi != null) {
                mapUi.setPhoneLocation(null);
            }
        }

    }

    public void initMapToPhoneLocation() {
        MapPresenter.MapUi mapUi = findUi();
        if (mapUi != null) {
            mapUi.initMapToPhoneLocation();
        }
    }

    public void changeLocationToDrone() {
        MapPresenter.MapUi mapUi = findUi();
        if (mapUi != null) {
            mapUi.changeLocationToDrone();
        }
    }

    /**
     * 将地图中心移动到返航点位置
     */
    public void changeLocationToHome() {
        MapPresenter.MapUi mapUi = findUi();
        if (mapUi != null) {
            mapUi.changeLocationToHome();
        }
    }

    public void clearFlyRoute() {
        MapPresenter.MapUi mapUi = findUi();
        if (mapUi != null) {
            mapUi.clearFlyRoute();
        }
    }

    public void enableAircraftCoordinate(boolean show) {
        enableAircraftCoordinate = show;
    }

    public void enableFollowLineUpdate(boolean show){
        enableFollowLineUpdate = show;
    }

    /**
     * The format comes from the saved preference: 2 gives decimal latitude and longitude with 6
     * digits, 3 gives UTM, and 4 gives degrees, minutes and seconds. Any other value returns an
     * empty string.
     */
    public String getCoordinate(IxtetoGPSLatLng ixtetoGPSLatLng) {
        String coordinator = "";
        switch (MapSPUtil.getShowCoordinate(IxtetoConfigManager.instance().getAppContext())) {
            case 2:
                coordinator = TransformUtils.doubleFormat(ixtetoGPSLatLng.getLat4Drone(), 6) + ", " + TransformUtils.doubleFormat(ixtetoGPSLatLng.getLng4Drone(), 6);
                break;
            case 3:
                LatLng latLng = new LatLng(ixtetoGPSLatLng.getLat4Drone(), ixtetoGPSLatLng.getLng4Drone());
                // The conversion uses the jcoord library's LatLng to UTMRef.
                UTMRef utm = latLng.toUTMRef();
                // The zone label joins the longitude zone number and the latitude band letter, so
                // zone 50 and band Q read "50Q".
                coordinator = String.format(ResourcesUtils.getString(R.string.labelUTMEasting), utm.getEasting())
                        + ", "
                        + String.format(ResourcesUtils.getString(R.string.labelUTMNorthing), utm.getNorthing())
                        + ", "
                        + String.format(ResourcesUtils.getString(R.string.labelUTMZone), utm.getLngZone() + Character.toString(utm.getLatZone()));
                break;
            case 4:
                LatLng lL = new LatLng(ixtetoGPSLatLng.getLat4Drone(), ixtetoGPSLatLng.getLng4Drone());
                // The hemisphere letter comes from the sign and the degrees are printed as
                // absolute values, so a latitude of -33.5 is shown with "S" and no minus sign.
                String latHemi = (lL.getLatitude()>=0)?"N":"S";
                String lat = String.format("%d %d' %.6f\" %s",Math.abs(lL.getLatitudeDegrees()), lL.getLatitudeMinutes(), lL.getLatitudeSeconds(),latHemi);
                String lngHem = (lL.getLongitude()>=0)?"E":"W";
                String lng = String.format("%d %d' %.6f\" %s", Math.abs(lL.getLongitudeDegrees()), lL.getLongitudeMinutes(), lL.getLongitudeSeconds(),lngHem);
                coordinator = lat + ", " + lng;
                break;
        }

        return coordinator;
    }

    /**
     * Linear scan that returns the first screen in set order implementing MapUi, or null when
     * there is none. A single object that implements several screen interfaces is returned by each
     * matching finder.
     */
    private MapPresenter.MapUi findUi() {
        for (MapPresenter.MapBaseUi ui : uis) {
            if (ui instanceof MapPresenter.MapUi) {
                return (MapPresenter.MapUi) ui;
            }
        }
        return null;
    }

    private MapPresenter.FollowMapUi findFollowUi() {
        for (MapPresenter.MapBaseUi ui : uis) {
            if (ui instanceof MapPresenter.FollowMapUi) {
                return (MapPresenter.FollowMapUi) ui;
            }
        }
        return null;
    }

    private MapPresenter.OrbitMapUi findOrbitUi() {
        for (MapPresenter.MapBaseUi ui : uis) {
            if (ui instanceof MapPresenter.OrbitMapUi) {
                return (MapPresenter.OrbitMapUi) ui;
            }
        }
        return null;
    }

    private MapPresenter.WaypointMapUi findWaypointUi() {
        for (MapPresenter.MapBaseUi ui : uis) {
            if (ui instanceof MapPresenter.WaypointMapUi) {
                return (MapPresenter.WaypointMapUi) ui;
            }
        }
        return null;
    }

    /**
     * The orbit-add callback looks up the orbit screen when it fires, not when it is installed, so
     * an orbit screen added to the set later still receives it, and nothing happens if none is
     * present.
     */
    public void setMapClickListener(int mapType) {
        MapPresenter.MapUi mapUi = findUi();
        if (mapUi != null) {
            mapUi.setOnMapClickListener(mapType);
            mapUi.setOnOrbitAddListener(new OnOrbitAddListener() {
                @Override
                public void onOrbitAdd() {
                    MapPresenter.OrbitMapUi mapUi = findOrbitUi();
                    if (mapUi != null) {
                        mapUi.onOrbitAdd();
                    }
                }
            });
        }
    }



    /**
     * Callback that the main map fires when an orbit point is added; setMapClickListener installs
     * an implementation of it.
     */
    public interface OnOrbitAddListener {
        void onOrbitAdd();
    }

    /**
     * Waypoint editing events from the main map; insert and delete carry the index of the waypoint
     * that was affected.
     */
    public interface OnWaypointAddListener {
        void onWaypointAdd();

        void onWaypointInsert(int index);

        void onWaypointDelect(int index);
    }

    /**
     * Picks the limit radius: 500 by default, 3000 in the waypoint module, then the aircraft max
     * range if it is set, smaller than that default and has a non-zero integer part. In the
     * waypoint module, 1200 gives 1200, 5000 stays 3000, and 0.5 stays 3000 because its integer
     * part is 0. Without a setting state the default is used.
     */
    public void setMissionLimitCircle() {
        MapPresenter.MapUi mapUi = findUi();

        if (mapUi != null) {
            //投影设置限制围栏
            int limitRadius = 500;
            if (applicationState.getModuleType().equals(ModuleType.WAYPOINT)) {
                limitRadius = 3000;
            }
            double radius = limitRadius;
            Float maxRange = (float) limitRadius;

            if (applicationState.getAircraftSettingState() != null) {
                maxRange = applicationState.getAircraftSettingState().getMaxRange();
            }

            if (maxRange != null && maxRange < limitRadius && maxRange.intValue() != 0) {
                radius = maxRange.floatValue();
            }
            mapUi.setMissionLimitCircle(radius);
        }
    }

    public void removeOrbitPoint() {
        MapPresenter.MapUi mapUi = findUi();
        if (mapUi != null) {
            mapUi.removeOrbitPoint();
        }
    }

    public void clearOrbitMode() {
        MapPresenter.MapUi mapUi = findUi();
        if (mapUi != null) {
            mapUi.clearOrbitMode();
        }
    }

    public boolean isOrbitAdd() {
        MapPresenter.MapUi mapUi = findUi();
        if (mapUi != null) {
            return mapUi.isOrbitAdd();
        }
        return false;
    }

    public boolean addOrbitFromPhone() {
        MapPresenter.MapUi mapUi = findUi();
        if (mapUi != null) {
            // The orbit centre is stored before the map call, so it changes even when the map
            // screen returns false.
            if (phoneLocation != null) {
                ixtetoOrbit.setLat((float) phoneLocation.getLat4Drone());
                ixtetoOrbit.setLng((float) phoneLocation.getLng4Drone());
                // The phone fix goes to the same map method as a drone fix, always with the novice
                // flag false.
                return mapUi.addOrbitFromDrone(phoneLocation, false);
            }
        }
        return false;
    }

    public boolean addOrbitFromDrone(boolean isNovice) {
        MapPresenter.MapUi mapUi = findUi();
        if (mapUi != null) {
            if (droneLocation != null) {
                ixtetoOrbit.setLat((float) droneLocation.getLat4Drone());
                ixtetoOrbit.setLng((float) droneLocation.getLng4Drone());
                // Returns false without a map screen or before the first accepted drone position;
                // otherwise it returns the map screen's result.
                return mapUi.addOrbitFromDrone(droneLocation, isNovice);
            }
        }
        return false;
    }

    public boolean addOrbitFromMap() {
        MapPresenter.MapUi mapUi = findUi();
        if (mapUi != null) {
            // Uses the marker already placed on the map and makes no further map call, so it
            // returns true whenever such a marker exists.
            IxtetoGPSLatLng ixtetoGPSLatLng = mapUi.getOrbitMarkerPosition();
            if (ixtetoGPSLatLng != null) {
                ixtetoOrbit.setLat((float) ixtetoGPSLatLng.getLat4Drone());
                ixtetoOrbit.setLng((float) ixtetoGPSLatLng.getLng4Drone());
                return true;
            }
        }
        return false;
    }

    public void enableOrbitRadiusSetFromDrone(boolean enable) {

        enableOrbitRadiusSetFromDrone = enable;
    }

    public void setMapGestureCallback(GestureCallbacks callbacks) {
        MapPresenter.MapUi mapUi = findUi();
        if (mapUi != null) {
            mapUi.setGestureCallbacks(callbacks);
        }
    }

    public void clearWaypoints() {

        MapPresenter.MapUi mapUi = findUi();
        if (mapUi != null) {
            mapUi.clearWaypoints();
        }
    }

    public int projectMarker(List<IxtetoGPSLatLng> waypoints) {
        MapPresenter.MapUi mapUi = findUi();
        if (mapUi != null) {
            return mapUi.projectMarker(waypoints);
        }
        // Returns 0 when there is no main map screen.
        return 0;
    }

    public void setWaypointsListener(MapPresenter.OnWaypointsChangeListener listener) {
        MapPresenter.MapUi mapUi = findUi();
        if (mapUi != null) {
            mapUi.setWaypointsListener(listener);
        }
    }

    public MissionWaypointBean getMissionWaypointBean() {
        MapPresenter.MapUi mapUi = findUi();
        if (mapUi != null) {
            return mapUi.getMissionWaypointBean();
        }
        return null;
    }

    public void deleteJustProjectWaypoint() {
        MapPresenter.MapUi mapUi = findUi();
        if (mapUi != null) {
            mapUi.deleteJustProjectWaypoint();
        }
    }

    public boolean addWaypointUseDroneLocation() {
        MapPresenter.MapUi mapUi = findUi();
        if (mapUi != null) {
            return mapUi.addWaypointUseDroneLocation();
        }

        return false;
    }

    public void waypointDelete() {
        MapPresenter.MapUi mapUi = findUi();
        MapPresenter.WaypointMapUi waypointMapUi = findWaypointUi();
        if (mapUi != null && waypointMapUi != null) {
            mapUi.waypointDelete();
            // The count is read after the deletion, so with 5 waypoints the screen then shows
            // index 3 and a total of 4.
            waypointMapUi.showWaypointData(mapUi.getSelectWaypointAdvanceDataBean(getTotalWaypointNum() - 1), getTotalWaypointNum());
        }
    }


    public void setWaypointAdvanceData(WaypointAdvanceDataBean advanceDataBean) {
        MapPresenter.MapUi mapUi = findUi();
        if (mapUi != null) {
            mapUi.setWaypointAdvanceData(advanceDataBean);
        }
    }

    public void setCurWaypointDataChange(WaypointAdvanceDataBean waypointBean,int whichItem) {
        MapPresenter.MapUi mapUi = findUi();
        if (mapUi != null) {
            mapUi.setCurWaypointDataChange(waypointBean,whichItem);
        }
    }

    public MissionOrbitdBean getMissionOrbitBean() {
        MapPresenter.MapUi mapUi = findUi();
        if (mapUi != null) {
            return mapUi.getMissionOrbitBean();
        }
        return null;
    }

    public void setOrbitBeanData(OrbitAdvanceDataBean orbitAdvanceDataBean, int type) {
        MapPresenter.MapUi mapUi = findUi();
        if (mapUi != null) {
            mapUi.setCurOrbitDataChange(orbitAdvanceDataBean, type);
        }
    }

    public void setWaypointProjectDataChange(WaypointAdvanceDataBean waypointAdvanceDataBean) {
        MapPresenter.MapUi mapUi = findUi();
        if (mapUi != null) {
            mapUi.setWaypointProjectDataChange(waypointAdvanceDataBean);
        }
    }

    public void initMapToNetLocation(Location location) {
        // location is used without a null check, so callers must pass a real fix.
        IxtetoCoordinate3D coordinate3D = new IxtetoCoordinate3D(location.getLatitude(), location.getLongitude());
        IxtetoGPSLatLng ixtetoGPSLatLng = IxtetoGPSLatLng.createFromDrone(coordinate3D);
        MapPresenter.MapUi mapUi = findUi();
        if (mapUi != null) {
            mapUi.initMapToNetLocation(ixtetoGPSLatLng);
        }
    }


    public int getTotalWaypointNum() {
        int waypointNum = 0;
        MapPresenter.MapUi mapUi = findUi();
        if (mapUi != null) {
            waypointNum = mapUi.getTotalWaypointNum();
        }
        return waypointNum;
    }

    public void showLastWaypointData() {
        MapPresenter.WaypointMapUi waypointMapUi = findWaypointUi();
        MapPresenter.MapUi mapUi = findUi();
        if (waypointMapUi != null && mapUi != null) {
            // Shows nothing unless both screens exist and the map screen returns data for its last
            // waypoint.
            WaypointAdvanceDataBean waypointAdvanceDataBean = mapUi.getLastWaypointData();
            if (waypointAdvanceDataBean != null) {
                waypointMapUi.showWaypointSingleSelectData(waypointAdvanceDataBean, getTotalWaypointNum());
            }
        }
    }

    public void showPrevWaypointData() {

        MapPresenter.WaypointMapUi waypointMapUi = findWaypointUi();
        MapPresenter.MapUi mapUi = findUi();
        if (waypointMapUi != null && mapUi != null) {
            WaypointAdvanceDataBean waypointAdvanceDataBean = mapUi.getNextWaypointData();
            if (waypointAdvanceDataBean != null) {
                waypointMapUi.showWaypointSingleSelectData(waypointAdvanceDataBean, getTotalWaypointNum());
            }
        }
    }

    public void clearFollowMapData() {
        MapPresenter.MapUi mapUi = findUi();
        if (mapUi != null) {
            mapUi.clearFollowMapData();
        }
    }

    public void changeLocationToMe() {
        MapPresenter.MapUi mapUi = findUi();
        if (mapUi != null) {
            mapUi.changeLocationToMe();
        }
    }

    public void clearLimitCircle() {
        MapPresenter.MapUi mapUi = findUi();
        if (mapUi != null) {
            mapUi.clearLimitCircle();
        }
    }

    public void enableWaypointMarkerClick(boolean isEnable) {
        MapPresenter.MapUi mapUi = findUi();
        if (mapUi != null) {
            if (isEnable) {
                // The handler opens the single-select view before filling it with the tapped
                // waypoint's data, and it finds both screens again on each tap.
                mapUi.setMarkerClickListener(new WaypointMarkerClickListener() {
                    @Override
                    public void onMarkerListener(int index) {
                        MapPresenter.WaypointMapUi waypointMapUi = findWaypointUi();
                        MapPresenter.MapUi mUi = findUi();
                        if (waypointMapUi != null && mUi != null) {
                            waypointMapUi.showWaypointSingleSelectView();
                            waypointMapUi.showWaypointSingleSelectData(mUi.getSelectWaypointAdvanceDataBean(index), getTotalWaypointNum());
                        }
                    }

                });
            } else {
                // Passing null detaches the handler, so marker taps no longer open the waypoint
                // panel.
                mapUi.setMarkerClickListener(null);
            }
        }
    }

    /**
     * 启用航点添加、插入、删除事件监听
     *
     * @param isEnable ：按照传入标志启用或禁用
     */
    public void enableWaypointAddListener(boolean isEnable) {
        MapPresenter.MapUi mapUi = findUi();
        if (mapUi != null) {
            if (isEnable) {
                mapUi.setWaypointAddListener(new OnWaypointAddListener() {
                    @Override
                    public void onWaypointAdd() {
                        MapPresenter.WaypointMapUi waypointMapUi = findWaypointUi();
                        MapPresenter.MapUi mUi = findUi();
                        if (waypointMapUi != null && mUi != null) {
                            waypointMapUi.showWaypointSingleSelectView();
                            // After an add, the new waypoint is the last one, so it shows index
                            // count - 1; with 3 waypoints that is index 2.
                            waypointMapUi.showWaypointSingleSelectData(mUi.getSelectWaypointAdvanceDataBean(getTotalWaypointNum() - 1), getTotalWaypointNum());
                        }
                    }

                    @Override
                    public void onWaypointInsert(int index) {
                        MapPresenter.WaypointMapUi waypointMapUi = findWaypointUi();
                        MapPresenter.MapUi mUi = findUi();
                        if (waypointMapUi != null && mUi != null) {
                            waypointMapUi.showWaypointSingleSelectView();
                            waypointMapUi.showWaypointSingleSelectData(mUi.getSelectWaypointAdvanceDataBean(index), getTotalWaypointNum());
                        }
                    }

                    @Override
                    public void onWaypointDelect(int index) {
                        MapPresenter.WaypointMapUi waypointMapUi = findWaypointUi();
                        MapPresenter.MapUi mUi = findUi();
                        if (waypointMapUi != null && mUi != null) {

                            // The count is read after the deletion has happened.
                            if (getTotalWaypointNum() != 0) {

                                if (index == 0) {
                                    //删除第一个点时显示新的第一个点
                                    waypointMapUi.showWaypointSingleSelectData(mUi.getSelectWaypointAdvanceDataBean(0), getTotalWaypointNum());
                                } else {
                                    // Shows the waypoint before the deleted one, so deleting index
                                    // 3 out of 5 shows index 2 with a total of 4.
                                    waypointMapUi.showWaypointSingleSelectData(mUi.getSelectWaypointAdvanceDataBean(index - 1), getTotalWaypointNum());
                                }
                            } else {
                                // With no waypoints left, the panel goes back to the set view and
                                // is filled with whatever the map screen returns for the deleted
                                // index.
                                waypointMapUi.showWaypointSetView();
                                waypointMapUi.showWaypointData(mUi.getSelectWaypointAdvanceDataBean(index), getTotalWaypointNum());
                            }
                        }
                    }
                });
            } else {
                mapUi.setWaypointAddListener(null);
            }
        }
    }

    public void addOrbitFromExecuteMission(EvoOrbitMission evoOrbitMission) {
        MapPresenter.MapUi mapUi = findUi();
        if (mapUi != null) {
            // Places the orbit marker from the mission centre without touching ixtetoOrbit, so the
            // live radius readout still measures from the earlier stored centre.
            IxtetoCoordinate3D coordinate3D = new IxtetoCoordinate3D(evoOrbitMission.latitude, evoOrbitMission.longitude);
            IxtetoGPSLatLng ixtetoGPSLatLng = IxtetoGPSLatLng.createFromDrone(coordinate3D);
            mapUi.addOrbitFromDrone(ixtetoGPSLatLng, false);
            // The mission radius is converted to feet with 0 decimals when English units are
            // active, then truncated to int; the colour constant is passed through unchanged.
            mapUi.addOrbitRadius((int) (TransformUtils.isEnUnit() ? TransformUtils.meter2feet(evoOrbitMission.radius, 0) : evoOrbitMission.radius), -16711714);
        }
    }

    public void setFlymode(FlyMode curMode) {
        MapPresenter.OrbitMapUi mapOrbitUi = findOrbitUi();
        if (mapOrbitUi != null) {
            // Both the orbit screen and the waypoint screen get the new fly mode, each only if
            // present.
            mapOrbitUi.onFlyModeUpdate(curMode);
        }
        MapPresenter.WaypointMapUi mapWaypointUi = findWaypointUi();
        if (mapWaypointUi != null) {
            mapWaypointUi.onFlyModeUpdate(curMode);
        }
    }

    public void fetchCurSelectWaypointAdvanceData() {
        MapPresenter.WaypointMapUi waypointMapUi = findWaypointUi();
        MapPresenter.MapUi mapUi = findUi();
        if (waypointMapUi != null && mapUi != null) {
            waypointMapUi.showWaypointData(mapUi.getSelectWaypointAdvanceDataBean(-1), getTotalWaypointNum());
        }
    }

    public void addWaypointFromExecuteMission(EvoWaypointMission evoWaypointMission) {

        MapPresenter.MapUi mapUi = findUi();
        if (mapUi != null) {
            mapUi.addWaypointUseExecuteMission(evoWaypointMission);
        }
    }

    public void enableLittleMapDroneCenter(boolean isOpen){
        this.enableLittleMapDroneCenter = isOpen;
    }

    public IxtetoGPSLatLng getHomeLocation() {
        return homeLocation;
    }

    public boolean addOrbitRadiusCircle(){
        MapPresenter.MapUi mapUi = findUi();
        if(mapUi != null){
            return mapUi.addOrbitRadiusCircleFromDrone();
        }
        return false;
    }

    public void removeOrbitRadiusCircle(){
        MapPresenter.MapUi mapUi = findUi();
        if(mapUi != null){
            mapUi.removeOrbitRadiusCircle();
        }
    }

    public void deleteCurSelectWaypoint() {
        MapPresenter.MapUi mapUi = findUi();
        if (mapUi != null) {
            mapUi.deleteCurSelectWaypoint();
        }
    }

    public void addOrbitRadiusCircle(int radius,int color){
        MapPresenter.MapUi mapUi = findUi();
        if(mapUi != null){
            mapUi.addOrbitRadius(radius,color);
        }
    }


    public void clearJustProjectWaypointSelect() {
        MapPresenter.MapUi mapUi = findUi();
        if (mapUi != null) {
            mapUi.clearJustProjectWaypointSelect();
        }
    }

    public void updateCurWaypointIcon() {
        MapPresenter.MapUi mapUi = findUi();
        if (mapUi != null) {
            mapUi.updateCurWaypointIcon();
        }
    }

    public void clickBtnA() {
        MapPresenter.WaypointMapUi waypointMapUi = findWaypointUi();
        MapPresenter.OrbitMapUi orbitMapUi = findOrbitUi();
        if (waypointMapUi != null) {
            // The press is forwarded to both screens, so an object implementing both interfaces
            // receives it twice.
            waypointMapUi.clickBtnA();
        }
        if (orbitMapUi != null) {
            orbitMapUi.clickBtnA();

        }
    }

    public void clickBtnB() {
        MapPresenter.WaypointMapUi waypointMapUi = findWaypointUi();
        MapPresenter.OrbitMapUi orbitMapUi = findOrbitUi();
        if (waypointMapUi != null) {
            waypointMapUi.clickBtnB();
        }
        if (orbitMapUi != null) {
            orbitMapUi.clickBtnB();
        }
    }

    public void updateFlycontrolLimit(Float maxHeight, Float maxDistance, Float maxSpeed) {
        MapPresenter.WaypointMapUi waypointMapUi = findWaypointUi();
        MapPresenter.OrbitMapUi orbitMapUi = findOrbitUi();
        if (waypointMapUi != null) {
            waypointMapUi.updateFlycontrolLimit(maxHeight, maxDistance, maxSpeed);
        }
        if (orbitMapUi != null) {
            // The orbit screen receives only height and distance; the speed limit goes to the
            // waypoint screen alone.
            orbitMapUi.updateFlycontrolLimit(maxHeight, maxDistance);
        }

    }

    public void restoreOrbitMarkerBaseUnitChange() {

        MapPresenter.MapUi mapUi = findUi();
        if (mapUi != null) {
            mapUi.restoreOrbitMarkerBaseUnitChange();
        }
    }

    public void restoreWaypointMarkerBaseUnitChange(boolean isClearSelect) {
        MapPresenter.MapUi mapUi = findUi();
        if (mapUi != null) {
            mapUi.restoreWaypointMarkerBaseUnitChange(isClearSelect);
        }
    }

    public boolean checkWaypintsLimit() {
        MapPresenter.MapUi mapUi = findUi();
        if (mapUi != null) {

            // The setting state is passed as it is and may be null; without a map screen the check
            // returns false.
            return mapUi.checkWaypointsLimit(applicationState.getAircraftSettingState());
        }
        return false;
    }

    public void showExecuteWaypoints() {
        MapPresenter.MapUi mapUi = findUi();
        if (mapUi != null) {
            mapUi.changeToExecuteWaypoints();
        }
    }



    public void clearJustSelectWaypoint() {
        MapPresenter.MapUi mapUi = findUi();
        if (mapUi != null) {
            mapUi.clearJustSelectWaypoint();
        }
    }

    public void setWaypointLimit(Float maxHeight, Float maxSpeed) {
        MapPresenter.MapUi mapUi = findUi();
        if (mapUi != null) {
            mapUi.setWaypointLimit(maxHeight, maxSpeed);
        }
    }

    public void setScaleChangeListener(MapPresenter.OnScaleChangeListener listener) {

        MapPresenter.MapUi mapUi = findUi();
        if (mapUi != null) {
            mapUi.setScaleChangeListener(listener);
        }
    }

    public void showOnWaypointsChange(int num, int distance) {
        MapPresenter.WaypointMapUi waypointMapUi = findWaypointUi();
        if (waypointMapUi != null) {
            waypointMapUi.showOnWaypointsChange(num, distance);
        }
    }

    public void enableWaypointDragListener(boolean isEnable) {
        MapPresenter.MapUi mapUi = findUi();
        if (mapUi != null) {
            mapUi.enableWaypointDragListener(isEnable);
        }
    }

    public IxtetoLatLng getCameraPosition() {
        MapPresenter.MapUi mapUi = findUi();
        if (mapUi != null) {
            return mapUi.getCameraPosition();
        }
        // Without a map screen this returns (0,0), which callers cannot tell apart from a real
        // position at those coordinates.
        return new IxtetoLatLng(0,0);
    }

    public void updateOrbitCircle(IxtetoGPSLatLng ixtetoGPSLatLng) {
        MapPresenter.MapUi mapUi = findUi();
        if (mapUi != null) {
            mapUi.updateOrbitCircle(ixtetoGPSLatLng);
        }
    }

    public void enableUpdateOrbitCircleCenter(boolean enable) {
        this.enableUpdateOrbitCircleCenter = enable;
    }

    public WaypointAdvanceDataBean getSelectWaypointAdvanceDataBean(int curIndex) {
        MapPresenter.MapUi mapUi = findUi();
        if (mapUi != null) {
            return mapUi.getSelectWaypointAdvanceDataBean(curIndex);
        }
        return null;
    }
    public void setWaypointTimelapseInterval(PhotoTimelapseInterval timelapseint){
        MapPresenter.MapUi mapUi = findUi();
        if (mapUi != null) {
            // UNKNOWN intervals are skipped. Any other value's value20() text is parsed with
            // Integer.parseInt, which throws NumberFormatException if the text is not a plain
            // integer.
            if (timelapseint != PhotoTimelapseInterval.UNKNOWN) {
                mapUi.setWaypointTimelapseInterval(Integer.parseInt(timelapseint.value20()));
            }
        }

    }
}
