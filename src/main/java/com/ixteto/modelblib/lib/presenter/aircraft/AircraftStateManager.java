/*
 * Implements AircraftState for the generic FlyControllerInfo. Each setter forwards its argument
 * into one AircraftHeaderStateData built in the constructor, and getAircraftHeaderStateData
 * returns that same object. It mirrors AircraftStateEvoManager, differing only in the
 * flight-controller type and the header-data class.
 */
package com.ixteto.modelblib.lib.presenter.aircraft;

import com.ixteto.common.battery.BatteryState;
import com.ixteto.common.flycontroller.FlyControllerInfo;
import com.ixteto.common.remotecontroller.RemoteControllerInfo;
import com.ixteto.modelblib.lib.domain.model.aircraft.data.bean.AircraftHeaderStateData;
import com.ixteto.modelblib.lib.presenter.state.AircraftState;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;

/**
 * AircraftStateManager
 */
public class AircraftStateManager implements AircraftState {
    /**
     * Never replaced after construction, so a reference obtained from the getter keeps reflecting
     * later setter calls.
     */
    private final AircraftHeaderStateData aircraftHeaderStateData;
    private final ApplicationState applicationState;

    /**
     * AircraftStateManager
     * @param applicationState applicationState
     */
    public AircraftStateManager(ApplicationState applicationState) {
        this.applicationState = applicationState;
        this.aircraftHeaderStateData = new AircraftHeaderStateData();
    }

    @Override
    public void setFlyControlInfo(FlyControllerInfo flyControlInfo) {
        aircraftHeaderStateData.setFlyControlInfo(flyControlInfo);
    }

    @Override
    public void setBatteryStatus(BatteryState batteryStatus) {
        aircraftHeaderStateData.setBatteryStatus(batteryStatus);
    }

    @Override
    public AircraftHeaderStateData getAircraftHeaderStateData() {
        return this.aircraftHeaderStateData;
    }


    @Override
    public void setRemoteStatus(RemoteControllerInfo remoteStatus) {
        aircraftHeaderStateData.setRemoteStatus(remoteStatus);
    }


}
