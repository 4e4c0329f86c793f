/*
 * A camera reducer that behaves exactly like its XB015 parent. Both constructors pass their
 * arguments straight to the superclass, and all six overrides call the superclass method with the
 * same argument. Callers therefore get XB015 behaviour for state setup, media-mode switching,
 * setting reads and command-mode changes.
 */
package com.ixteto.modelblib.lib.domain.model.camera.reducer.xb016;

import com.ixteto.common.camera.base.BaseStateInfo;
import com.ixteto.modelblib.lib.domain.model.camera.IxtetoCameraProduct;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdModeEnum;
import com.ixteto.modelblib.lib.domain.model.camera.reducer.ICmdReducer;
import com.ixteto.modelblib.lib.domain.model.camera.reducer.xb015.CameraXB015Reducer;
import com.ixteto.modelblib.lib.presenter.camera.CameraPresenter;
import com.ixteto.modelblib.lib.presenter.camera.CameraStateManager;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;

import java.util.Set;

public class CameraXB016Reducer extends CameraXB015Reducer {

    /**
     * The two-argument form leaves out ApplicationState. Whatever the parent does in that case
     * applies here too.
     */
    public CameraXB016Reducer(CameraStateManager cameraStateManager, Set<CameraPresenter.CameraUi> pendingUi) {
        super(cameraStateManager, pendingUi);
    }

    /**
     * Passes the shared ApplicationState to the XB015 parent together with the state manager and
     * the pending UI set.
     */
    public CameraXB016Reducer(CameraStateManager cameraStateManager, Set<CameraPresenter.CameraUi> pendingUi, ApplicationState applicationState) {
        super(cameraStateManager, pendingUi, applicationState);
    }

    @Override
    public void initCameraState(IxtetoCameraProduct ixtetoCameraProduct) {
        super.initCameraState(ixtetoCameraProduct);
    }

    @Override
    public void updatePhotoOrVideoNotAdjustItem() {
        super.updatePhotoOrVideoNotAdjustItem();
    }

    @Override
    public void switchMediaMode() {
        super.switchMediaMode();
    }

    @Override
    public void getSettingData(BaseStateInfo stateInfo) {
        super.getSettingData(stateInfo);
    }

    @Override
    public ICmdReducer switchCameraSettingMode(CameraCmdModeEnum cameraCmdModeEnum) {
        // Returns the parent's reducer as is, so switching setting modes on this class gives the
        // same reducer that XB015 gives.
        return super.switchCameraSettingMode(cameraCmdModeEnum);
    }

    @Override
    public void initCameraCmdMode(CameraCmdModeEnum cameraCmdModeEnum) {
        super.initCameraCmdMode(cameraCmdModeEnum);
    }
}
