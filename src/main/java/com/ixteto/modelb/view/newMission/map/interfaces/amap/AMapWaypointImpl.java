/*
 * Draws and edits a waypoint mission on an AMap map: numbered waypoint markers joined by one
 * polyline (waylines), midpoint insert markers on each segment, force-landing markers, drone, home
 * and phone markers, a flown-track line, a path-planning line and a pair of circles per nearby
 * airport. Touch gestures arrive as screen coordinates through onMarkerDragStart, onMarkerDrag and
 * onMarkerDragStop, which hit-test markers and hand the chosen one to the inner
 * MyMarkerDragListener; edits are reported to the WaypointMissionListener with the mission index
 * 0. The lists must stay aligned: waypoint i is polyline vertex i and, while insert points are
 * shown, insert point i sits between waypoints i and i+1. selectMarkerType and selectIndex record
 * the single highlighted marker. Drag gestures do nothing until setMarkerDragListener has been
 * called.
 */
package com.ixteto.modelb.view.newMission.map.interfaces.amap;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.support.annotation.NonNull;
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
import com.ixteto.modelb.view.newMission.map.enums.Direction;
import com.ixteto.modelb.view.newMission.map.interfaces.IWaypointMap;
import com.ixteto.modelb.view.newMission.map.interfaces.WaypointMissionListener;
import com.ixteto.modelb.view.newMission.map.utils.AMapCalculateUtils;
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

import java.util.ArrayList;
import java.util.List;

public class AMapWaypointImpl implements IWaypointMap {


    private static final int      PIXEL_CONSTANT                   = 100;
    /**
     * Index of the highlighted marker inside the list that matches selectMarkerType; -1 means no
     * index is selected.
     */
    private int selectIndex = -1;
    /**
     * UNKNOWN means nothing is highlighted, so markerSelected has no previous icon to reset.
     */
    private MarkerType selectMarkerType = MarkerType.UNKNOWN;

    /**
     * Every position passed to addDroneLocation, in arrival order; it backs flyLine and is emptied
     * only by clearFlyRouteLine.
     */
    private List<LatLng>    flyRecordPoints = new ArrayList<>();
    /**
     * Compass heading used by updateDroneYaw when the compass is enabled.
     */
    private float           compassRotateDegree;
    private Polyline        flyLine;
    private Polyline        endDashedLine;
    /**
     * Two-point line from the drone marker to the home marker, kept by updateHomeLine.
     */
    private Polyline        homeLine;
    private AMap            mMap;
    private WaypointMissionListener waypointMissionListener;

    private Marker               droneMarker;
    private Marker               homeMarker;
    private Marker               phoneMarker;
    private MyMarkerDragListener myMarkerDragListener;

    /**
     * Midpoint markers, one per wayline segment while shown; dragging one turns it into a new
     * waypoint on that segment.
     */
    private List<Marker> insertPoints        = new ArrayList<>();
    /**
     * Waypoint markers in mission order; a marker's list index is the index reported to the
     * listener, and its icon shows index + 1.
     */
    private List<Marker> waypoints           = new ArrayList<>();
    private List<Marker> forceLandingMarkers = new ArrayList<>();

    private Polyline pathPlanningLine;
    /**
     * Larger height-limit circle per airport, keyed by airport id; hrzList holds the smaller
     * circle under the same id, and both maps are always changed together.
     */
    private SparseArray<Circle> nfzList = new SparseArray<>();
    private SparseArray<Circle> hrzList = new SparseArray<>();
    /**
     * One-shot flags: each initial camera move happens at most once per instance.
     */
    private boolean isFirstChangeToNet = true;
    private boolean isFirstChangeToPhone = true;

    private Polyline waylines;
    private IxtetoLatLng droneLocation;

    public AMapWaypointImpl(AMap mapboxMap) {
        this.mMap = mapboxMap;
    }

