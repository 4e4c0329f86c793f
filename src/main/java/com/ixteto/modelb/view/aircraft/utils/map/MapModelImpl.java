/*
 * Each overlay is kept twice: its position as an IxtetoGPSLatLng and the handle the engine
 * returned for it. setMapType can therefore move everything through redrawAll when the coordinate
 * system changes. Subclasses create the engine overlays and forward taps, marker clicks and camera
 * moves into onMapClick, onMarkerClick and onCameraChange. The presenter side calls the public
 * setters and reads results back through the listeners and the mission bean getters. Waypoints
 * live in one ordered list whose index is the marker's number minus one; after most edits,
 * afterWaypointsChange sets the selection, redraws the numbered icons and the route line, and
 * reports the waypoint count and route length.
 */
package com.ixteto.modelb.view.aircraft.utils.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.ixteto.common.mission.IxtetoCoordinate3D;
import com.ixteto.common.mission.evo.EvoWaypoint;
import com.ixteto.common.mission.evo.EvoWaypointFinishedAction;
import com.ixteto.common.mission.evo.EvoWaypointMission;
import com.ixteto.common.mission.evo.ObstacleAvoidanceMode;
import com.ixteto.common.mission.evo.WaypointHeadingMode;
import com.ixteto.modelb.R;
import com.ixteto.modelb.view.newMission.map.utils.MapMarkerIconUtils;
import com.ixteto.modelblib.lib.domain.model.map.MapReduce;
import com.ixteto.modelblib.lib.domain.model.map.data.FindMyDroneBean;
import com.ixteto.modelblib.lib.domain.model.map.data.IxtetoGPSLatLng;
import com.ixteto.modelblib.lib.domain.model.map.data.IxtetoLatLng;
import com.ixteto.modelblib.lib.domain.model.map.data.MissionConstant;
import com.ixteto.modelblib.lib.domain.model.mission.bean.MissionOrbitdBean;
import com.ixteto.modelblib.lib.domain.model.mission.bean.MissionWaypointBean;
import com.ixteto.modelblib.lib.domain.model.mission.bean.OrbitAdvanceDataBean;
import com.ixteto.modelblib.lib.domain.model.mission.bean.WaypointAdvanceDataBean;
import com.ixteto.modelblib.lib.domain.model.mission.bean.WaypointFileBean;
import com.ixteto.modelblib.lib.domain.model.mission.bean.WaypointFileBeanV2;
import com.ixteto.modelblib.lib.domain.model.mission.impl.WaypointMarkerClickListener;
import com.ixteto.modelblib.lib.presenter.map.MapPresenter;
import com.ixteto.modelblib.util.DistanceUtils;
import com.ixteto.modelblib.util.FileUtils;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.modelblib.util.ScreenUtils;
import com.ixteto.modelblib.util.TransformUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * What the flight screen's map shows and edits: aircraft, home and phone markers, the flown route,
 * the follow line, the mission limit circle, waypoints (added by tap, from the aircraft, by a
 * drawn path, from a file or from the running mission), the orbit centre and radius, and the
 * find-my-drone track. Positions are kept in WGS-84 and drawn in the map's own coordinates
 * (GCJ-02 inside China where the map needs it). The map engine (AMap or Google) sits behind the
 * few abstract drawing, camera and projection methods.
 */
public abstract class MapModelImpl {

    /** Map click modes: none, pick the orbit centre, add a waypoint. */
    public static final int CLICK_NONE = 0;
    public static final int CLICK_ORBIT = 1;
    public static final int CLICK_WAYPOINT = 2;

    /** Map types the screen offers: normal, hybrid, satellite. */
    public static final int MAP_TYPE_NORMAL = 0;
    public static final int MAP_TYPE_HYBRID = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    /** setCurWaypointDataChange items: mission settings, altitude and speed, altitude, speed, heading. */
    private static final int ITEM_SETTINGS = 1;
    private static final int ITEM_ALTITUDE_SPEED = 2;
    /**
     * Codes 3 and 4 have no case in applyData, so an item with either code changes nothing.
     */
    private static final int ITEM_ALTITUDE = 5;
    private static final int ITEM_SPEED = 6;
    private static final int ITEM_HEADING = 7;

    /**
     * moveTo zooms in to at least this level but never zooms out: a map at zoom 18 stays at 18.
     */
    private static final float ZOOM_LOCATE = 17;
    private static final int ROUTE_COLOR = Color.rgb(0xFF, 0xC1, 0x07);
    private static final int WAYPOINT_LINE_COLOR = Color.rgb(0x00, 0x91, 0xFF);
    private static final int FOLLOW_LINE_COLOR = Color.rgb(0x00, 0xFF, 0xDE);
    private static final int LIMIT_CIRCLE_COLOR = Color.rgb(0xFF, 0x3B, 0x30);
    private static final int FIND_LINE_COLOR = Color.rgb(0xFF, 0x3B, 0x30);
    /** Nice scale bar lengths in metres. */
    private static final int[] SCALE_STEPS = {5, 10, 20, 50, 100, 200, 500, 1000, 2000, 5000, 10000, 20000,
            50000, 100000, 200000, 500000, 1000000, 2000000};

    /**
     * One route point: its GPS position, its own copy of the waypoint settings, and the engine
     * marker that shows it. Its place in waypoints gives its number.
     */
    private static class Waypoint {
        IxtetoGPSLatLng position;
        WaypointAdvanceDataBean data;
        Object marker;
        /** Made from a drawn path and still selected as a group. */
        boolean justProject;
    }

    /**
     * The subclasses apply this starting type from their constructors.
     */
    private int mapType = MAP_TYPE_SATELLITE;
    private int clickMode = CLICK_NONE;
    /**
     * Only on the big map is the scale bar computed; otherwise onCameraChange just reports the
     * scale listener idle.
     */
    private boolean isBigMap;
    /**
     * The first known position, whether aircraft, phone or network fix, centres the map once;
     * later positions never move the camera on their own.
     */
    private boolean locatedOnce;

    private IxtetoGPSLatLng droneLocation;
    private IxtetoGPSLatLng homeLocation;
    private IxtetoGPSLatLng phoneLocation;
    private Object droneMarker;
    private Object homeMarker;
    private Object phoneMarker;
    private float droneYaw;

    private final List<IxtetoGPSLatLng> flyRoute = new ArrayList<>();
    private Object flyRouteLine;
    private Object followLine;
    private Object limitCircle;
    private IxtetoGPSLatLng limitCenter;
    private double limitRadius;

    private final List<Waypoint> waypoints = new ArrayList<>();
    private Object waypointLine;
    /**
     * Both use -1 for none; dragIndex is set only between onMarkerDragStart and onMarkerDragStop.
     */
    private int selectIndex = -1;
    private int dragIndex = -1;
    /**
     * Set by changeToExecuteWaypoints and cleared only by clearWaypoints. While set, it blocks
     * waypoint taps, adds from the aircraft, drawn paths, deleting the last or the selected point,
     * and drags.
     */
    private boolean isExecuting;
    private boolean markerDraggable;
    /**
     * The template for new waypoints. It also holds the route-wide avoidance and finish action,
     * which the data getters copy onto every bean they return.
     */
    private final WaypointAdvanceDataBean defaultWaypointData = new WaypointAdvanceDataBean();
    /**
     * -1 means none; getMissionWaypointBean asks for camera action only when this is above 0.
     */
    private int timelapseInterval = -1;
    /**
     * These limits clamp the altitude and speed of new waypoints. They are in the display unit and
     * are converted along with the waypoints when the unit changes.
     */
    private int maxWaypointHeight = MissionConstant.getWaypointAltitudeLimitMax();
    private int maxWaypointSpeed = MissionConstant.getWaypointSpeedLimitMax();

