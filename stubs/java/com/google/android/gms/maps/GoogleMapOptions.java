// Stand-in for the Google Maps SDK (com.google.android.gms:play-services-maps): its map needs the
// Play services app, which is absent here (the map never becomes ready), so this keeps the map
// state in Java.
// Settings for a new MapView.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public class GoogleMapOptions {
    CameraPosition camera;

    /** The camera the map starts with. */
    public GoogleMapOptions camera(CameraPosition camera) {
        this.camera = camera;
        return this;
    }
}
