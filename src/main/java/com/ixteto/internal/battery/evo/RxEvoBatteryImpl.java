/*
 * Extends the battery Rx wrapper with the G2 state listener. Every other call goes through the
 * inherited Rx methods.
 */
package com.ixteto.internal.battery.evo;

import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.battery.evo.EvoBatteryInfo;
import com.ixteto.internal.battery.RxIxtetoBatteryImpl;
import com.ixteto.sdk.battery.EvoBattery;
import com.ixteto.sdk.battery.rx.RxEvoBattery;

/**
 * Rx wrapper over EvoBattery; the state listener passes straight through.
 */
public class RxEvoBatteryImpl extends RxIxtetoBatteryImpl implements RxEvoBattery {
    /**
     * A second reference to the same battery, kept with its Evo type because the base field is
     * private and typed only as IxtetoBattery.
     */
    private final EvoBattery battery;

    public RxEvoBatteryImpl(EvoBattery battery) {
        super(battery);
        this.battery = battery;
    }

    @Override
    public void setBatteryStateListener(CallbackWithOneParam<EvoBatteryInfo> batteryStateListener) {
        // Not wrapped in an Observable: the listener is set directly on the battery and is called
        // for every push.
        battery.setBatteryStateListener(batteryStateListener);
    }
}
