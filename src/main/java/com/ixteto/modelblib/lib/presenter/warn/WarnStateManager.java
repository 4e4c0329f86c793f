/*
 * Fans each incoming aircraft status update out to two state holders, an AircraftErrorState and a
 * SelfCheckingState, both built from the ApplicationState given to the constructor.
 * Fly-controller, remote-controller, battery and gimbal updates reach both holders.
 * ARM/magnetometer warnings and compass calibration go only to the error holder, while stick mode
 * and both SD card inputs go only to the self-check holder. Callers take the holders from the
 * getters, ask isNormal, which reflects the error holder alone, or ask isConnected, which reads
 * the product type from the shared application state.
 */
package com.ixteto.modelblib.lib.presenter.warn;

import com.ixteto.common.battery.BatteryState;
import com.ixteto.common.camera.base.SDCardState;
import com.ixteto.common.flycontroller.ARMWarning;
import com.ixteto.common.flycontroller.CalibrateCompassStatus;
import com.ixteto.common.flycontroller.FlyControllerInfo;
import com.ixteto.common.flycontroller.MagnetometerState;
import com.ixteto.common.gimbal.GimbalState;
import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.common.remotecontroller.RemoteControllerCommandStickMode;
import com.ixteto.common.remotecontroller.RemoteControllerInfo;
import com.ixteto.modelblib.lib.presenter.state.AircraftErrorState;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.modelblib.lib.presenter.state.SelfCheckingState;
import com.ixteto.modelblib.lib.presenter.state.WarnToastState;
import com.ixteto.sdk.product.BaseProduct;

public class WarnStateManager implements WarnToastState {
    private final AircraftErrorState aircraftErrorState;
    private final SelfCheckingState selfCheckingState;
    public static final int CHECK_ERROR_STATE = 1;
    public static final int SELF_CHECKING_STATE = 2;

    public WarnStateManager(ApplicationState applicationState) {
        aircraftErrorState = new AircraftErrorState(applicationState);
        selfCheckingState = new SelfCheckingState(applicationState);
        this.applicationState = applicationState;
    }

    private final ApplicationState applicationState;
    public boolean isConnected() {
        // Any product type except UNKNOWN counts as connected.
        return !(applicationState.getProductType() ==  IxtetoProductType.UNKNOWN);
    }


    @Override
    public void setFlyControlError(FlyControllerInfo flyControlError) {
        aircraftErrorState.setFlyControlError(flyControlError);
        selfCheckingState.setFlyControlError(flyControlError);
    }

    @Override
    public void setRemoteControlError(RemoteControllerInfo remoteControlError) {
        aircraftErrorState.setRemoteControlError(remoteControlError);
        selfCheckingState.setRemoteControlError(remoteControlError);
    }

    @Override
    public void setBatteryState(BatteryState batteryStatus) {
        aircraftErrorState.setBatteryStatus(batteryStatus);
        selfCheckingState.setBatteryStatus(batteryStatus);
    }

    public void init(BaseProduct product) {
    }

    @Override
    public AircraftErrorState getAircraftErrorState() {
        return aircraftErrorState;
    }

    @Override
    public SelfCheckingState getSelfCheckingState() {
        return selfCheckingState;
    }

    @Override
    public void setFlyControlWarnError(ARMWarning  armWarning,MagnetometerState magnetometerState) {
        // ARM and magnetometer warnings are passed together to the error holder only.
        aircraftErrorState.setFlyControlWarnError(armWarning,magnetometerState);
    }

    public boolean isNormal() {
        // Only the error holder decides this result; self-check state is not consulted.
        return aircraftErrorState.isNormal();
    }

    @Override
    public void setCalibrateCompassStatus(CalibrateCompassStatus calibrateCompassStatus) {
        // Compass calibration status reaches the error holder only; the self-check holder is not
        // told.
        aircraftErrorState.setCalibrateCompassStatus(calibrateCompassStatus);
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
        // Free-form SD card text is handed to the self-check holder as its capacity value.
        selfCheckingState.setSdCardCapacity(sdCardState);
    }

    @Override
    public void setSDCardState(SDCardState sdCardState) {
        // The typed SD card state goes to a separate self-check setter from the capacity text
        // above.
        selfCheckingState.setSdCardState(sdCardState);
    }

}
