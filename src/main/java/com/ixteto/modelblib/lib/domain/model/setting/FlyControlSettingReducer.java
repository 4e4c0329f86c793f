/*
 * Wraps the settings calls of a connected aircraft's fly controller and remote controller in
 * callback-style methods. init stores the product and picks the Rx fly controller that matches its
 * type; the other methods read baseProduct and those controller fields. Each fetch or set builds
 * an IOUiRunnable whose generateObservable picks the controller call and whose execute runs it;
 * the emitted value goes to the callback's onSuccess, and any error goes to onFailure as
 * COMMON_TIMEOUT. Every public method needs init first. Boat mode and the avoidance switch are
 * Evo-only and retry themselves until the retry count reaches 3.
 */
package com.ixteto.modelblib.lib.domain.model.setting;

import com.ixteto.common.CallbackWithNoParam;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.common.flycontroller.BoatMode;
import com.ixteto.common.flycontroller.LedPilotLamp;
import com.ixteto.common.flycontroller.visual.VisualSettingSwitchblade;
import com.ixteto.common.remotecontroller.RemoteControllerCommandStickMode;
import com.ixteto.modelblib.lib.domain.core.RecyclableReducer;
import com.ixteto.modelblib.lib.domain.core.rxrunnable.IOUiRunnable;
import com.ixteto.sdk.flycontroller.rx.RxEvoFlyController;
import com.ixteto.sdk.flycontroller.rx.RxXStarFlyController;
import com.ixteto.sdk.product.BaseProduct;
import com.ixteto.sdk.product.EvoAircraft;
import com.ixteto.sdk.product.XStarAircraft;
import com.ixteto.sdk.product.XStarPremiumAircraft;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;

/**
 * Follows the recyclable reducer lifecycle: init may be called again with another product and
 * rebuilds the controller fields each time, while destroy changes nothing.
 */
public class FlyControlSettingReducer implements RecyclableReducer<BaseProduct> {

    /**
     * Product passed to the most recent init; null until then. Every public method checks it
     * first, so calls made before init return without ever invoking their callback.
     */
    private BaseProduct baseProduct;

    /**
     * Set for both X_STAR and PREMIUM products, because both aircraft classes return this same Rx
     * fly controller type.
     */
    private RxXStarFlyController rxXStarFlyController;
    /**
     * Set only for EVO products. The boat-mode and visual-setting methods need it and return early
     * when it is null.
     */
    private RxEvoFlyController rxEvoFlyController;

    @Override
    public void init(BaseProduct baseProduct) {
        this.baseProduct = baseProduct;
        // Both controllers are cleared before the switch so that a reducer reused for a product of
        // another type cannot keep the previous product's controller. At most one of the two is
        // non-null after init.
        rxXStarFlyController = null;
        rxEvoFlyController = null;
        // The casts rely on getType matching the concrete class; a mismatch throws
        // ClassCastException here. Types not listed leave both controllers null, so the
        // controller-backed methods below hand a null observable to IOUiRunnable.
        switch (this.baseProduct.getType()) {
            case X_STAR:
                rxXStarFlyController = ((XStarAircraft) baseProduct).getFlyController().toRx();
                break;
            case PREMIUM:
                rxXStarFlyController = ((XStarPremiumAircraft) baseProduct).getFlyController().toRx();
                break;
            case EVO:
                rxEvoFlyController = ((EvoAircraft) baseProduct).getFlyController().toRx();
                break;
            default:
                break;
        }

    }

