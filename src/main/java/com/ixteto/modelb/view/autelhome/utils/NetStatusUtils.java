/*
 * Reports whether the device has a connected Wi-Fi or mobile network. It asks the system
 * connectivity service through the application context held by the config manager singleton.
 */
package com.ixteto.modelb.view.autelhome.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixteto.modelblib.lib.IxtetoConfigManager;

public class NetStatusUtils {

  public static boolean getNetWorkStatus() {
    ConnectivityManager mConnectivityManager = (ConnectivityManager) IxtetoConfigManager
        .instance().getAppContext()
        .getSystemService(Context.CONNECTIVITY_SERVICE);

    NetworkInfo mWiFiNetworkInfo = mConnectivityManager
        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

    NetworkInfo mMobileNetworkInfo = mConnectivityManager
        .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
    // A null NetworkInfo, as on a device without that radio, counts as disconnected. Either link
    // being connected on its own makes the result true.
    return (mWiFiNetworkInfo != null && mWiFiNetworkInfo.isConnected())
        || (mMobileNetworkInfo != null && mMobileNetworkInfo.isConnected());
  }
}
