package com.ixteto.sdk.product;

import com.ixteto.sdk.battery.EvoBattery;
import com.ixteto.sdk.dsp.EvoDsp;
import com.ixteto.sdk.flycontroller.ModelcFlyController;
import com.ixteto.sdk.gimbal.EvoGimbal;

/**
 * Model C: its own flight controller, with the gimbal, image transmission and battery of the EVO.
 */
public interface ModelcAircraft extends BaseProduct {

    @Override
    ModelcFlyController getFlyController();

    @Override
    EvoGimbal getGimbal();

    @Override
    EvoBattery getBattery();

    EvoDsp getDsp();
}
