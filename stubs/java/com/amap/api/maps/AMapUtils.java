// Stand-in for the AMap 3D map SDK (com.amap.api:3dmap): its map draws through native libraries
// that do not run here (camera moves and projection do nothing, the map never loads), so this
// keeps the map state in Java.
// Distance between two points.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public final class AMapUtils {
    private AMapUtils() {
    }

    /** Great-circle distance in metres (haversine on a sphere of the WGS84 equatorial radius). */
    public static float calculateLineDistance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (float) (2 * 6378137.0 * Math.asin(Math.min(1, Math.sqrt(h))));
    }
}
