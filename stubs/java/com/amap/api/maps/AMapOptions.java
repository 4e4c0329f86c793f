// Stand-in for the AMap 3D map SDK (com.amap.api:3dmap): its map draws through native libraries
// that do not run here (camera moves and projection do nothing, the map never loads), so this
// keeps the map state in Java.
// Settings for a new MapView.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public class AMapOptions {
    public static final int LOGO_POSITION_BOTTOM_LEFT = 0;
    public static final int LOGO_POSITION_BOTTOM_CENTER = 1;
    public static final int LOGO_POSITION_BOTTOM_RIGHT = 2;

    CameraPosition camera;

    /** The camera the map starts with. */
    public AMapOptions camera(CameraPosition camera) {
        this.camera = camera;
        return this;
    }
}
