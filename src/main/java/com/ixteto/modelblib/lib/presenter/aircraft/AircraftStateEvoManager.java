/*
 * Implements AircraftEvoState by forwarding each flight-controller, battery and remote-controller
 * update into one AircraftHeaderEvoStateData, and returning that same object from
 * getAircraftHeaderStateData. A reader holding that reference therefore sees every later write.
 */
package com.ixteto.modelblib.lib.presenter.aircraft;

import com.ixteto.common.battery.BatteryState;
import com.ixteto.common.flycontroller.evo.EvoFlyControllerInfo;
import com.ixteto.common.remotecontroller.RemoteControllerInfo;
import com.ixteto.modelblib.lib.domain.model.aircraft.data.bean.AircraftHeaderEvoStateData;
import com.ixteto.modelblib.lib.presenter.state.AircraftEvoState;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;

/**
 * AircraftStateEvoManager
 */
public class AircraftStateEvoManager implements AircraftEvoState {
    /**
     * Final and created once in the constructor, so all setters and every reader share this single
     * header object.
     */
    private final AircraftHeaderEvoStateData aircraftHeaderStateData;
    private final ApplicationState applicationState;

    /**
     * AircraftStateEvoManager
     * @param applicationState applicationState
     */
    public AircraftStateEvoManager(ApplicationState applicationState) {
        this.applicationState = applicationState;
        this.aircraftHeaderStateData = new AircraftHeaderEvoStateData();
    }

    @Override
    public void setFlyControlInfo(EvoFlyControllerInfo flyControlInfo) {
        aircraftHeaderStateData.setFlyControlInfo(flyControlInfo);
    }

    @Override
    public void setBatteryStatus(BatteryState batteryStatus) {
        aircraftHeaderStateData.setBatteryStatus(batteryStatus);
    }

    @Override
    public AircraftHeaderEvoStateData getAircraftHeaderStateData() {
        return this.aircraftHeaderStateData;
    }


    @Override
    public void setRemoteStatus(RemoteControllerInfo remoteStatus) {
        aircraftHeaderStateData.setRemoteStatus(remoteStatus);
    }


}
