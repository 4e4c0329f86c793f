/*
 * A command reducer whose constructors pass the state manager, the pending UI set and, when given,
 * the ApplicationState to ICameraCmdReducer. Both overridden operations have empty bodies. Calling
 * them returns at once: no parameter range is requested, no command reaches the camera and no UI
 * is notified.
 */
package com.ixteto.modelblib.lib.domain.model.camera.reducer.xb016.cmd;

import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdData;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdModeEnum;
import com.ixteto.modelblib.lib.domain.model.camera.reducer.ICameraCmdReducer;
import com.ixteto.modelblib.lib.presenter.camera.CameraPresenter;
import com.ixteto.modelblib.lib.presenter.camera.CameraStateManager;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.sdk.camera.IxtetoBaseCamera;

import java.util.Set;

public class CameraXB016CmdReducer extends ICameraCmdReducer {

    public CameraXB016CmdReducer(CameraStateManager cameraStateManager, Set<CameraPresenter.CameraUi> pendingUi) {
        super(cameraStateManager, pendingUi);
    }

    public CameraXB016CmdReducer(CameraStateManager cameraStateManager, Set<CameraPresenter.CameraUi> pendingUi, ApplicationState applicationState) {
        super(cameraStateManager, pendingUi, applicationState);
    }

    @Override
    public void getCameraModeParaRange(IxtetoBaseCamera ixtetoBaseCamera, CameraCmdModeEnum mode) {
    }

    @Override
    public void sendCameraCmd(IxtetoBaseCamera ixtetoBaseCamera, CameraCmdData cmdData) {
    }
}
