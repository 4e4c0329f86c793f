package com.ixteto.modelblib.util;

/**
 * Great-circle distance between two points given in degrees (haversine formula on a sphere of
 * the earth's mean radius), in metres.
 */
public class DistanceUtils {
    private static final double EARTH_RADIUS = 6371008.8;

    /**
     * Distance in whole metres, rounded.
     */
    public static int distanceBetweenPoints(double lat1, double lng1, double lat2, double lng2) {
        return (int) Math.round(distance(lat1, lng1, lat2, lng2));
    }

    public static float distanceBetweenPointsAsFloat(double lat1, double lng1, double lat2, double lng2) {
        return (float) distance(lat1, lng1, lat2, lng2);
    }

    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
