/*
 * Observable versions of IxtetoBattery's reads and writes: a getter emits the same type its
 * callback would carry, and a setter emits a Boolean where the callback form has a no-argument
 * callback.
 */
package com.ixteto.sdk.battery.rx;

import com.ixteto.common.battery.BatteryParameterRangeManager;

import io.reactivex.Observable;

/**
 * Rx form of IxtetoBattery: each call runs on subscription; failures arrive as RxException.
 */
public interface RxIxtetoBattery {
    Observable<Integer> getDischargeCount();

    Observable<Integer> getDischargeDay();

    /**
     * days has the same meaning that getDischargeDay reads back.
     */
    Observable<Boolean> setDischargeDay(int days);

    Observable<Float> getLowBatteryNotifyThreshold();

    Observable<Boolean> setLowBatteryNotifyThreshold(float percent);

    Observable<Float> getCriticalBatteryNotifyThreshold();

    Observable<Boolean> setCriticalBatteryNotifyThreshold(float percent);

    Observable<String> getSerialNumber();

    Observable<Integer> getFullChargeCapacity();

    Observable<BatteryParameterRangeManager> getParameterSupportManager();
}
