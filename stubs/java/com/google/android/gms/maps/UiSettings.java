// Stand-in for the Google Maps SDK (com.google.android.gms:play-services-maps): its map needs the
// Play services app, which is absent here (the map never becomes ready), so this keeps the map
// state in Java.
// Which gestures the map follows. The compass, zoom buttons and map toolbar are not drawn by this
// stand-in; their settings are kept only.
package com.google.android.gms.maps;

public final class UiSettings {
    boolean scrollGestures = true;
    boolean zoomGestures = true;
    boolean rotateGestures = true;
    boolean tiltGestures = true;
    private boolean zoomControls = true;
    private boolean compass;
    private boolean mapToolbar = true;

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

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbar = enabled;
    }
}
