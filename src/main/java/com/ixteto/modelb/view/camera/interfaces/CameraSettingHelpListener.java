/*
 * Declares a single no-argument callback raised for camera setting help.
 */
package com.ixteto.modelb.view.camera.interfaces;

public interface CameraSettingHelpListener {
    void onHelpListener();
}
