/*
 * Draws and edits a waypoint mission on a GoogleMap and keeps the overlays in step with a
 * WaypointMissionListener. Waypoint markers sit in the waypoints list in mission order, with one
 * polyline whose vertex i is waypoint i; in edit mode, midpoint insert markers sit in
 * insertPoints, marker i lying between waypoints i and i+1. The host passes raw touch coordinates
 * to onMarkerDragStart, onMarkerDrag and onMarkerDragStop. These hit-test markers through the map
 * projection and pass the gesture to the inner drag listener, which exists only after
 * setMarkerDragListener. selectMarkerType and selectIndex hold the one current selection, which is
 * read by deleting, circle radius, action and direction updates. Phone, drone and home markers,
 * the drone-to-home line, the flight track and no-fly-zone circles are kept in separate fields and
 * lists.
 */
package com.ixteto.modelb.view.newMission.map.interfaces.gmap;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.util.SparseArray;

import com.ixteto.common.mission.IxtetoCoordinate3D;
import com.ixteto.modelb.R;
import com.ixteto.modelb.util.Airport;
import com.ixteto.modelb.util.MapMarkerIconUtil;
import com.ixteto.modelb.util.NoFlyZoneData;
import com.ixteto.modelb.view.newMission.map.bean.GMapMarkerTag;
import com.ixteto.modelb.view.newMission.map.enums.Direction;
import com.ixteto.modelb.view.newMission.map.interfaces.IWaypointMap;
import com.ixteto.modelb.view.newMission.map.interfaces.WaypointMissionListener;
import com.ixteto.modelb.view.newMission.map.utils.GMapCalculateUtils;
import com.ixteto.modelb.view.newMission.map.utils.MapMarkerIconUtils;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MarkerType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MissionActionType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MissionType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.Coordinate3D;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.HomePointModel;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.TaskModel;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.WaypointModel;
import com.ixteto.modelblib.lib.domain.model.map.data.IxtetoGPSLatLng;
import com.ixteto.modelblib.lib.domain.model.map.data.IxtetoLatLng;
import com.ixteto.modelblib.lib.presenter.newMission.enums.LocationInCenterType;
import com.ixteto.modelblib.util.DistanceUtils;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.modelblib.util.TransformUtils;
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
import java.util.Objects;

public class GMapWaypointImpl implements IWaypointMap {

    /**
     * Touch slop for hit-testing in pixels: getDragMarkerOffset moves half of it (50 px) right and
     * down, so the hit radius is the ground length of a roughly 70.7 px diagonal at the current
     * zoom.
     */
    private static final int PIXEL_CONSTANT = 100;

    /**
     * Map that every marker, polyline and circle in this class is added to and removed from.
     */
    private GoogleMap mMap;

    /**
     * Null until setMarkerDragListener runs; until then onMarkerDragStart returns false and the
     * drag and stop callbacks forward nothing.
     */
    private MyMarkerDragListener myMarkerDragListener;

    /**
     * Receives mission edits and selection changes; many call sites check it for null, so most
     * drawing still happens without one.
     */
    private WaypointMissionListener waypointMissionListener;

    /**
     * Midpoint markers shown in edit mode; appendWaypoint, drawWaypoint and addInsertPoint add one
     * per pair of neighbouring waypoints, so when shown there is one fewer than there are
     * waypoints.
     */
    private List<Marker> insertPoints = new ArrayList<>();

    /**
     * Index in this list is the mission index sent to the listener, and index + 1 is the number
     * drawn on the marker icon.
     */
    private List<Marker> waypoints = new ArrayList<>();

    /**
     * Force landing markers, indexed the same way as the force landing points reported to the
     * listener.
     */
    private List<Marker> forceLandingMarkers = new ArrayList<>();

    /**
     * Both arrays are keyed by airport id and filled together in addNFZCircle; nfzList holds the
     * larger circle built from limitHCo and hrzList the smaller one built from co.
     */
    private SparseArray<Circle> nfzList = new SparseArray<>();
    private SparseArray<Circle> hrzList = new SparseArray<>();

    /**
     * Created when the second waypoint is added; its point list is edited in place so vertex i
     * matches waypoints.get(i).
     */
    private Polyline waylines;

    /**
     * Two-point line from droneMarker to homeMarker, rebuilt by updateHomeLine.
     */
    private Polyline homeLine;

    /**
     * Line from updatePathPlanningLine; any marker drag removes it because the route it was drawn
     * for has changed.
     */
    private Polyline pathPlanningLine;

    /**
     * Lets initMapToNetLocation move the camera just once.
     */
    private boolean isFirstChangeToNet = true;

    private Polyline endDashedLine;

    /**
     * Lets initMapToPhoneLocation move the camera just once.
     */
    private boolean isFirstChangeToPhone = true;

    /**
     * Index of the selected marker inside the list for selectMarkerType; -1 means nothing is
     * selected.
     */
    private int selectIndex = -1;

    private MarkerType selectMarkerType = MarkerType.UNKNOWN;

    /**
     * Grows by one point per addDroneLocation call and is emptied only by clearFlyRouteLine.
     */
    private List<LatLng> flyRecordPoints = new ArrayList<>(); //飞行记录点

    private Marker phoneMarker; //手机所在位置

    private Marker droneMarker; //飞机所在位置
    private Marker homeMarker; //基站所在位置

    private Polyline flyLine;

    private IxtetoLatLng droneLocation;

    /**
     * Set by setCompassRotateDegree and added to the drone yaw when the compass is enabled.
     */
    private float compassRotateDegree;

    public GMapWaypointImpl(GoogleMap googleMap) {
        mMap = googleMap;
    }

