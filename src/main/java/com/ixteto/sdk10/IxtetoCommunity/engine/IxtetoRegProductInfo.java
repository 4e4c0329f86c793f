package com.ixteto.sdk10.IxtetoCommunity.engine;

/**
 * A product registered to the user, as the account server lists it (JSON keys = field names).
 */
public class IxtetoRegProductInfo {
    private String proCode;
    private String proTypeName;
    private String aircraftSerialNumber;
    private String deviceAlias;
    private String picPath;

    public String getProCode() {
        return proCode;
    }

    public String getProTypeName() {
        return proTypeName;
    }

    public String getAircraftSerialNumber() {
        return aircraftSerialNumber;
    }

    public String getDeviceAlias() {
        return deviceAlias;
    }

    public void setDeviceAlias(String deviceAlias) {
        this.deviceAlias = deviceAlias;
    }

    public String getPicPath() {
        return picPath;
    }
}
