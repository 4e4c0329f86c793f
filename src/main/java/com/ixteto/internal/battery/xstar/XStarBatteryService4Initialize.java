package com.ixteto.internal.battery.xstar;

import com.ixteto.internal.IxtetoVersionService;
import com.ixteto.sdk.battery.XStarBattery;

/**
 * Contract of the X-Star battery as the product drives it: the XStarBattery API plus its life cycle.
 */
public interface XStarBatteryService4Initialize extends XStarBattery, IxtetoVersionService {
}
