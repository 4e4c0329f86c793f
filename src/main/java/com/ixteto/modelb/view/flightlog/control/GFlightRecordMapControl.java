/*
 * Shows a recorded flight on a Google map: the whole route as a base line, photo and video
 * positions as clustered markers, and a drone marker that the caller steps through the records by
 * index. setBaseData turns each record into one map point, splits the points into chunks of
 * maxLineSize for the flown line, and draws everything at once if the map is ready. If the map is
 * not ready yet, the map-ready callback set up in the constructor does the same drawing later.
 * moveMark(count) then places the home and drone markers, extends or trims the flown polylines
 * through drawFlyLine, and cuts the base line down to the part not yet flown. The drawing methods
 * dereference mGmap and mClusterManager, so they need onMapReady to have run.
 */
package com.ixteto.modelb.view.flightlog.control;

import android.app.Activity;
import android.graphics.Point;
import android.os.Handler;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.flightlog.activity.IxtetoFlightRecordMapActivity;
import com.ixteto.modelb.view.flightlog.engine.FlightRecordMediaMarkMode;
import com.ixteto.modelb.view.flightlog.engine.FlightRecordRenderer;
import com.ixteto.modelb.view.flightlog.interfaces.IFlightRecordIxtetoLatLngCallback;
import com.ixteto.modelb.view.flightlog.interfaces.IFlightRecordMapControl;
import com.ixteto.modelb.view.flightlog.interfaces.IFlightRecordMapInitCallback;
import com.ixteto.modelb.view.flightlog.utils.FlightRecordTools;
import com.ixteto.modelb.view.flightlog.widget.IxtetoFlightRecordImagePop;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordData;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordImageInfoModel;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordOutSideBaseModel;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordOutSideFullModel;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordVideoInfoModel;
import com.ixteto.modelblib.lib.domain.model.flightlog.utils.FlightLogPathUtils;
import com.ixteto.modelblib.lib.domain.model.map.data.IxtetoLatLng;
import com.ixteto.modelblib.lib.domain.model.map.util.MapRectifyUtil;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Holds the record lists and every polyline and cluster item it draws, and uses the given
 * GmapCommonControl for the home and drone markers, the camera and clearing.
 */
public class GFlightRecordMapControl implements IFlightRecordMapControl {
    //尺寸用的点集合(原始点)
    private ArrayList<LatLng> baseLatLngs = new ArrayList<LatLng>();
    //基地数据
    private ArrayList<FlightRecordData> baseFlightRecordData = new ArrayList<>();
    //照片视频数据
    private ArrayList<FlightRecordData> baseMediaRecordData = new ArrayList<>();
    /**
     * Base line: the whole route at first, later cut by drawFlyLine to the points from the current
     * index onward, drawn in the no-fly color.
     */
    private Polyline polyline;
    private Activity activity;
    /**
     * Number of records from the last setBaseData; moveMark ignores any index at or above it.
     */
    private int baseDataSize = 0;
    //尺寸用的点集合(显示的点)--每maxLineSize个点划分一条画线。方便移动的时候去掉前面，加上后面的画线而避免了一条线生成过久的问题
    private ArrayList<List<LatLng>> latLngsArrayList = new ArrayList<List<LatLng>>();
    //存储 k,v（list的位置，polyline对象）
    private SparseArray<Polyline> polylineMap = new SparseArray<>();