    //获取新手模式
    public void fetchBeginnerMode(CallbackWithOneParam<Boolean> callbackWithOneParam) {

        // With no product there is nothing to query, so the method returns and the callback is not
        // called; a caller waiting on it gets no answer.
        if (baseProduct == null) {
            return;
        }

        // generateObservable is called through execute. The resulting emission reaches onNext and
        // a failure reaches onError; every fetch and set method below repeats this shape.
        new IOUiRunnable<Boolean>() {
            @Override
            protected Observable<Boolean> generateObservable() {

                Observable<Boolean> statusObservable = null;
                // The X-Star branch is tested first, but init sets at most one controller, so only
                // one branch can apply. With neither set, the method returns null.
                if (rxXStarFlyController != null) {
                    statusObservable = rxXStarFlyController.isBeginnerModeEnable();
                } else if (rxEvoFlyController != null) {
                    statusObservable = rxEvoFlyController.isBeginnerModeEnable();
                }
                return statusObservable;
            }

            @Override
            public void onNext(@NonNull Boolean isBeginnerModeSwitchOn) {
                super.onNext(isBeginnerModeSwitchOn);

                callbackWithOneParam.onSuccess(isBeginnerModeSwitchOn);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                // The actual Throwable is dropped. Every cause, timeout or not, reaches the caller
                // as COMMON_TIMEOUT.
                callbackWithOneParam.onFailure(IxtetoError.COMMON_TIMEOUT);
            }
        }.execute();
    }

    //设置新手模式
    public void setBeginnerMode(final Boolean isEnable, CallbackWithNoParam callbackWithNoParam) {

        if (baseProduct == null) {
            return;
        }
        new IOUiRunnable<Boolean>() {
            @Override
            protected Observable<Boolean> generateObservable() {

                Observable<Boolean> statusObservable = null;
                if (rxXStarFlyController != null) {
                    // The boxed flag is passed to the controller unchanged.
                    statusObservable = rxXStarFlyController.setBeginnerModeEnable(isEnable);
                } else if (rxEvoFlyController != null) {
                    statusObservable = rxEvoFlyController.setBeginnerModeEnable(isEnable);
                }
                return statusObservable;
            }

            @Override
            public void onNext(@NonNull Boolean aBoolean) {
                super.onNext(aBoolean);
                // Success is reported for any emitted value, including false; only the error path
                // reports failure. The retrying setters near the end of the class treat false
                // differently.
                callbackWithNoParam.onSuccess();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                callbackWithNoParam.onFailure(IxtetoError.COMMON_TIMEOUT);
            }
        }.execute();
    }

    /**
     * Reads attitude mode the same way fetchBeginnerMode reads beginner mode, through
     * isAttitudeModeEnable on whichever controller init set.
     */
    public void fetchAttiMode(CallbackWithOneParam<Boolean> callbackWithOneParam) {
        if (baseProduct == null) {
            return;
        }
        new IOUiRunnable<Boolean>() {
            @Override
            protected Observable<Boolean> generateObservable() {

                Observable<Boolean> statusObservable = null;
                if (rxXStarFlyController != null) {
                    statusObservable = rxXStarFlyController.isAttitudeModeEnable();
                } else if (rxEvoFlyController != null) {
                    statusObservable = rxEvoFlyController.isAttitudeModeEnable();
                }
                return statusObservable;
            }

            @Override
            public void onNext(@NonNull Boolean is) {
                super.onNext(is);

                callbackWithOneParam.onSuccess(is);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                callbackWithOneParam.onFailure(IxtetoError.COMMON_TIMEOUT);
            }

        }.execute();
    }

    /**
     * Takes a primitive boolean, unlike setBeginnerMode's Boolean, so a null flag cannot reach the
     * controller.
     */
    public void setAttiMode(final boolean isEnable, final CallbackWithNoParam callbackWithNoParam) {

        if (baseProduct == null) {
            return;
        }
        new IOUiRunnable<Boolean>() {
            @Override
            protected Observable<Boolean> generateObservable() {

                Observable<Boolean> statusObservable = null;
                if (rxXStarFlyController != null) {
                    statusObservable = rxXStarFlyController.setAttitudeModeEnable(isEnable);
                } else if (rxEvoFlyController != null) {
                    statusObservable = rxEvoFlyController.setAttitudeModeEnable(isEnable);
                }
                return statusObservable;
            }

            @Override
            public void onNext(@NonNull Boolean aBoolean) {
                super.onNext(aBoolean);
                callbackWithNoParam.onSuccess();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                callbackWithNoParam.onFailure(IxtetoError.COMMON_TIMEOUT);
            }
        }.execute();
    }

