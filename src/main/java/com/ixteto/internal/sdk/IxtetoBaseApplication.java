package com.ixteto.internal.sdk;

import android.content.Context;

/**
 * Holds the application context for code that has no context of its own. The app sets it once
 * at start (IxtetoConfigManager.init).
 */
public class IxtetoBaseApplication {

    private static Context appContext;

    private IxtetoBaseApplication() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
