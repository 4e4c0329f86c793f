// Stand-in for the Google Maps SDK (com.google.android.gms:play-services-maps): its map needs the
// Play services app, which is absent here (the map never becomes ready), so this keeps the map
// state in Java.
// A camera change, applied to the current camera by GoogleMap.moveCamera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    interface Change {
        CameraPosition apply(CameraPosition current, int viewWidth, int viewHeight);
    }

    final Change change;

    CameraUpdate(Change change) {
        this.change = change;
    }
}