    private String imageDir;
    /**
     * Bounds of every valid converted route point, rebuilt on each setBaseData and used by
     * showAllFlightRecord.
     */
    private LatLngBounds.Builder builder;
    private GoogleMap mGmap;
    /**
     * Home position last sent to the map; the -1000 start value lets the first valid home from a
     * full record count as a change.
     */
    private double homeLatitude = -1000;
    private double homeLongitude = -1000;
    /**
     * Last drone position placed, in record coordinates; moveMark skips redrawing while the
     * position stays equal to it.
     */
    private LatLng droneLatLng = new LatLng(-1000, -1000);
    /**
     * Index that drawFlyLine last drew to; setPointsList resets it to 0, so a call with index 0
     * draws no flown line.
     */
    private int lastCount = 0;
    private ClusterManager<FlightRecordMediaMarkMode> mClusterManager;
    private FlightRecordRenderer flightRecordRenderer;
    private IxtetoFlightRecordImagePop ixtetoFlightRecordImagePop;
    //第一个有效点，飞机定位跳转用
    private LatLng validPoint;
    private GmapCommonControl gmapCommonControl;
    /**
     * Points per flown-line chunk; the chunk bounds in setPointsList and the index arithmetic in
     * drawFlyLine both depend on it.
     */
    private int maxLineSize = 1000;
    /**
     * Drone position from the latest moveMark that had a valid fix; null until then.
     */
    private IxtetoLatLng moveMarkLatLng;
    private IFlightRecordIxtetoLatLngCallback iFlightRecordIxtetoLatLngCallback;

