package com.ixteto.modelblib.lib.domain.model.map.data;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The phone's last known position, as the map's location listener reports it (null when the
 * provider is off or no fix came yet).
 */
public class PhoneGPS {
    private static volatile Location location;

    public static void setPhoneGPS(Location phoneLocation) {
        location = phoneLocation;
    }

    public static Location getLocation() {
        return location;
    }

    /**
     * True when the phone's GPS provider is switched on.
     */
    public static boolean checkPhoneGpsIsValid(Context context) {
        if (context == null) {
            return false;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
