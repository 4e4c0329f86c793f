/*
 * Application entry point that runs app-wide setup once at startup: it publishes itself as a
 * static context, initializes config, image loading and the video player backend, then configures
 * logging to logcat and to dated files.
 */
package com.ixteto.modelb;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.support.multidex.MultiDexApplication;

import com.ixteto.modelb.view.flightlog.utils.ImageLoaderUtils;
import com.ixteto.modelblib.lib.IxtetoConfigManager;
import com.ixteto.xlog.IxtetoLog;
import com.ixteto.xlog.LogConfiguration;
import com.ixteto.xlog.printer.AndroidPrinter;
import com.ixteto.xlog.printer.XLogPrinter;
import com.ixteto.xlog.printer.file.FilePrinter;
import com.ixteto.xlog.printer.file.clean.FileLastModifiedCleanStrategy;
import com.ixteto.xlog.printer.file.naming.DateFileNameGenerator;
import com.ixteto.xlog.printer.flattener.ClassicFlattener;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;

import java.io.File;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

public class G2Application extends MultiDexApplication {
    public static Context context;
    public static Application application;
    public static XLogPrinter globalFilePrinter;
    private static String LOG_PATH = "DragonFish/LogCat";
    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the initializers below, so anything reaching G2Application.context sees
        // this instance; it is null until onCreate runs.
        context = this;
        IxtetoConfigManager.init(this);
        ImageLoaderUtils.init();
        PlayerFactory.setPlayManager(Exo2PlayerManager.class);
        // Runs last, so IxtetoLog is not set up while the earlier initializers run.
        initIxtetoLog();
    }
    /**
     * Log files last modified longer ago than this are cleaned up: 1000*60*60*48 = 172,800,000 ms,
     * 48 hours, which still fits in int arithmetic.
     */
    private static final long MAX_TIME = 1000 * 60 * 60 * 48;

    private void initIxtetoLog() {
        LogConfiguration config = new LogConfiguration.Builder()
                .logLevel(Integer.MAX_VALUE)
                .tag(getString(R.string.app_name))   // Specify TAG(option)
                .build();
        XLogPrinter androidPrinter = new AndroidPrinter();
        // Writes under the external storage root, naming each file by date and formatting entries
        // with the classic flattener.
        XLogPrinter filePrinter = new FilePrinter
                .Builder(new File(Environment.getExternalStorageDirectory(), LOG_PATH).getPath())
                .fileNameGenerator(new DateFileNameGenerator())
                .cleanStrategy(new FileLastModifiedCleanStrategy(MAX_TIME))
                .flattener(new ClassicFlattener())
                .build();


        IxtetoLog.init(config, androidPrinter, filePrinter);
        // Kept static so other code can write to the same file printer directly.
        globalFilePrinter = filePrinter;
    }

}
