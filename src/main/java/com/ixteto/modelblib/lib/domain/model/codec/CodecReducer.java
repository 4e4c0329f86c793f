/*
 * Links the codec presenter's UIs to the aircraft, gimbal and camera. init stores the product and
 * initCameraProduct picks a camera data source by model. Camera operations run only when that
 * source is set and ApplicationState reports a known camera type. Each operation builds an
 * IOUiRunnable whose observable calls the data source. Results are written into the shared
 * ApplicationState cache, which the getters read back, and are reported to the first UI in the
 * pending set that has the needed callback interface. Gimbal calls branch on the product's type,
 * and flight-controller calls run only when ApplicationState reports an EVO product.
 */
package com.ixteto.modelblib.lib.domain.model.codec;

import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.RangePair;
import com.ixteto.common.camera.CameraProduct;
import com.ixteto.common.camera.media.AutoExposureLockState;
import com.ixteto.common.camera.media.ExposureMode;
import com.ixteto.common.camera.media.VideoResolutionAndFps;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.common.error.RxException;
import com.ixteto.common.flycontroller.visual.VisualSettingSwitchblade;
import com.ixteto.common.gimbal.evo.GimbalAngleRange;
import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.modelblib.lib.domain.core.RecyclableReducer;
import com.ixteto.modelblib.lib.domain.core.rxrunnable.IOUiRunnable;
import com.ixteto.modelblib.lib.domain.model.aircraft.data.bean.VisualSettingInfoData;
import com.ixteto.modelblib.lib.domain.model.camera.IxtetoCameraProduct;
import com.ixteto.modelblib.lib.domain.model.codec.data.IxtetoR12DataSourceImpl;
import com.ixteto.modelblib.lib.domain.model.codec.data.IxtetoXB015DataSourceImpl;
import com.ixteto.modelblib.lib.domain.model.codec.data.BaseCameraDataSourceImpl;
import com.ixteto.modelblib.lib.presenter.base.BaseUiController;
import com.ixteto.modelblib.lib.presenter.codec.CodecPresenter;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.sdk.product.BaseProduct;
import com.ixteto.sdk.product.EvoAircraft;
import com.ixteto.sdk.product.XStarAircraft;

import io.reactivex.Observable;

import java.util.Iterator;
import java.util.Set;

public class CodecReducer implements RecyclableReducer<BaseProduct> {

    /**
     * Shared cache for gimbal range, exposure lock, zoom scale and visual settings. The callbacks
     * write it and the getters only read it.
     */
    private final ApplicationState applicationState;

    /**
     * UI callbacks to notify. Each loop over them stops at the first UI of the wanted interface
     * type, so at most one UI receives a given result.
     */
    private final Set<CodecPresenter.CodecUi> mUnmodifiableUis;

    /**
     * Set by init. While null, the gimbal methods do nothing.
     */
    private BaseProduct baseProduct;
    private IxtetoCameraProduct ixtetoCameraProduct;

    public CodecReducer(ApplicationState applicationState, Set<CodecPresenter.CodecUi> pendingUi) {
        this.applicationState = applicationState;
        mUnmodifiableUis = pendingUi;
    }

    /**
     * Null until initCameraProduct selects a known model. Every camera operation checks it first.
     */
    private BaseCameraDataSourceImpl cameraDataSourceImpl;

    @Override
    public void init(BaseProduct product) {
        this.baseProduct = product;
    }

    /**
     * XB015 and R12 each get their own data source and UNKNOWN clears it. Any other model falls to
     * default and leaves whatever source was set before in place. A null argument throws when
     * cameraProduct is read.
     */
    public void initCameraProduct(IxtetoCameraProduct cameraProduct) {
        this.ixtetoCameraProduct = cameraProduct;

        switch (ixtetoCameraProduct.cameraProduct) {
            case XB015:
                this.cameraDataSourceImpl = new IxtetoXB015DataSourceImpl(ixtetoCameraProduct);
                break;
            case R12:
                this.cameraDataSourceImpl = new IxtetoR12DataSourceImpl(ixtetoCameraProduct);
                break;
            case UNKNOWN:
                this.cameraDataSourceImpl = null;
                break;
            default:
                break;
        }
    }

