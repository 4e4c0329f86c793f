/*
 * Base map screen for mission editing: a subclass supplies the map view and the geometry hooks,
 * while this class stacks a touch overlay over the map and relays the overlay's events.
 * onCreateView adds the subclass map and arms a flag. The next onResume reads the mission type
 * from the request manager and builds either a waypoint marker layer or a polygon or rectangle
 * mapping layer with a point layer above it. Drag, vertex and point events from those layers go to
 * abstract hooks, and waypoint edits go to the request manager. A location-permission path starts
 * AMap location and sends the converted fix to the request manager.
 */
package com.ixteto.modelb.view.newMission.map.fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixteto.modelb.R;
import com.ixteto.modelb.util.ThreadUtils;
import com.ixteto.modelb.view.aircraft.utils.AMapLocationManager;
import com.ixteto.modelb.view.newMission.map.interfaces.WaypointMissionListener;
import com.ixteto.modelb.view.newMission.map.widget.MappingRectView;
import com.ixteto.modelb.view.newMission.map.widget.MappingView;
import com.ixteto.modelb.view.newMission.map.widget.MarkerOnTouchLayer;
import com.ixteto.modelb.view.newMission.map.widget.OtherPointView;
import com.ixteto.modelb.view.newMission.map.widget.PolygonMappingView;
import com.ixteto.modelb.view.newMission.setting.fragment.MissionBaseFragment;
import com.ixteto.modelblib.lib.IxtetoConfigManager;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MappingUpdateType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MarkerType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MissionType;
import com.ixteto.modelblib.lib.domain.model.map.compass.CompassManager;
import com.ixteto.modelblib.lib.domain.model.map.data.IxtetoLatLng;
import com.ixteto.modelblib.lib.domain.model.map.util.MapRectifyUtil;
import com.ixteto.modelblib.lib.domain.model.warn.data.ToastBeanIcon;
import com.ixteto.modelblib.lib.presenter.newMission.MissionPresenter;
import com.ixteto.modelblib.util.ResourcesUtils;

import java.util.List;
import java.util.Objects;

public abstract class MapFragment extends MissionBaseFragment<MissionPresenter.MapRequest> implements MissionPresenter.MapUi {

    /**
     * Request code that onRequestPermissionsResult checks to tell the location request apart from
     * other permission results.
     */
    private static final int REQUEST_CODE_LOCATION_PERMISSION = 10;

    /**
     * Set from each location fix that passes the filter in the location listener; stays null until
     * the first such fix arrives.
     */
    protected String curCity;
    @BindView(R.id.map_container)
    FrameLayout mapContainer;
    @BindView(R.id.mission_container)
    FrameLayout missionContainer;
    protected MarkerOnTouchLayer markerTouchLayer;
    protected OtherPointView otherPointView;
    private Context mContext;
    protected IxtetoLatLng location;
    /**
     * Set in onCreateView and cleared once onResume has built the overlay, so overlays are built
     * once per created view rather than on every resume.
     */
    private boolean createViewFlag;
    /**
     * False after each view creation; becomes true in onResume only when a listener is already
     * registered.
     */
    private boolean isInited;

    protected MappingView mappingView;

