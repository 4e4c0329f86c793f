/*
 * Data request for the VR settings UI. It forwards gimbal work-mode reads and writes to the shared
 * VisualRealityReducer. It leaves the two VRDataRequest methods empty, so camera-state fetches and
 * update toggles do nothing here.
 */
package com.ixteto.modelblib.lib.presenter.vr;

import com.ixteto.common.gimbal.GimbalWorkMode;
import com.ixteto.modelblib.lib.domain.model.vr.VisualRealityReducer;

public class VRSettingDataRequest implements VRPresenter.VRDataRequest {

    private final VisualRealityReducer visualRealityReducer;

    public VRSettingDataRequest(VisualRealityReducer visualRealityReducer) {
        this.visualRealityReducer = visualRealityReducer;
    }

    public void fetchGimbalMode() {
        visualRealityReducer.fetchGimbalWorkModel();
    }

    public void setGimbalMode(GimbalWorkMode gimbalMode) {
        visualRealityReducer.setGimbalWorkMode(gimbalMode);
    }


    @Override
    public void fetchCameraState() {
    }

    @Override
    public void setUpdateDataEnable(boolean enable) {

    }
}
