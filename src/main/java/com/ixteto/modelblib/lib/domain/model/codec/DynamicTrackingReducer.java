/*
 * Drives visual dynamic tracking on an EVO aircraft: it prepares, starts and cancels a tracking
 * mission through the Rx mission manager, locks targets and switches follow mode on the mission
 * object, and toggles visual switches on the fly controller. init must run before the mission
 * methods, because isEVOProductInited needs baseProduct and rxMissionManager is assigned there.
 * prepareTracking must run before setTrackingGoalArea and setVisualFollowMode, because they act on
 * the trackingMission it creates. Results go to the first DynamicTrackingUi found in the shared UI
 * set. Some successful switch changes are also written into ApplicationState's visual setting
 * info.
 */
package com.ixteto.modelblib.lib.domain.model.codec;

import android.os.Handler;
import android.os.Looper;

import com.ixteto.common.CallbackWithNoParam;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.camera.visual.TrackingTarget;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.common.error.RxException;
import com.ixteto.common.flycontroller.FlyMode;
import com.ixteto.common.flycontroller.visual.DynamicTrackMode;
import com.ixteto.common.flycontroller.visual.VisualSettingSwitchblade;
import com.ixteto.common.mission.RealTimeInfo;
import com.ixteto.common.mission.evo.EvoTrackingMission;
import com.ixteto.common.mission.evo.EvoTrackingRealTimeInfo;
import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.internal.sdk.mission.evo.EvoTrackingMissionWithUpdate;
import com.ixteto.modelblib.lib.domain.core.RecyclableReducer;
import com.ixteto.modelblib.lib.domain.core.rxrunnable.IOUiRunnable;
import com.ixteto.modelblib.lib.domain.model.aircraft.data.bean.VisualSettingInfoData;
import com.ixteto.modelblib.lib.domain.model.camera.IxtetoCameraProduct;
import com.ixteto.modelblib.lib.domain.model.codec.data.IxtetoR12DataSourceImpl;
import com.ixteto.modelblib.lib.domain.model.codec.data.IxtetoXB015DataSourceImpl;
import com.ixteto.modelblib.lib.domain.model.codec.data.BaseCameraDataSourceImpl;
import com.ixteto.modelblib.lib.presenter.base.BaseUiController;
import com.ixteto.modelblib.lib.presenter.base.NotificationType;
import com.ixteto.modelblib.lib.presenter.base.PresenterManager;
import com.ixteto.modelblib.lib.presenter.codec.CodecPresenter;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.sdk.camera.IxtetoXB015;
import com.ixteto.sdk.camera.rx.RxIxtetoXB015;
import com.ixteto.sdk.mission.rx.RxMissionManager;
import com.ixteto.sdk.product.BaseProduct;
import com.ixteto.sdk.product.EvoAircraft;
import com.ixteto.util.log.IxtetoLog;

import io.reactivex.Observable;

import java.util.Set;

/**
 * Description: 动态跟踪控制
 */

public class DynamicTrackingReducer implements RecyclableReducer<BaseProduct> {
    /**
     * Supplies the product type, fly mode and visual setting info read by the checks below, and
     * receives the switch values confirmed by the aircraft.
     */
    private final ApplicationState applicationState;


    /**
     * The UI set is stored as given, not copied, so each callback looks up whichever UIs the set
     * holds at that moment.
     */
    public DynamicTrackingReducer(ApplicationState applicationState, Set<CodecPresenter.CodecUi> unmodifiableUis) {
        this.applicationState = applicationState;
        mUnmodifiableUis = unmodifiableUis;
    }

    /**
     * Searched on every result for the first DynamicTrackingUi; if it holds none, results are
     * dropped without error.
     */
    private final Set<CodecPresenter.CodecUi> mUnmodifiableUis;
    /**
     * Assigned in init and cast to EvoAircraft by the visual switch methods, which check only the
     * product type in ApplicationState.
     */
    private BaseProduct baseProduct;
    /**
     * Used by prepare, start and cancel; it is only assigned when init sees an EVO product, and
     * other product types leave its earlier value in place.
     */
    private RxMissionManager rxMissionManager;
    private IxtetoCameraProduct ixtetoCameraProduct;
    private BaseCameraDataSourceImpl cameraDataSourceImpl;
    private RxIxtetoXB015 rxIxtetoXB015;
    /**
     * Null until prepareTracking runs; each prepareTracking call replaces it with a fresh mission.
     */
    private EvoTrackingMission trackingMission;


