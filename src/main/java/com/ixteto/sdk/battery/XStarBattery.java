package com.ixteto.sdk.battery;

import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.battery.BatteryState;

/**
 * X-Star battery; its state updates are XStarBatteryInfo objects.
 */
public interface XStarBattery extends IxtetoBattery {

    void setBatteryStateListener(CallbackWithOneParam<BatteryState> batteryStateListener);
}
