/*
 * Declares a callback reporting an item position and its new selected state.
 */
package com.ixteto.modelb.view.camera.interfaces;

public interface OnCameraGeneralSettingSwitchListener {
        void checkChange(int position, boolean isSelect);
    }
