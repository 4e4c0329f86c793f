/*
 * Names three text color variants, each carrying a fixed integer code returned by value().
 */
package com.ixteto.modelb.view.camera.utils;

public enum CameraParaSettingTextColor {
    WHITE_50(1), WHITE(2), WHITE_40(3);

    private final int value;
    CameraParaSettingTextColor(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
