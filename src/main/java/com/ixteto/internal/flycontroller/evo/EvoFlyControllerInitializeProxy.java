/*
 * Builds the EVO service for each connection and forwards the compass calibration listener to it.
 * buildConnection stores the one service object in three fields, so the inherited ModelC and
 * generic proxy code call the same instance. A listener is saved in listenerManager under
 * "CalibrateCompassListener" before it is forwarded, so initListener can apply it again to a
 * service built later.
 */
package com.ixteto.internal.flycontroller.evo;

import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.flycontroller.CalibrateCompassStatus;
import com.ixteto.internal.IxtetoModuleService;
import com.ixteto.internal.IxtetoServiceVersion;
import com.ixteto.internal.flycontroller.FlyControllerFactory;
import com.ixteto.internal.flycontroller.modelc.ModelcFlyControllerInitializeProxy;
import com.ixteto.internal.flycontroller.modelc.ModelcFlyControllerService;

/**
 * The EVO proxy: the ModelC proxy over an EvoFlyController service, plus the compass calibration
 * listener, which is kept and re-attached like the other listeners.
 */
public class EvoFlyControllerInitializeProxy extends ModelcFlyControllerInitializeProxy implements EvoFlyControllerService4Initialize {

    protected EvoFlyControllerService evoFlyControllerService;

    @Override
    protected IxtetoModuleService buildConnection(IxtetoServiceVersion serviceVersion) {
        // If the factory returns null, all three fields become null, and the setter below only
        // records the listener.
        evoFlyControllerService = FlyControllerFactory.createG2FlyController(serviceVersion);
        // The EVO service is a ModelC service too (EvoFlyController extends it).
        g2FlyControllerService = (ModelcFlyControllerService) evoFlyControllerService;
        flyControllerService = evoFlyControllerService;
        return evoFlyControllerService;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initListener() {
        // Inherited listeners are applied again first; the calibration listener is then read back
        // by its key.
        super.initListener();
        Object calibrateListener = listenerManager.get("CalibrateCompassListener");
        // A stored null fails the instanceof test, so a cleared listener is not sent to the new
        // service.
        if (evoFlyControllerService != null && calibrateListener instanceof CallbackWithOneParam) {
            evoFlyControllerService.setCalibrateCompassListener((CallbackWithOneParam<CalibrateCompassStatus>) calibrateListener);
        }
    }

    @Override
    public void setCalibrateCompassListener(CallbackWithOneParam<CalibrateCompassStatus> listener) {
        // Saved even when null or when no service exists yet, so the next initListener sees the
        // latest choice.
        listenerManager.put("CalibrateCompassListener", listener);
        if (evoFlyControllerService != null) {
            evoFlyControllerService.setCalibrateCompassListener(listener);
        }
    }
}