    private IxtetoGPSLatLng orbitCenter;
    private Object orbitMarker;
    private Object orbitCircle;
    private int orbitCircleColor = ResourcesUtils.getColor(R.color.orbit_radius_circle);
    /** Radius of the drawn orbit circle in metres. */
    private double orbitRadius;
    private String orbitLabel;
    /**
     * Values are in the display unit; restoreOrbitMarkerBaseUnitChange converts them when the unit
     * changes.
     */
    private OrbitAdvanceDataBean orbitData = defaultOrbitData();

    /**
     * Every marker and the track line of find-my-drone, so deactivateFindMyDrone can remove them
     * together. The phone line is kept apart because it is updated in place.
     */
    private final List<Object> findOverlays = new ArrayList<>();
    private List<FindMyDroneBean> findList;
    private Object findPhoneLine;
    private Object findLastMarker;
    private boolean findMarkerClick;

    private WaypointMarkerClickListener waypointMarkerClickListener;
    private MapReduce.OnWaypointAddListener waypointAddListener;
    private MapReduce.OnOrbitAddListener orbitAddListener;
    private MapPresenter.OnWaypointsChangeListener waypointsChangeListener;
    private MapPresenter.OnScaleChangeListener scaleChangeListener;
    private MapPresenter.OnMapRotateListener mapRotateListener;
    private MapPresenter.onInfoWindowClickListener infoWindowClickListener;

    /**
     * Runs before the subclass has its map, so it only prepares the default waypoint data and
     * makes no engine calls.
     */
    protected MapModelImpl() {
        defaultWaypointData.setAltitude(MissionConstant.getWaypointDefaultAltitude());
        defaultWaypointData.setSpeed(MissionConstant.getWaypointSpeedDefault());
        defaultWaypointData.setHeadingDegree(MissionConstant.getWaypointHeadingDefault());
        // SDK values, the waypoint panel's defaults: along the route, hover before an obstacle, go home
        defaultWaypointData.setHeading(WaypointHeadingMode.FORWARD_TO_NEXT_POINT.getValue());
        defaultWaypointData.setAvoidance(ObstacleAvoidanceMode.HOVER.getValue());
        defaultWaypointData.setFinishType(EvoWaypointFinishedAction.RETURN_HOME.getValue());
    }

    // ---- the map engine ----

    /** Adds a marker; anchorV 0.5 centres the icon on the point, 1 puts its base there. */
    protected abstract Object addMarker(IxtetoLatLng position, Bitmap icon, float anchorV, float zIndex, boolean flat);

    protected abstract void setMarkerPosition(Object marker, IxtetoLatLng position);

    protected abstract void setMarkerIcon(Object marker, Bitmap icon);

    /** Turns a flat marker clockwise from north. */
    protected abstract void setMarkerRotation(Object marker, float degree);

    protected abstract void setMarkerDraggable(Object marker, boolean draggable);

    protected abstract Object addPolyline(List<IxtetoLatLng> points, float width, int color, float zIndex);

    protected abstract void setPolylinePoints(Object polyline, List<IxtetoLatLng> points);

    protected abstract Object addCircle(IxtetoLatLng center, double radius, int strokeColor, int fillColor, float zIndex);

    protected abstract void setCircle(Object circle, IxtetoLatLng center, double radius);

    /** Removes a marker, line or circle. */
    protected abstract void removeOverlay(Object overlay);

    protected abstract IxtetoLatLng getCameraTarget();

    public abstract float getZoomLevel();

    protected abstract float getBearing();

    protected abstract void moveCamera(IxtetoLatLng target, float zoom, float bearing);

    protected abstract Point toScreenLocation(IxtetoLatLng position);

    protected abstract IxtetoLatLng fromScreenLocation(Point point);

    /** Shows one of the MAP_TYPE_ codes. */
    protected abstract void applyMapType(int mapType);

    /** Whether the map is drawn in GCJ-02 (inside China). */
    protected abstract boolean isRectify(int mapType);

    // ---- engine events, called by the subclass ----

    protected void onMapClick(IxtetoLatLng mapPoint) {
        // In orbit mode each tap moves the single orbit centre. In waypoint mode a tap adds or
        // inserts a waypoint, except while a mission runs. With CLICK_NONE taps do nothing.
        if (clickMode == CLICK_ORBIT) {
            updateOrbitMarker(fromMap(mapPoint));
            if (orbitAddListener != null) {
                orbitAddListener.onOrbitAdd();
            }
        } else if (clickMode == CLICK_WAYPOINT && !isExecuting) {
            // The screen point comes from projecting the map point, so segmentAt compares it with
            // waypoint screen points under the same projection.
            addWaypointFromMap(fromMap(mapPoint), toScreenLocation(mapPoint));
        }
    }

    /** true when the click was taken. */
    protected boolean onMarkerClick(Object marker) {
        // The find-my-drone last marker is checked first. Its tap is consumed even when no file
        // exists to show.
        if (findMarkerClick && marker == findLastMarker && infoWindowClickListener != null) {
            File file = new File(FileUtils.getFindMyDronePath());
            if (file.exists()) {
                infoWindowClickListener.showFindFullPop(file);
            }
            return true;
        }
        // Markers are matched by identity with the handle addMarker returned.
        for (int i = 0; i < waypoints.size(); i++) {
            if (waypoints.get(i).marker == marker) {
                // With no listener, returning false leaves the tap to the engine and the selection
                // unchanged.
                if (waypointMarkerClickListener == null) {
                    return false;
                }
                select(i);
                waypointMarkerClickListener.onMarkerListener(i);
                return true;
            }
        }
        return false;
    }

    protected void onCameraChange() {
        // The bearing is reported on every camera change, even when no scale listener is set.
        if (mapRotateListener != null) {
            mapRotateListener.onRotateChange(getBearing());
        }
        if (scaleChangeListener == null) {
            return;
        }
        if (!isBigMap) {
            scaleChangeListener.onScaleIdle();
            return;
        }
        // Measures metres per pixel around the camera target: it projects the target to the
        // screen, takes a second point 100dp to the right, and divides the ground distance between
        // the two by 100dp.
        Point center = toScreenLocation(getCameraTarget());
        int probe = ScreenUtils.dip2px(100);
        IxtetoLatLng a = fromScreenLocation(center);
        IxtetoLatLng b = fromScreenLocation(new Point(center.x + probe, center.y));
        // Example: if 100dp is 300 px and the two points lie 150 m apart, the result is 0.5 m per
        // pixel.
        double metersPerPixel = DistanceUtils.distanceBetweenPointsAsFloat(a.latitude, a.longitude, b.latitude, b.longitude) / probe;
        // Zero when both pixels map to the same place; the step loop below would then divide by
        // zero.
        if (metersPerPixel <= 0) {
            return;
        }
        int maxWidth = ScreenUtils.dip2px(80);
        int meters = SCALE_STEPS[0];
        // The steps ascend and there is no break, so the loop keeps the largest step whose bar
        // fits within 80dp. Example: at 0.5 m/px with 80dp = 240 px, 100 m gives 200 px and fits,
        // while 200 m gives 400 px and does not, so the bar is 100 m at 200 px. If no step fits, 5
        // m is used anyway.
        for (int step : SCALE_STEPS) {
            if (step / metersPerPixel <= maxWidth) {
                meters = step;
            }
        }
        // The label is built from the metre value by the TransformUtils helpers; the second
        // argument is the bar's length in pixels.
        scaleChangeListener.onScaleChange(TransformUtils.getDistanceIntValueChangeUnit(meters)
                + TransformUtils.getUnitChangedByDistance(meters), (int) Math.round(meters / metersPerPixel));
    }

    // ---- coordinates ----

    private IxtetoLatLng toMap(IxtetoGPSLatLng gps) {
        // The current map type decides the conversion, so the same GPS point can have different
        // map coordinates after a type switch.
        boolean rectify = isRectify(mapType);
        return new IxtetoLatLng(gps.getLat4Map(rectify), gps.getLng4Map(rectify));
    }

