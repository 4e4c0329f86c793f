package com.ixteto.common.battery;

import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.RangePair;

/**
 * Ranges of the battery settings: the warning thresholds (percent) are fixed for the product,
 * the cell voltage range (mV) is read from the battery.
 */
public interface BatteryParameterRangeManager {

    void getBatteryCellVoltageRange(CallbackWithOneParam<RangePair<Integer>> callback);

    RangePair<Integer> getCriticalBattery();

    RangePair<Integer> getLowBattery();
}
