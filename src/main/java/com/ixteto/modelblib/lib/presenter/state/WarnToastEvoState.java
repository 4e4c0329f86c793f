/*
 * Declares a state holder that takes visual warnings, battery, compass calibration,
 * EvoFlyControllerInfo, arming and magnetometer warnings, remote controller and gimbal updates
 * through setters. Two getters expose the SelfCheckingEvoState and AircraftErrorEvoState built
 * from them. Unlike WarnToastState, it takes no SD card state. The interface sets no order for
 * these calls.
 */
package com.ixteto.modelblib.lib.presenter.state;

import com.ixteto.common.battery.BatteryState;
import com.ixteto.common.flycontroller.ARMWarning;
import com.ixteto.common.flycontroller.CalibrateCompassStatus;
import com.ixteto.common.flycontroller.MagnetometerState;
import com.ixteto.common.flycontroller.VisualWarnState;
import com.ixteto.common.flycontroller.evo.EvoFlyControllerInfo;
import com.ixteto.common.gimbal.GimbalState;
import com.ixteto.common.remotecontroller.RemoteControllerInfo;

public interface WarnToastEvoState {

    void setVisualWarnState(VisualWarnState visualWarnState);

    void setBatteryState(BatteryState batteryState);

    void setCalibrateCompassStatus(CalibrateCompassStatus calibrateCompassStatus);

    void setFlyControlError(EvoFlyControllerInfo evoFlyControllerStatus);

    void setFlyControlWarnError(ARMWarning armWarning, MagnetometerState magnetometerState);

    void setRemoteControlError(RemoteControllerInfo remoteControlError);

    void setGimbalState(GimbalState gimbalState);

    SelfCheckingEvoState getSelfCheckingState();

    AircraftErrorEvoState getAircraftErrorState();

}
