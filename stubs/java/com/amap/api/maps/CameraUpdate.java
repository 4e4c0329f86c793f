// Stand-in for the AMap 3D map SDK (com.amap.api:3dmap): its map draws through native libraries
// that do not run here (camera moves and projection do nothing, the map never loads), so this
// keeps the map state in Java.
// A camera change, applied to the current camera by AMap.moveCamera.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public final class CameraUpdate {
    interface Change {
        CameraPosition apply(CameraPosition current, int viewWidth, int viewHeight);
    }

    final Change change;

    CameraUpdate(Change change) {
        this.change = change;
    }
}
