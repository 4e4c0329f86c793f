/*
 * Builds the flight-log folder paths under external storage: explorer/flightLog/, with a
 * Record_Temp folder inside it.
 */
package com.ixteto.modelblib.lib.domain.model.flightlog.utils;

import android.os.Environment;

import java.io.File;

/**
 * 飞行日志路径管理类
 *
 */
public class FlightLogPathUtils {

    /**
     * 获取应用主目录路径
     *
     * @return String
     */
    private static String getDroidPlannerPath() {
        String root = Environment.getExternalStorageDirectory().getPath();
        return root + File.separator + "explorer" + File.separator;
    }

    /**
     * 获取飞行日志路径
     *
     * @return String
     */
    public static String getFlightRecordPath() {
        return getDroidPlannerPath() +"flightLog"
                + File.separator;
    }


    /**
     * 获取缓存临时目录路径
     *
     * @return String
     */
    public static String getRecordTempPath() {
        String path = getFlightRecordPath() + "Record_Temp/";
        if (!new File(path).exists()) {
            // mkdirs also creates the explorer and flightLog folders if they are missing; the path
            // is returned whether or not the call succeeded.
            new File(path).mkdirs();
        }
        return path;
    }
}
