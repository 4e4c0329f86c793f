package com.ixteto.modelblib.lib.domain.model.map.data;

/**
 * Map constants: where the find-my-drone track is kept (preferences file and key).
 */
public class MapConstant {
    public static final String FIND_MY_DRONE_INFO_SAVE = "find_my_drone_info_save";
    public static final String KEY_FIND_MY_DRONE_INFO_SAVE = "key_find_my_drone_info_save";
}
