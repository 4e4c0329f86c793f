/*
 * Replays a recorded flight on an AMap map view. setBaseData loads the flight and media records.
 * It converts valid drone fixes from WGS-84 to GCJ-02 into one point per record, draws the whole
 * route as a base line, and adds image and video positions to a cluster manager. Each later
 * moveMark(count) call moves the drone and home markers to record count and extends the flown line
 * up to that index, with animateMarker sliding the drone marker over 200 ms. Home and drone
 * markers, camera moves and clearing go through the shared AmapCommonControl, and the cluster
 * listeners open an image popup for tapped media.
 */
package com.ixteto.modelb.view.flightlog.control;

import android.app.Activity;
import android.graphics.Point;
import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.ixteto.modelb.R;
import com.ixteto.modelb.view.flightlog.activity.IxtetoFlightRecordMapActivity;
import com.ixteto.modelb.view.flightlog.engine.FlightRecordAmapRenderer;
import com.ixteto.modelb.view.flightlog.engine.FlightRecordMediaAmapMarkMode;
import com.ixteto.modelb.view.flightlog.interfaces.IFlightRecordIxtetoLatLngCallback;
import com.ixteto.modelb.view.flightlog.interfaces.IFlightRecordMapControl;
import com.ixteto.modelb.view.flightlog.utils.FlightRecordTools;
import com.ixteto.modelb.view.flightlog.widget.IxtetoFlightRecordImagePop;
import com.ixteto.modelblib.amapmaputils.clustering.Cluster;
import com.ixteto.modelblib.amapmaputils.clustering.ClusterManager;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordData;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordImageInfoModel;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordOutSideBaseModel;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordOutSideFullModel;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordVideoInfoModel;
import com.ixteto.modelblib.lib.domain.model.flightlog.utils.FlightLogPathUtils;
import com.ixteto.modelblib.lib.domain.model.map.data.IxtetoLatLng;
import com.ixteto.modelblib.lib.domain.model.map.util.MapRectifyUtil;
import com.ixteto.modelblib.util.ResourcesUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * 高德地图飞行记录回放控制类
 */
public class AFlightRecordMapControl implements IFlightRecordMapControl {
    private static final String TAG = "AFlightRecordMapControl";
    /**
     * One GCJ-02 point per flight record, built by parseData, so record index count matches
     * baseLatLngs index count in drawFlyLine.
     */
    private ArrayList<LatLng> baseLatLngs = new ArrayList<>();
    /**
     * Copies of the lists given to setBaseData; moveMark indexes the flight list by record number,
     * while media records only feed drawPoint.
     */
    private ArrayList<FlightRecordData> baseFlightRecordData = new ArrayList<>();
    private ArrayList<FlightRecordData> baseMediaRecordData = new ArrayList<>();
    private HashMap<Marker, String> markerMap;
    private String imageDir;
    private AMap mAmap;
    private Polyline flyLine;
    private Activity activity;
    /**
     * Size of the flight record list from the last setBaseData; moveMark ignores any count at or
     * above it.
     */
    private int baseDataSize = 0;

    //家的位置
    private double homeLatitude = -1000;
    private double homeLongitude = -1000;

    //无人机地图位置
    private LatLng droneLatLng = new LatLng(-1000, -1000);

    private MapView mapView;

    /**
     * First valid drone fix in GCJ-02, set by parseData and used by moveCameraPosition when
     * moveMark has not yet reached a valid fix.
     */
    private LatLng validPoint;

    /**
     * Collects every valid GCJ-02 fix during parseData; showAllFlightRecord builds camera bounds
     * from it.
     */
    private LatLngBounds.Builder builder;

    private IxtetoFlightRecordImagePop ixtetoFlightRecordImagePop;

    /**
     * WGS-84 position of the last valid drone fix reached by moveMark, converted only when the
     * camera is moved.
     */
    private IxtetoLatLng moveMarkLatLng;

    private ClusterManager<FlightRecordMediaAmapMarkMode> mClusterManager;