    /**
     * Keeps the product for later calls and builds the Rx mission manager only for the EVO type.
     */
    @Override
    public void init(BaseProduct recyclable) {
        this.baseProduct = recyclable;
        switch (baseProduct.getType()) {
            case EVO:
                rxMissionManager = baseProduct.getMissionManager().toRx();
                break;
            default:
                break;
        }
    }

    /**
     * Picks the camera data source that matches the camera model; a model outside the three cases
     * keeps the previous source and Rx camera.
     */
    public void initCameraProduct(IxtetoCameraProduct ixtetoCameraProduct) {
        this.ixtetoCameraProduct = ixtetoCameraProduct;
        // Only XB015 assigns rxIxtetoXB015. R12 and UNKNOWN clear it.
        switch (this.ixtetoCameraProduct.cameraProduct) {
            case XB015:
                cameraDataSourceImpl = new IxtetoXB015DataSourceImpl(this.ixtetoCameraProduct);
                // The cast assumes ixtetoBaseCamera is an IxtetoXB015 whenever cameraProduct is
                // XB015. Any other camera object makes it throw ClassCastException.
                IxtetoXB015 ixtetoXB015 = (IxtetoXB015) this.ixtetoCameraProduct.ixtetoBaseCamera;
                rxIxtetoXB015 = ixtetoXB015.toRx();
                break;
            case R12:
                cameraDataSourceImpl = new IxtetoR12DataSourceImpl(this.ixtetoCameraProduct);
                rxIxtetoXB015 = null;
                break;
            case UNKNOWN:
                cameraDataSourceImpl = null;
                rxIxtetoXB015 = null;
                break;
            default:
                break;
        }
    }

    @Override
    public void destroy() {

    }

    /**
     * 准备跟踪
     */
    public void prepareTracking() {
        if (isEVOProductInited()) {
            // The mission is assigned before preparation runs asynchronously, so trackingMission
            // is non-null even when preparation later fails, and setTrackingGoalArea will then act
            // on it.
            trackingMission = EvoTrackingMissionWithUpdate.create();
            new IOUiRunnable<Boolean>() {

                @Override
                protected Observable<Boolean> generateObservable() {
                    // Runs on the IO side of IOUiRunnable; the boolean result is delivered to
                    // onNext on the UI side.
                    return rxMissionManager.prepareMission(trackingMission);
                }

                @Override
                public void onNext(Boolean aBoolean) {
                    CodecPresenter.DynamicTrackingUi codeUi = findCodeUi();
                    if (codeUi != null) {
                        codeUi.onPrepareTrackingResult(aBoolean);
                    }
                }

                // Any error is reported to the UI as a failed preparation, with no retry.
                @Override
                public void onError(Throwable e) {
                    CodecPresenter.DynamicTrackingUi codeUi = findCodeUi();
                    if (codeUi != null) {
                        codeUi.onPrepareTrackingResult(false);
                    }
                }
            }.execute();
        }
    }

    /**
     * One counter is shared by startTracking, setTrackingModeEnable and cancelTracking. It goes
     * back to 0 on a true result and once a call's retries are used up, so a run of one call can
     * shorten the retries of another.
     */
    int reTryCount = 0;

