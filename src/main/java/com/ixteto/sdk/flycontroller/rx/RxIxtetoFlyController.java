/*
 * Lists the flight commands and settings that the XStar, EVO and Model C Rx controllers all
 * inherit, mirroring the callback methods of IxtetoFlyController. Setters take doubles in metres
 * or metres per second. Getters emit the stored value as a Float.
 */
package com.ixteto.sdk.flycontroller.rx;

import com.ixteto.common.flycontroller.LedPilotLamp;

import io.reactivex.Observable;

/**
 * Rx form of IxtetoFlyController: each command emits once on success (true for plain commands)
 * or fails with an RxException carrying the IxtetoError.
 */
public interface RxIxtetoFlyController {

    Observable<Boolean> takeOff();

    Observable<Boolean> land();

    Observable<Boolean> goHome();

    Observable<Boolean> cancelReturn();

    Observable<Boolean> setAircraftLocationAsHomePoint();

    Observable<Boolean> setLocationAsHomePoint(double latitude, double longitude);

    Observable<String> getSerialNumber();

    Observable<Boolean> setMaxHeight(double height);

    Observable<Float> getMaxHeight();

    Observable<Boolean> setMaxRange(double range);

    Observable<Float> getMaxRange();

    Observable<Boolean> setReturnHeight(double height);

    Observable<Float> getReturnHeight();

    Observable<Boolean> setHorizontalSpeed(double speed);

    /**
     * Reads back what setHorizontalSpeed stores; the callback interface names this getter
     * getMaxHorizontalSpeed.
     */
    Observable<Float> getHorizontalSpeed();

    Observable<Boolean> setBeginnerModeEnable(boolean enable);

    /**
     * Emits whether beginner mode is on, not a command acknowledgement.
     */
    Observable<Boolean> isBeginnerModeEnable();

    Observable<Boolean> setAttitudeModeEnable(boolean enable);

    Observable<Boolean> isAttitudeModeEnable();

    Observable<Boolean> setLedPilotLamp(LedPilotLamp ledPilotLamp);

    Observable<LedPilotLamp> getLedPilotLamp();
}
