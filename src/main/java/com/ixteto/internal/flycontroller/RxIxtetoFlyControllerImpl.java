/*
 * Turns the callback-based IxtetoFlyController into Observables for the Rx API. Each method builds
 * an RxLock whose run issues one controller call with an anonymous callback. A success is handed
 * to setData and a failure's IxtetoError to setException. Commands without a result report the
 * constant true, while getters pass the received value on unchanged. The only state is the wrapped
 * controller.
 */
package com.ixteto.internal.flycontroller;

import com.ixteto.common.CallbackWithNoParam;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.common.flycontroller.LedPilotLamp;
import com.ixteto.internal.sdk.rx.RxLock;
import com.ixteto.sdk.flycontroller.IxtetoFlyController;
import com.ixteto.sdk.flycontroller.rx.RxIxtetoFlyController;

import io.reactivex.Observable;

/**
 * Rx wrapper over IxtetoFlyController: each command becomes a single-result Observable through
 * RxLock, true for commands without a result.
 */
public class RxIxtetoFlyControllerImpl implements RxIxtetoFlyController {

    /**
     * Every call is delegated to this controller; rejection rules and value conversions belong to
     * it, not to this wrapper.
     */
    private final IxtetoFlyController flyController;

    public RxIxtetoFlyControllerImpl(IxtetoFlyController flyController) {
        // Stores the controller that all the Observables built here will call.
        this.flyController = flyController;
    }

    @Override
    public Observable<Boolean> takeOff() {
        // The call is made inside RxLock's run. The Observable returned by fire carries whatever
        // setData or setException received.
        return new RxLock<Boolean>() {
            @Override
            protected void run() {
                flyController.takeOff(new CallbackWithNoParam() {
                    @Override
                    public void onSuccess() {
                        // onSuccess carries no value, so the constant true stands for an accepted
                        // takeoff.
                        setData(true);
                    }

                    @Override
                    public void onFailure(IxtetoError error) {
                        // Whatever error the controller reports becomes the stream's error instead
                        // of a false value.
                        setException(error);
                    }
                });
            }
        }.fire();
    }

    @Override
    public Observable<Boolean> land() {
        return new RxLock<Boolean>() {
            @Override
            protected void run() {
                // Same shape as takeOff; only the controller method differs.
                flyController.land(new CallbackWithNoParam() {
                    @Override
                    public void onSuccess() {
                        setData(true);
                    }

                    @Override
                    public void onFailure(IxtetoError error) {
                        setException(error);
                    }
                });
            }
        }.fire();
    }

    @Override
    public Observable<Boolean> goHome() {
        return new RxLock<Boolean>() {
            @Override
            protected void run() {
                // true is emitted only after the controller reports success for the return
                // command.
                flyController.goHome(new CallbackWithNoParam() {
                    @Override
                    public void onSuccess() {
                        setData(true);
                    }

                    @Override
                    public void onFailure(IxtetoError error) {
                        setException(error);
                    }
                });
            }
        }.fire();
    }

    @Override
    public Observable<Boolean> cancelReturn() {
        return new RxLock<Boolean>() {
            @Override
            protected void run() {
                // A cancelled return maps the same way. false is never emitted; a failure arrives
                // as an error.
                flyController.cancelReturn(new CallbackWithNoParam() {
                    @Override
                    public void onSuccess() {
                        setData(true);
                    }

                    @Override
                    public void onFailure(IxtetoError error) {
                        setException(error);
                    }
                });
            }
        }.fire();
    }

    @Override
    public Observable<Boolean> setAircraftLocationAsHomePoint() {
        return new RxLock<Boolean>() {
            @Override
            protected void run() {
                // The home point result is mapped exactly like the commands above.
                flyController.setAircraftLocationAsHomePoint(new CallbackWithNoParam() {
                    @Override
                    public void onSuccess() {
                        setData(true);
                    }

                    @Override
                    public void onFailure(IxtetoError error) {
                        setException(error);
                    }
                });
            }
        }.fire();
    }

