package com.ixteto.modelb.view.aircraft.utils;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.MapView;
import com.ixteto.modelb.view.aircraft.fragment.MapFragment;
import com.ixteto.modelb.view.aircraft.utils.map.AMapModel;
import com.ixteto.modelb.view.aircraft.utils.map.MapModelImpl;

/**
 * The flight screen's AMap view and, once the map has loaded, its map model.
 */
public class AmapViewUtilImpl implements MapViewUtilImpl {

    private final MapView mapView;
    private AMapModel mapModel;

    public AmapViewUtilImpl(Context context) {
        mapView = new MapView(context);
    }

    /** Opens the map at the options' camera. */
    public AmapViewUtilImpl(Context context, AMapOptions options) {
        mapView = new MapView(context, options);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mapView.onCreate(savedInstanceState);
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
    public void onDestroy() {
        mapView.onDestroy();
    }

    @Override
    public View getMapView() {
        return mapView;
    }

    /** The callback runs once the map has loaded, at once when it already has. */
    @Override
    public void initMap(final MapFragment.OnMapReadyCallBack onMapReadyCallBack) {
        if (mapModel != null) {
            onMapReadyCallBack.onMapReady();
            return;
        }
        final AMap map = mapView.getMap();
        map.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                if (mapModel == null) {
                    mapModel = new AMapModel(map);
                }
                onMapReadyCallBack.onMapReady();
            }
        });
    }

    /** null until the map has loaded. */
    @Override
    public MapModelImpl getMapModel() {
        return mapModel;
    }
}