    private IxtetoGPSLatLng fromMap(IxtetoLatLng mapPoint) {
        if (isRectify(mapType)) {
            // A rectified map point goes through createFromMap, which takes an AMap LatLng; this
            // holds for the Google engine too.
            return IxtetoGPSLatLng.createFromMap(new com.amap.api.maps.model.LatLng(mapPoint.latitude, mapPoint.longitude));
        }
        // On an unrectified map, the map coordinates already are the aircraft's coordinates.
        return IxtetoGPSLatLng.createFromDrone(new IxtetoCoordinate3D(mapPoint.latitude, mapPoint.longitude));
    }

    private List<IxtetoLatLng> toMap(List<IxtetoGPSLatLng> points) {
        List<IxtetoLatLng> list = new ArrayList<>(points.size());
        for (IxtetoGPSLatLng p : points) {
            list.add(toMap(p));
        }
        return list;
    }

    private static float distance(IxtetoGPSLatLng a, IxtetoGPSLatLng b) {
        // Measured on the aircraft's coordinates, so distances and limits do not depend on the map
        // type shown.
        return DistanceUtils.distanceBetweenPointsAsFloat(a.getLat4Drone(), a.getLng4Drone(), b.getLat4Drone(), b.getLng4Drone());
    }

    private void moveTo(IxtetoGPSLatLng target) {
        if (target != null) {
            // A null target is ignored, and the current bearing is kept.
            moveCamera(toMap(target), Math.max(getZoomLevel(), ZOOM_LOCATE), getBearing());
        }
    }

    // ---- map ----

    public void setMapType(int mapType) {
        // Compared before the field changes: overlays move only when the conversion itself
        // changes, for example Google normal to satellite (true to false).
        boolean rectifyChanged = isRectify(mapType) != isRectify(this.mapType);
        this.mapType = mapType;
        applyMapType(mapType);
        if (rectifyChanged) {
            redrawAll();
        }
    }

    public int getMapType() {
        return mapType;
    }

    /**
     * The result is in map coordinates, not GPS.
     */
    public IxtetoLatLng getCameraPosition() {
        return getCameraTarget();
    }

    public void rotateMap(float rotate) {
        // Target and zoom stay as they are; only the bearing changes.
        moveCamera(getCameraTarget(), getZoomLevel(), rotate);
    }

    public void resetMapRotate() {
        moveCamera(getCameraTarget(), getZoomLevel(), 0);
    }

    public void setIsBigMap(boolean isBigMap) {
        this.isBigMap = isBigMap;
        // Recomputes at once, so the scale bar appears or goes idle without waiting for a camera
        // move.
        onCameraChange();
    }

    public void setOnMapChangeListener(MapPresenter.OnMapRotateListener listener) {
        mapRotateListener = listener;
    }

    public void setScaleChangeListener(MapPresenter.OnScaleChangeListener listener) {
        scaleChangeListener = listener;
        // The new listener gets a value straight away.
        onCameraChange();
    }

    public void setInfoWindowClickListener(MapPresenter.onInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnMapClickListener(int missionMode) {
        // The mission mode is used directly as one of the CLICK_ codes.
        clickMode = missionMode;
    }

    /** Lets the waypoint markers be dragged (the drag itself comes through onMarkerDrag*). */
    public void setMarkerDragListener() {
        // The flag stays set, so waypoints added later are also draggable unless a mission runs.
        markerDraggable = true;
        for (Waypoint w : waypoints) {
            setMarkerDraggable(w.marker, !isExecuting);
        }
    }

    /** Draws every overlay again, after the map's coordinates changed. */
    private void redrawAll() {
        // Existing overlays are moved to the new map coordinates of their stored positions;
        // nothing is created here except the find-my-drone overlays.
        if (droneMarker != null) {
            setMarkerPosition(droneMarker, toMap(droneLocation));
        }
        if (homeMarker != null) {
            setMarkerPosition(homeMarker, toMap(homeLocation));
        }
        if (phoneMarker != null) {
            setMarkerPosition(phoneMarker, toMap(phoneLocation));
        }
        if (flyRouteLine != null) {
            setPolylinePoints(flyRouteLine, toMap(flyRoute));
        }
        // updateFollowLine recomputes both ends from the stored positions.
        if (followLine != null) {
            updateFollowLine();
        }
        if (limitCircle != null) {
            setCircle(limitCircle, toMap(limitCenter), limitRadius);
        }
        for (Waypoint w : waypoints) {
            setMarkerPosition(w.marker, toMap(w.position));
        }
        refreshWaypointLine();
        if (orbitMarker != null) {
            setMarkerPosition(orbitMarker, toMap(orbitCenter));
        }
        // Has an effect only when both the orbit circle and the orbit centre exist.
        updateOrbitCircle();
        // The find-my-drone overlays are rebuilt rather than moved. The list is held in a local
        // first, because deactivateFindMyDrone sets findList to null.
        if (findList != null) {
            List<FindMyDroneBean> list = findList;
            deactivateFindMyDrone();
            activateFindMyDrone(list);
        }
    }

    // ---- aircraft, home, phone ----

    public void setDroneMarker(IxtetoGPSLatLng location) {
        droneLocation = location;
        if (droneMarker == null) {
            // Created on the first fix with the last known yaw, so the icon points the right way
            // before the next yaw update.
            droneMarker = addMarker(toMap(location), MapMarkerIconUtils.getBitmap(R.mipmap.icon_drone_mission, 1), 0.5f, 10, true);
            setMarkerRotation(droneMarker, droneYaw);
        } else {
            setMarkerPosition(droneMarker, toMap(location));
        }
        // The first aircraft fix centres the map only when no earlier position already has.
        if (!locatedOnce) {
            locatedOnce = true;
            moveTo(location);
        }
    }

    /** The aircraft's heading in degrees (0 to 360, clockwise from north). */
    public void updateDroneYaw(double yaw, boolean isCompassEnable) {
        // Stored even without a marker, and applied when the marker is created.
        droneYaw = (float) yaw;
        if (droneMarker != null) {
            setMarkerRotation(droneMarker, droneYaw);
        }
    }

    public void setHomeMarker(IxtetoGPSLatLng location) {
        homeLocation = location;
        if (homeMarker == null) {
            // Anchor 1 puts the base of the half-size icon on the home point.
            homeMarker = addMarker(toMap(location), MapMarkerIconUtils.getBitmap(R.mipmap.home_location_icon, 0.5f), 1f, 5, false);
        } else {
            setMarkerPosition(homeMarker, toMap(location));
        }
    }

    public void clearHomeMarker() {
        if (homeMarker != null) {
            removeOverlay(homeMarker);
            homeMarker = null;
        }
        homeLocation = null;
    }

    /** null takes the phone marker off the map. */
    public void setPhoneLocation(IxtetoGPSLatLng location) {
        // null removes the marker; a later non-null position creates a new one.
        if (location == null) {
            if (phoneMarker != null) {
                removeOverlay(phoneMarker);
                phoneMarker = null;
            }
            return;
        }
        phoneLocation = location;
        if (phoneMarker == null) {
            phoneMarker = addMarker(toMap(location), phoneIcon(), 0.5f, 4, false);
        } else {
            setMarkerPosition(phoneMarker, toMap(location));
        }
    }

    private static Bitmap phoneIcon() {
        // A 16dp disc: the full circle is drawn first, then a smaller one inset by 3dp on top,
        // leaving a ring.
        int size = ScreenUtils.dip2px(16);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(WAYPOINT_LINE_COLOR);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f - ScreenUtils.dip2px(3), paint);
        return bitmap;
    }

    /** Centres the map on the phone the first time a position is known. */
    public void initMapToPhoneLocation() {
        if (!locatedOnce && phoneLocation != null) {
            locatedOnce = true;
            moveTo(phoneLocation);
        }
    }

    /** Centres the map on a network fix unless a better position placed it; true once placed. */
    public boolean initMapToNetLocation(IxtetoGPSLatLng netgps) {
        // Returns true when an earlier position already placed the map too; false only when
        // nothing has placed it and netgps is null.
        if (!locatedOnce && netgps != null) {
            locatedOnce = true;
            moveTo(netgps);
        }
        return locatedOnce;
    }

