/*
 * Sends viewpoint-flight and visual-setting commands to an EVO aircraft's fly controller, plus a
 * skyline query to an XB015 camera, and hands each reply to the UI. init stores the product and,
 * for EVO, its Rx fly controller, while initCameraProduct stores the XB015 Rx camera; the commands
 * that use those fields need these calls to have run first. Each command wraps one Rx call in an
 * IOUiRunnable: generateObservable builds the request, and the callbacks pass the result to the
 * first CodecPresenter.ViewpointUi found in the shared UI set. Some accepted settings are also
 * written to ApplicationState, and the coordinate and speed commands re-issue themselves on
 * failure up to a fixed count. The getters read cached values from ApplicationState, with
 * fallbacks for missing data.
 */
package com.ixteto.modelblib.lib.domain.model.codec;

import com.ixteto.common.camera.base.MediaMode;
import com.ixteto.common.camera.media.PhotoAspectRatio;
import com.ixteto.common.camera.media.SkylinePositionData;
import com.ixteto.common.camera.media.VideoResolution;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.common.error.RxException;
import com.ixteto.common.flycontroller.FlyMode;
import com.ixteto.common.flycontroller.visual.VisualSettingSwitchblade;
import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.modelblib.lib.domain.core.RecyclableReducer;
import com.ixteto.modelblib.lib.domain.core.rxrunnable.IOUiRunnable;
import com.ixteto.modelblib.lib.domain.model.camera.IxtetoCameraProduct;
import com.ixteto.modelblib.lib.presenter.base.BaseUiController;
import com.ixteto.modelblib.lib.presenter.codec.CodecPresenter;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.sdk.camera.IxtetoXB015;
import com.ixteto.sdk.camera.rx.RxIxtetoXB015;
import com.ixteto.sdk.flycontroller.rx.RxEvoFlyController;
import com.ixteto.sdk.product.BaseProduct;
import com.ixteto.sdk.product.EvoAircraft;

import io.reactivex.Observable;

import java.util.Set;

public class ViewPointReducer implements RecyclableReducer<BaseProduct> {

    /**
     * Supplies the product type, fly mode, media and setting values, and stores visual settings
     * that the aircraft has accepted.
     */
    private final ApplicationState applicationState;

    /**
     * Stays null until initCameraProduct sees an XB015 camera, and getSkylinePositionData calls it
     * directly.
     */
    private RxIxtetoXB015 rxIxtetoXB015;
    /**
     * Set by init only for an EVO product; the commands gated by isEVOProductInited call it
     * without a further null check.
     */
    private RxEvoFlyController rxEvoFlyController;
    /**
     * Product from the last init. isEVOProductInited treats null as not ready, and several
     * commands cast it to EvoAircraft.
     */
    private BaseProduct baseProduct;
    /**
     * Retry counters shared by every call of startViewPointCoord and setViewPointSpeed. They are
     * reset on a true response and when the final failure is reported, so the next call starts
     * from zero.
     */
    int reTryCount = 0, reTrySpeedCount = 0;

    /**
     * The constructor keeps the caller's set by reference, so each callback sees the set's current
     * contents. Only the first ViewpointUi in its iteration order receives a result.
     */
    private final Set<CodecPresenter.CodecUi> mUnmodifiableUis;

    public ViewPointReducer(ApplicationState applicationState, Set<CodecPresenter.CodecUi> uis) {
        this.applicationState = applicationState;
        this.mUnmodifiableUis = uis;
    }

    @Override
    public void init(BaseProduct notifyObject) {
        this.baseProduct = notifyObject;

        // Any type other than EVO leaves rxEvoFlyController as it was.
        switch (baseProduct.getType()) {
            case EVO:
                rxEvoFlyController = ((EvoAircraft) baseProduct).getFlyController().toRx();
                break;
            default:
                break;
        }
    }

    /**
     * rxIxtetoXB015 is set only for an XB015 camera. getSkylinePositionData needs this call to have
     * run first.
     */
    public void initCameraProduct(IxtetoCameraProduct ixtetoCameraProduct) {
        switch (ixtetoCameraProduct.cameraProduct) {
            case XB015:
                rxIxtetoXB015 = ((IxtetoXB015) ixtetoCameraProduct.ixtetoBaseCamera).toRx();
                break;
            default:
                break;
        }
    }

