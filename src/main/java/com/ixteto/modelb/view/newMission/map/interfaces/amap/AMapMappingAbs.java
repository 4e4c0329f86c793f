/*
 * Draws and updates AMap overlays for a mapping mission: waypoint and insert markers, a fill
 * polygon, a path-planning line with start and end markers, drone, home and phone markers, a
 * flown-track line, force-landing markers and no-fly-zone circles. Each overlay is held in a field
 * or list, so later updates move the existing object instead of adding another. clear and
 * clearFlyRouteLine remove overlays and null their fields so the next update recreates them. mMap
 * is never assigned here, so a subclass or other package code must set it before any drawing call.
 */
package com.ixteto.modelb.view.newMission.map.interfaces.amap;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.ixteto.common.mission.IxtetoCoordinate3D;
import com.ixteto.modelb.R;
import com.ixteto.modelb.util.Airport;
import com.ixteto.modelb.util.MapMarkerIconUtil;
import com.ixteto.modelb.util.NoFlyZoneData;
import com.ixteto.modelb.view.newMission.map.bean.AMapMarkerTag;
import com.ixteto.modelb.view.newMission.map.interfaces.MapInterface;
import com.ixteto.modelb.view.newMission.map.utils.MapMarkerIconUtils;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MappingUpdateType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MarkerType;
import com.ixteto.modelblib.lib.domain.model.map.data.IxtetoGPSLatLng;
import com.ixteto.modelblib.lib.domain.model.map.data.IxtetoLatLng;
import com.ixteto.modelblib.lib.presenter.newMission.enums.LocationInCenterType;
import com.ixteto.modelblib.util.DistanceUtils;
import com.ixteto.modelblib.util.ResourcesUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class AMapMappingAbs implements MapInterface{

    /**
     * Map every overlay is added to; addMarker, addPolyline, addPolygon and addCircle use it
     * without a null check.
     */
    AMap mMap;
    /**
     * Polygon over the waypoint marker positions; null until updateFillPolygon sees at least one
     * waypoint, and again after clear.
     */
    Polygon fillPolygon;
    Polyline pathPlanningLine;
    /**
     * Only reset here, by clear; this class never reads it.
     */
    MarkerType preSelectType = MarkerType.UNKNOWN;
    int selectIndex = -1;
    private Marker startMarker;
    private Marker endMarker;
    private Marker droneMarker;
    private Marker homeMarker;
    private Polyline homeLine;
    private Polyline flyLine;
    private Polyline mappingWayline;
    private float compassRotateDegree;
    private Marker phoneMarker;
    /**
     * One-shot flags: each initial camera move happens at most once per instance, and nothing here
     * sets them back to true.
     */
    private boolean isFirstChangeToNet = true;
    private boolean isFirstChangeToPhone = true;
    /**
     * Both arrays are keyed by airport id and kept in step: nfzList holds the outer limit-height
     * circle, hrzList the inner circle.
     */
    private SparseArray<Circle> nfzList = new SparseArray<>();
    private SparseArray<Circle> hrzList = new SparseArray<>();
    /**
     * Every position passed to addDroneLocation, in order; grows by one per call until
     * clearFlyRouteLine empties it.
     */
    private List<LatLng> flyRecordPoints = new ArrayList<>();
    /**
     * Marker lists removed from the map and emptied by clear; force-landing indices follow the
     * order of addForceLandingMarker calls.
     */
    List<Marker> insertPoints = new ArrayList<>();
    List<Marker> waypoints = new ArrayList<>();
    List<Marker> forceLandingMarkers = new ArrayList<>();

    /**
     * Centres the camera on the point at zoom 18, north-up and untilted, only on the first call
     * that has both a map and a point. Only that call returns true.
     */
    @Override
    public boolean initMapToNetLocation(IxtetoLatLng ixtetoLatLng) {
        boolean isChanged = false;
        if (mMap != null && isFirstChangeToNet && ixtetoLatLng != null) {
            LatLng latLng = new LatLng(ixtetoLatLng.latitude, ixtetoLatLng.longitude);
            CameraPosition cp = new CameraPosition.Builder().target(latLng).zoom(18).bearing(0).tilt(0).build();
            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cp));
            isFirstChangeToNet = false;
            isChanged = true;
        }
        return isChanged;
    }

    /**
     * A null location removes the phone marker. Otherwise the marker is created on first use and
     * later animated to the new spot only when it is at least 0.5 away. Smaller changes leave it
     * where it is.
     */
    @Override
    public void setPhoneLocation(IxtetoLatLng remoteLocation) {
        if (remoteLocation == null) {
            if (phoneMarker != null) {
                phoneMarker.remove();
                phoneMarker = null;
            }
        } else {
            // checkMarkerPositionChange is true when the marker is within 0.5 of the point, so the
            // negation means the phone has moved far enough.
            if (phoneMarker == null || !checkMarkerPositionChange(phoneMarker, remoteLocation)) {
                Bitmap bitmap = MapMarkerIconUtils.getBitmap(R.mipmap.icon_my_location, 0.5f);
                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
                LatLng latLng = new LatLng(remoteLocation.latitude, remoteLocation.longitude);
                if (phoneMarker == null) {
                    phoneMarker = addMarker(latLng, MarkerType.PHONE_MARKER, bitmapDescriptor, true);
                } else {
                    animateMarker(phoneMarker, latLng);
                }
            }
        }
    }

    /**
     * Slides the marker from its current position to nextPosition over 100 ms, with
     * AMapLatLngInterpolator.LinearFixed computing each frame. The start is captured once, when
     * this is called.
     */
    private void animateMarker(final Marker marker, final LatLng nextPosition) {
        if (marker != null) {
            final AMapLatLngInterpolator latLngInterpolator = new AMapLatLngInterpolator.LinearFixed();
            ValueAnimator valueAnimator = new ValueAnimator();
            final LatLng startPosition = marker.getPosition();
            valueAnimator.addUpdateListener(animation -> {
                try {
                    float v = animation.getAnimatedFraction();
                    LatLng newPosition = latLngInterpolator.interpolate(v, startPosition, nextPosition);
                    marker.setPosition(newPosition);
                } catch (Exception ex) {
                }
            });
            // The 0 to 1 range only drives the animated fraction read in the listener; the
            // positions come from the interpolator.
            valueAnimator.setFloatValues(0, 1);
            valueAnimator.setDuration(100);
            valueAnimator.start();
        }
    }

    /**
     * True when the marker is less than 0.5 from the point by
     * DistanceUtils.distanceBetweenPointsAsFloat, meaning it has not moved enough; callers negate
     * it.
     */
    private boolean checkMarkerPositionChange(Marker marker, IxtetoLatLng ixtetoLatLng) {
        return DistanceUtils.distanceBetweenPointsAsFloat(marker.getPosition().latitude, marker.getPosition().longitude, ixtetoLatLng.latitude, ixtetoLatLng.longitude) < 0.5;
    }

    /**
     * Runs once, after the map has a camera position, recentring on the phone marker at zoom 18 if
     * that marker exists. The flag is cleared even without a phone marker, so a later call will
     * not centre on it.
     */
    @Override
    public void initMapToPhoneLocation() {
        if (mMap != null && mMap.getCameraPosition() != null && isFirstChangeToPhone) {
            if (phoneMarker != null) {
                mMap.moveCamera(CameraUpdateFactory.changeLatLng(phoneMarker.getPosition()));
                mMap.moveCamera(CameraUpdateFactory.zoomTo(18f));
            }
            isFirstChangeToPhone = false;
        }
    }

    protected BitmapDescriptor getIcon(Bitmap bitmap) {
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Removes the mission overlays and resets the selection type. The phone, home and no-fly
     * overlays, the home line, and the flown track with its recorded points are left in place.
     */
    @Override
    public void clear() {
        if (waypoints.size() > 0) {
            for (Marker marker : waypoints) {
                marker.remove();
            }
            waypoints.clear();
        }
        if (insertPoints.size() > 0) {
            for (Marker marker : insertPoints) {
                marker.remove();
            }
            insertPoints.clear();
        }
        if (mappingWayline != null) {
            mappingWayline.remove();
            mappingWayline = null;
        }
        removePathPlanningLine();
        if (droneMarker != null) {
            droneMarker.remove();
            droneMarker = null;
        }
        if (forceLandingMarkers.size() > 0) {
            for (Marker marker : forceLandingMarkers) {
                marker.remove();
            }
            forceLandingMarkers.clear();
        }
        if (fillPolygon != null) {
            fillPolygon.remove();
            fillPolygon = null;
        }
        if (startMarker != null) {
            startMarker.remove();
            startMarker = null;
        }
        if (endMarker != null) {
            endMarker.remove();
            endMarker = null;
        }
        preSelectType = MarkerType.UNKNOWN;
    }

    /**
     * Needs at least two points; a shorter list leaves the existing line and start/end markers
     * unchanged rather than clearing them. The line is created once (white, width 7), then only
     * given new points, and the start and end markers follow it. Example: points A, B, C put the
     * start marker on A and the end marker on C.
     */
    @Override
    public void updatePathPlanningLine(List<IxtetoLatLng> lines) {
        if (lines.size() >= 2) {
            List<LatLng> pathLines = new ArrayList<>();
            for (IxtetoLatLng latLng : lines) {
                pathLines.add(new LatLng(latLng.latitude, latLng.longitude));
            }
            if (pathPlanningLine == null) {
                pathPlanningLine = addPolyline(pathLines, ResourcesUtils.getColor(R.color.white), 7);
                // Z index 11 lifts the line above the z-10 markers, lines and polygons from the
                // add helpers, and below the z-12 start and end markers.
                pathPlanningLine.setZIndex(11);
            } else {
                pathPlanningLine.setPoints(pathLines);
            }
            updateStartEndMarker();
        }
    }

    /**
     * Relies on pathPlanningLine being non-null with at least two points, which
     * updatePathPlanningLine ensures before calling. The start icon is built with index 1 and the
     * end icon with -1, and both are anchored near the icon bottom.
     */
    private void updateStartEndMarker() {
        List<LatLng> points = pathPlanningLine.getPoints();
        if (startMarker == null) {
            Bitmap bitmap = MapMarkerIconUtils.getCombineWaypointMarkerWithIndex(1, false);
            startMarker = addMarker(points.get(0), MarkerType.START, BitmapDescriptorFactory.fromBitmap(bitmap), false);
            startMarker.setZIndex(12);
        } else {
            startMarker.setPosition(points.get(0));
        }
        if (endMarker == null) {
            Bitmap bitmap = MapMarkerIconUtils.getCombineWaypointMarkerWithIndex(-1, false);
            endMarker = addMarker(points.get(points.size() - 1), MarkerType.END, BitmapDescriptorFactory.fromBitmap(bitmap), false);
            endMarker.setZIndex(12);
        } else {
            endMarker.setPosition(points.get(points.size() - 1));
        }
    }

    /**
     * Rebuilds the polygon from the waypoint marker positions in list order. With no waypoints it
     * does nothing, so an existing polygon keeps its old shape until clear removes it.
     */
    void updateFillPolygon() {
        List<LatLng> points = new ArrayList<>();
        if (waypoints.size() > 0) {
            for (Marker m : waypoints) {
                points.add(m.getPosition());
            }
        }
        if (points.size() > 0) {
            if (fillPolygon == null) {
                fillPolygon = addPolygon(points, ResourcesUtils.getColor(R.color.mapping_polygon_bg_color));
            } else {
                fillPolygon.setPoints(points);
            }
        }
    }


    private void removePathPlanningLine() {
        if (pathPlanningLine != null) {
            pathPlanningLine.remove();
            pathPlanningLine = null;
        }
    }

    /**
     * Dispatches a position update by marker type. Vertex and insert updates go to the subclass
     * hooks. A drone update creates or moves droneMarker without touching the fly line or home
     * line. A force-landing update moves the marker at index only if it is in range. Other types
     * are ignored.
     */
    public void onPointLatLngChanged(MarkerType markerType, int index, LatLng latLng, MappingUpdateType type) {

        switch (markerType) {
            case MAPPING_VERTEX:
                onVertexLatLngChanged(index, latLng, type);
                break;
            case MAPPING_INSERT:
                onInsertLatLngChanged(index, latLng, type);
                break;
            case DRONE_MARKER:
                if (droneMarker == null) {
                    Bitmap bitmap = MapMarkerIconUtils.getBitmap(R.mipmap.icon_drone_mission, 1);
                    BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(bitmap);
                    droneMarker = addMarker(latLng, MarkerType.DRONE_MARKER, bd, true);
                } else {
                    droneMarker.setPosition(latLng);
                }
                break;
            case FORCE_LANDING_MARKER:
                if (index >= 0 && index < forceLandingMarkers.size()) {
                    forceLandingMarkers.get(index).setPosition(latLng);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Called from onPointLatLngChanged for MAPPING_VERTEX updates; the subclass decides how index
     * and type are applied.
     */
    protected abstract void onVertexLatLngChanged(int index, LatLng latLng, MappingUpdateType type);

    protected abstract void onInsertLatLngChanged(int index, LatLng latLng, MappingUpdateType type);

    /**
     * Every marker is non-draggable, flat and at z 10. isCenter anchors the icon at its centre
     * (0.5, 0.5); otherwise at (0.5, 0.9), so the point sits near the icon's bottom. An
     * AMapMarkerTag holding the MarkerType is attached so the type can be read back from the
     * marker.
     */
    Marker addMarker(LatLng position, MarkerType markerType, BitmapDescriptor bitmap, boolean isCenter) {
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(position);
        markerOption.icon(bitmap);
        markerOption.draggable(false);
        markerOption.setFlat(true);
        markerOption.zIndex(10);
        if (isCenter) {
            markerOption.anchor(0.5f, 0.5f);
        } else {
            markerOption.anchor(0.5f, 0.9f);
        }
        Marker marker = mMap.addMarker(markerOption);
        AMapMarkerTag markerTag = new AMapMarkerTag();
        markerTag.setMarkerType(markerType);
        marker.setObject(markerTag);
        return marker;
    }

    public abstract void updateMappingMission(List<LatLng> pointList, List<LatLng> insertLatLngs);

    /**
     * Lines start at z 10; callers raise it where a line must sit above markers.
     */
    private Polyline addPolyline(List<LatLng> points, int color, float lineWidth) {
        PolylineOptions options = new PolylineOptions();
        options.addAll(points);
        options.color(color);
        options.zIndex(10);
        options.width(lineWidth);
        return mMap.addPolyline(options);
    }

    /**
     * The stroke is transparent, so only the fill colour shows.
     */
    private Polygon addPolygon(List<LatLng> points, int fillColor) {
        PolygonOptions options = new PolygonOptions();
        options.addAll(points);
        options.fillColor(fillColor);
        options.zIndex(10);
        options.strokeWidth(7);
        options.strokeColor(ResourcesUtils.getColor(R.color.transparent));
        return mMap.addPolygon(options);
    }

    /**
     * Appends, so a marker's index is its position among the calls so far;
     * deleteForceLandingMarker and onPointLatLngChanged address markers by that index.
     */
    @Override
    public void addForceLandingMarker(double lat, double lon) {
        Bitmap bitmap = MapMarkerIconUtils.getBitmap(R.mipmap.icon_force_landing_marker, 1);
        BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(bitmap);
        forceLandingMarkers.add(addMarker(new LatLng(lat, lon), MarkerType.FORCE_LANDING_MARKER, bd, true));
    }

    /**
     * Out-of-range indices are ignored. remove(index) uses the int overload, removing by position
     * and shifting later markers down. Example: with [a, b, c], deleting 0 leaves [b, c], and b is
     * now index 0.
     */
    public void deleteForceLandingMarker(int index) {
        if (index >= 0 && index < forceLandingMarkers.size()) {
            forceLandingMarkers.get(index).remove();
            forceLandingMarkers.remove(index);
        }
    }

    @Override
    public void removeInsertPoint() {

    }

    @Override
    public void addInsertPoint() {

    }

    /**
     * Syncs the circles with the airports NoFlyZoneData returns for this position: unseen ids are
     * drawn, then ids no longer returned are removed. Example: shown {3, 7} and returned {7, 9}
     * adds 9, keeps 7 and removes 3.
     */
    @Override
    public void addNFZ(double latitude, double longitude) {
        List<Airport> airportList = NoFlyZoneData.getAirportList(latitude, longitude);
        List<Integer> indexList = new ArrayList<>();
        for (int i = 0; i < airportList.size(); i++) {
            Airport ap = airportList.get(i);
            indexList.add(ap.getId());
            // Checks nfzList only, since addNFZCircle fills both arrays together.
            if (nfzList.get(ap.getId()) == null) {
                addNFZCircle(ap);
            }
        }
        removeExistAirport(indexList);
    }

    /**
     * Draws two concentric circles at the airport, whose coordinates are converted with
     * IxtetoGPSLatLng.createFromDrone and getLat4Map(true)/getLng4Map(true), the same conversion
     * used for drone positions.
     */
    private void addNFZCircle(Airport ap) {
        CircleOptions co = new CircleOptions();
        CircleOptions limitHCo = new CircleOptions();

        IxtetoGPSLatLng ll = IxtetoGPSLatLng.createFromDrone(new IxtetoCoordinate3D(ap.getLat(), ap.getLng()));
        co.center(new LatLng(ll.getLat4Map(true), ll.getLng4Map(true)));
        limitHCo.center(new LatLng(ll.getLat4Map(true), ll.getLng4Map(true)));

        limitHCo.fillColor(ResourcesUtils.getColor(R.color.nfz_limit_height_color));
        limitHCo.strokeColor(ResourcesUtils.getColor(R.color.nfz_limit_height_color));
        limitHCo.strokeWidth(1f);

        co.fillColor(ResourcesUtils.getColor(R.color.nfz_color));
        co.strokeColor(ResourcesUtils.getColor(R.color.nfz_color));
        co.strokeWidth(1f);

        // Radii in metres by airport type: 1 gives outer 8000 and inner 2400; 2 and 5 give outer
        // 2400 and inner 1000. Any other type sets no radius on either circle.
        if (ap.getType() == 1) {
            limitHCo.radius(8000);
            co.radius(2400);
        } else if (ap.getType() == 2) {
            limitHCo.radius(2400);
            co.radius(1000);
        } else if (ap.getType() == 5) {
            limitHCo.radius(2400);
            co.radius(1000);
        }
        Circle cl = mMap.addCircle(co);
        Circle clLimit = mMap.addCircle(limitHCo);
        nfzList.put(ap.getId(), clLimit);
        hrzList.put(ap.getId(), cl);
    }

    /**
     * Removes both circles for each stored id missing from ls; contains boxes key to Integer, so
     * ids are compared by value.
     */
    private void removeExistAirport(List<Integer> ls) {
        // Walk backwards so removing an entry does not skip the next one
        for (int i = nfzList.size() - 1; i >= 0; i--) {
            int key = nfzList.keyAt(i);
            if (!ls.contains(key)) {
                // Both circles come off the map before their entries are removed, because the
                // lookups need the entries.
                nfzList.get(key).remove();
                hrzList.get(key).remove();
                nfzList.remove(key);
                hrzList.remove(key);
            }
        }
    }

    /**
     * Removes every circle in both arrays from the map, then empties the arrays.
     */
    private void clearNFZ() {
        for (int i = 0; i < nfzList.size(); i++) {
            nfzList.valueAt(i).remove();
        }
        for (int i = 0; i < hrzList.size(); i++) {
            hrzList.valueAt(i).remove();
        }
        nfzList.clear();
        hrzList.clear();
    }

    /**
     * Converts with getLat4Map(true)/getLng4Map(true), creates or moves the drone marker, and
     * appends the point to the flown track. The home line only follows the drone when
     * updateHomeMarker or updateHomeLine runs.
     */
    @Override
    public void addDroneLocation(IxtetoGPSLatLng droneLocation) {
        IxtetoLatLng ixtetoLatLng = new IxtetoLatLng(droneLocation.getLat4Map(true), droneLocation.getLng4Map(true));
        LatLng latLng = new LatLng(ixtetoLatLng.latitude, ixtetoLatLng.longitude);
        if (droneMarker == null) {
            Bitmap droneBitmap = MapMarkerIconUtil.scaleBitmap(BitmapFactory.decodeResource(ResourcesUtils.getResources(), R.mipmap.icon_drone_mission), 1);
            BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(droneBitmap);
            droneMarker = addMarker(latLng, MarkerType.DRONE_MARKER, bd, true);
        } else {
            droneMarker.setPosition(latLng);
        }
        updateFlyLine(ixtetoLatLng);
    }

    /**
     * With the compass off, the angle is -(camera bearing + yaw); with it on, it is
     * compassRotateDegree - yaw, where compassRotateDegree is 0 until set. Example: bearing 30 and
     * yaw 45 give -75; compass 90 and yaw 45 give 45.
     */
    @Override
    public void updateDroneYaw(double droneYaw, boolean isCompassEnable) {
        if (droneMarker != null) {
            if (!isCompassEnable) {
                // With no camera position yet, the marker keeps its previous angle.
                if (mMap.getCameraPosition() != null) {
                    droneMarker.setRotateAngle(-1 * (float) (mMap.getCameraPosition().bearing + droneYaw));
                }
            } else {
                droneMarker.setRotateAngle((float) (compassRotateDegree - droneYaw));
            }
        }
    }

    /**
     * A line needs two points, so the first call only records the point. From the second call on,
     * the line is created at z 12 or given the whole list again.
     */
    private void updateFlyLine(IxtetoLatLng ixtetoLatLng) {
        flyRecordPoints.add(new LatLng(ixtetoLatLng.latitude, ixtetoLatLng.longitude));
        if (flyRecordPoints.size() > 1) {
            if (flyLine == null) {
                flyLine = addPolyline(flyRecordPoints, ResourcesUtils.getColor(R.color.fly_line_color), 7);
                flyLine.setZIndex(12);
            } else {
                flyLine.setPoints(flyRecordPoints);
            }
        }
    }

    @Override
    public void setCompassRotateDegree(float compassRotateDegree) {
        this.compassRotateDegree = compassRotateDegree;
    }

    /**
     * Creates the home marker on the first call. Later calls act only when the new position is at
     * least 0.5 away by checkMarkPositionChange, and move the marker only when
     * distanceBetweenPoints exceeds 2. The home line is redrawn whenever the 0.5 check passes.
     * Example: if both measures report 1, the line is redrawn but the marker stays.
     */
    @Override
    public void updateHomeMarker(IxtetoGPSLatLng homeLocation) {
        if (homeMarker == null || !checkMarkPositionChange(homeMarker, homeLocation)) {
            Bitmap bitmap = MapMarkerIconUtil.scaleBitmap(BitmapFactory.decodeResource(ResourcesUtils.getResources(), R.mipmap.icon_home_marker), 1);
            LatLng homeLatLng = new LatLng(homeLocation.getLat4Map(true), homeLocation.getLng4Map(true));
            if (homeMarker == null) {
                homeMarker = addMarker(homeLatLng, MarkerType.HOME_MARKER, BitmapDescriptorFactory.fromBitmap(bitmap), true);
                // addMarker makes every marker flat, so the home marker is switched back here.
                homeMarker.setFlat(false);
            } else {
                if (DistanceUtils.distanceBetweenPoints(homeMarker.getPosition().latitude, homeMarker.getPosition().longitude, homeLocation.getLat4Map(true), homeLocation.getLng4Map(true)) > 2) {
                    homeMarker.setPosition(homeLatLng);
                }
            }
            updateHomeLine();
        }
    }

    /**
     * Draws a two-point line from the drone marker to the home marker when both exist; otherwise
     * it removes any existing line.
     */
    public void updateHomeLine() {
        if (droneMarker != null && homeMarker != null) {
            List<LatLng> points = new ArrayList<>();
            points.add(droneMarker.getPosition());
            points.add(homeMarker.getPosition());
            if (homeLine != null) {
                homeLine.setPoints(points);
            } else {
                homeLine = addPolyline(points, ResourcesUtils.getColor(R.color.aircraft_camera_header_mode_color), 7);
            }
        } else {
            if (homeLine != null) {
                homeLine.remove();
                homeLine = null;
            }
        }
    }

    /**
     * Same rule as checkMarkerPositionChange, for a GPS location converted with
     * getLat4Map(true)/getLng4Map(true); true means within 0.5, i.e. unchanged.
     */
    private boolean checkMarkPositionChange(Marker marker, IxtetoGPSLatLng ixtetoGPSLatLng) {
        return DistanceUtils.distanceBetweenPointsAsFloat(marker.getPosition().latitude, marker.getPosition().longitude,
                ixtetoGPSLatLng.getLat4Map(true), ixtetoGPSLatLng.getLng4Map(true)) < 0.5;
    }

    /**
     * Removes the flown track and its recorded points, plus the drone and home markers. The
     * closing updateHomeLine then finds both markers null and removes the home line.
     */
    @Override
    public void clearFlyRouteLine() {
        if (flyLine != null) {
            flyLine.remove();
            flyLine = null;
        }
        if (flyRecordPoints.size() > 0) {
            flyRecordPoints.clear();
        }
        if (droneMarker != null) {
            droneMarker.remove();
            droneMarker = null;
        }
        if (homeMarker != null) {
            homeMarker.remove();
            homeMarker = null;
        }
        updateHomeLine();
    }

    /**
     * Recentres without changing zoom. Does nothing when the requested marker does not exist yet;
     * other types are ignored.
     */
    @Override
    public void changeLocation(LocationInCenterType type) {
        switch (type) {
            case DRONE:
                if (droneMarker != null) {
                    mMap.moveCamera(CameraUpdateFactory.changeLatLng(droneMarker.getPosition()));
                }
                break;
            case MY_LOCATION:
                if (phoneMarker != null) {
                    mMap.moveCamera(CameraUpdateFactory.changeLatLng(phoneMarker.getPosition()));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns the hrzList field itself, holding the inner circles keyed by airport id, so changes
     * through it affect this class's state.
     */
    public SparseArray<Circle> getNfzCircleCenterMap() {
        return hrzList;
    }
}
