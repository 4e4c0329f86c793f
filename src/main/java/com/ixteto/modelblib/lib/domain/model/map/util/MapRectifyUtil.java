package com.ixteto.modelblib.lib.domain.model.map.util;

import android.content.Context;

import com.ixteto.modelblib.lib.domain.model.map.data.IxtetoLatLng;

/**
 * Converts between WGS-84 (GPS, the aircraft's coordinates) and GCJ-02 (the coordinates of maps
 * inside China). Points outside China are the same in both and pass unchanged.
 */
public class MapRectifyUtil {
    /** Krasovsky 1940 ellipsoid: semi-major axis and first eccentricity squared. */
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    public static IxtetoLatLng wgs2gcj(IxtetoLatLng wgs) {
        if (!IsInsideChina(wgs)) {
            return new IxtetoLatLng(wgs);
        }
        double[] d = delta(wgs.latitude, wgs.longitude);
        return new IxtetoLatLng(wgs.latitude + d[0], wgs.longitude + d[1]);
    }

    /**
     * As wgs2gcj(wgs); the context is not needed for the conversion.
     */
    public static IxtetoLatLng wgs2gcj(IxtetoLatLng wgs, Context context) {
        return wgs2gcj(wgs);
    }

    /**
     * Inverse of wgs2gcj, by iteration: the result is within a few millimetres.
     */
    public static IxtetoLatLng gcj2wgs(IxtetoLatLng gcj) {
        if (!IsInsideChina(gcj)) {
            return new IxtetoLatLng(gcj);
        }
        double lat = gcj.latitude;
        double lng = gcj.longitude;
        for (int i = 0; i < 10; i++) {
            double[] d = delta(lat, lng);
            double nextLat = gcj.latitude - d[0];
            double nextLng = gcj.longitude - d[1];
            boolean done = Math.abs(nextLat - lat) < 1e-9 && Math.abs(nextLng - lng) < 1e-9;
            lat = nextLat;
            lng = nextLng;
            if (done) {
                break;
            }
        }
        return new IxtetoLatLng(lat, lng);
    }

    /**
     * Rough bounding box of mainland China, where the GCJ-02 offset applies.
     */
    public static boolean IsInsideChina(IxtetoLatLng point) {
        return point != null
                && point.longitude >= 72.004 && point.longitude <= 137.8347
                && point.latitude >= 0.8293 && point.latitude <= 55.8271;
    }

    /**
     * GCJ-02 offset in degrees (latitude, longitude) at a WGS-84 point.
     */
    private static double[] delta(double lat, double lng) {
        double dLat = transformLat(lng - 105.0, lat - 35.0);
        double dLng = transformLng(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{dLat, dLng};
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
