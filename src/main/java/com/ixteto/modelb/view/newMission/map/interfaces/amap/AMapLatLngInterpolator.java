package com.ixteto.modelb.view.newMission.map.interfaces.amap;

import com.amap.api.maps.model.LatLng;

/**
 * Gives the point a marker passes at a fraction of its move from one position to another.
 */
public interface AMapLatLngInterpolator {

    LatLng interpolate(float fraction, LatLng a, LatLng b);

    /**
     * Straight line in latitude and longitude that takes the short way across the 180th meridian.
     */
    class LinearFixed implements AMapLatLngInterpolator {
        @Override
        public LatLng interpolate(float fraction, LatLng a, LatLng b) {
            double lat = (b.latitude - a.latitude) * fraction + a.latitude;
            double lngDelta = b.longitude - a.longitude;
            if (Math.abs(lngDelta) > 180) {
                lngDelta -= Math.signum(lngDelta) * 360;
            }
            double lng = lngDelta * fraction + a.longitude;
            return new LatLng(lat, lng);
        }
    }
}