    /**
     * 开始跟踪
     */
    public void startTracking() {
        // Each retry calls startTracking again, which builds a new runnable whose
        // generateObservable raises the counter. Starting from 0: attempt 1 makes it 1, a false
        // result retries, attempt 2 makes it 2, attempt 3 makes it 3, and then 3 < 3 fails, so the
        // UI gets false after three attempts.
        if (isEVOProductInited()) {
            new IOUiRunnable<Boolean>() {
                @Override
                protected Observable<Boolean> generateObservable() {
                    // The counter is raised when the observable is built, so it counts attempts as
                    // they are issued rather than results.
                    reTryCount++;
                    return rxMissionManager.startMission();
                }

                @Override
                public void onNext(Boolean aBoolean) {
                    CodecPresenter.DynamicTrackingUi codeUi = findCodeUi();
                    if (aBoolean) {
                        if (codeUi != null) {
                            codeUi.onStartTrackingResult(aBoolean, null);
                        }
                        // Resetting only after a true result lets the next call of any of the
                        // three retrying methods start with a full budget.
                        reTryCount = 0;
                    } else {
                        // A false result retries while fewer than three attempts have run. Once
                        // the limit is reached, the counter is reset and the UI is told false.
                        if (reTryCount < 3) {
                            startTracking();
                        } else {
                            reTryCount = 0;
                            if (codeUi != null) {
                                codeUi.onStartTrackingResult(false, null);
                            }
                        }
                    }
                }

                // On this failure path the IxtetoError is passed to the UI with the final false
                // result, which the false-result path in onNext cannot do because it has no error.
                @Override
                public void onFail(IxtetoError ixtetoError) {
                    if (reTryCount < 3) {
                        startTracking();
                    } else {
                        reTryCount = 0;
                        CodecPresenter.DynamicTrackingUi codeUi = findCodeUi();
                        if (codeUi != null) {
                            codeUi.onStartTrackingResult(false, ixtetoError);
                        }
                    }
                }
            }.execute();
        }
    }

    /**
     * 设置跟踪目标区域
     */
    public void setTrackingGoalArea(TrackingTarget trackingTarget, CallbackWithNoParam callbackWithNoParam) {
        // When the product is not an initialized EVO or no mission has been prepared, the lock
        // request is not sent and the callback is never called.
        if (isEVOProductInited() && trackingMission != null) {
            trackingMission.lockTarget(trackingTarget, callbackWithNoParam);
        }
    }

    /**
     * 飞机是否处于返航状态
     */
    public boolean isGoingHome() {
        // True only for the five go-home fly modes listed; a null fly mode or any other mode gives
        // false.
        boolean isGoingHome = false;
        if (applicationState.getFlyMode() != null) {
            FlyMode flyMode = applicationState.getFlyMode();
            if (flyMode.equals(FlyMode.NORMAL_GO_HOME) || flyMode.equals(FlyMode.LOW_BATTERY_GO_HOME)
                    || flyMode.equals(FlyMode.EXCEED_RANGE_GO_HOME) || flyMode.equals(FlyMode.MISSION_GO_HOME) || flyMode.equals(FlyMode.RC_LOST_GO_HOME)) {
                isGoingHome = true;
            }
        }
        return isGoingHome;
    }

    /**
     * 设置跟踪模式使能
     */
    public void setTrackingModeEnable(boolean track) {
        // This needs both an EVO product and an XB015 camera, because rxIxtetoXB015 is only set for
        // XB015 in initCameraProduct.
        if (isEVOProductInited() && rxIxtetoXB015 != null) {

            // The budget here is five attempts: with the counter starting at 0, the fifth call
            // raises it to 5, and a false result then fails 5 < 5, resets it and reports false.
            new IOUiRunnable<Boolean>() {
                @Override
                protected Observable<Boolean> generateObservable() {
                    IxtetoLog.debug_i("Tracking", " setTrackingModeEnable " + track);
                    reTryCount++;
                    return rxIxtetoXB015.setTrackingModeEnable(track);
                }

                @Override
                public void onNext(Boolean aBoolean) {
                    IxtetoLog.debug_i("Tracking", " setTrackingModeEnable onNext " + aBoolean + " reTryCount:" + reTryCount);

                    CodecPresenter.DynamicTrackingUi codeUi = findCodeUi();
                    if (aBoolean) {
                        reTryCount = 0;
                        // Only a confirmed enable or disable is broadcast to other presenters; the
                        // flow then falls through to report true to the tracking UI.
                        PresenterManager.instance().notification(NotificationType.AIRCRAFT_DYNAMIC_TRACK_MODE, aBoolean);
                    } else {
                        if (reTryCount < 5) {
                            setTrackingModeEnable(track);
                            // The return keeps intermediate false results from reaching the UI, so
                            // it only sees the final outcome.
                            return;
                        }
                        reTryCount = 0;
                    }
                    if (codeUi != null) {
                        codeUi.setTrackingModeEnableResult(aBoolean);
                    }
                }

                // Errors share the same five-attempt budget as false results but never trigger the
                // presenter notification.
                @Override
                public void onError(Throwable e) {
                    IxtetoLog.debug_i("Tracking", " setTrackingModeEnable onError reTryCount" + reTryCount);

                    if (reTryCount < 5) {
                        setTrackingModeEnable(track);
                    } else {
                        reTryCount = 0;
                        CodecPresenter.DynamicTrackingUi codeUi = findCodeUi();
                        if (codeUi != null) {
                            codeUi.setTrackingModeEnableResult(false);
                        }
                    }
                }
            }.execute();

        }
    }

