/*
 * An abstract command handler that is bound to the gimbal type; each subclass decides how a camera
 * command is turned into a gimbal action.
 */
package com.ixteto.modelblib.lib.domain.model.gimbal;

import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdData;
import com.ixteto.modelblib.lib.domain.model.camera.reducer.ICmdReducer;
import com.ixteto.sdk.gimbal.IxtetoGimbal;

public abstract class GimbalCmdReducer implements ICmdReducer<IxtetoGimbal> {

    public GimbalCmdReducer() {
    }

    @Override
    public abstract void sendCameraCmd(IxtetoGimbal t, CameraCmdData cmd);
}
