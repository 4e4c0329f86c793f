/*
 * Pairs a camera product with a camera instance; both final references are set once in the
 * constructor and may be null if passed so.
 */
package com.ixteto.modelblib.lib.domain.model.camera;

import com.ixteto.common.camera.CameraProduct;
import com.ixteto.sdk.camera.IxtetoBaseCamera;

public class IxtetoCameraProduct {
    public final CameraProduct cameraProduct;
    public final IxtetoBaseCamera ixtetoBaseCamera;

    public IxtetoCameraProduct(CameraProduct cameraProduct, IxtetoBaseCamera ixtetoBaseCamera) {
        this.cameraProduct = cameraProduct;
        this.ixtetoBaseCamera = ixtetoBaseCamera;
    }
}
