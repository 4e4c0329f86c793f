/*
 * Declares setters that feed battery, compass calibration, flight controller, arming and
 * magnetometer warnings, remote controller, gimbal and SD card updates into one state holder.
 * Getters expose the SelfCheckingState and AircraftErrorState derived from them. Implementations
 * decide how the updates reach those two objects, and the interface sets no call order.
 */
package com.ixteto.modelblib.lib.presenter.state;

import com.ixteto.common.battery.BatteryState;
import com.ixteto.common.camera.base.SDCardState;
import com.ixteto.common.flycontroller.ARMWarning;
import com.ixteto.common.flycontroller.CalibrateCompassStatus;
import com.ixteto.common.flycontroller.FlyControllerInfo;
import com.ixteto.common.flycontroller.MagnetometerState;
import com.ixteto.common.gimbal.GimbalState;
import com.ixteto.common.remotecontroller.RemoteControllerInfo;

public interface WarnToastState {

    void setBatteryState(BatteryState batteryState);

    void setCalibrateCompassStatus(CalibrateCompassStatus calibrateCompassStatus);

    void setFlyControlError(FlyControllerInfo flyControllerStatus);

    void setFlyControlWarnError(ARMWarning armWarning, MagnetometerState magnetometerState);

    void setRemoteControlError(RemoteControllerInfo remoteControlError);

    void setGimbalState(GimbalState gimbalState);

    void setSDCardState(SDCardState sdCardState);

    SelfCheckingState getSelfCheckingState();

    AircraftErrorState getAircraftErrorState();


}
