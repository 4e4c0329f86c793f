/*
 * Declares a callback that reports a clicked view together with a CameraCmdModeEnum item.
 */
package com.ixteto.modelb.view.camera.interfaces;

import android.view.View;

import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdModeEnum;

public interface OnCameraSettingItemClickListener {
    void onCameraSettingItemClick(View view, CameraCmdModeEnum clickModeItem);
}
