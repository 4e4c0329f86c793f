package com.ixteto.modelb;

/**
 * Coarse outline of mainland China and of Hainan (a few dozen kilometres near the borders), which
 * the home screen checks the phone's last known position against to pick the default map.
 */
public class ChinaBoundary {

    /**
     * Mainland outline as {longitude, latitude} pairs, clockwise from the northern tip: the Amur
     * and Ussuri, the Korean border, the coast, the southern and western borders, Mongolia, the
     * Argun.
     */
    private static final double[] MAINLAND = {
            122.3, 53.6, 125.5, 53.1, 127.5, 50.2, 130.0, 49.0, 132.5, 47.7, 134.75, 48.45,
            134.0, 46.5, 133.1, 45.1, 131.9, 45.3, 131.0, 44.9, 131.3, 43.5, 130.6, 42.4,
            129.7, 42.45, 128.9, 42.0, 128.1, 41.4, 126.9, 41.8, 125.3, 40.6, 124.3, 39.85,
            121.2, 38.7, 122.2, 40.6, 121.1, 40.8, 119.6, 39.9, 117.7, 39.0, 117.6, 38.4,
            119.2, 37.75, 121.4, 37.55, 122.7, 37.4, 120.4, 36.0, 119.4, 34.7, 120.8, 33.3,
            121.9, 31.7, 122.0, 30.9, 122.5, 30.0, 121.7, 28.5, 120.9, 27.9, 119.8, 26.0,
            118.2, 24.5, 116.8, 23.3, 114.3, 22.2, 113.5, 22.1, 110.6, 21.0, 110.2, 20.2,
            109.1, 21.4, 108.0, 21.5, 106.6, 22.3, 105.8, 23.1, 103.9, 22.5, 102.5, 22.7,
            101.6, 21.2, 100.1, 21.5, 99.2, 22.1, 99.5, 22.9, 98.7, 23.9, 97.7, 23.9,
            97.5, 24.7, 98.6, 25.8, 98.7, 27.0, 98.3, 27.6, 97.5, 28.3, 96.1, 29.4,
            94.7, 29.3, 93.5, 28.6, 92.0, 27.8, 90.0, 28.3, 89.0, 27.3, 88.1, 27.9,
            86.9, 27.95, 85.0, 28.3, 84.0, 28.9, 82.5, 30.0, 81.0, 30.2, 79.5, 30.9,
            78.7, 32.6, 78.4, 34.0, 77.8, 35.5, 76.5, 35.9, 75.4, 36.85, 74.6, 37.0,
            74.8, 38.5, 73.5, 39.4, 75.5, 40.6, 76.8, 41.0, 78.4, 41.4, 80.2, 42.2,
            80.8, 43.2, 80.4, 44.9, 82.5, 45.2, 82.3, 46.0, 83.0, 47.2, 85.5, 47.0,
            86.5, 48.5, 87.3, 49.1, 88.5, 48.4, 90.0, 47.8, 90.9, 46.9, 91.0, 45.6,
            93.0, 44.9, 95.3, 44.3, 96.4, 42.7, 100.0, 42.6, 101.8, 42.5, 105.0, 41.6,
            107.0, 42.3, 110.5, 42.6, 111.9, 43.7, 113.5, 44.8, 116.0, 45.7, 117.4, 46.6,
            119.9, 46.7, 119.7, 47.5, 118.5, 47.95, 117.5, 47.7, 116.2, 47.85, 115.5, 48.1,
            116.7, 49.8, 117.8, 49.5, 119.2, 50.3, 120.1, 51.7, 121.5, 53.3
    };

    private static final double[] HAINAN = {
            108.6, 19.2, 109.3, 20.0, 110.2, 20.15, 110.7, 20.1, 111.1, 19.6, 110.5, 18.7, 109.6, 18.2, 108.7, 18.5
    };

    public boolean isInsideChina(double latitude, double longitude) {
        return contains(MAINLAND, latitude, longitude) || contains(HAINAN, latitude, longitude);
    }

    /**
     * Even-odd ray casting: counts the outline's edges that a ray from the point towards the east
     * crosses.
     */
    private static boolean contains(double[] polygon, double lat, double lng) {
        boolean inside = false;
        int count = polygon.length / 2;
        for (int i = 0, j = count - 1; i < count; j = i++) {
            double lngI = polygon[2 * i];
            double latI = polygon[2 * i + 1];
            double lngJ = polygon[2 * j];
            double latJ = polygon[2 * j + 1];
            if ((latI > lat) != (latJ > lat)
                    && lng < (lngJ - lngI) * (lat - latI) / (latJ - latI) + lngI) {
                inside = !inside;
            }
        }
        return inside;
    }
}