    /**
     * Returns true only on the call that moves the camera, which is the first one with a map and a
     * non-null location; later calls return false.
     */
    @Override
    public boolean initMapToNetLocation(IxtetoLatLng netLocation) {
        if (mMap != null && isFirstChangeToNet && netLocation != null) {
            LatLng location = new LatLng(netLocation.latitude, netLocation.longitude);
            // Zoom 18 with bearing and tilt reset to 0, so the map starts north-up and flat over
            // the network fix.
            CameraPosition cp = new CameraPosition.Builder().target(location).zoom(18.0f).bearing(0).tilt(0).build();
            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cp));
            isFirstChangeToNet = false;
            return true;
        }
        return false;
    }

    /**
     * Adds the marker centred on its coordinate and appends it to forceLandingMarkers, so its
     * index is the old list size.
     */
    @Override
    public void addForceLandingMarker(double lat, double lng) {
        Bitmap bitmap = MapMarkerIconUtils.getBitmap(R.mipmap.icon_force_landing_marker,1f);
        BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(bitmap);
        forceLandingMarkers.add(addMarker(new LatLng(lat, lng), MarkerType.FORCE_LANDING_MARKER,bd,true));
        // Reporting and selecting the new marker happen only with a listener set; without one the
        // marker is drawn but stays unselected.
        if (waypointMissionListener != null) {
            waypointMissionListener.addForceLandingPoint(lat,lng);
            waypointMissionListener.selectMarker(MarkerType.FORCE_LANDING_MARKER, forceLandingMarkers.size() - 1);
            markerSelected(MarkerType.FORCE_LANDING_MARKER, forceLandingMarkers.size() - 1, true);
        }
    }

    /**
     * A null location removes the phone marker; a fix less than 0.5 m from the current marker is
     * ignored so small jitter does not restart the animation.
     */
    @Override
    public void setPhoneLocation(IxtetoLatLng remoteLocation) {
        if (remoteLocation == null) {
            if (phoneMarker != null) {
                phoneMarker.remove();
                phoneMarker = null;
            }
            return;
        }
        if (phoneMarker != null && checkMarkerPositionChange(phoneMarker, remoteLocation)) {
            return;
        }
        // The icon is built on every call that gets this far, but only the first placement uses
        // it; later fixes just animate the existing marker.
        Bitmap bitmap = MapMarkerIconUtils.getBitmap(R.mipmap.icon_my_location, 0.5f);
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
        LatLng latLng = new LatLng(remoteLocation.latitude, remoteLocation.longitude);
        if (phoneMarker == null) {
            phoneMarker = addMarker(latLng, MarkerType.PHONE_MARKER,bitmapDescriptor,true);
        } else {
            animateMarker(phoneMarker, latLng);
        }
    }

    /**
     * Slides the marker over 100 ms from its position at the time of the call to nextPosition,
     * interpolating on each animation frame.
     */
    private void animateMarker(Marker marker, LatLng nextPosition) {
        if (marker != null) {
            GMapLatLngInterpolator latLngInterpolator = new GMapLatLngInterpolator.LinearFixed();
            ValueAnimator valueAnimator = new ValueAnimator();
            // Captured once, so when a new fix arrives mid-animation the next animation starts
            // from wherever the marker was drawn at that moment.
            LatLng startPosition = marker.getPosition();
            valueAnimator.addUpdateListener(animation -> {
                try {
                    float v = animation.getAnimatedFraction();
                    LatLng newPosition = latLngInterpolator.interpolate(v, startPosition, nextPosition);
                    marker.setPosition(newPosition);
                } catch (Exception ex) {

                }
            });
            valueAnimator.setFloatValues(0, 1);
            valueAnimator.setDuration(100);
            valueAnimator.start();
        }
    }

    /**
     * mark 是否位移到 ixtetoLatLng 坐标点
     *
     * @param marker
     * @param ixtetoLatLng
     * @return
     */
    private boolean checkMarkerPositionChange(Marker marker, IxtetoLatLng ixtetoLatLng) {
        // Returns true when the marker is already within 0.5 m of the target, which callers use to
        // skip the update.
        return DistanceUtils.distanceBetweenPointsAsFloat(marker.getPosition().latitude, marker.getPosition().longitude, ixtetoLatLng.latitude, ixtetoLatLng.longitude) < 0.5;
    }

    /**
     * Clears the flag even when no phone marker exists yet, so if the phone fix arrives later this
     * method never centres on it.
     */
    @Override
    public void initMapToPhoneLocation() {
        if (mMap != null && mMap.getCameraPosition() != null && isFirstChangeToPhone) {
            if (phoneMarker != null) {
                // Pans first and then zooms, so the camera ends on the phone position at zoom 18.
                mMap.moveCamera(CameraUpdateFactory.newLatLng(phoneMarker.getPosition()));
                mMap.moveCamera(CameraUpdateFactory.zoomTo(18.0f));
            }
            isFirstChangeToPhone = false;
        }
    }

    /**
     * Draws the previous selection unselected and then the new one with the needUpdateList flag,
     * which both picks the highlighted icon and decides whether the listener hears selectMarker.
     * Example: waypoint 2 selected, then markerSelected(FORCE_LANDING_MARKER, 0, true) redraws
     * waypoint 2 with plain icon 3 and force landing 0 with the select icon.
     */
    @Override
    public void markerSelected(MarkerType markerType, int index, boolean needUpdateList) {
        if (selectMarkerType == MarkerType.UNKNOWN) {
            setMarkerSelectStatus(markerType, index, needUpdateList);
        } else if (selectMarkerType != markerType) {
            setMarkerSelectStatus(selectMarkerType, selectIndex, false);
            setMarkerSelectStatus(markerType, index, needUpdateList);
        } else {
            setMarkerSelectStatus(selectMarkerType, selectIndex, false);
            setMarkerSelectStatus(markerType, index, needUpdateList);
        }
        // Recorded even when the index was out of range, so a later call will try to unselect that
        // same index.
        selectMarkerType = markerType;
        selectIndex = index;
    }


    /**
     * Called with select false to unselect and true to select; the listener is told only when
     * selecting.
     */
    private void setMarkerSelectStatus(MarkerType markerType, int index, boolean select) {
        if (markerType != MarkerType.UNKNOWN && waypointMissionListener != null && select)
            waypointMissionListener.selectMarker(markerType, index);
        BitmapDescriptor bd;
        switch (markerType) {
            case WAYPOINT_MARKER:
                // An out-of-range index returns before any icon change, but after the listener
                // call above.
                if (index < 0 || index >= waypoints.size()) {
                    return;
                }
                // Waypoint icons carry the 1-based number, so index 0 is drawn as 1.
                bd = getCombineNotSelectIcon(index + 1, select);
                waypoints.get(index).setIcon(bd);
                break;
            case FORCE_LANDING_MARKER:
                if (index < 0 || index >= forceLandingMarkers.size()) {
                    return;
                }
                int resId = select ? R.mipmap.icon_force_landing_select : R.mipmap.icon_force_landing_marker;
                Bitmap bitmap = MapMarkerIconUtils.getBitmap(resId,1f);
                forceLandingMarkers.get(index).setIcon(getIcon(bitmap));
                break;
            default:
                break;
        }
    }

    /**
     * Used by setDroneLocation for the first fix; the listener gets the location only on this
     * creation, not on later moves.
     */
    private void addDroneMarker(IxtetoLatLng location) {
        Bitmap bitmap = MapMarkerIconUtils.getBitmap(R.mipmap.icon_drone_mission,1f);
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
        LatLng latLng = new LatLng(location.latitude, location.longitude);
        droneMarker = addMarker(latLng,MarkerType.DRONE_MARKER,bitmapDescriptor,true);
        // addMarker gives every marker z-index 10, so 9 places the drone below waypoint and other
        // markers.
        droneMarker.setZIndex(9);
        if (waypointMissionListener != null) {
            waypointMissionListener.updateDroneLatLng(location);
        }
    }

    /**
     * Acts only on waypoint or force landing selections; other selection types do nothing.
     */
    @Override
    public void onDeleteButtonClick() {
        if (selectMarkerType == MarkerType.WAYPOINT_MARKER) {
            deleteSelectWaypoint();
        } else if (selectMarkerType == MarkerType.FORCE_LANDING_MARKER) {
            deleteForceLandingMarker(selectIndex);
        }
    }

    /**
     * After removing, the selection moves to the first remaining force landing marker, or, if none
     * remain, to the first waypoint.
     */
    private void deleteForceLandingMarker(int selectIndex) {
        if (selectIndex < 0 || selectIndex >= forceLandingMarkers.size()) {
            return;
        }
        Marker marker = forceLandingMarkers.get(selectIndex);
        marker.remove();
        forceLandingMarkers.remove(selectIndex);
        // markerSelected with true already sends selectMarker, so the listener receives it a
        // second time from the explicit call below.
        if (forceLandingMarkers.size() > 0) {
            markerSelected(MarkerType.FORCE_LANDING_MARKER, 0, true);
            if (waypointMissionListener != null)
                waypointMissionListener.selectMarker(MarkerType.FORCE_LANDING_MARKER, 0);
        } else if (waypoints.size() > 0) {
            markerSelected(MarkerType.WAYPOINT_MARKER, 0, true);
            if (waypointMissionListener != null)
                waypointMissionListener.selectMarker(MarkerType.WAYPOINT_MARKER, 0);
        }
    }

    /**
     * Without a selected waypoint index nothing happens; selectIndex must point into waypoints
     * when selectMarkerType is WAYPOINT_MARKER.
     */
    private void deleteSelectWaypoint() {
        if (waypoints.size() == 0 || selectIndex == -1) {
            return;
        }
        int nextSelectIndex = -1;
        // When the last waypoint is about to go and force landing markers exist, the selection
        // moves to force landing 0 first; this sets selectIndex to 0, which was the only valid
        // waypoint index anyway.
        if (waypoints.size() == 1&&forceLandingMarkers.size()>0) {
            markerSelected(MarkerType.FORCE_LANDING_MARKER, 0, true);
            if (waypointMissionListener != null)
                waypointMissionListener.selectMarker(MarkerType.FORCE_LANDING_MARKER, 0);
        }
        // The listener hears the delete before the map is changed, using the index of the waypoint
        // being removed.
        if (waypointMissionListener != null)
            waypointMissionListener.waypointDelete(0, this.selectIndex);
        Marker delMarker = waypoints.get(this.selectIndex);
        // A CIRCLE waypoint keeps its circle on the marker tag, so it has to be removed here or it
        // would stay on the map.
        MissionActionType actionType = ((GMapMarkerTag) Objects.requireNonNull(delMarker.getTag())).getActionType();
        if (actionType == MissionActionType.CIRCLE) {
            removeHoverPoint(delMarker);
        }

        // Deleting index 0 drops the first polyline vertex and, in edit mode, the first insert
        // marker, which lay between the old waypoints 0 and 1.
        if (this.selectIndex == 0) {
            //删除第一个
            waypoints.get(0).remove();
            waypoints.remove(0);
            // Without insert points only the polyline vertex is dropped; the new first waypoint
            // is still selected when one remains. The line goes with the last waypoint.
            if (insertPoints.size() > 0) {
                nextSelectIndex = 0;
                insertPoints.get(0).remove();
                insertPoints.remove(0);
                List<LatLng> points = waylines.getPoints();
                points.remove(0);
                waylines.setPoints(points);
            } else {
                if (waypoints.size() > 0) {
                    nextSelectIndex = 0;
                }
                if (waylines != null && waypoints.size() > 0) {
                    List<LatLng> points = waylines.getPoints();
                    points.remove(0);
                    waylines.setPoints(points);
                } else if (waylines != null) {
                    waylines.remove();
                    waylines = null;
                }
            }
        } else if (this.selectIndex == waypoints.size() - 1) {
            //删除最后一个
            waypoints.get(this.selectIndex).remove();
            waypoints.remove(this.selectIndex);
            // Removing the last waypoint also drops the last insert point, when shown, and the
            // last polyline vertex.
            if (insertPoints.size() > 0) {
                insertPoints.get(insertPoints.size() - 1).remove();
                insertPoints.remove(insertPoints.size() - 1);
            }
            // The polyline loses its last vertex; waylines exists here because this branch needs
            // at least two waypoints.
            List<LatLng> points = waylines.getPoints();
            points.remove(points.size() - 1);
            waylines.setPoints(points);
            nextSelectIndex = waypoints.size() - 1;
        } else {
            // Middle delete, for example waypoints A, B, C, D with B at index 1: vertex 1 goes,
            // the insert markers A-B and B-C go, and one new insert marker at the midpoint of A
            // and C takes their place at index 0.
            LatLng prePosition = waypoints.get(this.selectIndex - 1).getPosition();
            LatLng nextPosition = waypoints.get(this.selectIndex + 1).getPosition();
            nextSelectIndex = this.selectIndex;
            LatLng newInsertPosition = GMapCalculateUtils.midPoint(prePosition, nextPosition);
            String d = getPolyLineDistance(prePosition, nextPosition);
            List<LatLng> points = waylines.getPoints();
            points.remove(this.selectIndex);
            waylines.setPoints(points);
            waypoints.get(this.selectIndex).remove();
            waypoints.remove(this.selectIndex);
            insertPoints.get(this.selectIndex - 1).remove();
            insertPoints.get(this.selectIndex).remove();
            // Two removals at the same index drop both neighbours, because the second marker
            // shifts down into that slot after the first is removed.
            insertPoints.remove(this.selectIndex - 1);
            insertPoints.remove(this.selectIndex - 1);
            insertPoints.add(this.selectIndex - 1, addWaypointInsertMarker(newInsertPosition, MarkerType.WAYPOINT_INSERT_MARKER, d));
        }
        // Indices shifted, so every waypoint icon is renumbered before the selection moves to
        // nextSelectIndex.
        if (nextSelectIndex != -1) {
            updateWaypointSerial(waypoints);
            markerSelected(MarkerType.WAYPOINT_MARKER, nextSelectIndex, true);
        }
    }

    private void removePathPlanningLine() {
        if (pathPlanningLine != null) {
            pathPlanningLine.remove();
            pathPlanningLine = null;
        }
    }

    /**
     * Moves a marker to a coordinate set from outside a drag; for waypoints the polyline, insert
     * markers and hover circle follow, and no listener call is made.
     */
    @Override
    public void waypointLatLngChanged(double latitude, double longitude, int pointIndex, MarkerType markerType) {
        LatLng latLng = new LatLng(latitude, longitude);
        switch (markerType) {
            case WAYPOINT_MARKER:
                if (pointIndex < 0 || pointIndex >= waypoints.size()) {
                    return;
                }
                LatLng lastPosition = waypoints.get(pointIndex).getPosition();
                updateWaypointPosition(latLng, lastPosition, pointIndex);
                break;
            case FORCE_LANDING_MARKER:
                if (pointIndex < 0 || pointIndex >= forceLandingMarkers.size()) {
                    return;
                }
                forceLandingMarkers.get(pointIndex).setPosition(latLng);
                break;
            default:
                break;
        }
    }

    /**
     * Checks force landing markers first, then waypoints, then insert markers, and the first
     * marker within the hit radius wins; returning true tells the caller the touch started a
     * marker drag.
     */
    @Override
    public boolean onMarkerDragStart(float downX, float downY) {
        if (myMarkerDragListener != null) {
            Marker curMarker = null;
            for (Marker m : forceLandingMarkers) {
                curMarker = getStartDragMarker(downX, downY, m);
                if (curMarker != null) {
                    break;
                }
            }
            if (curMarker == null) {
                for (Marker m : waypoints) {
                    curMarker = getStartDragMarker(downX, downY, m);
                    if (curMarker != null) {
                        break;
                    }
                }
            }
            if (curMarker == null) {
                for (Marker m : insertPoints) {
                    curMarker = getStartDragMarker(downX, downY, m);
                    if (curMarker != null) {
                        break;
                    }
                }
            }
            if (curMarker != null) {
                myMarkerDragListener.onMarkerDragStart(curMarker);
                return true;
            }
        }
        return false;
    }

    /**
     * Converts the touch pixel to a coordinate and compares its ground distance to the marker with
     * the radius from getDragMarkerOffset, so the touch area stays the same size on screen at any
     * zoom.
     */
    private Marker getStartDragMarker(float downX, float downY, Marker marker) {
        if (marker == null) {
            return null;
        }
        LatLng latLng = mMap.getProjection().fromScreenLocation(new Point((int) downX, (int) downY));
        int offset = getDragMarkerOffset(downX, downY);
        if (DistanceUtils.distanceBetweenPointsAsFloat(latLng.latitude, latLng.longitude, marker.getPosition().latitude, marker.getPosition().longitude) < offset) {
            return marker;
        }
        return null;
    }

    /**
     * Ground distance between the touch point and a point 50 px right and 50 px down, so higher
     * zoom gives a smaller radius.
     */
    private int getDragMarkerOffset(float downX, float downY) {
        Point centerPoint = new Point((int) downX, (int) downY);
        Point radiusPoint = new Point((int) (downX + PIXEL_CONSTANT / 2.0f), (int) (downY + PIXEL_CONSTANT / 2.0f));
        LatLng centerPosition = mMap.getProjection().fromScreenLocation(centerPoint);
        LatLng radiusPosition = mMap.getProjection().fromScreenLocation(radiusPoint);
        return DistanceUtils.distanceBetweenPoints(centerPosition.latitude, centerPosition.longitude, radiusPosition.latitude, radiusPosition.longitude);
    }

    /**
     * Only the map coordinate under the finger is passed on; the drag listener decides what moves.
     */
    @Override
    public void onMarkerDrag(float moveX, float moveY) {
        LatLng latLng = mMap.getProjection().fromScreenLocation(new Point((int) moveX, (int) moveY));
        if (myMarkerDragListener != null) {
            myMarkerDragListener.onMarkerDrag(latLng);
        }
    }

    @Override
    public void onMarkerDragStop(float upX, float upY) {
        LatLng latLng = mMap.getProjection().fromScreenLocation(new Point((int) upX, (int) upY));
        if (myMarkerDragListener != null) {
            myMarkerDragListener.onMarkerDragStop(latLng);
        }
    }

    /**
     * Has to be called before touch drags can work, since the drag and stop callbacks forward
     * nothing while the listener is null.
     */
    @Override
    public void setMarkerDragListener() {
        myMarkerDragListener = new MyMarkerDragListener();
    }

    /**
     * Adds a waypoint at the end of the mission at the given point.
     */
    @Override
    public void waypointsPlanning(IxtetoLatLng point) {
        LatLng latLng = new LatLng(point.latitude, point.longitude);
        appendWaypoint(latLng);
    }

    @Override
    public void setWaypointMissionListener(WaypointMissionListener waypointMissionListener) {
        this.waypointMissionListener = waypointMissionListener;
    }

    @Override
    public int getWaypointSize() {
        return waypoints.size();
    }

    /**
     * Removes mission overlays, the drone marker and the end line and resets the selection; the
     * phone marker, home marker, flight track and no-fly-zone circles stay.
     */
    @Override
    public void clear() {
        removeAllWaypoint();
        if (insertPoints.size() > 0) {
            for (Marker marker : insertPoints) {
                marker.remove();
            }
            insertPoints.clear();
        }
        if (waylines != null) {
            waylines.remove();
            waylines = null;
        }
        removePathPlanningLine();
        if (droneMarker != null) {
            droneMarker.remove();
            droneMarker = null;
        }
        if (endDashedLine != null) {
            endDashedLine.remove();
            endDashedLine = null;
        }
        if (forceLandingMarkers.size() > 0) {
            for (Marker marker : forceLandingMarkers) {
                marker.remove();
            }
            forceLandingMarkers.clear();
        }
        selectIndex = -1;
        selectMarkerType = MarkerType.UNKNOWN;
    }

    /**
     * Each CIRCLE waypoint's hover circle is removed along with its marker.
     */
    private void removeAllWaypoint() {
        if (waypoints.size() > 0) {
            for (Marker marker : waypoints) {
                switch (((GMapMarkerTag) Objects.requireNonNull(marker.getTag())).getActionType()) {
                    case CIRCLE:
                        // Ending up here requires the tag set in addMarker; a CIRCLE waypoint can
                        // still have a null circle until updateCircle creates one.
                        if (((GMapMarkerTag) marker.getTag()).getCircle() != null) {
                            ((GMapMarkerTag) marker.getTag()).getCircle().remove();
                        }
                        break;
                    default:
                        break;
                }
                marker.remove();
            }
            selectIndex = -1;
            waypoints.clear();
        }
    }

    /**
     * A null location removes the marker, a move under 0.5 m is skipped, and otherwise the marker
     * is created or jumps to the new point without animation.
     */
    @Override
    public void setDroneLocation(IxtetoLatLng droneLocation) {
        if (droneLocation == null) {
            if (droneMarker != null) {
                droneMarker.remove();
                droneMarker = null;
            }
            return;
        }
        if (droneMarker != null && checkMarkerPositionChange(droneMarker, droneLocation)) {
            return;
        }
        LatLng latLng = new LatLng(droneLocation.latitude, droneLocation.longitude);
        if (droneMarker == null) {
            addDroneMarker(droneLocation);
        } else {
            droneMarker.setPosition(latLng);
        }
    }

    private BitmapDescriptor getIcon(Bitmap bitmap) {
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Insert markers are centred on the midpoint and share the insert-point icon; the distance
     * text is passed in by every caller.
     */
    private Marker addWaypointInsertMarker(LatLng latLng, MarkerType markerType, String distance) {
        Bitmap bitmap = MapMarkerIconUtils.getBitmap(R.mipmap.icon_insert_point, 1f);
        return addMarker(latLng, markerType, getIcon(bitmap), true);
    }

    /**
     * The new waypoint index is the current list size, so its icon shows size + 1 before the
     * marker is added to the list.
     */
    private void appendWaypoint(LatLng latLng) {
        int waypointIndex = waypoints.size();
        BitmapDescriptor combineBitmap = getCombineNotSelectIcon(waypointIndex + 1, false);
        Marker marker = addMarker(latLng, MarkerType.WAYPOINT_MARKER, combineBitmap, false);
        // From the second waypoint on, the line is extended and an insert marker is placed at the
        // midpoint from the previous last waypoint; the listener hears waypointAppend, and for the
        // first waypoint waypointCreate.
        if (waypoints.size() >= 1) {
            addPointToWaylines(latLng);
            LatLng lastPoint = waypoints.get(waypoints.size() - 1).getPosition();
            String d = getPolyLineDistance(lastPoint, latLng);
            insertPoints.add(addWaypointInsertMarker(GMapCalculateUtils.midPoint(lastPoint, latLng), MarkerType.WAYPOINT_INSERT_MARKER, d));
            if (waypointMissionListener != null) {
                waypointMissionListener.waypointAppend(0, latLng.latitude, latLng.longitude);
            }
        } else {
            if (waypointMissionListener != null) {
                waypointMissionListener.waypointCreate(0, latLng.latitude, latLng.longitude);
            }
        }
        // The marker is added only after addPointToWaylines and the midpoint step, because both
        // read the previous last waypoint from the list.
        waypoints.add(marker);
        markerSelected(MarkerType.WAYPOINT_MARKER, waypoints.size() - 1, true);
    }

    /**
     * Rebuilds forceLandingMarkers from the stored points, centred, in the same order as the list.
     */
    private void setForceLandingPosition(List<Coordinate3D> points) {
        forceLandingMarkers.clear();
        for (Coordinate3D mvp : points) {
            Bitmap bitmap = MapMarkerIconUtils.getBitmap(R.mipmap.icon_force_landing_marker,1f);
            BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(bitmap);
            forceLandingMarkers.add(addMarker(new LatLng(mvp.getLatitude(), mvp.getLongitude()), MarkerType.FORCE_LANDING_MARKER,bd,true));
        }
    }

    /**
     * Same drawing as appendWaypoint but without listener calls, so loading a stored mission does
     * not report each point back as a new edit.
     */
    private void drawWaypoint(WaypointModel waypointModel) {
        int waypointIndex = waypoints.size();
        BitmapDescriptor combineBitmap = getCombineNotSelectIcon(waypointIndex + 1, false);
        LatLng latLng = new LatLng(waypointModel.getLatitude(), waypointModel.getLongitude());
        Marker marker = addMarker(latLng, MarkerType.WAYPOINT_MARKER, combineBitmap, false);
        if (waypoints.size() >= 1) {
            addPointToWaylines(latLng);
            LatLng lastPoint = waypoints.get(waypoints.size() - 1).getPosition();
            String d = getPolyLineDistance(lastPoint, latLng);
            insertPoints.add(addWaypointInsertMarker(GMapCalculateUtils.midPoint(lastPoint, latLng), MarkerType.WAYPOINT_INSERT_MARKER, d));
        }
        waypoints.add(marker);
        MissionActionType actionType = waypointModel.getMissionActionType();
        // The stored action is copied onto the marker tag; for CIRCLE the hover circle is drawn at
        // once with the stored radius.
        switch (actionType) {
            case CIRCLE:
                ((GMapMarkerTag) Objects.requireNonNull(waypoints.get(waypoints.size() - 1).getTag())).setActionType(MissionActionType.CIRCLE);
                updateWaypointHoverCircle(waypoints.size() - 1, latLng, waypointModel.getCircleRadius());
                break;
            case FLY_OVER:
                ((GMapMarkerTag) Objects.requireNonNull(waypoints.get(waypoints.size() - 1).getTag())).setActionType(MissionActionType.FLY_OVER);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the segment label as "D:", an integer distance and the unit text. Example: 123.7 m
     * gives "D:" + 123 + unit in metric; in English units the value is converted with meter2feet
     * and then cast to int.
     */
    @NonNull
    private String getPolyLineDistance(LatLng point1, LatLng point2) {
        StringBuilder sb = new StringBuilder();
        sb.append("D:");
        double distance = DistanceUtils.distanceBetweenPoints(point1.latitude, point1.longitude, point2.latitude, point2.longitude);
        int d = TransformUtils.isEnUnit() ? (int) TransformUtils.meter2feet(distance, 0) : (int) distance;
        sb.append(d).append(TransformUtils.getUnitMeterStrEn());
        return sb.toString();
    }

    /**
     * The first call creates the polyline from the current last waypoint to the new point, so it
     * has to run before the new marker is added to waypoints.
     */
    private void addPointToWaylines(LatLng latLng) {
        if (waylines == null) {
            List<LatLng> points = new ArrayList<>();
            points.add(waypoints.get(waypoints.size() - 1).getPosition());
            points.add(latLng);
            waylines = addPolyline(points, ResourcesUtils.getColor(R.color.blue_0091ff), 7.0f);
        } else {
            List<LatLng> points = waylines.getPoints();
            points.add(latLng);
            waylines.setPoints(points);
        }
    }

    /**
     * position is the 1-based number drawn on the icon, and select picks the highlighted or plain
     * style.
     */
    private BitmapDescriptor getCombineNotSelectIcon(int position, boolean select) {
        Bitmap bitmap = MapMarkerIconUtils.getCombineWaypointMarkerWithIndex(position, select);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Markers are not draggable by the map itself; dragging is handled by the touch callbacks in
     * this class. Every marker gets a GMapMarkerTag with its type, which the drag listener and
     * action code read later.
     */
    private Marker addMarker(LatLng position, MarkerType markerType, BitmapDescriptor bitmap, boolean isCenter) {
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(position);
        markerOption.icon(bitmap);
        markerOption.draggable(false);
        markerOption.zIndex(10.0f);
        // Centred icons sit on the coordinate; the others anchor near the bottom edge, so a
        // pin-shaped waypoint icon points at it.
        if (isCenter) {
            markerOption.anchor(0.5f, 0.5f);
        } else {
            markerOption.anchor(0.5f, 0.9f);
        }
        Marker marker = mMap.addMarker(markerOption);
        GMapMarkerTag markerTag = new GMapMarkerTag();
        markerTag.setMarkerType(markerType);
        marker.setTag(markerTag);
        return marker;
    }

    private Polyline addPolyline(List<LatLng> points, int color, float lineWidth) {
        PolylineOptions options = new PolylineOptions();
        options.addAll(points);
        options.color(color);
        options.zIndex(10.0f);
        options.width(lineWidth);
        return mMap.addPolyline(options);
    }

    private Polygon addPolygon(List<LatLng> points, int fillColor) {
        PolygonOptions options = new PolygonOptions();
        options.addAll(points);
        options.fillColor(fillColor);
        options.zIndex(10.0f);
        options.strokeWidth(0);
        return mMap.addPolygon(options);
    }

    private Circle addCircle(LatLng center, double radius, int color, float width) {
        CircleOptions options = new CircleOptions();
        options.center(center);
        options.radius(radius);
        options.zIndex(10.0f);
        options.strokeColor(color);
        options.strokeWidth(width);
        return mMap.addCircle(options);
    }

    /**
     * Moves the marker, polyline vertex and neighbouring insert markers, then moves the hover
     * circle for a CIRCLE waypoint.
     */
    private void updateWaypointPosition(LatLng latLng, LatLng lastPosition, int waypointIndex) {
        updateWaypoint(waypoints.get(waypointIndex), latLng);
        Marker waypoint = waypoints.get(waypointIndex);
        MissionActionType actionType = ((GMapMarkerTag) Objects.requireNonNull(waypoint.getTag())).getActionType();
        if (actionType == MissionActionType.CIRCLE) {
            translateHoverMission(waypoint, latLng);
        }
    }

    /**
     * Expects the tag to already hold a circle; only its centre changes and the radius stays as it
     * was.
     */
    private void translateHoverMission(Marker waypoint, LatLng curLatLng) {
        Circle circle = ((GMapMarkerTag) Objects.requireNonNull(waypoint.getTag())).getCircle();
        circle.setCenter(curLatLng);
    }

    /**
     * Creates the hover circle on the tag the first time, in blue with stroke width 7, and
     * afterwards moves and resizes the same circle; waypoints without the CIRCLE action are left
     * alone.
     */
    private void updateWaypointHoverCircle(int index, LatLng center, float radius) {
        MissionActionType actionType = ((GMapMarkerTag) Objects.requireNonNull(waypoints.get(index).getTag())).getActionType();
        if (actionType == MissionActionType.CIRCLE) {
            Circle circle = ((GMapMarkerTag) Objects.requireNonNull(waypoints.get(index).getTag())).getCircle();
            if (circle == null) {
                ((GMapMarkerTag) Objects.requireNonNull(waypoints.get(index).getTag())).setCircle(addCircle(center, radius, ResourcesUtils.getColor(R.color.blue_0091ff), 7.0f));
            } else {
                circle.setCenter(center);
                circle.setRadius(radius);
            }
        }
    }

    /**
     * Applies the radius to the selected waypoint's hover circle when selectIndex points into
     * waypoints.
     */
    @Override
    public void updateCircle(MarkerType markerType, float circleRadius) {
        switch (markerType) {
            case WAYPOINT_MARKER:
                if (selectIndex < 0 || selectIndex >= waypoints.size()) {
                    return;
                }
                updateWaypointHoverCircle(selectIndex, waypoints.get(selectIndex).getPosition(), circleRadius);
                break;
            default:
                break;
        }
    }

    @Override
    public void moveToMissionCenter() {

    }

    /**
     * Only the nfzList circles are checked, and those are the larger ones (8000 m or 2400 m
     * radius), so a waypoint 3 km from a type 1 airport already counts as inside.
     */
    @Override
    public boolean isMissionInNFZ() {
        if (waypoints.size() != 0) {
            // A waypoint counts as inside when it is within the radius that an nfzList circle was
            // drawn with around its center.
            for (int i = 0; i < nfzList.size(); i++) {
                Circle circle = nfzList.valueAt(i);
                for (Marker marker : waypoints) {
                    double distance = DistanceUtils.distanceBetweenPointsAsFloat(circle.getCenter().latitude, circle.getCenter().longitude, marker.getPosition().latitude, marker.getPosition().longitude);
                    if (distance <= circle.getRadius()) {
                        return true;
                    }
                }
            }
        } else {
            return false;
        }
        return false;
    }

    /**
     * Uses the selected waypoint, so selectIndex must point into waypoints. Leaving CIRCLE removes
     * the hover circle; switching to CIRCLE only tags the marker, and the circle appears once
     * updateCircle is called.
     */
    @Override
    public void updateWaypointAction(MissionActionType actionType) {
        Marker waypoint = waypoints.get(selectIndex);
        MissionActionType preType = ((GMapMarkerTag) Objects.requireNonNull(waypoint.getTag())).getActionType();
        if (preType != actionType) {
            if (preType == MissionActionType.CIRCLE) {
                removeHoverPoint(waypoint);
            }
            ((GMapMarkerTag) waypoint.getTag()).setActionType(actionType);
        }
    }

    /**
     * Clears the tag's circle reference as well, so a later updateWaypointHoverCircle creates a
     * fresh circle instead of changing a removed one.
     */
    private void removeHoverPoint(Marker waypoint) {
        Circle circle = ((GMapMarkerTag) Objects.requireNonNull(waypoint.getTag())).getCircle();
        if (circle != null) {
            circle.remove();
        }
        ((GMapMarkerTag) waypoint.getTag()).setCircle(null);
    }

    /**
     * Only the direction stored on the selected marker's tag changes; nothing is redrawn.
     */
    @Override
    public void updateWaypointCircleDirection(boolean isClockWise) {
        Marker waypoint = waypoints.get(selectIndex);
        ((GMapMarkerTag) Objects.requireNonNull(waypoint.getTag())).setDirection(isClockWise ? Direction.CW : Direction.CCW);
    }

    /**
     * Puts a new waypoint marker at the dragged insert marker's position, renumbers all icons
     * because later indices shifted, and selects it.
     */
    private void insertWaypoint(int insertIndex, Marker marker) {
        BitmapDescriptor combineBitmap = getCombineNotSelectIcon(insertIndex + 1, true);
        Marker m = addMarker(marker.getPosition(), MarkerType.WAYPOINT_MARKER, combineBitmap, false);
        waypoints.add(insertIndex, m);
        updateWaypointSerial(waypoints);
        markerSelected(MarkerType.WAYPOINT_MARKER, insertIndex, true);
    }

    /**
     * 更新航点序号
     *
     * @param waypoints
     */
    private void updateWaypointSerial(List<Marker> waypoints) {
        // The highlight follows this.selectIndex, not the list passed in, so renumbering before
        // markerSelected keeps the old selection highlighted until the selection changes.
        for (int i = 0; i < waypoints.size(); i++) {
            BitmapDescriptor combineBitmap;
            if (i == this.selectIndex) {
                combineBitmap = getCombineNotSelectIcon(i + 1, true);
            } else {
                combineBitmap = getCombineNotSelectIcon(i + 1, false);
            }
            waypoints.get(i).setIcon(combineBitmap);
        }
    }

    /**
     * Turns insert marker insertIndex into waypoint insertIndex + 1. Example: waypoints A, B, C
     * and insert markers [A-B, B-C]; dragging insert 0 gives waypoints A, W, B, C and insert
     * markers [A-W, W-B, B-C], and W becomes polyline vertex 1.
     */
    private void dragInsertPoint(int insertIndex, Marker marker) {
        int waypointIndex = insertIndex + 1;
        insertWaypoint(waypointIndex, marker);
        LatLng prePosition = waypoints.get(waypointIndex - 1).getPosition();
        LatLng nextPosition = waypoints.get(waypointIndex + 1).getPosition();
        LatLng preMidPoint = GMapCalculateUtils.midPoint(prePosition, marker.getPosition());
        LatLng nextMidPoint = GMapCalculateUtils.midPoint(nextPosition, marker.getPosition());
        String preDis = getPolyLineDistance(prePosition, marker.getPosition());
        String nextDis = getPolyLineDistance(nextPosition, marker.getPosition());
        Marker preInsert = addWaypointInsertMarker(preMidPoint, MarkerType.WAYPOINT_INSERT_MARKER, preDis);
        Marker nextInsert = addWaypointInsertMarker(nextMidPoint, MarkerType.WAYPOINT_INSERT_MARKER, nextDis);
        // Adding preInsert first shifts the dragged insert marker to insertIndex + 1, which is the
        // one removed next and replaced by nextInsert.
        insertPoints.add(insertIndex, preInsert);
        insertPoints.get(insertIndex + 1).remove();
        insertPoints.remove(insertIndex + 1);
        insertPoints.add(insertIndex + 1, nextInsert);
        List<LatLng> points = waylines.getPoints();
        points.add(waypointIndex, marker.getPosition());
        waylines.setPoints(points);
    }

    /**
     * Looks up the marker's index to decide which insert markers and polyline vertex to move; a
     * lone first waypoint moves by itself because there is no line or insert marker yet.
     */
    private void updateWaypoint(Marker marker, LatLng latLng) {
        marker.setPosition(latLng);
        int index = waypoints.indexOf(marker);
        if (index == 0) {
            if (waypoints.size() > 1) {
                LatLng midPoint = GMapCalculateUtils.midPoint(latLng, waypoints.get(1).getPosition());
                insertPoints.get(0).setPosition(midPoint);
                List<LatLng> points = waylines.getPoints();
                points.set(0, latLng);
                waylines.setPoints(points);
            }
        } else if (index == waypoints.size() - 1) {
            LatLng midPoint = GMapCalculateUtils.midPoint(latLng, waypoints.get(waypoints.size() - 2).getPosition());
            insertPoints.get(insertPoints.size() - 1).setPosition(midPoint);
            List<LatLng> points = waylines.getPoints();
            points.set(points.size() - 1, latLng);
            waylines.setPoints(points);
        } else {
            LatLng midPoint1 = GMapCalculateUtils.midPoint(latLng, waypoints.get(index - 1).getPosition());
            LatLng midPoint2 = GMapCalculateUtils.midPoint(latLng, waypoints.get(index + 1).getPosition());
            insertPoints.get(index - 1).setPosition(midPoint1);
            insertPoints.get(index).setPosition(midPoint2);
            List<LatLng> points = waylines.getPoints();
            points.set(index, latLng);
            waylines.setPoints(points);
        }
    }

    /**
     * Draws only a waypoint mission that has a home point and a non-empty task list, puts force
     * landing markers from the home point, draws the waypoints without listener calls and then
     * selects waypoint 0.
     */
    @Override
    public void drawWaypointMission(TaskModel taskModel) {
        if (taskModel == null) {
            return;
        }
        HomePointModel homePoint = taskModel.getHomePoint();
        if (homePoint == null) {
            return;
        }
        if (taskModel.getTaskList().size() == 0) {
            return;
        }
        if (taskModel.getSummaryTaskInfo().getMissionType() != MissionType.MISSION_TYPE_WAYPOINT) {
            return;
        }
        setForceLandingPosition(homePoint.getForceLandingPoints());
        List<WaypointModel> waypointList = taskModel.getWaypointMission().getWaypointList();
        for (int i = 0; i < waypointList.size(); i++) {
            drawWaypoint(waypointList.get(i));
        }
        markerSelected(MarkerType.WAYPOINT_MARKER, 0, true);
    }

    /**
     * An empty list leaves any existing planning line as it is; z-index 11 draws the line above
     * the mission polyline at 10.
     */
    @Override
    public void updatePathPlanningLine(List<IxtetoLatLng> lines) {
        List<LatLng> pathLines = new ArrayList<>();
        for (IxtetoLatLng latLng : lines) {
            pathLines.add(new LatLng(latLng.latitude, latLng.longitude));
        }
        if (pathLines.size() > 0) {
            if (pathPlanningLine == null) {
                pathPlanningLine = addPolyline(pathLines, ResourcesUtils.getColor(R.color.green_cc0033), 7.0f);
                pathPlanningLine.setZIndex(11.0f);
            } else {
                pathPlanningLine.setPoints(pathLines);
            }
        }
    }

    @Override
    public void destroy() {

    }


    /**
     * Edit mode is shown by the presence of insert markers, so it reads false with fewer than two
     * waypoints even after addInsertPoint.
     */
    @Override
    public boolean missionEditEnable() {
        return insertPoints.size() > 0;
    }

    /**
     * Leaves edit mode by removing every insert marker; the waypoints and the polyline stay.
     */
    @Override
    public void removeInsertPoint() {
        if (insertPoints.size() > 0) {
            for (Marker marker : insertPoints) {
                marker.remove();
            }
            insertPoints.clear();
        }
    }

    /**
     * Rebuilds insert markers at every midpoint of neighbouring waypoints, so n waypoints give n -
     * 1 markers.
     */
    @Override
    public void addInsertPoint() {
        removeInsertPoint();
        if (waypoints.size() > 0) {
            if (waypoints.size() > 1) {
                for (int i = 0; i < waypoints.size() - 1; i++) {
                    LatLng midPoint = GMapCalculateUtils.midPoint(waypoints.get(i).getPosition(), waypoints.get(i + 1).getPosition());
                    String dStr = getPolyLineDistance(waypoints.get(i).getPosition(), waypoints.get(i + 1).getPosition());
                    // These markers are typed WAYPOINT_INSERT_MARKER, so dragging one inserts a
                    // waypoint. Existing insert points are removed first, so there is one set.
                    insertPoints.add(addWaypointInsertMarker(midPoint, MarkerType.WAYPOINT_INSERT_MARKER, dStr));
                }
            }
        }
    }

    /**
     * Brings the circles in line with the airports NoFlyZoneData returns for this position.
     * Example: circles shown for ids {1, 2} and ids {2, 3} returned: 3 is added, 2 stays and 1 is
     * removed.
     */
    @Override
    public void addNFZ(double latitude, double longitude) {
        List<Airport> airportList = NoFlyZoneData.getAirportList(latitude, longitude);
        List<Integer> indexList = new ArrayList<Integer>();
        for (int i = 0; i < airportList.size(); i++) {
            Airport ap = airportList.get(i);

            indexList.add(ap.getId());

            // 已经添加过，不再添加
            if (nfzList.get(ap.getId()) == null) {
                addNFZCircle(ap);
            }
        }

        removeExistAirport(indexList);
    }


    /**
     * Draws two circles per airport at the map-converted centre: the outer one in the limit-height
     * colour and the inner one in the no-fly colour.
     */
    private void addNFZCircle(Airport ap) {
        CircleOptions co = new CircleOptions();
        CircleOptions limitHCo = new CircleOptions();  //限高区域
        IxtetoGPSLatLng ll = IxtetoGPSLatLng.createFromDrone(new IxtetoCoordinate3D(ap.getLat(), ap.getLng()));

        co.center(new LatLng(ll.getLat4Map(true), ll.getLng4Map(true)));
        limitHCo.center(new LatLng(ll.getLat4Map(true), ll.getLng4Map(true)));

        limitHCo.fillColor(ResourcesUtils.getColor(R.color.nfz_limit_height_color));
        limitHCo.strokeColor(ResourcesUtils.getColor(R.color.nfz_limit_height_color));
        limitHCo.strokeWidth(1);

        co.fillColor(ResourcesUtils.getColor(R.color.nfz_color));
        co.strokeColor(ResourcesUtils.getColor(R.color.nfz_color));
        co.strokeWidth(1);
        // Type 1 gets 8000 m and 2400 m, types 2 and 5 get 2400 m and 1000 m; any other type keeps
        // the CircleOptions default radius.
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
     * Keys match in both arrays, so the hrzList circle with the same key is removed together with
     * the nfzList one.
     */
    private void removeExistAirport(List<Integer> ls) {
        // 倒序遍历，删除元素后不会跳过下一个
        for (int i = nfzList.size() - 1; i >= 0; i--) {
            int key = nfzList.keyAt(i);
            if (!ls.contains(key)) {
                nfzList.get(key).remove();
                hrzList.get(key).remove();

                nfzList.remove(key);
                hrzList.remove(key);
            }
        }
    }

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
     * Shares droneMarker with setDroneLocation, but uses the map-converted GPS position, has no
     * 0.5 m skip and no listener call, and records every call in the flight track.
     */
    @Override
    public void addDroneLocation(IxtetoGPSLatLng droneLocation) {
        IxtetoLatLng ixtetoLatLng = new IxtetoLatLng(droneLocation.getLat4Map(true), droneLocation.getLng4Map(true));
        LatLng latLng = new LatLng(ixtetoLatLng.latitude, ixtetoLatLng.longitude);

        if (droneMarker == null) {
            Bitmap droneBitmap = MapMarkerIconUtil.scaleBitmap(BitmapFactory.decodeResource(ResourcesUtils.getResources(), R.mipmap.icon_drone_mission), 1.0);
            BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(droneBitmap);
            droneMarker = addMarker(latLng, MarkerType.DRONE_MARKER, bd, true);
        } else {
            droneMarker.setPosition(latLng);
        }

        updateFlyLine(ixtetoLatLng);
    }

    /**
     * 开启指南针时 机头角度加上指南针旋转角度
     * 未开启指南针时 机头角度减去地图当前的方位角
     *
     * @param yaw
     * @param isCompassEnable
     */
    @Override
    public void updateDroneYaw(double yaw, boolean isCompassEnable) {
        // Without the compass the map bearing is subtracted so the icon keeps pointing at true
        // heading on a rotated map: yaw 90 and bearing 30 draw at 60. With the compass the stored
        // compass angle is added instead.
        if (droneMarker != null) {
            if (!isCompassEnable) {
                if (mMap.getCameraPosition() != null) {
                    droneMarker.setRotation((float) yaw - mMap.getCameraPosition().bearing);
                }
            } else {
                droneMarker.setRotation((float) (this.compassRotateDegree + yaw));
            }
        }
    }

    /**
     * The track polyline appears from the second recorded point, with z-index 12 so it is drawn
     * above the mission and planning lines.
     */
    private void updateFlyLine(IxtetoLatLng ixtetoLatLng) {
        flyRecordPoints.add(new LatLng(ixtetoLatLng.latitude, ixtetoLatLng.longitude));
        if (flyRecordPoints.size() > 1) {
            if (flyLine == null) {
                flyLine = addPolyline(flyRecordPoints, ResourcesUtils.getColor(R.color.fly_line_color), 7.0f);
                flyLine.setZIndex(12.0f);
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
     * 设置基站位置
     *
     * @param homeLocation
     */
    @Override
    public void updateHomeMarker(IxtetoGPSLatLng homeLocation) {
        // Moves under 0.5 m return without redrawing anything.
        if (homeMarker != null && checkMarkPositionChange(homeMarker, homeLocation)) {
            return;
        }
        Bitmap bitmap = MapMarkerIconUtil.scaleBitmap(BitmapFactory.decodeResource(ResourcesUtils.getResources(), R.mipmap.icon_home_marker), 1.0);
        LatLng homeLatLng = new LatLng(homeLocation.getLat4Map(true), homeLocation.getLng4Map(true));
        if (homeMarker == null) {
            homeMarker = addMarker(homeLatLng, MarkerType.HOME_MARKER, BitmapDescriptorFactory.fromBitmap(bitmap), true);
            homeMarker.setFlat(false);
        } else if (DistanceUtils.distanceBetweenPoints(homeMarker.getPosition().latitude, homeMarker.getPosition().longitude, homeLocation.getLat4Map(true), homeLocation.getLng4Map(true)) > 2) {
            homeMarker.setPosition(homeLatLng);
        }
        updateHomeLine();
    }

    /**
     * 画飞机跟基站的连线
     */
    public void updateHomeLine() {
        // Rebuilt from the current marker positions, so the drone end follows droneMarker only
        // when this runs, which here is from updateHomeMarker and clearFlyRouteLine.
        if (droneMarker != null && homeMarker != null) {
            List<LatLng> points = new ArrayList<>();
            points.add(droneMarker.getPosition());
            points.add(homeMarker.getPosition());
            if (homeLine != null) {
                homeLine.setPoints(points);
            } else {
                homeLine = addPolyline(points, ResourcesUtils.getColor(R.color.aircraft_camera_header_mode_color), 7.0f);
            }
        } else {
            if (homeLine != null) {
                homeLine.remove();
                homeLine = null;
            }
        }
    }

    //判断飞机基站位置是否有变化
    private boolean checkMarkPositionChange(Marker marker, IxtetoGPSLatLng ixtetoGPSLatLng) {
        // Same 0.5 m test as checkMarkerPositionChange, using the map-converted coordinates of the
        // GPS location.
        return DistanceUtils.distanceBetweenPointsAsFloat(marker.getPosition().latitude, marker.getPosition().longitude, ixtetoGPSLatLng.getLat4Map(true), ixtetoGPSLatLng.getLng4Map(true)) < 0.5;
    }

    /**
     * Also removes the drone and home markers, so the final updateHomeLine call removes the home
     * line too.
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
     * Pans to the drone or phone marker at the current zoom and does nothing if that marker is
     * absent.
     */
    @Override
    public void changeLocation(LocationInCenterType type) {
        switch (type) {
            case DRONE:
                if (droneMarker != null) {
                    mMap.moveCamera(CameraUpdateFactory.newLatLng(droneMarker.getPosition()));
                }
                break;
            case MY_LOCATION:
                if (phoneMarker != null) {
                    mMap.moveCamera(CameraUpdateFactory.newLatLng(phoneMarker.getPosition()));
                }
                break;
            default:
                break;
        }


    }

    /**
     * Returns the array of smaller circles from addNFZCircle, keyed by airport id.
     */
    public SparseArray<Circle> getNfzCircleCenterMap() {
        return hrzList;
    }


    /**
     * Keeps the state of one drag gesture; onMarkerDragStart has to set markerType and
     * waypointIndex before onMarkerDrag or onMarkerDragStop reads them.
     */
    private class MyMarkerDragListener {
        private Marker dragMarker;
        /**
         * Position reported by the last drag step; onMarkerDragStop sends this value for waypoint
         * drags.
         */
        private LatLng lastPosition;
        private MarkerType markerType;
        private int insertIndex = -1;
        private int waypointIndex = -1;

        /**
         * Selects the touched waypoint or force landing marker. A touched insert marker is turned
         * into a real waypoint at once and reported with waypointInsert, so the rest of the
         * gesture moves that new waypoint by waypointIndex.
         */
        private void onMarkerDragStart(Marker marker) {
            dragMarker = marker;
            lastPosition = dragMarker.getPosition();
            markerType = ((GMapMarkerTag) Objects.requireNonNull(dragMarker.getTag())).getMarkerType();
            if (markerType == MarkerType.WAYPOINT_MARKER) {
                waypointIndex = waypoints.indexOf(dragMarker);
                markerSelected(MarkerType.WAYPOINT_MARKER, waypointIndex, true);
            } else if (markerType == MarkerType.WAYPOINT_INSERT_MARKER) {
                insertIndex = insertPoints.indexOf(dragMarker);
                waypointIndex = insertIndex + 1;
                dragInsertPoint(insertIndex, dragMarker);
                if (waypointMissionListener != null) {
                    waypointMissionListener.waypointInsert(0, waypointIndex, dragMarker.getPosition().latitude, dragMarker.getPosition().longitude);
                }
            } else if (markerType == MarkerType.START_AVOID) {
                // START_AVOID is reported as an insert at mission index 0.
                waypointIndex = 0;
                if (waypointMissionListener != null) {
                    waypointMissionListener.waypointInsert(0, waypointIndex, dragMarker.getPosition().latitude, dragMarker.getPosition().longitude);
                }
            } else if (markerType == MarkerType.FORCE_LANDING_MARKER) {
                int index = forceLandingMarkers.indexOf(marker);
                markerSelected(markerType, index, true);
            } else {
                // Other marker types are selected with index -1, which only notifies the listener
                // and changes no icon.
                markerSelected(markerType, -1, true);
            }
        }

        /**
         * Each step removes the planning line and, for waypoint types, moves the waypoint and its
         * line and reports the position with false; force landing markers only move on the map
         * until the drag stops.
         */
        private void onMarkerDrag(LatLng latLng) {
            removePathPlanningLine();
            switch (markerType) {
                case WAYPOINT_MARKER:
                case WAYPOINT_INSERT_MARKER:
                case START_AVOID:
                    updateWaypointPosition(latLng, lastPosition, waypointIndex);
                    waypointMissionListener.waypointChanged(0, waypointIndex, latLng.latitude, latLng.longitude, false);
                    break;
                case FORCE_LANDING_MARKER:
                    dragMarker.setPosition(latLng);
                    break;
                default:
                    break;
            }
            lastPosition = latLng;
        }

        /**
         * Waypoint drags are finished with the last position from onMarkerDrag and true, not with
         * the lift-off point; if no drag step came in, that is the position at drag start. Force
         * landing markers take the lift-off point and report it by their list index.
         */
        private void onMarkerDragStop(LatLng latLng) {
            switch (markerType) {
                case WAYPOINT_MARKER:
                case WAYPOINT_INSERT_MARKER:
                case START_AVOID:
                    waypointMissionListener.waypointChanged(0, waypointIndex, lastPosition.latitude, lastPosition.longitude, true);
                    break;
                case FORCE_LANDING_MARKER:
                    dragMarker.setPosition(latLng);
                    if (waypointMissionListener != null && forceLandingMarkers.indexOf(dragMarker) != -1) {
                        waypointMissionListener.updateForceLandingLatLng(forceLandingMarkers.indexOf(dragMarker), latLng.latitude, latLng.longitude);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
