/*
 * Presenter for the VR screens. It owns one VisualRealityReducer and one VRListenerEvoExecutor,
 * both built around the UI set from getUis. Each attached UI gets a data request chosen by its
 * type. Product and camera initialisation go straight to the reducer.
 */
package com.ixteto.modelblib.lib.presenter.vr;

import com.ixteto.modelblib.lib.domain.model.camera.IxtetoCameraProduct;
import com.ixteto.modelblib.lib.domain.model.vr.VisualRealityReducer;
import com.ixteto.modelblib.lib.domain.model.warn.data.ToastBeanIcon;
import com.ixteto.modelblib.lib.presenter.base.BaseUiController;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.sdk.product.BaseProduct;

public class VRPresenter extends BaseUiController<VRPresenter.AircraftVRActivityUi, VRPresenter.VRDataRequest> {

    private final VisualRealityReducer visualRealityReducer;
    private final ApplicationState state;

    public VRPresenter(ApplicationState state) {
        this.state = state;
        // Built with cyclicity true. Telemetry UIs start and stop it through setUpdateDataEnable.
        mAbsListenerExecutor = new VRListenerEvoExecutor(true, getUis());
        visualRealityReducer = new VisualRealityReducer(state, getUis());
    }

    @Override
    protected VRPresenter.VRDataRequest createDataRequests(AircraftVRActivityUi ui) {
        // The order of checks matters: a UI implementing both VRTelemetryUi and VRSettingUi gets
        // the telemetry request. Any other AircraftVRActivityUi falls through to
        // VRActivityDataRequest.
        if(ui instanceof VRTelemetryUi) {
            return new VRDataRequest() {
                @Override
                public void fetchCameraState() {
                    visualRealityReducer.fetchCameraState();
                }

                @Override
                public void setUpdateDataEnable(boolean enable) {
                    // All UIs share this one executor, so a call from any single telemetry UI
                    // resumes or pauses it for every UI.
                    if (enable) {
                        mAbsListenerExecutor.resumeListener();
                    } else {
                        mAbsListenerExecutor.pauseListener();
                    }
                }
            };
        } else if(ui instanceof VRSettingUi){
            return new VRSettingDataRequest(visualRealityReducer);
        } else {
            return new VRActivityDataRequest(state, visualRealityReducer);
        }
    }

    @Override
    protected void initCamera(IxtetoCameraProduct cameraProduct) {
        visualRealityReducer.initCameraProduct(cameraProduct);
    }

    @Override
    public void init(BaseProduct product) {
        visualRealityReducer.init(product);
    }

    @Override
    public void destroy() {
    }

    /**
     * Contract every data request meets. The settings and activity requests implement both methods
     * as no-ops.
     */
    public interface VRDataRequest {
        void fetchCameraState();

        void setUpdateDataEnable(boolean enable);
    }

    public interface AircraftVRActivityUi extends BaseUiController.Ui<VRDataRequest>, BaseUiController.Ui4CameraProductConnect, BaseUiController.Ui4ProductConnect {

        /**
         * 显示告警
         * @param warn
         * @param icon
         */
        void showVRWarning(String warn, ToastBeanIcon icon);
    }


}
