/*
 * Adds two Wi-Fi calls to the Rx dsp: resetWifi returns nothing, while the SSID change emits a
 * result.
 */
package com.ixteto.sdk.dsp.rx;

import io.reactivex.Observable;

/**
 * Rx form of XStarDsp.
 */
public interface RxXStarDsp extends RxIxtetoDsp {
    void resetWifi();

    Observable<Boolean> updateNewSSIDInfo(String name, String password);
}
