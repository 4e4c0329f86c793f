package com.ixteto.sdk10.products.aircraft;

import com.ixteto.internal.sdk.firmware.AircraftComponentSerialNumberVersionInfo;

/**
 * What the app last learned about the aircraft: the serial numbers and versions of its parts
 * (filled by IxtetoFirmVersionRequestManager; empty until then).
 */
public class IxtetoAircraftInfoManager {
    private static volatile AircraftComponentSerialNumberVersionInfo snVersionInfo = new AircraftComponentSerialNumberVersionInfo();

    public static AircraftComponentSerialNumberVersionInfo getAircraftComponentSNVersionInfo() {
        return snVersionInfo;
    }

    public static void setAircraftComponentSNVersionInfo(AircraftComponentSerialNumberVersionInfo info) {
        snVersionInfo = info == null ? new AircraftComponentSerialNumberVersionInfo() : info;
    }
}
