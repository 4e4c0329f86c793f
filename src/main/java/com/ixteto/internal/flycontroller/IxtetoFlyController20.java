/*
 * Implements the flight controller commands by forwarding them to the FlyControllerManager2
 * singleton. Actions go out as command ids with a data0 argument, limits and switches as named
 * float parameters, and two queries read a value back from the command's answer. Small callback
 * adapters (ack, nullSafe, flag and setParameter's wrapper) turn the manager's replies into the
 * caller's callback types and accept null callbacks. The only state is the state manager from init
 * and a warning listener registered under a fixed tag, which destroy removes. connect and
 * disconnect do nothing because the singleton holds the link.
 */
package com.ixteto.internal.flycontroller;

import com.ixteto.IxtetoNet2.aircraft.flycontroller.FlyControllerManager2;
import com.ixteto.IxtetoNet2.aircraft.flycontroller.engine.CommandInfoInternal;
import com.ixteto.IxtetoNet2.aircraft.engine.HomeCmdParams;
import com.ixteto.IxtetoNet2.constant.FmuCmdConstant;
import com.ixteto.common.CallbackWithNoParam;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.CallbackWithTwoParams;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.common.flycontroller.ARMWarning;
import com.ixteto.common.flycontroller.CalibrateCompassStatus;
import com.ixteto.common.flycontroller.LedPilotLamp;
import com.ixteto.common.flycontroller.MagnetometerState;
import com.ixteto.internal.ixteto.IIxtetoStateManager;

/**
 * The flight controller commands every aircraft on the 2.0 link shares, sent through
 * FlyControllerManager2. A command succeeds when the aircraft acks it with 0; any other ack fails
 * it with COMMAND_FAILED. Null callbacks are allowed.
 */
public abstract class IxtetoFlyController20 implements IxtetoFlyControllerService {

    /**
     * Key under which the single warning listener is registered. A null listener in
     * setWarningListener and destroy both remove it by this same name.
     */
    private static final String WARNING_TAG = "IxtetoFlyController20.WarningListener";

    /**
     * Set by init and visible to subclasses. The commands shown here do not read it.
     */
    protected IIxtetoStateManager stateManager;

    @Override
    public void init(IIxtetoStateManager stateManager) {
        this.stateManager = stateManager;
    }

    /**
     * There is no per-instance connection to open, because every command goes straight to
     * FlyControllerManager2.
     */
    @Override
    public void connect() {
    }

    @Override
    public void disconnect() {
    }

    @Override
    public void destroy() {
        // The warning listener is the only registration this class makes with the manager, so it
        // is all destroy has to undo.
        FlyControllerManager2.getInstance().removeFlyControllerStatusListener(WARNING_TAG);
    }

    @Override
    public void takeOff(CallbackWithNoParam callback) {
        // Sent with data0 0 and no payload. The reply goes through ack, so a nonzero ack ends in
        // COMMAND_FAILED.
        FlyControllerManager2.getInstance().sendCommonCommand(FmuCmdConstant.MAV_CMD_NAV_TAKEOFF, 0, null, ack(callback));
    }

    @Override
    public void land(CallbackWithNoParam callback) {
        FlyControllerManager2.getInstance().sendCommonCommand(FmuCmdConstant.MAV_CMD_NAV_LAND, 0, null, ack(callback));
    }

    /**
     * data0 1 starts the return, 0 (cancelReturn) stops it.
     */
    @Override
    public void goHome(CallbackWithNoParam callback) {
        FlyControllerManager2.getInstance().sendCommonCommand(FmuCmdConstant.MAV_CMD_NAV_RETURN_TO_LAUNCH, 1, null, ack(callback));
    }

    @Override
    public void cancelReturn(CallbackWithNoParam callback) {
        // The same return-to-launch command as goHome, sent with data0 0.
        FlyControllerManager2.getInstance().sendCommonCommand(FmuCmdConstant.MAV_CMD_NAV_RETURN_TO_LAUNCH, 0, null, ack(callback));
    }