    @Override
    public void destroy() {

    }

    /**
     * X_STAR and PREMIUM read the range directly and store it at once. EVO asks through a callback
     * and stores the pitch minimum and maximum only on success. A null product or any other type
     * changes nothing.
     */
    public void refreshGimbalAngleRange() {
        if (baseProduct != null) {
            switch (baseProduct.getType()) {
                case X_STAR:
                case PREMIUM: {
                    XStarAircraft aircraft = (XStarAircraft) baseProduct;
                    RangePair<Integer> range = aircraft.getGimbal().getParameterRangeManager().getAngle();
                    // A range from -90 to 30 is stored as {-90, 30}: lower bound first, upper
                    // bound second.
                    applicationState.setGimbalAngleRange(new int[]{range.getValueFrom(), range.getValueTo()});
                    break;
                }
                case EVO:
                    EvoAircraft aircraft = (EvoAircraft) baseProduct;
                    aircraft.getGimbal().getParameterRangeManager().getAngleRange(new CallbackWithOneParam<GimbalAngleRange>() {
                        @Override
                        public void onSuccess(GimbalAngleRange gimbalAngleRange) {
                            applicationState.setGimbalAngleRange(new int[]{gimbalAngleRange.getPitchMinimum(), gimbalAngleRange.getPitchMax()});
                        }

                        @Override
                        public void onFailure(IxtetoError ixtetoError) {

                        }
                    });
                    break;
            }
        }
    }

    /**
     * Returns the cached array, not a live reading. It reflects the gimbal only after
     * refreshGimbalAngleRange has stored a value; for EVO that happens only once the callback has
     * run.
     */
    public int[] getGimbalAngleRange() {
        return applicationState.getGimbalAngleRange();
    }

    /**
     * The same call is made on the X_STAR, PREMIUM and EVO gimbals. Its result is not used here
     * and nothing is reported to a UI. Other types and a null product are skipped.
     */
    public void setGimbalAngleWithSpeed(int angle) {
        if (baseProduct != null) {
            switch (baseProduct.getType()) {
                case X_STAR:
                case PREMIUM:
                    XStarAircraft aircraft = (XStarAircraft) baseProduct;
                    aircraft.getGimbal().toRx().setGimbalAngleWithSpeed(angle);
                    break;
                case EVO:
                    EvoAircraft evoAircraft = (EvoAircraft) baseProduct;
                    evoAircraft.getGimbal().toRx().setGimbalAngleWithSpeed(angle);
                    break;
            }
        }
    }

    /**
     * Passing false sets a null listener. Passing true sets a listener that forwards each
     * histogram array to the first CodecDecoderUi. Called before initCameraProduct or while the
     * camera type is UNKNOWN, it does nothing.
     */
    public void setHistogramDataEnable(boolean enable) {
        if ((cameraDataSourceImpl != null) && (applicationState.getCameraProductType() != CameraProduct.UNKNOWN)) {
            if (!enable) {
                cameraDataSourceImpl.setHistogramListener(null);
            } else {
                cameraDataSourceImpl.setHistogramListener(new CallbackWithOneParam<int[]>() {
                    @Override
                    public void onSuccess(int[] ints) {
                        Iterator iterator = mUnmodifiableUis.iterator();

                        while (iterator.hasNext()) {
                            BaseUiController.Ui ui = (BaseUiController.Ui) iterator.next();
                            if (ui instanceof CodecPresenter.CodecDecoderUi) {
                                ((CodecPresenter.CodecDecoderUi) ui).onHistogramDataUpload(ints);
                                break;
                            }
                        }

                    }

                    @Override
                    public void onFailure(IxtetoError ixtetoError) {

                    }
                });
            }
        }
    }