    protected MissionType missionType;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        createViewFlag = true;
        mContext = IxtetoConfigManager.instance().getAppContext();
        View view = inflater.inflate(R.layout.fragment_map_mission, container, false);
        ButterKnife.bind(this, view);
        isInited = false;
        // getMapView is called once per view creation; the map goes into map_container while the
        // overlays go into mission_container.
        mapContainer.addView(getMapView());
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // If no listener is set at resume time, isInited stays false and isInitialized is not sent
        // for this resume.
        if (mapFragmentListener != null) {
            isInited = true;
            mapFragmentListener.isInitialized();
        }
        if (createViewFlag) {
            missionType = mRequestManager.getMissionType();
            // The type is read here rather than in onCreateView; a type other than the three
            // listed leaves the container untouched and both layer fields as they were.
            switch (missionType) {
                case MISSION_TYPE_WAYPOINT:
                    markerTouchLayer = new MarkerOnTouchLayer(mContext);
                    markerTouchLayer.setDragMarkerOnTouchLayerListener(dragMarkerOnTouchLayerListener);
                    // Clearing first keeps only the current mission's layers in the container,
                    // even if an earlier layer was left there.
                    missionContainer.removeAllViews();
                    missionContainer.addView(markerTouchLayer);
                    break;
                case MISSION_TYPE_MAPPING_POLYGON:

                    mappingView = new PolygonMappingView(mContext);
                    otherPointView = new OtherPointView(mContext);
                    mappingView.setMappingLayerListener(mappingLayerListener);
                    otherPointView.setOnOtherPointViewListener(otherPointViewListener);
                    missionContainer.removeAllViews();
                    missionContainer.addView(mappingView);
                    // Added after mappingView, so the point layer is drawn above the mapping layer
                    // and is offered touches first.
                    missionContainer.addView(otherPointView);
                    break;
                case MISSION_TYPE_MAPPING_RECTANGLE:
                    // Same setup as the polygon case but with a rectangle mapping view; only this
                    // view type forwards course-angle changes, in onCourseAngleChanged.
                    mappingView = new MappingRectView(mContext);
                    otherPointView = new OtherPointView(mContext);
                    mappingView.setMappingLayerListener(mappingLayerListener);
                    otherPointView.setOnOtherPointViewListener(otherPointViewListener);
                    missionContainer.removeAllViews();
                    missionContainer.addView(mappingView);
                    missionContainer.addView(otherPointView);
                    break;
                default:
                    break;
            }
            // Cleared so that later resumes keep the existing layers and whatever state they hold.
            createViewFlag = false;
        }
    }

    /**
     * Runtime permission requests exist only from API 23, hence this annotation and the SDK check
     * in locationEnable.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void requestLocationPermission() {
        requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE_LOCATION_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_LOCATION_PERMISSION:
                // A single granted entry is enough; an empty grantResults, as when the request is
                // cancelled, leaves this false and nothing starts.
                boolean isOneSuccess = false;
                for (int grantRet : grantResults) {
                    if (grantRet == PackageManager.PERMISSION_GRANTED) {
                        isOneSuccess = true;
                        break;
                    }
                }
                if (isOneSuccess) {
                    // Location start is posted 100 ms later on the UI thread;
                    // startLocationWithAMap checks the permission again before it begins.
                    ThreadUtils.postDelayedOnUiThread(this::startLocationWithAMap, 100);
                }
                break;
            default:
                break;
        }
    }

    protected void locationEnable() {
        // On devices below API 23 that lack the permission, nothing happens and no location is
        // started.
        if (isLocationPermissionAvailable()) {
            startLocationWithAMap();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestLocationPermission();
            }
        }
    }

    private boolean isLocationPermissionAvailable() {
        // Only the coarse permission is checked here; requireNonNull throws if the fragment is not
        // attached to an activity.
        if (ActivityCompat.checkSelfPermission(Objects.requireNonNull(getActivity()), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    private void startLocationWithAMap() {
        // Continues if either fine or coarse location is granted and returns only when both are
        // denied.
        if (ActivityCompat.checkSelfPermission(Objects.requireNonNull(getContext()), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Each call builds a new manager and overwrites the field, so onDestroyView destroys only
        // the most recent one.
        initAMapLocationManager();
        mAMapLocationManager.startLocation();
    }

    private AMapLocationManager mAMapLocationManager;

    private void initAMapLocationManager() {
        mAMapLocationManager = new AMapLocationManager(getContext(), false);
        mAMapLocationManager.setLocationListener(location -> {
            // Drops a fix while no request manager is set, a null fix, and a fix at exactly 0,0;
            // only both coordinates at zero are rejected, so latitude 0 with longitude 116.4
            // passes.
            if (mRequestManager != null && location != null && (location.getLatitude() != 0 || location.getLongitude() != 0)) {
                // The AMap fix is run through gcj2wgs first, so the request manager receives the
                // converted coordinate rather than the raw one.
                IxtetoLatLng ixtetoLatLng = MapRectifyUtil.gcj2wgs(new IxtetoLatLng(location.getLatitude(), location.getLongitude()));
                curCity = location.getCity();
                mRequestManager.initMapToNetLocation(ixtetoLatLng);
            }
        });
    }


    // ---------------------------------Mapping------------------------------------

    protected abstract void mappingPointsChanged(List<PointF> vertexes);

    /**
     * Called from onPointChanging with the layer's selected index, vertex and marker type passed
     * through unchanged.
     */
    protected abstract void mappingPointChanging(int index, PointF vertex, MarkerType markerType);

    protected abstract void mappingPointChanged(int index, PointF vertex, MarkerType markerType, MappingUpdateType mappingUpdateType);

    /**
     * Called at the end of setMissionEditEnabled, after the active layer's drag flag has been set.
     */
    protected abstract void missionEditEnable(boolean flag);

    protected abstract void mappingPointsChanging(List<PointF> vertexes, boolean isCenterChanged);

    /**
     * True only after an onResume that found a listener registered; each onCreateView resets it to
     * false.
     */
    public boolean isInited() {
        return isInited;
    }

    protected abstract void restorePolygonFillColor(boolean isForceUpdate);

    /**
     * Reached from selectMappingVertex after the point layer's selection has been cleared.
     */
    protected abstract void selectMappingPoint(MarkerType markerType, int index, boolean isForceUpdate);

    /**
     * Reached from selectPoint after any polygon vertex selection has been cleared, so one layer
     * holds the selection at a time.
     */
    protected abstract void setOtherPointSelected(int pointType, int index);

    protected abstract void onOtherPointViewLatLngChanging(Integer key, PointF newPosition, int selectIndex);

    protected abstract void onOtherPointViewLatLngChanged(Integer key, PointF newPosition, int selectIndex);

    protected abstract void addForceLandingMarker(PointF newPosition);

    protected abstract void deleteForceLandingMarker(int selectIndex);

    protected abstract void onWaylineCreated(List<PointF> vertexes, boolean isChangeCircleCenter);

    protected abstract void onMapDrag(float pixelX, float pixelY);

    /**
     * Its result is handed back to the marker touch layer by onMarkerDragStart.
     */
    protected abstract boolean onMapDragStart(float pixelX, float pixelY);

    protected abstract void onMapDragStop(float pixelX, float pixelY);

    /**
     * Called from onCreateView on each view creation; the returned view is added to map_container.
     */
    protected abstract View getMapView();

    // ---------------------------------Compass-------------------------------

    OnMapFragmentListener mapFragmentListener;

    /**
     * Must be set before onResume for isInitialized to fire and for isInited to become true.
     */
    public void setMapFragmentListener(OnMapFragmentListener mapFragmentListener) {
        this.mapFragmentListener = mapFragmentListener;
    }

    boolean isCompassEnable;
    /**
     * Starts true; setMissionEditEnabled updates it.
     */
    protected boolean missionEditEnable = true;

    public void setMissionEditEnabled(boolean flag) {
        missionEditEnable = flag;
        // Waypoint missions toggle dragging on the marker layer, other known types on the mapping
        // view, and UNKNOWN touches neither; the null checks cover calls made before onResume
        // built the layer.
        if (this.missionType == MissionType.MISSION_TYPE_WAYPOINT) {
            if (markerTouchLayer != null) {
                markerTouchLayer.setDragEnable(flag);
            }
        } else if (this.missionType != MissionType.UNKNOWN) {
            if (mappingView != null) {
                mappingView.setDragEnable(flag);
            }
        }
        // The subclass hook runs for every mission type, UNKNOWN included.
        missionEditEnable(flag);
    }

    private OtherPointView.OnOtherPointViewListener otherPointViewListener = new OtherPointView.OnOtherPointViewListener() {

        @Override
        public void selectPoint(int markerType, int selectIndex) {
            // Mirrors selectMappingVertex clearing the point layer, so picking in one layer
            // deselects the other; a rectangle view's selection is not cleared here.
            if (mappingView instanceof PolygonMappingView) {
                ((PolygonMappingView) mappingView).clearCurSelectPoint();
            }
            setOtherPointSelected(markerType, selectIndex);
        }

        @Override
        public void onPointLatLngChanging(Integer key, PointF newPosition, int selectIndex) {
            onOtherPointViewLatLngChanging(key, newPosition, selectIndex);
        }

        @Override
        public void onPointLatLngChanged(Integer key, PointF newPosition, int selectIndex) {
            onOtherPointViewLatLngChanged(key, newPosition, selectIndex);
        }

        @Override
        public void addForceLandingPoint(PointF newPosition) {
            addForceLandingMarker(newPosition);
        }

        @Override
        public void deleteForceLandingPoint(int selectIndex) {
            deleteForceLandingMarker(selectIndex);
        }
    };

    boolean forceLandingAddEnable = false;
    boolean isFirstOpenRotateMap;
    float compassRotateDegree;
    boolean isCompassOpen = false;
    float oldDegree;

    public void setForceLandingEditEnable(boolean flag) {
        forceLandingAddEnable = flag;
    }

    public interface OnMapFragmentListener {
        void onCompassRotation(float rotateDegree);

        void isInitialized();

        void isBigMap(boolean isBigMap);

        void clearForceLandingBtnSelectStatus();
    }

    public abstract boolean isMissionInNFZ();

    public abstract void onCompassBtnClick();

    CompassManager.OnMapSensorListener onMapSensorListener;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Location updates are stopped when the view is destroyed; the manager exists only if
        // startLocationWithAMap got past its permission check.
        if (mAMapLocationManager != null) {
            mAMapLocationManager.destroyLocation();
        }
    }

    /**
     * Forwards the waypoint marker layer's drags to the subclass drag hooks unchanged, including
     * the boolean that onMapDragStart returns.
     */
    private MarkerOnTouchLayer.DragMarkerOnTouchLayerListener dragMarkerOnTouchLayerListener = new MarkerOnTouchLayer.DragMarkerOnTouchLayerListener() {
        @Override
        public boolean onMarkerDragStart(float pixelX, float pixelY) {
            return onMapDragStart(pixelX, pixelY);
        }

        @Override
        public void onMarkerDrag(float pixelX, float pixelY) {
            onMapDrag(pixelX, pixelY);
        }

        @Override
        public void onMarkerDragStop(float pixelX, float pixelY) {
            onMapDragStop(pixelX, pixelY);
        }
    };

    private MappingView.MappingLayerListener mappingLayerListener = new MappingView.MappingLayerListener() {

        @Override
        public void onCourseAngleChanged(float newTailCourseAngle) {
            // Only rectangle mapping views pass course angles on; a polygon view's change is
            // ignored, as is any change while mRequestManager is null.
            if (mappingView instanceof MappingRectView) {
                if (mRequestManager == null) {
                    return;
                }
                mRequestManager.updateCourseAngle(newTailCourseAngle);
            }
        }

        @Override
        public void onVertexesCreated(List<PointF> vertexes, boolean isDragEnd) {
            // The drag-end flag is passed as the hook's isChangeCircleCenter argument.
            onWaylineCreated(vertexes, isDragEnd);
        }


        @Override
        public void onPointsChanged(List<PointF> vertexes) {
            mappingPointsChanged(vertexes);
        }

        @Override
        public void onPointsChanging(List<PointF> vertexes, boolean isCenterChanged) {
            mappingPointsChanging(vertexes, isCenterChanged);
        }

        @Override
        public void selectMappingVertex(MarkerType markerType, int index, boolean isForeUpdate) {
            // Clears the point layer's selection first, so a mapping vertex and an other point are
            // never selected together.
            if (otherPointView != null) {
                otherPointView.clearSelectStatus();
            }
            selectMappingPoint(markerType, index, isForeUpdate);
        }

        @Override
        public void onPointChanging(int selectIndex, PointF vertex, MarkerType markerType) {
            mappingPointChanging(selectIndex, vertex, markerType);
        }

        @Override
        public void onPointChanged(int selectIndex, PointF vertex, MarkerType markerType, MappingUpdateType mappingUpdateType) {
            mappingPointChanged(selectIndex, vertex, markerType, mappingUpdateType);
        }

        @Override
        public void restorePolygonColor(boolean isForceUpdate) {
            restorePolygonFillColor(isForceUpdate);
        }

        @Override
        public void notifyVertexesNumExceedLimit() {
            // Shows a failure toast with the vertex-limit message; no vertex change is made here.
            showToast(ResourcesUtils.getString(R.string.vertex_number_exceed_limit), ToastBeanIcon.ICON_FAIL);
        }
    };

    // ---------------------------------waypoint-------------------------------
    protected MyWaypointMissionListener waypointMissionListener = new MyWaypointMissionListener();

    /**
     * Relays each waypoint edit to mRequestManager only while it is non-null, so edits that arrive
     * before it is set are dropped rather than queued.
     */
    private class MyWaypointMissionListener implements WaypointMissionListener {

        @Override
        public void waypointChanged(int selectIndex, int markerType, double lat, double lng, boolean isDragFinished) {
            if (mRequestManager != null) {
                mRequestManager.waypointChanged(selectIndex, markerType, lat, lng, isDragFinished);
            }
        }

        @Override
        public void waypointCreate(int markerType, double lat, double lng) {
            if (mRequestManager != null) {
                mRequestManager.waypointCreate(markerType, lat, lng);
            }
        }

        @Override
        public void waypointAppend(int markerType, double lat, double lng) {
            if (mRequestManager != null) {
                mRequestManager.waypointAppend(markerType, lat, lng);
            }
        }

        @Override
        public void waypointDelete(int markerType, int selectIndex) {
            if (mRequestManager != null) {
                mRequestManager.waypointDelete(markerType, selectIndex);
            }
        }

        @Override
        public void waypointInsert(int markerType, int selectIndex, double lat, double lng) {
            if (mRequestManager != null) {
                mRequestManager.waypointInsert(markerType, selectIndex, lat, lng);
            }
        }

        @Override
        public void selectMarker(MarkerType markerType, int selectIndex) {
            if (mRequestManager != null) {
                mRequestManager.selectMarker(markerType, selectIndex);
            }
        }

        @Override
        public void addForceLandingPoint(double lat, double lng) {
            if (mRequestManager != null) {
                mRequestManager.addForceLandingPoint(lat, lng);
            }
        }

        @Override
        public void updateForceLandingLatLng(int curSelectIndex, double latitude, double longitude) {
            if (mRequestManager != null) {
                mRequestManager.updateForceLandingLatLng(curSelectIndex, latitude, longitude);
            }
        }

        @Override
        public void updateDroneLatLng(IxtetoLatLng ixtetoLatLng) {
        }
    }

    public abstract void resetMission();

    public abstract void swapHeadTailPoint();
}
