/*
 * Applies flight-controller and camera commands for the connected aircraft. Successful results are
 * written into the shared ApplicationState and reported to the first ModelChoiceUi in the shared
 * uis set. init(product) must run before setBeginnerMode or switchSpeedModeToStandard can act, and
 * initCamera must run before makeCameraStatusIdle can stop anything. Until then, those methods
 * return without acting, except that beginner mode reports false at once. Reactive calls run
 * through IOUiRunnable, whose onNext and onError overrides carry the outcome back to the UI.
 */
package com.ixteto.modelblib.lib.domain.model.modelchoice;

import com.ixteto.common.CallbackWithNoParam;
import com.ixteto.common.camera.base.MediaMode;
import com.ixteto.common.camera.base.WorkState;
import com.ixteto.common.camera.media.VideoEncodeFormat;
import com.ixteto.common.camera.media.VideoResolution;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.modelblib.lib.domain.core.rxrunnable.IOUiRunnable;
import com.ixteto.modelblib.lib.domain.model.camera.IxtetoCameraProduct;
import com.ixteto.modelblib.lib.domain.model.modelchoice.bean.ModuleType;
import com.ixteto.modelblib.lib.presenter.base.BaseUiController;
import com.ixteto.modelblib.lib.presenter.modelchoice.ModelChoicePresenter;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.sdk.camera.rx.RxIxtetoBaseCamera;
import com.ixteto.sdk.flycontroller.rx.RxEvoFlyController;
import com.ixteto.sdk.product.BaseProduct;
import com.ixteto.sdk.product.EvoAircraft;
import com.ixteto.sdk.product.XStarAircraft;
import com.ixteto.sdk.product.XStarPremiumAircraft;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;

import java.util.Set;

public class ModelChoiceReducer {
    private final Set<ModelChoicePresenter.ModelChoiceUi> uis;
    private final ApplicationState applicationState;
    private BaseProduct product;
    /**
     * Set only for EVO products by init; null for every other type, which makes
     * switchSpeedModeToStandard do nothing.
     */
    private RxEvoFlyController rxEvoFlyController;
    private RxIxtetoBaseCamera mRxIxtetoBaseCamera;


    public ModelChoiceReducer(ApplicationState applicationState, Set<ModelChoicePresenter.ModelChoiceUi> uis) {
        this.applicationState = applicationState;
        this.uis = uis;
    }

    /**
     * product must be non-null because getType() is called on it; a later call replaces both the
     * product and the Rx controller.
     */
    public void init(BaseProduct product) {
        this.product = product;
        switch (product.getType()) {
            case EVO:
                rxEvoFlyController = ((EvoAircraft) product).getFlyController().toRx();
                break;
            default:
                rxEvoFlyController = null;
                break;
        }
    }

    public void setBeginnerMode(final boolean beginnerMode) {
        setBeginnerMode(beginnerMode, 0);
    }

    /**
     * index counts attempts from 0. Each failure reports the stored setting to the UI and retries
     * while index is below 3, so one request makes at most four attempts (indexes 0 to 3).
     */
    private void setBeginnerMode(final boolean beginnerMode, final int index) {
        final ModelChoicePresenter.ModelChoiceUi ui = findModelChoiceUi();
        if (product != null && !product.getType().equals(IxtetoProductType.UNKNOWN)) {
            CallbackWithNoParam callbackWithNoParam = new CallbackWithNoParam() {
                @Override
                public void onSuccess() {
                    // The state update is skipped if there is no settings holder, but the UI is
                    // still told the requested value.
                    if (applicationState.getAircraftSettingState() != null) {
                        applicationState.getAircraftSettingState().setBeginnerMode(beginnerMode);
                    }
                    if (ui != null) {
                        ui.setBeginnerModeResult(beginnerMode);
                    }
                }

                @Override
                public void onFailure(IxtetoError ixtetoError) {
                    if (ui != null) {
                        ui.setBeginnerModeResult(applicationState.getAircraftSettingState().getBeginnerMode());
                    }
                    // retry a limited number of times
                    if (index < 3) setBeginnerMode(beginnerMode, index + 1);
                }
            };
            switch (product.getType()) {
                case EVO:
                    ((EvoAircraft) product).getFlyController().setBeginnerModeEnable(beginnerMode, callbackWithNoParam);
                    break;
                case X_STAR:
                    ((XStarAircraft)product).getFlyController().setBeginnerModeEnable(beginnerMode,callbackWithNoParam);
                    break;
                case PREMIUM:
                    ((XStarPremiumAircraft)product).getFlyController().setBeginnerModeEnable(beginnerMode,callbackWithNoParam);
                    break;
                // Types other than EVO, X_STAR and PREMIUM send nothing, so the callback never
                // fires and the UI gets no result.
                default:
                    break;
            }
        } else {
            if (ui != null) ui.setBeginnerModeResult(false);
        }
    }

