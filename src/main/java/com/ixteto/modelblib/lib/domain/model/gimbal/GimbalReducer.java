/*
 * The common base for gimbal reducers. It holds the camera state manager, the set of camera UIs,
 * the gimbal and the application state. It takes these once, in the constructor, and subclasses
 * read them through the protected fields. `init` is a no-op, so a reducer is ready as soon as it
 * is built. Subclasses must supply `destroy` and `switchCameraCmdMode`. `switchCameraCmdMode`
 * returns the command reducer that handles later camera commands for the chosen mode.
 */
package com.ixteto.modelblib.lib.domain.model.gimbal;

import com.ixteto.modelblib.lib.domain.core.RecyclableReducer;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdModeEnum;
import com.ixteto.modelblib.lib.domain.model.camera.reducer.ICmdReducer;
import com.ixteto.modelblib.lib.domain.model.gimbal.interfaces.IGimbalReducer;
import com.ixteto.modelblib.lib.presenter.camera.CameraPresenter;
import com.ixteto.modelblib.lib.presenter.camera.CameraStateManager;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.sdk.gimbal.IxtetoGimbal;
import com.ixteto.sdk.product.BaseProduct;

import java.util.Set;

@SuppressWarnings( {"unchecked", "unused", "SuspiciousMethodCalls"}) public abstract class GimbalReducer
        implements RecyclableReducer<BaseProduct>, IGimbalReducer {

    protected final CameraStateManager cameraStateManager;
    protected final Set<CameraPresenter.CameraUi> uis;
    private final IxtetoGimbal ixtetoGimbal;
    protected final ApplicationState applicationState;

    protected GimbalReducer(CameraStateManager cameraStateManager, Set<CameraPresenter.CameraUi> uis,
                            IxtetoGimbal ixtetoGimbal, ApplicationState applicationState) {
        this.cameraStateManager = cameraStateManager;
        this.uis = uis;
        this.ixtetoGimbal = ixtetoGimbal;
        this.applicationState = applicationState;
    }


    // Ignores the product; the fields set in the constructor are all the state this base keeps.
    @Override
    public void init(BaseProduct baseProduct) {

    }

    @Override
    public abstract void destroy();

    @Override
    public abstract ICmdReducer switchCameraCmdMode(CameraCmdModeEnum mode);


}
