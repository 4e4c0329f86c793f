/*
 * Battery interface that adds a listener for EvoBatteryInfo state updates and a conversion to its
 * reactive counterpart, RxEvoBattery.
 */
package com.ixteto.sdk.battery;

import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.battery.evo.EvoBatteryInfo;
import com.ixteto.sdk.battery.rx.RxEvoBattery;

public interface EvoBattery extends IxtetoBattery {

    void setBatteryStateListener(CallbackWithOneParam<EvoBatteryInfo> batteryStateListener);

    RxEvoBattery toRx();
}