    /**
     * Only a MapView-backed control gets a map here; mClusterManager is still null at this point,
     * so in that case the async request is always made, and the cluster manager, renderer and
     * click handlers are set up inside onMapReady.
     */
    public GFlightRecordMapControl(GmapCommonControl gmapCommonControl, Activity activity) {
        this.gmapCommonControl = gmapCommonControl;
        this.activity = activity;

        if (gmapCommonControl.getMapView() instanceof MapView) {
            final MapView mapView = (MapView) gmapCommonControl.getMapView();
            mGmap = gmapCommonControl.getMap();
            if (mGmap == null || mClusterManager == null) {
                mapView.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap map) {
                        mGmap = map;
                        // The cluster manager owns the photo and video markers: drawPoint adds to
                        // it and setBaseData clears it.
                        mClusterManager = new ClusterManager<FlightRecordMediaMarkMode>(activity, mGmap);
                        flightRecordRenderer = new FlightRecordRenderer(activity, mGmap, mClusterManager);
                        mClusterManager.setRenderer(flightRecordRenderer);
                        mClusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<FlightRecordMediaMarkMode>() {
                            @Override
                            public boolean onClusterItemClick(FlightRecordMediaMarkMode flightRecordMediaMarkMode) {
                                int type = flightRecordMediaMarkMode.getType();
                                File file = flightRecordMediaMarkMode.getFile();
                                if (type == 0 && file != null && file.exists()) {
                                    String path = "file://" + flightRecordMediaMarkMode.getFile().getAbsolutePath();
                                    ArrayList<String> pathList = new ArrayList<String>();
                                    pathList.add(path);
                                    ixtetoFlightRecordImagePop = new IxtetoFlightRecordImagePop(activity, pathList);
                                    if (activity instanceof IxtetoFlightRecordMapActivity) {
                                        IxtetoFlightRecordMapActivity mapActivity = (IxtetoFlightRecordMapActivity) activity;
                                        if (!ixtetoFlightRecordImagePop.isShow()) {
                                            ixtetoFlightRecordImagePop.show(mapActivity.getRootView());
                                        }
                                    }
                                }
                                // Returning false lets the map also run its default marker-click
                                // behavior.
                                return false;
                            }
                        });
                        // Tapping a cluster gathers the existing files of all its items; videos
                        // carry no file, so only photos reach the popup, and nothing opens if no
                        // file exists.
                        mClusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<FlightRecordMediaMarkMode>() {
                            @Override
                            public boolean onClusterClick(Cluster<FlightRecordMediaMarkMode> cluster) {
                                Collection<FlightRecordMediaMarkMode> data = cluster.getItems();
                                if (data.size() > 0) {
                                    ArrayList<String> pathList = new ArrayList<String>();
                                    for (FlightRecordMediaMarkMode flightRecordMediaMarkMode : data) {
                                        if (flightRecordMediaMarkMode.getFile() != null && flightRecordMediaMarkMode.getFile().exists()) {
                                            pathList.add("file://" + flightRecordMediaMarkMode.getFile().getAbsolutePath());
                                        }
                                    }
                                    if (!pathList.isEmpty()) {
                                        ixtetoFlightRecordImagePop = new IxtetoFlightRecordImagePop(activity, pathList);
                                        if (activity instanceof IxtetoFlightRecordMapActivity) {
                                            IxtetoFlightRecordMapActivity mapActivity = (IxtetoFlightRecordMapActivity) activity;
                                            if (!ixtetoFlightRecordImagePop.isShow()) {
                                                ixtetoFlightRecordImagePop.show(mapActivity.getRootView());
                                            }
                                        }
                                    }
                                }
                                return false;
                            }
                        });
                        // The cluster manager needs camera-idle events to recluster after a zoom
                        // or pan, and marker clicks to pass them to the listeners above.
                        mGmap.setOnCameraIdleListener(mClusterManager);
                        mGmap.setOnMarkerClickListener(mClusterManager);
                        // The callback field is already set here, because Java runs field
                        // initializers before the constructor body, even though the field is
                        // written after the constructor.
                        iFlightRecordMapInitCallback.OnMapInitCallback();
                    }
                });
            }
        }
    }

    /**
     * Draws the base line, the media markers and the first drone position for data that
     * setBaseData stored before the map was ready; if no data was set, the lists are empty and
     * moveMark(0) does nothing.
     */
    private IFlightRecordMapInitCallback iFlightRecordMapInitCallback = new IFlightRecordMapInitCallback() {
        @Override
        public void OnMapInitCallback() {
            /**
             * 绘制基线(底线)
             */
            polyline = drawBaseLine(FlightRecordTools.FLIGHT_MAP_LINE_WIDTH, R.color.flight_record_no_fly_color_gmap);

            /**
             * 类型0 绘制照片位置
             * 类型1 绘制视频位置
             */
            drawPoint(baseMediaRecordData);

            /**
             * 默认飞机位置
             */
            moveMark(0);
        }
    };
    /**
     * Replaces all data: it copies the record lists, rebuilds the points and chunks, clears the
     * control and the clusters, and, when the map is ready, redraws everything from index 0.
     */
    @Override
    public void setBaseData(ArrayList<FlightRecordData> baseDataLatLngs, ArrayList<FlightRecordData> baseImageDataLatLng, String imageDir) {
        baseDataSize = baseDataLatLngs.size();
        this.imageDir = imageDir;
        baseFlightRecordData.clear();
        baseMediaRecordData.clear();
        baseLatLngs.clear();
        baseFlightRecordData.addAll(baseDataLatLngs);
        baseMediaRecordData.addAll(baseImageDataLatLng);
        builder = LatLngBounds.builder();
        // builder must be new before parseData, which adds every valid point to it; baseLatLngs
        // must be refilled before setPointsList, because the chunks are sublist views of it.
        baseLatLngs.addAll(parseData(baseDataLatLngs));
        setPointsList();
        clear();
        if (mClusterManager != null) {
            mClusterManager.clearItems();
        }
        // Before the map is ready nothing is drawn here; the map-ready callback draws the same
        // three things once onMapReady runs.
        if (mGmap != null && mClusterManager != null) {
            polyline = drawBaseLine(FlightRecordTools.FLIGHT_MAP_LINE_WIDTH, R.color.flight_record_no_fly_color_gmap);
            drawPoint(baseMediaRecordData);
            moveMark(0);
        }
    }

    /**
     * Draws the flown route up to index count as chunk polylines, and reuses a chunk's polyline by
     * resetting its points rather than rebuilding one long line; an unchanged count or no chunks
     * does nothing. For count 250, position is 0 and endIndex is 251, so chunk 0 shows points 0
     * through 250. For count 1500, position is 1 and chunk 1 starts at base index 999, so its
     * first 501 points cover base indexes 999 through 1499.
     */
    @Override
    public void drawFlyLine(int count, int linWidth, int colorId) {
        int size = latLngsArrayList.size();
        if (count != lastCount && size > 0) {
            int position = count / maxLineSize;               //arraylist列表位置
            int endIndex = count % maxLineSize;               //列表里面的位置
            endIndex += 1;                                       //polyline使用是左闭右开，为了用户能够看清楚画线情况在结束index加1
            int lastPosition = lastCount / maxLineSize;       //上一次列表位置
            // Moving forward: the chunk that holds count is grown or created.
            if (count > lastCount) {
                if (position == lastPosition) {               //只需要在原画线基础上在画连接线
                    Polyline polyline = polylineMap.get(position);
                    if (polyline != null) {
                        polyline.setPoints(latLngsArrayList.get(position).subList(0, endIndex));
                    } else {
                        polyline = createPolyline(latLngsArrayList.get(position).subList(0, endIndex), linWidth, colorId);
                        polylineMap.put(position, polyline);
                    }
                } else {                                        //1、各个实例放到地图上，2、没用的删除了
                    Polyline polyline = polylineMap.get(position);
                    if (polyline != null) {                  //判断画线是否存在
                        polyline.setPoints(latLngsArrayList.get(position).subList(0, endIndex));
                    } else {                                 //画线不存在，则中间段的线需要填充满显示出来
                        polyline = createPolyline(latLngsArrayList.get(position).subList(0, endIndex), linWidth, colorId);
                        polylineMap.put(position, polyline);   //这段尾部走到的位置
                        // When the target chunk had no polyline, every chunk from the last
                        // position up to the one before count is drawn in full, so a jump over
                        // several chunks leaves no gap. Going from 500 to 2500 fills chunks 0 and
                        // 1 completely and chunk 2 up to endIndex 501.
                        for (int i = lastPosition; i < position; i++) {
                            Polyline middlePolyline = polylineMap.get(i);
                            if (middlePolyline == null) {
                                polyline = createPolyline(latLngsArrayList.get(i), linWidth, colorId);
                                polylineMap.put(i, polyline);
                            } else {
                                polylineMap.get(i).setPoints(latLngsArrayList.get(i));
                            }
                        }
                    }
                }
            } else if (count < lastCount) {
                // Moving back: the chunk that holds count is trimmed, and every later chunk up to
                // the last position is removed from the map and its slot set back to null, so a
                // later forward move creates it again.
                Polyline polyline = polylineMap.get(position);
                //相同位置说明形状发生了变化
                polyline.setPoints(latLngsArrayList.get(position).subList(0, endIndex));
                //不在同一个位置，老的位置上的线可以全部移除
                if (position != lastPosition) {
                    for (int i = position + 1; i <= lastPosition; i++) {
                        Polyline pl = polylineMap.get(i);
                        pl.remove();
                        polylineMap.put(i, null);
                    }
                }
            }
            lastCount = count;
            // This is the base-line field, since the branch locals are out of scope here; it keeps
            // only the points from count to the end, so the base line shows the route still ahead
            // of the drone.
            if (polyline != null) {
                polyline.setPoints(baseLatLngs.subList(count, baseLatLngs.size()));
            }
        }
    }

    /**
     * Moves the map to record index count and returns that record's drone position in record
     * coordinates. It returns null when count is past the data, when the record is not a base or
     * full drone record, or when the drone position is invalid.
     */
    @Override
    public IxtetoLatLng moveMark(int count) {
        IxtetoLatLng ixtetoLatLng = null;
        if (count < baseDataSize) {
            FlightRecordData flightRecordData = baseFlightRecordData.get(count);
            byte type = flightRecordData.getDataType();
            float waterMarkDroneLatitude, waterMarkDroneLongitude;
            // 1: 基础飞行记录, 0: 完整飞行记录
            if (type == FlightRecordOutSideBaseModel.DATA_TYPE || type == FlightRecordOutSideFullModel.DATA_TYPE) {
                LatLng droneLatLng;
                if (type == FlightRecordOutSideBaseModel.DATA_TYPE) {
                    FlightRecordOutSideBaseModel flightOutsideBaseRecord = (FlightRecordOutSideBaseModel) flightRecordData;
                    waterMarkDroneLatitude = flightOutsideBaseRecord.getDroneLatitude();
                    waterMarkDroneLongitude = flightOutsideBaseRecord.getDroneLongitude();
                    gmapCommonControl.rotateDrone(-flightOutsideBaseRecord.getDroneYaw());
                } else {
                    FlightRecordOutSideFullModel flightOutsideFullRecord = (FlightRecordOutSideFullModel) flightRecordData;
                    waterMarkDroneLatitude = flightOutsideFullRecord.getDroneLatitude();
                    waterMarkDroneLongitude = flightOutsideFullRecord.getDroneLongitude();
                    // Only full records carry a home position; it is sent to the map at index 0
                    // and whenever it differs from the last one sent, so a home that stays the
                    // same is not redrawn on every step.
                    double recordHomeLatitude = flightOutsideFullRecord.getHomeLatitude();
                    double recordHomeLongitude = flightOutsideFullRecord.getHomeLongitude();
                    LatLng flightHomeLatLng = new LatLng(recordHomeLatitude, recordHomeLongitude);
                    if (FlightRecordTools.isValidPosition(recordHomeLatitude, recordHomeLongitude)) {
                        if (count == 0 || Double.compare(recordHomeLatitude, homeLatitude) != 0 || Double.compare(recordHomeLongitude, homeLongitude) != 0) {
                            homeLatitude = recordHomeLatitude;
                            homeLongitude = recordHomeLongitude;
                            setHomeLocation(flightHomeLatLng);
                        }
                    }
                    gmapCommonControl.rotateDrone(-flightOutsideFullRecord.getDroneYaw());
                }

                if (FlightRecordTools.isValidPosition(waterMarkDroneLatitude, waterMarkDroneLongitude)) {
                    droneLatLng = new LatLng(waterMarkDroneLatitude, waterMarkDroneLongitude);
                    ixtetoLatLng = new IxtetoLatLng(waterMarkDroneLatitude, waterMarkDroneLongitude);
                    // The flown line and the marker move only when the position changed, so
                    // records that repeat a position leave both as they are.
                    if (!this.droneLatLng.equals(droneLatLng)) {
                        Marker droneMarker = (Marker) gmapCommonControl.getMarker();
                        drawFlyLine(count, FlightRecordTools.FLIGHT_MAP_LINE_WIDTH, R.color.flight_record_fly_color);
                        /**
                        animateMarker只有连续的定位才生效
                         */
                        if (count == 0 || droneMarker == null) {
                            // At index 0, or when there is no marker yet, the drone is placed
                            // directly, since there is no earlier position to animate from.
                            setDroneLocation(droneLatLng);
                        } else {
                            animateMarker(droneMarker, droneLatLng);
                        }
                        this.droneLatLng = droneLatLng;
                    }
                    // This is stored in WGS coordinates as read from the record, and
                    // moveCameraPosition converts it with wgs2gcj. validPoint, by contrast, was
                    // already converted in parseData and is used as is.
                    moveMarkLatLng = ixtetoLatLng;
                    // The listener receives the same record-coordinate position that is returned.
                    if (iFlightRecordIxtetoLatLngCallback != null) {
                        iFlightRecordIxtetoLatLngCallback.onReceiveData(ixtetoLatLng);
                    }
                }
            }
        }
        return ixtetoLatLng;
    }

    /**
     * Centers the camera on the latest drone position, or on the first valid route point if
     * moveMark has not found one yet; does nothing if neither exists.
     */
    @Override
    public void moveCameraPosition() {
        if (moveMarkLatLng != null) {
            IxtetoLatLng ixtetoLatLng = new IxtetoLatLng(moveMarkLatLng.getLatitude(), moveMarkLatLng.getLongitude());
            IxtetoLatLng gcjIxtetoLatLng = MapRectifyUtil.wgs2gcj(ixtetoLatLng, activity);
            gmapCommonControl.moveCamera(gcjIxtetoLatLng);
        } else  if (validPoint != null) {
            gmapCommonControl.moveCamera((new IxtetoLatLng(validPoint.latitude, validPoint.longitude)));
        }
    }

    @Override
    public void setIxtetoLatLngCallback(IFlightRecordIxtetoLatLngCallback iFlightRecordIxtetoLatLngCallback) {
        this.iFlightRecordIxtetoLatLngCallback = iFlightRecordIxtetoLatLngCallback;
    }

    /**
     * Turns all four map gestures on or off together; mGmap is used without a check, so onMapReady
     * must have run.
     */
    @Override
    public void gesturesEnable(boolean flag) {
        UiSettings settings = mGmap.getUiSettings();
        settings.setScrollGesturesEnabled(flag);
        settings.setZoomGesturesEnabled(flag);
        settings.setTiltGesturesEnabled(flag);
        settings.setRotateGesturesEnabled(flag);
    }

    @Override
    public void showAllFlightRecord() {
        try {
            // build throws when no point was included, and builder is null before the first
            // setBaseData; the catch covers both cases, and also moveCamera with a bounds update
            // before the map view is laid out.
            LatLngBounds bounds = builder.build();
            if (mGmap != null) {
                // Padding is in screen pixels around the bounds.
                int padding = 200;
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, padding);
                mGmap.moveCamera(cameraUpdate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clear() {
        gmapCommonControl.clear();
    }

    /**
     * Adds one polyline over all of baseLatLngs, including the repeated fill points from
     * parseData.
     */
    private Polyline drawBaseLine(int linWidth, int colorId) {
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.width(linWidth);
        polylineOptions.color(ResourcesUtils.getColor(colorId));
        polylineOptions.addAll(baseLatLngs);
        return mGmap.addPolyline(polylineOptions);
    }

    /**
     * Adds a cluster item for each photo or video record with a valid position, converted from WGS
     * to GCJ like the route points; other record types and invalid positions are skipped. Callers
     * here run it only after mClusterManager exists.
     */
    private void drawPoint(ArrayList<FlightRecordData> flightRecordImageVideoData) {
        for (FlightRecordData flightRecordData : flightRecordImageVideoData) {
            LatLng latLng = null;
            File file = null;
            int type = -1;
            if (flightRecordData instanceof FlightRecordImageInfoModel) {
                FlightRecordImageInfoModel flightImageInfo = (FlightRecordImageInfoModel) flightRecordData;
                if (FlightRecordTools.isValidPosition(flightImageInfo.getLatitude(), flightImageInfo.getLongitude())) {
                    latLng = new LatLng(flightImageInfo.getLatitude(), flightImageInfo.getLongitude());
                    // The photo file is the flight record folder plus imageDir plus the trimmed
                    // image name; a missing file still gets a marker, but clicks on it open
                    // nothing.
                    file = new File(FlightLogPathUtils.getFlightRecordPath() + imageDir + File.separator + flightImageInfo.getImageName().trim());
                    type = 0;
                }
            } else if (flightRecordData instanceof FlightRecordVideoInfoModel) {
                FlightRecordVideoInfoModel flightVideoInfo = (FlightRecordVideoInfoModel) flightRecordData;
                if (FlightRecordTools.isValidPosition(flightVideoInfo.getLatitude(), flightVideoInfo.getLongitude())) {
                    latLng = new LatLng(flightVideoInfo.getLatitude(), flightVideoInfo.getLongitude());
                    // Videos keep a null file, so they appear on the map but never open in the
                    // popup.
                    type = 1;
                }
            }
            if (latLng != null) {
                IxtetoLatLng ixtetoLatLng = new IxtetoLatLng(latLng.latitude, latLng.longitude);
                ixtetoLatLng = MapRectifyUtil.wgs2gcj(ixtetoLatLng, activity);
                FlightRecordMediaMarkMode flightRecordMediaMarkMode = new FlightRecordMediaMarkMode();
                flightRecordMediaMarkMode.setLatLng(new LatLng(ixtetoLatLng.getLatitude(), ixtetoLatLng.getLongitude()));
                flightRecordMediaMarkMode.setFile(file);
                flightRecordMediaMarkMode.setType(type);
                mClusterManager.addItem(flightRecordMediaMarkMode);
            }
        }
    }

    private void setHomeLocation(LatLng latLng) {
        gmapCommonControl.setHomeLocation(new IxtetoLatLng(latLng.latitude, latLng.longitude));
    }

    private void setDroneLocation(LatLng latLng) {
        gmapCommonControl.setDroneLocation(new IxtetoLatLng(latLng.latitude, latLng.longitude));
    }

    /**
     * This returns exactly one point per record, so indexes match baseFlightRecordData and count
     * can address both lists. Valid positions are converted with wgs2gcj and added to builder, and
     * the first one becomes validPoint.
     */
    private ArrayList<LatLng> parseData(ArrayList<FlightRecordData> flightRecordDatas) {
        int firstValidPoistionIndex = -1;
        ArrayList<LatLng> latLngs = new ArrayList<>();
        LatLng point = null;
        int size = flightRecordDatas.size();
        int i = 0;
        LatLng firstValidPoint = null;
        // Each pass appends exactly one point, and point carries the value of the previous pass
        // forward.
        for (; i < size; i++) {
            FlightRecordData flightRecordData = flightRecordDatas.get(i);
            if ((flightRecordData instanceof FlightRecordOutSideBaseModel) ||
                    (flightRecordData instanceof FlightRecordOutSideFullModel)) {
                IxtetoLatLng ixtetoLatLng;
                if (flightRecordData instanceof FlightRecordOutSideBaseModel) {
                    FlightRecordOutSideBaseModel flightRecordOutSideBaseData = (FlightRecordOutSideBaseModel) flightRecordData;
                    ixtetoLatLng = new IxtetoLatLng(flightRecordOutSideBaseData.getDroneLatitude(), flightRecordOutSideBaseData.getDroneLongitude());
                } else {
                    FlightRecordOutSideFullModel flightRecordOutSideFullData = (FlightRecordOutSideFullModel) flightRecordData;
                    ixtetoLatLng = new IxtetoLatLng(flightRecordOutSideFullData.getDroneLatitude(), flightRecordOutSideFullData.getDroneLongitude());
                }
                if (FlightRecordTools.isValidPosition(ixtetoLatLng.getLatitude(), ixtetoLatLng.getLongitude())) {
                    ixtetoLatLng = MapRectifyUtil.wgs2gcj(ixtetoLatLng, activity);
                    LatLng point1 = new LatLng(ixtetoLatLng.getLatitude(), ixtetoLatLng.getLongitude());
                    builder.include(point1);
                    if (firstValidPoistionIndex == -1) {
                        firstValidPoistionIndex = i;
                        firstValidPoint = point1;
                        validPoint = point1;
                    }
                    point = point1;
                } else if (point == null) {
                    // An invalid drone fix repeats the last point; only before any point exists
                    // does it add the -1000 placeholder.
                    point = new LatLng(-1000, -1000);
                }
            } else {
                // Records that are not drone records, such as photos, keep the last valid point,
                // so the list stays aligned with baseFlightRecordData.
                if (point == null || !FlightRecordTools.isValidPosition(point.latitude, point.longitude)) {
                    point = new LatLng(-1000, -1000);
                }
            }
            latLngs.add(point);
        }
        // Leading placeholders are replaced by the first valid point. For records invalid,
        // invalid, valid A, invalid, valid B, the result is A, A, A, A, B. If no record is valid,
        // every entry stays a placeholder and validPoint is not set here.
        if (firstValidPoistionIndex > 0) {
            for (i = 0; i < firstValidPoistionIndex; i++) {
                latLngs.set(i, firstValidPoint);
            }
        }
        return latLngs;
    }

    /**
     * Splits baseLatLngs into chunks of maxLineSize for drawFlyLine and marks each chunk as
     * undrawn. For 2500 points the chunks are [0, 1000), [999, 2000) and [1999, 2500); the last
     * range comes from the catch, because subList throws when its end passes the size.
     */
    private void setPointsList() {
        latLngsArrayList.clear();
        lastCount = 0;
        int size = baseLatLngs.size();
        if (size > 0) {
            // One chunk more than the number of full thousands is tried; for exactly 2000 points
            // the extra one is [1999, 2000), a single point.
            int firstLine = size / maxLineSize;
            if (firstLine >= 0) {
                for (int i = 0; i <= firstLine; i++) {
                    List<LatLng> subList = new ArrayList<>();
                    try {
                        if (i == 0) {
                            subList = baseLatLngs.subList(0 + maxLineSize * i, (i + 1) * maxLineSize);
                        } else {
                            subList = baseLatLngs.subList(0 + maxLineSize * i - 1, (i + 1) * maxLineSize);     //当大于1000的点时下截取的点与上截取的点连接
                        }
                    } catch (IndexOutOfBoundsException e) {
                        if (i == 0) {
                            subList = baseLatLngs.subList(0 + maxLineSize * i, baseLatLngs.size());
                        } else {
                            subList = baseLatLngs.subList(0 + maxLineSize * i - 1, baseLatLngs.size());      //当大于1000的点时下截取的点与上截取的点连接
                        }
                        e.printStackTrace();
                    } finally {
                        if (subList.size() > 0) {
                            latLngsArrayList.add(subList);
                            // drawFlyLine reads a null slot as not drawn yet and creates the
                            // polyline at that point.
                            polylineMap.put(i, null);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same as drawBaseLine but for a given list; used for the flown chunks.
     */
    private Polyline createPolyline(List<LatLng> list, int linWidth, int colorId) {
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.width(linWidth);
        polylineOptions.color(ResourcesUtils.getColor(colorId));
        polylineOptions.addAll(list);
        return mGmap.addPolyline(polylineOptions);
    }

    /**
     * Slides the marker from where it is now to the WGS-to-GCJ conversion of toPosition over 200
     * ms, with an update about every 25 ms.
     */
    private void animateMarker(final Marker marker, final LatLng toPosition) {
        IxtetoLatLng ixtetoLatLng = new IxtetoLatLng(toPosition.latitude, toPosition.longitude);
        IxtetoLatLng gcjlatLng = MapRectifyUtil.wgs2gcj(ixtetoLatLng, activity);
        final LatLng ll = new LatLng(gcjlatLng.getLatitude(), gcjlatLng.getLongitude());
        if (marker == null || marker.getPosition() == null) {
            return;
        }
        // The no-argument Handler uses the calling thread's looper, so this must be called on a
        // thread that has one, such as the main thread.
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        Projection proj = mGmap.getProjection();
        Point startPoint = proj.toScreenLocation(marker.getPosition());
        // The start is the marker position sent through the projection to the screen and back, so
        // it is snapped to the screen pixel grid.
        final LatLng startLatLng = proj.fromScreenLocation(startPoint);
        final long duration = 200;      //时间间隔
        final Interpolator interpolator = new LinearInterpolator();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Calculate progress using interpolator
                long elapsed = SystemClock.uptimeMillis() - start;
                // Linear progress capped at 1: after 100 ms t is 0.5 and the marker sits halfway;
                // once 200 ms have passed t is exactly 1.0.
                float t = Math.min(interpolator.getInterpolation((float) elapsed
                        / duration), 1.0f);
                double lng = t * ll.longitude + (1 - t)
                        * startLatLng.longitude;
                double lat = t * ll.latitude + (1 - t)
                        * startLatLng.latitude;
                if (t < 1.0) {
                    marker.setPosition(new LatLng(lat, lng));
                    handler.postDelayed(this, 25);
                }
                // The last step sets the exact target and posts nothing more, which ends the loop.
                // Nothing cancels an earlier run, so a call made during a running animation leaves
                // both posting updates until each finishes.
                if (t == 1.0) {
                    marker.setPosition(ll);
                }
            }
        });
    }
}