    private FlightRecordAmapRenderer flightRecordRenderer;

    private IFlightRecordIxtetoLatLngCallback iFlightRecordIxtetoLatLngCallback;


    private AmapCommonControl mAmapCommonControl;

    public AFlightRecordMapControl(AmapCommonControl amapCommonControl, Activity activity) {
        this.mAmapCommonControl = amapCommonControl;
        this.activity = activity;
        // The map, cluster manager, renderer and listeners are set up only when the common control
        // holds an AMap MapView; otherwise these fields stay null.
        if (mAmapCommonControl.getMapView() instanceof MapView) {
            this.mapView = (MapView) mAmapCommonControl.getMapView();
            mAmap = mapView.getMap();
            mClusterManager = new ClusterManager<FlightRecordMediaAmapMarkMode>(activity, mAmap);
            flightRecordRenderer = new FlightRecordAmapRenderer(activity, mAmap, mClusterManager);
            mClusterManager.setRenderer(flightRecordRenderer);
            mClusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<FlightRecordMediaAmapMarkMode>() {
                @Override
                public boolean onClusterItemClick(FlightRecordMediaAmapMarkMode flightRecordMediaMarkMode) {
                    int type = flightRecordMediaMarkMode.getType();
                    File file = flightRecordMediaMarkMode.getFile();
                    // Only image items (type 0, set in drawPoint) whose file exists open the
                    // popup, since video items carry no file. Returning true consumes the click in
                    // every case.
                    if (type == 0 && file != null && file.exists()) {
                        String path = "file://" + flightRecordMediaMarkMode.getFile().getAbsolutePath();
                        ArrayList<String> pathList = new ArrayList<>();
                        pathList.add(path);
                        ixtetoFlightRecordImagePop = new IxtetoFlightRecordImagePop(activity, pathList);
                        if (activity instanceof IxtetoFlightRecordMapActivity) {
                            IxtetoFlightRecordMapActivity mapActivity = (IxtetoFlightRecordMapActivity) activity;
                            if (!ixtetoFlightRecordImagePop.isShow()) {
                                ixtetoFlightRecordImagePop.show(mapActivity.getRootView());
                            }
                        }
                    }
                    return true;
                }
            });
            mClusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<FlightRecordMediaAmapMarkMode>() {
                @Override
                public boolean onClusterClick(Cluster<FlightRecordMediaAmapMarkMode> cluster) {
                    Collection<FlightRecordMediaAmapMarkMode> data = cluster.getItems();
                    // A cluster may mix images and videos; only items with an existing file add a
                    // path, so a cluster of videos alone opens nothing.
                    if (data.size() > 0) {
                        ArrayList<String> pathList = new ArrayList<>();
                        for (FlightRecordMediaAmapMarkMode flightRecordMediaMarkMode : data) {
                            if (flightRecordMediaMarkMode.getFile() != null && flightRecordMediaMarkMode.getFile().exists()) {
                                pathList.add("file://" + flightRecordMediaMarkMode.getFile().getAbsolutePath());
                            }
                        }
                        if (pathList.isEmpty()) {
                            return true;
                        }
                        // A new popup is built for each click from the collected paths and shown
                        // over the activity's root view only when the host is the flight record
                        // map activity.
                        ixtetoFlightRecordImagePop = new IxtetoFlightRecordImagePop(activity, pathList);
                        if (activity instanceof IxtetoFlightRecordMapActivity) {
                            IxtetoFlightRecordMapActivity mapActivity = (IxtetoFlightRecordMapActivity) activity;
                            if (!ixtetoFlightRecordImagePop.isShow()) {
                                ixtetoFlightRecordImagePop.show(mapActivity.getRootView());
                            }
                        }
                    }
                    return true;
                }
            });
            // The cluster manager receives camera changes and marker clicks so it can regroup
            // items when the view changes and route taps to the two listeners above.
            mAmap.setOnCameraChangeListener(mClusterManager);
            mAmap.setOnMarkerClickListener(mClusterManager);
        }
    }

    @Override
    public void setBaseData(ArrayList<FlightRecordData> baseFlyDataLatLngs, ArrayList<FlightRecordData> baseMediaDataLatLng, String imageDir) {
        // The input lists are copied into the fields rather than kept, so later changes to the
        // caller's lists do not reach this control.
        this.baseDataSize = baseFlyDataLatLngs.size();
        this.imageDir = imageDir;
        baseFlightRecordData.clear();
        baseMediaRecordData.clear();
        baseLatLngs.clear();
        markerMap = new HashMap<>();
        baseFlightRecordData.addAll(baseFlyDataLatLngs);
        baseMediaRecordData.addAll(baseMediaDataLatLng);
        // A fresh bounds builder is needed before parseData, which adds every valid fix to it;
        // reusing the old one would keep the previous flight's bounds.
        builder = LatLngBounds.builder();
        baseLatLngs.addAll(parseData(baseFlyDataLatLngs));

        // clear() runs before any drawing so old overlays go and flyLine is reset, letting the
        // next drawFlyLine create a new polyline.
        clear();
        if (mClusterManager != null) {
            mClusterManager.clearItems();
        }
        drawBaseLine(FlightRecordTools.FLIGHT_MAP_LINE_WIDTH, ResourcesUtils.getColor(R.color.flight_record_no_fly_color_amap));
        drawPoint(baseMediaRecordData);
        // Places the drone and home markers at record 0 and starts the flown line there.
        moveMark(0);
    }

    @Override
    public void drawFlyLine(int count, int width, int color) {
        // Points 0 through count inclusive are taken; for count 3 the line has four points. The
        // color argument is a resource id resolved here, unlike drawBaseLine, which takes a
        // resolved color.
        List<LatLng> flyLatLng = baseLatLngs.subList(0, count + 1);
        // The first call after clear() creates the polyline; later calls only replace its points.
        if (flyLine == null) {
            PolylineOptions polylineOptions = new PolylineOptions();
            polylineOptions.width(width);
            polylineOptions.color(ResourcesUtils.getColor(color));
            polylineOptions.addAll(flyLatLng);
            flyLine = mAmap.addPolyline(polylineOptions);
        } else {
            flyLine.setPoints(flyLatLng);
        }

    }

    @Override
    public IxtetoLatLng moveMark(int count) {
        IxtetoLatLng ixtetoLatLng = null;
        // Counts at or beyond the record count, and records that are not drone records, return
        // null and change nothing on the map.
        if (count < baseDataSize) {
            FlightRecordData flightRecordData = baseFlightRecordData.get(count);
            byte type = flightRecordData.getDataType();
            LatLng latLng;
            if (type == FlightRecordOutSideBaseModel.DATA_TYPE || type == FlightRecordOutSideFullModel.DATA_TYPE) {
                if (type == FlightRecordOutSideBaseModel.DATA_TYPE) {
                    FlightRecordOutSideBaseModel flightOutsideBaseRecord = (FlightRecordOutSideBaseModel) flightRecordData;
                    latLng = new LatLng(flightOutsideBaseRecord.getDroneLatitude(), flightOutsideBaseRecord.getDroneLongitude(), false);
                    // Base records carry no home position, so only the drone heading is updated
                    // here.
                    mAmapCommonControl.rotateDrone(flightOutsideBaseRecord.getDroneYaw());
                } else {
                    FlightRecordOutSideFullModel flightOutsideFullRecord = (FlightRecordOutSideFullModel) flightRecordData;
                    latLng = new LatLng(flightOutsideFullRecord.getDroneLatitude(), flightOutsideFullRecord.getDroneLongitude(), false);
                    double hLat = flightOutsideFullRecord.getHomeLatitude();
                    double hLon = flightOutsideFullRecord.getHomeLongitude();
                    LatLng homeLatLng = new LatLng(hLat, hLon);
                    if (FlightRecordTools.isValidPosition(hLat, hLon)) {
                        // The home marker is drawn at record 0 so each replay start places it, and
                        // afterwards only when the home fix differs from the last one drawn.
                        if (count == 0 || Double.compare(hLat , homeLatitude) != 0 || Double.compare(hLon , homeLongitude) != 0) {
                            homeLatitude = hLat;
                            homeLongitude = hLon;
                            setHomeLocation(homeLatLng);
                        }
                    }
                    mAmapCommonControl.rotateDrone(flightOutsideFullRecord.getDroneYaw());
                }

                // The returned value is built in WGS-84 before the validity check, so an invalid
                // fix is still returned but updates neither marker, line nor callback.
                ixtetoLatLng = new IxtetoLatLng(latLng.latitude, latLng.longitude);

                if (FlightRecordTools.isValidPosition(latLng.latitude, latLng.longitude)) {
                    // droneLatLng holds the last WGS-84 fix drawn, so repeating the same fix skips
                    // redrawing the line and marker.
                    if (!droneLatLng.equals(latLng)) {
                        Marker marker = (Marker) mAmapCommonControl.getMarker();
                        drawFlyLine(count, FlightRecordTools.FLIGHT_MAP_LINE_WIDTH, R.color.flight_record_fly_color);
                        // Record 0 or a missing marker places the drone directly; otherwise it
                        // slides there through animateMarker, which does its own GCJ-02
                        // conversion.
                        if (count == 0 || marker == null) {
                            setDroneLocation(latLng);
                        } else {
                            animateMarker(marker, new LatLng(latLng.latitude, latLng.longitude));
                        }
                        droneLatLng = latLng;
                    }
                    moveMarkLatLng = ixtetoLatLng;
                    if (iFlightRecordIxtetoLatLngCallback != null) {
                        iFlightRecordIxtetoLatLngCallback.onReceiveData(ixtetoLatLng);
                    }
                }
            }
        }
        return ixtetoLatLng;
    }

    @Override
    public void moveCameraPosition() {
        // moveMarkLatLng is kept in WGS-84 and must be converted. validPoint comes from parseData
        // already in GCJ-02, so it is passed as is.
        if (moveMarkLatLng != null) {
            IxtetoLatLng ixtetoLatLng = new IxtetoLatLng(moveMarkLatLng.getLatitude(), moveMarkLatLng.getLongitude());
            IxtetoLatLng gcjLatLng = MapRectifyUtil.wgs2gcj(ixtetoLatLng, activity);
            mAmapCommonControl.moveCamera(gcjLatLng);
        } else if (validPoint != null) {
            mAmapCommonControl.moveCamera(new IxtetoLatLng(validPoint.latitude, validPoint.longitude));
        }
    }


    @Override
    public void setIxtetoLatLngCallback(IFlightRecordIxtetoLatLngCallback iFlightRecordIxtetoLatLngCallback) {
        this.iFlightRecordIxtetoLatLngCallback = iFlightRecordIxtetoLatLngCallback;
    }


    @Override
    public void gesturesEnable(boolean enable) {
        // Scroll, zoom, tilt and rotate gestures are switched together by the one flag.
        UiSettings uiSettings = mAmap.getUiSettings();
        uiSettings.setScrollGesturesEnabled(enable);
        uiSettings.setZoomGesturesEnabled(enable);
        uiSettings.setTiltGesturesEnabled(enable);
        uiSettings.setRotateGesturesEnabled(enable);
    }

    @Override
    public void showAllFlightRecord() {
        try {
            // Fits the bounds of every valid fix from parseData with 100 pixels of padding. Any
            // exception from building the bounds or moving the camera is printed, and the camera
            // is left where it was.
            LatLngBounds latLngBounds = builder.build();
            if (mAmap != null) {
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(latLngBounds, 100);
                mAmap.moveCamera(cameraUpdate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除地图上绘制的线，点，无人机marker
     */
    public void clear() {
        mAmapCommonControl.clear();
        // Dropping the reference makes the next drawFlyLine add a fresh polyline instead of
        // updating one that was removed.
        flyLine = null;
    }


    /**
     * Draws all parsed points at once as the background route; the polyline is not kept in a
     * field, and the flown line from drawFlyLine is added on top of it.
     */
    private void drawBaseLine(int width, int color) {
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.width(width);
        polylineOptions.color(color);
        polylineOptions.addAll(baseLatLngs);
        mAmap.addPolyline(polylineOptions);
    }


    private void drawPoint(ArrayList<FlightRecordData> flightRecordImageVideoData) {
        for (FlightRecordData flightRecordData : flightRecordImageVideoData) {
            LatLng latLng = null;
            File file = null;
            int type = -1;
            if (flightRecordData instanceof FlightRecordImageInfoModel) {
                FlightRecordImageInfoModel flightImageInfo = (FlightRecordImageInfoModel) flightRecordData;
                if (FlightRecordTools.isValidPosition(flightImageInfo.getLatitude(), flightImageInfo.getLongitude())) {
                    latLng = new LatLng(flightImageInfo.getLatitude(), flightImageInfo.getLongitude());
                    // Image records get a file under the flight record path and imageDir, named by
                    // the trimmed image name, and type 0. Video records get type 1 and no file.
                    // Records of other types or with invalid positions are skipped.
                    file = new File(FlightLogPathUtils.getFlightRecordPath() + imageDir + File.separator + flightImageInfo.getImageName().trim());
                    type = 0;
                }
            } else if (flightRecordData instanceof FlightRecordVideoInfoModel) {
                FlightRecordVideoInfoModel flightVideoInfo = (FlightRecordVideoInfoModel) flightRecordData;
                if (FlightRecordTools.isValidPosition(flightVideoInfo.getLatitude(), flightVideoInfo.getLongitude())) {
                    latLng = new LatLng(flightVideoInfo.getLatitude(), flightVideoInfo.getLongitude());
                    type = 1;
                }
            }
            if (latLng != null) {
                // Media positions are converted to GCJ-02 like the route points so their markers
                // line up with the drawn line.
                IxtetoLatLng ixtetoLatLng = MapRectifyUtil.wgs2gcj(new IxtetoLatLng(latLng.latitude, latLng.longitude), activity);
                FlightRecordMediaAmapMarkMode flightRecordMediaMarkMode = new FlightRecordMediaAmapMarkMode();
                flightRecordMediaMarkMode.setLatLng(new LatLng(ixtetoLatLng.getLatitude(), ixtetoLatLng.getLongitude()));
                flightRecordMediaMarkMode.setFile(file);
                flightRecordMediaMarkMode.setType(type);
                mClusterManager.addItem(flightRecordMediaMarkMode);
            }
        }
    }

    private void setHomeLocation(LatLng latLng) {
        mAmapCommonControl.setHomeLocation(new IxtetoLatLng(latLng.latitude, latLng.longitude));
    }

    private void setDroneLocation(LatLng latLng) {
        mAmapCommonControl.setDroneLocation(new IxtetoLatLng(latLng.latitude, latLng.longitude));
    }

    /**
     * Builds exactly one point per flight record (none when no record has a valid drone fix), so an index here matches the same index in
     * baseFlightRecordData; drawFlyLine and moveMark both rely on this. Valid drone fixes are
     * converted from WGS-84 to GCJ-02 and fed into the bounds builder. Example: records [media,
     * media, drone A, media, drone B] give [A, A, A, A, B] after the backfill below.
     */
    private ArrayList<LatLng> parseData(ArrayList<FlightRecordData> flightRecordDatas) {
        ArrayList<LatLng> latLngs = new ArrayList<>();
        LatLng latLng = null;
        LatLng firstValidPoint = null;
        int index = -1;
        for (int i = 0, size = flightRecordDatas.size(); i < size; i++) {
            FlightRecordData flightRecordData = flightRecordDatas.get(i);
            if (flightRecordData instanceof FlightRecordOutSideBaseModel || flightRecordData instanceof FlightRecordOutSideFullModel) {
                IxtetoLatLng ixtetoLatLng;
                if (flightRecordData instanceof FlightRecordOutSideBaseModel) {
                    FlightRecordOutSideBaseModel flightRecordOutSideBaseData = (FlightRecordOutSideBaseModel) flightRecordData;
                    ixtetoLatLng = new IxtetoLatLng(flightRecordOutSideBaseData.getDroneLatitude(), flightRecordOutSideBaseData.getDroneLongitude());
                } else {
                    FlightRecordOutSideFullModel flightRecordOutSideFullData = (FlightRecordOutSideFullModel) flightRecordData;
                    ixtetoLatLng = new IxtetoLatLng(flightRecordOutSideFullData.getDroneLatitude(), flightRecordOutSideFullData.getDroneLongitude());
                }
                if (FlightRecordTools.isValidPosition(ixtetoLatLng.getLatitude(), ixtetoLatLng.getLongitude())) {
                    IxtetoLatLng gcjLatLng = MapRectifyUtil.wgs2gcj(ixtetoLatLng, activity);
                    latLng = new LatLng(gcjLatLng.getLatitude(), gcjLatLng.getLongitude());
                    builder.include(latLng);
                    // Remember the first valid fix. validPoint is already in GCJ-02, which
                    // moveCameraPosition relies on.
                    if (index == -1) {
                        index = i;
                        validPoint = latLng;
                        firstValidPoint = latLng;
                    }
                }
            } else {
                // A non-drone record repeats the last point, or gets a (-1000, -1000) placeholder
                // before any valid fix. A drone record with an invalid fix also repeats the last
                // point, which is null before the first valid fix; the backfill below replaces
                // both.
                if (latLng == null || !FlightRecordTools.isValidPosition(latLng.latitude, latLng.longitude)) {
                    latLng = new LatLng(-1000, -1000);
                }
            }
            latLngs.add(latLng);
        }
        // Entries before the first valid fix are replaced by that fix, so the line never starts at
        // a placeholder. When no record has a valid fix, index stays -1 and the list is emptied.
        if (index > 0) {
            for (int i = 0; i < index; i++) {
                latLngs.set(i, firstValidPoint);
            }
        } else if (index == -1) {
            latLngs.clear();
        }
        return latLngs;
    }


    private void animateMarker(final Marker marker, LatLng toPosition) {
        // toPosition arrives in WGS-84 from moveMark, so the target is converted to GCJ-02 before
        // animating.
        IxtetoLatLng ixtetoLatLng = new IxtetoLatLng(toPosition.latitude, toPosition.longitude);
        IxtetoLatLng gcjLatlng = MapRectifyUtil.wgs2gcj(ixtetoLatLng, activity);
        final LatLng ll = new LatLng(gcjLatlng.getLatitude(), gcjLatlng.getLongitude());
        if (marker == null || marker.getPosition() == null) {
            return;
        }
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        Projection proj = mAmap.getProjection();
        // The start point is taken through a screen-projection round trip of the marker's current
        // position, giving the map coordinate it is drawn at now.
        Point startPoint = proj.toScreenLocation(marker.getPosition());
        final LatLng startLatLng = proj.fromScreenLocation(startPoint);
        final Interpolator interpolator = new LinearInterpolator();
        // Runs on the looper of the calling thread, stepping every 25 ms. t is elapsed time over
        // 200 ms, capped at 1, so at 100 ms the marker sits halfway between the start and the
        // target.
        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                float t = Math.min(interpolator.getInterpolation((float) elapsed
                        / 200f), 1.0f);
                double lng = t * ll.longitude + (1 - t)
                        * startLatLng.longitude;
                double lat = t * ll.latitude + (1 - t)
                        * startLatLng.latitude;
                if (t < 1.0) {
                    marker.setPosition(new LatLng(lat, lng));
                    handler.postDelayed(this, 25);
                }
                // Once 200 ms have passed, t is exactly 1.0, so the marker is set to the target
                // and no further step is posted.
                if (t == 1.0) {
                    marker.setPosition(ll);
                }
            }
        });
    }
}
