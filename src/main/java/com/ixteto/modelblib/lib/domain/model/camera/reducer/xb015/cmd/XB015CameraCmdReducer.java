/*
 * Base for XB015 command reducers: it holds cameraAndRange, the wrapper through which camera
 * commands and range queries reach an IxtetoXB015. Both overridden entry points only create that
 * wrapper the first time they see an XB015 camera, and they send nothing themselves.
 */
package com.ixteto.modelblib.lib.domain.model.camera.reducer.xb015.cmd;

import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdData;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdModeEnum;
import com.ixteto.modelblib.lib.domain.model.camera.reducer.IIxtetoBaseCmdCamera;
import com.ixteto.modelblib.lib.domain.model.camera.reducer.ICameraCmdReducer;
import com.ixteto.modelblib.lib.presenter.camera.CameraPresenter;
import com.ixteto.modelblib.lib.presenter.camera.CameraStateManager;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.sdk.camera.IxtetoBaseCamera;
import com.ixteto.sdk.camera.IxtetoXB015;

import java.util.Set;

public class XB015CameraCmdReducer extends ICameraCmdReducer {
    /**
     * Null until one of the two methods below sees an IxtetoXB015, so code that reads it has to
     * run after such a call.
     */
    protected IIxtetoBaseCmdCamera<IxtetoXB015> cameraAndRange;

    public XB015CameraCmdReducer(CameraStateManager cameraStateManager, Set<CameraPresenter.CameraUi> uis) {
        super(cameraStateManager, uis);
    }

    public XB015CameraCmdReducer(CameraStateManager mCameraStateManager, Set<CameraPresenter.CameraUi> uis, ApplicationState state) {
        super(mCameraStateManager, uis, state);
    }

    @Override
    public void getCameraModeParaRange(IxtetoBaseCamera t,CameraCmdModeEnum modeEnum) {
        // Created only for an IxtetoXB015 when no XB015CmdReducer exists yet. A later call with
        // another XB015 keeps the first wrapper. Other camera types leave cameraAndRange as it
        // was, which may be null.
        if (t instanceof IxtetoXB015 && !(cameraAndRange instanceof XB015CmdReducer)) {
            cameraAndRange = new XB015CmdReducer((IxtetoXB015) t);
        }

    }

    @Override
    public void sendCameraCmd(IxtetoBaseCamera t, CameraCmdData data) {
        // Same lazy creation as in getCameraModeParaRange, so whichever of the two is called first
        // creates the wrapper.
        if (t instanceof IxtetoXB015 && !(cameraAndRange instanceof XB015CmdReducer)) {
            cameraAndRange = new XB015CmdReducer((IxtetoXB015) t);
        }

    }


}
