package com.ixteto.modelb.view.flightlog.utils;

import com.ixteto.modelblib.util.DistanceUtils;

/**
 * Distances between two points given in degrees, in metres.
 */
public class MapUtils {

    public static float distanceBetweenPoints(double lat1, double lng1, double lat2, double lng2) {
        return DistanceUtils.distanceBetweenPointsAsFloat(lat1, lng1, lat2, lng2);
    }

    public static double distanceBetweenPointsfloat(double lat1, double lng1, double lat2, double lng2) {
        return DistanceUtils.distanceBetweenPointsAsFloat(lat1, lng1, lat2, lng2);
    }
}
