/*
 * Reverse-geocodes coordinates through either the Android Geocoder or the AMap GeocodeSearch
 * service. It also chooses between Google and AMap maps using stored settings and whether Google
 * Play services are usable. getMapType depends on isUseGmap, which in turn calls
 * isGoogleServiceAvaliable.
 */
package com.ixteto.modelblib.lib.domain.model.flightlog.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.ixteto.modelblib.lib.IxtetoConfigManager;
import com.ixteto.modelblib.lib.domain.model.flightlog.enums.MapType;
import com.ixteto.modelblib.util.SharedPreferencesStore;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.io.IOException;
import java.util.List;

public class MapUtils {


  /**
   * Runs synchronously on the caller's thread and returns up to resultNum addresses. It throws
   * IOException when the lookup fails.
   */
  public static List<Address> geoSearch(Context context, double lat, double lng, int resultNum)
      throws IOException {
    Geocoder gc = new Geocoder(context);
    return gc.getFromLocation(lat, lng, resultNum);
  }


  /**
   * The query is built with coordinate type "gps" and the given radius. getFromLocation returns
   * the address directly and throws AMapException on failure, even though a listener is also
   * registered.
   */
  public static RegeocodeAddress geoSearch(Context context, double lat, double lng, int radius,
      GeocodeSearch.OnGeocodeSearchListener listener) throws AMapException {

    GeocodeSearch mapSearch = new GeocodeSearch(context);
    mapSearch.setOnGeocodeSearchListener(listener);
    LatLonPoint s = new LatLonPoint(lat, lng);
    return mapSearch.getFromLocation(new RegeocodeQuery(s, radius, "gps"));
  }

  public static MapType getMapType(Context context) {

    return isUseGmap(context) ? MapType.GMAP : MapType.AMAP;
  }

  /**
   * getPackageInfo throws NameNotFoundException when the package is not installed, which maps to
   * false.
   */
  public static boolean isApkInstalled(Context context, String packageName) {
    try {
      context.getPackageManager().getPackageInfo(packageName, 0);
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
    return true;
  }

  public static boolean isUseGmap(Context mContext) {
    // If the user has not switched, Google is used only outside China. If the user has switched,
    // it is used only when the stored type is not 0, and the type defaults to 1. Both paths also
    // need Google services.
    boolean isUserSet =
        SharedPreferencesStore.getBoolean("setting_config", "sp_has_switched_map", false);
    int type = SharedPreferencesStore.getInt("setting_config", "sp_map_type", 1);
    boolean isInsideChina =
        SharedPreferencesStore.getBoolean("setting_config", "sp_is_inside_china", false);
    // A user-chosen map type of 0 disables Google maps; otherwise the region decides
    return (!isUserSet || type != 0) && (isUserSet || !isInsideChina)
        && isGoogleServiceAvaliable();
  }

  /**
   * Requires Play services to report SUCCESS and the services package to be installed, both
   * checked against the application context.
   */
  public static boolean isGoogleServiceAvaliable() {
    int playStatus = GoogleApiAvailability.getInstance().
        isGooglePlayServicesAvailable(IxtetoConfigManager.instance().getAppContext());
    boolean hasInstallableApp = ConnectionResult.SUCCESS == playStatus;

    boolean hasGoogleApp = MapUtils
        .isApkInstalled(IxtetoConfigManager.instance().getAppContext(),
            "com.google.android.gms");
    return hasGoogleApp && hasInstallableApp;
  }
}
