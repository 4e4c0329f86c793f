/*
 * Wraps an AMap MapView to show a flight log: it builds and configures the view, forwards
 * lifecycle calls, and draws home, drone and other markers plus the flown track. Most methods go
 * through mAmap, which only initMap sets, so initMap comes before any drawing or camera call.
 * setHomeLocation, setDroneLocation, drawMark with a Bitmap and drawFootmarkMark pass positions
 * through MapRectifyUtil.wgs2gcj first, while drawMark with an ImageView, moveCamera and
 * addNewFlyLine use coordinates as given. The track grows through addNewFlyLine, which appends to
 * recordPoints, and addFlylines, which redraws the current segment as a polyline kept in flylines.
 */
package com.ixteto.modelb.view.flightlog.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.ixteto.modelb.R;
import com.ixteto.modelb.util.MapMarkerIconUtil;
import com.ixteto.modelb.view.flightlog.interfaces.IMapCommonControl;
import com.ixteto.modelb.view.flightlog.utils.MapUtils;
import com.ixteto.modelblib.lib.domain.model.flightlog.utils.FormatUtil;
import com.ixteto.modelblib.lib.domain.model.map.data.IxtetoLatLng;
import com.ixteto.modelblib.lib.domain.model.map.util.MapRectifyUtil;
import com.ixteto.modelblib.util.ResourcesUtils;

import java.util.ArrayList;

public class AmapCommonControl implements IMapCommonControl {

    /**
     * Created in the constructor, so getMapView can return it before initMap runs.
     */
    private MapView mapView;
    private AMap mAmap;
    private Context mContext;

    /**
     * Zoom level applied in the map-loaded callback right after centering on the drone or home.
     */
    private float mapInitSize = 16f;
    private static final String TAG = "AmapCommonControl";

    /**
     * Holds the wgs2gcj result from setHomeLocation; the map-loaded callback reads it through
     * getHomeLocation to center the camera.
     */
    private IxtetoLatLng mHomeLocation;
    private IxtetoLatLng mDroneLocation;

    /**
     * Created lazily on the first position update and reset to null by clear, so the next update
     * adds a fresh marker.
     */
    private Marker mDroneMarker;
    private Marker mHomeMarker;

    boolean isFirstChangeToPhone = true;

    float oldDegree = 0;
    boolean isFirstOpenRotateMap = true;

    /**
     * Points of the current track segment; it is cut back to its last point once it passes 800
     * points, or emptied after a jump of more than 300 m.
     */
    private ArrayList<LatLng> recordPoints = new ArrayList<>();
    /**
     * One polyline per segment; the last entry is swapped for a redrawn polyline each time its
     * segment grows.
     */
    private ArrayList<Polyline> flylines = new ArrayList<>();

    public AmapCommonControl(Context context){
        this.mContext = context;
        mapView = new MapView(mContext);
    }

    @Override
    public void initMap(Bundle savedInstanceState, int mapType, float mapInitZoomSize) {
        // Uses true, so the map centers on the drone, or else home, once it has loaded.
        initMap(savedInstanceState, mapType, mapInitZoomSize,true);
    }

