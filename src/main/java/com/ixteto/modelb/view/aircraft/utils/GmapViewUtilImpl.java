package com.ixteto.modelb.view.aircraft.utils;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.ixteto.modelb.view.aircraft.fragment.MapFragment;
import com.ixteto.modelb.view.aircraft.utils.map.GMapModel;
import com.ixteto.modelb.view.aircraft.utils.map.MapModelImpl;

/**
 * The flight screen's Google map view and, once the map is ready, its map model.
 */
public class GmapViewUtilImpl implements MapViewUtilImpl {

    private final MapView mapView;
    private GMapModel mapModel;

    public GmapViewUtilImpl(Context context) {
        mapView = new MapView(context);
    }

    /** Opens the map at the options' camera. */
    public GmapViewUtilImpl(Context context, GoogleMapOptions options) {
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

    /** The callback runs once the map is ready, at once when it already is. */
    @Override
    public void initMap(final MapFragment.OnMapReadyCallBack onMapReadyCallBack) {
        if (mapModel != null) {
            onMapReadyCallBack.onMapReady();
            return;
        }
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                if (mapModel == null) {
                    mapModel = new GMapModel(googleMap);
                }
                onMapReadyCallBack.onMapReady();
            }
        });
    }

    /** null until the map is ready. */
    @Override
    public MapModelImpl getMapModel() {
        return mapModel;
    }
}
