/*
 * Reads and changes the gimbal work mode and the gimbal pitch dial speed, and starts gimbal
 * calibration, for the connected aircraft. init resets and then fills an Rx gimbal (XStar for
 * X_STAR and PREMIUM, EVO for EVO) along with the Rx remote controller for those three types. Each
 * request wraps an observable in IOUiRunnable and executes it. Work mode calls pick the XStar
 * gimbal first, pitch speed goes through the remote controller, and calibration exists only on the
 * EVO gimbal. Requests made before init do nothing.
 */
package com.ixteto.modelblib.lib.domain.model.setting;

import com.ixteto.common.CallbackWithNoParam;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.common.gimbal.GimbalWorkMode;
import com.ixteto.modelblib.lib.domain.core.RecyclableReducer;
import com.ixteto.modelblib.lib.domain.core.rxrunnable.IOUiRunnable;
import com.ixteto.sdk.gimbal.rx.RxEvoGimbal;
import com.ixteto.sdk.gimbal.rx.RxXStarGimbal;
import com.ixteto.sdk.product.BaseProduct;
import com.ixteto.sdk.product.EvoAircraft;
import com.ixteto.sdk.product.XStarAircraft;
import com.ixteto.sdk.product.XStarPremiumAircraft;
import com.ixteto.sdk.remotecontroller.rx.RxIxtetoRemoteController;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;

public class GimbalSettingReducer implements RecyclableReducer<BaseProduct> {
    private BaseProduct baseProduct;
    private RxXStarGimbal rxXStarGimbal;
    private RxEvoGimbal rxEvoGimbal;
    private RxIxtetoRemoteController rxIxtetoRemoteController;

    @Override
    public void init(BaseProduct baseProduct) {
        this.baseProduct = baseProduct;
        // All three fields are reset first, so a product type the switch does not list keeps no
        // controller from an earlier init.
        rxXStarGimbal = null;
        rxEvoGimbal = null;
        rxIxtetoRemoteController = null;
        switch (this.baseProduct.getType()) {
            case X_STAR: {
                rxXStarGimbal = ((XStarAircraft) this.baseProduct).getGimbal().toRx();
                // Pitch speed is set on the remote controller's gimbal dial rather than on the
                // gimbal, so each listed type also keeps a remote controller.
                rxIxtetoRemoteController = baseProduct.getRemoteController().toRx();
                break;
            }
            case PREMIUM: {
                rxXStarGimbal = ((XStarPremiumAircraft) this.baseProduct).getGimbal().toRx();
                rxIxtetoRemoteController = baseProduct.getRemoteController().toRx();
                break;
            }
            case EVO: {
                rxEvoGimbal = ((EvoAircraft) this.baseProduct).getGimbal().toRx();
                rxIxtetoRemoteController = baseProduct.getRemoteController().toRx();
                break;
            }
            default:
                break;
        }
    }

    public void fetchGimbalWorkModel(final CallbackWithOneParam<GimbalWorkMode> callbackWithOneParam) {
        // Only requires that init has run; unlike GimbalRollAdjustReducer, the product type is not
        // checked here.
        if (baseProduct != null) {
            IOUiRunnable<GimbalWorkMode> ioUiRunnable = new IOUiRunnable<GimbalWorkMode>() {
                @Override
                protected Observable<GimbalWorkMode> generateObservable() {
                    Observable<GimbalWorkMode> observable = null;
                    if (rxXStarGimbal != null) {
                        observable = rxXStarGimbal.getGimbalWorkMode();
                    } else if (rxEvoGimbal != null) {
                        observable = rxEvoGimbal.getGimbalWorkMode();
                    }
                    return observable;
                }

                @Override
                public void onNext(@NonNull GimbalWorkMode gimbalWorkMode) {
                    super.onNext(gimbalWorkMode);
                    callbackWithOneParam.onSuccess(gimbalWorkMode);
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    super.onError(e);
                    // Every error, whatever its cause, is reported to the caller as
                    // COMMON_TIMEOUT.
                    callbackWithOneParam.onFailure(IxtetoError.COMMON_TIMEOUT);
                }
            };
            ioUiRunnable.execute();
        }
    }

