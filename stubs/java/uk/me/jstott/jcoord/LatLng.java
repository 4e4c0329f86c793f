// Stand-in for jcoord (uk.me.jstott.jcoord), which no registry serves: a WGS84 latitude/longitude
// with its degrees/minutes/seconds parts and the conversion to UTM that the map screen shows.
package uk.me.jstott.jcoord;

public class LatLng {
    private static final double A = 6378137.0;                 // WGS84 semi-major axis
    private static final double F = 1 / 298.257223563;         // WGS84 flattening
    private static final double K0 = 0.9996;                   // UTM scale factor

    private final double latitude;
    private final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Whole degrees, truncated towards zero (the sign stays on the degrees). */
    public int getLatitudeDegrees() {
        return (int) latitude;
    }

    public int getLatitudeMinutes() {
        return minutes(latitude);
    }

    public double getLatitudeSeconds() {
        return seconds(latitude);
    }

    public int getLongitudeDegrees() {
        return (int) longitude;
    }

    public int getLongitudeMinutes() {
        return minutes(longitude);
    }

    public double getLongitudeSeconds() {
        return seconds(longitude);
    }

    private static int minutes(double value) {
        double abs = Math.abs(value);
        return (int) Math.floor((abs - Math.floor(abs)) * 60);
    }

    private static double seconds(double value) {
        double abs = Math.abs(value);
        double min = (abs - Math.floor(abs)) * 60;
        return (min - Math.floor(min)) * 60;
    }

    /** Transverse Mercator projection on WGS84 into the UTM zone (Norway/Svalbard exceptions included). */
    public UTMRef toUTMRef() {
        int zone = (int) Math.floor((longitude + 180) / 6) + 1;
        if (zone > 60) {
            zone = 60;
        }
        if (latitude >= 56 && latitude < 64 && longitude >= 3 && longitude < 12) {
            zone = 32;
        }
        if (latitude >= 72 && latitude < 84) {
            if (longitude >= 0 && longitude < 9) zone = 31;
            else if (longitude >= 9 && longitude < 21) zone = 33;
            else if (longitude >= 21 && longitude < 33) zone = 35;
            else if (longitude >= 33 && longitude < 42) zone = 37;
        }
        double lon0 = Math.toRadians((zone - 1) * 6 - 180 + 3);
        double phi = Math.toRadians(latitude);
        double e2 = F * (2 - F);
        double ep2 = e2 / (1 - e2);
        double sin = Math.sin(phi);
        double cos = Math.cos(phi);
        double n = A / Math.sqrt(1 - e2 * sin * sin);
        double t = Math.tan(phi) * Math.tan(phi);
        double c = ep2 * cos * cos;
        double a = cos * (Math.toRadians(longitude) - lon0);
        double e4 = e2 * e2;
        double e6 = e4 * e2;
        double m = A * ((1 - e2 / 4 - 3 * e4 / 64 - 5 * e6 / 256) * phi
                - (3 * e2 / 8 + 3 * e4 / 32 + 45 * e6 / 1024) * Math.sin(2 * phi)
                + (15 * e4 / 256 + 45 * e6 / 1024) * Math.sin(4 * phi)
                - (35 * e6 / 3072) * Math.sin(6 * phi));
        double easting = K0 * n * (a + (1 - t + c) * Math.pow(a, 3) / 6
                + (5 - 18 * t + t * t + 72 * c - 58 * ep2) * Math.pow(a, 5) / 120) + 500000.0;
        double northing = K0 * (m + n * Math.tan(phi) * (a * a / 2
                + (5 - t + 9 * c + 4 * c * c) * Math.pow(a, 4) / 24
                + (61 - 58 * t + t * t + 600 * c - 330 * ep2) * Math.pow(a, 6) / 720));
        if (latitude < 0) {
            northing += 10000000.0;
        }
        return new UTMRef(easting, northing, UTMRef.getUTMLatitudeZoneLetter(latitude), zone);
    }
}
