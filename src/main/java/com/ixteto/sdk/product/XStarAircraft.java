/*
 * Narrows each product getter to its XStar component and adds getDsp for the image transmission.
 * XStarPremiumAircraft inherits all of these getters.
 */
package com.ixteto.sdk.product;

import com.ixteto.sdk.battery.XStarBattery;
import com.ixteto.sdk.dsp.XStarDsp;
import com.ixteto.sdk.flycontroller.XStarFlyController;
import com.ixteto.sdk.gimbal.XStarGimbal;

public interface XStarAircraft extends BaseProduct {

    @Override
    XStarFlyController getFlyController();

    @Override
    XStarGimbal getGimbal();

    @Override
    XStarBattery getBattery();

    XStarDsp getDsp();
}