    /**
     * The LedPilotLamp value goes to the controller as given, and a false emission still ends in
     * onSuccess.
     */
    public void setLedPilotLamp(final LedPilotLamp ledPilotLamp, final CallbackWithNoParam callbackWithNoParam) {
        if (baseProduct == null) {
            return;
        }
        new IOUiRunnable<Boolean>() {
            @Override
            protected Observable<Boolean> generateObservable() {

                Observable<Boolean> statusObservable = null;
                if (rxXStarFlyController != null) {
                    statusObservable = rxXStarFlyController.setLedPilotLamp(ledPilotLamp);
                } else if (rxEvoFlyController != null) {
                    statusObservable = rxEvoFlyController.setLedPilotLamp(ledPilotLamp);
                }
                return statusObservable;
            }

            @Override
            public void onNext(@NonNull Boolean aBoolean) {
                super.onNext(aBoolean);
                callbackWithNoParam.onSuccess();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                callbackWithNoParam.onFailure(IxtetoError.COMMON_TIMEOUT);
            }
        }.execute();
    }

    /**
     * Hands the controller's current LedPilotLamp to the callback. It uses the same enum type that
     * setLedPilotLamp writes.
     */
    public void fetchLedPilotLamp(CallbackWithOneParam<LedPilotLamp> callbackWithOneParam) {

        if (baseProduct == null) {
            return;
        }
        new IOUiRunnable<LedPilotLamp>() {
            @Override
            protected Observable<LedPilotLamp> generateObservable() {

                Observable<LedPilotLamp> statusObservable = null;
                if (rxXStarFlyController != null) {
                    statusObservable = rxXStarFlyController.getLedPilotLamp();
                } else if (rxEvoFlyController != null) {
                    statusObservable = rxEvoFlyController.getLedPilotLamp();
                }
                return statusObservable;
            }

            @Override
            public void onNext(@NonNull LedPilotLamp ledPilotLamp) {
                super.onNext(ledPilotLamp);
                callbackWithOneParam.onSuccess(ledPilotLamp);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                callbackWithOneParam.onFailure(IxtetoError.COMMON_TIMEOUT);
            }
        }.execute();
    }

    /**
     * 获取最大高度
     */
    public void fetchMaxHeight(CallbackWithOneParam<Float> callbackWithOneParam) {

        if (baseProduct == null) {
            return;
        }
        new IOUiRunnable<Float>() {
            @Override
            protected Observable<Float> generateObservable() {

                // Height comes back as a Float, while setMaxHeight takes a double; the caller
                // converts between them.
                Observable<Float> statusObservable = null;
                if (rxXStarFlyController != null) {
                    statusObservable = rxXStarFlyController.getMaxHeight();
                } else if (rxEvoFlyController != null) {
                    statusObservable = rxEvoFlyController.getMaxHeight();
                }

                return statusObservable;
            }

            @Override
            public void onNext(@NonNull Float height) {
                super.onNext(height);
                callbackWithOneParam.onSuccess(height);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                callbackWithOneParam.onFailure(IxtetoError.COMMON_TIMEOUT);
            }
        }.execute();
    }

    /**
     * The value is forwarded without any range check in this class, so any limit is enforced by
     * the controller or its error path.
     */
    public void setMaxHeight(final double value, CallbackWithNoParam callbackWithNoParam) {
        if (baseProduct == null) {
            return;
        }

        new IOUiRunnable<Boolean>() {
            @Override
            protected Observable<Boolean> generateObservable() {

                Observable<Boolean> statusObservable = null;
                if (rxXStarFlyController != null) {
                    statusObservable = rxXStarFlyController.setMaxHeight(value);
                } else if (rxEvoFlyController != null) {
                    statusObservable = rxEvoFlyController.setMaxHeight(value);
                }

                return statusObservable;
            }

            @Override
            public void onNext(@NonNull Boolean aBoolean) {
                super.onNext(aBoolean);
                callbackWithNoParam.onSuccess();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                callbackWithNoParam.onFailure(IxtetoError.COMMON_TIMEOUT);
            }
        }.execute();
    }

