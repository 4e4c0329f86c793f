package com.ixteto.common.battery.xstar;

import com.ixteto.common.battery.BatteryState;

/**
 * X-Star battery state: the common state plus the overheat alarm.
 */
public class XStarBatteryInfo extends BatteryState {
    private boolean batteryOverHeated;

    public boolean isBatteryOverHeated() {
        return batteryOverHeated;
    }
}
