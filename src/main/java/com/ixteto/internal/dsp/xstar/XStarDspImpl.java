/*
 * Caches the WiFi settings and the USB flag from each pushed state body, so the getters answer
 * from memory without a request to the device. WiFi reset and SSID changes are sent as named
 * commands.
 */
package com.ixteto.internal.dsp.xstar;

import com.ixteto.common.CallbackWithNoParam;
import com.ixteto.common.dsp.WiFiInfo;
import com.ixteto.internal.dsp.BaseDspImpl;
import com.ixteto.sdk.dsp.rx.RxXStarDsp;

import org.json.JSONObject;

/**
 * The X-Star image transmission (commands and state push in BaseDspImpl); the WiFi settings and
 * USB state are kept from the last pushed state.
 */
public class XStarDspImpl extends BaseDspImpl implements XStarDspService4Initialize {
    /**
     * Both fields are volatile because onState writes them while getters may read them on other
     * threads. wifiInfo stays null until a state that carries "wifi" arrives.
     */
    private volatile WiFiInfo wifiInfo;
    private volatile boolean usbEnable;
    private RxXStarDsp rx;

    @Override
    protected void onState(JSONObject body) {
        // A body without a wifi object leaves the last settings in place.
        JSONObject wifi = body.optJSONObject("wifi");
        if (wifi != null) {
            wifiInfo = GSON.fromJson(wifi.toString(), WiFiInfo.class);
        }
        // The current value is used as the fallback, so a body without the key leaves usbEnable
        // unchanged. The flag starts as false.
        usbEnable = body.optBoolean("usbEnable", usbEnable);
    }

    @Override
    public void resetWifi() {
        command("resetWifi", null, null);
    }

    @Override
    public void updateNewSSIDInfo(String name, String password, CallbackWithNoParam callbackWithNoParam) {
        command("setSSID", args("ssid", name, "password", password), callbackWithNoParam);
    }

    @Override
    public boolean isUSBEnable() {
        return usbEnable;
    }

    @Override
    public WiFiInfo getCurrentSSIDInfo() {
        return wifiInfo;
    }

    @Override
    public synchronized RxXStarDsp toRx() {
        // The wrapper is built on the first call and shared afterwards. The synchronized method
        // keeps two threads from building two wrappers.
        if (rx == null) {
            rx = new RxXStarDspImpl(this);
        }
        return rx;
    }
}