    /**
     * Same pattern as setMaxHeight: a double goes out, and any emitted Boolean is reported as
     * success.
     */
    public void setMaxRange(final double value, CallbackWithNoParam callbackWithNoParam) {

        if (baseProduct == null) {
            return;
        }
        new IOUiRunnable<Boolean>() {
            @Override
            protected Observable<Boolean> generateObservable() {

                Observable<Boolean> statusObservable = null;
                if (rxXStarFlyController != null) {
                    statusObservable = rxXStarFlyController.setMaxRange(value);
                } else if (rxEvoFlyController != null) {
                    statusObservable = rxEvoFlyController.setMaxRange(value);
                }

                return statusObservable;
            }

            @Override
            public void onNext(@NonNull Boolean aBoolean) {
                super.onNext(aBoolean);
                callbackWithNoParam.onSuccess();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                callbackWithNoParam.onFailure(IxtetoError.COMMON_TIMEOUT);
            }
        }.execute();
    }

    /**
     * Reads the range limit as a Float from whichever controller init selected.
     */
    public void fetchMaxRange(CallbackWithOneParam<Float> callbackWithOneParam) {

        if (baseProduct == null) {
            return;
        }
        new IOUiRunnable<Float>() {
            @Override
            protected Observable<Float> generateObservable() {

                Observable<Float> statusObservable = null;
                if (rxXStarFlyController != null) {
                    statusObservable = rxXStarFlyController.getMaxRange();
                } else if (rxEvoFlyController != null) {
                    statusObservable = rxEvoFlyController.getMaxRange();
                }

                return statusObservable;
            }

            @Override
            public void onNext(@NonNull Float aFloat) {
                super.onNext(aFloat);
                callbackWithOneParam.onSuccess(aFloat);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                callbackWithOneParam.onFailure(IxtetoError.COMMON_TIMEOUT);
            }
        }.execute();

    }

    /**
     * 返航高度
     */
    public void fetchReturnHeight(CallbackWithOneParam<Float> callbackWithOneParam) {
        // Reads the return height as a Float. It pairs with setReturnHeight below, which takes a
        // double.
        if (baseProduct == null) {
            return;
        }
        new IOUiRunnable<Float>() {
            @Override
            protected Observable<Float> generateObservable() {
                Observable<Float> statusObservable = null;
                if (rxXStarFlyController != null) {
                    statusObservable = rxXStarFlyController.getReturnHeight();
                } else if (rxEvoFlyController != null) {
                    statusObservable = rxEvoFlyController.getReturnHeight();
                }
                return statusObservable;
            }

            @Override
            public void onNext(@NonNull Float value) {
                super.onNext(value);
                callbackWithOneParam.onSuccess(value);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                callbackWithOneParam.onFailure(IxtetoError.COMMON_TIMEOUT);
            }
        }.execute();

    }

    /**
     * Writes the return height through the selected controller. Any emission counts as success,
     * and any error becomes COMMON_TIMEOUT.
     */
    public void setReturnHeight(final double value, CallbackWithNoParam callbackWithNoParam) {

        if (baseProduct == null) {
            return;
        }
        new IOUiRunnable<Boolean>() {
            @Override
            protected Observable<Boolean> generateObservable() {

                Observable<Boolean> stateObservable = null;
                if (rxXStarFlyController != null) {
                    stateObservable = rxXStarFlyController.setReturnHeight(value);
                } else if (rxEvoFlyController != null) {
                    stateObservable = rxEvoFlyController.setReturnHeight(value);
                }

                return stateObservable;
            }

            @Override
            public void onNext(@NonNull Boolean flag) {
                super.onNext(flag);
                callbackWithNoParam.onSuccess();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                callbackWithNoParam.onFailure(IxtetoError.COMMON_TIMEOUT);
            }
        }.execute();
    }