    /**
     * Releases nothing; all fields keep their references until the next init overwrites them.
     */
    @Override
    public void destroy() {

    }

    /**
     * Turns viewpoint obstacle avoidance on or off. It is gated only by the product type in
     * ApplicationState and reaches the fly controller through baseProduct, so init must already
     * have stored an EvoAircraft.
     */
    public void setViewpointObstacleAvoidance(final boolean enable) {
        if (applicationState.getProductType() == IxtetoProductType.EVO) {
            new IOUiRunnable<Boolean>() {
                @Override
                protected Observable<Boolean> generateObservable() {
                    return ((EvoAircraft) baseProduct).getFlyController().toRx().setVisualSettingEnable(VisualSettingSwitchblade.VIEWPOINT_AVOIDANCE, enable);
                }

                @Override
                public void onNext(Boolean response) {
                    // The setting is cached only when the aircraft accepts it. The UI is told in
                    // either case, so after a false reply the cache keeps its old value.
                    if (response) {
                        applicationState.getVisualSettingInfo().setSetting(VisualSettingSwitchblade.VIEWPOINT_AVOIDANCE, enable);
                    }
                    for (BaseUiController.Ui ui : mUnmodifiableUis) {
                        if (ui instanceof CodecPresenter.ViewpointUi) {
                            ((CodecPresenter.ViewpointUi) ui).setObstacleAvoidanceResult(response);
                            break;
                        }
                    }
                }

                @Override
                public void onError(Throwable ex) {
                    // Only an RxException carries an IxtetoError for onFailed; any other throwable
                    // is dropped, and the UI gets no result.
                    if (ex instanceof RxException) {
                        for (BaseUiController.Ui ui : mUnmodifiableUis) {
                            if (ui instanceof CodecPresenter.ViewpointUi) {
                                ((CodecPresenter.ViewpointUi) ui).setObstacleAvoidanceResult(false);
                                IxtetoError error = ((RxException) ex).getError();
                                ui.onFailed(error);
                                break;
                            }
                        }
                    }
                }
            }.execute();
        }
    }


    /**
     * Runs only for EVO products, and rxIxtetoXB015 must already be set by initCameraProduct.
     * Errors are dropped, so the UI simply keeps its last skyline position.
     */
    public void getSkylinePositionData(final int viewHeight, final int gimPitch) {
        if (applicationState.getProductType() == IxtetoProductType.EVO) {
            new IOUiRunnable<SkylinePositionData>() {
                @Override
                protected Observable<SkylinePositionData> generateObservable() {
                    return rxIxtetoXB015.getSkylinePositionData(viewHeight, gimPitch);
                }

                @Override
                public void onNext(SkylinePositionData response) {
                    for (BaseUiController.Ui ui : mUnmodifiableUis) {
                        if (ui instanceof CodecPresenter.ViewpointUi) {
                            ((CodecPresenter.ViewpointUi) ui).updateSkylinePosition(response);
                            break;
                        }
                    }
                }

                @Override
                public void onError(Throwable ex) {
                }
            }.execute();
        }
    }


    /**
     * Falls back to 0f when the state or its aircraft settings are missing.
     */
    public Float getHorizontalSpeed() {
        return applicationState != null && applicationState.getAircraftSettingState() != null
                ? applicationState.getAircraftSettingState().getHorizontalSpeed() : Float.valueOf(0f);
    }

