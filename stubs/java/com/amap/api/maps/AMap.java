// Stand-in for the AMap 3D map SDK (com.amap.api:3dmap): its map draws through native libraries
// that do not run here (camera moves and projection do nothing, the map never loads), so this
// keeps the map state in Java.
// The map: camera, overlays and listeners. Camera changes report to the camera listener after
// the change, as the SDK does from its render thread.
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class AMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    public interface OnMapLoadedListener {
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

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);

        void onMapScreenShot(Bitmap bitmap, int status);
    }

    private static final float MIN_ZOOM = 3;

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    final List<Object> overlays = new ArrayList<>();
    private final Runnable redraw;
    private CameraPosition camera = new CameraPosition(new LatLng(39.924216, 116.3978653), 10, 0, 0);
    private float maxZoom = 20;
    private int mapType = MAP_TYPE_NORMAL;
    OnMapLoadedListener onMapLoadedListener;
    OnMapClickListener onMapClickListener;
    OnMarkerClickListener onMarkerClickListener;
    private OnCameraChangeListener onCameraChangeListener;

    AMap(MapView view, CameraPosition start) {
        this.view = view;
        redraw = new Runnable() {
            @Override
            public void run() {
                AMap.this.view.postInvalidate();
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
        final OnCameraChangeListener listener = onCameraChangeListener;
        if (listener != null) {
            final CameraPosition now = camera;
            view.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCameraChange(now);
                    if (finished) {
                        listener.onCameraChangeFinish(now);
                    }
                }
            });
        }
    }

    void finishCameraChange() {
        if (onCameraChangeListener != null) {
            onCameraChangeListener.onCameraChangeFinish(camera);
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
     * Any int is kept. Only MAP_TYPE_SATELLITE changes what MapView paints, and then it paints a
     * dark plain background where the SDK shows satellite imagery.
     */
    public void setMapType(int type) {
        mapType = type;
        redraw.run();
    }

    /** The SDK's largest zoom level is 20. */
    public void setMaxZoomLevel(float zoom) {
        maxZoom = Math.max(MIN_ZOOM, Math.min(20, zoom));
        camera = clamp(camera);
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        onMapLoadedListener = listener;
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

    /** Draws the map into a bitmap and hands it to the listener. */
    public void getMapScreenShot(final OnMapScreenShotListener listener) {
        view.post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = view.snapshot();
                listener.onMapScreenShot(bitmap);
                listener.onMapScreenShot(bitmap, bitmap != null ? 1 : 0);
            }
        });
    }

    /** The topmost marker whose icon covers the screen point, or null. */
    Marker markerAt(float x, float y) {
        Projection projection = getProjection();
        Marker hit = null;
        synchronized (overlays) {
            for (Object o : overlays) {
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
