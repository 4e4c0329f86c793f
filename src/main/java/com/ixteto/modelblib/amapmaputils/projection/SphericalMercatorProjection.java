/*
 * Maps latitude and longitude onto a square world of side mWorldWidth and back using the spherical
 * Mercator formulas. toPoint and toLatLng are inverses, both scaled by the same width.
 */
package com.ixteto.modelblib.amapmaputils.projection;

import com.amap.api.maps.model.LatLng;

/**
 * Converts between LatLng and world points using the spherical mercator projection.
 */
public class SphericalMercatorProjection {
    final double mWorldWidth;

    public SphericalMercatorProjection(double worldWidth) {
        mWorldWidth = worldWidth;
    }

    public Point toPoint(LatLng latLng) {
        // Longitude -180..180 maps to 0..1; for example, longitude 0 gives 0.5.
        double x = latLng.longitude / 360 + .5;
        double siny = Math.sin(Math.toRadians(latLng.latitude));
        // The negated Mercator y makes north smaller; latitude 0 gives siny 0, log(1) = 0, so y =
        // 0.5, the centre row.
        double y = 0.5 * Math.log((1 + siny) / (1 - siny)) / -(2 * Math.PI) + .5;

        return new Point(x * mWorldWidth, y * mWorldWidth);
    }

    public LatLng toLatLng(com.ixteto.modelblib.amapmaputils.geometry.Point point) {
        // Undoes the scaling, so x = 0.5 * width gives longitude 0.
        double x = point.x / mWorldWidth - 0.5;
        double lng = x * 360;

        double y = .5 - (point.y / mWorldWidth);
        // Inverse Mercator: y = 0 makes exp(0) = 1 and atan(1) = pi/4, so lat = 90 - 90 = 0.
        double lat = 90 - 360 * Math.atan(Math.exp(-y * 2 * Math.PI)) / Math.PI;

        return new LatLng(lat, lng);
    }
}
