/*
 * Builds, for each ModelChoiceUi, a data-request object that reads flight and camera state from
 * the shared ApplicationState and forwards changes to two reducers. ModelChoiceReducer handles
 * beginner mode, the switch to standard speed mode and camera idling, while VisualSettingReducer
 * handles visual setting switches. Both reducers are built in the constructor over the same
 * ApplicationState, and the model-choice reducer also gets the UI collection. init hands the
 * connected product to both reducers, but initCamera hands a recognised camera only to the
 * model-choice reducer. The tracking flag bypasses the reducers and is written straight into
 * ApplicationState.
 */
package com.ixteto.modelblib.lib.presenter.modelchoice;

import com.ixteto.common.camera.CameraProduct;
import com.ixteto.common.camera.base.MediaMode;
import com.ixteto.common.camera.base.WorkState;
import com.ixteto.common.camera.media.VideoEncodeFormat;
import com.ixteto.common.camera.media.VideoResolution;
import com.ixteto.common.flycontroller.visual.VisualSettingSwitchblade;
import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.modelblib.lib.domain.model.aircraft.data.bean.VisualSettingInfoData;
import com.ixteto.modelblib.lib.domain.model.camera.IxtetoCameraProduct;
import com.ixteto.modelblib.lib.domain.model.modelchoice.ModelChoiceReducer;
import com.ixteto.modelblib.lib.domain.model.modelchoice.bean.ModuleType;
import com.ixteto.modelblib.lib.domain.model.setting.VisualSettingReducer;
import com.ixteto.modelblib.lib.presenter.base.BaseUiController;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.sdk.camera.IxtetoBaseCamera;
import com.ixteto.sdk.product.BaseProduct;

public class ModelChoicePresenter extends BaseUiController<ModelChoicePresenter.ModelChoiceUi, ModelChoicePresenter.ModelChoiceDataRequest> {
    private final ModelChoiceReducer modelChoiceReducer;
    private final VisualSettingReducer visualReducer;
    private ApplicationState applicationState;
    private IxtetoBaseCamera mRxIxtetoBaseCamera;
    public ModelChoicePresenter(ApplicationState applicationState) {
        this.applicationState = applicationState;
        // The reducer gets the controller's UI collection from getUis(), so it can reach the
        // registered ModelChoiceUi instances.
        modelChoiceReducer = new ModelChoiceReducer(applicationState, getUis());
        visualReducer = new VisualSettingReducer(null,applicationState);
    }

