/*
 * Persists map display settings through IxtetoSharedPreferencesUtils, pairing each setter with a
 * getter on the same key and a fixed default for the unset case.
 */
package com.ixteto.modelblib.util;

import android.content.Context;

import com.ixteto.internal.sdk.util.IxtetoSharedPreferencesUtils;
import com.ixteto.modelblib.lib.IxtetoConfigManager;

public class MapSPUtil {
    /**
     * 设置地图是否进行偏差纠正，默认true
     */
    public static void saveUseMapRectify(Context context, boolean use) {
        IxtetoSharedPreferencesUtils.setSpValueForBoolean(context, "map_use_rectify", use);
    }

    public static boolean isUseMapRectify(Context context) {
        // Defaults to true when never saved.
        return IxtetoSharedPreferencesUtils.getSpValueForBoolean(context, "map_use_rectify", true);
    }

    public static void setShowFlyRoute(Context context, boolean isShow) {
        IxtetoSharedPreferencesUtils.setSpValueForBoolean(context, "com.ixteto.map.use.flyline", isShow);
    }

    public static boolean getShowFlyRoute(Context context) {
        // Fly route display is on by default.
        return IxtetoSharedPreferencesUtils.getSpValueForBoolean(context, "com.ixteto.map.use.flyline", true);
    }


    public static final String SP_SHOW_COORDINATE_SHAREDPREFERENCES = "map_show_coordinate_sp_key";

    public static void setShowCoordinate(Context context, int mapType) {
        // The int is stored under the coordinate key even though the parameter is named mapType.
        IxtetoSharedPreferencesUtils.setSpValueForInt(context, SP_SHOW_COORDINATE_SHAREDPREFERENCES, mapType);
    }

    public static int getShowCoordinate(Context context) {
        // Defaults to 1 when nothing was saved.
        return IxtetoSharedPreferencesUtils.getSpValueForInt(context, SP_SHOW_COORDINATE_SHAREDPREFERENCES, 1);
    }


    public static boolean isNeedShowPermissionNote(String tag) {
        // The caller's tag is itself the key, read through the application context from
        // IxtetoConfigManager; false until setIsNeedShowPermissionNote marks it.
        return IxtetoSharedPreferencesUtils.getSpValueForBoolean(IxtetoConfigManager.instance().getAppContext(), tag, false);
    }

    public static void setIsNeedShowPermissionNote(String tag) {
        // Only ever writes true, so a tag once marked stays marked as far as this class goes.
        IxtetoSharedPreferencesUtils.setSpValueForBoolean(IxtetoConfigManager.instance().getAppContext(), tag, true);
    }

    public static final String SP_MAP_TYPE_SHAREDPREFERENCES = "map_type_sp_key";
    public static void saveMapType(Context context, int mapType) {
        IxtetoSharedPreferencesUtils.setSpValueForInt(context, SP_MAP_TYPE_SHAREDPREFERENCES, mapType);
    }

    public static int getMapTypeSP(Context context) {
        // Defaults to 0, unlike the coordinate setting's default of 1.
        return IxtetoSharedPreferencesUtils.getSpValueForInt(context, SP_MAP_TYPE_SHAREDPREFERENCES, 0);
    }

}
