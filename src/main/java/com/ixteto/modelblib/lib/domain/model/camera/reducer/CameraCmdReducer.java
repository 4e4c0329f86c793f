package com.ixteto.modelblib.lib.domain.model.camera.reducer;

import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdData;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdModeEnum;
import com.ixteto.modelblib.lib.domain.model.camera.reducer.xb015.cmd.XB015CmdReducer;
import com.ixteto.modelblib.lib.presenter.camera.CameraPresenter;
import com.ixteto.modelblib.lib.presenter.camera.CameraStateManager;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.sdk.camera.IxtetoBaseCamera;
import com.ixteto.sdk.camera.IxtetoR12;
import com.ixteto.sdk.camera.IxtetoXB015;

import java.util.Set;

/**
 * Shared base for the per-setting reducers built by CameraCmdManager. The constructor with
 * ApplicationState passes it on to the parent.
 */
public class CameraCmdReducer extends ICameraCmdReducer {


    public CameraCmdReducer(CameraStateManager cameraStateManager, Set<CameraPresenter.CameraUi> uis) {
        super(cameraStateManager, uis);
    }

    public CameraCmdReducer(CameraStateManager mCameraStateManager, Set<CameraPresenter.CameraUi> uis,
                            ApplicationState empty) {
        super(mCameraStateManager, uis,empty);
    }

    @Override
    public void getCameraModeParaRange(IxtetoBaseCamera ixtetoBaseCamera, CameraCmdModeEnum cameraCmdModeEnum) {
        // Only an IxtetoXB015 sets up cameraAndRange, and for any other camera the field is left
        // unchanged.
        if (ixtetoBaseCamera instanceof IxtetoXB015) {
                // reuse the existing XB015 reducer instead of recreating it
                if (!(this.cameraAndRange instanceof XB015CmdReducer)) {
                    // The helper keeps the camera given when it was first created, so a later,
                    // different IxtetoXB015 object does not replace it.
                    this.cameraAndRange = new XB015CmdReducer((IxtetoXB015) ixtetoBaseCamera);
                }

        } else if (ixtetoBaseCamera instanceof IxtetoR12) {
        }

    }

    @Override
    public void sendCameraCmd(IxtetoBaseCamera ixtetoBaseCamera, CameraCmdData cameraCmdData) {

        // This is the same lazy setup as in getCameraModeParaRange, so whichever call comes first
        // creates the helper.
        if (ixtetoBaseCamera instanceof IxtetoXB015) {
                // reuse the existing XB015 reducer instead of recreating it
                if (!(this.cameraAndRange instanceof XB015CmdReducer)) {
                    this.cameraAndRange = new XB015CmdReducer((IxtetoXB015) ixtetoBaseCamera);
                }

        } else if (ixtetoBaseCamera instanceof IxtetoR12) {
        }
    }
}
