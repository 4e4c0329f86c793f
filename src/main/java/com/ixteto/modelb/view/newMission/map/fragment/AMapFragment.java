/*
 * Shows a mission-planning map on an AMap MapView and keeps two overlay views, the mapping shape
 * view and the force-landing point view, aligned with it. Each overlay point is stored twice: as a
 * geographic LatLng and as a screen PointF. The screen copies are recomputed from the LatLngs
 * whenever the camera moves, and overlay edits are converted back to LatLngs through the map
 * projection. Converted edits go to the request manager and to a per-mission helper: a waypoint
 * helper or a mapping helper, created in onResume according to missionType. A stored mission is
 * drawn in two steps: drawMission fits the camera to the task's points, and the next
 * camera-change-finish callback draws the mission against the new projection. That callback also
 * looks up no-fly zones around the camera target.
 */
package com.ixteto.modelb.view.newMission.map.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.ixteto.modelb.util.ThreadUtils;
import com.ixteto.modelb.view.newMission.map.data.MarkerConstant;
import com.ixteto.modelb.view.newMission.map.interfaces.amap.AMapMappingAbs;
import com.ixteto.modelb.view.newMission.map.interfaces.amap.AMapPolygonMappingImpl;
import com.ixteto.modelb.view.newMission.map.interfaces.amap.AMapRectMappingImpl;
import com.ixteto.modelb.view.newMission.map.interfaces.amap.AMapWaypointImpl;
import com.ixteto.modelb.view.newMission.map.widget.MappingRectView;
import com.ixteto.modelb.view.newMission.map.widget.PolygonMappingView;
import com.ixteto.modelblib.lib.IxtetoConfigManager;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.ItemType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MappingUpdateType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MarkerType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MissionActionType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MissionType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.BaseMissionModel;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.Coordinate3D;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.MappingMissionModel;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.MappingVertexPoint;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.TaskModel;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.WaypointMissionModel;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.WaypointModel;
import com.ixteto.modelblib.lib.domain.core.util.CollectionUtil;
import com.ixteto.modelblib.lib.domain.core.util.MapSnapshotUtil;
import com.ixteto.modelblib.lib.domain.model.map.compass.CompassManager;
import com.ixteto.modelblib.lib.domain.model.map.data.IxtetoGPSLatLng;
import com.ixteto.modelblib.lib.domain.model.map.data.IxtetoLatLng;
import com.ixteto.modelblib.lib.presenter.base.NotificationType;
import com.ixteto.modelblib.lib.presenter.newMission.enums.LocationInCenterType;
import com.ixteto.modelblib.util.DistanceUtils;
import com.ixteto.modelblib.util.SharedPreferencesStore;
import com.ixteto.modelblib.util.TransformUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMapFragment extends MapFragment {

    /**
     * Set once in onCreate from mMapView; every projection between LatLng and screen pixels in
     * this class goes through it, so screen values are only valid for the camera position at the
     * time of the call.
     */
    private AMap mMap;
    private MapView mMapView;
    /**
     * onResume builds this helper only when missionType is waypoint, and mappingModel only for the
     * two mapping types; most delegating methods below try waypointModel first and fall back to
     * mappingModel.
     */
    private AMapWaypointImpl waypointModel;
    private AMapMappingAbs mappingModel;
    /**
     * Camera target at the last no-fly-zone lookup; it is null until the first
     * camera-change-finish, so the first one always triggers a lookup.
     */
    private LatLng preLatLng;

    /**
     * Screen-space positions (shape vertices, shape midpoints, force-landing points, planned
     * path), rebuilt from the matching LatLng lists below on every camera change.
     */
    private List<PointF> curPoints = new ArrayList<>();
    private List<PointF> curInserts = new ArrayList<>();
    private List<PointF> forceLandingPoints = new ArrayList<>();
    private List<PointF> pathPoints = new ArrayList<>();

    /**
     * Geographic positions that stay fixed while the camera moves; they are the source of truth
     * that the screen lists above are projected from.
     */
    private List<LatLng> pointLocations = new ArrayList<>();
    private List<LatLng> insertLocations = new ArrayList<>();
    private List<LatLng> forceLandingMarkers = new ArrayList<>();
    private List<LatLng> pathLatLngs = new ArrayList<>();

    /**
     * Set by drawMission and consumed by the next onCameraChangeFinish, so the stored mission is
     * drawn only after adjustMapScale has moved the camera.
     */
    private boolean drawHistoryMissionEnable;
    /**
     * Once true, loadTaskSuccess and initMapToNetLocation no longer call drawMission; this class
     * never sets it back to false.
     */
    private boolean hasDrawHistoryMission;
    /**
     * Starts at -1 so the first changeMapMode call from onCreate always applies, even for the
     * stored default mode 0.
     */
    private int curMapType = -1;

    /**
     * Builds the MapView once per fragment instance on the application context, applies the stored
     * map mode, caps zoom at 22, and turns off zoom buttons, rotate and tilt gestures and the
     * built-in compass while keeping the scale bar.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context mContext = IxtetoConfigManager.instance().getAppContext();
        mMapView = new MapView(mContext);
        mMap = mMapView.getMap();
        // The stored mode is read with default 0, and changeMapMode writes the same value back
        // under the same keys.
        int mapType = SharedPreferencesStore.getInt("setting_config", "sp_map_model_type", 0);
        changeMapMode(mapType);
        mMap.setMaxZoomLevel(22);

        UiSettings aMapSettings = mMap.getUiSettings();
        aMapSettings.setZoomControlsEnabled(false);
        aMapSettings.setRotateGesturesEnabled(false);
        aMapSettings.setTiltGesturesEnabled(false);
        aMapSettings.setCompassEnabled(false);
        aMapSettings.setScaleControlsEnabled(true);
        aMapSettings.setLogoPosition(2);

        // The MapView needs its lifecycle forwarded. onCreate here is matched by onResume,
        // onPause, onLowMemory and onDestroy below.
        mMapView.onCreate(savedInstanceState);
        // The camera and click listeners are attached only after mMap exists, because both read
        // its projection.
        initMapListener();
    }

    /**
     * Draws the task held by the request manager. A waypoint task is handed to the waypoint
     * helper. Any other type redraws the mapping shape from its stored vertices, refreshes the
     * shape's LatLngs, asks for path planning and draws the force-landing points. It returns early
     * when there is no task, no home point or an empty task list.
     */
    private void drawHistoryMission() {
        TaskModel mTaskModel = mRequestManager.getTaskModel();
        if (mTaskModel == null || mTaskModel.getHomePoint() == null || mTaskModel.getTaskList().size() == 0)
            return;
        if (mTaskModel.getSummaryTaskInfo().getMissionType() == MissionType.MISSION_TYPE_WAYPOINT) {
            if (waypointModel != null)
                waypointModel.drawWaypointMission(mTaskModel);
        } else {
            // 测绘
            drawMappingView(mTaskModel);

            // pointLocations was just filled by drawMappingView, so this reconverts the shape's
            // screen points only if the view reports a vertex LatLng change.
            obtainOriginalVertexes();
            mRequestManager.generatePathPlanning();
            // Relies on the home point being non-null, which the guard at the top of the method
            // ensures.
            drawOtherPoint(mTaskModel);
        }
    }

    /**
     * Uses the first task entry that has a mapping mission; if none has one, the shape lists stay
     * cleared and nothing is drawn.
     */
    private void drawMappingView(TaskModel mTaskModel) {
        pointLocations.clear();
        curPoints.clear();

        List<BaseMissionModel> taskList = mTaskModel.getTaskList();
        MappingMissionModel mappingMission = null;
        for (BaseMissionModel model : taskList) {
            mappingMission = model.getMappingMission();
            if (mappingMission != null) {
                break;
            }
        }
        float rotateAngle;
        if (mappingMission != null) {
            rotateAngle = mappingMission.getCourseAngle();
            List<MappingVertexPoint> vertexList = mappingMission.getVertexList();
            for (MappingVertexPoint point : vertexList) {
                pointLocations.add(new LatLng(point.getLatitude(), point.getLongitude()));
            }
            // A mapping mission with no vertices leaves both lists empty and the view undrawn.
            if (pointLocations.size() == 0)
                return;
            // Each vertex is projected with the current camera, so this must run after the camera
            // has settled on the task area, as it does when called from onCameraChangeFinish.
            for (LatLng latLng : pointLocations) {
                Point point = mMap.getProjection().toScreenLocation(latLng);
                curPoints.add(new PointF(point.x, point.y));
            }
            mappingView.drawSelf(curPoints, rotateAngle);
            // curInserts now holds the midpoints the view derived from these vertices.
            curInserts = mappingView.getMidPoints();
        }
    }

    /**
     * Rebuilds both force-landing lists from the home point's stored coordinates and sends a
     * freshly built screen list to the view, passing true where the camera update passes false.
     */
    private void drawOtherPoint(TaskModel mTaskModel) {
        forceLandingPoints.clear();
        forceLandingMarkers.clear();
        // forceLandingMarkers is cleared above and refilled here from the stored coordinates.
        List<Coordinate3D> fPoints = mTaskModel.getHomePoint().getForceLandingPoints();
        List<PointF> points = new ArrayList<>();
        for (Coordinate3D coor : fPoints) {
            LatLng latLng = new LatLng(coor.getLatitude(), coor.getLongitude());
            forceLandingMarkers.add(latLng);
            Point point = mMap.getProjection().toScreenLocation(latLng);
            points.add(new PointF(point.x, point.y));
        }
        otherPointView.setForceLandingPoints(points, true);
    }

    /**
     * Registers the camera listener, which keeps overlays projected and triggers stored-mission
     * drawing and no-fly-zone lookups, and the tap listener, which places points depending on the
     * current mode.
     */
    private void initMapListener() {
        mMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                // While the camera is still moving, dragging and editing of the visible shape are
                // switched off and its vertices and path are reprojected each frame.
                // onCameraChangeFinish switches them back on.
                if (mappingView != null && mappingView.graphIsVisible()) {
                    mappingView.setDragEnable(false);
                    mappingView.setMissionEidtEnable(false);
                    obtainCameraChangedVertexes();
                    obtainCameraChangedPathPoints();
                }
                if (otherPointView != null) {
                    // Reprojection runs even when there are no force-landing markers, in which
                    // case the view receives an empty list.
                    obtainCameraChangedForceLandingPoints();
                }
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Runs the pending stored-mission draw once, after the camera move started by
                // drawMission has finished.
                if (drawHistoryMissionEnable) {
                    drawHistoryMission();
                    drawHistoryMissionEnable = false;
                }
                if (mappingView != null && mappingView.graphIsVisible()) {
                    // Dragging returns to the inherited missionEditEnable value, while the edit
                    // flag is set back to true in every case.
                    mappingView.setDragEnable(missionEditEnable);
                    mappingView.setMissionEidtEnable(true);
                    obtainCameraChangedVertexes();
                    obtainCameraChangedPathPoints();
                }
                if (otherPointView != null) {
                    obtainCameraChangedForceLandingPoints();
                }
                LatLng target = mMap.getCameraPosition().target;
                // A new no-fly-zone lookup runs whenever the target moved from the last one that
                // triggered a lookup, also along a single axis; an unmoved target is skipped.
                if (preLatLng != null && (preLatLng.latitude == target.latitude && preLatLng.longitude == target.longitude))
                    return;
                // The lookup goes to the waypoint helper when one exists, otherwise to the mapping
                // helper. With neither helper, preLatLng is still updated and no lookup happens.
                if (waypointModel != null) {
                    waypointModel.addNFZ(target.latitude, target.longitude);
                } else if (mappingModel != null) {
                    mappingModel.addNFZ(target.latitude, target.longitude);
                }
                preLatLng = target;
            }
        });

        // Taps are ignored until a location is known. In waypoint mode a tap either adds a
        // force-landing marker or plans a waypoint. In mapping mode it either adds a force-landing
        // point or, while no shape is visible, places the shape at the tap.
        mMap.setOnMapClickListener(latLng -> {
            if (location == null)
                return;
            if (waypointModel != null && missionType == MissionType.MISSION_TYPE_WAYPOINT) {
                if (forceLandingAddEnable) {
                    waypointModel.addForceLandingMarker(latLng.latitude, latLng.longitude);
                    // Force-landing add mode is switched off only when a listener is present;
                    // without one, each later tap adds another marker.
                    if (mapFragmentListener != null) {
                        mapFragmentListener.clearForceLandingBtnSelectStatus();
                        forceLandingAddEnable = false;
                    }
                } else if (markerTouchLayer.isDragEnable()) {
                    IxtetoLatLng ixtetoLatLng = new IxtetoLatLng(latLng.latitude, latLng.longitude);
                    waypointModel.waypointsPlanning(ixtetoLatLng);
                }
            } else if (mappingModel != null) {
                // The tapped LatLng is projected back to pixels because the overlay views work in
                // screen coordinates.
                Point point = mMap.getProjection().toScreenLocation(latLng);
                if (forceLandingAddEnable) {
                    // The request manager gets the geographic point and the overlay view gets the
                    // screen point. forceLandingMarkers is not updated here and is rebuilt later
                    // from the view.
                    if (mRequestManager != null)
                        mRequestManager.addForceLandingPoint(latLng.latitude, latLng.longitude);
                    otherPointView.addForceLandingPoint(new PointF(point.x, point.y));
                    if (mapFragmentListener != null) {
                        mapFragmentListener.clearForceLandingBtnSelectStatus();
                        forceLandingAddEnable = false;
                    }
                } else if (mappingView != null && !mappingView.graphIsVisible()) {
                    initPosition(point.x, point.y);
                }
            }
        });
    }

    private void setWaypointMissionListener() {
        if (waypointModel != null) {
            waypointModel.setWaypointMissionListener(waypointMissionListener);
        }
    }

    /**
     * 通过屏幕坐标指定多边形位置
     *
     * @param evx 屏幕x坐标
     * @param evy 屏幕y坐标
     */
    private void initPosition(float evx, float evy) {
        // The rectangle view also selects the home marker, using index -1. Afterwards
        // obtainOriginalVertexes converts the newly placed shape to LatLngs when none are stored
        // yet or the view flags a change.
        mappingView.setPosition(evx, evy);
        if (mappingView instanceof MappingRectView) {
            if (mappingModel != null)
                mappingModel.markerSelected(MarkerType.HOME_MARKER, -1, true);
        }
        obtainOriginalVertexes();
    }

    /**
     * 镜头改变时，重绘航线规划的路径点
     */
    private void obtainCameraChangedPathPoints() {
        // Clears the screen path first; when no path LatLngs exist it returns before setPathLine,
        // so the view keeps whatever path it already had.
        pathPoints.clear();

        if (pathLatLngs.size() == 0)
            return;

        for (LatLng latLng : pathLatLngs) {
            Point point = mMap.getProjection().toScreenLocation(latLng);
            pathPoints.add(new PointF(point.x, point.y));
        }

        mappingView.setPathLine(pathPoints);
    }

    /**
     * 镜头改变时，重绘多边形路径点
     */
    private void obtainCameraChangedVertexes() {
        // Projects stored vertex and midpoint LatLngs to the current camera and pushes them to the
        // view. With no stored vertices it returns early, leaving both screen lists empty and the
        // view untouched.
        curPoints.clear();
        curInserts.clear();

        if (pointLocations.size() == 0)
            return;

        for (LatLng latLng : pointLocations) {
            Point point = mMap.getProjection().toScreenLocation(latLng);
            curPoints.add(new PointF(point.x, point.y));
        }

        for (LatLng latLng : insertLocations) {
            Point point = mMap.getProjection().toScreenLocation(latLng);
            curInserts.add(new PointF(point.x, point.y));
        }

        if (curPoints.size() > 0) {
            mappingView.updatePosition(curPoints, curInserts);
        }
    }


    /**
     * 获取多边形所有的经纬度坐标
     */
    private void obtainOriginalVertexes() {
        // Converts screen positions back to LatLngs. This is done only when none are stored yet or
        // the view flags a vertex change, so stored LatLngs stay fixed across camera moves and the
        // shape stays anchored to the ground.
        if (pointLocations.size() == 0 || mappingView.isVertexLatLngChanged()) {
            pointLocations.clear();
            insertLocations.clear();

            List<PointF> vertexes = mappingView.getVertexes();
            List<PointF> inserts = mappingView.getMidPoints();

            for (PointF p : vertexes) {
                // Float pixels are truncated to int, for example 120.9 becomes 120, so each round
                // trip can shift a point by up to one pixel.
                Point point = new Point((int) p.x, (int) p.y);
                pointLocations.add(mMap.getProjection().fromScreenLocation(point));
            }
            for (PointF p : inserts) {
                Point point = new Point((int) p.x, (int) p.y);
                insertLocations.add(mMap.getProjection().fromScreenLocation(point));
            }
        }
    }

    /**
     * 更新降落点
     */
    private void obtainCameraChangedForceLandingPoints() {
        // Reprojects stored force-landing LatLngs for the current camera. There is no empty check,
        // so an empty marker list clears the view's points.
        forceLandingPoints.clear();

        for (LatLng latLng : forceLandingMarkers) {
            Point point = mMap.getProjection().toScreenLocation(latLng);
            forceLandingPoints.add(new PointF(point.x, point.y));
        }

        otherPointView.setForceLandingPoints(forceLandingPoints, false);
    }

    /**
     * 获取航点规划的所有降落点经纬度
     */
    private void obtainOriginForceLandingPoints() {
        // Takes a CopyOnWriteArrayList copy of the view's points and then rebuilds
        // forceLandingMarkers from it, in the view's order, so marker indexes line up with the
        // view's indexes. Because the field becomes a copy, later clear() calls on it do not empty
        // the view's own list.
        forceLandingPoints.clear();
        forceLandingMarkers.clear();
        forceLandingPoints = new CopyOnWriteArrayList<>(otherPointView.getForceLandingPoints());
        for (PointF p : forceLandingPoints) {
            Point point = new Point((int) p.x, (int) p.y);
            forceLandingMarkers.add(mMap.getProjection().fromScreenLocation(point));
        }
    }

    /**
     * Adds insert points only if the active helper is not already editing, and removes them only
     * if it is, so repeated calls with the same flag have no further effect. Mission types other
     * than waypoint and the two mapping types are ignored.
     */
    @Override
    protected void missionEditEnable(boolean enable) {
        if (!enable) {
            if (missionType == MissionType.MISSION_TYPE_WAYPOINT) {
                if (waypointModel != null && waypointModel.missionEditEnable()) {
                    waypointModel.removeInsertPoint();
                }
            } else if (missionType == MissionType.MISSION_TYPE_MAPPING_RECTANGLE ||
                    missionType == MissionType.MISSION_TYPE_MAPPING_POLYGON) {
                if (mappingModel != null && mappingModel.missionEditEnable()) {
                    mappingModel.removeInsertPoint();
                }
            }
        } else {
            if (missionType == MissionType.MISSION_TYPE_WAYPOINT) {
                if (waypointModel != null && !waypointModel.missionEditEnable()) {
                    waypointModel.addInsertPoint();
                }
            } else if (missionType == MissionType.MISSION_TYPE_MAPPING_RECTANGLE ||
                    missionType == MissionType.MISSION_TYPE_MAPPING_POLYGON) {
                if (mappingModel != null && !mappingModel.missionEditEnable()) {
                    mappingModel.addInsertPoint();
                }
            }
        }
    }

    /**
     * Handles the end of a single point edit. For a vertex, stored LatLngs are refreshed and a
     * polygon forwards the change to the request manager only when the view says the change came
     * from the mission. Every marker type is then passed to the mapping helper with the converted
     * LatLng.
     */
    @Override
    protected void mappingPointChanged(int index, PointF p, MarkerType mType, MappingUpdateType type) {
        if (mappingView != null && mType == MarkerType.MAPPING_VERTEX) {
            LatLng latLng = mMap.getProjection().fromScreenLocation(new Point((int) p.x, (int) p.y));
            obtainOriginalVertexes();
            if (mappingView instanceof PolygonMappingView &&
                    ((PolygonMappingView) mappingView).isChangedFromMission()) {
                mRequestManager.waylineUpdatePoint(index, type, latLng.latitude, latLng.longitude);
            }
        }

        if (mappingModel != null) {
            LatLng latLng = mMap.getProjection().fromScreenLocation(new Point((int) p.x, (int) p.y));
            mappingModel.onPointLatLngChanged(mType, index, latLng, type);
        }
    }

    /**
     * Called during a drag. Each move goes to the mapping helper as MOVE, and vertex moves also go
     * to the request manager; without a mapping helper neither call is made.
     */
    @Override
    protected void mappingPointChanging(int index, PointF p, MarkerType markerType) {
        if (mappingModel != null) {
            LatLng latLng = mMap.getProjection().fromScreenLocation(new Point((int) p.x, (int) p.y));
            mappingModel.onPointLatLngChanged(markerType, index, latLng, MappingUpdateType.MOVE);

            if (markerType == MarkerType.MAPPING_VERTEX) {
                mRequestManager.waylineUpdatePoint(index, MappingUpdateType.MOVE, latLng.latitude, latLng.longitude);
            }
        }
    }

    /**
     * In polygon mode the request manager is always told a vertex is selected, whatever markerType
     * was passed.
     */
    @Override
    protected void selectMappingPoint(MarkerType markerType, int index, boolean isSelect) {
        if (missionType == MissionType.MISSION_TYPE_MAPPING_POLYGON) {
            mRequestManager.selectMarker(MarkerType.MAPPING_VERTEX, index);
        }
        if (mappingModel != null) {
            mappingModel.markerSelected(markerType, index, isSelect);
        }
    }

    /**
     * Returns false when there is no waypoint helper; otherwise it returns whatever the helper's
     * drag start reports.
     */
    @Override
    protected boolean onMapDragStart(float downX, float downY) {
        return waypointModel != null ? waypointModel.onMarkerDragStart(downX, downY) : false;
    }

    @Override
    protected void onMapDrag(float moveX, float moveY) {
        if (waypointModel != null) {
            waypointModel.onMarkerDrag(moveX, moveY);
        }
    }

    @Override
    protected void onMapDragStop(float upX, float upY) {
        if (waypointModel != null) {
            waypointModel.onMarkerDragStop(upX, upY);
        }
    }

    /**
     * Converts the new shape's screen vertices to LatLngs and, unless the shape is a redrawn
     * stored mission, appends them at index 0 so a loaded mission is not stored a second time. An
     * empty list or a missing view does nothing.
     */
    @Override
    protected void onWaylineCreated(List<PointF> vertexes, boolean isDrawHistory) {
        if (vertexes.size() == 0) {
            return;
        }
        List<MappingVertexPoint> vertexPoints = new ArrayList<>();
        if (mappingView != null) {
            for (PointF p : vertexes) {
                LatLng latLng = mMap.getProjection().fromScreenLocation(new Point((int) p.x, (int) p.y));
                MappingVertexPoint point = new MappingVertexPoint(latLng.latitude, latLng.longitude);
                vertexPoints.add(point);
            }
            if (!isDrawHistory)
                mRequestManager.waylineAppend(0, missionType, vertexPoints);

            // Runs for history draws as well, so the mapping helper's copy reflects the shape on
            // the map.
            updateMappingMission();
        }
    }

    /**
     * Reads the view's current vertices and midpoints, converts both to LatLngs and hands them to
     * the mapping helper.
     */
    private void updateMappingMission() {
        List<LatLng> vertexLatLngs = new ArrayList<>();
        if (mappingView != null) {
            List<PointF> vertexes = mappingView.getVertexes();
            for (PointF p : vertexes) {
                LatLng latLng = mMap.getProjection().fromScreenLocation(new Point((int) p.x, (int) p.y));
                vertexLatLngs.add(latLng);
            }
        }
        List<LatLng> insertLatLngs = new ArrayList<>();
        List<PointF> inserts = mappingView.getMidPoints();
        for (PointF p : inserts) {
            LatLng latLng = mMap.getProjection().fromScreenLocation(new Point((int) p.x, (int) p.y));
            insertLatLngs.add(latLng);
        }
        if (mappingModel != null)
            mappingModel.updateMappingMission(vertexLatLngs, insertLatLngs);
    }

    // 测绘编辑完成后更新规划
    @Override
    protected void mappingPointsChanged(List<PointF> vertexes) {
        // Runs after a shape edit is finished. Stored LatLngs are refreshed first, then the
        // request manager receives the vertex LatLngs and the view's current degree so it can
        // update the plan.
        List<IxtetoLatLng> vertexPoints = new ArrayList<>();
        if (mappingView != null) {
            for (PointF p : vertexes) {
                LatLng latLng = mMap.getProjection().fromScreenLocation(new Point((int) p.x, (int) p.y));
                vertexPoints.add(new IxtetoLatLng(latLng.latitude, latLng.longitude));
            }
            obtainOriginalVertexes();
            mRequestManager.waylineUpdatePoints(vertexPoints, mappingView.getDegree());

            updateMappingMission();
        }
    }

    /**
     * Refreshes the helper's shape on every drag step. A change of vertices, position or angle
     * goes to the request manager. A move that keeps the shape converts the view's path line and
     * hands it directly to the mapping helper.
     */
    @Override
    protected void mappingPointsChanging(List<PointF> vertexes, boolean isShapeChanged) {
        updateMappingMission();

        if (mappingView != null) {
            if (isShapeChanged) {
                // 拖动多边形路径点或位置或角度时，重绘多边形
                List<IxtetoLatLng> vertexPoints = new ArrayList<>();
                for (PointF p : vertexes) {
                    LatLng latLng = mMap.getProjection().fromScreenLocation(new Point((int) p.x, (int) p.y));
                    vertexPoints.add(new IxtetoLatLng(latLng.latitude, latLng.longitude));
                }
                mRequestManager.waylineUpdatePoints(vertexPoints, mappingView.getDegree());
            } else {
                // 拖动多边形时，更新规划
                List<PointF> pathLine = mappingView.getPathLine();
                // This local list shadows the pathLatLngs field, so the field keeps the previous
                // planned path until updatePathPlanningLines replaces it.
                List<IxtetoLatLng> pathLatLngs = new ArrayList<>();
                for (PointF p : pathLine) {
                    LatLng latLng = mMap.getProjection().fromScreenLocation(new Point((int) p.x, (int) p.y));
                    pathLatLngs.add(new IxtetoLatLng(latLng.latitude, latLng.longitude));
                }
                mappingModel.updatePathPlanningLine(pathLatLngs);
            }
        }
    }

    /**
     * Returns the same MapView instance each time; onDestroyView detaches it from its old parent
     * so it can be attached again.
     */
    @Override
    protected View getMapView() {
        return mMapView;
    }

    @Override
    protected void restorePolygonFillColor(boolean isResumeFromPause) {
        // Only the polygon helper has a fill colour to restore; the rectangle helper is left
        // unchanged.
        if (mappingModel instanceof AMapPolygonMappingImpl) {
            ((AMapPolygonMappingImpl) mappingModel).restorePolygonFillColor(isResumeFromPause);
        }
    }

    /**
     * Live drag of an overlay point. Only force-landing points are forwarded, only to the mapping
     * helper, and forceLandingMarkers is updated only when the drag ends.
     */
    @Override
    protected void onOtherPointViewLatLngChanging(Integer key, PointF p, int index) {
        LatLng position = mMap.getProjection().fromScreenLocation(new Point((int) p.x, (int) p.y));
        if (key == MarkerConstant.FORCE_LANDING && mappingModel != null) {
            mappingModel.onPointLatLngChanged(MarkerType.FORCE_LANDING_MARKER, index, position,
                    MappingUpdateType.MOVE);
        }
    }

    @Override
    protected void setOtherPointSelected(int pointType, int selectPosition) {
        // Any point type other than force landing is passed to the mapping helper as UNKNOWN.
        MarkerType markerType = MarkerType.UNKNOWN;
        if (pointType == MarkerConstant.FORCE_LANDING) {
            mRequestManager.selectMarker(MarkerType.FORCE_LANDING_MARKER, selectPosition);
            markerType = MarkerType.FORCE_LANDING_MARKER;
        }
        if (mappingModel != null) {
            mappingModel.markerSelected(markerType, selectPosition, true);
        }
    }

    /**
     * Final position of a dragged force-landing point. It replaces the stored LatLng at that
     * index, so changeIndex must be within forceLandingMarkers or List.set throws, and then the
     * request manager and mapping helper are updated.
     */
    @Override
    protected void onOtherPointViewLatLngChanged(Integer key, PointF p, int changeIndex) {
        LatLng position = mMap.getProjection().fromScreenLocation(new Point((int) p.x, (int) p.y));
        if (key == MarkerConstant.FORCE_LANDING) {
            forceLandingMarkers.set(changeIndex, position);
            mRequestManager.updateForceLandingLatLng(changeIndex, position.latitude, position.longitude);
            if (mappingModel != null) {
                mappingModel.onPointLatLngChanged(MarkerType.FORCE_LANDING_MARKER, changeIndex,
                        position, MappingUpdateType.MOVE);
            }
        }
    }

    @Override
    protected void addForceLandingMarker(PointF point) {
        LatLng latLng = mMap.getProjection().fromScreenLocation(new Point((int) point.x, (int) point.y));
        // Rebuilds the stored LatLng list from the view's points before the mapping helper adds
        // the marker; in waypoint mode the helper call does not happen.
        obtainOriginForceLandingPoints();
        if (mappingModel != null)
            mappingModel.addForceLandingMarker(latLng.latitude, latLng.longitude);
    }

    @Override
    protected void deleteForceLandingMarker(int selectIndex) {
        if (mappingModel != null) {
            // The snapshot is taken before the helper deletes the marker, so the size check below
            // looks at that snapshot. When it is empty on a polygon, selection falls back to
            // vertex 0.
            obtainOriginForceLandingPoints();
            mappingModel.deleteForceLandingMarker(selectIndex);
            if (forceLandingPoints.size() == 0 && mappingView instanceof PolygonMappingView) {
                mRequestManager.selectMarker(MarkerType.MAPPING_VERTEX, 0);
                mappingModel.markerSelected(MarkerType.MAPPING_VERTEX, 0, true);
            }
        }
    }

    /**
     * Toggles compass-driven rotation. Turning it on registers a listener that feeds headings to
     * rotateMap. Turning it off removes that same listener instance, stops the sensor, resets the
     * bearing to 0 and reports rotation 0.
     */
    @Override
    public void onCompassBtnClick() {
        isCompassOpen = !isCompassOpen;
        if (isCompassOpen) {
            onMapSensorListener = degree -> rotateMap(degree);
            CompassManager.getInstance().setCompassListener(onMapSensorListener);
            CompassManager.getInstance().startCompass();
        } else {
            CompassManager.getInstance().removeCompassListener(onMapSensorListener);
            CompassManager.getInstance().stopCompass();
            resetMapRotate();

            if (mapFragmentListener != null) {
                mapFragmentListener.onCompassRotation(0);
            }
        }
    }

    /**
     * The waypoint helper answers for itself. In mapping mode, every planned path point is
     * compared with every no-fly-zone circle centre, and the first distance of 8000 or less
     * returns true. For example, 3 circles and 200 path points need up to 600 distance checks. An
     * empty path returns false, and circle radii are not read.
     */
    @Override
    public boolean isMissionInNFZ() {
        if (waypointModel != null)
            return waypointModel.isMissionInNFZ();
        else if (mappingModel != null) {
            if (pathLatLngs.size() == 0)
                return false;
            SparseArray<Circle> nfzCircleMap = mappingModel.getNfzCircleCenterMap();
            for (int i = 0; i < nfzCircleMap.size(); i++) {
                Circle circle = nfzCircleMap.valueAt(i);
                for (LatLng latLng : pathLatLngs) {
                    float distance = DistanceUtils.distanceBetweenPointsAsFloat(circle.getCenter().latitude,
                            circle.getCenter().longitude, latLng.latitude, latLng.longitude);
                    if (distance <= 8000.0F)
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * Moves the camera to bearing 0 with the same zoom and tilt, with the target formatted to 5
     * decimal places. It also resets the compass state, so the next heading rotateMap receives is
     * reported straight away.
     */
    private void resetMapRotate() {
        LatLng ll = new LatLng(TransformUtils.doubleFormat(mMap.getCameraPosition().target.latitude, 5),
                TransformUtils.doubleFormat(mMap.getCameraPosition().target.longitude, 5));
        CameraPosition cp = new CameraPosition(ll, mMap.getCameraPosition().zoom, mMap.getCameraPosition().tilt, 0);
        mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cp));
        compassRotateDegree = 0;
        isFirstOpenRotateMap = true;
        isCompassEnable = false;
        if (waypointModel != null) {
            waypointModel.setCompassRotateDegree(0);
        } else if (mappingModel != null) {
            mappingModel.setCompassRotateDegree(0);
        }
    }

    /**
     * Reports a heading only when it differs from the last reported one by more than 2 degrees, or
     * on the first call. For example, with the last report at 10, 11.5 is skipped and 12.5 is
     * reported as -12.5. oldDegree changes only when a heading is reported, so slow drift builds
     * up until it crosses the threshold. The map itself is not rotated here.
     */
    private void rotateMap(float degree) {
        // 旋转地图
        isCompassEnable = true;
        if (degree - oldDegree > 2 || degree - oldDegree < -2 || isFirstOpenRotateMap) {
            oldDegree = degree;
            isFirstOpenRotateMap = false;

            if (mapFragmentListener != null) {
                mapFragmentListener.onCompassRotation(-degree);
            }
        }
    }

    @Override
    public void receiveNotification(NotificationType notificationType, Object arg) {
    }


    /**
     * Helpers are created on the first resume, using missionType at that time; later resumes keep
     * the existing helper. A mapping type that is neither polygon nor rectangle leaves
     * mappingModel null.
     */
    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        if (missionType == MissionType.MISSION_TYPE_WAYPOINT) {
            if (waypointModel == null) {
                waypointModel = new AMapWaypointImpl(mMap);
                setWaypointMissionListener();
                waypointModel.setMarkerDragListener();
            }
        } else {
            if (mappingModel == null) {
                if (missionType == MissionType.MISSION_TYPE_MAPPING_POLYGON) {
                    mappingModel = new AMapPolygonMappingImpl(mMap);
                } else if (missionType == MissionType.MISSION_TYPE_MAPPING_RECTANGLE) {
                    mappingModel = new AMapRectMappingImpl(mMap);
                }
            }
        }

        // Location is requested only while none is known; taps and stored-mission drawing wait for
        // it.
        if (location == null)
            locationEnable();
    }

    /**
     * The MapView lifecycle calls are forwarded in step with the fragment's own callbacks.
     */
    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The MapView outlives the view, so it is only detached here and destroyed in onDestroy.
        if (mMapView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mMapView.getParent()).removeView(mMapView);
        }
    }

    /**
     * The MapView is destroyed here, after onDestroyView has already detached it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    /**
     * 全屏显示
     */
    @Override
    public void showInFullScreen() {
        // Fits the camera to the task's points, just as a full screenshot does.
        adjustMapScale();
    }

    @Override
    public void locationInCenter(LocationInCenterType centerType) {
        if (waypointModel != null) {
            // 航点规划
            waypointModel.changeLocation(centerType);
        } else if (mappingModel != null) {
            // 测绘
            mappingModel.changeLocation(centerType);
        }
    }

    @Override
    public void changeMapMode(int mapModel) {
        // The same mode is never applied twice. A value other than 0, 1 or 2 is still saved and
        // recorded, but the map type is left unchanged. Mode 1 passes the raw map type value 3.
        if (mMap != null && curMapType != mapModel) {
            curMapType = mapModel;
            SharedPreferencesStore.saveInt("setting_config", "sp_map_model_type", mapModel);
            switch (mapModel) {
                case 0:
                    mMap.setMapType(AMap.MAP_TYPE_NORMAL);
                    break;
                case 1:
                    mMap.setMapType(3);
                    break;
                case 2:
                    mMap.setMapType(AMap.MAP_TYPE_SATELLITE);
                    break;
            }
        }
    }

    @Override
    public void enableRectifyLocation(boolean enable) {

    }

    /**
     * 清除航点和航线
     */
    @Override
    public void clearWaypointLines() {
        // In mapping mode this clears the view and the cached lists but leaves the mapping helper
        // as it is; resetMission clears the helper as well.
        if (waypointModel != null && missionType == MissionType.MISSION_TYPE_WAYPOINT) {
            waypointModel.clear();
        } else if (mappingView != null) {
            mappingView.clear();
            clearMappingDatas();
        }
    }

    @Override
    public void setRemoteLocation(IxtetoLatLng remoteLatLng) {
        // A null location is ignored.
        if (remoteLatLng != null) {
            if (waypointModel != null) {
                waypointModel.setPhoneLocation(remoteLatLng);
            } else if (mappingModel != null) {
                mappingModel.setPhoneLocation(remoteLatLng);
            }
        }
    }

    @Override
    public void updateAirPoint(ItemType itemType, int value) {
        // Only the waypoint helper handles these; value is used as a radius only for circle radius
        // and circle action, and other item types are ignored.
        if (waypointModel != null) {
            switch (itemType) {
                case WAYPOINT_CIRCLE_RADIUS:
                    // 修改环绕半径
                    waypointModel.updateCircle(MarkerType.WAYPOINT_MARKER, value);
                    break;
                case WAYPOINT_ACTION_FLY_OVER:
                    // 飞越方式
                    waypointModel.updateWaypointAction(MissionActionType.FLY_OVER);
                    break;
                case WAYPOINT_ACTION_HOVER:
                    // 悬停
                    waypointModel.updateWaypointAction(MissionActionType.HOVER);
                    break;
                case WAYPOINT_ACTION_CIRCLE:
                    // 环绕
                    waypointModel.updateWaypointAction(MissionActionType.CIRCLE);
                    waypointModel.updateCircle(MarkerType.WAYPOINT_MARKER, value);
                    break;
                case CIRCLE_DIRECTION_CLOCK:
                    // 顺时针
                    waypointModel.updateWaypointCircleDirection(true);
                    break;
                case CIRCLE_DIRECTION_ANTI_CLOCK:
                    // 逆时针
                    waypointModel.updateWaypointCircleDirection(false);
                    break;
            }
        }
    }

    @Override
    public void markerSelected(MarkerType type, int index) {
        if (missionType == MissionType.MISSION_TYPE_WAYPOINT) {
            if (waypointModel != null)
                waypointModel.markerSelected(type, index, true);
        } else if (missionType == MissionType.MISSION_TYPE_MAPPING_POLYGON ||
                missionType == MissionType.MISSION_TYPE_MAPPING_RECTANGLE) {
            if (mappingModel != null) {
                mappingModel.markerSelected(type, index, true);
            }
            // Only a polygon view highlights a vertex directly; a rectangle relies on the helper
            // alone.
            if (type == MarkerType.MAPPING_VERTEX && mappingView instanceof PolygonMappingView) {
                PolygonMappingView polygonMappingView = (PolygonMappingView) mappingView;
                polygonMappingView.pointSelected(index);
            }
        }
    }

    /**
     * The waypoint, polygon and force-landing blocks are independent and can all run on one click.
     * The force-landing snapshot is taken before the view deletes its selected point.
     */
    @Override
    public void onDeleteButtonClick() {
        if (waypointModel != null && missionType == MissionType.MISSION_TYPE_WAYPOINT) {
            waypointModel.onDeleteButtonClick();
        }

        if (mappingView instanceof PolygonMappingView) {
            PolygonMappingView polygonMappingView = (PolygonMappingView) mappingView;
            if (polygonMappingView.isMappingVertexSelected()) {
                polygonMappingView.deleteSelectVertex();
            }
            obtainOriginalVertexes();
        }

        if (otherPointView != null) {
            if (otherPointView.getSelectPosition() == MarkerConstant.FORCE_LANDING) {
                obtainOriginForceLandingPoints();
            }
            otherPointView.deleteSelectPoint();
        }
    }

    @Override
    public void mapScreenshot(String picName, boolean fullScreenshot) {
        // The flight route line is removed first so that it is not captured.
        if (waypointModel != null) {
            waypointModel.clearFlyRouteLine();
        } else if (mappingModel != null) {
            mappingModel.clearFlyRouteLine();
        }

        if (fullScreenshot) {
            adjustMapScale();
        }

        // The capture waits 500 ms on the UI thread, which gives the camera change from
        // adjustMapScale time to apply. The full bitmap is recycled after its scaled copy has been
        // saved, and the overload that also takes an int is ignored.
        ThreadUtils.postDelayedOnUiThread(() -> {
            mMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
                @Override
                public void onMapScreenShot(Bitmap bitmap) {
                    MapSnapshotUtil.saveBitmap(picName, MapSnapshotUtil.getScaledBitmap(bitmap, 0.4f), 30);
                    bitmap.recycle();
                }

                @Override
                public void onMapScreenShot(Bitmap bitmap, int i) {
                }
            });
        }, 500);
    }

    /**
     * Fits the camera to every waypoint and mapping vertex in the task. Two or more points use
     * bounds with 200 pixels of padding, and a single point is centred at the current zoom. With
     * no points, nothing moves.
     */
    public void adjustMapScale() {
        if (mMap == null)
            return;
        List<LatLng> latLngList = getAllTaskLatLngs();
        if (CollectionUtil.isEmpty(latLngList))
            return;
        if (latLngList.size() > 1) {
            LatLngBounds bounds = getLatLngBounds(latLngList);
            mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 200));
        } else {
            mMap.moveCamera(CameraUpdateFactory.newLatLng(latLngList.get(0)));
        }
    }

    /**
     * Builds the smallest bounds containing every given point; callers pass at least two.
     */
    private LatLngBounds getLatLngBounds(List<LatLng> pointList) {
        LatLngBounds.Builder b = LatLngBounds.builder();
        for (int i = 0; i < pointList.size(); i++) {
            LatLng p = pointList.get(i);
            b.include(p);
        }
        return b.build();
    }

    /**
     * Home and force-landing points are not collected, so they can lie outside the fitted view. No
     * task, or an empty task list, gives an empty list.
     */
    private List<LatLng> getAllTaskLatLngs() {
        List<LatLng> latLngList = new ArrayList<>();
        TaskModel taskModel = mRequestManager.getTaskModel();
        if (taskModel == null || taskModel.getTaskList().size() == 0)
            return latLngList;
        for (BaseMissionModel baseMission : taskModel.getTaskList()) {
            WaypointMissionModel waypointMission = baseMission.getWaypointMission();
            if (waypointMission != null) {
                if (waypointMission.getWaypointList().size() > 0)
                    for (WaypointModel waypoint : waypointMission.getWaypointList()) {
                        LatLng latLng = new LatLng(waypoint.getLatitude(), waypoint.getLongitude());
                        latLngList.add(latLng);
                    }
            }
            MappingMissionModel mappingMission = baseMission.getMappingMission();
            if (mappingMission != null) {
                if (mappingMission.getVertexList().size() > 0)
                    for (MappingVertexPoint vertex : mappingMission.getVertexList()) {
                        LatLng latLng = new LatLng(vertex.getLatitude(), vertex.getLongitude());
                        latLngList.add(latLng);
                    }
            }
        }
        return latLngList;
    }

    @Override
    public void loadTaskSuccess(TaskModel taskInfo) {
        // Drawing waits until a location is known; if the task loads first, initMapToNetLocation
        // starts the draw later.
        if (location != null && !hasDrawHistoryMission) {
            drawMission();
        }
    }

    /**
     * Skips drawing when waypoints or a visible shape already exist, or when there is no usable
     * task. Otherwise it marks the mission as drawn and arms the pending draw before fitting the
     * camera. If the camera does not move, the draw waits for the next camera-change-finish.
     */
    private void drawMission() {
        if (mRequestManager == null ||
                (waypointModel != null && waypointModel.getWaypointSize() > 0) ||
                (mappingModel != null && mappingView.graphIsVisible())) {
            return;
        }
        TaskModel taskInfo = mRequestManager.getTaskModel();
        if (taskInfo == null || taskInfo.getHomePoint() == null || taskInfo.getTaskList().size() == 0)
            return;
        hasDrawHistoryMission = true;
        drawHistoryMissionEnable = true;
        adjustMapScale();
    }

    /**
     * Applies a numeric LatLng edit from outside the map. The active helper is updated first, then
     * the matching overlay point is moved to the projected position and the stored LatLngs are
     * refreshed.
     */
    @Override
    public void pointLatLngChanged(double latitude, double longitude, int pointIndex, MarkerType type) {
        if (missionType == MissionType.MISSION_TYPE_WAYPOINT) {
            if (waypointModel != null) {
                waypointModel.waypointLatLngChanged(latitude, longitude, pointIndex, type);
            }
        } else if (missionType == MissionType.MISSION_TYPE_MAPPING_POLYGON ||
                missionType == MissionType.MISSION_TYPE_MAPPING_RECTANGLE) {
            if (mappingModel != null)
                mappingModel.onPointLatLngChanged(type, pointIndex, new LatLng(latitude, longitude),
                        MappingUpdateType.MOVE);
            Point point = mMap.getProjection().toScreenLocation(new LatLng(latitude, longitude));
            switch (type) {
                // An out-of-range vertex index returns here, after the mapping helper has already
                // been told. Only a polygon view moves the point, and flagging the change makes
                // obtainOriginalVertexes reconvert all vertices.
                case MAPPING_VERTEX:
                    // 顶点变更
                    if (pointIndex < 0 || pointIndex >= mappingView.getVertexes().size())
                        return;
                    if (mappingView instanceof PolygonMappingView) {
                        PolygonMappingView polygonMappingView = (PolygonMappingView) mappingView;
                        polygonMappingView.updatePointPosition(new PointF(point.x, point.y), pointIndex);
                        mappingView.setVertexLatLngChanged(true);
                        obtainOriginalVertexes();
                    }
                    break;
                // The view point is moved first, so rebuilding the LatLng list from the view picks
                // up the new position.
                case FORCE_LANDING_MARKER:
                    otherPointView.updatePoint(MarkerConstant.FORCE_LANDING, new PointF(point.x, point.y), pointIndex);
                    obtainOriginForceLandingPoints();
                    break;
            }

            // For non-vertex types this reconverts the shape only when nothing is stored yet or
            // the view flags a change.
            if (type != MarkerType.MAPPING_VERTEX)
                obtainOriginalVertexes();
        }
    }

    /**
     * Clears the active mission: the waypoint helper in waypoint mode, otherwise the mapping
     * helper, the shape view and all cached lists. It does nothing when the map does not exist.
     */
    @Override
    public void resetMission() {
        // 清除航点和航线
        if (mMap == null)
            return;
        if (missionType == MissionType.MISSION_TYPE_WAYPOINT) {
            if (waypointModel != null)
                waypointModel.clear();
        } else {
            if (mappingView != null) {
                if (mappingModel != null) {
                    mappingModel.clear();
                }
                mappingView.clear();
                clearMappingDatas();
            }
        }
    }

    /**
     * Empties both the screen and LatLng lists, so later camera moves project nothing until new
     * data arrives.
     */
    private void clearMappingDatas() {
        curPoints.clear();
        curInserts.clear();
        pointLocations.clear();
        insertLocations.clear();
        forceLandingPoints.clear();
        forceLandingMarkers.clear();
        pathPoints.clear();
        pathLatLngs.clear();
    }

    @Override
    public void executeMissionSuccess() {

    }

    /**
     * For waypoint missions it clears the map and redraws from the request manager's current task
     * model; other types are ignored.
     */
    @Override
    public void swapHeadTailPoint() {
        if (missionType == MissionType.MISSION_TYPE_WAYPOINT) {
            resetMission();
            drawHistoryMission();
        }
    }

    @Override
    public void initMapToPhoneLocation() {
        if (waypointModel != null) {
            waypointModel.initMapToPhoneLocation();
        } else if (mappingModel != null) {
            mappingModel.initMapToPhoneLocation();
        }
    }

    // 初始化地图中心点为当前经纬度
    @Override
    public void initMapToNetLocation(IxtetoLatLng location) {
        if (location != null) {
            // Storing the location enables tap handling and lets loadTaskSuccess draw later.
            this.location = location;
            if (waypointModel != null) {
                waypointModel.setPhoneLocation(location);
                // The stored mission is drawn only if the helper reports that it moved the map and
                // nothing has been drawn yet.
                boolean isMoveMap = waypointModel.initMapToNetLocation(location);
                if (isMoveMap && !hasDrawHistoryMission) {
                    drawMission();
                }
            } else if (mappingModel != null) {
                mappingModel.setPhoneLocation(location);
                boolean isMoveMap = mappingModel.initMapToNetLocation(location);
                if (isMoveMap && !hasDrawHistoryMission) {
                    drawMission();
                }
            }
        }
    }

    /**
     * 更新规划路线
     * @param line      规划路线经纬度点集合
     */
    @Override
    public void updatePathPlanningLines(List<IxtetoLatLng> line) {
        // Keeps the path both as LatLngs, used for reprojection on camera change and for the
        // no-fly-zone check, and as current screen points for the view; the mapping helper gets
        // the original list.
        if (checkMissionHasExisted()) {
            pathPoints.clear();
            pathLatLngs.clear();
            for (IxtetoLatLng ll : line) {
                LatLng latLng = new LatLng(ll.latitude, ll.longitude);
                Point point = mMap.getProjection().toScreenLocation(latLng);
                pathPoints.add(new PointF(point.x, point.y));

                pathLatLngs.add(latLng);
            }
            // The path reaches the view and helper only after checkMissionHasExisted passes, so a
            // path with no mapping mission behind it is dropped.
            mappingView.setPathLine(pathPoints);
            if (mappingModel != null)
                mappingModel.updatePathPlanningLine(line);
        }
    }

    /**
     * Home, yaw and drone position updates go to the waypoint helper if it exists, otherwise to
     * the mapping helper.
     */
    @Override
    public void updateHomeMarker(IxtetoGPSLatLng homeLocation) {
        if (waypointModel != null) {
            waypointModel.updateHomeMarker(homeLocation);
        } else if (mappingModel != null) {
            mappingModel.updateHomeMarker(homeLocation);
        }
    }

    @Override
    public void updateDroneYaw(double yaw, boolean hasDroneHead) {
        if (waypointModel != null) {
            waypointModel.updateDroneYaw(yaw, hasDroneHead);
        } else if (mappingModel != null) {
            mappingModel.updateDroneYaw(yaw, hasDroneHead);
        }
    }

    @Override
    public void updateDroneMarker(IxtetoGPSLatLng droneLocation) {
        if (waypointModel != null) {
            waypointModel.addDroneLocation(droneLocation);
        } else if (mappingModel != null) {
            mappingModel.addDroneLocation(droneLocation);
        }
    }

    @Override
    public void changeLocationToDrone() {
        // DO NOTHING
    }

    /**
     * 检查测绘或航点任务是否存在
     */
    private boolean checkMissionHasExisted() {
        // Returns false without a request manager or when the task list is empty. Mapping types
        // also need at least one task entry with a mapping mission. Waypoint and any other types
        // return true for any non-empty task list.
        if (mRequestManager == null) {
            return false;
        }
        TaskModel taskModel = mRequestManager.getTaskModel();
        if (taskModel.getTaskList().size() == 0) {
            return false;
        }
        if (missionType == MissionType.MISSION_TYPE_MAPPING_RECTANGLE ||
                missionType == MissionType.MISSION_TYPE_MAPPING_POLYGON) {
            List<BaseMissionModel> taskList = taskModel.getTaskList();
            for (BaseMissionModel model : taskList) {
                MappingMissionModel mappingMission = model.getMappingMission();
                if (mappingMission != null) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
