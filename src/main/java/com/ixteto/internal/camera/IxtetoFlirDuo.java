package com.ixteto.internal.camera;

import com.ixteto.sdk.camera.IxtetoBaseCamera;

/**
 * FLIR Duo camera: the base camera calls.
 */
public interface IxtetoFlirDuo extends IxtetoBaseCamera {
}
