/*
 * Reactive battery interface that adds the same EvoBatteryInfo state listener as EvoBattery.
 */
package com.ixteto.sdk.battery.rx;

import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.battery.evo.EvoBatteryInfo;

public interface RxEvoBattery extends RxIxtetoBattery {
    void setBatteryStateListener(CallbackWithOneParam<EvoBatteryInfo> batteryStateListener);
}
