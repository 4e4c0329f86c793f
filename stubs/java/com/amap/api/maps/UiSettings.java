// Stand-in for the AMap 3D map SDK (com.amap.api:3dmap): its map draws through native libraries
// that do not run here (camera moves and projection do nothing, the map never loads), so this
// keeps the map state in Java.
// Which gestures the map follows. The compass, scale bar, zoom buttons and logo are not drawn by
// this stand-in; their settings are kept only.
package com.amap.api.maps;

public final class UiSettings {
    boolean scrollGestures = true;
    boolean zoomGestures = true;
    boolean rotateGestures = true;
    boolean tiltGestures = true;
    private boolean zoomControls = true;
    private boolean compass;
    private boolean scaleControls;
    private int logoPosition;

    UiSettings() {
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGestures = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGestures = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGestures = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControls = enabled;
    }

    /** One of AMapOptions.LOGO_POSITION_*. */
    public void setLogoPosition(int position) {
        logoPosition = position;
    }
}
