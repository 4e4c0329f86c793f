/*
 * Collects aircraft header state for controllers that report FlyControllerInfo, holding one
 * fly-control, one battery and one remote-controller header object created once. Each
 * AircraftState setter forwards its input to the matching object, and the getters expose those
 * same instances. The battery and remote parts use the same types as the Evo variant; only the
 * fly-control part differs.
 */
package com.ixteto.modelblib.lib.domain.model.aircraft.data.bean;

import com.ixteto.common.battery.BatteryState;
import com.ixteto.common.flycontroller.FlyControllerInfo;
import com.ixteto.common.remotecontroller.RemoteControllerInfo;
import com.ixteto.modelblib.lib.presenter.state.AircraftState;

public class AircraftHeaderStateData implements AircraftState {

    /**
     * These are final and created with the holder, so the instances the getters return are the
     * ones later setter calls update.
     */
    private final AircraftFlyControlHeaderData aircraftFlyControlHeaderData = new AircraftFlyControlHeaderData();
    private final AircraftBatteryHeaderData aircraftBatteryHeaderData = new AircraftBatteryHeaderData();
    private final AircraftRemoteHeaderData aircraftRemoteHeaderData = new AircraftRemoteHeaderData();

    @Override
    public void setFlyControlInfo(FlyControllerInfo flyControlInfo) {
        aircraftFlyControlHeaderData.setFlyControlInfo(flyControlInfo);
    }

    public AircraftFlyControlHeaderData getAircraftFlyControlHeaderData() {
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
    public AircraftHeaderStateData getAircraftHeaderStateData() {
        return null;
    }

    public AircraftRemoteHeaderData getAircraftRemoteHeaderData() {
        return aircraftRemoteHeaderData;
    }

    public AircraftBatteryHeaderData getAircraftBatteryHeaderData() {
        return aircraftBatteryHeaderData;
    }
}
