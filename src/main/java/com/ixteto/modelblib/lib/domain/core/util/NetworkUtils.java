/*
 * Answers connectivity questions from the system ConnectivityManager. It looks the manager up on
 * every call through the app context kept by IxtetoConfigManager, so that context must be set
 * before either method runs.
 */
package com.ixteto.modelblib.lib.domain.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixteto.modelblib.lib.IxtetoConfigManager;

public class NetworkUtils {

    /**
     * Needs the app context from IxtetoConfigManager. With no active network the info is null and
     * this returns false.
     */
    public static boolean isConnectNetwork() {
        ConnectivityManager cm = (ConnectivityManager) IxtetoConfigManager.instance().getAppContext().getSystemService
                (Context.CONNECTIVITY_SERVICE);
        NetworkInfo extNetInfo = cm.getActiveNetworkInfo();
        return extNetInfo != null && extNetInfo.isConnected();
    }

    public static boolean isOnlyMobileNet() {
        ConnectivityManager cm = (ConnectivityManager) IxtetoConfigManager.instance().getAppContext().getSystemService
                (Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
        // True only when the active network is connected and its type is mobile; with Wi-Fi
        // active, or with no active network, it returns false.
        return activeNetInfo != null && activeNetInfo.isConnected() && activeNetInfo.getType() == ConnectivityManager
                .TYPE_MOBILE;
    }
}
