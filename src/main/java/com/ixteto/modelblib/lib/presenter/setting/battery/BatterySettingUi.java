/*
 * Callbacks for the battery settings screen. BatterySettingRequest finds the first registered
 * implementation and pushes the serial number, capacity, whole-percent thresholds, discharge time
 * and discharge day into it.
 */
package com.ixteto.modelblib.lib.presenter.setting.battery;

import com.ixteto.common.RangePair;
import com.ixteto.common.battery.BatteryState;
import com.ixteto.modelblib.lib.presenter.setting.AircraftSettingPresenter;

public interface BatterySettingUi extends AircraftSettingPresenter.AircraftSettingUi {

    /**
     * BatterySettingRequest calls neither this nor the three range setters below.
     */
    void onBatteryDateUpdate(BatteryState state);

    void setSerialNumber(String serialNumber);
    void setFullChargeCapacity(Integer integer);
    void setCriticalBatteryValue(int value);
    void setLowBatteryValue(int value);
    void setVoltageRange(RangePair<Integer> voltageRange);
    void setCriticalBatteryRange(RangePair<Float> criticalBatteryRange);
    void setLowBatteryRange(RangePair<Float> lowBatteryRange);

    /**
     * 设置电池放电时间
     */
    void setDischargeTime(int time);

    void setDischargeDay(int day);

}
