package com.ixteto.sdk.flycontroller;

import com.ixteto.common.CallbackWithNoParam;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.CallbackWithTwoParams;
import com.ixteto.common.flycontroller.ARMWarning;
import com.ixteto.common.flycontroller.CalibrateCompassStatus;
import com.ixteto.common.flycontroller.LedPilotLamp;
import com.ixteto.common.flycontroller.MagnetometerState;
import com.ixteto.sdk.flycontroller.rx.RxIxtetoFlyController;

/**
 * The flight controller of every aircraft. Commands answer through their callback once the
 * aircraft has answered (or failed to in time); a null callback drops the answer. Heights and
 * distances are in metres, speeds in metres per second.
 */
public interface IxtetoFlyController {

    RxIxtetoFlyController toRx();

    void takeOff(CallbackWithNoParam callback);

    void land(CallbackWithNoParam callback);

    void goHome(CallbackWithNoParam callback);

    /**
     * Stops a return to home; the aircraft hovers where it is.
     */
    void cancelReturn(CallbackWithNoParam callback);

    /**
     * Listens for the arm warning and the magnetometer state; null removes the listener.
     */
    void setWarningListener(CallbackWithTwoParams<ARMWarning, MagnetometerState> listener);

    /**
     * Starts the compass calibration; the callback gets the first step. Needs the motors off and a
     * valid GPS.
     */
    void startCalibrateCompass(CallbackWithOneParam<CalibrateCompassStatus> callback);

    void setAircraftLocationAsHomePoint(CallbackWithNoParam callback);

    void setLocationAsHomePoint(double latitude, double longitude, CallbackWithNoParam callback);

    void getSerialNumber(CallbackWithOneParam<String> callback);

    void setMaxHeight(double height, CallbackWithNoParam callback);

    void getMaxHeight(CallbackWithOneParam<Float> callback);

    void setMaxRange(double range, CallbackWithNoParam callback);

    void getMaxRange(CallbackWithOneParam<Float> callback);

    void setReturnHeight(double height, CallbackWithNoParam callback);

    void getReturnHeight(CallbackWithOneParam<Float> callback);

    void setHorizontalSpeed(double speed, CallbackWithNoParam callback);

    void getMaxHorizontalSpeed(CallbackWithOneParam<Float> callback);

    void setBeginnerModeEnable(boolean enable, CallbackWithNoParam callback);

    void isBeginnerModeEnable(CallbackWithOneParam<Boolean> callback);

    void setAttitudeModeEnable(boolean enable, CallbackWithNoParam callback);

    void isAttitudeModeEnable(CallbackWithOneParam<Boolean> callback);

    void setLedPilotLamp(LedPilotLamp ledPilotLamp, CallbackWithNoParam callback);

    void getLedPilotLamp(CallbackWithOneParam<LedPilotLamp> callback);
}
