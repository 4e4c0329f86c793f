package com.ixteto.internal.sdk.firmware;

/**
 * Serial numbers of the aircraft, answered to the serial query as {"FMU": flight controller
 * serial number}; empty until the aircraft answered.
 */
public class AircraftComponentSerialNumberVersionInfo {
    private String FMU;

    public String getFMU() {
        return FMU;
    }

    public String getFlightControlSerialNumber() {
        return FMU;
    }
}
