// Stand-in for the Google Maps SDK (com.google.android.gms:play-services-maps): its map needs the
// Play services app, which is absent here (the map never becomes ready), so this keeps the map
// state in Java.
// The map: camera, overlays and listeners. Camera changes report to the camera listeners after
// the change, as the SDK does.
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Only the normal, satellite and hybrid map types are defined, unlike the SDK, which also has
 * terrain and none; a camera change reports move, change and idle but no move-started event.
 */
public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    private static final float MIN_ZOOM = 2;
    private static final float MAX_ZOOM = 21;

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    final List<Object> overlays = new ArrayList<>();
    private final Runnable redraw;
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0, 0);
    private float maxZoom = MAX_ZOOM;
    private int mapType = MAP_TYPE_NORMAL;
    OnMapLoadedCallback onMapLoadedCallback;
    OnMapClickListener onMapClickListener;
    OnMarkerClickListener onMarkerClickListener;
    private OnCameraChangeListener onCameraChangeListener;
    private OnCameraMoveListener onCameraMoveListener;
    private OnCameraIdleListener onCameraIdleListener;

    GoogleMap(MapView view, CameraPosition start) {
        this.view = view;
        redraw = new Runnable() {
            @Override
            public void run() {
                GoogleMap.this.view.postInvalidate();
            }
        };
        if (start != null) {
            camera = clamp(start);
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, redraw);
        add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, redraw);
        add(polyline);
        return polyline;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options, redraw);
        add(polygon);
        return polygon;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options, redraw);
        add(circle);
        return circle;
    }

    private void add(Object overlay) {
        synchronized (overlays) {
            overlays.add(overlay);
        }
        redraw.run();
    }

    /** Removes every overlay. */
    public void clear() {
        synchronized (overlays) {
            overlays.clear();
        }
        redraw.run();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        setCamera(update.change.apply(camera, view.getWidth(), view.getHeight()), true);
    }

    /** Sets the camera; with finished, the move ends here (else a gesture goes on). */
    void setCamera(CameraPosition position, final boolean finished) {
        camera = clamp(position);
        redraw.run();
        view.post(new Runnable() {
            @Override
            public void run() {
                if (onCameraMoveListener != null) {
                    onCameraMoveListener.onCameraMove();
                }
                if (finished) {
                    finishCameraChange();
                }
            }
        });
    }

    void finishCameraChange() {
        if (onCameraChangeListener != null) {
            onCameraChangeListener.onCameraChange(camera);
        }
        if (onCameraIdleListener != null) {
            onCameraIdleListener.onCameraIdle();
        }
    }

    private CameraPosition clamp(CameraPosition p) {
        return new CameraPosition(p.target == null ? camera.target : p.target,
                Math.max(MIN_ZOOM, Math.min(maxZoom, p.zoom)), Math.max(0, Math.min(45, p.tilt)), p.bearing);
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight());
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public int getMapType() {
        return mapType;
    }

    /**
     * Setting a type here only changes the background colour MapView fills, with no imagery for
     * any type.
     */
    public void setMapType(int type) {
        mapType = type;
        redraw.run();
    }

    public void setMaxZoomPreference(float zoom) {
        maxZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        camera = clamp(camera);
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        onMapLoadedCallback = callback;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        onCameraMoveListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    /** Draws the map into a bitmap and hands it to the callback. */
    public void snapshot(final SnapshotReadyCallback callback) {
        // The bitmap holds only the plain background and overlays, where the SDK's snapshot shows
        // the map itself.
        view.post(new Runnable() {
            @Override
            public void run() {
                callback.onSnapshotReady(view.snapshot());
            }
        });
    }

    /** The topmost marker whose icon covers the screen point, or null. */
    Marker markerAt(float x, float y) {
        Projection projection = getProjection();
        Marker hit = null;
        synchronized (overlays) {
            for (Object o : overlays) {
                // A marker without an icon can never be tapped here, while the SDK draws and
                // hit-tests its default pin for such a marker.
                if (o instanceof Marker && !((Marker) o).isRemoved() && ((Marker) o).getIcon() != null) {
                    Marker m = (Marker) o;
                    Point p = projection.toScreenLocation(m.getPosition());
                    float left = p.x - m.getAnchorU() * m.getIcon().getWidth();
                    float top = p.y - m.getAnchorV() * m.getIcon().getHeight();
                    if (x >= left && x <= left + m.getIcon().getWidth() && y >= top && y <= top + m.getIcon().getHeight()
                            && (hit == null || m.getZIndex() >= hit.getZIndex())) {
                        hit = m;
                    }
                }
            }
        }
        return hit;
    }
}
