/*
 * Immutable pair of a top-level setting category and its display name.
 */
package com.ixteto.modelb.view.aircraft.engine;

public class SettingModule {
    public final SettingModuleType type;
    public final String name;

    public SettingModule(SettingModuleType type, String name) {
        this.type = type;
        this.name = name;
    }


}