    public void changeLocationToDrone() {
        moveTo(droneLocation);
    }

    public void changeLocationToHome() {
        moveTo(homeLocation);
    }

    public void changeLocationToMe() {
        moveTo(phoneLocation);
    }

    // ---- flown route and follow line ----

    public void updateFlyRoute(IxtetoGPSLatLng location) {
        // A point is kept only when it lies at least 1 m from the last kept one, so hovering does
        // not grow the list. The line is still redrawn on every call.
        if (flyRoute.isEmpty() || distance(flyRoute.get(flyRoute.size() - 1), location) >= 1) {
            flyRoute.add(location);
        }
        if (flyRouteLine == null) {
            // Created on demand, so after saveAlreadyUpdateFlyRoute the next update draws all kept
            // points again.
            flyRouteLine = addPolyline(toMap(flyRoute), ScreenUtils.dip2px(2), ROUTE_COLOR, 2);
        } else {
            setPolylinePoints(flyRouteLine, toMap(flyRoute));
        }
    }

    /** The route is hidden; the points flown so far are kept and come back with it. */
    public void saveAlreadyUpdateFlyRoute() {
        if (flyRouteLine != null) {
            removeOverlay(flyRouteLine);
            flyRouteLine = null;
        }
    }

    public void clearFlyRoute() {
        flyRoute.clear();
        saveAlreadyUpdateFlyRoute();
    }

    /** The line from the phone to the aircraft while following. */
    public void updateFollowLine() {
        // Without both positions, any existing line is left as it is.
        if (droneLocation == null || phoneLocation == null) {
            return;
        }
        List<IxtetoLatLng> points = new ArrayList<>();
        points.add(toMap(phoneLocation));
        points.add(toMap(droneLocation));
        if (followLine == null) {
            followLine = addPolyline(points, ScreenUtils.dip2px(2), FOLLOW_LINE_COLOR, 3);
        } else {
            setPolylinePoints(followLine, points);
        }
    }

    public void clearFollowLine() {
        if (followLine != null) {
            removeOverlay(followLine);
            followLine = null;
        }
    }

    // ---- limit circle ----

    /** Draws the mission's reach around home (or the aircraft); false when neither is known. */
    public boolean setMissionLimitCircle(double radius) {
        // Home is preferred over the aircraft. The chosen centre is stored, so redrawAll and
        // isInsideLimit use the same point.
        IxtetoGPSLatLng center = homeLocation != null ? homeLocation : droneLocation;
        if (center == null) {
            return false;
        }
        limitCenter = center;
        limitRadius = radius;
        if (limitCircle == null) {
            // The fill is a transparent version of the outline colour.
            limitCircle = addCircle(toMap(center), radius, LIMIT_CIRCLE_COLOR, Color.argb(0x1A, 0xFF, 0x3B, 0x30), 1);
        } else {
            setCircle(limitCircle, toMap(center), radius);
        }
        return true;
    }

    public void removeLimitCircle() {
        if (limitCircle != null) {
            removeOverlay(limitCircle);
            limitCircle = null;
        }
        limitCenter = null;
    }

    private boolean isInsideLimit(IxtetoGPSLatLng point) {
        // With no circle every point is allowed. Example: with a 500 m radius, a point 520 m from
        // the centre is rejected.
        return limitCircle == null || distance(limitCenter, point) <= limitRadius;
    }

    // ---- waypoints ----

    public void setWaypointsListener(MapPresenter.OnWaypointsChangeListener listener) {
        waypointsChangeListener = listener;
        // The new listener immediately gets the current count and length.
        notifyWaypointsChange();
    }

    public void setWaypointAddListener(MapReduce.OnWaypointAddListener listener) {
        waypointAddListener = listener;
    }

    public void setMarkerClickListener(WaypointMarkerClickListener listener) {
        waypointMarkerClickListener = listener;
    }

    public int getWaypointsNum() {
        return waypoints.size();
    }

    private WaypointAdvanceDataBean newWaypointData() {
        // Clamped to the current limits. For example, a default altitude of 120 with a limit of
        // 100 gives 100.
        WaypointAdvanceDataBean data = copy(defaultWaypointData);
        data.setAltitude(Math.min(data.getAltitude(), maxWaypointHeight));
        data.setSpeed(Math.min(data.getSpeed(), maxWaypointSpeed));
        return data;
    }

    /**
     * Copied field by field, so editing one waypoint's data never changes the template or another
     * waypoint.
     */
    private static WaypointAdvanceDataBean copy(WaypointAdvanceDataBean src) {
        WaypointAdvanceDataBean data = new WaypointAdvanceDataBean();
        data.setWaypointIndex(src.getWaypointIndex());
        data.setAltitude(src.getAltitude());
        data.setSpeed(src.getSpeed());
        data.setHeading(src.getHeading());
        data.setHeadingDegree(src.getHeadingDegree());
        data.setAvoidance(src.getAvoidance());
        data.setFinishType(src.getFinishType());
        return data;
    }

    private Waypoint insertWaypoint(int index, IxtetoGPSLatLng position, WaypointAdvanceDataBean data, boolean justProject) {
        Waypoint w = new Waypoint();
        w.position = position;
        w.data = data;
        w.justProject = justProject;
        // The icon shows number index + 1 and is highlighted for drawn-path points; later markers
        // are renumbered by the refresh in afterWaypointsChange. Anchor 1 stands the icon on the
        // point.
        w.marker = addMarker(toMap(position), MapMarkerIconUtils.getCombineWaypointMarkerWithIndex(index + 1, justProject), 1f, 6, false);
        // Draggable only after setMarkerDragListener, and never while a mission runs.
        setMarkerDraggable(w.marker, markerDraggable && !isExecuting);
        waypoints.add(index, w);
        return w;
    }

    /** A tap on the line between two waypoints inserts there; else the point goes at the end. */
    private void addWaypointFromMap(IxtetoGPSLatLng position, Point screen) {
        // Taps outside the limit circle are ignored without any notice.
        if (!isInsideLimit(position)) {
            return;
        }
        int insertAt = segmentAt(screen);
        // segmentAt never returns 0, because its loop starts at 1, so any positive value is a hit.
        // Inserting at i puts the point between waypoints i-1 and i and selects it.
        if (insertAt > 0) {
            insertWaypoint(insertAt, position, newWaypointData(), false);
            afterWaypointsChange(insertAt);
            if (waypointAddListener != null) {
                waypointAddListener.onWaypointInsert(insertAt);
            }
        } else {
            insertWaypoint(waypoints.size(), position, newWaypointData(), false);
            afterWaypointsChange(waypoints.size() - 1);
            if (waypointAddListener != null) {
                waypointAddListener.onWaypointAdd();
            }
        }
    }

    /** Index to insert at when the point lies on a leg of the route, else -1. */
    private int segmentAt(Point p) {
        // A tap counts as on a leg within 12dp of it.
        float tolerance = ScreenUtils.dip2px(12);
        for (int i = 1; i < waypoints.size(); i++) {
            Point a = toScreenLocation(toMap(waypoints.get(i - 1).position));
            Point b = toScreenLocation(toMap(waypoints.get(i).position));
            double dx = b.x - a.x;
            double dy = b.y - a.y;
            double len2 = dx * dx + dy * dy;
            // Two waypoints on the same pixel give no leg to test.
            if (len2 == 0) {
                continue;
            }
            // t is the tap's position projected along a to b: 0 at a, 1 at b. Example: a (0,0), b
            // (100,0), tap (50,5) gives t 0.5 and a distance of 5 px, inside the tolerance, so the
            // result is i.
            double t = ((p.x - a.x) * dx + (p.y - a.y) * dy) / len2;
            // the ends belong to the markers
            if (t <= 0.1 || t >= 0.9) {
                continue;
            }
            double ex = a.x + t * dx - p.x;
            double ey = a.y + t * dy - p.y;
            if (ex * ex + ey * ey <= tolerance * tolerance) {
                return i;
            }
        }
        return -1;
    }

