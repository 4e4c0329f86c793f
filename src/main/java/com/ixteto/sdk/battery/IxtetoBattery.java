package com.ixteto.sdk.battery;

import com.ixteto.common.CallbackWithNoParam;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.battery.BatteryParameterRangeManager;
import com.ixteto.sdk.battery.rx.RxIxtetoBattery;

/**
 * The smart battery: its stored values and warning thresholds (percent of capacity).
 */
public interface IxtetoBattery {

    void getDischargeCount(CallbackWithOneParam<Integer> callback);

    /**
     * Days after which an unused battery discharges itself to storage level.
     */
    void getDischargeDay(CallbackWithOneParam<Integer> callback);

    void setDischargeDay(int days, CallbackWithNoParam callback);

    void getLowBatteryNotifyThreshold(CallbackWithOneParam<Float> callback);

    void setLowBatteryNotifyThreshold(float percent, CallbackWithNoParam callback);

    void getCriticalBatteryNotifyThreshold(CallbackWithOneParam<Float> callback);

    void setCriticalBatteryNotifyThreshold(float percent, CallbackWithNoParam callback);

    void getSerialNumber(CallbackWithOneParam<String> callback);

    /**
     * Capacity when fully charged, mAh.
     */
    void getFullChargeCapacity(CallbackWithOneParam<Integer> callback);

    BatteryParameterRangeManager getParameterSupportManager();

    RxIxtetoBattery toRx();
}
