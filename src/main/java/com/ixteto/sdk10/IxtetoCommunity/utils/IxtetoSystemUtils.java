package com.ixteto.sdk10.IxtetoCommunity.utils;

import android.app.ActivityThread;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;

public class IxtetoSystemUtils {

    /**
     * The app's version name, or "" when it cannot be read.
     */
    public static String getVersion() {
        Application app = ActivityThread.currentApplication();
        if (app == null) {
            return "";
        }
        try {
            String name = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * User-Agent of the app's HTTP requests: app version, Android release and device model.
     */
    public static String getHttpUserAgent() {
        return "Ixteto/" + getVersion() + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }
}
