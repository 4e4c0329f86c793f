/*
 * Adds the XStar state push to the shared Rx flight commands; this push uses a plain listener, not
 * an Observable.
 */
package com.ixteto.sdk.flycontroller.rx;

import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.flycontroller.FlyControllerInfo;

/**
 * Rx form of XStarFlyController.
 */
public interface RxXStarFlyController extends RxIxtetoFlyController {

    void setFlyControllerInfoListener(CallbackWithOneParam<FlyControllerInfo> listener);
}
