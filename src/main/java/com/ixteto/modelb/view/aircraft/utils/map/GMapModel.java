/*
 * Adapts MapModelImpl to Google Maps. The constructor switches off the gestures, controls and
 * toolbar the screen does not use, then routes the map's click, marker and camera events into the
 * base class's handlers. Base positions in map coordinates are copied into Google LatLng. The
 * returned Marker, Polyline and Circle objects serve as the base's overlay handles and are cast
 * back when the base passes them in again. Unlike the AMap model, this class maps each of the
 * three map types to its own Google type, and the coordinate system depends on the type shown.
 */
package com.ixteto.modelb.view.aircraft.utils.map;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.ixteto.modelblib.lib.domain.model.map.data.IxtetoLatLng;
import com.ixteto.modelblib.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The flight screen's map model on Google Maps. The normal map is drawn in GCJ-02 inside China,
 * the satellite and hybrid maps in WGS-84.
 */
public class GMapModel extends MapModelImpl {

    private final GoogleMap map;

    public GMapModel(GoogleMap map) {
        this.map = map;
        // The user cannot rotate or tilt by gesture; bearing changes reach the map only through
        // moveCamera.
        map.getUiSettings().setRotateGesturesEnabled(false);
        map.getUiSettings().setTiltGesturesEnabled(false);
        map.getUiSettings().setZoomControlsEnabled(false);
        map.getUiSettings().setCompassEnabled(false);
        // Keeps Google's toolbar buttons from appearing when a marker is tapped.
        map.getUiSettings().setMapToolbarEnabled(false);
        map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Still map coordinates; the base converts the point with fromMap.
                GMapModel.this.onMapClick(new IxtetoLatLng(latLng.latitude, latLng.longitude));
            }
        });
        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // A false answer from the base leaves the tap to Google's default marker handling.
                return GMapModel.this.onMarkerClick(marker);
            }
        });
        map.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
            @Override
            public void onCameraMove() {
                // Fires repeatedly while the camera moves, so the scale bar and rotation listener
                // keep up with a gesture.
                onCameraChange();
            }
        });
        map.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                // Fires once the movement ends, giving the final camera a last update.
                onCameraChange();
            }
        });
        // Runs here and not in the base constructor, because map is set only after that
        // constructor returns.
        applyMapType(getMapType());
    }

    private static LatLng latLng(IxtetoLatLng p) {
        return new LatLng(p.latitude, p.longitude);
    }

    private static List<LatLng> latLngs(List<IxtetoLatLng> points) {
        List<LatLng> list = new ArrayList<>(points.size());
        for (IxtetoLatLng p : points) {
            list.add(latLng(p));
        }
        return list;
    }

    @Override
    protected Object addMarker(IxtetoLatLng position, Bitmap icon, float anchorV, float zIndex, boolean flat) {
        // A flat marker lies on the map, so its rotation reads as a compass direction.
        return map.addMarker(new MarkerOptions().position(latLng(position)).icon(BitmapDescriptorFactory.fromBitmap(icon))
                .anchor(0.5f, anchorV).zIndex(zIndex).flat(flat));
    }

    @Override
    protected void setMarkerPosition(Object marker, IxtetoLatLng position) {
        ((Marker) marker).setPosition(latLng(position));
    }

    @Override
    protected void setMarkerIcon(Object marker, Bitmap icon) {
        ((Marker) marker).setIcon(BitmapDescriptorFactory.fromBitmap(icon));
    }

    @Override
    protected void setMarkerRotation(Object marker, float degree) {
        ((Marker) marker).setRotation(degree);
    }

    @Override
    protected void setMarkerDraggable(Object marker, boolean draggable) {
        ((Marker) marker).setDraggable(draggable);
    }

    @Override
    protected Object addPolyline(List<IxtetoLatLng> points, float width, int color, float zIndex) {
        return map.addPolyline(new PolylineOptions().addAll(latLngs(points)).width(width).color(color).zIndex(zIndex));
    }

    @Override
    protected void setPolylinePoints(Object polyline, List<IxtetoLatLng> points) {
        ((Polyline) polyline).setPoints(latLngs(points));
    }

    @Override
    protected Object addCircle(IxtetoLatLng center, double radius, int strokeColor, int fillColor, float zIndex) {
        // The outline is always 1dp wide.
        return map.addCircle(new CircleOptions().center(latLng(center)).radius(radius).strokeColor(strokeColor)
                .fillColor(fillColor).strokeWidth(ScreenUtils.dip2px(1)).zIndex(zIndex));
    }

    @Override
    protected void setCircle(Object circle, IxtetoLatLng center, double radius) {
        ((Circle) circle).setCenter(latLng(center));
        ((Circle) circle).setRadius(radius);
    }

    @Override
    protected void removeOverlay(Object overlay) {
        // Any other object, including null, is ignored.
        if (overlay instanceof Marker) {
            ((Marker) overlay).remove();
        } else if (overlay instanceof Polyline) {
            ((Polyline) overlay).remove();
        } else if (overlay instanceof Circle) {
            ((Circle) overlay).remove();
        }
    }

    @Override
    protected IxtetoLatLng getCameraTarget() {
        LatLng target = map.getCameraPosition().target;
        return new IxtetoLatLng(target.latitude, target.longitude);
    }

    @Override
    public float getZoomLevel() {
        return map.getCameraPosition().zoom;
    }

    @Override
    protected float getBearing() {
        return map.getCameraPosition().bearing;
    }

    @Override
    protected void moveCamera(IxtetoLatLng target, float zoom, float bearing) {
        // Tilt is always 0.
        map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng(target), zoom, 0, bearing)));
    }

    @Override
    protected Point toScreenLocation(IxtetoLatLng position) {
        return map.getProjection().toScreenLocation(latLng(position));
    }

    @Override
    protected IxtetoLatLng fromScreenLocation(Point point) {
        LatLng p = map.getProjection().fromScreenLocation(point);
        return new IxtetoLatLng(p.latitude, p.longitude);
    }

    @Override
    protected void applyMapType(int mapType) {
        // Each screen type has its own Google type; MAP_TYPE_SATELLITE and any unknown code fall
        // to the default.
        switch (mapType) {
            case MAP_TYPE_NORMAL:
                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                break;
            case MAP_TYPE_HYBRID:
                map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                break;
            default:
                map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                break;
        }
    }

    @Override
    protected boolean isRectify(int mapType) {
        // Only the normal map is rectified. Going from normal to hybrid therefore flips this from
        // true to false, and setMapType in the base then moves every overlay into WGS-84
        // positions.
        return mapType == MAP_TYPE_NORMAL;
    }
}
