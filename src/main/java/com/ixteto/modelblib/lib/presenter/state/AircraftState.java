package com.ixteto.modelblib.lib.presenter.state;

import com.ixteto.common.battery.BatteryState;
import com.ixteto.common.flycontroller.FlyControllerInfo;
import com.ixteto.common.remotecontroller.RemoteControllerInfo;
import com.ixteto.modelblib.lib.domain.model.aircraft.data.bean.AircraftHeaderStateData;

/**
 * 飞机状态管理
 */
public interface AircraftState {

    /**
     * 获取头部栏数据状态
     */
    AircraftHeaderStateData getAircraftHeaderStateData();

    /**
     * 设置飞控状态
     */
    void setFlyControlInfo(FlyControllerInfo data);

    /**
     * 设置遥控器状态
     */
    void setRemoteStatus(RemoteControllerInfo data);

    /**
     * 设置电池状态
     */
    void setBatteryStatus(BatteryState data);

}
