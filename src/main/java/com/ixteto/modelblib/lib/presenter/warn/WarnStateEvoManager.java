/*
 * Fans each incoming aircraft status update out to two state holders, an AircraftErrorEvoState and
 * a SelfCheckingEvoState, both built from the same ApplicationState passed to the constructor.
 * Each setter forwards to both holders or to just one: visual warnings and ARM/magnetometer
 * warnings reach only the error holder, while stick mode and SD card text reach only the
 * self-check holder. Callers read the holders through the getters. They can also ask isNormal,
 * which reflects the error holder alone, or isConnected, which reads the product type from the
 * shared application state.
 */
package com.ixteto.modelblib.lib.presenter.warn;

import com.ixteto.common.battery.BatteryState;
import com.ixteto.common.flycontroller.ARMWarning;
import com.ixteto.common.flycontroller.CalibrateCompassStatus;
import com.ixteto.common.flycontroller.MagnetometerState;
import com.ixteto.common.flycontroller.VisualWarnState;
import com.ixteto.common.flycontroller.evo.EvoFlyControllerInfo;
import com.ixteto.common.gimbal.GimbalState;
import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.common.remotecontroller.RemoteControllerCommandStickMode;
import com.ixteto.common.remotecontroller.RemoteControllerInfo;
import com.ixteto.modelblib.lib.presenter.state.AircraftErrorEvoState;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.modelblib.lib.presenter.state.SelfCheckingEvoState;
import com.ixteto.modelblib.lib.presenter.state.WarnToastEvoState;
import com.ixteto.sdk.product.BaseProduct;

public class WarnStateEvoManager implements WarnToastEvoState {
    private final AircraftErrorEvoState aircraftErrorState;
    private final SelfCheckingEvoState selfCheckingState;
    public static final int CHECK_ERROR_STATE = 1;
    public static final int SELF_CHECKING_STATE = 2;

    public WarnStateEvoManager(ApplicationState applicationState) {
        aircraftErrorState = new AircraftErrorEvoState(applicationState);
        selfCheckingState = new SelfCheckingEvoState(applicationState);
        this.applicationState = applicationState;
    }

    private final ApplicationState applicationState;
    public boolean isConnected() {
        // Any product type other than UNKNOWN counts as connected, so the answer follows whatever
        // the shared ApplicationState currently reports.
        return !(applicationState.getProductType() ==  IxtetoProductType.UNKNOWN);
    }

    @Override
    public void setRemoteControlError(RemoteControllerInfo remoteControlError) {
        aircraftErrorState.setRemoteControlError(remoteControlError);
        selfCheckingState.setRemoteControlError(remoteControlError);
    }

    @Override
    public void setVisualWarnState(VisualWarnState warnState) {
        // Only the error holder receives visual warnings; the self-check holder never sees them.
        aircraftErrorState.setVisualWarnState(warnState);
    }

    @Override
    public void setBatteryState(BatteryState batteryStatus) {
        aircraftErrorState.setBatteryStatus(batteryStatus);
        selfCheckingState.setBatteryStatus(batteryStatus);
    }

    @Override
    public void setFlyControlError(EvoFlyControllerInfo flyControlError) {
        aircraftErrorState.setFlyControlError(flyControlError);
        selfCheckingState.setFlyControlError(flyControlError);
    }

    public void init(BaseProduct product) {
    }

    @Override
    public AircraftErrorEvoState getAircraftErrorState() {
        return aircraftErrorState;
    }

    @Override
    public SelfCheckingEvoState getSelfCheckingState() {
        return selfCheckingState;
    }

    @Override
    public void setFlyControlWarnError(ARMWarning  armWarning, MagnetometerState magnetometerState) {
        // ARM and magnetometer warnings go to the error holder alone, passed together as one
        // update.
        aircraftErrorState.setFlyControlWarnError(armWarning, magnetometerState);
    }

    public boolean isNormal() {
        // Self-check state does not affect this result; only the error holder decides it.
        return aircraftErrorState.isNormal();
    }

    @Override
    public void setCalibrateCompassStatus(CalibrateCompassStatus calibrateCompassStatus) {
        aircraftErrorState.setCalibrateCompassStatus(calibrateCompassStatus);
        // Compass calibration status reaches both holders as the same object.
        selfCheckingState.setCalibrateCompassStatus(calibrateCompassStatus);
    }

    @Override
    public void setGimbalState(GimbalState state) {
        aircraftErrorState.setGimbalState(state);
        selfCheckingState.setGimbalState(state);
    }

    public void setRCMode(RemoteControllerCommandStickMode remoteControllerCommandStickMode) {
        selfCheckingState.setRCMode(remoteControllerCommandStickMode);
    }

    public void setSDCardInfo(String sdCardState) {
        // The SD card information arrives as a string and is handed to the self-check holder as
        // its capacity.
        selfCheckingState.setSdCardCapacity(sdCardState);
    }

}
