/*
 * Covers only part of the callback remote controller in Rx form: stick positions, stick mode, dial
 * speed, yaw coefficient, stick calibration and binding. Language, units and the info and button
 * pushes have no Rx counterpart here.
 */
package com.ixteto.sdk.remotecontroller.rx;

import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.remotecontroller.RemoteControllerCommandStickMode;
import com.ixteto.common.remotecontroller.RemoteControllerStickCalibration;

import io.reactivex.Observable;

/**
 * Rx form of IxtetoRemoteController; setters emit true, exitBinding is sent at once.
 */
public interface RxIxtetoRemoteController {
    void setControlMenuListener(CallbackWithOneParam<int[]> listener);

    Observable<RemoteControllerCommandStickMode> getCommandStickMode();

    Observable<Boolean> setCommandStickMode(RemoteControllerCommandStickMode mode);

    Observable<Integer> getGimbalDialAdjustSpeed();

    Observable<Boolean> setGimbalDialAdjustSpeed(int speed);

    Observable<Float> getYawCoefficient();

    Observable<Boolean> setYawCoefficient(float coefficient);

    /**
     * Sends a single calibration step per subscription, so a full calibration takes a sequence of
     * calls.
     */
    Observable<Boolean> setStickCalibration(RemoteControllerStickCalibration step);

    Observable<Boolean> enterBinding();

    /**
     * Returns nothing, so the caller has no result to wait for.
     */
    void exitBinding();
}