    public void setGimbalWorkMode(final GimbalWorkMode gimbalWorkMode, final CallbackWithNoParam callbackWithNoParam) {
        if (baseProduct != null) {
            IOUiRunnable<Boolean> ioUiRunnable = new IOUiRunnable<Boolean>() {
                @Override
                protected Observable<Boolean> generateObservable() {
                    Observable<Boolean> observable = null;
                    if (rxXStarGimbal != null) {
                        observable = rxXStarGimbal.setGimbalWorkMode(gimbalWorkMode);
                    } else if (rxEvoGimbal != null) {
                        observable = rxEvoGimbal.setGimbalWorkMode(gimbalWorkMode);
                    }
                    return observable;
                }

                @Override
                public void onNext(@NonNull Boolean aBoolean) {
                    super.onNext(aBoolean);
                    // Success is signalled for any emitted value, false included; this method has
                    // no failure path to the callback.
                    callbackWithNoParam.onSuccess();
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    super.onError(e);
                }
            };
            ioUiRunnable.execute();
        }
    }

    @Override
    public void destroy() {

    }

    public void setGimbalPitchSpeed(final int value, final CallbackWithNoParam callbackWithNoParam) {
        if (baseProduct != null) {
            IOUiRunnable<Boolean> ioUiRunnable = new IOUiRunnable<Boolean>() {
                @Override
                protected Observable<Boolean> generateObservable() {
                    Observable<Boolean> observable = null;
                    if (null != rxIxtetoRemoteController) {
                        // value is passed to the remote controller unchanged; no range is checked
                        // here.
                        observable = rxIxtetoRemoteController.setGimbalDialAdjustSpeed(value);
                    }
                    return observable;
                }

                @Override
                public void onNext(@NonNull Boolean aBoolean) {
                    super.onNext(aBoolean);
                    // Same rule as setGimbalWorkMode: any emitted value counts as success, and
                    // errors do not reach the callback.
                    callbackWithNoParam.onSuccess();
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    super.onError(e);
                }
            };
            ioUiRunnable.execute();
        }
    }

    public void fetchGimbalPitchSpeed(final CallbackWithOneParam<Integer> callbackWithOneParam) {
        if (baseProduct != null) {
            IOUiRunnable<Integer> ioUiRunnable = new IOUiRunnable<Integer>() {
                @Override
                protected Observable<Integer> generateObservable() {
                    Observable<Integer> observable = null;
                    if (null != rxIxtetoRemoteController) {
                        observable = rxIxtetoRemoteController.getGimbalDialAdjustSpeed();
                    }
                    return observable;
                }

                @Override
                public void onNext(@NonNull Integer integer) {
                    super.onNext(integer);
                    callbackWithOneParam.onSuccess(integer);
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    super.onError(e);
                    // As with the work mode read, any error becomes COMMON_TIMEOUT for the caller.
                    callbackWithOneParam.onFailure(IxtetoError.COMMON_TIMEOUT);
                }
            };
            ioUiRunnable.execute();
        }
    }

    /**
     * Takes no callback, so the result goes only to the base IOUiRunnable handling. Calibration is
     * requested only when init found an EVO gimbal.
     */
    public void gimbalCalibrate() {
        if (baseProduct != null) {
            IOUiRunnable<Boolean> ioUiRunnable = new IOUiRunnable<Boolean>() {
                @Override
                protected Observable<Boolean> generateObservable() {
                    Observable<Boolean> observable = null;
                    if (rxEvoGimbal != null) {
                        observable = rxEvoGimbal.setGimbalCalibration();
                    }
                    return observable;
                }

                @Override
                public void onNext(@NonNull Boolean aBoolean) {
                    super.onNext(aBoolean);
                }
            };
            ioUiRunnable.execute();
        }
    }
}
