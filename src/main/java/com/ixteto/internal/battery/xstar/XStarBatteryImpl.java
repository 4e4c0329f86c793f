/*
 * Specializes the shared battery for the X-Star. Pushed state is read as XStarBatteryInfo but
 * stored and delivered as a plain BatteryState to one optional volatile listener. destroy drops
 * the subscription, then the listener. toRx lazily creates a single generic battery Rx wrapper,
 * which does not expose the state listener.
 */
package com.ixteto.internal.battery.xstar;

import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.battery.BatteryState;
import com.ixteto.common.battery.xstar.XStarBatteryInfo;
import com.ixteto.internal.battery.BaseBatteryImpl;
import com.ixteto.internal.battery.RxIxtetoBatteryImpl;
import com.ixteto.sdk.battery.rx.RxIxtetoBattery;

/**
 * The X-Star battery (messages in BaseBatteryImpl); its pushed state is an XStarBatteryInfo.
 */
public class XStarBatteryImpl extends BaseBatteryImpl implements XStarBatteryService4Initialize {
    /**
     * Typed as BatteryState, not XStarBatteryInfo, so listeners receive the common type and must
     * cast to reach X-Star fields.
     */
    private volatile CallbackWithOneParam<BatteryState> stateListener;
    private RxIxtetoBattery rx;

    @Override
    protected Class<? extends BatteryState> stateClass() {
        return XStarBatteryInfo.class;
    }

    @Override
    protected void onState(BatteryState state) {
        // Single read of the volatile field so the null check and the call use the same listener
        // even if it is replaced meanwhile.
        CallbackWithOneParam<BatteryState> listener = stateListener;
        if (listener != null) {
            callbackSucc(listener, state);
        }
    }

    @Override
    public void setBatteryStateListener(CallbackWithOneParam<BatteryState> batteryStateListener) {
        stateListener = batteryStateListener;
    }

    @Override
    public void destroy() {
        super.destroy();
        // Cleared after unsubscribing, so no push reaches the old listener once destroy returns.
        stateListener = null;
    }

    @Override
    public synchronized RxIxtetoBattery toRx() {
        if (rx == null) {
            // Uses the common Rx wrapper because there is no X-Star-specific Rx type here.
            rx = new RxIxtetoBatteryImpl(this);
        }
        return rx;
    }
}