    public VideoResolutionAndFps getVideoResolutionAndFps() {
        return applicationState.getVideoResolutionAndFps();
    }

    /**
     * A known cached value is returned without asking the camera. Otherwise a fetch starts that
     * stores the camera's answer in the cache. Example: the first call returns UNKNOWN and starts
     * the fetch; once the answer arrives, later calls return it straight from the cache.
     */
    public AutoExposureLockState getAutoExposureLockState() {
        if ((cameraDataSourceImpl != null) && (applicationState.getCameraProductType() != CameraProduct.UNKNOWN)) {
            if (applicationState.getAutoExposureLockState() != AutoExposureLockState.UNKNOWN) {
                return applicationState.getAutoExposureLockState();
            }
            new IOUiRunnable<AutoExposureLockState>() {
                @Override
                protected Observable<AutoExposureLockState> generateObservable() {
                    return cameraDataSourceImpl.getAutoExposureLockState();
                }

                @Override
                public void onNext(AutoExposureLockState autoExposureLockState) {
                    applicationState.setAutoExposureLockState(autoExposureLockState);
                }

                @Override
                public void onError(Throwable t) {
                }
            }.execute();

            // Returns whatever the cache holds when execute returns. If the fetch has not
            // delivered yet, that is still UNKNOWN.
            return applicationState.getAutoExposureLockState();
        } else {
            return AutoExposureLockState.UNKNOWN;
        }
    }

    public void setAutoExposureLockState(final AutoExposureLockState autoExposureLockState) {
        // Delegates to the private overload, which holds the write logic.
        setAutoExposureLockState(autoExposureLockState, 0);
    }

    private void setAutoExposureLockState(final AutoExposureLockState autoExposureLockState, final int retryCount) {
        if ((cameraDataSourceImpl != null) && (applicationState.getCameraProductType() != CameraProduct.UNKNOWN)) {
            // The cache takes the requested value only after the device accepts the write.
            new IOUiRunnable<Boolean>() {
                @Override
                protected Observable<Boolean> generateObservable() {
                    return cameraDataSourceImpl.setAutoExposureLockState(autoExposureLockState);
                }

                @Override
                public void onNext(Boolean result) {
                    // A false answer leaves the cache unchanged. Errors are ignored too, and
                    // neither outcome is reported to a UI.
                    if (result) {
                        applicationState.setAutoExposureLockState(autoExposureLockState);
                    }
                }

                @Override
                public void onError(Throwable t) {
                }
            }.execute();
        }
    }

    public ExposureMode getExposureMode() {
        // Reads the cache only: nothing in this class writes the exposure mode.
        return applicationState.getExposureMode();
    }

    /**
     * Uses the same UI callback as setSpotMeteringArea, onSetSpotMeteringAreaResult, so the UI
     * receives the result in the same form for both calls.
     */
    public void startCenterSpotMetering() {
        if ((cameraDataSourceImpl != null) && (applicationState.getCameraProductType() != CameraProduct.UNKNOWN)) {
            new IOUiRunnable<Boolean>() {
                @Override
                protected Observable<Boolean> generateObservable() {
                    return cameraDataSourceImpl.startCenterSpotMetering();
                }

                @Override
                public void onNext(Boolean result) {
                    Iterator iterator = mUnmodifiableUis.iterator();

                    while (iterator.hasNext()) {
                        BaseUiController.Ui ui = (BaseUiController.Ui) iterator.next();
                        if (ui instanceof CodecPresenter.CodecGestureUi) {
                            ((CodecPresenter.CodecGestureUi) ui).onSetSpotMeteringAreaResult(result, null);
                            break;
                        }
                    }
                }

                @Override
                public void onError(Throwable t) {
                    // Only an RxException carries an IxtetoError to report. Any other throwable is
                    // dropped and no UI hears of it. A matching UI gets both the specific result
                    // callback and the generic onFailed.
                    if (t instanceof RxException) {
                        Iterator iterator = mUnmodifiableUis.iterator();

                        while (iterator.hasNext()) {
                            BaseUiController.Ui ui = (BaseUiController.Ui) iterator.next();
                            if (ui instanceof CodecPresenter.CodecGestureUi) {
                                ((CodecPresenter.CodecGestureUi) ui).onSetSpotMeteringAreaResult(false, ((RxException) t).getError());
                                ui.onFailed(((RxException) t).getError());
                                break;
                            }
                        }
                    }
                }
            }.execute();
        }
    }