    /**
     * latitude and longitude are final so that the anonymous RxLock can capture them for run.
     */
    @Override
    public Observable<Boolean> setLocationAsHomePoint(final double latitude, final double longitude) {
        return new RxLock<Boolean>() {
            @Override
            protected void run() {
                flyController.setLocationAsHomePoint(latitude, longitude, new CallbackWithNoParam() {
                    @Override
                    public void onSuccess() {
                        setData(true);
                    }

                    @Override
                    public void onFailure(IxtetoError error) {
                        setException(error);
                    }
                });
            }
        }.fire();
    }

    @Override
    public Observable<Boolean> setMaxHeight(final double height) {
        return new RxLock<Boolean>() {
            @Override
            protected void run() {
                // The height is passed on as a double; any narrowing is left to the controller.
                flyController.setMaxHeight(height, new CallbackWithNoParam() {
                    @Override
                    public void onSuccess() {
                        setData(true);
                    }

                    @Override
                    public void onFailure(IxtetoError error) {
                        setException(error);
                    }
                });
            }
        }.fire();
    }

    @Override
    public Observable<Boolean> setMaxRange(final double range) {
        return new RxLock<Boolean>() {
            @Override
            protected void run() {
                // The range is passed on as a double, and success is reported as true.
                flyController.setMaxRange(range, new CallbackWithNoParam() {
                    @Override
                    public void onSuccess() {
                        setData(true);
                    }

                    @Override
                    public void onFailure(IxtetoError error) {
                        setException(error);
                    }
                });
            }
        }.fire();
    }

    @Override
    public Observable<Boolean> setReturnHeight(final double height) {
        return new RxLock<Boolean>() {
            @Override
            protected void run() {
                // The return height is passed on as a double, and success is reported as true.
                flyController.setReturnHeight(height, new CallbackWithNoParam() {
                    @Override
                    public void onSuccess() {
                        setData(true);
                    }

                    @Override
                    public void onFailure(IxtetoError error) {
                        setException(error);
                    }
                });
            }
        }.fire();
    }

    @Override
    public Observable<Boolean> setHorizontalSpeed(final double speed) {
        return new RxLock<Boolean>() {
            @Override
            protected void run() {
                // The speed is passed on unchanged, and success is reported as true.
                flyController.setHorizontalSpeed(speed, new CallbackWithNoParam() {
                    @Override
                    public void onSuccess() {
                        setData(true);
                    }

                    @Override
                    public void onFailure(IxtetoError error) {
                        setException(error);
                    }
                });
            }
        }.fire();
    }

    @Override
    public Observable<Boolean> setBeginnerModeEnable(final boolean enable) {
        return new RxLock<Boolean>() {
            @Override
            protected void run() {
                // The true emitted here means the write was accepted. It does not mean the mode is
                // now on; setting false also yields true.
                flyController.setBeginnerModeEnable(enable, new CallbackWithNoParam() {
                    @Override
                    public void onSuccess() {
                        setData(true);
                    }

                    @Override
                    public void onFailure(IxtetoError error) {
                        setException(error);
                    }
                });
            }
        }.fire();
    }

    @Override
    public Observable<Boolean> setAttitudeModeEnable(final boolean enable) {
        return new RxLock<Boolean>() {
            @Override
            protected void run() {
                // As with the beginner mode, true reports acceptance of the write, not the new
                // switch state.
                flyController.setAttitudeModeEnable(enable, new CallbackWithNoParam() {
                    @Override
                    public void onSuccess() {
                        setData(true);
                    }

                    @Override
                    public void onFailure(IxtetoError error) {
                        setException(error);
                    }
                });
            }
        }.fire();
    }

    @Override
    public Observable<Boolean> setLedPilotLamp(final LedPilotLamp ledPilotLamp) {
        return new RxLock<Boolean>() {
            @Override
            protected void run() {
                // The lamp value is passed on as given; acceptance is reported as true.
                flyController.setLedPilotLamp(ledPilotLamp, new CallbackWithNoParam() {
                    @Override
                    public void onSuccess() {
                        setData(true);
                    }

                    @Override
                    public void onFailure(IxtetoError error) {
                        setException(error);
                    }
                });
            }
        }.fire();
    }