    /**
     * 设置水平速度
     */
    public void setHorizontalSpeed(final double horizontalSpeed, final CallbackWithNoParam callbackWithNoParam) {

        if (baseProduct == null) {
            return;
        }

        new IOUiRunnable<Boolean>() {
            @Override
            protected Observable<Boolean> generateObservable() {
                // The speed value goes to the controller unchanged. A null observable results when
                // init matched neither aircraft family.
                Observable<Boolean> horizontalSpeedObservable = null;
                if (rxXStarFlyController != null) {
                    horizontalSpeedObservable = rxXStarFlyController.setHorizontalSpeed(horizontalSpeed);
                } else if (rxEvoFlyController != null) {
                    horizontalSpeedObservable = rxEvoFlyController.setHorizontalSpeed(horizontalSpeed);
                }

                return horizontalSpeedObservable;
            }

            @Override
            public void onNext(@NonNull Boolean state) {
                super.onNext(state);
                callbackWithNoParam.onSuccess();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                callbackWithNoParam.onFailure(IxtetoError.COMMON_TIMEOUT);
            }
        }.execute();
    }

    /**
     * Reads the horizontal speed as a Float. It pairs with setHorizontalSpeed, which takes a
     * double.
     */
    public void fetchHorizontalSpeed(CallbackWithOneParam<Float> callbackWithOneParam) {

        if (baseProduct == null) {
            return;
        }

        new IOUiRunnable<Float>() {
            @Override
            protected Observable<Float> generateObservable() {

                Observable<Float> statusObservable = null;

                if (rxXStarFlyController != null) {
                    statusObservable = rxXStarFlyController.getHorizontalSpeed();
                } else if (rxEvoFlyController != null) {
                    statusObservable = rxEvoFlyController.getHorizontalSpeed();
                }

                return statusObservable;
            }

            @Override
            public void onNext(@NonNull Float aFloat) {
                super.onNext(aFloat);
                callbackWithOneParam.onSuccess(aFloat);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                callbackWithOneParam.onFailure(IxtetoError.COMMON_TIMEOUT);
            }
        }.execute();

    }

    /**
     * Unlike the methods above, this reads through the product's remote controller, not the
     * fly-controller fields, so it depends only on baseProduct being set.
     */
    public void fetchExpNum(CallbackWithOneParam<Float> callbackWithOneParam) {

        if (baseProduct == null) {
            return;
        }

        new IOUiRunnable<Float>() {
            @Override
            protected Observable<Float> generateObservable() {

                Observable<Float> yawObservable = null;
                // Both case groups make the identical call. The switch only filters out product
                // types other than X_STAR, PREMIUM and EVO, and those get a null observable.
                switch (baseProduct.getType()) {
                    case X_STAR:
                    case PREMIUM:
                        yawObservable = baseProduct.getRemoteController().toRx().getYawCoefficient();
                        break;
                    case EVO:
                        yawObservable = baseProduct.getRemoteController().toRx().getYawCoefficient();
                        break;
                    default:
                        break;
                }
                return yawObservable;
            }

            @Override
            public void onNext(@NonNull Float yawNum) {
                super.onNext(yawNum);
                callbackWithOneParam.onSuccess(yawNum);

            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                callbackWithOneParam.onFailure(IxtetoError.COMMON_TIMEOUT);
            }
        }.execute();

    }

