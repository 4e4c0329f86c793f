/*
 * Contract for a map implementation: callers forward lifecycle events to it, get its map View and
 * model, and start map setup with a ready callback.
 */
package com.ixteto.modelb.view.aircraft.utils;

import android.os.Bundle;
import android.view.View;

import com.ixteto.modelb.view.aircraft.fragment.MapFragment;
import com.ixteto.modelb.view.aircraft.utils.map.MapModelImpl;

public interface MapViewUtilImpl {
    void onCreate(Bundle savedInstanceState);

    void onResume();

    void onPause();

    void onDestroy();

    View getMapView();

    void initMap(MapFragment.OnMapReadyCallBack onMapReadyCallBack);

    MapModelImpl getMapModel();
}