    @Override
    public Observable<String> getSerialNumber() {
        // For getters the Observable's type follows the callback's value type, here String.
        return new RxLock<String>() {
            @Override
            protected void run() {
                flyController.getSerialNumber(new CallbackWithOneParam<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // The serial number is forwarded as received, with no check or change.
                        setData(data);
                    }

                    @Override
                    public void onFailure(IxtetoError error) {
                        setException(error);
                    }
                });
            }
        }.fire();
    }

    @Override
    public Observable<Float> getMaxHeight() {
        return new RxLock<Float>() {
            @Override
            protected void run() {
                flyController.getMaxHeight(new CallbackWithOneParam<Float>() {
                    @Override
                    public void onSuccess(Float data) {
                        // The Float from the controller is forwarded unchanged.
                        setData(data);
                    }

                    @Override
                    public void onFailure(IxtetoError error) {
                        setException(error);
                    }
                });
            }
        }.fire();
    }

    @Override
    public Observable<Float> getMaxRange() {
        return new RxLock<Float>() {
            @Override
            protected void run() {
                flyController.getMaxRange(new CallbackWithOneParam<Float>() {
                    @Override
                    public void onSuccess(Float data) {
                        // The range is forwarded as the Float the controller delivers.
                        setData(data);
                    }

                    @Override
                    public void onFailure(IxtetoError error) {
                        setException(error);
                    }
                });
            }
        }.fire();
    }

    @Override
    public Observable<Float> getReturnHeight() {
        return new RxLock<Float>() {
            @Override
            protected void run() {
                flyController.getReturnHeight(new CallbackWithOneParam<Float>() {
                    @Override
                    public void onSuccess(Float data) {
                        // The return height is forwarded as the Float the controller delivers.
                        setData(data);
                    }

                    @Override
                    public void onFailure(IxtetoError error) {
                        setException(error);
                    }
                });
            }
        }.fire();
    }

    @Override
    public Observable<Float> getHorizontalSpeed() {
        return new RxLock<Float>() {
            @Override
            protected void run() {
                // The Rx getHorizontalSpeed reads through the controller's getMaxHorizontalSpeed;
                // the two APIs name it differently.
                flyController.getMaxHorizontalSpeed(new CallbackWithOneParam<Float>() {
                    @Override
                    public void onSuccess(Float data) {
                        setData(data);
                    }

                    @Override
                    public void onFailure(IxtetoError error) {
                        setException(error);
                    }
                });
            }
        }.fire();
    }

    @Override
    public Observable<Boolean> isBeginnerModeEnable() {
        return new RxLock<Boolean>() {
            @Override
            protected void run() {
                flyController.isBeginnerModeEnable(new CallbackWithOneParam<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        // The Boolean read is passed on, so false here is a real reading, unlike
                        // the constant true of the setters.
                        setData(data);
                    }

                    @Override
                    public void onFailure(IxtetoError error) {
                        setException(error);
                    }
                });
            }
        }.fire();
    }

    @Override
    public Observable<Boolean> isAttitudeModeEnable() {
        return new RxLock<Boolean>() {
            @Override
            protected void run() {
                flyController.isAttitudeModeEnable(new CallbackWithOneParam<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        // The attitude mode state is forwarded as read, true or false.
                        setData(data);
                    }

                    @Override
                    public void onFailure(IxtetoError error) {
                        setException(error);
                    }
                });
            }
        }.fire();
    }

    @Override
    public Observable<LedPilotLamp> getLedPilotLamp() {
        return new RxLock<LedPilotLamp>() {
            @Override
            protected void run() {
                flyController.getLedPilotLamp(new CallbackWithOneParam<LedPilotLamp>() {
                    @Override
                    public void onSuccess(LedPilotLamp data) {
                        // The lamp state is forwarded as the controller delivers it.
                        setData(data);
                    }

                    @Override
                    public void onFailure(IxtetoError error) {
                        setException(error);
                    }
                });
            }
        }.fire();
    }
}
