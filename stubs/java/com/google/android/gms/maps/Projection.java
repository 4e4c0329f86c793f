// Stand-in for the Google Maps SDK (com.google.android.gms:play-services-maps): its map needs the
// Play services app, which is absent here (the map never becomes ready), so this keeps the map
// state in Java.
// Converts between LatLng and screen pixels with Web Mercator maths: the world is 256 * 2^zoom
// pixels wide, the camera target sits at the view's centre, and the map turns by the bearing.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class Projection {
    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    /** World pixel coordinates of a point at the zoom level. */
    static double[] world(LatLng p, float zoom) {
        double size = 256 * Math.pow(2, zoom);
        double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, p.latitude))));
        return new double[]{(p.longitude + 180) / 360 * size,
                (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size};
    }

    static LatLng fromWorld(double x, double y, float zoom) {
        double size = 256 * Math.pow(2, zoom);
        double lng = x / size * 360 - 180;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size))));
        return new LatLng(lat, lng);
    }

    public Point toScreenLocation(LatLng point) {
        double[] c = world(camera.target, camera.zoom);
        double[] p = world(point, camera.zoom);
        double size = 256 * Math.pow(2, camera.zoom);
        double dx = p[0] - c[0];
        // Take the shorter way round the date line.
        if (dx > size / 2) dx -= size;
        if (dx < -size / 2) dx += size;
        double dy = p[1] - c[1];
        double a = Math.toRadians(-camera.bearing);
        return new Point((int) Math.round(width / 2.0 + dx * Math.cos(a) - dy * Math.sin(a)),
                (int) Math.round(height / 2.0 + dx * Math.sin(a) + dy * Math.cos(a)));
    }

    public LatLng fromScreenLocation(Point point) {
        double sx = point.x - width / 2.0;
        double sy = point.y - height / 2.0;
        double a = Math.toRadians(camera.bearing);
        double[] c = world(camera.target, camera.zoom);
        return fromWorld(c[0] + sx * Math.cos(a) - sy * Math.sin(a), c[1] + sx * Math.sin(a) + sy * Math.cos(a), camera.zoom);
    }

    /** Metres per screen pixel at a latitude. */
    float metersPerPixel(double latitude) {
        return (float) (Math.cos(Math.toRadians(latitude)) * 2 * Math.PI * 6378137 / (256 * Math.pow(2, camera.zoom)));
    }
}