    public boolean addWaypointUseDroneLocation() {
        if (droneLocation == null || isExecuting || !isInsideLimit(droneLocation)) {
            return false;
        }
        // Appended at the end and selected.
        insertWaypoint(waypoints.size(), droneLocation, newWaypointData(), false);
        afterWaypointsChange(waypoints.size() - 1);
        if (waypointAddListener != null) {
            waypointAddListener.onWaypointAdd();
        }
        return true;
    }

    /** Adds the points of a drawn path as waypoints, selected as a group; returns how many. */
    public int projectMarker(List<IxtetoGPSLatLng> latLngList) {
        if (latLngList == null || isExecuting) {
            return 0;
        }
        int count = 0;
        // Points outside the limit are skipped; the others are appended in order and marked as
        // drawn-path points.
        for (IxtetoGPSLatLng point : latLngList) {
            if (isInsideLimit(point)) {
                insertWaypoint(waypoints.size(), point, newWaypointData(), true);
                count++;
            }
        }
        if (count > 0) {
            // No single selection is made; the drawn-path flag highlights the whole group.
            afterWaypointsChange(-1);
        }
        return count;
    }

    /** The waypoints of the running mission. */
    public void addWaypointUseExecuteMission(EvoWaypointMission mission) {
        // The old waypoints go first, even when the mission is null. clearWaypoints also resets
        // isExecuting, so insertWaypoint can rebuild the list.
        clearWaypoints();
        if (mission == null || mission.wpList == null) {
            return;
        }
        for (EvoWaypoint wp : mission.wpList) {
            WaypointAdvanceDataBean data = newWaypointData();
            // The altitude passes through TransformUtils.getAltitude and is rounded. wSpeed is
            // used when positive, else speed.
            data.setAltitude((int) Math.round(TransformUtils.getAltitude(wp.location3D.getAltitude())));
            data.setSpeed(TransformUtils.getSpeedInt(wp.wSpeed > 0 ? wp.wSpeed : wp.speed));
            data.setHeading(wp.headingMode.getValue());
            data.setHeadingDegree(wp.customHeadingDirection);
            insertWaypoint(waypoints.size(), IxtetoGPSLatLng.createFromDrone(wp.location3D), data, false);
        }
        // The rebuilt route switches to execution mode: not draggable and not editable.
        changeToExecuteWaypoints();
        afterWaypointsChange(-1);
    }

    public void showWaypointFileOnMap(WaypointFileBean fileBean) {
        // Any waypoints from before are dropped, even when the file turns out empty or invalid.
        clearWaypoints();
        if (fileBean == null || fileBean.getData() == null || fileBean.getData().getWaypoints() == null) {
            return;
        }
        WaypointFileBean.DataBean dataBean = fileBean.getData();
        for (WaypointFileBean.Waypoint wp : dataBean.getWaypoints()) {
            addFileWaypoint(wp.getLatitude(), wp.getLongitude(), wp.getAltitude(), wp.getSpeed(), wp.getHeadingMode(),
                    wp.getUserdefinedHeading(), dataBean.getObstacleAvoidanceMode(), dataBean.getFinishAction());
        }
        // The file's timelapse replaces the one that clearWaypoints reset to -1.
        timelapseInterval = dataBean.getTimelapse();
        afterFileLoaded();
    }

    public void showWaypointFileOnMap(WaypointFileBeanV2 fileBean) {
        // Any waypoints from before are dropped, even when the file turns out empty or invalid.
        clearWaypoints();
        if (fileBean == null || fileBean.getData() == null || fileBean.getData().getWaypoints() == null) {
            return;
        }
        WaypointFileBeanV2.DataBean dataBean = fileBean.getData();
        for (WaypointFileBeanV2.Waypoint wp : dataBean.getWaypoints()) {
            addFileWaypoint(wp.getLatitude(), wp.getLongitude(), wp.getAltitude(), wp.getSpeed(), wp.getHeadingMode(),
                    wp.getUserdefinedHeading(), dataBean.getObstacleAvoidanceMode(), dataBean.getFinishAction());
        }
        // The file's timelapse replaces the one that clearWaypoints reset to -1.
        timelapseInterval = dataBean.getTimelapse();
        afterFileLoaded();
    }

    /** Files hold WGS-84 degrees, metres and metres per second. */
    private void addFileWaypoint(double lat, double lng, double altitude, double speed, int headingMode,
                                 int heading, int avoidance, int finishAction) {
        WaypointAdvanceDataBean data = newWaypointData();
        data.setAltitude((int) Math.round(TransformUtils.getAltitude(altitude)));
        data.setSpeed(TransformUtils.getSpeedInt(speed));
        data.setHeading(headingMode);
        data.setHeadingDegree(heading);
        data.setAvoidance(avoidance);
        data.setFinishType(finishAction);
        // File coordinates are the aircraft's own, so createFromDrone is used and no conversion is
        // needed.
        insertWaypoint(waypoints.size(), IxtetoGPSLatLng.createFromDrone(new IxtetoCoordinate3D(lat, lng)), data, false);
    }

    private void afterFileLoaded() {
        if (!waypoints.isEmpty()) {
            // The file stores avoidance and finish action once for the route, so the first
            // waypoint's copy becomes the route-wide setting.
            WaypointAdvanceDataBean first = waypoints.get(0).data;
            defaultWaypointData.setAvoidance(first.getAvoidance());
            defaultWaypointData.setFinishType(first.getFinishType());
            // The camera moves to the loaded route's first waypoint.
            moveTo(waypoints.get(0).position);
        }
        afterWaypointsChange(-1);
    }

    /** Deletes the last waypoint. */
    public void waypointDelete() {
        // Unlike deleteCurSelectWaypoint, this does not notify waypointAddListener.
        if (!waypoints.isEmpty() && !isExecuting) {
            removeWaypoint(waypoints.size() - 1);
        }
    }

    public void deleteCurSelectWaypoint() {
        // The index is captured because removeWaypoint resets selectIndex to -1.
        if (selectIndex >= 0 && selectIndex < waypoints.size() && !isExecuting) {
            int index = selectIndex;
            removeWaypoint(index);
            if (waypointAddListener != null) {
                waypointAddListener.onWaypointDelect(index);
            }
        }
    }

    /** Removes the waypoints of the last drawn path. */
    public void deleteJustProjectWaypoint() {
        // Runs backwards, so each removal does not shift indices still to be visited.
        for (int i = waypoints.size() - 1; i >= 0; i--) {
            if (waypoints.get(i).justProject) {
                removeOverlay(waypoints.get(i).marker);
                waypoints.remove(i);
            }
        }
        selectIndex = -1;
        afterWaypointsChange(-1);
    }

    private void removeWaypoint(int index) {
        // The remaining markers are renumbered by afterWaypointsChange.
        removeOverlay(waypoints.remove(index).marker);
        selectIndex = -1;
        afterWaypointsChange(-1);
    }

    public void clearWaypoints() {
        for (Waypoint w : waypoints) {
            removeOverlay(w.marker);
        }
        waypoints.clear();
        selectIndex = -1;
        dragIndex = -1;
        // Ends execution mode and resets the timelapse, so the next route starts editable and
        // without camera action.
        isExecuting = false;
        timelapseInterval = -1;
        afterWaypointsChange(-1);
    }

    /** The drawn-path waypoints become ordinary ones. */
    public void clearWaypointProjectSelect() {
        // With the flag cleared, the refresh highlights only the selected waypoint.
        for (Waypoint w : waypoints) {
            w.justProject = false;
        }
        refreshWaypointIcons();
    }

    public void clearJustSelectWaypoint() {
        selectIndex = -1;
        refreshWaypointIcons();
    }

    public void updateCurWaypointIcon() {
        refreshWaypointIcons();
    }

    /** The mission runs: the route is shown as flown, no longer edited. */
    public void changeToExecuteWaypoints() {
        isExecuting = true;
        clickMode = CLICK_NONE;
        selectIndex = -1;
        for (Waypoint w : waypoints) {
            w.justProject = false;
            // Markers become non-draggable; onMarkerDragStart refuses drags as well while
            // isExecuting is set.
            setMarkerDraggable(w.marker, false);
        }
        refreshWaypointIcons();
    }

