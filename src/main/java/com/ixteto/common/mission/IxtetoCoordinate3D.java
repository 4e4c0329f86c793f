/*
 * A mutable holder for a latitude, longitude and altitude. The two-argument constructor passes
 * altitude 0, which is the take-off point's height. The setters accept any value without a range
 * check.
 */
package com.ixteto.common.mission;

/**
 * A GPS position in degrees (WGS-84) with an altitude in meters above the take-off point.
 */
public class IxtetoCoordinate3D {

    private double latitude;
    private double longitude;
    private double altitude;

    public IxtetoCoordinate3D(double latitude, double longitude) {
        // A caller without an altitude gets 0, so new IxtetoCoordinate3D(22.5, 113.9) sits at
        // take-off height.
        this(latitude, longitude, 0);
    }

    public IxtetoCoordinate3D(double latitude, double longitude, double altitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    @Override
    public String toString() {
        // The doubles print in Java's default form, so the example above gives "(22.5, 113.9,
        // 0.0)".
        return "(" + latitude + ", " + longitude + ", " + altitude + ")";
    }
}