    public void switchSpeedModeToStandard(final ModuleType moduleType, final boolean isExecuting, final boolean onCancel) {
        // Works only after init with an EVO product, since only then is rxEvoFlyController
        // non-null.
        if (product == null || rxEvoFlyController == null) return ;
        final ModelChoicePresenter.ModelChoiceUi ui = findModelChoiceUi();
        new IOUiRunnable<Boolean>() {
            @Override
            protected Observable<Boolean> generateObservable() {
                // The same 10.0 is written to the state as 10.0F when the call succeeds.
                return rxEvoFlyController.setHorizontalSpeed(10.0);
            }

            @Override
            public void onNext(@NonNull Boolean aBoolean) {
                super.onNext(aBoolean);
                // A false result leaves the state alone and sends no notification.
                if (aBoolean) {
                    applicationState.getAircraftSettingState().setHorizontalSpeed(10.0F);
                    if (ui != null) ui.notifySwitchSpeedModeToStd(moduleType, isExecuting, onCancel);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                // On error the UI is notified with the same arguments as on success, but the
                // stored speed is not changed.
                if (ui != null) ui.notifySwitchSpeedModeToStd(moduleType, isExecuting, onCancel);
            }
        }.execute();
    }

    /**
     * Returns the first element of uis that is a ModelChoiceUi, in the set's iteration order, or
     * null if there is none. Callers capture it once, so later callbacks report to the UI found at
     * call time.
     */
    private ModelChoicePresenter.ModelChoiceUi findModelChoiceUi() {
        ModelChoicePresenter.ModelChoiceUi ui = null;
        for (BaseUiController.Ui baseUi : uis) {
            if (baseUi instanceof ModelChoicePresenter.ModelChoiceUi) {
                ui = (ModelChoicePresenter.ModelChoiceUi) baseUi;
                break;
            }
        }
        return ui;
    }

    public void makeCameraStatusIdle() {
        // A timelapse capture is always stopped. Otherwise, only a recording at 48, 50 or 60 fps
        // with H265 at 3840x2160 is stopped: 4K H265 at 60 fps stops, while 4K at 60 fps in
        // another encoding, or any other frame rate, keeps recording.
        if (applicationState.getMediaMode() == MediaMode.TIMELAPSE && applicationState.getWorkState() == WorkState.CAPTURE) {
            stopTimelapse();
        } else if (applicationState.getVideoResolutionAndFps() != null && (applicationState.getWorkState() == WorkState.RECORD || applicationState.getWorkState() == WorkState.RECORD_PHOTO_TAKING)) {
            switch (applicationState.getVideoResolutionAndFps().fps){
                case FrameRate_48ps:
                case FrameRate_50ps:
                case FrameRate_60ps:
                    if(applicationState.getEncodingFormat() == VideoEncodeFormat.H265 && applicationState.getVideoResolutionAndFps().resolution== VideoResolution.Resolution_3840x2160){
                        stopVideoRecord();
                    }
                    break;
            }

        }
    }

    private void stopVideoRecord() {
        // Needs both a product from init and a camera from initCamera; otherwise nothing is sent.
        if (product == null || mRxIxtetoBaseCamera == null) return;
        new IOUiRunnable<Boolean>() {
            @Override
            protected Observable<Boolean> generateObservable() {
                return mRxIxtetoBaseCamera.stopRecordVideo();
            }

            // The stop result is ignored, and super.onNext is not called here.
            @Override
            public void onNext(@NonNull Boolean aBoolean) {

            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
            }
        }.execute();
    }

    private void stopTimelapse() {
        if (product == null || mRxIxtetoBaseCamera == null) return;
        new IOUiRunnable<Boolean>() {
            @Override
            protected Observable<Boolean> generateObservable() {
                return mRxIxtetoBaseCamera.stopTakePhoto();
            }

            // The result goes only to the base class; nothing in this class reacts to it.
            @Override
            public void onNext(@NonNull Boolean aBoolean) {
                super.onNext(aBoolean);
            }
        }.execute();
    }


    /**
     * Replaces any earlier camera; this is kept apart from the product set by init.
     */
    public void initCamera(IxtetoCameraProduct cameraProduct) {
        mRxIxtetoBaseCamera = cameraProduct.ixtetoBaseCamera.toRx();
    }
}
