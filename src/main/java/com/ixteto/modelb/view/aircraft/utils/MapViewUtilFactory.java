/*
 * Chooses the map implementation from stored settings and saves the choice back to sp_map_type.
 * AMap (type 0) is used when the user switched to type 0, when no switch happened and
 * sp_is_inside_china is set, or when Google services are unavailable. Otherwise Google Maps (type
 * 1) is used.
 */
package com.ixteto.modelb.view.aircraft.utils;

import android.content.Context;

import com.ixteto.modelblib.lib.domain.model.flightlog.utils.MapUtils;
import com.ixteto.modelblib.util.SharedPreferencesStore;

public class MapViewUtilFactory {


    public static MapViewUtilImpl instanceMapViewUtil(Context mContext) {

        boolean hasSwitchedMap = SharedPreferencesStore.getBoolean("setting_config", "sp_has_switched_map", false);
        int mapType = SharedPreferencesStore.getInt("setting_config", "sp_map_type", 1);
        boolean isInsideChina = SharedPreferencesStore.getBoolean("setting_config", "sp_is_inside_china", false);

        MapViewUtilImpl mapViewUtil;

        // Example: with no switch, inside China false and Google services available, the result is
        // type 1. A stored type 1 still becomes 0 once Google services are missing.
        if ((hasSwitchedMap && mapType == 0)
                || (!hasSwitchedMap && isInsideChina)
                || !MapUtils.isGoogleServiceAvaliable()) {

            SharedPreferencesStore.saveInt("setting_config", "sp_map_type", 0);
            mapViewUtil = new AmapViewUtilImpl(mContext);
        } else {
            SharedPreferencesStore.saveInt("setting_config", "sp_map_type", 1);
            mapViewUtil = new GmapViewUtilImpl(mContext);
        }
        return mapViewUtil;
    }
}
