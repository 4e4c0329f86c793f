package com.ixteto.sdk.camera;

import com.ixteto.common.CallbackWithTwoParams;
import com.ixteto.common.camera.CameraProduct;

public interface IxtetoCameraManager {
    /**
     * Each change delivers both a CameraProduct and an IxtetoBaseCamera.
     */
    void setCameraChangeListener(CallbackWithTwoParams<CameraProduct, IxtetoBaseCamera> cameraChangeListener);
}