    @Override
    public boolean initMapToNetLocation(IxtetoLatLng netLocation) {

        if (mMap != null && isFirstChangeToNet && netLocation != null) {

            LatLng location = new LatLng(netLocation.latitude,
                    netLocation.longitude);
            // Bearing 0 and tilt 0 reset any rotation or tilt the map already had.
            CameraPosition cp = new CameraPosition.Builder().target(location).zoom(18).bearing(0).tilt(0).build();
            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cp));
            isFirstChangeToNet = false;
            return true;
        }
        return false;
    }

    @Override
    public void addForceLandingMarker(double lat, double lng) {

        Bitmap bitmap = MapMarkerIconUtils.getBitmap(R.mipmap.icon_force_landing_marker, 1);
        BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(bitmap);
        forceLandingMarkers.add(addMarker(new LatLng(lat, lng), MarkerType.FORCE_LANDING_MARKER, bd, true));

        if (waypointMissionListener != null) {
            waypointMissionListener.addForceLandingPoint(lat, lng);
            waypointMissionListener.selectMarker(MarkerType.FORCE_LANDING_MARKER, forceLandingMarkers.size() - 1);
            markerSelected(MarkerType.FORCE_LANDING_MARKER, forceLandingMarkers.size() - 1, true);
        }
    }

    @Override
    public void setPhoneLocation(IxtetoLatLng phoneLocation) {

        if (phoneLocation == null) {
            if (phoneMarker != null) {
                phoneMarker.remove();
                phoneMarker = null;
            }

        } else {
            // checkMarkerPositionChange is true when the fix is under 0.5 from the marker, so an
            // existing marker is left alone for tiny jitter, e.g. 0.3 away, and only moves for 0.5
            // or more.
            if (phoneMarker == null || !checkMarkerPositionChange(phoneMarker, phoneLocation)) {
                Bitmap bitmap = MapMarkerIconUtils.getBitmap(R.mipmap.icon_my_location, 0.5f);
                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
                LatLng latLng = new LatLng(phoneLocation.latitude, phoneLocation.longitude);

                if (phoneMarker == null) {
                    phoneMarker = addMarker(latLng, MarkerType.PHONE_MARKER, bitmapDescriptor, true);
                } else {
                    animateMarker(phoneMarker, latLng);
                }
            }
        }
    }


    /**
     * Slides the marker linearly from its current position to nextPosition over 100 ms, with the
     * animated fraction running 0 to 1.
     */
    private void animateMarker(Marker marker, LatLng nextPosition) {

        if (marker != null) {
            final AMapLatLngInterpolator.LinearFixed latLngInterpolator = new AMapLatLngInterpolator.LinearFixed();
            ValueAnimator valueAnimator = new ValueAnimator();
            // The start is captured once before the animation, so every frame interpolates from
            // the same origin rather than from the position the previous frame set.
            final LatLng startPosition = marker.getPosition();
            valueAnimator.addUpdateListener(animation -> {
                try {
                    float v = animation.getAnimatedFraction();
                    LatLng newPosition = latLngInterpolator.interpolate(v, startPosition, nextPosition);
                    marker.setPosition(newPosition);
                } catch (Exception e) {
                }


            });

            valueAnimator.setFloatValues(0.0f, 1.0f);
            valueAnimator.setDuration(100);
            valueAnimator.start();

        }
    }


    /**
     * True when the marker lies less than 0.5 from the location, in DistanceUtils' units, meaning
     * the position is treated as unchanged; callers redraw only when this is false.
     */
    private boolean checkMarkerPositionChange(Marker marker, IxtetoLatLng ixtetoLatLng) {

        return DistanceUtils.distanceBetweenPointsAsFloat(marker.getPosition().latitude, marker.getPosition().longitude,
                ixtetoLatLng.latitude, ixtetoLatLng.longitude) < 0.5;
    }

    @Override
    public void initMapToPhoneLocation() {

        if (mMap != null && mMap.getCameraPosition() != null && isFirstChangeToPhone) {

            if (phoneMarker != null) {
                // Recentres first and zooms second, as two separate camera moves.
                mMap.moveCamera(CameraUpdateFactory.changeLatLng(phoneMarker.getPosition()));
                mMap.moveCamera(CameraUpdateFactory.zoomTo(18));
            }
            isFirstChangeToPhone = false;
        }
    }

    @Override
    public void markerSelected(final MarkerType markerType, final int index, final boolean open) {

        if (selectMarkerType == MarkerType.UNKNOWN) {
            setMarkerSelectStatus(markerType, index, open);
        } else {
            if (selectMarkerType != markerType) {

                // An index that has shifted out of range after a deletion is ignored here, because
                // setMarkerSelectStatus range-checks.
                setMarkerSelectStatus(selectMarkerType, selectIndex, false);
                setMarkerSelectStatus(markerType, index, open);
            } else {

                //set pre index mark disable
                setMarkerSelectStatus(selectMarkerType, selectIndex, false);

                //set current index mark enable
                setMarkerSelectStatus(markerType, index, open);
            }
        }

        selectMarkerType = markerType;
        selectIndex = index;
    }

    /**
     * Tells the listener of the selection only when open is true and the type is known, and does
     * so before the range check. The icon is then swapped only for waypoint and force-landing
     * markers; other types and indices outside the list, such as -1, change no icon.
     */
    private void setMarkerSelectStatus(MarkerType markerType, int index, boolean open) {

        if (markerType != MarkerType.UNKNOWN) {
            if (waypointMissionListener != null && open) {
                waypointMissionListener.selectMarker(markerType, index);
            }
        }

        switch (markerType) {

            case WAYPOINT_MARKER:
                if (index >= 0 && index < waypoints.size()) {
                    // Waypoint icons carry a one-based label, so index 0 is drawn as "1"; open
                    // picks the highlighted variant.
                    BitmapDescriptor bd = getCombineNotSelectIcon(index + 1, open);
                    waypoints.get(index).setIcon(bd);
                }
                break;
            case FORCE_LANDING_MARKER:
                if (index >= 0 && index < forceLandingMarkers.size()) {
                    Bitmap bitmap = MapMarkerIconUtils.getBitmap(open ? R.mipmap.icon_force_landing_select : R.mipmap.icon_force_landing_marker, 1);
                    forceLandingMarkers.get(index).setIcon(getIcon(bitmap));
                }
                break;
        }
    }

    /**
     * Creates the drone marker and reports its position to the listener.
     */
    private void addDroneMarker(IxtetoLatLng location) {
        Bitmap bitmap = MapMarkerIconUtils.getBitmap(R.mipmap.icon_drone_mission, 1);
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
        LatLng latLng = new LatLng(location.latitude, location.longitude);
        droneMarker = addMarker(latLng, MarkerType.DRONE_MARKER, bitmapDescriptor, true);
        // Z-index 9 is below the 10 that addMarker gives every other marker, so waypoints draw
        // over the drone.
        droneMarker.setZIndex(9);
        if (waypointMissionListener != null) {
            waypointMissionListener.updateDroneLatLng(location);
        }
    }

    @Override
    public void onDeleteButtonClick() {

        if (selectMarkerType == MarkerType.WAYPOINT_MARKER) {
            deleteSelectWaypoint();
        } else if (selectMarkerType == MarkerType.FORCE_LANDING_MARKER) {
            deleteForceLandingMarker(selectIndex);
        }
    }

    /**
     * After removal the selection moves to force-landing marker 0 if any remain, otherwise to
     * waypoint 0 if there is one. Indices outside the list are ignored.
     */
    private void deleteForceLandingMarker(int index) {
        if (index >= 0 && index < forceLandingMarkers.size()) {
            forceLandingMarkers.get(index).remove();
            forceLandingMarkers.remove(index);
            if (forceLandingMarkers.size() > 0) {
                markerSelected(MarkerType.FORCE_LANDING_MARKER, 0, true);
            } else {
                if (waypoints.size() > 0) {
                    markerSelected(MarkerType.WAYPOINT_MARKER, 0, true);
                }
            }
        }
    }


    /**
     * Tells the listener first, using the index before removal, then removes the selected waypoint
     * together with its circle, its polyline vertex and its adjacent insert points, keeping the
     * three lists aligned. The middle case expects insert points to be shown.
     */
    private void deleteSelectWaypoint() {

        if (waypoints.size() != 0 && selectIndex != -1) {

            if (waypointMissionListener != null) {
                waypointMissionListener.waypointDelete(0, selectIndex);
            }

            //if this is the last waypoint, select first forceLanding point
            if (waypoints.size() == 1) {
                // markerSelected also sets selectIndex to 0 here, which is still the only
                // waypoint's index, so the lines below act on the same marker.
                if (forceLandingMarkers.size() > 0) {
                    markerSelected(MarkerType.FORCE_LANDING_MARKER, 0, true);
                }
            }

            // Stays -1 when nothing is left to select, e.g. after deleting the only waypoint.
            int nextSelectIndex = -1;

            Marker waypoint = waypoints.get(selectIndex);
            // The action type lives in the marker's tag; a circle waypoint's circle has to be
            // removed before the marker or it would stay on the map.
            MissionActionType actionType = ((AMapMarkerTag) waypoint.getObject()).getActionType();

            //remove circleCenter if waypoint action is Circle
            if (actionType == MissionActionType.CIRCLE) {
                removeCirclePoint(waypoint);
            }

            // For the first waypoint, its segment to waypoint 1 is insert point 0. When no insert
            // points are shown, only the first wayline vertex goes (the whole line with the last
            // waypoint), and the new first waypoint is still selected.
            if (selectIndex == 0) {
                waypoints.get(0).remove();
                waypoints.remove(0);

                if (insertPoints.size() > 0) {
                    insertPoints.get(0).remove();
                    insertPoints.remove(0);

                    List<LatLng> points = waylines.getPoints();
                    points.remove(0);
                    waylines.setPoints(points);
                    nextSelectIndex = 0;
                } else if (waylines != null && waypoints.size() > 0) {
                    List<LatLng> points = waylines.getPoints();
                    points.remove(0);
                    waylines.setPoints(points);
                    nextSelectIndex = 0;
                } else if (waylines != null) {
                    // No waypoints remain, so the line has no vertices left to keep.
                    waylines.remove();
                    waylines = null;
                }

            } else if (selectIndex == waypoints.size() - 1) {
                // Last-waypoint case: the trailing insert point, if shown, and the last vertex go,
                // and the new last waypoint is selected, e.g. deleting index 3 of 4 selects index
                // 2.
                waypoints.get(selectIndex).remove();
                waypoints.remove(selectIndex);

                if (insertPoints.size() > 0) {
                    insertPoints.get(insertPoints.size() - 1).remove();
                    insertPoints.remove(insertPoints.size() - 1);
                }

                List<LatLng> points = waylines.getPoints();
                points.remove(points.size() - 1);
                waylines.setPoints(points);
                nextSelectIndex = waypoints.size() - 1;
            } else {
                // Middle case, example with A B C D and B (index 1) selected: the neighbours A and
                // C are read before removal, because the indices shift afterwards.
                LatLng prePosition = waypoints.get(selectIndex - 1).getPosition();
                LatLng nextPosition = waypoints.get(selectIndex + 1).getPosition();
                LatLng newInsertPosition = AMapCalculateUtils.midPoint(prePosition, nextPosition);
                String d = getPolyLineDistance(prePosition, nextPosition);

                List<LatLng> points = waylines.getPoints();
                points.remove(selectIndex);
                waylines.setPoints(points);

                waypoints.get(selectIndex).remove();
                waypoints.remove(selectIndex);

                insertPoints.get(selectIndex - 1).remove();
                insertPoints.get(selectIndex).remove();
                // Removing at selectIndex - 1 twice drops both old insert points, A-B and B-C,
                // since the second slides into the first's slot; the new A-C midpoint then takes
                // that slot.
                insertPoints.remove(selectIndex - 1);
                insertPoints.remove(selectIndex - 1);
                insertPoints.add(selectIndex - 1, addWaypointInsertMarker(newInsertPosition, MarkerType.WAYPOINT_INSERT_MARKER, d));

                // The waypoint that followed the deleted one now has the deleted index, e.g. C
                // becomes index 1 and is selected.
                nextSelectIndex = selectIndex;
            }

            if (nextSelectIndex != -1) {
                // Relabels every icon so the numbers match the new indices, e.g. the old waypoints
                // 3 and 4 become 2 and 3.
                updateWaypointSerial(waypoints);
                markerSelected(MarkerType.WAYPOINT_MARKER, nextSelectIndex, true);
            }
        }
    }


    /**
     * Drops the planned path; every drag move calls this, so a moved waypoint never keeps a stale
     * plan.
     */
    private void removePathPlanningLine() {

        if (pathPlanningLine != null) {
            pathPlanningLine.remove();
            pathPlanningLine = null;
        }
    }

    @Override
    public void waypointLatLngChanged(double latitude, double longitude, int pointIndex, MarkerType type) {
        LatLng latLng = new LatLng(latitude, longitude);
        switch (type) {
            case WAYPOINT_MARKER:
                if (pointIndex >= 0 && pointIndex < waypoints.size()) {
                    LatLng lastPosition = waypoints.get(pointIndex).getPosition();
                    updateWaypointPosition(latLng, lastPosition, pointIndex);
                }
                break;
            case FORCE_LANDING_MARKER:
                if (pointIndex >= 0 && pointIndex < forceLandingMarkers.size()) {
                    forceLandingMarkers.get(pointIndex).setPosition(latLng);
                }
                break;
        }
    }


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

            //if drag marker is not null then drag listener = true else false
            if (curMarker != null) {
                myMarkerDragListener.onMarkerDragStart(curMarker);
                return true;
            }
        }
        return false;
    }

    /**
     * Converts the touch to a map position and accepts the marker when its distance is strictly
     * less than the ground distance of a fixed screen offset, so the hit area stays the same size
     * on screen at any zoom. A null marker gives null.
     */
    private Marker getStartDragMarker(float downX, float downY, Marker marker) {
        if (marker == null) {
            marker = null;
        } else {
            LatLng latLng = mMap.getProjection().fromScreenLocation(new Point((int) downX, (int) downY));
            int offset = getDragMarkerOffset(downX, downY);
            if (DistanceUtils.distanceBetweenPointsAsFloat(latLng.latitude, latLng.longitude, marker.getPosition().latitude, marker.getPosition().longitude) < offset) {
                return marker;
            } else {
                marker = null;
            }
        }
        return marker;
    }

    /**
     * Ground distance from the touch point to the point 50 px right and 50 px down, a diagonal of
     * about 70.7 px; it is returned as an int, so fractions are dropped.
     */
    private int getDragMarkerOffset(float downX, float downY) {
        Point centerPoint = new Point((int) downX, (int) downY);
        Point radiusPoint = new Point((int) (downX + 50), (int) (downY + 50));
        LatLng centerPosition = mMap.getProjection().fromScreenLocation(centerPoint);
        LatLng radiusPosition = mMap.getProjection().fromScreenLocation(radiusPoint);
        return DistanceUtils.distanceBetweenPoints(centerPosition.latitude, centerPosition.longitude, radiusPosition.latitude, radiusPosition.longitude);
    }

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

    @Override
    public void setMarkerDragListener() {
        myMarkerDragListener = new MyMarkerDragListener();
    }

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
     * Removes each waypoint marker and, for CIRCLE waypoints, its circle; other action types have
     * nothing extra to remove.
     */
    private void removeAllWaypoint() {
        if (waypoints.size() > 0) {

            for (Marker marker : waypoints) {
                switch (((AMapMarkerTag) marker.getObject()).getActionType()) {
                    case CIRCLE:
                        removeCirclePoint(marker);
                        break;
                }
                marker.remove();
            }
            selectIndex = -1;
            waypoints.clear();
        }
    }

    @Override
    public void setDroneLocation(IxtetoLatLng droneLocation) {

        if (droneLocation == null) {

            if (droneMarker != null) {
                droneMarker.remove();
                droneMarker = null;
            }
        } else if (droneMarker == null || !checkMarkerPositionChange(droneMarker, droneLocation)) {

            LatLng latLng = new LatLng(droneLocation.latitude, droneLocation.longitude);

            if (droneMarker == null) {
                addDroneMarker(droneLocation);
            } else {
                droneMarker.setPosition(latLng);
            }
        }
    }

    private BitmapDescriptor getIcon(Bitmap bitmap) {
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Insert markers use the centred anchor, so their midpoint position is the centre of the icon.
     */
    private Marker addWaypointInsertMarker(LatLng latLng, MarkerType markerType, String distance) {
        Bitmap bitmap = MapMarkerIconUtils.getBitmap(R.mipmap.icon_insert_point, 1);
        return addMarker(latLng, markerType, getIcon(bitmap), true);
    }

    /**
     * Appends a waypoint after the current last one. The first waypoint is reported with
     * waypointCreate; later ones with waypointAppend, and each later one also adds a segment and a
     * midpoint insert marker. Example: with two waypoints, a third gets index 2, label "3" and an
     * insert marker between waypoints 2 and 3.
     */
    private void appendWaypoint(LatLng latLng) {
        int waypointIndex = waypoints.size();
        BitmapDescriptor combineBitmap = getCombineNotSelectIcon(waypointIndex + 1, false);
        // Waypoint icons are anchored near the bottom (0.9), so the tip of the pin rests on the
        // point.
        Marker marker = addMarker(latLng, MarkerType.WAYPOINT_MARKER, combineBitmap, false);

        if (waypoints.size() >= 1) {
            // Must run before the marker is added to waypoints: when the line is first built it
            // reads the current last waypoint as the segment start.
            addPointToWaylines(latLng);

            // Read before the add, so this is the previous last waypoint.
            LatLng lastPoint = waypoints.get(waypoints.size() - 1).getPosition();

            String d = getPolyLineDistance(lastPoint, latLng);
            insertPoints.add(addWaypointInsertMarker(AMapCalculateUtils.midPoint(lastPoint, latLng), MarkerType.WAYPOINT_INSERT_MARKER, d));

            if (waypointMissionListener != null) {
                waypointMissionListener.waypointAppend(0, latLng.latitude, latLng.longitude);
            }
        } else {
            if (waypointMissionListener != null) {
                waypointMissionListener.waypointCreate(0, latLng.latitude, latLng.longitude);
            }
        }
        waypoints.add(marker);
        markerSelected(MarkerType.WAYPOINT_MARKER, waypoints.size() - 1, true);
    }


    /**
     * Builds force-landing markers from model points in order without telling the listener, unlike
     * addForceLandingMarker.
     */
    private void setForceLandingPosition(List<Coordinate3D> points) {

        forceLandingMarkers.clear();

        for (Coordinate3D mvp : points) {
            Bitmap bitmap = MapMarkerIconUtils.getBitmap(R.mipmap.icon_force_landing_marker, 1);
            BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(bitmap);
            forceLandingMarkers.add(addMarker(new LatLng(mvp.getLatitude(), mvp.getLongitude()), MarkerType.FORCE_LANDING_MARKER, bd, true));
        }
    }

    /**
     * Draws one stored waypoint with the same geometry as appendWaypoint but without listener
     * calls, since the data already comes from the model. It then copies the model action onto the
     * tag: CIRCLE also draws the circle with the model radius; any action other than CIRCLE or
     * FLY_OVER leaves the tag unchanged.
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
            insertPoints.add(addWaypointInsertMarker(AMapCalculateUtils.midPoint(lastPoint, latLng), MarkerType.WAYPOINT_INSERT_MARKER, d));
        }
        waypoints.add(marker);


        MissionActionType actionType = waypointModel.getMissionActionType();

        switch (actionType) {
            case CIRCLE:
                ((AMapMarkerTag) waypoints.get(waypoints.size() - 1).getObject()).setActionType(MissionActionType.CIRCLE);
                updateWaypointCircleRadius(waypoints.size() - 1, latLng, waypointModel.getCircleRadius());
                break;

            case FLY_OVER:
                ((AMapMarkerTag) waypoints.get(waypoints.size() - 1).getObject()).setActionType(MissionActionType.FLY_OVER);
                break;
        }
    }


    @NonNull
    private String getPolyLineDistance(LatLng point1, LatLng point2) {
        double distance = DistanceUtils.distanceBetweenPoints(point1.latitude, point1.longitude, point2.latitude, point2.longitude);
        return "D:" + (TransformUtils.isEnUnit() ? (int) TransformUtils.meter2feet(distance, 0) : (int) distance) + TransformUtils.getUnitMeterStrEn();
    }

    /**
     * The first segment creates the line from the current last waypoint and the new point; later
     * calls append one vertex.
     */
    private void addPointToWaylines(LatLng latLng) {
        if (waylines == null) {
            List<LatLng> points = new ArrayList<>();
            points.add(waypoints.get(waypoints.size() - 1).getPosition());
            points.add(latLng);
            waylines = addPolyline(points, ResourcesUtils.getColor(R.color.blue_0091ff), 7f);
        } else {
            List<LatLng> points = waylines.getPoints();
            // The edited list is passed back through setPoints so the new vertex is drawn.
            points.add(latLng);
            waylines.setPoints(points);
        }
    }

    /**
     * Builds the numbered waypoint icon for a one-based position; select true gives the
     * highlighted variant, despite the method name.
     */
    private BitmapDescriptor getCombineNotSelectIcon(int position, boolean select) {
        Bitmap bitmap = MapMarkerIconUtils.getCombineWaypointMarkerWithIndex(position, select);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Every marker made here carries an AMapMarkerTag holding its type, which drag hit-testing,
     * selection and deletion read back. Markers are not draggable through AMap, since dragging is
     * driven by the screen-coordinate handlers of this class. A centred anchor suits round icons;
     * otherwise the anchor is near the bottom.
     */
    private Marker addMarker(LatLng position, MarkerType markerType, BitmapDescriptor bitmap, boolean isCenter) {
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

    private Polyline addPolyline(List<LatLng> points, int color, float lineWidth) {
        PolylineOptions options = new PolylineOptions();
        options.addAll(points);
        options.color(color);
        options.zIndex(10);
        options.width(lineWidth);
        return mMap.addPolyline(options);
    }

    private Polygon addPolygon(List<LatLng> points, int fillColor) {
        PolygonOptions options = new PolygonOptions();
        options.addAll(points);
        options.fillColor(fillColor);
        options.zIndex(10);
        options.strokeWidth(0);
        return mMap.addPolygon(options);
    }

    /**
     * Outline-only circle at z-index 10, used for circle-action waypoints.
     */
    private Circle addCircle(LatLng center, double radius, int color, float width) {
        CircleOptions options = new CircleOptions();
        options.center(center);
        options.radius(radius);
        options.zIndex(10);
        options.strokeColor(color);
        options.strokeWidth(width);
        return mMap.addCircle(options);
    }

    /**
     * Moves the waypoint with its segments and insert points, and recentres its circle when the
     * action is CIRCLE.
     */
    private void updateWaypointPosition(LatLng latLng, LatLng lastPosition, int waypointIndex) {

        updateWaypoint(waypoints.get(waypointIndex), latLng);
        Marker waypoint = waypoints.get(waypointIndex);
        if (((AMapMarkerTag) waypoint.getObject()).getActionType() == MissionActionType.CIRCLE) {
            translateCirclePoint(waypoint, latLng);
        }
    }

    /**
     * Recentres the circle stored on the waypoint's tag without changing its radius.
     */
    private void translateCirclePoint(Marker waypoint, LatLng curLatLng) {

        Circle circle = ((AMapMarkerTag) waypoint.getObject()).getCircle();
        circle.setCenter(curLatLng);
    }

    /**
     * Acts only on CIRCLE waypoints: creates the circle on first use, then recentres and resizes
     * that same circle; other actions are ignored.
     */
    private void updateWaypointCircleRadius(int index, LatLng center, float radius) {
        MissionActionType actionType = ((AMapMarkerTag) waypoints.get(index).getObject()).getActionType();
        if (actionType == MissionActionType.CIRCLE) {
            Circle circle = ((AMapMarkerTag) waypoints.get(index).getObject()).getCircle();
            if (circle == null) {
                ((AMapMarkerTag) waypoints.get(index).getObject()).setCircle(addCircle(center, radius, ResourcesUtils.getColor(R.color.blue_0091ff), 7));
            } else {
                circle.setCenter(center);
                circle.setRadius(radius);
            }
        }
    }

    @Override
    public void updateCircle(MarkerType markerType, float circleRadius) {
        switch (markerType) {

            case WAYPOINT_MARKER:
                if (selectIndex >= 0 && selectIndex < waypoints.size()) {
                    updateWaypointCircleRadius(selectIndex, waypoints.get(selectIndex).getPosition(), circleRadius);
                }
                break;
        }
    }


    @Override
    public void moveToMissionCenter() {

    }


    /**
     * True when any waypoint is within any height-limit circle, as drawn with its own radius. No
     * waypoints gives false.
     */
    @Override
    public boolean isMissionInNFZ() {

        if (waypoints.size() != 0) {
            for (int i = 0; i < nfzList.size(); i++) {
                Circle circle = nfzList.valueAt(i);
                for (Marker marker : waypoints) {
                    // Uses <=, so a waypoint exactly on the edge counts as inside; only the larger
                    // circles in nfzList are tested.
                    if (DistanceUtils.distanceBetweenPointsAsFloat(circle.getCenter().latitude, circle.getCenter().longitude, marker.getPosition().latitude, marker.getPosition().longitude) <= circle.getRadius()) {
                        return true;
                    }
                }
            }
            return false;
        }
        return false;
    }


    @Override
    public void updateWaypointAction(MissionActionType actionType) {

        Marker waypoint = waypoints.get(selectIndex);
        MissionActionType preType = ((AMapMarkerTag) waypoint.getObject()).getActionType();
        if (preType != actionType) {
            if (preType == MissionActionType.CIRCLE) {
                removeCirclePoint(waypoint);
            }
            ((AMapMarkerTag) waypoint.getObject()).setActionType(actionType);
        }

    }

    /**
     * Clears the tag reference as well, so the next radius update creates a new circle instead of
     * touching a removed one.
     */
    private void removeCirclePoint(Marker waypoint) {
        Circle circle = ((AMapMarkerTag) waypoint.getObject()).getCircle();
        if (circle != null) {
            circle.remove();
        }
        ((AMapMarkerTag) waypoint.getObject()).setCircle(null);
    }

    @Override
    public void updateWaypointCircleDirection(boolean isClockWise) {

        Marker waypoint = waypoints.get(selectIndex);
        ((AMapMarkerTag) waypoint.getObject()).setDirection(isClockWise ? Direction.CW : Direction.CCW);

    }


    /**
     * Creates a new waypoint marker at the dragged marker's position rather than reusing that
     * marker, renumbers all labels and selects the new waypoint.
     */
    private void insertWaypoint(int insertIndex, Marker marker) {

        BitmapDescriptor combineBitmap = getCombineNotSelectIcon(insertIndex + 1, true);
        Marker m = addMarker(marker.getPosition(), MarkerType.WAYPOINT_MARKER, combineBitmap, false);
        waypoints.add(insertIndex, m); //insert
        updateWaypointSerial(waypoints);

        markerSelected(MarkerType.WAYPOINT_MARKER, insertIndex, true);
    }


    /**
     * Relabels every waypoint with index + 1 and draws the one at selectIndex with the highlighted
     * icon.
     */
    private void updateWaypointSerial(List<Marker> waypoints) {
        BitmapDescriptor combineBitmap;

        for (int i = 0; i < waypoints.size(); i++) {
            if (i == selectIndex) {
                combineBitmap = getCombineNotSelectIcon(i + 1, true);
            } else {
                combineBitmap = getCombineNotSelectIcon(i + 1, false);
            }
            waypoints.get(i).setIcon(combineBitmap);
        }
    }

    /**
     * Turns insert point k into waypoint k+1. Example: waypoints A B C with insert points ab and
     * bc; dragging bc (k = 1) gives A B N C, insert points ab, BN, NC, and a polyline vertex at
     * index 2. Waypoint k+2 always exists, because insert point k lies between waypoints k and
     * k+1.
     */
    private void dragInsertPoint(int insertIndex, Marker marker) {

        int waypointIndex = insertIndex + 1;
        insertWaypoint(waypointIndex, marker);
        LatLng prePosition = waypoints.get(waypointIndex - 1).getPosition();
        LatLng nextPosition = waypoints.get(waypointIndex + 1).getPosition();

        LatLng preMidPoint = AMapCalculateUtils.midPoint(prePosition, marker.getPosition());
        LatLng nextMidPoint = AMapCalculateUtils.midPoint(nextPosition, marker.getPosition());

        String preDis = getPolyLineDistance(prePosition, marker.getPosition());
        String nextDis = getPolyLineDistance(nextPosition, marker.getPosition());

        Marker preInsert = addWaypointInsertMarker(preMidPoint, MarkerType.WAYPOINT_INSERT_MARKER, preDis);
        Marker nextInsert = addWaypointInsertMarker(nextMidPoint, MarkerType.WAYPOINT_INSERT_MARKER, nextDis);

        // Adding preInsert at k pushes the dragged marker to k+1, where it is removed and replaced
        // by nextInsert.
        insertPoints.add(insertIndex, preInsert);
        insertPoints.get(insertIndex + 1).remove();
        insertPoints.remove(insertIndex + 1);
        insertPoints.add(insertIndex + 1, nextInsert);

        List<LatLng> points = waylines.getPoints();
        points.add(waypointIndex, marker.getPosition());
        waylines.setPoints(points);
    }


    /**
     * Moves a waypoint and refits its neighbours: the insert point on each adjacent segment goes
     * to the new midpoint, and polyline vertex index is set. Example: moving index 2 refits insert
     * points 1 and 2. A lone waypoint just moves. The insert-point updates expect insert points to
     * be shown.
     */
    private void updateWaypoint(Marker marker, LatLng latLng) {

        marker.setPosition(latLng);

        int index = waypoints.indexOf(marker);

        if (index == 0) {

            if (waypoints.size() > 1) {
                LatLng midPoint = AMapCalculateUtils.midPoint(latLng, waypoints.get(1).getPosition());
                insertPoints.get(0).setPosition(midPoint);

                List<LatLng> points = waylines.getPoints();
                points.set(0, latLng);
                waylines.setPoints(points);
            }
        } else if (index == waypoints.size() - 1) {
            LatLng midPoint = AMapCalculateUtils.midPoint(latLng, waypoints.get(waypoints.size() - 2).getPosition());
            insertPoints.get(insertPoints.size() - 1).setPosition(midPoint);

            List<LatLng> points = waylines.getPoints();
            points.set(points.size() - 1, latLng);
            waylines.setPoints(points);

        } else {
            LatLng midPoint1 = AMapCalculateUtils.midPoint(latLng, waypoints.get(index - 1).getPosition());
            LatLng midPoint2 = AMapCalculateUtils.midPoint(latLng, waypoints.get(index + 1).getPosition());
            insertPoints.get(index - 1).setPosition(midPoint1);
            insertPoints.get(index).setPosition(midPoint2);

            List<LatLng> points = waylines.getPoints();
            points.set(index, latLng);
            waylines.setPoints(points);
        }
    }


    /**
     * State for one drag, from start to stop: the marker, its type, its waypoint index and the
     * last position reached. An insert point becomes a waypoint at drag start, so later moves
     * treat it as that waypoint.
     */
    private class MyMarkerDragListener {

        private int waypointIndex          = -1;
        private int insertIndex            = -1;
        private LatLng lastPosition;
        private Marker dragMarker;
        private MarkerType markerType;


        /**
         * Prepares a drag according to the marker type. START_AVOID reports an insertion at index
         * 0, and the moves that follow edit waypoint 0. Any other type is selected with index -1,
         * which resets the previous highlight and changes no icon.
         */
        private void onMarkerDragStart(Marker marker) {

            dragMarker = marker;

            lastPosition = dragMarker.getPosition();

            markerType = ((AMapMarkerTag) dragMarker.getObject()).getMarkerType();


            if (markerType == MarkerType.WAYPOINT_MARKER) {
                waypointIndex = waypoints.indexOf(dragMarker);
                markerSelected(MarkerType.WAYPOINT_MARKER, waypointIndex, true);

            } else if (markerType == MarkerType.WAYPOINT_INSERT_MARKER) {
                // After dragInsertPoint the new waypoint sits at insertIndex + 1, and the listener
                // is told of an insertion there.
                insertIndex = insertPoints.indexOf(dragMarker);
                waypointIndex = insertIndex + 1;
                dragInsertPoint(insertIndex, dragMarker);

                if (waypointMissionListener != null) {
                    waypointMissionListener.waypointInsert(0, waypointIndex, dragMarker.getPosition().latitude, dragMarker.getPosition().longitude);
                }

            } else if (markerType == MarkerType.START_AVOID) {

                waypointIndex = 0;
                if (waypointMissionListener != null) {
                    waypointMissionListener.waypointInsert(0, waypointIndex, dragMarker.getPosition().latitude, dragMarker.getPosition().longitude);
                }
            } else if (markerType == MarkerType.FORCE_LANDING_MARKER) {

                int index = forceLandingMarkers.indexOf(marker);
                markerSelected(markerType, index, true);
            } else {
                markerSelected(markerType, -1, true);
            }
        }

        /**
         * Each move discards the planned path. Waypoint-like drags move the waypoint at
         * waypointIndex and report it with the final flag false; force-landing drags only move the
         * marker and report at stop. lastPosition keeps the latest move for the stop.
         */
        private void onMarkerDrag(LatLng latLng) {

            removePathPlanningLine();

            switch (markerType) {
                case START_AVOID:
                case WAYPOINT_INSERT_MARKER:
                case WAYPOINT_MARKER:
                    updateWaypointPosition(latLng, lastPosition, waypointIndex);
                    waypointMissionListener.waypointChanged(0, waypointIndex, latLng.latitude, latLng.longitude, false);
                    break;

                case FORCE_LANDING_MARKER:
                    dragMarker.setPosition(latLng);
                    break;
            }
            lastPosition = latLng;
        }

        /**
         * Waypoint-like drags report the last move position with the final flag true, not the
         * lift-off point. Force-landing markers move to the lift-off point and are reported with
         * their current index, if still listed.
         */
        private void onMarkerDragStop(LatLng latLng) {

            switch (markerType) {
                case START_AVOID:
                case WAYPOINT_INSERT_MARKER:
                case WAYPOINT_MARKER:
                    waypointMissionListener.waypointChanged(0, waypointIndex, lastPosition.latitude, lastPosition.longitude, true);
                    break;

                case FORCE_LANDING_MARKER:
                    dragMarker.setPosition(latLng);

                    if (waypointMissionListener != null && forceLandingMarkers.indexOf(dragMarker) != -1) {
                        waypointMissionListener.updateForceLandingLatLng(forceLandingMarkers.indexOf(dragMarker), latLng.latitude, latLng.longitude);
                    }
                    break;
            }
        }
    }

    @Override
    public void drawWaypointMission(TaskModel taskModel) {

        if (taskModel != null) {
            if (taskModel.getHomePoint() != null && taskModel.getTaskList().size()!=0){

                MissionType missionType = taskModel.getSummaryTaskInfo().getMissionType();

                if (missionType == MissionType.MISSION_TYPE_WAYPOINT) {
                    HomePointModel homePoint = taskModel.getHomePoint();

                    setForceLandingPosition(homePoint.getForceLandingPoints());

                    List<WaypointModel> waypointList = taskModel.getWaypointMission().getWaypointList();

                    for (int i = 0; i < waypointList.size(); i++) {
                        drawWaypoint(waypointList.get(i));
                    }

                    markerSelected(MarkerType.WAYPOINT_MARKER, 0, true);
                }
            }
        }
    }

    @Override
    public void updatePathPlanningLine(List<IxtetoLatLng> lines) {
        List<LatLng> pathLines = new ArrayList<>();

        for (IxtetoLatLng latLng : lines) {
            pathLines.add(new LatLng(latLng.latitude, latLng.longitude));
        }

        if (pathLines.size() > 0) {
            if (pathPlanningLine == null) {
                pathPlanningLine = addPolyline(pathLines, ResourcesUtils.getColor(R.color.green_cc0033), 7);
                pathPlanningLine.setZIndex(11f);
            } else {
                pathPlanningLine.setPoints(pathLines);
            }
        }
    }

    @Override
    public void destroy() {

    }

    /**
     * Editing counts as enabled exactly while insert points are shown.
     */
    @Override
    public boolean missionEditEnable() {

        return insertPoints.size() > 0;
    }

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
     * Builds one insert point per segment, typed WAYPOINT_INSERT_MARKER. A drag on one inserts a
     * waypoint into that segment.
     */
    @Override
    public void addInsertPoint() {

        if (waypoints.size() > 0) {
            if (waypoints.size() > 1) {
                // Four waypoints give three insert points, at indices 0 to 2; a single waypoint
                // gives none.
                for (int i = 0; i < waypoints.size() - 1; i++) {
                    LatLng midPoint = AMapCalculateUtils.midPoint(waypoints.get(i).getPosition(), waypoints.get(i + 1).getPosition());
                    String dStr = getPolyLineDistance(waypoints.get(i).getPosition(), waypoints.get(i + 1).getPosition());

                    insertPoints.add(addWaypointInsertMarker(midPoint, MarkerType.WAYPOINT_INSERT_MARKER, dStr));
                }
            }
        }
    }

    @Override
    public void addNFZ(double latitude, double longitude) {
        List<Airport> airportList = NoFlyZoneData.getAirportList(latitude, longitude);
        List<Integer> indexList = new ArrayList<>();
        for (int i = 0; i < airportList.size(); i++) {
            Airport ap = airportList.get(i);
            indexList.add(ap.getId());
            if (nfzList.get(ap.getId()) == null) {
                addNFZCircle(ap);
            }
        }
        removeExistAirport(indexList);
    }

    /**
     * Each airport gets two circles: the larger height-limit circle goes in nfzList and the
     * smaller one in hrzList. Type 1 uses radii of 8000 m and 2400 m; types 2 and 5 use 2400 m and
     * 1000 m. The airport position goes through the same IxtetoGPSLatLng conversion as drone
     * positions.
     */
    private void addNFZCircle(Airport ap) {
        CircleOptions co = new CircleOptions();
        CircleOptions limitHCo = new CircleOptions();
        IxtetoGPSLatLng ll = IxtetoGPSLatLng.createFromDrone(
                new IxtetoCoordinate3D(ap.getLat(), ap.getLng()));
        co.center(new LatLng(ll.getLat4Map(true), ll.getLng4Map(true)));
        limitHCo.center(new LatLng(ll.getLat4Map(true), ll.getLng4Map(true)));
        limitHCo.fillColor(ResourcesUtils.getColor(R.color.nfz_limit_height_color));
        limitHCo.strokeColor(ResourcesUtils.getColor(R.color.nfz_limit_height_color));
        limitHCo.strokeWidth(1);
        co.fillColor(ResourcesUtils.getColor(R.color.nfz_color));
        co.strokeColor(ResourcesUtils.getColor(R.color.nfz_color));
        co.strokeWidth(1);
        // Any other type sets no radius on either circle.
        if (ap.getType() == 1) {
            limitHCo.radius(8000.0);
            co.radius(2400.0);
        } else if (ap.getType() == 2) {
            limitHCo.radius(2400.0);
            co.radius(1000.0);
        } else if (ap.getType() == 5) {
            limitHCo.radius(2400.0);
            co.radius(1000.0);
        }
        Circle cl = mMap.addCircle(co);
        Circle clLimit = mMap.addCircle(limitHCo);
        nfzList.put(ap.getId(), clLimit);
        hrzList.put(ap.getId(), cl);
    }

    /**
     * Removes both circles for every id not in ls; nfzList and hrzList stay in step because each
     * id is always added to both.
     */
    private void removeExistAirport(List<Integer> ls) {
        // iterate backwards so removals do not skip entries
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

    @Override
    public void updateDroneYaw(double yaw, boolean isCompassEnable) {

        if (droneMarker != null) {
            if (!isCompassEnable) {
                if (mMap.getCameraPosition() != null) {
                    droneMarker.setRotateAngle((float) (mMap.getCameraPosition().bearing + yaw) * (-1f));
                }
            } else {
                droneMarker.setRotateAngle((float) (compassRotateDegree - yaw));
            }
        }
    }

    /**
     * The line appears once two points exist, at z-index 12 so it draws over the other lines; the
     * point list grows until clearFlyRouteLine empties it.
     */
    private void updateFlyLine(IxtetoLatLng ixtetoLatLng) {

        flyRecordPoints.add(new LatLng(ixtetoLatLng.latitude, ixtetoLatLng.longitude));
        if (flyRecordPoints.size() > 1) {
            if (flyLine == null) {
                flyLine = addPolyline(flyRecordPoints, ResourcesUtils.getColor(R.color.fly_line_color), 7);
                flyLine.setZIndex(12f);
            } else {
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
        if (homeMarker == null || !checkMarkPositionChange(homeMarker, homeLocation)) {

            Bitmap bitmap = MapMarkerIconUtil.scaleBitmap(BitmapFactory.decodeResource(ResourcesUtils.getResources(), R.mipmap.icon_home_marker), 1);
            LatLng homeLatLng = new LatLng(homeLocation.getLat4Map(true), homeLocation.getLng4Map(true));
            if (homeMarker == null) {
                homeMarker = addMarker(homeLatLng, MarkerType.HOME_MARKER,
                        BitmapDescriptorFactory.fromBitmap(bitmap), true);
                // Unlike the other markers the home marker is not flat, so it is not laid flat on
                // the map.
                homeMarker.setFlat(false);
            } else {
                double dis = DistanceUtils.distanceBetweenPoints(homeMarker.getPosition().latitude, homeMarker.getPosition().longitude,
                        homeLocation.getLat4Map(true), homeLocation.getLng4Map(true));
                if (dis > 2) {
                    homeMarker.setPosition(homeLatLng);
                }
            }
            updateHomeLine();
        }
    }

    /**
     * Links the drone and home markers with a two-point line, reusing it when present; if either
     * marker is missing the line is removed.
     */
    public void updateHomeLine() {
        if ((droneMarker != null) && (homeMarker != null)) {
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
     * Same 0.5 jitter test as checkMarkerPositionChange, for a GPS fix converted to map
     * coordinates first.
     */
    private boolean checkMarkPositionChange(Marker marker, IxtetoGPSLatLng ixtetoGPSLatLng) {
        return DistanceUtils.distanceBetweenPointsAsFloat(marker.getPosition().latitude, marker.getPosition().longitude,
                ixtetoGPSLatLng.getLat4Map(true), ixtetoGPSLatLng.getLng4Map(true)) < 0.5;
    }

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

        if (homeLine != null) {
            homeLine.remove();
            homeLine = null;
        }
    }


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
        }
    }

    /**
     * Returns the field itself, holding the smaller circle of each airport keyed by id, not the
     * height-limit circles used by isMissionInNFZ.
     */
    public SparseArray<Circle> getNfzCircleCenterMap() {
        return hrzList;
    }
}
