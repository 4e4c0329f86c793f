package com.ixteto.sdk.remotecontroller;

import com.ixteto.common.CallbackWithNoParam;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.remotecontroller.RemoteControllerCommandStickMode;
import com.ixteto.common.remotecontroller.RemoteControllerInfo;
import com.ixteto.common.remotecontroller.RemoteControllerLanguage;
import com.ixteto.common.remotecontroller.RemoteControllerNavigateButtonEvent;
import com.ixteto.common.remotecontroller.RemoteControllerParameterUnit;
import com.ixteto.common.remotecontroller.RemoteControllerStickCalibration;
import com.ixteto.sdk.remotecontroller.rx.RxIxtetoRemoteController;

/**
 * The remote controller: its state and button pushes, its settings, stick calibration and the
 * binding (pairing) with the aircraft. A null listener stops its pushes.
 */
public interface IxtetoRemoteController {

    void setInfoDataListener(CallbackWithOneParam<RemoteControllerInfo> listener);

    void setRemoteButtonControllerListener(CallbackWithOneParam<RemoteControllerNavigateButtonEvent> listener);

    /**
     * Stick positions, one value per channel.
     */
    void setControlMenuListener(CallbackWithOneParam<int[]> listener);

    void setLanguage(RemoteControllerLanguage language, CallbackWithNoParam callback);

    void setParameterUnit(RemoteControllerParameterUnit unit, CallbackWithNoParam callback);

    void getCommandStickMode(CallbackWithOneParam<RemoteControllerCommandStickMode> callback);

    void setCommandStickMode(RemoteControllerCommandStickMode mode, CallbackWithNoParam callback);

    /**
     * Speed of the gimbal pitch dial.
     */
    void getGimbalDialAdjustSpeed(CallbackWithOneParam<Integer> callback);

    void setGimbalDialAdjustSpeed(int speed, CallbackWithNoParam callback);

    /**
     * Exponent of the yaw stick curve.
     */
    void getYawCoefficient(CallbackWithOneParam<Float> callback);

    void setYawCoefficient(float coefficient, CallbackWithNoParam callback);

    void setStickCalibration(RemoteControllerStickCalibration step, CallbackWithNoParam callback);

    void enterBinding(CallbackWithNoParam callback);

    void exitBinding(CallbackWithNoParam callback);

    RxIxtetoRemoteController toRx();
}
