/*
 * Maps a CameraProduct value to a new camera-and-gimbal hardware object; only XB015 has one.
 */
package com.ixteto.modelblib.lib.domain.model.device.camera;

import com.ixteto.common.camera.CameraProduct;

public final class CameraAndGimbalHardwareFactory {

    public static BaseCameraAndGimbalHardware getCameraAndGimbal(CameraProduct cameraProduct) {
        // Every product other than XB015 leaves this null, and the null is returned to the caller.
        BaseCameraAndGimbalHardware cameraAndGimbalHardware = null;

        switch (cameraProduct) {
            case XB015:
                cameraAndGimbalHardware = new XB015CameraAndGimbalHardware();
                break;
            default:
                break;
        }
        return cameraAndGimbalHardware;
    }

}
