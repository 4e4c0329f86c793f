/*
 * Data request handed to VR screens that are neither telemetry nor settings UIs. It forwards
 * gimbal angle changes to the shared VisualRealityReducer and answers camera-connection queries
 * from the application state.
 */
package com.ixteto.modelblib.lib.presenter.vr;

import com.ixteto.common.camera.CameraProduct;
import com.ixteto.modelblib.lib.domain.model.vr.VisualRealityReducer;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;

public class VRActivityDataRequest implements VRPresenter.VRDataRequest {

    private final VisualRealityReducer visualRealityReducer;

    private final ApplicationState state;

    public VRActivityDataRequest(ApplicationState state, VisualRealityReducer visualRealityReducer) {
        this.state = state;
        this.visualRealityReducer = visualRealityReducer;
    }

    public void setGimbalAngle(int angle) {
        visualRealityReducer.setGimbalAngle(angle);
    }

    @Override
    public void fetchCameraState() {
    }

    @Override
    public void setUpdateDataEnable(boolean enable) {

    }

    /**
     * Reports connected whenever the state holds any camera product type other than UNKNOWN.
     */
    public boolean getCameraConnection() {
        return state.getCameraProductType() != CameraProduct.UNKNOWN;
    }
}
