package com.ixteto.common.dsp;

/**
 * WiFi of the X-Star image transmission: the SSID and password it is set to.
 */
public class WiFiInfo {
    private String ssid;
    private String password;

    public String getSsid() {
        return ssid;
    }

    public String getPassword() {
        return password;
    }
}