    /**
     * Pauses or resumes the visual task. Unlike the avoidance setters, it writes nothing to
     * ApplicationState, and the UI receives the requested enable value alongside the reply.
     */
    public void pauseVisualTask(final boolean enable) {
        if (applicationState.getProductType() == IxtetoProductType.EVO) {
            new IOUiRunnable<Boolean>() {
                @Override
                protected Observable<Boolean> generateObservable() {
                    return ((EvoAircraft) baseProduct).getFlyController().toRx().setVisualSettingEnable(VisualSettingSwitchblade.VISUAL_PAUSE_TASK, enable);
                }

                @Override
                public void onNext(Boolean response) {
                    for (BaseUiController.Ui ui : mUnmodifiableUis) {
                        if (ui instanceof CodecPresenter.ViewpointUi) {
                            ((CodecPresenter.ViewpointUi) ui).setPauseViewpointResult(response, enable);
                            break;
                        }
                    }
                }

                @Override
                public void onError(Throwable ex) {
                    if (ex instanceof RxException) {
                        for (BaseUiController.Ui ui : mUnmodifiableUis) {
                            if (ui instanceof CodecPresenter.ViewpointUi) {
                                ((CodecPresenter.ViewpointUi) ui).setPauseViewpointResult(false, enable);
                                IxtetoError error = ((RxException) ex).getError();
                                ui.onFailed(error);
                                break;
                            }
                        }
                    }
                }
            }.execute();
        }
    }

    /**
     * Same flow as setViewpointObstacleAvoidance, but for the AVOIDANCE_SYSTEM switch; an accepted
     * reply is cached under that key.
     */
    public void setSystemObstacleAvoidance(final boolean enable) {
        if (applicationState.getProductType() == IxtetoProductType.EVO) {
            new IOUiRunnable<Boolean>() {
                @Override
                protected Observable<Boolean> generateObservable() {
                    return ((EvoAircraft) baseProduct).getFlyController().toRx().setVisualSettingEnable(VisualSettingSwitchblade.AVOIDANCE_SYSTEM, enable);
                }

                @Override
                public void onNext(Boolean response) {
                    if (response) {
                        applicationState.getVisualSettingInfo().setSetting(VisualSettingSwitchblade.AVOIDANCE_SYSTEM, enable);
                    }
                    for (BaseUiController.Ui ui : mUnmodifiableUis) {
                        if (ui instanceof CodecPresenter.ViewpointUi) {
                            ((CodecPresenter.ViewpointUi) ui).setSystemObstacleAvoidanceResult(response);
                            break;
                        }
                    }
                }

                @Override
                public void onError(Throwable ex) {
                    if (ex instanceof RxException) {
                        for (BaseUiController.Ui ui : mUnmodifiableUis) {
                            if (ui instanceof CodecPresenter.ViewpointUi) {
                                ((CodecPresenter.ViewpointUi) ui).setSystemObstacleAvoidanceResult(false);
                                IxtetoError error = ((RxException) ex).getError();
                                ui.onFailed(error);
                                break;
                            }
                        }
                    }
                }
            }.execute();
        }
    }


    /**
     * Returns VideoResolution.UNKNOWN instead of null when either the resolution-and-fps pair or
     * its resolution is missing.
     */
    public VideoResolution getCameraVideoResolution() {
        return applicationState.getVideoResolutionAndFps() != null && applicationState.getVideoResolutionAndFps().resolution != null
                ? applicationState.getVideoResolutionAndFps().resolution : VideoResolution.UNKNOWN;
    }

    /**
     * True only for the five *_GO_HOME modes checked below; a null fly mode or any other mode
     * gives false.
     */
    public boolean isGoingHome() {
        if (applicationState.getFlyMode() != null) {
            FlyMode mFlyMode = applicationState.getFlyMode();
            if ((((mFlyMode).equals(FlyMode.NORMAL_GO_HOME))
                    || ((mFlyMode).equals(FlyMode.LOW_BATTERY_GO_HOME))
                    || ((mFlyMode).equals(FlyMode.EXCEED_RANGE_GO_HOME))
                    || ((mFlyMode).equals(FlyMode.MISSION_GO_HOME))
                    || ((mFlyMode).equals(FlyMode.RC_LOST_GO_HOME)))) {
                return true;
            }
        }
        return false;
    }

    public MediaMode getCameraMediaMode() {
        return applicationState.getMediaMode();
    }

    public PhotoAspectRatio getPhotoAspectRatio() {
        return applicationState.getPhotoAspectRatio();
    }

