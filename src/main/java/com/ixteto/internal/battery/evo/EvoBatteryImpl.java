/*
 * Specializes the shared battery for the G2. Pushed state is read as EvoBatteryInfo and handed to
 * one optional listener held in a volatile field, so listener changes and pushes may come from
 * different threads. destroy drops the subscription, then the listener. toRx lazily builds one Evo
 * Rx wrapper and keeps it for later calls.
 */
package com.ixteto.internal.battery.evo;

import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.battery.BatteryState;
import com.ixteto.common.battery.evo.EvoBatteryInfo;
import com.ixteto.internal.battery.BaseBatteryImpl;
import com.ixteto.sdk.battery.rx.RxEvoBattery;

/**
 * The G2 battery (messages in BaseBatteryImpl); its pushed state is an EvoBatteryInfo.
 */
public class EvoBatteryImpl extends BaseBatteryImpl implements EvoBatteryService4Initialize {
    /**
     * Null means no one is listening, so pushes are dropped.
     */
    private volatile CallbackWithOneParam<EvoBatteryInfo> stateListener;
    private RxEvoBattery rx;

    @Override
    protected Class<? extends BatteryState> stateClass() {
        return EvoBatteryInfo.class;
    }

    @Override
    protected void onState(BatteryState state) {
        // Reads the field once so that a concurrent set to null, or destroy, between the check and
        // the call cannot leave a null listener to be invoked.
        CallbackWithOneParam<EvoBatteryInfo> listener = stateListener;
        if (listener != null) {
            // The state is an EvoBatteryInfo because stateClass names that class for the Gson
            // read.
            callbackSucc(listener, state);
        }
    }

    @Override
    public void setBatteryStateListener(CallbackWithOneParam<EvoBatteryInfo> batteryStateListener) {
        stateListener = batteryStateListener;
    }

    @Override
    public void destroy() {
        super.destroy();
        // Cleared after the subscription is gone, so a listener set before destroy gets no later
        // pushes.
        stateListener = null;
    }

    @Override
    public synchronized RxEvoBattery toRx() {
        // synchronized so that concurrent first calls create only one wrapper; later calls return
        // the same one.
        if (rx == null) {
            rx = new RxEvoBatteryImpl(this);
        }
        return rx;
    }
}