    /**
     * 取消动态跟踪
     */
    public void cancelTracking() {
        if (isEVOProductInited()) {

            new IOUiRunnable<Boolean>() {
                @Override
                protected Observable<Boolean> generateObservable() {
                    reTryCount++;
                    return rxMissionManager.cancelMission();
                }

                // Only success reaches the UI; when five attempts have all returned false, the
                // counter is reset and nothing is reported.
                @Override
                public void onNext(Boolean aBoolean) {
                    if (aBoolean) {
                        CodecPresenter.DynamicTrackingUi codeUi = findCodeUi();
                        if (codeUi != null) {
                            codeUi.cancelTrackingSuccess();
                        }
                        reTryCount = 0;
                    } else {
                        if (reTryCount < 5) {
                            cancelTracking();
                        } else {
                            reTryCount = 0;
                        }
                    }
                }

                // An error after the budget is used up is also swallowed apart from the reset, so
                // the UI receives no cancel result.
                @Override
                public void onError(Throwable e) {
                    if (reTryCount < 5) {
                        cancelTracking();
                    } else {
                        reTryCount = 0;
                    }
                }
            }.execute();
        }
    }

    /**
     * Needs a prepared mission. The mission's callbacks report the requested mode to the first
     * DynamicTrackingUi, and a failure also passes the error to that UI's onFailed.
     */
    public void setVisualFollowMode(final DynamicTrackMode mode) {
        if (isEVOProductInited() && trackingMission != null) {
            trackingMission.switchFollowMode(mode, new CallbackWithNoParam() {
                @Override
                public void onSuccess() {
                    for (BaseUiController.Ui ui : mUnmodifiableUis) {
                        if (ui instanceof CodecPresenter.DynamicTrackingUi) {
                            ((CodecPresenter.DynamicTrackingUi) ui).setVisualFollowModeResult(mode, true, null);
                            break;
                        }
                    }
                }

                @Override
                public void onFailure(IxtetoError error) {
                    for (BaseUiController.Ui ui : mUnmodifiableUis) {
                        if (ui instanceof CodecPresenter.DynamicTrackingUi) {
                            ((CodecPresenter.DynamicTrackingUi) ui).setVisualFollowModeResult(mode, false, error);
                            ui.onFailed(error);
                            break;
                        }
                    }
                }
            });
        }
    }


