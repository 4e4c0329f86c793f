/*
 * Picks AMAP or GMAP from three setting_config flags and Google service availability, then saves
 * the choice to sp_map_type as 0 or 1.
 */
package com.ixteto.modelblib.util;

import com.ixteto.modelblib.lib.domain.model.flightlog.enums.MapType;
import com.ixteto.modelblib.lib.domain.model.flightlog.utils.MapUtils;

public class MapTypeUtils {
    /**
     * @return 当前地图的显示类型
     */
    public static MapType getMapType() {
        /** 是否操作过地图类型设置*/
        boolean hasSwitchedMap = SharedPreferencesStore.getBoolean("setting_config",
                "sp_has_switched_map", false);
        /** 之前的地图类型设置*/
        int mapType = SharedPreferencesStore.getInt("setting_config",
                "sp_map_type", 1);
        /** 是否是在中国*/
        boolean isInsideChina = SharedPreferencesStore.getBoolean("setting_config",
                "sp_is_inside_china", false);
        MapType rightMapType;
        // AMAP wins when the user switched and saved 0, when no switch happened and the
        // inside-China flag is set, or whenever Google services are unavailable; e.g. a saved 1
        // with services missing still gives AMAP and rewrites the value to 0.
        if( (hasSwitchedMap && mapType == 0)|| (!hasSwitchedMap&& isInsideChina) || !MapUtils.isGoogleServiceAvaliable()){
            rightMapType = MapType.AMAP;
            SharedPreferencesStore.saveInt("setting_config",
                    "sp_map_type", 0);
        }else{
            rightMapType = MapType.GMAP;
            SharedPreferencesStore.saveInt("setting_config",
                    "sp_map_type", 1);
        }

        return rightMapType;
    }
}
