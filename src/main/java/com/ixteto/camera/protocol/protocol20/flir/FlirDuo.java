package com.ixteto.camera.protocol.protocol20.flir;

import com.ixteto.camera.protocol.protocol20.base.BaseCamera20;
import com.ixteto.camera.protocol.protocol20.request.CameraHttpRequest;

/**
 * FLIR Duo camera adapter; its subclasses send their own calls through the request helper.
 */
public class FlirDuo extends BaseCamera20 {
    protected CameraHttpRequest request = new CameraHttpRequest();
}
