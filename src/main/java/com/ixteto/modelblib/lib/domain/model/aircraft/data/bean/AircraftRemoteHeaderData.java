/*
 * Holds the remote controller values shown in the header: battery as percent text and as a number,
 * plus DSP and controller signal percentages. setRemoteStatus overwrites all four together. Until
 * it is first called, the battery text is "N/A" and the numbers are 0.
 */
package com.ixteto.modelblib.lib.domain.model.aircraft.data.bean;

import com.ixteto.common.remotecontroller.RemoteControllerInfo;

public class AircraftRemoteHeaderData {

    private String remoteBattery = "N/A";//remote battery %
    private int dspStrength;
    private int remoteStrength;
    private int remoteBatteryDecimal;

    @Override
    public String toString() {
        return "AircraftRemoteHeaderData{" +
                "remoteBattery='" + remoteBattery + '\'' +
                ", dspStrength=" + dspStrength +
                ", remoteStrength=" + remoteStrength +
                ", remoteBatteryDecimal=" + remoteBatteryDecimal +
                '}';
    }

    public void setRemoteStatus(RemoteControllerInfo remoteStatus) {
        // The same battery percentage is stored twice: as text with a percent sign for display,
        // and as an int; a reading of 76 gives "76%" and 76.
        remoteBattery = remoteStatus.getBatteryCapacityPercentage() + "%";
        dspStrength = remoteStatus.getDSPPercentage();
        remoteStrength = remoteStatus.getControllerSignalPercentage();
        remoteBatteryDecimal = remoteStatus.getBatteryCapacityPercentage();
    }

    public String getRemoteBattery() {
        return remoteBattery;
    }

    public int getRemoteBatteryDecimal() {
        return remoteBatteryDecimal;
    }

    public int getDspStrength() {

        return dspStrength;
    }

    public int getRemoteStrength() {
        return remoteStrength;
    }

}