    @Override
    public void initMap(Bundle savedInstanceState, int mapType, float mapInitZoomSize,boolean isMoveToHomeOrDrone) {
        mapView.setLayoutParams(new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mAmap = mapView.getMap();

        // Kept hidden until the background task below makes it visible about 500 ms later.
        mapView.setVisibility(View.INVISIBLE);

        setMapType(mapType);

        try {
            MapsInitializer.initialize(mContext);
            mapView.onCreate(savedInstanceState);
            UiSettings amapSettings = mAmap.getUiSettings();
            mapView.setClickable(true);
            amapSettings.setZoomControlsEnabled(false);
            amapSettings.setRotateGesturesEnabled(false);
            amapSettings.setCompassEnabled(false);
            amapSettings.setScaleControlsEnabled(true);
            amapSettings.setLogoPosition(2);

            initMapListener(isMoveToHomeOrDrone);
        } catch (RemoteException | OutOfMemoryError e) {
            e.printStackTrace();
        }

        // Sleeps off the main thread, then onPostExecute runs on the UI thread, where changing
        // visibility is allowed.
        new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object[] params) {
                SystemClock.sleep(500);
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                mapView.setVisibility(View.VISIBLE);
            }
        }.execute();
    }

    @Override
    public void onResume() {
        mapView.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }



    @Override
    public void onDestroy() {
        // Listeners are detached before the view is destroyed, so no callback reaches a destroyed
        // map.
        mAmap.setOnMapLoadedListener(null);
        mAmap.setOnCameraChangeListener(null);

        mapView.onDestroy();
    }

    //初始化监听器
    private void initMapListener(final boolean isMoveToHomeOrDrone) {
        mAmap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                //地图加载后再去做移动地图到home或者warfly
                if (isMoveToHomeOrDrone){
                    // The drone position takes priority over home; if neither is known when
                    // loading finishes, the camera stays where it is.
                    if (getDroneLocation() != null) {
                        moveCamera(getDroneLocation());

                        mAmap.moveCamera(CameraUpdateFactory.zoomTo(mapInitSize));
                    } else if (getHomeLocation() != null) {
                        moveCamera(getHomeLocation());

                        mAmap.moveCamera(CameraUpdateFactory.zoomTo(mapInitSize));
                    }
                }
            }
        });
    }

    @Override
    public void moveCamera(IxtetoLatLng ixtetoLatLng) {
        if (ixtetoLatLng != null){
            // Skipped while the map has no camera position; changeLatLng moves only the center and
            // keeps the current zoom.
            CameraPosition cameraPosition = mAmap.getCameraPosition();
            if (cameraPosition != null){

                mAmap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(ixtetoLatLng.getLatitude(),ixtetoLatLng.getLongitude())));
            }
        }
    }

    @Override
    public void moveCameraChangeMapSize(float size) {

        CameraPosition cameraPosition = mAmap.getCameraPosition();
        if (cameraPosition != null){
            mAmap.moveCamera(CameraUpdateFactory.zoomTo(size));
        }
    }

    @Override
    public View getMapView() {
        return mapView;
    }

    @Override
    public int getMapType() {
        return mapView.getMap().getMapType();
    }

    @Override
    public void setMapType(int mapType) {
        // Inputs 0 and 2 select normal and satellite, input 1 selects type value 3, and any other
        // value leaves the type unchanged.
        switch (mapType) {
            case 0:
                mapView.getMap().setMapType(AMap.MAP_TYPE_NORMAL);
                break;
            case 1:
                mapView.getMap().setMapType(3);
                break;
            case 2:
                mapView.getMap().setMapType(AMap.MAP_TYPE_SATELLITE);
                break;
            default:
                break;

        }
    }

    @Override
    public void setHomeLocation(IxtetoLatLng latlng) {
        // Only the converted position is stored, so getHomeLocation and the load-time centering
        // both use it.
        IxtetoLatLng gcjLatlng = MapRectifyUtil.wgs2gcj(latlng,mContext);
        LatLng ll = new LatLng(gcjLatlng.latitude, gcjLatlng.longitude);
        mHomeLocation = gcjLatlng;
        drawHomeMarker(ll);
    }

    /**
     * 绘制home点
     *
     * @param home 经纬度坐标
     */
    private void drawHomeMarker(LatLng home) {
        // The first call adds a half-scale icon anchored at bottom center, so the pin's tip sits
        // on the point; later calls only move it.
        if (mHomeMarker == null) {
            Bitmap bitmap = MapMarkerIconUtil.scaleBitmap(BitmapFactory.decodeResource(ResourcesUtils.getResources(),
                    R.mipmap.home_location_icon), 0.5);

            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(home);
            markerOption.draggable(false);
            markerOption.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
            markerOption.anchor(0.5f, 1f);

            mHomeMarker = mAmap.addMarker(markerOption);
        } else {
            mHomeMarker.setPosition(home);
        }
    }

    @Override
    public void setDroneLocation(IxtetoLatLng latLng) {
        IxtetoLatLng gcjLatlng = MapRectifyUtil.wgs2gcj(latLng,mContext);
        LatLng ll = new LatLng(gcjLatlng.latitude, gcjLatlng.longitude);
        mDroneLocation = gcjLatlng;
        drawDroneMarker(ll);
    }


    //绘制无人机位置
    private void drawDroneMarker(LatLng dronell) {
        if (mDroneMarker == null) {
            // Centered anchor, so the marker turns about its middle when rotateDrone sets its
            // angle.
            Bitmap bitmap = MapMarkerIconUtil.scaleBitmap(MapMarkerIconUtil.getCombineDroneMarkerIcon(), 0.5);

            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(dronell);
            markerOption.draggable(false);
            markerOption.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
            markerOption.anchor(0.5f, 0.5f);
            mDroneMarker = mAmap.addMarker(markerOption);
        } else {
            mDroneMarker.setPosition(dronell);
            // Lifted above other markers so the drone is never hidden under them.
            mDroneMarker.setToTop();
        }
    }

    @Override
    public IxtetoLatLng getHomeLocation() {
        return mHomeLocation;
    }

    @Override
    public IxtetoLatLng getDroneLocation() {
        return mDroneLocation;
    }

    @Override
    public void drawMark(IxtetoLatLng latLng, ImageView imageView){
        MarkerOptions markerOptions = new MarkerOptions();
        // The position is used without wgs2gcj conversion, unlike the Bitmap overload.
        markerOptions.position(new LatLng(latLng.getLatitude(),latLng.getLongitude()));
        markerOptions.icon(BitmapDescriptorFactory.fromView(imageView));
        markerOptions.anchor(0.5f,0.5f);
        mAmap.addMarker(markerOptions);
    }

    @Override
    public void drawMark(IxtetoLatLng latlng, Bitmap bitmap) {
        MarkerOptions markerOptions = new MarkerOptions();
        LatLng latLng = null;


        // A null position leaves the options without a position, but the marker is still added.
        if (latlng != null){
            IxtetoLatLng gcjLatlng = MapRectifyUtil.wgs2gcj(latlng,mContext);
            latLng = new LatLng(gcjLatlng.getLatitude(),gcjLatlng.getLongitude());
            markerOptions.position(latLng);
        }


        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        markerOptions.anchor(0.5f,0.5f);
        mAmap.addMarker(markerOptions);
    }

    @Override
    public Marker drawFootmarkMark(IxtetoLatLng latlng, Bitmap bitmap) {
        MarkerOptions markerOptions = new MarkerOptions();
        LatLng latLng = null;


        if (latlng != null){
            IxtetoLatLng gcjLatlng = MapRectifyUtil.wgs2gcj(latlng,mContext);
            latLng = new LatLng(gcjLatlng.getLatitude(),gcjLatlng.getLongitude());
            markerOptions.position(latLng);
        }


        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        // Bottom-center anchor, matching the home pin; the marker is returned so the caller can
        // move or remove it.
        markerOptions.anchor(0.5f,1.0f);
        return mAmap.addMarker(markerOptions);
    }

    @Override
    public void rotateDrone(float radian){
        if (mDroneMarker != null){

            if (mAmap.getCameraPosition() != null){
                //得到角度
                double degree = FormatUtil.radianToAngle(radian);

                //负角度转为0~360度
                if (degree < 0){
                    degree += 360;
                }
                // The camera bearing is added and the sum negated; with 270 degrees and a bearing
                // of 10 the marker angle is -280.
                mDroneMarker.setRotateAngle(((float)degree + mAmap.getCameraPosition().bearing) *(-1));

            }
        }
    }

    @Override
    public void clear() {
        if (mAmap!= null){
            // Removes every overlay, the markers included, so the marker fields are nulled to make
            // the next set call add new ones.
            mAmap.clear();
            mDroneMarker = null;
            mHomeMarker = null;
        }
    }

    @Override
    public void removeHomePoint() {
        if (mHomeMarker != null){
            // Nulled after removal so the next setHomeLocation adds a new marker instead of moving
            // a removed one.
            mHomeMarker.remove();
            mHomeMarker = null;
        }
    }

    @Override
    public Object getMarker() {
        // Null before the first setDroneLocation and after clear.
        return mDroneMarker;
    }

    public void addNewFlyLine(IxtetoLatLng ixtetoLatLng){
        LatLng tempLatLng = null;
        if (recordPoints.size() > 0){
            tempLatLng = recordPoints.get(recordPoints.size()-1);
        }

        if (tempLatLng != null){
            // A jump of more than 300 m, e.g. 350 m from the last point, empties the segment and
            // drops this point; the point after it starts a new segment.
            float distance = (float) MapUtils.distanceBetweenPointsfloat(ixtetoLatLng.getLatitude(),ixtetoLatLng.getLongitude(),tempLatLng.latitude,tempLatLng.longitude);
            if (distance > 300){//暂定300m，重新开始
                recordPoints.clear();
                return;
            }
        }

        float tolerance = 0.1f;//暂定0.1米，以上才加点
        if (tempLatLng != null) {
            float distance = (float) MapUtils.distanceBetweenPointsfloat(ixtetoLatLng.getLatitude(), ixtetoLatLng.getLongitude(), tempLatLng.latitude, tempLatLng.longitude);
            // Points closer than 0.1 m to the last one are ignored, so hovering does not add
            // duplicates.
            if (distance < tolerance) {
                return;
            }
        }



        recordPoints.add(new LatLng(ixtetoLatLng.getLatitude(),ixtetoLatLng.getLongitude()));

        // ARGB value, with alpha in the top byte.
        int color = 0xEE99C3C6;

        addFlylines(color);
    }

    private void addFlylines(int color){

        // A line needs two points; each call draws a new polyline through every point of the
        // segment.
        if(recordPoints.size() > 1){

            Polyline newPolyline=addPolyline(recordPoints,color);
            // Overrides the width of 10 set by createPolylineOptions.
            newPolyline.setWidth(6f);


            // Equals -1 while no polyline has been stored yet.
            int lastFlyline=flylines.size()-1;

            //更新到新段

            //大于800点，就新开一条段
            if (recordPoints.size() > 800){


                //新开一段包含两个点，上段取最后一个点画线

                LatLng lastPoint=recordPoints.get(recordPoints.size()-1);

                // The segment's older, shorter polyline is removed and the full one takes its
                // slot; keeping only the last point means the next segment starts where this one
                // ends.
                flylines.get(lastFlyline).remove();
                flylines.set(lastFlyline,newPolyline);

                //新开一段

                recordPoints.clear();
                recordPoints.add(lastPoint);//新段取上一段最后一个点
            } else if(lastFlyline>=0){

                // More than two points means this segment already has a polyline at lastFlyline to
                // replace; exactly two means the segment just started, so its first polyline is
                // appended.
                if(recordPoints.size()>2){

                    flylines.get(lastFlyline).remove();
                    flylines.set(lastFlyline,newPolyline);

                }else{
                    flylines.add(newPolyline);
                }


            }else{
                // Reached only for the very first polyline, when flylines is still empty.
                flylines.add(newPolyline);
            }
        }

    }

    private Polyline addPolyline(ArrayList<LatLng> points, int color) {

        PolylineOptions polylineOptions = createPolylineOptions(color);

        polylineOptions.addAll(points);


        return mAmap.addPolyline(polylineOptions);
    }

    /**
     * 功能说明:创建polylineOptions
     */
    public PolylineOptions createPolylineOptions(int color) {

        // Default width of 10; addFlylines sets 6 on the returned polyline afterwards.
        return createPolylineOptions(color, 10);
    }

    /**
     * 功能说明:创建polylineOptions
     *
     * @param color 线的颜色
     * @param width 线的宽度
     */
    private PolylineOptions createPolylineOptions(int color, int width) {

        // Geodesic, so each line follows the earth's curvature between points.
        return new PolylineOptions()

                .width(width)

                .color(color)

                .geodesic(true);
    }

}
