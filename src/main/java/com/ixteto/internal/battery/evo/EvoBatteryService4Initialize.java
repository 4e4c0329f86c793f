package com.ixteto.internal.battery.evo;

import com.ixteto.internal.IxtetoVersionService;
import com.ixteto.sdk.battery.EvoBattery;

/**
 * Contract of the G2 battery as the product drives it: the EvoBattery API plus its life cycle.
 */
public interface EvoBatteryService4Initialize extends EvoBattery, IxtetoVersionService {
}
