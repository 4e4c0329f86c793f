/*
 * Immutable pair of a GeneralSettingModuleType and an integer title id, describing one general
 * setting entry.
 */
package com.ixteto.modelb.view.aircraft.engine;

public class GeneralSettingModule {
    public final GeneralSettingModuleType type;
    public final int titleID;

    public GeneralSettingModule(GeneralSettingModuleType type, int titleID) {
        this.type = type;
        this.titleID = titleID;
    }


}
