/*
 * Collects Evo aircraft header state by holding one fly-control, one battery and one
 * remote-controller header object, each created once. Every AircraftEvoState setter forwards its
 * input to the matching object, and the getters return those same instances, so a caller that
 * keeps a reference sees later updates.
 */
package com.ixteto.modelblib.lib.domain.model.aircraft.data.bean;

import com.ixteto.common.battery.BatteryState;
import com.ixteto.common.flycontroller.evo.EvoFlyControllerInfo;
import com.ixteto.common.remotecontroller.RemoteControllerInfo;
import com.ixteto.modelblib.lib.presenter.state.AircraftEvoState;

public class AircraftHeaderEvoStateData implements AircraftEvoState {

    /**
     * These are final and created with the holder, so the references the getters return stay valid
     * for its whole lifetime.
     */
    private final AircraftFlyControlHeaderEvoData aircraftFlyControlHeaderData = new AircraftFlyControlHeaderEvoData();
    private final AircraftBatteryHeaderData aircraftBatteryHeaderData = new AircraftBatteryHeaderData();
    private final AircraftRemoteHeaderData aircraftRemoteHeaderData = new AircraftRemoteHeaderData();

    @Override
    public void setFlyControlInfo(EvoFlyControllerInfo flyControlInfo) {
        aircraftFlyControlHeaderData.setFlyControlInfo(flyControlInfo);
    }

    public AircraftFlyControlHeaderEvoData getAircraftFlyControlHeaderData() {
        return aircraftFlyControlHeaderData;
    }

    @Override
    public void setBatteryStatus(BatteryState batteryStatus) {
        aircraftBatteryHeaderData.setBatteryStatus(batteryStatus);
    }

    @Override
    public void setRemoteStatus(RemoteControllerInfo remoteStatus) {
        aircraftRemoteHeaderData.setRemoteStatus(remoteStatus);
    }

    @Override
    public AircraftHeaderEvoStateData getAircraftHeaderStateData() {
        return this;
    }

    public AircraftRemoteHeaderData getAircraftRemoteHeaderData() {
        return aircraftRemoteHeaderData;
    }

    public AircraftBatteryHeaderData getAircraftBatteryHeaderData() {
        return aircraftBatteryHeaderData;
    }
}
