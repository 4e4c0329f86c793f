/*
 * Narrows the product getters to EVO components and adds getDsp for the image transmission, which
 * BaseProduct does not declare.
 */
package com.ixteto.sdk.product;

import com.ixteto.sdk.battery.EvoBattery;
import com.ixteto.sdk.dsp.EvoDsp;
import com.ixteto.sdk.flycontroller.EvoFlyController;
import com.ixteto.sdk.gimbal.EvoGimbal;

public interface EvoAircraft extends BaseProduct {

    @Override
    EvoFlyController getFlyController();

    @Override
    EvoGimbal getGimbal();

    @Override
    EvoBattery getBattery();

    EvoDsp getDsp();
}