    /**
     * The float is written as the remote controller's yaw coefficient. As with the other plain
     * setters, any emitted value counts as success.
     */
    public void setExpNum(final float yawExpNum, CallbackWithNoParam callbackWithNoParam) {

        if (baseProduct == null) {
            return;
        }

        new IOUiRunnable<Boolean>() {
            @Override
            protected Observable<Boolean> generateObservable() {
                Observable<Boolean> setObservable = null;
                // Same type filter as fetchExpNum: the three supported types share one call, and
                // the rest return null.
                switch (baseProduct.getType()) {
                    case X_STAR:
                    case PREMIUM:
                        setObservable = baseProduct.getRemoteController().toRx().setYawCoefficient(yawExpNum);
                        break;
                    case EVO:
                        setObservable = baseProduct.getRemoteController().toRx().setYawCoefficient(yawExpNum);
                        break;
                    default:
                        break;
                }
                return setObservable;
            }

            @Override
            public void onNext(@NonNull Boolean aBoolean) {
                super.onNext(aBoolean);
                callbackWithNoParam.onSuccess();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                callbackWithNoParam.onFailure(IxtetoError.COMMON_TIMEOUT);
            }
        }.execute();
    }

    /**
     * Releases nothing. The product and controller references stay set, so calls made after
     * destroy still reach the last product until init runs again.
     */
    @Override
    public void destroy() {

    }

    /**
     * Registers the callback on the remote controller directly, not through IOUiRunnable, so the
     * method returns once the listener is set. The callback then receives the int arrays that the
     * control-menu listener delivers.
     */
    public void setExpListener(CallbackWithOneParam<int[]> remoteControllerInfoCallbackWithOneParam) {

        if (baseProduct == null) {
            return;
        }
        // Unsupported product types register nothing and give no signal back to the caller.
        switch (baseProduct.getType()) {
            case X_STAR:
            case PREMIUM:
                baseProduct.getRemoteController().toRx().setControlMenuListener(remoteControllerInfoCallbackWithOneParam);
                break;
            case EVO:
                baseProduct.getRemoteController().toRx().setControlMenuListener(remoteControllerInfoCallbackWithOneParam);
                break;
            default:
                break;
        }
    }

    public void fetchRemoteControlMode(CallbackWithOneParam<RemoteControllerCommandStickMode> callbackWithOneParam) {

        if (baseProduct == null) {
            return;
        }

        // Reads the command stick mode from the remote controller. Like the yaw methods, it does
        // not use the fly-controller fields.
        new IOUiRunnable<RemoteControllerCommandStickMode>() {
            @Override
            protected Observable<RemoteControllerCommandStickMode> generateObservable() {

                Observable<RemoteControllerCommandStickMode> observable = null;

                switch (baseProduct.getType()) {
                    case X_STAR:
                    case PREMIUM:
                        observable = baseProduct.getRemoteController().toRx().getCommandStickMode();
                        break;
                    case EVO:
                        observable = baseProduct.getRemoteController().toRx().getCommandStickMode();
                        break;
                    default:
                        break;
                }

                return observable;
            }

            @Override
            public void onNext(RemoteControllerCommandStickMode mode) {
                super.onNext(mode);
                callbackWithOneParam.onSuccess(mode);
            }

            @Override
            public void onError(Throwable e) {
                // The handlers here lack the @NonNull annotation the others carry, but they work
                // the same way: the mode goes to onSuccess, and any error becomes COMMON_TIMEOUT.
                super.onError(e);
                callbackWithOneParam.onFailure(IxtetoError.COMMON_TIMEOUT);
            }
        }.execute();

    }


