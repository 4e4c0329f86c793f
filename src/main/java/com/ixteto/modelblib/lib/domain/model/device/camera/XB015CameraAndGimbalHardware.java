package com.ixteto.modelblib.lib.domain.model.device.camera;

/**
 * XB015 camera on its gimbal, with the SDK's XB015 lens.
 */
public class XB015CameraAndGimbalHardware extends BaseCameraAndGimbalHardware {

    public XB015CameraAndGimbalHardware() {
        super(new com.ixteto.camera.hardware.XB015CameraAndGimbalHardware());
    }
}
