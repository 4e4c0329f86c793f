/*
 * Mutable latitude/longitude pair with exact value equality, a copy constructor and a static check
 * that rejects null points or points with a zero coordinate.
 */
package com.ixteto.modelblib.lib.domain.model.map.data;

public class IxtetoLatLng {
    public double latitude;
    public double longitude;

    public IxtetoLatLng(double latitude, double longitude) {
        set(latitude, longitude);
    }

    public IxtetoLatLng(IxtetoLatLng orig) {
        set(orig.latitude, orig.longitude);
    }


    private void set(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof IxtetoLatLng)) {
            return false;
        }
        IxtetoLatLng targetPoint = (IxtetoLatLng) obj;
        // The doubles are compared exactly, so 0.0 equals -0.0 and a NaN coordinate never matches.
        return (this.latitude == targetPoint.latitude && this.longitude == targetPoint.longitude);
    }

    @Override
    public int hashCode() {
        // Adding 0.0 maps -0.0 to 0.0, matching the == comparison in equals.
        long lat = Double.doubleToLongBits(latitude + 0.0);
        long lng = Double.doubleToLongBits(longitude + 0.0);
        int result = (int) (lat ^ (lat >>> 32));
        return 31 * result + (int) (lng ^ (lng >>> 32));
    }

    public static boolean isPointValid(IxtetoLatLng point ){
        // A coordinate of exactly 0.0 on either axis fails the check, e.g. (0.0, 10.5) returns
        // false.
        boolean isPointError = point == null
            || point.getLatitude() == 0.0
            || point.getLongitude() == 0.0;
        if(isPointError){
            return false;
        }else {
            return true;
        }

    }
}
