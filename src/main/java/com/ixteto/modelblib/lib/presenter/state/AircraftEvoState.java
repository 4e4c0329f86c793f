package com.ixteto.modelblib.lib.presenter.state;

import com.ixteto.common.battery.BatteryState;
import com.ixteto.common.flycontroller.evo.EvoFlyControllerInfo;
import com.ixteto.common.remotecontroller.RemoteControllerInfo;
import com.ixteto.modelblib.lib.domain.model.aircraft.data.bean.AircraftHeaderEvoStateData;

/**
 * 飞机Evo状态管理
 */
public interface AircraftEvoState {

    /**
     * 获取头部栏数据状态
     */
    AircraftHeaderEvoStateData getAircraftHeaderStateData();

    /**
     * 设置 EvoInfo 状态
     */
    void setFlyControlInfo(EvoFlyControllerInfo data);

    /**
     * 设置遥控器状态
     */
    void setRemoteStatus(RemoteControllerInfo data);

    /**
     * 设置电池状态
     */
    void setBatteryStatus(BatteryState data);
}