    /**
     * The tap point and the valid width and height go to the data source unchanged. This class
     * does no scaling or bounds checking.
     */
    public void setSpotMeteringArea(final int x, final int y, final int cameraValidWidth, final int cameraValidHeight) {
        if ((cameraDataSourceImpl != null) && (applicationState.getCameraProductType() != CameraProduct.UNKNOWN)) {
            new IOUiRunnable<Boolean>() {
                @Override
                protected Observable<Boolean> generateObservable() {
                    return cameraDataSourceImpl.setSpotMeteringArea(x, y, cameraValidWidth, cameraValidHeight);
                }

                @Override
                public void onNext(Boolean result) {
                    Iterator iterator = mUnmodifiableUis.iterator();

                    while (iterator.hasNext()) {
                        BaseUiController.Ui ui = (BaseUiController.Ui) iterator.next();
                        if (ui instanceof CodecPresenter.CodecGestureUi) {
                            ((CodecPresenter.CodecGestureUi) ui).onSetSpotMeteringAreaResult(result, null);
                            break;
                        }
                    }
                }

                @Override
                public void onError(Throwable t) {
                    // Error handling matches startCenterSpotMetering: only an RxException reaches
                    // the first CodecGestureUi, through both callbacks.
                    if (t instanceof RxException) {
                        Iterator iterator = mUnmodifiableUis.iterator();

                        while (iterator.hasNext()) {
                            BaseUiController.Ui ui = (BaseUiController.Ui) iterator.next();
                            if (ui instanceof CodecPresenter.CodecGestureUi) {
                                ((CodecPresenter.CodecGestureUi) ui).onSetSpotMeteringAreaResult(false, ((RxException) t).getError());
                                ui.onFailed(((RxException) t).getError());
                                break;
                            }
                        }
                    }
                }
            }.execute();
        }
    }

    public int getDigitalZoomScale() {
        return applicationState.getDigitalZoomScale();
    }

    /**
     * The cached scale changes only inside onNext, and only when the camera answers true. On
     * error the cache keeps the previous scale.
     */
    public void setDigitalZoomScale(final int scale) {
        if ((cameraDataSourceImpl != null) && (applicationState.getCameraProductType() != CameraProduct.UNKNOWN)) {
            new IOUiRunnable<Boolean>() {
                @Override
                protected Observable<Boolean> generateObservable() {
                    return cameraDataSourceImpl.setDigitalZoomScale(scale);
                }

                @Override
                public void onNext(Boolean result) {
                    if (result) {
                        applicationState.setDigitalZoomScale(scale);
                    }
                    // The UI is notified whether the answer is true or false, and always receives
                    // the requested scale. Example: the cache holds 2 and scale 4 is requested; if
                    // the camera answers false, the cache stays 2 and the UI gets (4, false,
                    // null).
                    Iterator iterator = mUnmodifiableUis.iterator();

                    while (iterator.hasNext()) {
                        BaseUiController.Ui ui = (BaseUiController.Ui) iterator.next();
                        if (ui instanceof CodecPresenter.CodecGestureUi) {
                            ((CodecPresenter.CodecGestureUi) ui).onSetDigitalZoomScaleResult(scale, result, null);
                            break;
                        }
                    }
                }

                @Override
                public void onError(Throwable t) {
                    // On an RxException the UI gets the requested scale with false and the error,
                    // then onFailed. Other throwables are ignored.
                    if (t instanceof RxException) {
                        Iterator iterator = mUnmodifiableUis.iterator();

                        while (iterator.hasNext()) {
                            BaseUiController.Ui ui = (BaseUiController.Ui) iterator.next();
                            if (ui instanceof CodecPresenter.CodecGestureUi) {
                                ((CodecPresenter.CodecGestureUi) ui).onSetDigitalZoomScaleResult(scale, false, ((RxException) t).getError());
                                ui.onFailed(((RxException) t).getError());
                                break;
                            }
                        }
                    }
                }
            }.execute();
        }
    }

