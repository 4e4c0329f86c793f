/*
 * Wraps a Google Maps MapView behind IMapCommonControl so flight-log screens can show drone, home
 * and extra markers and lines. The constructor creates the view, initMap sets it up and gets the
 * GoogleMap asynchronously, and the lifecycle methods forward to the MapView. mGmap stays null
 * until onMapReady runs, so drawing and camera calls depend on initMap having finished. On the
 * normal map type, home and drone positions go through MapRectifyUtil.wgs2gcj, and the converted
 * values are both stored and drawn. Each of those two points is shown by one marker that is
 * created once and then moved.
 */
package com.ixteto.modelb.view.flightlog.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixteto.modelb.R;
import com.ixteto.modelb.util.MapMarkerIconUtil;
import com.ixteto.modelb.view.flightlog.interfaces.IMapCommonControl;
import com.ixteto.modelblib.lib.domain.model.flightlog.utils.FormatUtil;
import com.ixteto.modelblib.lib.domain.model.map.data.IxtetoLatLng;
import com.ixteto.modelblib.lib.domain.model.map.util.MapRectifyUtil;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

public class GmapCommonControl implements IMapCommonControl {

    /**
     * Created in the constructor and returned by getMapView; the host must put it in a layout and
     * forward lifecycle calls for the map to render.
     */
    private MapView mapView;
    /**
     * Null until onMapReady runs; onDestroy does not reset it.
     */
    private GoogleMap mGmap;

    /*** 记录无人机航线点**/
    private ArrayList<LatLng> recordPoints;

    /*** maker setting class**/
    private MarkerOptions markerOption;

    private boolean isRotateMode = false;

    /**
     * Default zoom level, replaced by initMap and read later by the map-loaded callback.
     */
    private float mapInitSize = 16f;

    private LatLng mPrell;

    /**
     * Hold the positions as drawn, after any wgs2gcj conversion, so the getters return map-display
     * coordinates rather than the values callers passed in.
     */
    private IxtetoLatLng mDroneLocation, mHomeLocation;

    private LatLng mPhoneLocation;

    private Context mContext;

    /**
     * Reused across updates; clear and removeHomePoint set them to null so the next update adds a
     * new marker instead of moving a removed one.
     */
    private Marker mDroneMarker, mHomeMarker, mPhoneMarker;

    private double droneRotateDegree;

    private double compassRotateDegree;

    public GmapCommonControl(Context context) {
        mapView = new MapView(context);
        recordPoints = new ArrayList<>();
        flylines = new ArrayList<>();
        mContext = context;

    }

    @Override
    public void initMap(Bundle savedInstanceState, int mapType, final float mapInitSize) {
        // Passes isMoveToDrone as true, so the camera jumps to the drone or home position once the
        // map has loaded.
        initMap(savedInstanceState, mapType, mapInitSize, true);
    }

