/*
 * Shows a mission on a Google Map and keeps two overlay views in step with it: mappingView draws
 * the mapping shape and its planned path, and otherPointView draws force-landing points, both in
 * screen pixels. The GoogleMap arrives asynchronously; once it does, the map is configured and
 * initModel creates either a waypoint model or a mapping model, chosen by the mission type from
 * mRequestManager. Each overlay point is kept twice, once in pixels and once as LatLng. Camera
 * listeners project the LatLng lists back to pixels on every move, and overlay edits are turned
 * into LatLng before going to mRequestManager and the mapping model. A stored mission is drawn in
 * the camera-idle listener, after drawMission has fitted the camera and set a one-shot flag.
 */
package com.ixteto.modelb.view.newMission.map.fragment;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.ixteto.modelb.util.ThreadUtils;
import com.ixteto.modelb.view.newMission.map.data.MarkerConstant;
import com.ixteto.modelb.view.newMission.map.interfaces.gmap.GMapMappingAbs;
import com.ixteto.modelb.view.newMission.map.interfaces.gmap.GMapPolygonMappingImpl;
import com.ixteto.modelb.view.newMission.map.interfaces.gmap.GMapRectMappingImpl;
import com.ixteto.modelb.view.newMission.map.interfaces.gmap.GMapWaypointImpl;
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
import com.ixteto.modelblib.lib.domain.core.util.MapSnapshotUtil;
import com.ixteto.modelblib.lib.domain.model.map.compass.CompassManager;
import com.ixteto.modelblib.lib.domain.model.map.data.IxtetoGPSLatLng;
import com.ixteto.modelblib.lib.domain.model.map.data.IxtetoLatLng;
import com.ixteto.modelblib.lib.presenter.base.NotificationType;
import com.ixteto.modelblib.lib.presenter.newMission.enums.LocationInCenterType;
import com.ixteto.modelblib.util.DistanceUtils;
import com.ixteto.modelblib.util.SharedPreferencesStore;
import com.ixteto.modelblib.util.TransformUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GMapFragment extends MapFragment {

    /**
     * Null until the getMapAsync callback runs, so most methods return early while it is null.
     */
    private GoogleMap mMap;
    private MapView mMapView;

    /**
     * initModel creates at most one of these two models, depending on the mission type; dispatch
     * methods test waypointModel first and fall back to mappingModel.
     */
    private GMapWaypointImpl waypointModel;
    private GMapMappingAbs mappingModel;

    /**
     * Pixel positions of the mapping vertices as handed to mappingView. They go stale whenever the
     * camera changes, so they are rebuilt from pointLocations.
     */
    private List<PointF> curPoints = new ArrayList<>();
    /**
     * Pixel positions of the insert (mid) points, paired index by index with insertLocations.
     */
    private List<PointF> curInserts = new ArrayList<>();

    /**
     * Geographic anchors of the mapping vertices and insert points. These, not the pixels, survive
     * panning and zooming, and every camera change is projected from them.
     */
    private List<LatLng> pointLocations = new ArrayList<>();
    private List<LatLng> insertLocations = new ArrayList<>();

    /**
     * Pixel and geographic copies of the force-landing points. Indices must match otherPointView,
     * because onOtherPointViewLatLngChanged writes into forceLandingMarkers by index.
     */
    private List<PointF> forceLandingPoints = new ArrayList<>();
    private List<LatLng> forceLandingMarkers = new ArrayList<>();

    /**
     * Planned path in pixels and as LatLng. pathLatLngs is kept for re-projection and for the
     * no-fly-zone distance check in isMissionInNFZ.
     */
    private List<PointF> pathPoints = new ArrayList<>();
    private List<LatLng> pathLatLngs = new ArrayList<>();

    /**
     * hasDrawHistoryMission stops drawMission from queuing the stored mission more than once.
     * drawHistoryMissionEnable is the one-shot request that the camera-idle listener consumes.
     */
    private boolean hasDrawHistoryMission;
    private boolean drawHistoryMissionEnable;

    /**
     * Last camera target for which a no-fly zone was requested. An idle event at an unchanged
     * target then triggers no new request.
     */
    private LatLng preLatLng;
    /**
     * LatLng of the mapping shape's starting position, set when the shape is placed by a tap or
     * drawn from history. resetMission clears mapping data only when it is non-null.
     */
    private LatLng initLatLng;

    /**
     * Starts at -1 so the first changeMapMode call always applies, whatever value from 0 to 2 is
     * stored.
     */
    private int curMapType = -1;

    /**
     * The MapView is created here rather than in a layout. The fragment must forward onCreate and
     * the other lifecycle calls to it, or it never loads.
     */
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context mContext = IxtetoConfigManager.instance().getAppContext();
        mMapView = new MapView(mContext);
        mMapView.getMapAsync(googleMap -> {
            mMap = googleMap;
            // The stored map type defaults to 0, which changeMapMode maps to the normal map.
            // Because curMapType is still -1, the call always applies the type and writes it back
            // to preferences.
            int mapType = SharedPreferencesStore.getInt("setting_config", "sp_map_model_type", 0);
            changeMapMode(mapType);
            mMap.setMaxZoomPreference(22.0F);
            UiSettings gMapSettings = mMap.getUiSettings();
            // Zoom buttons, rotate and tilt gestures and the built-in compass are off. Bearing
            // changes only come from resetMapRotate, and compass readings are reported to
            // mapFragmentListener through rotateMap.
            gMapSettings.setZoomControlsEnabled(false);
            gMapSettings.setRotateGesturesEnabled(false);
            gMapSettings.setCompassEnabled(false);
            gMapSettings.setTiltGesturesEnabled(false);
            initMapListener();
            // Must run after mMap is assigned, because both model kinds are constructed with the
            // map.
            initModel();
            locationEnable();
        });
        // Called synchronously, while the getMapAsync callback above runs later, so code outside
        // the callback cannot assume mMap is set.
        mMapView.onCreate(savedInstanceState);
    }

    /**
     * 绘制历史航线
     */
    private void drawHistoryMission() {
        // Needs a home point and at least one task. Waypoint missions are drawn entirely by the
        // waypoint model. For mapping missions the order matters: the shape is drawn from stored
        // vertices, its anchors are captured, path planning is requested, and force-landing points
        // are drawn. Last, the shape's centre pivot is converted to LatLng as initLatLng, which
        // resetMission relies on.
        if (mMap != null) {
            TaskModel mTaskModel = mRequestManager.getTaskModel();
            if (mTaskModel != null && mTaskModel.getHomePoint() != null && mTaskModel.getTaskList().size() != 0) {
                if (mTaskModel.getSummaryTaskInfo().getMissionType() == MissionType.MISSION_TYPE_WAYPOINT) {
                    if (waypointModel != null) {
                        waypointModel.drawWaypointMission(mTaskModel);
                    }
                } else {
                    drawMappingView(mTaskModel);
                    obtainOriginalVertexes();
                    mRequestManager.generatePathPlanning();
                    drawOtherPoint(mTaskModel);
                    PointF cp = mappingView.getCenterPivot();
                    initLatLng = mMap.getProjection().fromScreenLocation(new Point((int) cp.x, (int) cp.y));
                }
            }
        }
    }

    /**
     * 绘制多边形航线规划图
     */
    private void drawMappingView(TaskModel mTaskModel) {
        // Takes the mapping mission of the first task that has one and draws it with that
        // mission's course angle. Vertices are projected with the current camera, so this should
        // run once the camera has settled, which is why it is reached from the idle listener.
        if (mMap == null) return;
        pointLocations.clear();
        curPoints.clear();
        MappingMissionModel mappingMission = null;
        List<BaseMissionModel> taskList = mTaskModel.getTaskList();
        for (BaseMissionModel model : taskList) {
            mappingMission = model.getMappingMission();
            if (mappingMission != null) {
                break;
            }
        }
        if (mappingMission == null) return;

        float rotateAngle = mappingMission.getCourseAngle();
        List<MappingVertexPoint> vertexList = mappingMission.getVertexList();
        for (MappingVertexPoint point : vertexList) {
            pointLocations.add(new LatLng(point.getLatitude(), point.getLongitude()));
        }
        // With no stored vertices, nothing is drawn and curPoints stays empty.
        if (pointLocations.size() == 0) return;
        for (LatLng latLng : pointLocations) {
            Point point = mMap.getProjection().toScreenLocation(latLng);
            curPoints.add(new PointF(point.x, point.y));
        }
        mappingView.drawSelf(curPoints, rotateAngle);
        // The view computes the insert points for these vertices. insertLocations is not filled
        // here; obtainOriginalVertexes only refills the anchors when pointLocations is empty or
        // the view reports a change.
        curInserts = mappingView.getMidPoints();
    }

    /**
     * 绘制其他点
     */
    private void drawOtherPoint(TaskModel mTaskModel) {
        if (mMap == null) return;
        forceLandingPoints.clear();
        // forceLandingMarkers is refilled here from the stored points, and later from the view by
        // obtainOriginForceLandingPoints.
        forceLandingMarkers.clear();
        // Each stored force-landing coordinate fills the geographic list and a fresh pixel list.
        // This call passes true as the second argument, while the camera-driven refreshes pass
        // false.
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

    private void initMapListener() {
        // While the camera moves, overlay dragging and editing are switched off, and the shape,
        // path and force-landing points are re-projected on each frame so they stay attached to
        // the map.
        mMap.setOnCameraMoveListener(() -> {
            if (mappingView != null && mappingView.graphIsVisible()) {
                mappingView.setDragEnable(false);
                mappingView.setMissionEidtEnable(false);
                obtainCameraChangedVertexes();
                obtainCameraChangedPathPoints();
            }
            if (otherPointView != null) {
                obtainCameraChangedForceLandingPoints();
            }
        });
        // The queued history mission is drawn here so it is projected with the settled camera
        // after adjustMapScale. The flag is cleared afterwards, so the draw happens once. Dragging
        // is then restored from missionEditEnable and everything is re-projected again.
        mMap.setOnCameraIdleListener(() -> {
            if (drawHistoryMissionEnable) {
                drawHistoryMission();
                drawHistoryMissionEnable = false;
            }

            if (mappingView != null && mappingView.graphIsVisible()) {
                mappingView.setDragEnable(missionEditEnable);
                mappingView.setMissionEidtEnable(true);
                obtainCameraChangedVertexes();
                obtainCameraChangedPathPoints();
            }
            if (otherPointView != null) {
                obtainCameraChangedForceLandingPoints();
            }
            // Latitude and longitude are compared exactly. Any change of target, even a tiny pan,
            // sends one addNFZ request to whichever model exists.
            LatLng targetLatLng = mMap.getCameraPosition().target;
            if (preLatLng == null ||
                    (preLatLng.latitude != targetLatLng.latitude || preLatLng.longitude != targetLatLng.longitude)) {
                if (waypointModel != null) {
                    waypointModel.addNFZ(targetLatLng.latitude, targetLatLng.longitude);
                } else if (mappingModel != null) {
                    mappingModel.addNFZ(targetLatLng.latitude, targetLatLng.longitude);
                }
                preLatLng = targetLatLng;
            }
        });

        // Taps are ignored until a location has been set through initMapToNetLocation. The first
        // branch handles every case except a waypoint mission that has a waypoint model.
        mMap.setOnMapClickListener((latLng -> {
            if (location == null) return;
            if (waypointModel == null || missionType != MissionType.MISSION_TYPE_WAYPOINT) {
                if (mappingModel == null) return;
                Point point = mMap.getProjection().toScreenLocation(latLng);
                // In force-landing add mode, the tap adds a point to the overlay and to
                // mRequestManager, then the button state and the mode are cleared. Otherwise, the
                // first tap places the mapping shape while it is still hidden and records its
                // LatLng as initLatLng.
                if (forceLandingAddEnable) {
                    otherPointView.addForceLandingPoint(new PointF(point.x, point.y));
                    if (mRequestManager != null) {
                        mRequestManager.addForceLandingPoint(latLng.latitude, latLng.longitude);
                    }
                    if (mapFragmentListener != null) {
                        mapFragmentListener.clearForceLandingBtnSelectStatus();
                        forceLandingAddEnable = false;
                    }
                } else {
                    if (mappingView != null && !mappingView.graphIsVisible()) {
                        initPosition(point.x, point.y);
                        initLatLng = mMap.getProjection().fromScreenLocation(new Point(point.x, point.y));
                    }
                }
                return;
            }
            // For waypoint missions, a tap either adds a force-landing marker or, when the marker
            // layer allows dragging, plans a new waypoint at the tapped coordinate.
            if (forceLandingAddEnable) {
                waypointModel.addForceLandingMarker(latLng.latitude, latLng.longitude);
                if (mapFragmentListener != null) {
                    mapFragmentListener.clearForceLandingBtnSelectStatus();
                    forceLandingAddEnable = false;
                }
            } else if (markerTouchLayer.isDragEnable()) {
                IxtetoLatLng ixtetoLatLng = new IxtetoLatLng(latLng.latitude, latLng.longitude);
                waypointModel.waypointsPlanning(ixtetoLatLng);
            }
        }));
    }

    /**
     * missionType is refreshed from mRequestManager on each call, but a model is only built when
     * none exists yet. Mapping types other than polygon and rectangle leave mappingModel null.
     */
    private void initModel() {
        if (mRequestManager != null) {
            missionType = mRequestManager.getMissionType();
            if (missionType == MissionType.MISSION_TYPE_WAYPOINT) {
                if (waypointModel == null) {
                    waypointModel = new GMapWaypointImpl(mMap);
                    setWaypointMissionListener();
                    waypointModel.setMarkerDragListener();
                }
            } else {
                if (mappingModel == null) {
                    if (missionType == MissionType.MISSION_TYPE_MAPPING_POLYGON) {
                        mappingModel = new GMapPolygonMappingImpl(mMap);
                    } else if (missionType == MissionType.MISSION_TYPE_MAPPING_RECTANGLE) {
                        mappingModel = new GMapRectMappingImpl(mMap);
                    }
                }
            }
        }
    }

    private void setWaypointMissionListener() {
        if (waypointModel != null) {
            waypointModel.setWaypointMissionListener(waypointMissionListener);
        }
    }

    /**
     * 初始位置
     */
    private void initPosition(float evx, float evy) {
        // Moves the overlay shape to the tapped pixel. For a rectangle view the home marker is
        // selected with index -1. The new vertices are then captured as geographic anchors.
        mappingView.setPosition(evx, evy);
        if (mappingView instanceof MappingRectView) {
            if (mappingModel != null) {
                mappingModel.markerSelected(MarkerType.HOME_MARKER, -1, true);
            }
        }
        obtainOriginalVertexes();
    }

    /**
     * Projects the stored path LatLngs into fresh pixel positions for the view. With no stored
     * path, it returns after clearing the pixel list and does not call setPathLine.
     */
    private void obtainCameraChangedPathPoints() {
        pathPoints.clear();
        if (mMap == null || pathLatLngs.size() == 0) return;
        for (LatLng latLng : pathLatLngs) {
            Point point = mMap.getProjection().toScreenLocation(latLng);
            pathPoints.add(new PointF(point.x, point.y));
        }
        mappingView.setPathLine(pathPoints);
    }

    /**
     * 在相机视图改变后获取最新顶点集合
     */
    private void obtainCameraChangedVertexes() {
        // Rebuilds the vertex and insert pixels from their anchors. The view is only updated when
        // at least one vertex exists.
        curPoints.clear();
        curInserts.clear();
        if (mMap == null || pointLocations.size() == 0) return;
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
     * 获取原始顶点集合，仅在顶点集合为空或顶点经纬度发生变化时才更新
     */
    private void obtainOriginalVertexes() {
        // Converts the view's pixel vertices and insert points back to LatLng. Pixels are
        // truncated to int first, for example (120.7, 45.9) becomes (120, 45). The lists are
        // therefore only rebuilt when they are empty or the view reports changed coordinates, not
        // on every call.
        if (mMap == null) return;
        if (pointLocations.size() == 0 || mappingView.isVertexLatLngChanged()) {
            pointLocations.clear();
            insertLocations.clear();
            List<PointF> vertexes = mappingView.getVertexes();
            List<PointF> inserts = mappingView.getMidPoints();
            for (PointF p : vertexes) {
                Point point = new Point((int) p.x, (int) p.y);
                pointLocations.add(mMap.getProjection().fromScreenLocation(point));
            }
            for (PointF p : inserts) {
                Point point = new Point((int) p.x, (int) p.y);
                insertLocations.add(mMap.getProjection().fromScreenLocation(point));
            }
        }
    }

    private void obtainCameraChangedForceLandingPoints() {
        // Same re-projection as for vertices, applied to the force-landing points, with false as
        // the view flag.
        if (mMap == null) return;
        forceLandingPoints.clear();
        for (LatLng latLng : forceLandingMarkers) {
            Point point = mMap.getProjection().toScreenLocation(latLng);
            forceLandingPoints.add(new PointF(point.x, point.y));
        }
        otherPointView.setForceLandingPoints(forceLandingPoints, false);
    }

    /**
     * Takes a new CopyOnWriteArrayList copy of the view's current force-landing pixels and
     * rebuilds the LatLng list from it. Run after adds, deletes and coordinate updates so both
     * lists match the view in count and order.
     */
    private void obtainOriginForceLandingPoints() {
        if (mMap == null) return;
        forceLandingPoints.clear();
        forceLandingMarkers.clear();
        forceLandingPoints = new CopyOnWriteArrayList<>(otherPointView.getForceLandingPoints());
        for (PointF p : forceLandingPoints) {
            forceLandingMarkers.add(mMap.getProjection().fromScreenLocation(new Point((int) p.x, (int) p.y)));
        }
    }

    /**
     * 开始/结束航线规划
     */
    @Override
    protected void missionEditEnable(boolean enable) {
        // Each branch checks the model's own edit state first, so repeated calls with the same
        // value do nothing. Turning editing off removes the insert points and turning it on adds
        // them.
        if (!enable) {
            if (missionType == MissionType.MISSION_TYPE_WAYPOINT) {
                if (waypointModel != null && waypointModel.missionEditEnable()) {
                    waypointModel.removeInsertPoint();
                }
            } else {
                if (missionType == MissionType.MISSION_TYPE_MAPPING_RECTANGLE || missionType == MissionType.MISSION_TYPE_MAPPING_POLYGON) {
                    if (mappingModel != null && mappingModel.missionEditEnable()) {
                        mappingModel.removeInsertPoint();
                    }
                }
            }
        } else {
            if (missionType == MissionType.MISSION_TYPE_WAYPOINT) {
                if (waypointModel != null && !waypointModel.missionEditEnable()) {
                    waypointModel.addInsertPoint();
                }
            } else {
                if (missionType == MissionType.MISSION_TYPE_MAPPING_RECTANGLE || missionType == MissionType.MISSION_TYPE_MAPPING_POLYGON) {
                    if (mappingModel != null && !mappingModel.missionEditEnable()) {
                        mappingModel.addInsertPoint();
                    }
                }
            }
        }
    }

    /**
     * 顶点变化
     */
    @Override
    protected void mappingPointChanged(int index, PointF p, MarkerType markerType, MappingUpdateType type) {
        // Final vertex change from the overlay. The anchors are refreshed first. A polygon view
        // forwards the point to mRequestManager only when it reports that the change came from the
        // mission. The mapping model is told about every marker type, not only vertices.
        if (mMap == null) return;
        if (mappingView != null &&
                markerType == MarkerType.MAPPING_VERTEX) {
            LatLng latLng = mMap.getProjection().fromScreenLocation(new Point((int) p.x, (int) p.y));
            obtainOriginalVertexes();
            if (mappingView instanceof PolygonMappingView) {
                if (((PolygonMappingView) mappingView).isChangedFromMission()) {
                    mRequestManager.waylineUpdatePoint(index, type, latLng.latitude, latLng.longitude);
                }
            }

        }
        if (mappingModel != null) {
            LatLng latLng = mMap.getProjection().fromScreenLocation(new Point((int) p.x, (int) p.y));
            mappingModel.onPointLatLngChanged(markerType, index, latLng, type);
        }
    }

    @Override
    protected void mappingPointChanging(int index, PointF p, MarkerType markerType) {
        if (mMap == null || mappingModel == null) return;
        LatLng latLng = mMap.getProjection().fromScreenLocation(new Point((int) p.x, (int) p.y));
        mappingModel.onPointLatLngChanged(markerType, index, latLng, MappingUpdateType.MOVE);
        if (markerType == MarkerType.MAPPING_VERTEX) {
            mRequestManager.waylineUpdatePoint(index, MappingUpdateType.MOVE, latLng.latitude, latLng.longitude);
        }
    }

    @Override
    protected void selectMappingPoint(MarkerType markerType, int index, boolean isSelect) {
        if (missionType == MissionType.MISSION_TYPE_MAPPING_POLYGON) {
            mRequestManager.selectMarker(MarkerType.MAPPING_VERTEX, index);
        }
        if (mappingModel != null) {
            mappingModel.markerSelected(markerType, index, isSelect);
        }
    }

    @Override
    protected boolean onMapDragStart(float downX, float downY) {
        if (waypointModel != null) {
            return waypointModel.onMarkerDragStart(downX, downY);
        }
        return false;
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
     * 初始化多边形
     *
     * @param vertexes      顶点
     * @param isDrawHistory 是否是绘制历史航线
     */
    @Override
    protected void onWaylineCreated(List<PointF> vertexes, boolean isDrawHistory) {
        // A new shape's pixel vertices become MappingVertexPoints. They are appended to
        // mRequestManager at index 0 only for a new shape, because a history mission is already
        // stored. updateMappingMission then refreshes the model either way.
        if (mMap == null || vertexes.size() == 0) return;
        List<MappingVertexPoint> vertexPoints = new ArrayList<>();
        if (mappingView != null) {
            for (PointF p : vertexes) {
                LatLng latLng = mMap.getProjection().fromScreenLocation(new Point((int) p.x, (int) p.y));
                MappingVertexPoint point = new MappingVertexPoint(latLng.latitude, latLng.longitude);
                vertexPoints.add(point);
            }
            if (!isDrawHistory) {
                mRequestManager.waylineAppend(0, missionType, vertexPoints);
            }
            updateMappingMission();
        }
    }

    /**
     * 多边形图形变化，更新数据
     */
    private void updateMappingMission() {
        // Reads the view's current vertices and insert points, converts them to LatLng and hands
        // both lists to the mapping model so its drawing matches the overlay.
        if (mMap == null) return;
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
        if (mappingModel != null) {
            mappingModel.updateMappingMission(vertexLatLngs, insertLatLngs);
        }
    }

    /**
     * 多边形航线改变, 重新请求路径规划
     */
    @Override
    protected void mappingPointsChanged(List<PointF> vertexes) {
        // Whole-shape change, for example after a rotate or move has finished. The vertices and
        // the view's degree go to mRequestManager to plan a new path, after the anchors have been
        // refreshed.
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
     * 多边形航线正在改变，图形变化时重新请求路径规划，否则只更新路径线
     *
     * @param vertexes      顶点集合
     * @param isShapeChange 图形是否发生变化
     */
    @Override
    protected void mappingPointsChanging(List<PointF> vertexes, boolean isShapeChange) {
        // During a continuous change, a real shape change requests new path planning for every
        // step. A change that leaves the shape alone only converts the view's existing path pixels
        // and redraws that line in the model, which avoids replanning.
        updateMappingMission();
        if (mappingView != null) {
            if (isShapeChange) {
                List<IxtetoLatLng> vertexPoints = new ArrayList<>();
                for (PointF p : vertexes) {
                    LatLng latLng = mMap.getProjection().fromScreenLocation(new Point((int) p.x, (int) p.y));
                    vertexPoints.add(new IxtetoLatLng(latLng.latitude, latLng.longitude));
                }
                mRequestManager.waylineUpdatePoints(vertexPoints, mappingView.getDegree());
            } else {
                List<PointF> pathLine = mappingView.getPathLine();
                List<IxtetoLatLng> pathLatLngs = new ArrayList<>();
                for (PointF p : pathLine) {
                    LatLng latLng = mMap.getProjection().fromScreenLocation(new Point((int) p.x, (int) p.y));
                    pathLatLngs.add(new IxtetoLatLng(latLng.latitude, latLng.longitude));
                }
                mappingModel.updatePathPlanningLine(pathLatLngs);
            }
        }
    }

    @Override
    protected View getMapView() {
        return mMapView;
    }

    @Override
    protected void restorePolygonFillColor(boolean interruptDrag) {
        // Only the polygon model has a fill colour to restore. For other models the call does
        // nothing.
        if (mappingModel instanceof GMapPolygonMappingImpl) {
            ((GMapPolygonMappingImpl) mappingModel).restorePolygonFillColor(interruptDrag);
        }
    }

    @Override
    protected void onOtherPointViewLatLngChanging(Integer key, PointF p, int index) {
        // While a force-landing point is dragged, only the mapping model follows it.
        // mRequestManager and forceLandingMarkers are updated once the drag ends, in
        // onOtherPointViewLatLngChanged.
        if (mMap == null) return;
        LatLng position = mMap.getProjection().fromScreenLocation(new Point((int) p.x, (int) p.y));
        // 8: 迫降点
        if (key == MarkerConstant.FORCE_LANDING && mappingModel != null) {
            mappingModel.onPointLatLngChanged(MarkerType.FORCE_LANDING_MARKER, index, position, MappingUpdateType.MOVE);
        }
    }

    @Override
    protected void setOtherPointSelected(int pointType, int index) {
        // Any point type other than force landing is passed to the model as UNKNOWN and is not
        // reported to mRequestManager.
        MarkerType markerType = MarkerType.UNKNOWN;
        if (pointType == MarkerConstant.FORCE_LANDING) {
            mRequestManager.selectMarker(MarkerType.FORCE_LANDING_MARKER, index);
            markerType = MarkerType.FORCE_LANDING_MARKER;
        }
        if (mappingModel != null) {
            mappingModel.markerSelected(markerType, index, true);
        }
    }

    @Override
    protected void onOtherPointViewLatLngChanged(Integer key, PointF p, int changeIndex) {
        // changeIndex must already exist in forceLandingMarkers, so set() relies on the lists
        // having been kept in step with the view. The new position then goes to mRequestManager
        // and the model.
        if (mMap == null) return;
        LatLng position = mMap.getProjection().fromScreenLocation(new Point((int) p.x, (int) p.y));
        if (key == MarkerConstant.FORCE_LANDING) {
            forceLandingMarkers.set(changeIndex, position);
            mRequestManager.updateForceLandingLatLng(changeIndex, position.latitude, position.longitude);
            if (mappingModel != null) {
                mappingModel.onPointLatLngChanged(MarkerType.FORCE_LANDING_MARKER, changeIndex, position, MappingUpdateType.MOVE);
            }
        }
    }

    @Override
    protected void addForceLandingMarker(PointF location) {
        // The view already holds the new point, so the copy taken here includes it. The model
        // receives the coordinate converted from the given pixel.
        if (mMap == null) return;
        LatLng latLng = mMap.getProjection().fromScreenLocation(new Point((int) location.x, (int) location.y));
        obtainOriginForceLandingPoints();
        if (mappingModel != null) {
            mappingModel.addForceLandingMarker(latLng.latitude, latLng.longitude);
        }
    }

    @Override
    protected void deleteForceLandingMarker(int selectIndex) {
        // After a deletion leaves no force-landing points on a polygon, vertex 0 is selected in
        // both mRequestManager and the model so some marker stays selected.
        if (mappingModel != null) {
            obtainOriginForceLandingPoints();
            mappingModel.deleteForceLandingMarker(selectIndex);
            if (forceLandingPoints.size() == 0 && mappingView instanceof PolygonMappingView) {
                mRequestManager.selectMarker(MarkerType.MAPPING_VERTEX, 0);
                mappingModel.markerSelected(MarkerType.MAPPING_VERTEX, 0, true);
            }
        }
    }

    public void onCompassBtnClick() {
        // Opening registers rotateMap as the compass listener and starts the compass. Closing
        // removes the listener, stops the compass, sets the bearing back to north and reports 0
        // degrees.
        isCompassOpen = !isCompassOpen;
        if (isCompassOpen) {
            onMapSensorListener = this::rotateMap;
            CompassManager.getInstance().setCompassListener(onMapSensorListener);
            CompassManager.getInstance().startCompass();
        } else {
            CompassManager.getInstance().removeCompassListener(onMapSensorListener);
            CompassManager.getInstance().stopCompass();
            resetMapRotate();
            if (mapFragmentListener != null) {
                mapFragmentListener.onCompassRotation(0f);
            }
        }
    }

    @Override
    public boolean isMissionInNFZ() {
        // Waypoint missions ask their model. Mapping missions compare every planned-path point
        // with every no-fly circle centre and return true on the first distance of at most 8000,
        // in the units DistanceUtils returns. The label lets that first hit leave both loops. An
        // empty path always gives false.
        boolean isInside = false;
        if (waypointModel != null) {
            isInside = waypointModel.isMissionInNFZ();
        } else if (mappingModel != null) {
            if (pathLatLngs.size() == 0) return false;
            SparseArray<Circle> nfzCircleMap = mappingModel.getNfzCircleCenterMap();
            nfzLoop:
            for (int i = 0; i < nfzCircleMap.size(); i++) {
                Circle circle = nfzCircleMap.valueAt(i);
                for (LatLng latLng : pathLatLngs) {
                    float distance = DistanceUtils.distanceBetweenPointsAsFloat(circle.getCenter().latitude, circle.getCenter().longitude,
                            latLng.latitude, latLng.longitude);
                    if (distance <= 8000) {
                        isInside = true;
                        break nfzLoop;
                    }
                }
            }
        }
        return isInside;
    }

    private void resetMapRotate() {
        // Keeps zoom and tilt and sets bearing 0. The target is passed through
        // TransformUtils.doubleFormat with 5 decimal places. isFirstOpenRotateMap is set so the
        // next compass reading is reported at once.
        if (mMap == null) return;
        LatLng ll = new LatLng(TransformUtils.doubleFormat(mMap.getCameraPosition().target.latitude, 5),
                TransformUtils.doubleFormat(mMap.getCameraPosition().target.longitude, 5));
        CameraPosition cp = new CameraPosition(ll,
                mMap.getCameraPosition().zoom, mMap.getCameraPosition().tilt, 0);
        mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cp));
        compassRotateDegree = 0f;
        isFirstOpenRotateMap = true;
        isCompassEnable = false;
        if (waypointModel != null) {
            waypointModel.setCompassRotateDegree(0f);
        } else if (mappingModel != null) {
            mappingModel.setCompassRotateDegree(0f);
        }
    }

    // 指南针角度变化超过 2 度时通知旋转
    private void rotateMap(float degree) {
        // A change is reported only beyond 2 degrees, or on the first reading. From oldDegree 10,
        // a reading of 11.5 is ignored and 12.5 is reported as -12.5, which becomes the new
        // oldDegree. The sign is inverted when passed to the listener.
        if (mMap == null) return;
        isCompassEnable = true;
        if ((degree - oldDegree > 2) || (degree - oldDegree < -2) || isFirstOpenRotateMap) {
            oldDegree = degree;
            isFirstOpenRotateMap = false;
            if (mapFragmentListener != null) {
                mapFragmentListener.onCompassRotation(-degree);
            }
        }
    }

    @Override
    public void receiveNotification(NotificationType type, Object obj) {

    }

    @Override
    public void onResume() {
        // Every lifecycle event is forwarded to the MapView, which needs these calls to start,
        // stop and release its rendering.
        mMapView.onResume();
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        mMapView.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        mMapView.onStop();
    }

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

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    public void showInFullScreen() {
        // Fits the camera around every waypoint and mapping vertex of the task.
        adjustMapScale();
    }

    @Override
    public void locationInCenter(LocationInCenterType type) {
        if (waypointModel != null) {
            waypointModel.changeLocation(type);
        } else if (mappingModel != null) {
            mappingModel.changeLocation(type);
        }
    }

    /**
     * 切换地图类型
     */
    @Override
    public void changeMapMode(int mapModel) {
        // Skipped until the map is ready and when the type is unchanged. The value is saved before
        // it is applied: 0 is normal, 1 hybrid and 2 satellite. Any other value is recorded and
        // saved but leaves the map type as it was.
        if (mMap != null && curMapType != mapModel) {
            curMapType = mapModel;
            SharedPreferencesStore.saveInt("setting_config", "sp_map_model_type", mapModel);
            switch (mapModel) {
                case 0:
                    mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    break;
                case 1:
                    mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                    break;
                case 2:
                    mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void enableRectifyLocation(boolean enable) {

    }

    @Override
    public void clearWaypointLines() {
        // A waypoint mission clears through its model. Anything else clears the overlay and all
        // the pixel and LatLng lists.
        if (waypointModel != null && missionType == MissionType.MISSION_TYPE_WAYPOINT) {
            waypointModel.clear();
        } else {
            if (mappingView != null) {
                mappingView.clear();
                clearMappingDatas();
            }
        }
    }

    @Override
    public void setRemoteLocation(IxtetoLatLng remoteLatLng) {
        // A null location is ignored. Otherwise it goes to whichever model exists.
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
        // Only waypoint missions react. The circle action also applies the given radius, and the
        // direction items pass true for clockwise.
        if (waypointModel == null) return;
        switch (itemType) {
            case WAYPOINT_CIRCLE_RADIUS:
                waypointModel.updateCircle(MarkerType.WAYPOINT_MARKER, value);
                break;
            case WAYPOINT_ACTION_FLY_OVER:
                waypointModel.updateWaypointAction(MissionActionType.FLY_OVER);
                break;
            case WAYPOINT_ACTION_HOVER:
                waypointModel.updateWaypointAction(MissionActionType.HOVER);
                break;
            case WAYPOINT_ACTION_CIRCLE:
                waypointModel.updateWaypointAction(MissionActionType.CIRCLE);
                waypointModel.updateCircle(MarkerType.WAYPOINT_MARKER, value);
                break;
            case CIRCLE_DIRECTION_CLOCK:
                waypointModel.updateWaypointCircleDirection(true);
                break;
            case CIRCLE_DIRECTION_ANTI_CLOCK:
                waypointModel.updateWaypointCircleDirection(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void markerSelected(MarkerType type, int index) {
        // Selection reaches the model for the current mission type. A polygon overlay also
        // highlights the vertex for MAPPING_VERTEX.
        if (missionType == MissionType.MISSION_TYPE_WAYPOINT) {
            if (waypointModel != null) {
                waypointModel.markerSelected(type, index, true);
            }
        } else if (missionType == MissionType.MISSION_TYPE_MAPPING_POLYGON || missionType == MissionType.MISSION_TYPE_MAPPING_RECTANGLE) {
            if (mappingModel != null) {
                mappingModel.markerSelected(type, index, true);
            }
            if (type == MarkerType.MAPPING_VERTEX && mappingView instanceof PolygonMappingView) {
                PolygonMappingView polygonMappingView = (PolygonMappingView) mappingView;
                polygonMappingView.pointSelected(index);
            }
        }
    }

    @Override
    public void onDeleteButtonClick() {
        // The three blocks are independent, so one press can delete a waypoint, a polygon vertex
        // and the selected other point. The polygon anchors are refreshed even when no vertex was
        // selected. The force-landing copy is taken before the view deletes its selected point.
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
    public void mapScreenshot(String picName, boolean isAdjustMapScale) {
        // The flight route line is removed so it is not captured. The snapshot waits 500 ms so the
        // camera change and redraw can finish. The bitmap is scaled to 0.4, saved with the value
        // 30, and then recycled.
        if (mMap == null) return;
        if (waypointModel != null) {
            waypointModel.clearFlyRouteLine();
        } else if (mappingModel != null) {
            mappingModel.clearFlyRouteLine();
        }
        if (isAdjustMapScale) {
            adjustMapScale();
        }
        ThreadUtils.postDelayedOnUiThread(() -> mMap.snapshot(bitmap -> {
            MapSnapshotUtil.saveBitmap(picName, MapSnapshotUtil.getScaledBitmap(bitmap, 0.4f), 30);
            bitmap.recycle();
        }), 500);
    }

    /**
     * 调整地图缩放显示比列，以便显示出所有的航点
     */
    public void adjustMapScale() {
        // LatLngBounds.Builder cannot build from zero points, so an empty task is skipped. The
        // 200-pixel padding keeps edge points away from the screen border.
        if (mMap == null) return;
        List<LatLng> latLngList = getAllTaskLatLngs();
        if (latLngList != null && latLngList.size() > 0) {
            LatLngBounds bounds = getLatLngBounds(latLngList);
            mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 200));
        }
    }

    private LatLngBounds getLatLngBounds(List<LatLng> pointList) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (int i = 0; i < pointList.size(); i++) {
            LatLng p = pointList.get(i);
            builder.include(p);
        }
        return builder.build();
    }

    /**
     * 获取所有的航点及测绘顶点坐标
     */
    private List<LatLng> getAllTaskLatLngs() {
        // Gathers waypoint coordinates and mapping vertices from every task, in task order. A
        // missing task model or empty task list gives an empty list.
        List<LatLng> latLngList = new ArrayList<>();
        TaskModel taskModel = mRequestManager.getTaskModel();
        if (taskModel == null || taskModel.getTaskList().size() == 0) return latLngList;
        for (BaseMissionModel baseMission : taskModel.getTaskList()) {
            WaypointMissionModel waypointMission = baseMission.getWaypointMission();
            if (waypointMission != null && waypointMission.getWaypointList().size() > 0) {
                for (WaypointModel waypoint : waypointMission.getWaypointList()) {
                    LatLng latLng = new LatLng(waypoint.getLatitude(), waypoint.getLongitude());
                    latLngList.add(latLng);
                }
            }
            MappingMissionModel mappingMission = baseMission.getMappingMission();
            if (mappingMission != null && mappingMission.getVertexList().size() > 0) {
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
        // Drawing is only queued once a location is known and no history mission has been queued
        // yet. initMapToNetLocation covers the case where the location arrives after the task.
        if (location != null) {
            if (!hasDrawHistoryMission) {
                drawMission();
            }
        }
    }

    private void drawMission() {
        // Queues the history draw only when nothing is shown yet: no waypoints, and no mapping
        // model or a hidden shape. The camera is fitted first; the camera-idle listener then draws
        // the mission.
        if (mRequestManager == null) return;
        if ((waypointModel == null || waypointModel.getWaypointSize() <= 0) && (mappingModel == null || !mappingView.graphIsVisible())) {
            TaskModel taskInfo = mRequestManager.getTaskModel();
            if (taskInfo != null && taskInfo.getHomePoint() != null &&
                    taskInfo.getTaskList().size() != 0) {
                hasDrawHistoryMission = true;
                drawHistoryMissionEnable = true;
                adjustMapScale();
            }
        }
    }

    @Override
    public void pointLatLngChanged(double latitude, double longitude, int pointIndex, MarkerType type) {
        // Applies coordinates that arrive from outside the map to the model and then moves the
        // matching overlay point. Vertex indices outside the view's vertex list are ignored. Only
        // polygon views move their vertex, marking it changed so obtainOriginalVertexes re-reads
        // the anchors.
        if (mMap != null) {
            if (missionType == MissionType.MISSION_TYPE_WAYPOINT) {
                if (waypointModel != null) {
                    waypointModel.waypointLatLngChanged(latitude, longitude, pointIndex, type);
                }
            } else if (missionType == MissionType.MISSION_TYPE_MAPPING_POLYGON || missionType == MissionType.MISSION_TYPE_MAPPING_RECTANGLE) {
                if (mappingModel != null) {
                    mappingModel.onPointLatLngChanged(type, pointIndex, new LatLng(latitude, longitude), MappingUpdateType.MOVE);
                }
                Point point = mMap.getProjection().toScreenLocation(new LatLng(latitude, longitude));
                switch (type) {
                    case FORCE_LANDING_MARKER:
                        otherPointView.updatePoint(MarkerConstant.FORCE_LANDING, new PointF(point.x, point.y), pointIndex);
                        obtainOriginForceLandingPoints();
                        break;
                    case MAPPING_VERTEX:
                        if (pointIndex < 0 || pointIndex >= mappingView.getVertexes().size()) break;
                        if (mappingView instanceof PolygonMappingView) {
                            PolygonMappingView polygonMappingView = (PolygonMappingView) mappingView;
                            polygonMappingView.updatePointPosition(new PointF(point.x, point.y), pointIndex);
                            mappingView.setVertexLatLngChanged(true);
                            obtainOriginalVertexes();
                        }
                        break;
                    default:
                        break;
                }
                // For types other than MAPPING_VERTEX the anchors are checked again. This only
                // rebuilds them if the view has flagged a change.
                if (type != MarkerType.MAPPING_VERTEX) {
                    obtainOriginalVertexes();
                }
            }
        }
    }

    @Override
    public void resetMission() {
        if (mMap == null) return;
        if (mMap == null) return;
        // Mapping data is only cleared once initLatLng shows that a shape has been placed.
        if (missionType == MissionType.MISSION_TYPE_WAYPOINT) {
            if (waypointModel != null) {
                waypointModel.clear();
            }
        } else {
            if (mappingView != null && initLatLng != null) {
                if (mappingModel != null) {
                    mappingModel.clear();
                }
                mappingView.clear();
                clearMappingDatas();
            }
        }
    }

    private void clearMappingDatas() {
        // Empties every pixel and LatLng list together, so nothing stale is re-projected on the
        // next camera change.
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

    @Override
    public void swapHeadTailPoint() {
        // Only waypoint missions redraw here: the drawing is cleared and redrawn from the stored
        // task.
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

    @Override
    public void initMapToNetLocation(IxtetoLatLng location) {
        // The stored location is what lets map taps and loadTaskSuccess proceed. When the model
        // reports the move succeeded, a history draw is queued if none has been queued yet.
        if (location != null) {
            this.location = location;
            if (waypointModel != null) {
                waypointModel.setPhoneLocation(location);
                if (waypointModel.initMapToNetLocation(location)) {
                    if (!hasDrawHistoryMission) {
                        drawMission();
                    }
                }
            } else if (mappingModel != null) {
                mappingModel.setPhoneLocation(location);
                if (mappingModel.initMapToNetLocation(location)) {
                    if (!hasDrawHistoryMission) {
                        drawMission();
                    }
                }
            }
        }
    }

    @Override
    public void updatePathPlanningLines(List<IxtetoLatLng> line) {
        // Ignored unless a matching mission exists. Both the pixel and the LatLng forms are kept,
        // so camera changes can re-project the path and isMissionInNFZ can measure it.
        if (!checkMissionHasExisted() || mMap == null) return;
        pathPoints.clear();
        pathLatLngs.clear();
        for (IxtetoLatLng ll : line) {
            LatLng latLng = new LatLng(ll.latitude, ll.longitude);
            Point point = mMap.getProjection().toScreenLocation(latLng);
            pathPoints.add(new PointF(point.x, point.y));
            pathLatLngs.add(latLng);
        }
        mappingView.setPathLine(pathPoints);
        if (mappingModel != null) {
            mappingModel.updatePathPlanningLine(line);
        }
    }

    @Override
    public void updateHomeMarker(IxtetoGPSLatLng homeLocation) {
        if (waypointModel != null) {
            waypointModel.updateHomeMarker(homeLocation);
        } else if (mappingModel != null) {
            mappingModel.updateHomeMarker(homeLocation);
        }
    }

    @Override
    public void updateDroneYaw(double yaw, boolean cmpsEnable) {
        if (waypointModel != null) {
            waypointModel.updateDroneYaw(yaw, cmpsEnable);
        } else if (mappingModel != null) {
            mappingModel.updateDroneYaw(yaw, cmpsEnable);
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

    }

    private boolean checkMissionHasExisted() {
        // Mapping mission types need at least one task with a mapping mission. Every other type
        // counts as existing once the task list is non-empty.
        if (mRequestManager == null) return false;
        TaskModel taskModel = mRequestManager.getTaskModel();
        if (taskModel.getTaskList().size() == 0) return false;
        if (missionType == MissionType.MISSION_TYPE_MAPPING_RECTANGLE || missionType == MissionType.MISSION_TYPE_MAPPING_POLYGON) {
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