    /**
     * Evo-only, and it returns without a callback when rxEvoFlyController is null. retryCount
     * counts the attempts already made: starting from 0 allows up to four attempts (0, 1, 2, 3)
     * before the caller receives a failure.
     */
    public void setVisualSettingEnable(final CallbackWithNoParam callback, final boolean openAvoidance, final int retryCount) {
        if (baseProduct == null || rxEvoFlyController == null) {
            return;
        }
        new IOUiRunnable<Boolean>() {
            @Override
            protected Observable<Boolean> generateObservable() {
                // Only the avoidance-system switch of the visual settings is written;
                // openAvoidance chooses on or off.
                return rxEvoFlyController.setVisualSettingEnable(VisualSettingSwitchblade.AVOIDANCE_SYSTEM, openAvoidance);
            }

            // Failures are handled here through onFail, which receives an IxtetoError, not through
            // onError. After the last attempt, that same error is passed to the caller instead of
            // COMMON_TIMEOUT.
            @Override
            protected void onFail(IxtetoError error) {
                super.onFail(error);
                if (retryCount < 3) {
                    // Each retry calls the method again with the count raised by one, building a
                    // fresh runnable, so the chain stops once the count reaches 3.
                    setVisualSettingEnable(callback, openAvoidance, retryCount + 1);
                } else {
                    callback.onFailure(error);
                }
            }

            @Override
            public void onNext(Boolean result) {
                // super.onNext is not called in this handler. A null or false result is retried;
                // for example, with retryCount 2 a false result retries at 3, and a second false
                // there produces COMMON_TIMEOUT.
                if (result != null && result) {
                    callback.onSuccess();
                } else if (retryCount < 3) {
                    setVisualSettingEnable(callback, openAvoidance, retryCount + 1);
                } else {
                    callback.onFailure(IxtetoError.COMMON_TIMEOUT);
                }
            }

        }.execute();
    }

    /**
     * Evo-only, with the same retry scheme as setVisualSettingEnable: up to four attempts when
     * started at 0, recursing with retryCount + 1.
     */
    public void setBoatMode(final boolean checked, final CallbackWithNoParam callback, final int retryCount) {
        if (baseProduct == null || rxEvoFlyController == null) {
            return;
        }
        // A checked switch maps to TAKEOFF and an unchecked one to NORMAL. The local is final so
        // the anonymous runnable can capture it.
        final BoatMode mode = checked ? BoatMode.TAKEOFF : BoatMode.NORMAL;
        new IOUiRunnable<Boolean>() {
            @Override
            protected Observable<Boolean> generateObservable() {
                return rxEvoFlyController.setBoatMode(mode);
            }

            @Override
            public void onNext(Boolean result) {
                // A false result is retried like a failure. Once retryCount is 3 the caller gets
                // COMMON_TIMEOUT, while failures arriving through onFail pass on their own
                // IxtetoError.
                if (!result) {
                    if (retryCount < 3) {
                        setBoatMode(checked, callback, retryCount + 1);
                    } else {
                        callback.onFailure(IxtetoError.COMMON_TIMEOUT);
                    }
                } else {
                    callback.onSuccess();
                }

            }

            @Override
            protected void onFail(IxtetoError error) {
                super.onFail(error);
                if (retryCount < 3) {
                    setBoatMode(checked, callback, retryCount + 1);
                } else {
                    callback.onFailure(error);
                }
            }
        }.execute();

    }

    /**
     * Evo-only, like setBoatMode. It reports the mode as read, makes no retries, and maps any
     * error to COMMON_TIMEOUT.
     */
    public void fetchBoatMode(CallbackWithOneParam<BoatMode> callbackWithOneParam) {
        if (baseProduct == null || rxEvoFlyController == null) {
            return;
        }
        new IOUiRunnable<BoatMode>() {
            @Override
            protected Observable<BoatMode> generateObservable() {
                return rxEvoFlyController.getBoatMode();
            }

            @Override
            public void onNext(BoatMode boatMode) {
                super.onNext(boatMode);
                callbackWithOneParam.onSuccess(boatMode);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                callbackWithOneParam.onFailure(IxtetoError.COMMON_TIMEOUT);
            }
        }.execute();
    }

    /**
     * Synchronous check with no callback. It returns false before init and for any non-Evo
     * product; otherwise it returns whatever isSupportBoatMode reports, which tells callers
     * whether the boat-mode methods above will act at all.
     */
    public boolean fetchBoatModeEnable() {
        return baseProduct != null && rxEvoFlyController != null && rxEvoFlyController.isSupportBoatMode();
    }
}
