/*
 * Declares the control contract for an XStar DSP, which adds Wi-Fi reset, a Wi-Fi name and
 * password change that reports through a callback, a check on whether the USB port can be used and
 * a lookup of current SSID info to IxtetoDsp.
 */
package com.ixteto.sdk.dsp;

import android.support.annotation.NonNull;

import com.ixteto.common.CallbackWithNoParam;
import com.ixteto.common.dsp.WiFiInfo;
import com.ixteto.sdk.dsp.rx.RxXStarDsp;

/**
 * 监听控制dsp
 *
 */
public interface XStarDsp extends IxtetoDsp {

    /**
     * Gives the RxJava view of this DSP.
     */
    public RxXStarDsp toRx();

    /**
     * 复位wifi
     */
    public void resetWifi();

    /**
     * 修改wifi名称和密码
     * @param name
     * @param password
     */
    public void updateNewSSIDInfo(@NonNull String name, @NonNull String password,CallbackWithNoParam callbackWithNoParam);

    /**
     * 配置的usb口是否可用
     * @return
     */
    public  boolean isUSBEnable();

    /**
     * 获取当前 SSID 信息（包括设置中的SSID和已连接的SSID）
     * @return
     */
    public WiFiInfo getCurrentSSIDInfo();
}
