/*
 * Holds one selectable option for a camera general setting: a key resource id, an optional value
 * resource id, and a mutable selection flag.
 */
package com.ixteto.modelb.view.camera.engine;

public class CameraGeneralSettingValueModule {
    private final int keyResId;
    private final int valueResId;
    private boolean isSelect;

    public CameraGeneralSettingValueModule(int keyResId) {
        this.keyResId = keyResId;
        // -1 marks that no value resource id was given.
        this.valueResId = -1;
    }

    public CameraGeneralSettingValueModule(int keyResId, int valueResId) {
        this.keyResId = keyResId;
        this.valueResId = valueResId;
    }

    public int getKeyResId() {
        return keyResId;
    }

    public int getValueResId() {
        return valueResId;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