    /**
     * Switches viewpoint flight mode on the aircraft. The reply and any error are ignored, so this
     * call gives the UI no feedback.
     */
    public void setViewpointMode(final boolean enable) {
        if (isEVOProductInited()) {
            new IOUiRunnable<Boolean>() {
                @Override
                protected Observable<Boolean> generateObservable() {
                    return rxEvoFlyController.setVisualSettingEnable(VisualSettingSwitchblade.VIEW_POINT_FLIGHT_MODE, enable);
                }

                @Override
                public void onNext(Boolean next) {

                }

                @Override
                public void onError(Throwable ex) {
                }
            }.execute();
        }
    }

    /**
     * Starts the viewpoint flight task by setting VIEW_POINT_FLIGHT_TASK to true; cancelViewPoint
     * sends the same switch with false.
     */
    public void startPrepare() {
        if (isEVOProductInited()) {
            new IOUiRunnable<Boolean>() {
                @Override
                protected Observable<Boolean> generateObservable() {
                    return rxEvoFlyController.setVisualSettingEnable(VisualSettingSwitchblade.VIEW_POINT_FLIGHT_TASK, true);
                }

                @Override
                public void onNext(Boolean next) {
                    CodecPresenter.ViewpointUi viewpointUi = findCodeUi();
                    if (viewpointUi != null) {
                        viewpointUi.setViewPointStartResult(next, null);
                    }
                }

                @Override
                public void onError(Throwable ex) {
                    // Every error, whatever its cause, reaches the UI as COMMAND_FAILED.
                    CodecPresenter.ViewpointUi viewpointUi = findCodeUi();
                    if (viewpointUi != null) {
                        viewpointUi.setViewPointStartResult(false, IxtetoError.COMMAND_FAILED);
                    }
                }
            }.execute();
        }
    }

    /**
     * Sends the target point and pitch; mHorizontalLineHeight is not sent but is handed back to
     * the UI with the result. Each retry calls this method again, which builds a new runnable.
     * Example: the first request makes reTryCount 1, and a false reply retries at counts 1 and 2.
     * At count 3, which is not below 3, it stops, resets to 0 and reports failure, so at most
     * three requests are sent.
     */
    public void startViewPointCoord(final float x, final float y, final float pitch, final float mHorizontalLineHeight) {
        if (isEVOProductInited()) {
            new IOUiRunnable<Boolean>() {
                @Override
                protected Observable<Boolean> generateObservable() {
                    // Counted when the request is built, so the callbacks compare against the
                    // number of attempts already sent.
                    reTryCount++;
                    return rxEvoFlyController.setVisualViewPointCoordinate(x, y, pitch);
                }

                @Override
                public void onNext(Boolean next) {
                    if (next) {
                        // Reset on success so that the next coordinate gets a fresh count of three
                        // attempts.
                        reTryCount = 0;
                        CodecPresenter.ViewpointUi viewpointUi = findCodeUi();
                        if (viewpointUi != null) {
                            viewpointUi.onSetViewpointCoordResult(next, mHorizontalLineHeight, null);
                        }
                    } else {
                        // Once the limit is reached, a false reply is reported to the UI as a
                        // failed command.
                        if (reTryCount < 3) {
                            startViewPointCoord(x, y, pitch, mHorizontalLineHeight);
                        } else {
                            reTryCount = 0;
                            CodecPresenter.ViewpointUi viewpointUi = findCodeUi();
                            if (viewpointUi != null) {
                                viewpointUi.onSetViewpointCoordResult(false, mHorizontalLineHeight, IxtetoError.COMMAND_FAILED);
                            }
                        }
                    }

                }

                @Override
                public void onFail(IxtetoError error) {
                    // The counter is reset on the final failure, so a later call gets the full
                    // number of attempts.
                    if (reTryCount < 3) {
                        startViewPointCoord(x, y, pitch, mHorizontalLineHeight);
                    } else {
                        reTryCount = 0;
                        CodecPresenter.ViewpointUi viewpointUi = findCodeUi();
                        if (viewpointUi != null) {
                            // Unlike the false-reply branch, this passes on the controller's own
                            // error instead of COMMAND_FAILED.
                            viewpointUi.onSetViewpointCoordResult(false, mHorizontalLineHeight, error);
                        }
                    }
                }
            }.execute();
        }
    }

