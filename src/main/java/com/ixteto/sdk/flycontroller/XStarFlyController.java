package com.ixteto.sdk.flycontroller;

import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.flycontroller.FlyControllerInfo;
import com.ixteto.sdk.flycontroller.rx.RxXStarFlyController;

/**
 * The XStar flight controller.
 */
public interface XStarFlyController extends IxtetoFlyController {

    RxXStarFlyController toRx();

    void setFlyControllerInfoListener(CallbackWithOneParam<FlyControllerInfo> listener);

    /**
     * Height above ground from the ultrasonic sensor in metres.
     */
    void setUltraSonicHeightInfoListener(CallbackWithOneParam<Float> listener);
}
