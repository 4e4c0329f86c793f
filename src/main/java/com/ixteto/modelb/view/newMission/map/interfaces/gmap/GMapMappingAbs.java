/*
 * Draws and updates a mapping mission on the GoogleMap held in mMap, which must be set before any
 * drawing call because most methods use it without a null check. Route points arrive through
 * updatePathPlanningLine, which also keeps start and end markers on the path's ends. Drone fixes
 * arrive through addDroneLocation, which moves the drone marker and extends the flown track. Home
 * updates redraw a line from drone to home. Vertex and insert-point moves are routed by
 * onPointLatLngChanged to abstract hooks, and no-fly circles are kept in two SparseArrays keyed by
 * airport id and pruned to the airports found for the latest position.
 */
package com.ixteto.modelb.view.newMission.map.interfaces.gmap;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

import com.ixteto.common.mission.IxtetoCoordinate3D;
import com.ixteto.modelb.R;
import com.ixteto.modelb.util.Airport;
import com.ixteto.modelb.util.MapMarkerIconUtil;
import com.ixteto.modelb.util.NoFlyZoneData;
import com.ixteto.modelb.view.newMission.map.bean.GMapMarkerTag;
import com.ixteto.modelb.view.newMission.map.interfaces.MapInterface;
import com.ixteto.modelb.view.newMission.map.utils.MapMarkerIconUtils;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MappingUpdateType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MarkerType;
import com.ixteto.modelblib.lib.domain.model.map.data.IxtetoGPSLatLng;
import com.ixteto.modelblib.lib.domain.model.map.data.IxtetoLatLng;
import com.ixteto.modelblib.lib.presenter.newMission.enums.LocationInCenterType;
import com.ixteto.modelblib.util.DistanceUtils;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public abstract class GMapMappingAbs implements MapInterface {

    GoogleMap mMap;
    /**
     * Reset to UNKNOWN by clear.
     */
    MarkerType preSelectType = MarkerType.UNKNOWN;
    int selectIndex = -1;

    /**
     * Removed from the map one by one and then emptied by clear; waypoint positions, in list
     * order, also form the fill polygon's outline.
     */
    List<Marker> insertPoints = new ArrayList<>();
    List<Marker> waypoints = new ArrayList<>();
    private Polyline mappingWayline;
    Polyline pathPlanningLine;
    /**
     * Each is created on its first update and afterwards moved rather than recreated, so a null
     * field means "not drawn yet".
     */
    private Marker droneMarker,phoneMarker,homeMarker;
    private Marker startMarker, endMarker;


    /**
     * Added to the drone yaw in updateDroneYaw when the compass is enabled.
     */
    private float compassRotateDegree;
    /**
     * These two flags make the initial camera moves one-shot for the lifetime of the object.
     */
    private boolean isFirstChangeToNet = true;
    private boolean isFirstChangeToPhone = true;
    /**
     * Both arrays share the same airport-id keys because they are filled and pruned together; this
     * one holds the circle drawn in the limit-height colour, hrzList the one drawn in the no-fly
     * colour.
     */
    private SparseArray<Circle> nfzList = new SparseArray<>();
    private SparseArray<Circle> hrzList = new SparseArray<>();

    /**
     * Every drone fix is appended here, even an unchanged one; it grows until clearFlyRouteLine
     * empties it.
     */
    private List<LatLng> flyRecordPoints = new ArrayList<>();


    private Polyline flyLine;
    private Polyline homeLine;

    /**
     * Returns true only on the first call that has both a map and a location; that call jumps
     * without animation to zoom 18, north up and untilted, and later calls do nothing and return
     * false.
     */
    @Override
    public boolean initMapToNetLocation(IxtetoLatLng netLocation){
        boolean moved = false;
        if(mMap != null && isFirstChangeToNet && netLocation != null){
            LatLng location = new LatLng(netLocation.latitude, netLocation.longitude);
            CameraPosition cp = new CameraPosition.Builder()
                    .target(location).zoom(18).bearing(0).tilt(0).build();
            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cp));
            isFirstChangeToNet = false;
            moved = true;
        }

        return moved;
    }

    @Override
    public void setPhoneLocation(IxtetoLatLng remoteLocation) {
        if(remoteLocation == null){
            if(phoneMarker !=null){
                phoneMarker.remove();
                phoneMarker = null;
            }
        }else if(phoneMarker == null || !checkMarkerPositionChange(phoneMarker,remoteLocation)){
            Bitmap oldBitmap = MapMarkerIconUtils.getBitmap(R.mipmap.icon_my_location,0.5f);
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(oldBitmap);
            LatLng latLng=new LatLng(remoteLocation.latitude,remoteLocation.longitude);
            if(phoneMarker == null) {
                phoneMarker = addMarker(latLng, MarkerType.PHONE_MARKER,bitmapDescriptor, true);
            }else{
                animateMarker(phoneMarker,latLng);
            }
        }
    }

    /**
     * Slides the marker over 100 ms: the animated fraction runs from 0 to 1 and each frame sets a
     * linear interpolation between the start and target positions. Exceptions thrown while a frame
     * is applied are swallowed.
     */
    private void animateMarker(final Marker marker, final LatLng nextPosition) {
        if (marker != null) {
            final GMapLatLngInterpolator latLngInterpolator = new GMapLatLngInterpolator.LinearFixed();
            ValueAnimator valueAnimator = new ValueAnimator();
            // Captured once before starting, so every frame interpolates from the same origin
            // instead of from the previous frame's position.
            final LatLng startPosition = marker.getPosition();
            valueAnimator.addUpdateListener(animation -> {
                try {
                    float v = animation.getAnimatedFraction();
                    LatLng newPosition = latLngInterpolator.interpolate(v, startPosition, nextPosition);
                    marker.setPosition(newPosition);

                } catch (Exception e) {
                }
            });
            valueAnimator.setFloatValues(0, 1); // Ignored.
            valueAnimator.setDuration(100);
            valueAnimator.start();
        }
    }

    /**
     * True when the marker lies within 0.5 of the given point, meaning the position counts as
     * unchanged.
     */
    private boolean checkMarkerPositionChange(Marker marker,IxtetoLatLng ixtetoLatLng){
        return DistanceUtils.distanceBetweenPointsAsFloat(marker.getPosition().latitude, marker.getPosition().longitude,ixtetoLatLng.latitude ,ixtetoLatLng.longitude) < 0.5;
    }

    @Override
    public void initMapToPhoneLocation(){
        // One-shot: the flag is cleared even when no phone marker exists yet, so a phone fix
        // arriving later will not recentre the camera here.
        if(mMap != null && mMap.getCameraPosition() != null && isFirstChangeToPhone){
            if(phoneMarker != null) {
                // Centring and zooming are two separate instant camera moves, ending at the phone
                // position at zoom 18.
                mMap.moveCamera(CameraUpdateFactory.newLatLng(phoneMarker.getPosition()));
                mMap.moveCamera(CameraUpdateFactory.zoomTo(18f));
            }
            isFirstChangeToPhone = false;
        }
    }

    protected BitmapDescriptor getIcon(Bitmap bitmap){
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    @Override
    public void clear() {
        if(waypoints.size() >0){
            for (Marker marker:waypoints){
                marker.remove();
            }
            waypoints.clear();
        }
        if(insertPoints.size() >0){
            for (Marker marker:insertPoints){
                marker.remove();
            }
            insertPoints.clear();
        }
        if (mappingWayline != null){
            mappingWayline.remove();
            mappingWayline = null;
        }
        // Mission graphics are removed here; the phone and home markers, the flown track, the home
        // line and no-fly circles stay on the map.
        removePathPlanningLine();
        if(droneMarker != null){
            droneMarker.remove();
            droneMarker = null;
        }

        if(forceLandingMarkers.size()>0){
            for (Marker marker:forceLandingMarkers){
                marker.remove();
            }
            forceLandingMarkers.clear();
        }

        if(fillPolygon != null){
            fillPolygon.remove();
            fillPolygon = null;
        }

        if(startMarker != null){
            startMarker.remove();
            startMarker = null;
        }

        if(endMarker != null){
            endMarker.remove();
            endMarker = null;
        }

        preSelectType = MarkerType.UNKNOWN;
    }

    @Override
    public void updatePathPlanningLine(List<IxtetoLatLng> lines) {
        if(lines.size() >= 2){
            List<LatLng> pathLines = new ArrayList<>();
            for (IxtetoLatLng latLng:lines){
                pathLines.add(new LatLng(latLng.latitude,latLng.longitude));
            }
            if (pathPlanningLine == null){
                pathPlanningLine = addPolyline(pathLines,ResourcesUtils.getColor(R.color.white),7);
                // Raised above the default z-index 10 used by markers, lines and the fill polygon;
                // the start and end markers sit higher still at 12.
                pathPlanningLine.setZIndex(11);
            }else{
                pathPlanningLine.setPoints(pathLines);
            }
            updateStartEndMarker();
        }
    }

    /**
     * Needs pathPlanningLine to be non-null with at least one point, which updatePathPlanningLine
     * guarantees before calling. Start uses the first point and end the last; a two-point path
     * puts them on each end.
     */
    private void updateStartEndMarker() {
        List<LatLng> points = pathPlanningLine.getPoints();
        if(startMarker == null){
            // Built with index 1 for the start and -1 for the end; isCenter false anchors the icon
            // at 90% of its height, so its lower tip marks the point.
            Bitmap bitmap = MapMarkerIconUtils.getCombineWaypointMarkerWithIndex(1,false);
            startMarker = addMarker(points.get(0), MarkerType.START

                    , BitmapDescriptorFactory.fromBitmap(bitmap), false);
            startMarker.setZIndex(12);
        }else{
            startMarker.setPosition(points.get(0));
        }

        if(endMarker == null){
            Bitmap bitmap = MapMarkerIconUtils.getCombineWaypointMarkerWithIndex(-1,false);
            endMarker = addMarker(points.get(points.size() -1),MarkerType.END,BitmapDescriptorFactory.fromBitmap(bitmap),false);
            endMarker.setZIndex(12);
        }else{
            endMarker.setPosition(points.get(points.size() -1));
        }
    }

    Polygon fillPolygon;
    /**
     * Outline is the waypoint marker positions in list order; with no waypoints an existing
     * polygon is left untouched rather than cleared.
     */
    void updateFillPolygon(){
        List<LatLng> points = new ArrayList<>();
        if(waypoints.size() >0){
            for (Marker m:waypoints){
                points.add(m.getPosition());
            }
        }
        if(points.size() >0){
            if(fillPolygon == null){
                fillPolygon = addPolygon(points,ResourcesUtils.getColor(R.color.mapping_polygon_bg_color));
            }else{
                fillPolygon.setPoints(points);
            }
        }
    }

    private void removePathPlanningLine() {
        if(pathPlanningLine != null){
            pathPlanningLine.remove();
            pathPlanningLine = null;
        }
    }

    /**
     * Vertex and insert moves are delegated to subclasses; the drone marker is created if missing.
     * A force-landing index outside the list is ignored, as are all other marker types.
     */
    public void onPointLatLngChanged(MarkerType markerType, int index, LatLng latLng, MappingUpdateType type) {
        switch (markerType){
            case MAPPING_VERTEX:
                onVertexLatLngChanged(index,latLng,type);
                break;
            case MAPPING_INSERT:
                onInsertLatLngChanged(index,latLng,type);
                break;
            case DRONE_MARKER:
                if (droneMarker == null){
                    Bitmap bitmap = MapMarkerIconUtils.getBitmap(R.mipmap.icon_drone_mission, 1.0f);
                    BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(bitmap);

                    droneMarker = addMarker(latLng,MarkerType.DRONE_MARKER,bd, true);
                }else{
                    droneMarker.setPosition(latLng);
                }
                break;
            case FORCE_LANDING_MARKER:
                if(index >= 0 && index < forceLandingMarkers.size()){
                    forceLandingMarkers.get(index).setPosition(latLng);
                }
                break;
        }
    }

    protected abstract void onInsertLatLngChanged(int index, LatLng latLng, MappingUpdateType type);

    protected abstract void onVertexLatLngChanged(int index, LatLng latLng, MappingUpdateType type);

    /**
     * Every marker is non-draggable at z-index 10 and tagged with a GMapMarkerTag carrying its
     * type, so the type can be read back from a marker taken from the map. isCenter anchors the
     * icon at its centre, otherwise near its bottom edge.
     */
    Marker addMarker(LatLng position, MarkerType markerType, BitmapDescriptor bitmap, boolean isCenter){
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(position);
        markerOption.icon(bitmap);
        markerOption.draggable(false);
        markerOption.zIndex(10);
        if(isCenter){
            markerOption.anchor(0.5f,0.5f);
        }else{
            markerOption.anchor(0.5f,0.9f);
        }
        Marker marker = mMap.addMarker(markerOption);
        GMapMarkerTag markerTag = new GMapMarkerTag();
        markerTag.setMarkerType(markerType);
        marker.setTag(markerTag);
        return marker;
    }

    /**
     * Draws at z-index 10; callers that need the line above other shapes raise it afterwards.
     */
    private Polyline addPolyline(List<LatLng> points, int color,float lineWidth) {
        PolylineOptions options = new PolylineOptions();
        options.addAll(points);
        options.color(color);
        options.zIndex(10);
        options.width(lineWidth);
        return mMap.addPolyline(options);
    }

    /**
     * The stroke uses the transparent colour, so only the fill is visible.
     */
    private Polygon addPolygon(List<LatLng> points, int fillColor){
        PolygonOptions options = new PolygonOptions();
        options.addAll(points);
        options.fillColor(fillColor);
        options.zIndex(10);
        options.strokeWidth(7);
        options.strokeColor(ResourcesUtils.getColor(R.color.transparent));
        return mMap.addPolygon(options);
    }

    /**
     * Positions in this list are the indices used by onPointLatLngChanged and
     * deleteForceLandingMarker; removals shift later indices down.
     */
    List<Marker> forceLandingMarkers = new ArrayList<>();


    @Override
    public void addForceLandingMarker(double lat,double lng){
        Bitmap bitmap = MapMarkerIconUtils.getBitmap(R.mipmap.icon_force_landing_marker, 1.0f);
        BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(bitmap);
        forceLandingMarkers.add(addMarker(new LatLng(lat, lng), MarkerType.FORCE_LANDING_MARKER, bd, true));
    }

    /**
     * Removes from the map before removing from the list; deleting index 0 of three markers makes
     * the former index 1 the new index 0. Out-of-range indices are ignored.
     */
    public void deleteForceLandingMarker(int index){
        if(index >= 0 && index < forceLandingMarkers.size()){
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

    @Override
    public void addNFZ(double latitude,double longitude){
        List<Airport> airportList = NoFlyZoneData.getAirportList(latitude, longitude);
        List<Integer> indexList = new ArrayList<>();
        for(int i = 0;i<airportList.size();i++){
            Airport ap = airportList.get(i);
            indexList.add(ap.getId());
            if(nfzList.get(ap.getId()) == null){
                addNFZCircle(ap);
            }
        }
        removeExistAirport(indexList);
    }

    private void addNFZCircle(Airport ap){
        CircleOptions co = new CircleOptions();
        CircleOptions limitHCo = new CircleOptions();

        // The airport coordinate is converted with getLat4Map(true) regardless of the current map
        // type.
        IxtetoGPSLatLng ll = IxtetoGPSLatLng.createFromDrone(new IxtetoCoordinate3D(ap.getLat(),ap.getLng()));
        co.center(new LatLng(ll.getLat4Map(true), ll.getLng4Map(true)));
        limitHCo.center(new LatLng(ll.getLat4Map(true), ll.getLng4Map(true)));

        limitHCo.fillColor(ResourcesUtils.getColor(R.color.nfz_limit_height_color));
        limitHCo.strokeColor(ResourcesUtils.getColor(R.color.nfz_limit_height_color));
        limitHCo.strokeWidth(1.0f);

        co.fillColor(ResourcesUtils.getColor(R.color.nfz_color));
        co.strokeColor(ResourcesUtils.getColor(R.color.nfz_color));
        co.strokeWidth(1.0f);
        // Radii in metres by airport type: type 1 gives 8000 outer and 2400 inner, types 2 and 5
        // give 2400 and 1000; any other type leaves both radii at the CircleOptions default.
        if (ap.getType() == 1) {
            limitHCo.radius(8000.0);
            co.radius(2400.0);
        } else if(ap.getType() == 2){
            limitHCo.radius(2400.0);
            co.radius(1000.0);
        } else if (ap.getType() == 5){
            limitHCo.radius(2400.0);
            co.radius(1000.0);
        }
        Circle cl = mMap.addCircle(co);
        Circle clLimit = mMap.addCircle(limitHCo);
        // The outer circle goes into nfzList and the inner one into hrzList under the same airport
        // id.
        nfzList.put(ap.getId(),clLimit);
        hrzList.put(ap.getId(),cl);
    }

    /**
     * ls.contains compares the boxed ids, scanning the list once per drawn airport.
     */
    private void removeExistAirport(List<Integer> ls){
        // Iterate backwards so removals do not shift the entries still to be checked
        for(int i=nfzList.size()-1;i>=0;i--){
            int key = nfzList.keyAt(i);
            if(!ls.contains(key)){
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
    private void clearNFZ(){
        for (int i = 0; i < nfzList.size(); i++) {
            nfzList.valueAt(i).remove();
        }
        for (int i = 0; i < hrzList.size(); i++) {
            hrzList.valueAt(i).remove();
        }
        nfzList.clear();
        hrzList.clear();
    }

    public abstract void updateMappingMission(List<LatLng> waypointLatLngs, List<LatLng> insertLatLngs);

    @Override
    public void addDroneLocation(IxtetoGPSLatLng droneLocation){
        IxtetoLatLng ixtetoLatLng = new IxtetoLatLng(droneLocation.getLat4Map(mMap.getMapType() == GoogleMap.MAP_TYPE_NORMAL)
                ,droneLocation.getLng4Map(mMap.getMapType() == GoogleMap.MAP_TYPE_NORMAL));
        LatLng latLng = new LatLng(ixtetoLatLng.latitude, ixtetoLatLng.longitude);
        if(droneMarker == null){
            Bitmap droneBitmap = MapMarkerIconUtil.scaleBitmap(BitmapFactory.decodeResource(ResourcesUtils.getResources(),
                    R.mipmap.icon_drone_mission), 1.0);
            BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(droneBitmap);
            droneMarker = addMarker(latLng, MarkerType.DRONE_MARKER, bd, true);
        }else{
            droneMarker.setPosition(latLng);
        }
        // The drone marker moves here but the home line is not redrawn, so its drone end follows
        // only on home updates or clearFlyRouteLine.
        updateFlyLine(ixtetoLatLng);
    }

    @Override
    public void updateDroneYaw(double yaw,boolean isCompassEnable){
        if(droneMarker != null) {
            if(!isCompassEnable) {
                if (mMap.getCameraPosition() != null)
                    droneMarker.setRotation((float) yaw - mMap.getCameraPosition().bearing);
            }else{
                droneMarker.setRotation((float) (compassRotateDegree + yaw));
            }
        }
    }

    /**
     * The line is created once two points exist, at z-index 12, and afterwards receives the whole
     * point list on each fix.
     */
    private void updateFlyLine(IxtetoLatLng ixtetoLatLng) {
        flyRecordPoints.add(new LatLng(ixtetoLatLng.latitude, ixtetoLatLng.longitude));
        if(flyRecordPoints.size() > 1){
            if(flyLine == null){
                flyLine = addPolyline(flyRecordPoints, ResourcesUtils.getColor(R.color.fly_line_color),7.0f);
                flyLine.setZIndex(12);
            }else{
                flyLine.setPoints(flyRecordPoints);
            }
        }

    }

    @Override
    public void setCompassRotateDegree(float compassRotateDegree) {
        this.compassRotateDegree = compassRotateDegree;
    }

    @Override
    public void updateHomeMarker(IxtetoGPSLatLng homeLocation) {
        if(homeMarker == null || !checkMarkPositionChange(homeMarker,homeLocation)){
            Bitmap bitmap = MapMarkerIconUtil.scaleBitmap(BitmapFactory.decodeResource(ResourcesUtils.getResources(),
                    R.mipmap.icon_home_marker), 1.0);
            LatLng homeLatLng = new LatLng(homeLocation.getLat4Map(mMap.getMapType() == GoogleMap.MAP_TYPE_NORMAL)
                    ,homeLocation.getLng4Map(mMap.getMapType() == GoogleMap.MAP_TYPE_NORMAL));
            if(homeMarker == null) {
                homeMarker = addMarker(homeLatLng, MarkerType.HOME_MARKER, BitmapDescriptorFactory.fromBitmap(bitmap), true);
                // Not flat, so the icon stays upright and does not rotate with the map.
                homeMarker.setFlat(false);
            }else{
                if(DistanceUtils.distanceBetweenPoints(homeMarker.getPosition().latitude,homeMarker.getPosition().longitude,
                        homeLocation.getLat4Map(mMap.getMapType() == GoogleMap.MAP_TYPE_NORMAL),homeLocation.getLng4Map(mMap.getMapType() == GoogleMap.MAP_TYPE_NORMAL))>2){
                    homeMarker.setPosition(homeLatLng);
                }
            }
            updateHomeLine();
        }
    }

    /**
     * Draws a two-point line from the drone marker to the home marker using their current
     * positions; when either marker is missing, any existing line is removed.
     */
    public void updateHomeLine(){
        if(droneMarker != null && homeMarker != null){
            List<LatLng> points = new ArrayList<>();
            points.add(droneMarker.getPosition());
            points.add(homeMarker.getPosition());
            if(homeLine != null){
                homeLine.setPoints(points);
            }else{
                homeLine = addPolyline(points,ResourcesUtils.getColor(R.color.aircraft_camera_header_mode_color),7);
            }
        }else{
            if(homeLine != null){
                homeLine.remove();
                homeLine = null;
            }
        }
    }

    /**
     * Same 0.5 threshold as checkMarkerPositionChange, with the GPS position converted per map
     * type first.
     */
    private boolean checkMarkPositionChange(Marker marker,IxtetoGPSLatLng ixtetoGPSLatLng){
        return DistanceUtils.distanceBetweenPointsAsFloat(marker.getPosition().latitude, marker.getPosition().longitude,ixtetoGPSLatLng.getLat4Map(mMap.getMapType() == GoogleMap.MAP_TYPE_NORMAL) ,ixtetoGPSLatLng.getLng4Map(mMap.getMapType() == GoogleMap.MAP_TYPE_NORMAL)) < 0.5;
    }

    @Override
    public void clearFlyRouteLine(){
        if(flyLine != null){
            flyLine.remove();
            flyLine = null;
        }
        if(flyRecordPoints.size()>0){
            flyRecordPoints.clear();
        }

        if(droneMarker != null) {
            droneMarker.remove();
            droneMarker = null;
        }

        if(homeMarker != null){
            homeMarker.remove();
            homeMarker = null;
        }
        updateHomeLine();
    }

    @Override
    public void changeLocation(LocationInCenterType type) {
        switch (type){
            case DRONE:
                if(droneMarker != null)
                mMap.moveCamera(CameraUpdateFactory.newLatLng(droneMarker.getPosition()));
                break;
            case MY_LOCATION:
                if(phoneMarker != null)
                mMap.moveCamera(CameraUpdateFactory.newLatLng(phoneMarker.getPosition()));
                break;
        }
    }

    /**
     * Returns the field itself, the inner circles keyed by airport id, so changes by the caller
     * affect the map kept here.
     */
    public SparseArray<Circle> getNfzCircleCenterMap() {
        return hrzList;
    }
}