    @Override
    public void initMap(Bundle savedInstanceState, final int mapType, final float mapInitZoomSize,final boolean isMoveToDrone) {
        mapView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        mapView.setVisibility(View.VISIBLE);
        mapView.setClickable(true);
        // Stored in the field because the onMapLoaded callback reads it later, after this method
        // has returned.
        this.mapInitSize = mapInitZoomSize;
        try {
            // Any exception during setup is printed and swallowed, which leaves mGmap null and
            // turns later map calls into no-ops or failures.
            MapsInitializer.initialize(mContext);

            mapView.onCreate(savedInstanceState);
            mapView.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    mGmap = googleMap;
                    UiSettings gmsSetting = mGmap.getUiSettings();
                    // 禁用缩放控件、指南针、旋转手势和地图工具栏
                    gmsSetting.setZoomControlsEnabled(false);
                    gmsSetting.setCompassEnabled(false);
                    gmsSetting.setRotateGesturesEnabled(false);
                    gmsSetting.setMapToolbarEnabled(false);
                    // Registered only after mGmap is assigned, because initMapListener calls
                    // methods on it.
                    initMapListener(isMoveToDrone);
                    // The map type is applied after a 500 ms sleep on a background thread, then
                    // set from onPostExecute on the main thread; until then getMapType reports the
                    // map's default type.
                    new AsyncTask() {
                        @Override
                        protected Object doInBackground(Object[] params) {
                            SystemClock.sleep(500);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Object o) {
                            if (null != mGmap) {
                                // mapType uses the 0/1/2 codes of setMapType, not GoogleMap
                                // constants; for example, passing 2 ends in MAP_TYPE_SATELLITE.
                                setMapType(mapType);
                            }
                        }
                    }.execute();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        try {
            mapView.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        try {
            mapView.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        if (null != mGmap) {
            // Clears the map callbacks before the view is destroyed.
            mGmap.setOnCameraChangeListener(null);
            mGmap.setOnMapLoadedCallback(null);
        }
        try {
            mapView.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        if (null != mapView) {
            mapView.onStop();
        }
    }

    @Override
    public void onStart() {
        if (null != mapView) {
            mapView.onStart();
        }
    }

    boolean isFirstChangeToPhone = true;
    float oldDegree = 0;
    boolean isFirstOpenRotateMap = true;

    // 地图载入结束监听器
    public void initMapListener(final boolean isMoveToDrone) {
        // If isMoveToDrone is set, the camera centers on the drone, or on home when no drone
        // position exists, and then zooms; if neither is known, the camera stays where it is.
        mGmap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {

                if (isMoveToDrone){
                    if(getDroneLocation()!=null) {
                        // The stored position is already in display coordinates, so no conversion
                        // is done here.
                        moveCamera(getDroneLocation());
                        // The zoom comes from the field, set from the size passed to initMap.
                        mGmap.moveCamera(CameraUpdateFactory.zoomTo(mapInitSize));
                    }else if(getHomeLocation()!=null) {
                        moveCamera(getHomeLocation());
                        mGmap.moveCamera(CameraUpdateFactory.zoomTo(mapInitSize));
                    }
                }

            }
        });
    }

    @Override
    public View getMapView() {
        return mapView;
    }

    /**
     * @return 谷歌地图的显示类型，地图未就绪时返回普通类型
     */
    @Override
    public int getMapType() {
        return mGmap == null ? GoogleMap.MAP_TYPE_NORMAL : mGmap.getMapType();
    }

    // 0: 普通, 1: 混合, 2: 卫星
    @Override
    public void setMapType(int maptype) {
        if (null == mGmap) {
            return;
        }
        // Codes other than 0, 1 and 2 leave the current type unchanged.
        switch (maptype) {
            case 0:
                mGmap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                break;
            case 1:
                mGmap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                break;
            case 2:
                mGmap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                break;
            default:
                break;
        }
    }

    @Override
    public void moveCamera(IxtetoLatLng ixtetoLatLng) {
        if (ixtetoLatLng != null) {
            // The point is used without conversion; a null point is ignored, but mGmap must
            // already be set.
            mGmap.moveCamera(CameraUpdateFactory.newLatLng(
                    new LatLng(ixtetoLatLng.getLatitude(), ixtetoLatLng
                            .getLongitude())));
        }
    }

    @Override
    public void moveCameraChangeMapSize(float size) {
        // Changes only the zoom and keeps the current camera target.
        mGmap.moveCamera(CameraUpdateFactory.zoomTo(size));
    }

    @Override
    public void setHomeLocation(IxtetoLatLng latlng) {
        // Reads the fields directly, so a null latlng throws NullPointerException.
        LatLng ll = new LatLng(latlng.latitude, latlng.longitude);
        // Conversion depends on the map type at the moment of the call; the stored point is not
        // recomputed when setMapType later changes the type.
        if (getMapType()==GoogleMap.MAP_TYPE_NORMAL){
            IxtetoLatLng gcjLatlng = MapRectifyUtil.wgs2gcj(latlng,mContext);
            ll = new LatLng(gcjLatlng.latitude,gcjLatlng.longitude);
        }
        mHomeLocation = new IxtetoLatLng(ll.latitude, ll.longitude);
        drawHomeMarker(ll);
    }

    private void drawHomeMarker(LatLng home) {
        if (mGmap == null) {
            return;
        }
        if (mHomeMarker == null) {
            // The icon is decoded and scaled by 0.5 only when the marker is first created; later
            // calls only move it.
            Bitmap bitmap = MapMarkerIconUtil.scaleBitmap(BitmapFactory.decodeResource(ResourcesUtils.getResources(), R.mipmap.home_location_icon), 0.5);
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(home);// 设置marker的位置
            markerOption.draggable(false);
            markerOption.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
            // Anchored at the bottom center, so the tip of the icon sits on the point.
            markerOption.anchor(0.5f, 1f);
            mHomeMarker = mGmap.addMarker(markerOption);
        } else {
            mHomeMarker.setPosition(home);
        }
    }

    @Override
    public void setDroneLocation(IxtetoLatLng latLng) {
        LatLng ll = new LatLng(latLng.latitude, latLng.longitude);
        if (getMapType()==GoogleMap.MAP_TYPE_NORMAL){
            IxtetoLatLng gcjLatlng = MapRectifyUtil.wgs2gcj(latLng,mContext);
            ll = new LatLng(gcjLatlng.latitude,gcjLatlng.longitude);
        }
        mDroneLocation = new IxtetoLatLng(ll.latitude, ll.longitude);
        drawDroneMarker(ll);
    }

    private void drawDroneMarker(LatLng dronell) {
        // Needs mGmap to be set, because this path calls addMarker with no readiness check.
        if (mDroneMarker == null) {
            Bitmap bitmap = MapMarkerIconUtil.scaleBitmap(MapMarkerIconUtil.getCombineDroneMarkerIcon(), 0.5);
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(dronell);
            markerOptions.draggable(false);
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
            // A center anchor makes rotateDrone turn the icon around the drone's own position.
            markerOptions.anchor(0.5f, 0.5f);
            mDroneMarker = mGmap.addMarker(markerOptions);
        } else {
            mDroneMarker.setPosition(dronell);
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
    public void drawMark(IxtetoLatLng latLng, ImageView imageView) {
        // The icon comes from the view's drawing cache, and the position is used as given, without
        // the wgs2gcj step of the Bitmap overload.
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(new LatLng(latLng.getLatitude(), latLng.getLongitude()));
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(imageView.getDrawingCache()));
        markerOptions.anchor(0.5f,0.5f);
        mGmap.addMarker(markerOptions);
    }

    @Override
    public void drawMark(IxtetoLatLng latLng, Bitmap bitmap) {
        MarkerOptions markerOptions = new MarkerOptions();
        // This converts with wgs2gcj only on the normal type, like the drone and home markers. A
        // null latLng leaves the position unset.
        if(null!=latLng) {
            IxtetoLatLng gcjLatlng = getMapType()==GoogleMap.MAP_TYPE_NORMAL ? MapRectifyUtil.wgs2gcj(latLng,mContext) : latLng;
            markerOptions.position(new LatLng(gcjLatlng.getLatitude(), gcjLatlng.getLongitude()));
        }
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        markerOptions.anchor(0.5f,0.5f);
        mGmap.addMarker(markerOptions);
    }

    @Override
    public Marker drawFootmarkMark(IxtetoLatLng latLng, Bitmap bitmap){
        MarkerOptions markerOptions = new MarkerOptions();
        if(null!=latLng) {
            IxtetoLatLng gcjLatlng = getMapType()==GoogleMap.MAP_TYPE_NORMAL ? MapRectifyUtil.wgs2gcj(latLng,mContext) : latLng;
            markerOptions.position(new LatLng(gcjLatlng.getLatitude(), gcjLatlng.getLongitude()));
        }
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        markerOptions.anchor(0.5f,1f);
        return mGmap.addMarker(markerOptions);
    }

    @Override
    public void rotateDrone(float radian) {
        if (mDroneMarker != null && null != mGmap.getCameraPosition()) {
            // For example, if radianToAngle returns -90, degree becomes 270; with a camera bearing
            // of 0, the rotation set is -270.
            double degree = FormatUtil.radianToAngle(radian);
            if (degree < 0)
                degree += 360.0f;
            mDroneMarker.setRotation(((float) degree + mGmap.getCameraPosition().bearing) * -1);
        }
    }

    @Override
    public void clear() {
        // Removes every marker and line, including those from drawMark and drawFootmarkMark, but
        // keeps the stored drone and home locations.
        if (null != mGmap) {
            mGmap.clear();
            mDroneMarker = null;
            mHomeMarker = null;
            mPhoneMarker = null;
        }
    }

    @Override
    public void removeHomePoint() {
        // mHomeLocation is kept, so getHomeLocation still returns it and the map-loaded callback
        // can still center on it.
        if (mHomeMarker != null) {
            mHomeMarker.remove();
            mHomeMarker = null;
        }
    }

    @Override
    public Object getMarker() {
        // Null before the first setDroneLocation and after clear.
        return mDroneMarker;
    }


    private ArrayList<Polyline> flylines;// 每根航线

    /*** 按给定颜色生成宽度为10的测地线 PolylineOptions**/
    public PolylineOptions getPolylineOptions(int color) {
        return buildPolylineOptions(color, 10);
    }

    /**
     * Geodesic segments follow the earth's curvature, and the width is in screen pixels.
     */
    private PolylineOptions buildPolylineOptions(int color, int width) {
        return new PolylineOptions().width(width).color(color).geodesic(true);
    }

    /**
     * Returns null until onMapReady has run.
     */
    public GoogleMap getMap() {
        return mGmap;
    }
}