    private void select(int index) {
        selectIndex = index;
        refreshWaypointIcons();
    }

    /** Selects the previous waypoint and gives its data; null at the first. */
    public WaypointAdvanceDataBean getLastWaypointData() {
        // With no selection it starts from the last waypoint. With 4 waypoints: none selected
        // gives 3, selected 2 gives 1, selected 0 gives -1 and so null.
        int index = selectIndex < 0 ? waypoints.size() - 1 : selectIndex - 1;
        if (index < 0 || index >= waypoints.size()) {
            return null;
        }
        select(index);
        return getSelectWaypointAdvanceDataBean(index);
    }

    /** Selects the next waypoint and gives its data; null at the last. */
    public WaypointAdvanceDataBean getNextWaypointData() {
        // With no selection (-1) this gives the first waypoint.
        int index = selectIndex + 1;
        if (index >= waypoints.size()) {
            return null;
        }
        select(index);
        return getSelectWaypointAdvanceDataBean(index);
    }

    /** The data of the waypoint at index, or the data new waypoints get for an index out of range. */
    public WaypointAdvanceDataBean getSelectWaypointAdvanceDataBean(int selectIndex) {
        WaypointAdvanceDataBean data;
        // An index out of range returns fresh defaults, with that index still written into the
        // bean, for example -1.
        if (selectIndex >= 0 && selectIndex < waypoints.size()) {
            data = copy(waypoints.get(selectIndex).data);
        } else {
            data = newWaypointData();
        }
        data.setWaypointIndex(selectIndex);
        // Avoidance and finish come from the route-wide template, not from the waypoint's own
        // copy.
        data.setAvoidance(defaultWaypointData.getAvoidance());
        data.setFinishType(defaultWaypointData.getFinishType());
        return data;
    }

    /** The settings of the whole route: every waypoint and the ones still to come. */
    public void setWaypointAdvanceData(WaypointAdvanceDataBean bean) {
        // The template and every waypoint get the settings, altitude and speed, and heading items,
        // so a route-wide edit overwrites per-waypoint edits. The selection is cleared afterwards.
        applyData(defaultWaypointData, bean, ITEM_SETTINGS);
        applyData(defaultWaypointData, bean, ITEM_ALTITUDE_SPEED);
        applyData(defaultWaypointData, bean, ITEM_HEADING);
        for (Waypoint w : waypoints) {
            applyData(w.data, bean, ITEM_ALTITUDE_SPEED);
            applyData(w.data, bean, ITEM_HEADING);
            applyData(w.data, bean, ITEM_SETTINGS);
        }
        afterWaypointsChange(-1);
    }

    /** One item changed: on the selected waypoint, or on the ones still to come. */
    public void setCurWaypointDataChange(WaypointAdvanceDataBean bean, int item) {
        // The settings item always applies route-wide. Other items go to the selected waypoint or,
        // with none selected, to the template for waypoints still to come. Only the listener is
        // notified, since no position changes.
        if (item == ITEM_SETTINGS) {
            applyData(defaultWaypointData, bean, item);
            for (Waypoint w : waypoints) {
                applyData(w.data, bean, item);
            }
        } else if (selectIndex >= 0 && selectIndex < waypoints.size()) {
            applyData(waypoints.get(selectIndex).data, bean, item);
        } else {
            applyData(defaultWaypointData, bean, item);
        }
        notifyWaypointsChange();
    }

    /** The drawn-path waypoints take the same settings. */
    public void setWaypointProjectDataChange(WaypointAdvanceDataBean bean) {
        // Only waypoints still marked as drawn-path points change, and only their altitude, speed
        // and heading. No listener is notified here.
        for (Waypoint w : waypoints) {
            if (w.justProject) {
                applyData(w.data, bean, ITEM_ALTITUDE_SPEED);
                applyData(w.data, bean, ITEM_HEADING);
            }
        }
    }

    private static void applyData(WaypointAdvanceDataBean target, WaypointAdvanceDataBean src, int item) {
        // Unknown item codes change nothing.
        switch (item) {
            case ITEM_SETTINGS:
                target.setAvoidance(src.getAvoidance());
                target.setFinishType(src.getFinishType());
                break;
            case ITEM_ALTITUDE_SPEED:
                target.setAltitude(src.getAltitude());
                target.setSpeed(src.getSpeed());
                break;
            case ITEM_ALTITUDE:
                target.setAltitude(src.getAltitude());
                break;
            case ITEM_SPEED:
                target.setSpeed(src.getSpeed());
                break;
            case ITEM_HEADING:
                target.setHeading(src.getHeading());
                target.setHeadingDegree(src.getHeadingDegree());
                break;
            default:
                break;
        }
    }

    public void setWaypointTimelapseInterval(int interval) {
        timelapseInterval = interval;
    }

    public void setWaypointLimit(int maxHeight, int maxSpeed) {
        maxWaypointHeight = maxHeight;
        maxWaypointSpeed = maxSpeed;
    }

    /** true when every waypoint's altitude and speed lie within the limits. */
    public boolean checkWaypointsLimit(int height, int speed) {
        // The lower bounds come from MissionConstant; height and speed must be in the same unit as
        // the data. An empty route passes.
        for (Waypoint w : waypoints) {
            if (w.data.getAltitude() > height || w.data.getAltitude() < MissionConstant.getWaypointAltitudeLimitMin()
                    || w.data.getSpeed() > speed || w.data.getSpeed() < MissionConstant.getWaypointSpeedLimitMin()) {
                return false;
            }
        }
        return true;
    }

    /** The display unit changed: altitudes and speeds follow it. */
    public void restoreWaypointMarkerBaseUnitChange(boolean isClearSelect) {
        convertUnit(defaultWaypointData);
        for (Waypoint w : waypoints) {
            convertUnit(w.data);
        }
        // The limits are converted with the same helpers, so clamping keeps matching the converted
        // data.
        maxWaypointHeight = MissionConstant.getMissionAltitudeBaseUnitChange(maxWaypointHeight);
        maxWaypointSpeed = MissionConstant.getMissionSpeedBaseUnitChange(maxWaypointSpeed);
        if (isClearSelect) {
            clearJustSelectWaypoint();
        }
    }

    private static void convertUnit(WaypointAdvanceDataBean data) {
        data.setAltitude(MissionConstant.getMissionAltitudeBaseUnitChange(data.getAltitude()));
        data.setSpeed(MissionConstant.getMissionSpeedBaseUnitChange(data.getSpeed()));
    }

    public MissionWaypointBean getMissionWaypointBean() {
        MissionWaypointBean bean = new MissionWaypointBean();
        MissionWaypointBean.ParamsBean params = bean.getParams();
        // Finish action and avoidance come from the route-wide template.
        params.setNumberOfWaypoints(waypoints.size());
        params.setFinishAction(defaultWaypointData.getFinishType());
        params.setObstacleAvoidanceMode(defaultWaypointData.getAvoidance());
        params.setTimelapse(timelapseInterval);
        // Camera action is 1 only for a positive timelapse; -1 or 0 gives 0.
        params.setCameraAction(timelapseInterval > 0 ? 1 : 0);
        List<MissionWaypointBean.ParamsBean.WaypointsBean> list = new ArrayList<>();
        for (Waypoint w : waypoints) {
            MissionWaypointBean.ParamsBean.WaypointsBean wb = new MissionWaypointBean.ParamsBean.WaypointsBean();
            // Degrees times 1e7, rounded: 22.5431234 becomes 225431234. Even 180 degrees gives
            // 1.8e9, which fits in an int.
            wb.setLatitude((int) Math.round(w.position.getLat4Drone() * 1e7));
            wb.setLongitude((int) Math.round(w.position.getLng4Drone() * 1e7));
            wb.setAltitude(w.data.getAltitude());
            wb.setSpeed(w.data.getSpeed());
            wb.setHeadingMode(w.data.getHeading());
            wb.setUserdefinedHeading(w.data.getHeadingDegree());
            list.add(wb);
        }
        params.setWaypoints(list);
        return bean;
    }