    public int[] getDigitalZoomScaleRange() {
        // Returns {0, 0} when there is no data source. Unlike the setters, it does not check for
        // an UNKNOWN camera type.
        return cameraDataSourceImpl == null ? new int[]{0, 0} : cameraDataSourceImpl.getDigitalZoomScaleRange();
    }

    public void setVisualLanding(final boolean isLanding) {
        // The gate reads the product type from ApplicationState, but the cast uses baseProduct. A
        // null baseProduct, or one that is not an EvoAircraft, fails inside generateObservable.
        // The answer and any error are ignored.
        if (applicationState.getProductType() == IxtetoProductType.EVO) {
            new IOUiRunnable<Boolean>() {
                @Override
                protected Observable<Boolean> generateObservable() {
                    return ((EvoAircraft) baseProduct).getFlyController().toRx()
                            .setVisualSettingEnable(VisualSettingSwitchblade.FORCE_LANDING, isLanding);
                }

                @Override
                public void onNext(Boolean response) {

                }

                @Override
                public void onError(Throwable t) {

                }
            }.execute();
        }
    }

    public void landing() {
        // Sends the land command under the same EVO gate. The outcome is neither cached nor
        // reported to a UI.
        if (applicationState.getProductType() == IxtetoProductType.EVO) {
            new IOUiRunnable<Boolean>() {
                @Override
                protected Observable<Boolean> generateObservable() {
                    return ((EvoAircraft) baseProduct).getFlyController().toRx()
                            .land();
                }

                @Override
                public void onNext(Boolean response) {

                }

                @Override
                public void onError(Throwable t) {

                }
            }.execute();
        }
    }

    public IxtetoProductType getProductType() {
        return applicationState.getProductType();
    }

    public void closeAvoidanceSystem() {
        if (applicationState.getProductType() == IxtetoProductType.EVO) {
            new IOUiRunnable<Boolean>() {
                @Override
                protected Observable<Boolean> generateObservable() {
                    return ((EvoAircraft) baseProduct).getFlyController().toRx()
                            .setVisualSettingEnable(VisualSettingSwitchblade.AVOIDANCE_SYSTEM, false);
                }

                @Override
                public void onNext(Boolean response) {
                    // After the aircraft accepts, the cached visual-setting object is updated in
                    // place so readers see avoidance as off. If no info has been cached yet,
                    // nothing is recorded.
                    if (response) {
                        VisualSettingInfoData infoData = applicationState.getVisualSettingInfo();
                        if (infoData != null) {
                            infoData.setAvoidanceSystemEnable(false);
                        }
                    }
                }

                @Override
                public void onError(Throwable t) {

                }
            }.execute();
        }
    }

    /**
     * Turns the radar map setting off. Unlike closeAvoidanceSystem, it updates no cached visual
     * setting on success.
     */
    public void closeAvoidVisualRadar() {
        if (applicationState.getProductType() == IxtetoProductType.EVO) {
            new IOUiRunnable<Boolean>() {
                @Override
                protected Observable<Boolean> generateObservable() {
                    return ((EvoAircraft) baseProduct).getFlyController().toRx()
                            .setVisualSettingEnable(VisualSettingSwitchblade.RADAR_MAP, false);
                }

                @Override
                public void onNext(Boolean response) {

                }

                @Override
                public void onError(Throwable t) {

                }
            }.execute();
        }
    }
}