    /**
     * Asks the fly controller to update its visual resolution angle; both outcomes are ignored.
     */
    public void setResolutionAngle() {
        if (isEVOProductInited()) {
            new IOUiRunnable<Boolean>() {
                @Override
                protected Observable<Boolean> generateObservable() {
                    return rxEvoFlyController.updateVisualResolutionAngle();
                }

                @Override
                public void onNext(Boolean next) {

                }

                @Override
                public void onFail(IxtetoError error) {

                }
            }.execute();
        }
    }

    /**
     * Same retry scheme as startViewPointCoord, with a limit of five. A false reply or failure on
     * attempts 1 to 4 retries, and the fifth stops, resets reTrySpeedCount and reports failure.
     */
    public void setViewPointSpeed(final float speed) {
        if (isEVOProductInited()) {
            new IOUiRunnable<Boolean>() {
                @Override
                protected Observable<Boolean> generateObservable() {
                    reTrySpeedCount++;
                    return rxEvoFlyController.setVisualViewPointSpeed(speed);
                }

                @Override
                public void onNext(Boolean next) {
                    if (next) {
                        // Reset on success so that the next speed gets a fresh count of five
                        // attempts.
                        reTrySpeedCount = 0;
                        CodecPresenter.ViewpointUi viewpointUi = findCodeUi();
                        if (viewpointUi != null) {
                            viewpointUi.setViewPointModeEnableResult(next, speed, null);
                        }

                    } else {
                        if (reTrySpeedCount < 5) {
                            setViewPointSpeed(speed);
                        } else {
                            reTrySpeedCount = 0;
                            CodecPresenter.ViewpointUi viewpointUi = findCodeUi();
                            if (viewpointUi != null) {
                                // A final failure reports speed 0 and COMMAND_FAILED rather than
                                // the requested speed.
                                viewpointUi.setViewPointModeEnableResult(false, 0, IxtetoError.COMMAND_FAILED);
                            }
                        }
                    }

                }

                @Override
                public void onError(Throwable ex) {
                    // Any throwable counts as a failed attempt here, not only an RxException, and
                    // the final report also uses COMMAND_FAILED.
                    if (reTrySpeedCount < 5) {
                        setViewPointSpeed(speed);
                    } else {
                        reTrySpeedCount = 0;
                        CodecPresenter.ViewpointUi viewpointUi = findCodeUi();
                        if (viewpointUi != null) {
                            viewpointUi.setViewPointModeEnableResult(false, 0, IxtetoError.COMMAND_FAILED);
                        }
                    }
                }
            }.execute();

        }
    }

    /**
     * Stops the viewpoint flight task. The reply and any error are ignored.
     */
    public void cancelViewPoint() {
        if (isEVOProductInited()) {
            new IOUiRunnable<Boolean>() {
                @Override
                protected Observable<Boolean> generateObservable() {
                    return rxEvoFlyController.setVisualSettingEnable(VisualSettingSwitchblade.VIEW_POINT_FLIGHT_TASK, false);
                }

                @Override
                public void onNext(Boolean next) {

                }

                @Override
                public void onError(Throwable ex) {

                }
            }.execute();
        }
    }


    /**
     * Ready means init has stored a product and ApplicationState reports EVO. It does not check
     * rxEvoFlyController, which init sets only in the EVO case.
     */
    private boolean isEVOProductInited() {
        return baseProduct != null && applicationState.getProductType() == IxtetoProductType.EVO;
    }

    public IxtetoProductType getProductType() {
        return applicationState.getProductType();
    }

    /**
     * Returns the first ViewpointUi in the set's iteration order, or null when none is registered;
     * callers then skip the UI update.
     */
    private CodecPresenter.ViewpointUi findCodeUi() {
        CodecPresenter.ViewpointUi viewpointUi = null;
        for (BaseUiController.Ui ui : mUnmodifiableUis) {
            if (ui instanceof CodecPresenter.ViewpointUi) {
                viewpointUi = (CodecPresenter.ViewpointUi) ui;
                break;
            }
        }
        return viewpointUi;
    }

}