    private void afterWaypointsChange(int newSelect) {
        // -1 clears the selection.
        selectIndex = newSelect;
        refreshWaypointIcons();
        refreshWaypointLine();
        notifyWaypointsChange();
    }

    private void refreshWaypointIcons() {
        for (int i = 0; i < waypoints.size(); i++) {
            Waypoint w = waypoints.get(i);
            // Highlighted when the waypoint is a drawn-path point or the selected one. Numbers
            // follow list order, so an insert or delete renumbers every later marker.
            setMarkerIcon(w.marker, MapMarkerIconUtils.getCombineWaypointMarkerWithIndex(i + 1, w.justProject || i == selectIndex));
        }
    }

    private void refreshWaypointLine() {
        List<IxtetoLatLng> points = new ArrayList<>();
        for (Waypoint w : waypoints) {
            points.add(toMap(w.position));
        }
        // With fewer than two points there is no line, and any existing one is removed.
        if (points.size() < 2) {
            if (waypointLine != null) {
                removeOverlay(waypointLine);
                waypointLine = null;
            }
        } else if (waypointLine == null) {
            waypointLine = addPolyline(points, ScreenUtils.dip2px(2), WAYPOINT_LINE_COLOR, 5);
        } else {
            setPolylinePoints(waypointLine, points);
        }
    }

    private void notifyWaypointsChange() {
        if (waypointsChangeListener != null) {
            float total = 0;
            // Metres summed along the legs in list order and rounded; zero or one waypoint gives
            // 0.
            for (int i = 1; i < waypoints.size(); i++) {
                total += distance(waypoints.get(i - 1).position, waypoints.get(i).position);
            }
            waypointsChangeListener.onWaypointsChange(waypoints.size(), Math.round(total));
        }
    }

    // ---- waypoint dragging (screen points from the touch layer over the map) ----

    /** true when a waypoint lies under the finger; that waypoint then follows the finger. */
    public boolean onMarkerDragStart(float eventX, float eventY) {
        dragIndex = -1;
        if (!markerDraggable || isExecuting) {
            return false;
        }
        // The finger must be within 20dp of a marker.
        float radius = ScreenUtils.dip2px(20);
        float best = radius * radius;
        for (int i = 0; i < waypoints.size(); i++) {
            // the icon stands on the point
            Point p = toScreenLocation(toMap(waypoints.get(i).position));
            float dx = p.x - eventX;
            // Measured to a spot 20dp above the point, within the icon. The nearest waypoint
            // within the radius wins, because best shrinks with each hit.
            float dy = p.y - radius - eventY;
            if (dx * dx + dy * dy <= best) {
                best = dx * dx + dy * dy;
                dragIndex = i;
            }
        }
        if (dragIndex >= 0) {
            // Selecting redraws the icons, so the dragged marker is highlighted.
            select(dragIndex);
        }
        return dragIndex >= 0;
    }

    public void onMarkerDrag(float eventX, float eventY) {
        if (dragIndex >= 0 && dragIndex < waypoints.size()) {
            Waypoint w = waypoints.get(dragIndex);
            // Touch pixels go to map coordinates, then to a GPS position.
            IxtetoGPSLatLng position = fromMap(fromScreenLocation(new Point((int) eventX, (int) eventY)));
            // Positions outside the limit are skipped, so the marker stays at the last allowed
            // place.
            if (!isInsideLimit(position)) {
                return;
            }
            w.position = position;
            setMarkerPosition(w.marker, toMap(w.position));
            // Only the marker and line update during the drag; the route length is reported at the
            // stop.
            refreshWaypointLine();
        }
    }

    public void onMarkerDragStop(float eventX, float eventY) {
        if (dragIndex >= 0) {
            // The final position is applied before dragIndex is cleared, since onMarkerDrag needs
            // it.
            onMarkerDrag(eventX, eventY);
            dragIndex = -1;
            notifyWaypointsChange();
        }
    }

    // ---- orbit ----

    private static OrbitAdvanceDataBean defaultOrbitData() {
        OrbitAdvanceDataBean data = new OrbitAdvanceDataBean();
        data.setAltitude(MissionConstant.getOrbitAltitudeDefault());
        data.setRadius(MissionConstant.getOrbitRadiusDefault());
        data.setSpeed(MissionConstant.getWaypointSpeedDefault());
        // The default is one cycle.
        data.setCycles(1);
        return data;
    }

    public void setOnOrbitAddListener(MapReduce.OnOrbitAddListener listener) {
        orbitAddListener = listener;
    }

    public boolean isOrbitAdd() {
        // True as soon as a centre is placed, with or without a radius circle.
        return orbitMarker != null;
    }

    public IxtetoGPSLatLng getOrbitMarkerPosition() {
        return orbitCenter;
    }

    /** Puts the orbit centre at the location. */
    public boolean addOrbitFromDrone(IxtetoGPSLatLng location, boolean isNoviceMode) {
        if (location == null) {
            return false;
        }
        // The camera also moves to the new centre.
        updateOrbitMarker(location);
        moveTo(location);
        return true;
    }

    public void updateOrbitMarker(IxtetoGPSLatLng center) {
        if (center == null) {
            return;
        }
        orbitCenter = center;
        if (orbitMarker == null) {
            // Created once with a centred anchor; later calls only move it.
            orbitMarker = addMarker(toMap(center), orbitIcon(), 0.5f, 7, false);
        } else {
            setMarkerPosition(orbitMarker, toMap(center));
        }
    }

    /** The radius circle follows the orbit centre. */
    public void updateOrbitCircle() {
        if (orbitCircle != null && orbitCenter != null) {
            // Only moves an existing circle; addOrbitRadius is what creates it.
            setCircle(orbitCircle, toMap(orbitCenter), orbitRadius);
        }
    }

    /** Draws the orbit circle: radius in metres, the colour its outline. */
    public void addOrbitRadius(int radius, int markColor) {
        if (orbitCenter == null) {
            return;
        }
        // The colour is kept, so addOrbitRadiusCircleFromDrone redraws with the last colour used.
        orbitCircleColor = markColor;
        orbitRadius = radius;
        // The circle is replaced rather than moved, so a new colour shows.
        if (orbitCircle != null) {
            removeOverlay(orbitCircle);
        }
        // The fill uses the outline's red, green and blue with a fixed lower alpha.
        orbitCircle = addCircle(toMap(orbitCenter), radius, markColor,
                Color.argb(0x33, Color.red(markColor), Color.green(markColor), Color.blue(markColor)), 3);
    }

    /** The label under the orbit centre, e.g. "R:20m". */
    public void updateOrbitWithRadius(String label) {
        orbitLabel = label;
        if (orbitMarker != null) {
            // The icon is rebuilt with the new label.
            setMarkerIcon(orbitMarker, orbitIcon());
        }
    }