    /**
     * Each flight controller state report passes its arm warning and magnetometer state on.
     */
    @Override
    public void setWarningListener(final CallbackWithTwoParams<ARMWarning, MagnetometerState> listener) {
        // A null listener means unregister, and nothing is added.
        if (listener == null) {
            FlyControllerManager2.getInstance().removeFlyControllerStatusListener(WARNING_TAG);
            return;
        }
        FlyControllerManager2.getInstance().addFlyControllerStatusListener(WARNING_TAG, new CallbackWithOneParam<FlyControllerManager2.StatusInfo>() {
            @Override
            public void onSuccess(FlyControllerManager2.StatusInfo data) {
                // The listener is known to be non-null here, so the report is split into its two
                // fields without a check.
                listener.onSuccess(data.getArmWarning(), data.getMagnetometerState());
            }

            @Override
            public void onFailure(IxtetoError error) {
                listener.onFailure(error);
            }
        });
    }

    /**
     * The answer's data0 is the first calibration step.
     */
    @Override
    public void startCalibrateCompass(final CallbackWithOneParam<CalibrateCompassStatus> callback) {
        // sendValueCommand answers with HomeCmdParams, so data0 of the answer can be read. Here
        // data0 1 is sent.
        FlyControllerManager2.getInstance().sendValueCommand(FmuCmdConstant.MAV_CMD_COMPASS_CALIBRATION, 1, null, new CallbackWithOneParam<HomeCmdParams>() {
            @Override
            public void onSuccess(HomeCmdParams data) {
                // With no callback the command is still sent; only the answer is dropped.
                if (callback == null) {
                    return;
                }
                if (data.isSuccess()) {
                    callback.onSuccess(CalibrateCompassStatus.find(data.getData0()));
                } else {
                    // A refused calibration gives COMMAND_FAILED instead of a status.
                    callback.onFailure(IxtetoError.COMMAND_FAILED);
                }
            }

            @Override
            public void onFailure(IxtetoError error) {
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        });
    }

    @Override
    public void setAircraftLocationAsHomePoint(CallbackWithNoParam callback) {
        // NaN is passed for both coordinates in place of a position. Apart from that, this is the
        // same manager call as setLocationAsHomePoint.
        FlyControllerManager2.getInstance().setHomeLocation(Double.NaN, Double.NaN, ack(callback));
    }

    @Override
    public void setLocationAsHomePoint(double latitude, double longitude, CallbackWithNoParam callback) {
        FlyControllerManager2.getInstance().setHomeLocation(latitude, longitude, ack(callback));
    }

    @Override
    public void getSerialNumber(CallbackWithOneParam<String> callback) {
        // nullSafe lets a null caller callback reach the manager without any check at this point.
        FlyControllerManager2.getInstance().getSerialNumber(nullSafe(callback));
    }

    @Override
    public void setMaxHeight(double height, CallbackWithNoParam callback) {
        // The double is narrowed to float, so 100.1 is sent as about 100.09999847.
        setParameter(FmuCmdConstant.MaxHeight, (float) height, callback);
    }

    @Override
    public void getMaxHeight(CallbackWithOneParam<Float> callback) {
        FlyControllerManager2.getInstance().readParameter(FmuCmdConstant.MaxHeight, nullSafe(callback));
    }

    @Override
    public void setMaxRange(double range, CallbackWithNoParam callback) {
        setParameter(FmuCmdConstant.MaxRange, (float) range, callback);
    }

    @Override
    public void getMaxRange(CallbackWithOneParam<Float> callback) {
        FlyControllerManager2.getInstance().readParameter(FmuCmdConstant.MaxRange, nullSafe(callback));
    }

    @Override
    public void setReturnHeight(double height, CallbackWithNoParam callback) {
        setParameter(FmuCmdConstant.ReturnHeight, (float) height, callback);
    }

    @Override
    public void getReturnHeight(CallbackWithOneParam<Float> callback) {
        FlyControllerManager2.getInstance().readParameter(FmuCmdConstant.ReturnHeight, nullSafe(callback));
    }

    @Override
    public void setHorizontalSpeed(double speed, CallbackWithNoParam callback) {
        setParameter(FmuCmdConstant.HorizontalSpeed, (float) speed, callback);
    }

    @Override
    public void getMaxHorizontalSpeed(CallbackWithOneParam<Float> callback) {
        FlyControllerManager2.getInstance().readParameter(FmuCmdConstant.HorizontalSpeed, nullSafe(callback));
    }

    @Override
    public void setBeginnerModeEnable(boolean enable, CallbackWithNoParam callback) {
        // The switch is stored as 1.0 or 0.0, and isBeginnerModeEnable reads it back through flag.
        setParameter(FmuCmdConstant.FreshManMode, enable ? 1 : 0, callback);
    }

    @Override
    public void isBeginnerModeEnable(CallbackWithOneParam<Boolean> callback) {
        FlyControllerManager2.getInstance().readParameter(FmuCmdConstant.FreshManMode, flag(callback));
    }

    @Override
    public void setAttitudeModeEnable(boolean enable, CallbackWithNoParam callback) {
        setParameter(FmuCmdConstant.AttiModeSwitch, enable ? 1 : 0, callback);
    }

    @Override
    public void isAttitudeModeEnable(CallbackWithOneParam<Boolean> callback) {
        FlyControllerManager2.getInstance().readParameter(FmuCmdConstant.AttiModeSwitch, flag(callback));
    }

    @Override
    public void setLedPilotLamp(LedPilotLamp ledPilotLamp, CallbackWithNoParam callback) {
        // ledPilotLamp must not be null, because its value is read before anything is sent.
        FlyControllerManager2.getInstance().sendCommonCommand(FmuCmdConstant.MAV_CMD_CONTROL_LED, ledPilotLamp.getValue(), null, ack(callback));
    }

    /**
     * The answer's data0 is the lamp state.
     */
    @Override
    public void getLedPilotLamp(final CallbackWithOneParam<LedPilotLamp> callback) {
        // The query is sent with data0 0. The lamp state comes back in the answer, not as a plain
        // ack.
        FlyControllerManager2.getInstance().sendValueCommand(FmuCmdConstant.MAV_CMD_GET_LED, 0, null, new CallbackWithOneParam<HomeCmdParams>() {
            @Override
            public void onSuccess(HomeCmdParams data) {
                if (callback == null) {
                    return;
                }
                if (data.isSuccess()) {
                    callback.onSuccess(LedPilotLamp.find(data.getData0()));
                } else {
                    callback.onFailure(IxtetoError.COMMAND_FAILED);
                }
            }

            @Override
            public void onFailure(IxtetoError error) {
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        });
    }

    /**
     * Shared by every setter. The float the manager returns is ignored, and any successful reply
     * counts as success.
     */
    private void setParameter(String paramId, float value, final CallbackWithNoParam callback) {
        FlyControllerManager2.getInstance().setParameter(paramId, value, new CallbackWithOneParam<Float>() {
            @Override
            public void onSuccess(Float data) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(IxtetoError error) {
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        });
    }

    /**
     * Switch parameters hold 1 for on.
     */
    private static CallbackWithOneParam<Float> flag(final CallbackWithOneParam<Boolean> callback) {
        return new CallbackWithOneParam<Float>() {
            @Override
            public void onSuccess(Float data) {
                if (callback != null) {
                    // The Float is unboxed and compared with 1. So 1.0 gives true, and 0.0 or any
                    // other value, such as 2.0, gives false.
                    callback.onSuccess(data == 1);
                }
            }

            @Override
            public void onFailure(IxtetoError error) {
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        };
    }

    /**
     * Wraps a callback so that both results are dropped when it is null, which lets getters hand
     * it to the manager without a check.
     */
    private static <T> CallbackWithOneParam<T> nullSafe(final CallbackWithOneParam<T> callback) {
        return new CallbackWithOneParam<T>() {
            @Override
            public void onSuccess(T data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(IxtetoError error) {
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        };
    }

    /**
     * Turns the aircraft's ack into the callback's success or COMMAND_FAILED.
     */
    protected static CallbackWithOneParam<CommandInfoInternal> ack(final CallbackWithNoParam callback) {
        return new CallbackWithOneParam<CommandInfoInternal>() {
            @Override
            public void onSuccess(CommandInfoInternal data) {
                if (callback == null) {
                    return;
                }
                // isSuccess decides between success and COMMAND_FAILED. Transport failures arrive
                // in onFailure and keep their own error.
                if (data.isSuccess()) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(IxtetoError.COMMAND_FAILED);
                }
            }

            @Override
            public void onFailure(IxtetoError error) {
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        };
    }
}
