package com.ixteto.modelblib.lib;

import android.content.Context;

import com.ixteto.downloader.HttpDownloadConfig;
import com.ixteto.downloader.HttpDownloadManager;
import com.ixteto.internal.sdk.IxtetoBaseApplication;
import com.ixteto.modelblib.lib.domain.core.database.newMission.manager.DataBaseManager;

/**
 * App-wide objects set up once from Application.onCreate: the application context, the mission
 * database and the file download manager.
 */
public class IxtetoConfigManager {

    private static final IxtetoConfigManager INSTANCE = new IxtetoConfigManager();

    private Context appContext;
    private HttpDownloadManager httpDownloadManager;

    private IxtetoConfigManager() {
    }

    public static void init(Context context) {
        INSTANCE.appContext = context.getApplicationContext();
        IxtetoBaseApplication.init(context);
        DataBaseManager.getInstance().initialize(context);
    }

    public static IxtetoConfigManager instance() {
        return INSTANCE;
    }

    public Context getAppContext() {
        return appContext;
    }

    /**
     * Built on first use, with the default download settings.
     */
    public synchronized HttpDownloadManager getHttpDownloadManager() {
        if (httpDownloadManager == null) {
            httpDownloadManager = new HttpDownloadManager();
            httpDownloadManager.init(appContext, new HttpDownloadConfig.Builder().build());
        }
        return httpDownloadManager;
    }
}
