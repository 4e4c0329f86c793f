/*
 * Declares the EVO flight controller by joining the common flight commands with the visual-system
 * calls. It adds EVO pushes for the controller state, the compass calibration steps and changed
 * FMU parameters. Boat mode is read and set through callbacks, while isSupportBoatMode answers as
 * a plain boolean. toRx gives the Observable form, which the Model C Rx controller extends.
 */
package com.ixteto.sdk.flycontroller;

import com.ixteto.common.CallbackWithNoParam;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.CallbackWithTwoParams;
import com.ixteto.common.flycontroller.BoatMode;
import com.ixteto.common.flycontroller.CalibrateCompassStatus;
import com.ixteto.common.flycontroller.FmuParameterEvent;
import com.ixteto.common.flycontroller.evo.EvoFlyControllerInfo;
import com.ixteto.common.flycontroller.evo.EvoFlyControllerParameterRangeManager;
import com.ixteto.sdk.flycontroller.rx.RxEvoFlyController;

/**
 * The EVO flight controller with its visual system.
 */
public interface EvoFlyController extends IxtetoFlyController, IxtetoVisual {

    RxEvoFlyController toRx();

    void setFlyControllerInfoListener(CallbackWithOneParam<EvoFlyControllerInfo> listener);

    /**
     * Listens for the steps of a compass calibration.
     */
    void setCalibrateCompassListener(CallbackWithOneParam<CalibrateCompassStatus> listener);

    /**
     * Each push carries the parameter that changed and its new value as a Float.
     */
    void setFlyControllerParameterChangedListener(CallbackWithTwoParams<FmuParameterEvent, Float> listener);

    EvoFlyControllerParameterRangeManager getParameterRangeManager();

    /**
     * Returns synchronously, so a caller can check it before calling getBoatMode or setBoatMode.
     */
    boolean isSupportBoatMode();

    void getBoatMode(CallbackWithOneParam<BoatMode> callback);

    void setBoatMode(BoatMode boatMode, CallbackWithNoParam callback);
}