    /**
     * Guards on the product type only, then casts baseProduct to EvoAircraft, so init must already
     * have stored an EVO aircraft.
     */
    public void setVisualBackwardsFlight(boolean enabled) {
        if (applicationState.getProductType() == IxtetoProductType.EVO) {
            new IOUiRunnable<Boolean>() {
                @Override
                protected Observable<Boolean> generateObservable() {
                    return ((EvoAircraft) baseProduct).getFlyController().toRx().setVisualSettingEnable(VisualSettingSwitchblade.TRACKING_PULL_BACK, enabled);
                }

                @Override
                public void onNext(Boolean aBoolean) {
                    if (aBoolean) {
                        // The local copy of the pull-back switch changes only when the aircraft
                        // confirms it, so the stored setting follows the aircraft's state rather
                        // than the requested one.
                        applicationState.getVisualSettingInfo().setSetting(VisualSettingSwitchblade.TRACKING_PULL_BACK, enabled);
                    }
                    for (BaseUiController.Ui ui : mUnmodifiableUis) {
                        if (ui instanceof CodecPresenter.DynamicTrackingUi) {
                            ((CodecPresenter.DynamicTrackingUi) ui).setVisualBackwardsFlight(aBoolean);
                            break;
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Only RxException carries an IxtetoError for onFailed; other error types
                    // leave the UI without any result.
                    if (e instanceof RxException) {
                        for (BaseUiController.Ui ui : mUnmodifiableUis) {
                            if (ui instanceof CodecPresenter.DynamicTrackingUi) {
                                ((CodecPresenter.DynamicTrackingUi) ui).setVisualBackwardsFlight(false);
                                ui.onFailed(((RxException) e).getError());
                                break;
                            }
                        }
                    }
                }
            }.execute();
        }
    }

    /**
     * Same flow as setVisualBackwardsFlight, applied to the tracking obstacle-avoidance switch and
     * its own UI result method.
     */
    public void setDynamicTrackObstacleAvoidance(boolean enabled) {
        if (applicationState.getProductType() == IxtetoProductType.EVO) {
            new IOUiRunnable<Boolean>() {
                @Override
                protected Observable<Boolean> generateObservable() {
                    return ((EvoAircraft) baseProduct).getFlyController().toRx().setVisualSettingEnable(VisualSettingSwitchblade.TRACKING_AVOIDANCE, enabled);
                }

                @Override
                public void onNext(Boolean aBoolean) {
                    if (aBoolean) {
                        applicationState.getVisualSettingInfo().setSetting(VisualSettingSwitchblade.TRACKING_AVOIDANCE, enabled);
                    }
                    for (BaseUiController.Ui ui : mUnmodifiableUis) {
                        if (ui instanceof CodecPresenter.DynamicTrackingUi) {
                            ((CodecPresenter.DynamicTrackingUi) ui).setObstacleAvoidanceResult(aBoolean);
                            break;
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (e instanceof RxException) {
                        for (BaseUiController.Ui ui : mUnmodifiableUis) {
                            if (ui instanceof CodecPresenter.DynamicTrackingUi) {
                                ((CodecPresenter.DynamicTrackingUi) ui).setObstacleAvoidanceResult(false);
                                ui.onFailed(((RxException) e).getError());
                                break;
                            }
                        }
                    }
                }
            }.execute();
        }
    }

    /**
     * Same flow for the system-wide avoidance switch; a confirmed value is stored under
     * AVOIDANCE_SYSTEM in the visual setting info.
     */
    public void setSystemObstacleAvoidance(boolean enabled) {
        if (applicationState.getProductType() == IxtetoProductType.EVO) {
            new IOUiRunnable<Boolean>() {
                @Override
                protected Observable<Boolean> generateObservable() {
                    return ((EvoAircraft) baseProduct).getFlyController().toRx().setVisualSettingEnable(VisualSettingSwitchblade.AVOIDANCE_SYSTEM, enabled);
                }

                @Override
                public void onNext(Boolean aBoolean) {
                    if (aBoolean) {
                        applicationState.getVisualSettingInfo().setSetting(VisualSettingSwitchblade.AVOIDANCE_SYSTEM, enabled);
                    }
                    for (BaseUiController.Ui ui : mUnmodifiableUis) {
                        if (ui instanceof CodecPresenter.DynamicTrackingUi) {
                            ((CodecPresenter.DynamicTrackingUi) ui).setSystemObstacleAvoidanceResult(aBoolean);
                            break;
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (e instanceof RxException) {
                        for (BaseUiController.Ui ui : mUnmodifiableUis) {
                            if (ui instanceof CodecPresenter.DynamicTrackingUi) {
                                ((CodecPresenter.DynamicTrackingUi) ui).setSystemObstacleAvoidanceResult(false);
                                ui.onFailed(((RxException) e).getError());
                                break;
                            }
                        }
                    }
                }
            }.execute();
        }
    }

    /**
     * Unlike the other switches, the pause state is not stored in the visual setting info. The UI
     * receives both the result and the requested pause value, so it can tell a failed pause from a
     * failed resume.
     */
    public void pauseVisualTask(boolean pause) {
        if (applicationState.getProductType() == IxtetoProductType.EVO) {
            new IOUiRunnable<Boolean>() {
                @Override
                protected Observable<Boolean> generateObservable() {
                    return ((EvoAircraft) baseProduct).getFlyController().toRx().setVisualSettingEnable(VisualSettingSwitchblade.VISUAL_PAUSE_TASK, pause);
                }

                @Override
                public void onNext(Boolean aBoolean) {
                    for (BaseUiController.Ui ui : mUnmodifiableUis) {
                        if (ui instanceof CodecPresenter.DynamicTrackingUi) {
                            ((CodecPresenter.DynamicTrackingUi) ui).setPauseDynamicTrackResult(aBoolean, pause);
                            break;
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (e instanceof RxException) {
                        for (BaseUiController.Ui ui : mUnmodifiableUis) {
                            if (ui instanceof CodecPresenter.DynamicTrackingUi) {
                                ((CodecPresenter.DynamicTrackingUi) ui).setPauseDynamicTrackResult(false, pause);
                                ui.onFailed(((RxException) e).getError());
                                break;
                            }
                        }
                    }
                }
            }.execute();
        }
    }


    /**
     * Both conditions are needed: the product type comes from ApplicationState, while baseProduct
     * is only non-null once init has run.
     */
    private boolean isEVOProductInited() {
        return baseProduct != null && applicationState.getProductType() == IxtetoProductType.EVO;
    }

    public IxtetoProductType getProductType() {
        return applicationState.getProductType();
    }

    public VisualSettingInfoData getVisualSetting() {
        return applicationState.getVisualSettingInfo();
    }

    /**
     * Returns the first match in the set's iteration order, or null when the set holds no
     * DynamicTrackingUi; every caller checks for null.
     */
    private CodecPresenter.DynamicTrackingUi findCodeUi() {
        for (BaseUiController.Ui ui : mUnmodifiableUis) {
            if (ui instanceof CodecPresenter.DynamicTrackingUi) {
                return (CodecPresenter.DynamicTrackingUi) ui;
            }
        }
        return null;
    }


    /**
     * Bound to the main looper so that real-time updates posted through it reach the UI on the
     * main thread.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * The listener is registered on a fresh toRx() call of the product's mission manager rather
     * than on the stored rxMissionManager.
     */
    public void setRealTimeExecuteListener() {
        if (isEVOProductInited()) {

            baseProduct.getMissionManager().toRx().setRealTimeInfoListener(new CallbackWithOneParam<RealTimeInfo>() {
                @Override
                public void onSuccess(final RealTimeInfo realTimeInfo) {
                    //Ui callback
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            CodecPresenter.DynamicTrackingUi codeUi = findCodeUi();
                            if (codeUi != null) {
                                // The cast assumes every real-time info delivered here is an
                                // EvoTrackingRealTimeInfo; any other type makes it throw
                                // ClassCastException inside the posted runnable.
                                codeUi.updateTrackingGoalArea(((EvoTrackingRealTimeInfo) realTimeInfo).getTrackingArea());
                            }
                        }
                    });
                }

                @Override
                public void onFailure(IxtetoError error) {

                }
            });
        }
    }

    /**
     * Passes null in place of the listener set by setRealTimeExecuteListener, so tracking-area
     * updates are no longer posted to the UI handler.
     */
    public void removeRealTimeExecuteListener() {
        if (isEVOProductInited()) {
            baseProduct.getMissionManager().toRx().setRealTimeInfoListener(null);
        }
    }
}
