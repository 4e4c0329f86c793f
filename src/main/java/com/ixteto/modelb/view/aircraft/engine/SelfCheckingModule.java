/*
 * Immutable description of one self-check row, holding its check type, icon id, title id and
 * button text, all set once in the constructor.
 */
package com.ixteto.modelb.view.aircraft.engine;

public class SelfCheckingModule {
    public final SelfCheckingModuleType type;
    public final int iconID;
    public final int titleID;
    public final String btnString;

    public SelfCheckingModule(SelfCheckingModuleType type, int iconID, int titleID, String btnString) {
        this.type = type;
        this.iconID = iconID;
        this.titleID = titleID;
        this.btnString = btnString;
    }
}
