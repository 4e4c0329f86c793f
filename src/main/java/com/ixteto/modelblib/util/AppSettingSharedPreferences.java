/*
 * Returns the saved parameter unit choice from setting_config, or 0 if unset.
 */
package com.ixteto.modelblib.util;

public class AppSettingSharedPreferences {

    public static int getParamUnitSelect() {
        return SharedPreferencesStore.getInt("setting_config",
                "sp_setting_param_unit_en", 0);
    }

}