    private Bitmap orbitIcon() {
        Bitmap icon = MapMarkerIconUtils.getBitmap(R.mipmap.icon_drag_center_normal, 1);
        // Without a label the plain icon is used.
        if (orbitLabel == null || orbitLabel.isEmpty()) {
            return icon;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(ScreenUtils.dip2px(12));
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The text height runs from the font's ascent to its descent.
        int textHeight = (int) Math.ceil(fm.descent - fm.ascent);
        int width = Math.max(icon.getWidth(), (int) Math.ceil(paint.measureText(orbitLabel)));
        // the icon stays centred: the label below is balanced by the same space above
        Bitmap bitmap = Bitmap.createBitmap(width, icon.getHeight() + textHeight * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Example: a 40 px icon and 16 px text give a 72 px bitmap. The icon spans 16 to 56 and
        // the text 56 to 72, so the icon's centre sits at 36, the bitmap's centre, where the
        // centred anchor puts the point.
        canvas.drawBitmap(icon, (width - icon.getWidth()) / 2f, textHeight, null);
        canvas.drawText(orbitLabel, width / 2f, textHeight + icon.getHeight() - fm.ascent, paint);
        return bitmap;
    }

    /** The circle through the aircraft around the orbit centre; false without both. */
    public boolean addOrbitRadiusCircleFromDrone() {
        if (orbitCenter == null || droneLocation == null) {
            return false;
        }
        // The radius is in metres and rounded. orbitData stores it in the display unit, feet when
        // English units are on, while the drawn circle is always in metres.
        int radius = Math.round(distance(orbitCenter, droneLocation));
        orbitData.setRadius(TransformUtils.isEnUnit() ? (int) TransformUtils.meter2feet(radius, 0) : radius);
        addOrbitRadius(radius, orbitCircleColor);
        return true;
    }

    public void removeOrbitRadiusCircle() {
        if (orbitCircle != null) {
            removeOverlay(orbitCircle);
            orbitCircle = null;
        }
    }

    public void removeOrbitPoint() {
        removeOrbitRadiusCircle();
        if (orbitMarker != null) {
            removeOverlay(orbitMarker);
            orbitMarker = null;
        }
        // The label is cleared, so the next centre marker starts plain.
        orbitCenter = null;
        orbitLabel = null;
    }

    public void clearOrbitMode() {
        removeOrbitPoint();
        clickMode = CLICK_NONE;
        // The orbit data goes back to its defaults, and taps stop placing a centre.
        orbitData = defaultOrbitData();
    }

    /**
     * selectNo tells what the bean carries: 0 (novice start) and 8 only the flight direction, 5 the
     * radius, 3 the whole set.
     */
    public void setCurOrbitDataChange(OrbitAdvanceDataBean bean, int selectNo) {
        if (bean == null) {
            return;
        }
        switch (selectNo) {
            case 0:
            case 8:
                orbitData.setFlightDirection(bean.getFlightDirection());
                break;
            case 5:
                orbitData.setRadius(bean.getRadius());
                break;
            default:
                // Any other selectNo keeps the caller's bean object itself as the orbit data.
                orbitData = bean;
                break;
        }
    }

    /** The display unit changed: the orbit's lengths and speed follow it. */
    public void restoreOrbitMarkerBaseUnitChange() {
        orbitData.setAltitude(MissionConstant.getMissionAltitudeBaseUnitChange(orbitData.getAltitude()));
        // The radius is a length, so it is converted with the altitude helper.
        orbitData.setRadius(MissionConstant.getMissionAltitudeBaseUnitChange(orbitData.getRadius()));
        orbitData.setSpeed(MissionConstant.getMissionSpeedBaseUnitChange(orbitData.getSpeed()));
        if (orbitLabel != null) {
            // The label is rebuilt from the converted radius and the current unit string.
            updateOrbitWithRadius("R:" + orbitData.getRadius() + TransformUtils.getUnitMeterStrEn());
        }
    }

    public MissionOrbitdBean getMissionOrbitBean() {
        MissionOrbitdBean bean = new MissionOrbitdBean();
        MissionOrbitdBean.ParamsBean params = bean.getParams();
        if (orbitCenter != null) {
            // Same 1e7 encoding as the waypoints. Without a centre, the latitude and longitude are
            // left as the new bean has them.
            params.setCenterLattidue((int) Math.round(orbitCenter.getLat4Drone() * 1e7));
            params.setCenterLongitude((int) Math.round(orbitCenter.getLng4Drone() * 1e7));
        }
        params.setCenterAltitude(orbitData.getAltitude());
        params.setRadius(orbitData.getRadius());
        params.setSpeed(orbitData.getSpeed());
        params.setCycles(orbitData.getCycles());
        params.setEntryDirection(orbitData.getEntryDirection());
        params.setHeadingDirection(orbitData.getHeadingDirection());
        params.setRotateDirection(orbitData.getFlightDirection());
        return bean;
    }

    // ---- find my drone ----

    /** Shows the last recorded track: the aircraft's last points, where it was heading, and the phone. */
    public void activateFindMyDrone(List<FindMyDroneBean> list) {
        // Any earlier track is removed first.
        deactivateFindMyDrone();
        if (list == null || list.isEmpty()) {
            return;
        }
        findList = list;
        List<IxtetoLatLng> track = new ArrayList<>();
        Bitmap icon = MapMarkerIconUtils.getBitmap(R.mipmap.icon_drone_mission, 0.8f);
        for (FindMyDroneBean bean : list) {
            // Bean coordinates are the aircraft's own and are converted for the current map.
            IxtetoLatLng point = toMap(findPoint(bean.getDroneLatitude(), bean.getDroneLongitude()));
            track.add(point);
            Object marker = addMarker(point, icon, 0.5f, 8, true);
            setMarkerRotation(marker, (float) bean.getDroneYaw());
            findOverlays.add(marker);
            // After the loop this holds the marker of the list's last point, whose taps
            // onMarkerClick handles.
            findLastMarker = marker;
        }
        FindMyDroneBean last = list.get(list.size() - 1);
        // -1000 in either extended coordinate means no extra point is added; otherwise the line
        // continues past the last point.
        if (last.getExtendedLatitude() != -1000 && last.getExtendedLongitude() != -1000) {
            track.add(toMap(findPoint(last.getExtendedLatitude(), last.getExtendedLongitude())));
        }
        // A line is drawn only with two or more points.
        if (track.size() > 1) {
            findOverlays.add(addPolyline(track, ScreenUtils.dip2px(2), FIND_LINE_COLOR, 8));
        }
        moveFindMyDroneLocation(false);
        if (phoneLocation != null) {
            // The phone's GPS form is passed, because refreshFindMyDroneMeLocation converts from
            // WGS-84 itself.
            refreshFindMyDroneMeLocation(new IxtetoLatLng(phoneLocation.getLat4Drone(), phoneLocation.getLng4Drone()));
        }
    }

    private static IxtetoGPSLatLng findPoint(double lat, double lng) {
        return IxtetoGPSLatLng.createFromDrone(new IxtetoCoordinate3D(lat, lng));
    }

    public void deactivateFindMyDrone() {
        for (Object overlay : findOverlays) {
            removeOverlay(overlay);
        }
        findOverlays.clear();
        if (findPhoneLine != null) {
            removeOverlay(findPhoneLine);
            findPhoneLine = null;
        }
        findLastMarker = null;
        findList = null;
    }

    /** The line from the phone (WGS-84) to the aircraft's last point. */
    public void refreshFindMyDroneMeLocation(IxtetoLatLng phoneLatlng) {
        // Does nothing before activateFindMyDrone has stored a track.
        if (findList == null || phoneLatlng == null) {
            return;
        }
        FindMyDroneBean last = findList.get(findList.size() - 1);
        List<IxtetoLatLng> points = new ArrayList<>();
        points.add(toMap(findPoint(phoneLatlng.latitude, phoneLatlng.longitude)));
        points.add(toMap(findPoint(last.getDroneLatitude(), last.getDroneLongitude())));
        if (findPhoneLine == null) {
            findPhoneLine = addPolyline(points, ScreenUtils.dip2px(2), FOLLOW_LINE_COLOR, 8);
        } else {
            setPolylinePoints(findPhoneLine, points);
        }
    }

    public void moveFindMyDroneLocation(boolean isPhoneLocation) {
        if (isPhoneLocation) {
            moveTo(phoneLocation);
        } else if (findList != null) {
            // Moves to the last point of the stored track.
            FindMyDroneBean last = findList.get(findList.size() - 1);
            moveTo(findPoint(last.getDroneLatitude(), last.getDroneLongitude()));
        }
    }

    /** A tap on the last point shows the last picture the aircraft sent. */
    public void setMarkerClickListener() {
        // Only sets the flag; the taps themselves arrive through onMarkerClick.
        findMarkerClick = true;
    }

    public void removeMarkListener() {
        findMarkerClick = false;
    }
}