    @Override
    protected ModelChoiceDataRequest createDataRequests(final ModelChoiceUi mapUi) {
        // Each call returns a new anonymous object. Its methods hold no state of their own and
        // only delegate to the presenter's ApplicationState and reducers.
        return new ModelChoiceDataRequest() {
            @Override
            public IxtetoProductType getProductType() {
                return applicationState.getProductType();
            }

            @Override
            public boolean isBeginnerMode() {
                // Defaults to false when the aircraft setting state is missing or its boxed
                // beginner flag is null, so a null Boolean is never unboxed.
                boolean result = false;
                if (applicationState.getAircraftSettingState() != null){
                    Boolean beginnerMode = applicationState.getAircraftSettingState().getBeginnerMode();
                    if(beginnerMode != null){
                        result = beginnerMode;
                    }
                }
                return result;
            }

            @Override
            public void setBeginnerMode(boolean isEnable) {
                modelChoiceReducer.setBeginnerMode(isEnable);
            }



            @Override
            public boolean isBurstShootingToDynamicTrack() {
                // True only when the work state is CAPTURE and the media mode is BURST or AEB. For
                // example, AEB during CAPTURE gives true, while BURST in any other work state
                // gives false.
                return (applicationState.getMediaMode() == MediaMode.BURST
                        || applicationState.getMediaMode() == MediaMode.AEB)
                        && applicationState.getWorkState() == WorkState.CAPTURE;
            }

            @Override
            public boolean isTimelapseRecordingToDynamicTrack() {
                // Timelapse capture qualifies regardless of resolution or encoding.
                if (applicationState.getMediaMode() == MediaMode.TIMELAPSE
                        && applicationState.getWorkState() == WorkState.CAPTURE) {
                    return true;
                }
                // The frame-rate check runs only when resolution and fps are known and the camera
                // is recording, with or without taking photos. 3840x2160 at 60 fps with H265 gives
                // true and with any other encoding gives false. Any frame rate outside 48, 50 and
                // 60 reaches default and gives false, for example 30 fps.
                if (applicationState.getVideoResolutionAndFps() != null
                        && (applicationState.getWorkState() == WorkState.RECORD
                        || applicationState.getWorkState() == WorkState.RECORD_PHOTO_TAKING)) {
                    // high frame rates are only trackable with H265 at 4K
                    switch (applicationState.getVideoResolutionAndFps().fps) {
                        case FrameRate_48ps:
                        case FrameRate_50ps:
                        case FrameRate_60ps:
                            return applicationState.getEncodingFormat() == VideoEncodeFormat.H265
                                    && applicationState.getVideoResolutionAndFps().resolution
                                    == VideoResolution.Resolution_3840x2160;
                        default:
                            return false;
                    }
                }
                return false;
            }

            @Override
            public void saveTrackingStatus(boolean isTrackingMode) {
                // The tracking flag is stored directly in ApplicationState; no reducer or UI is
                // told here.
                applicationState.setTrackingMode(isTrackingMode);


            }

            @Override
            public VisualSettingInfoData getVisualSettingInfoData() {
                return applicationState.getVisualSettingInfo();
            }

            @Override
            public void setSettingStatus(VisualSettingSwitchblade setting, boolean check) {
                visualReducer.setSettingStatus(setting, check);
            }

            @Override
            public float getHorizontalSpeed() {
                // Returns 0 when the aircraft setting state or its horizontal speed is null.
                // Otherwise the boxed number is narrowed to float.
                return applicationState.getAircraftSettingState() == null || applicationState.getAircraftSettingState().getHorizontalSpeed() == null ?  0: applicationState.getAircraftSettingState().getHorizontalSpeed().floatValue();
            }

            @Override
            public void switchSpeedModeToStandard(ModuleType moduleType, boolean isExecuting, boolean onCancel) {
                modelChoiceReducer.switchSpeedModeToStandard(moduleType,isExecuting,onCancel);
            }

            @Override
            public void makeCameraStatusIdle() {
                modelChoiceReducer.makeCameraStatusIdle();
            }


        };
    }

    @Override
    public void init(BaseProduct product) {
        modelChoiceReducer.init(product);
        visualReducer.init(product);
    }

    @Override
    public void destroy() {

    }

    @Override
    protected void initCamera(IxtetoCameraProduct cameraProduct) {
        // Cameras reported as CameraProduct.UNKNOWN are ignored, so neither the stored camera nor
        // the reducer is updated for them.
        if(cameraProduct.cameraProduct != CameraProduct.UNKNOWN) {
            mRxIxtetoBaseCamera = cameraProduct.ixtetoBaseCamera;
            modelChoiceReducer.initCamera(cameraProduct);
        }
    }

    /**
     * UI side of the contract: it receives a ModelChoiceDataRequest and notifications from the
     * base controller, plus callbacks for the beginner-mode result and the switch to standard
     * speed mode.
     */
    public interface ModelChoiceUi extends BaseUiController.Ui<ModelChoicePresenter.ModelChoiceDataRequest>, BaseUiController.Ui4Notify {


        void setBeginnerModeResult(boolean isBeginnerMode);

        void notifySwitchSpeedModeToStd(ModuleType moduleType, boolean isExecuting, boolean onCancel);
    }

    /**
     * Requests a ModelChoiceUi can make. Getters read ApplicationState, and setters go through a
     * reducer, except saveTrackingStatus, which writes ApplicationState directly.
     */
    public interface ModelChoiceDataRequest {
        IxtetoProductType getProductType();

        boolean isBeginnerMode();

        void setBeginnerMode(boolean isEnable);

        boolean isBurstShootingToDynamicTrack();

        boolean isTimelapseRecordingToDynamicTrack();

        void saveTrackingStatus(boolean isTrackingMode);

        VisualSettingInfoData getVisualSettingInfoData();

        void setSettingStatus(VisualSettingSwitchblade setting, boolean check);

        float getHorizontalSpeed();

        void switchSpeedModeToStandard(ModuleType moduleType, boolean isExecuting, boolean onCancel);

        void makeCameraStatusIdle();
    }
}
