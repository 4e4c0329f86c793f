/*
 * XB016 camera listener that adds nothing to CameraBaseListener and only passes the camera state,
 * application state and UI set to its constructor.
 */
package com.ixteto.modelblib.lib.presenter.camera;

import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.modelblib.lib.presenter.state.CameraState;

import java.util.Set;

public class CameraXB016ListenerEvoExecutor extends CameraBaseListener {


    public CameraXB016ListenerEvoExecutor(CameraState cameraState, ApplicationState applicationState, Set<CameraPresenter.CameraUi> uis) {
        super(cameraState, applicationState, uis);

    }

}
