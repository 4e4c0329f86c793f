/*
 * Sits in front of an XStar service that is rebuilt on each connection and keeps the last info and
 * height listeners in listenerManager. buildConnection assigns the new service both to its own
 * field and to the inherited flyControllerService. Each setter stores the listener first and
 * forwards it only when a service exists; initListener then applies the stored listeners to the
 * rebuilt service. toRx caches one Rx wrapper over the proxy itself, so listeners set through it
 * are stored too.
 */
package com.ixteto.internal.flycontroller.xstar;

import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.flycontroller.FlyControllerInfo;
import com.ixteto.common.flycontroller.FlyControllerStatus;
import com.ixteto.common.flycontroller.GPSInfo;
import com.ixteto.internal.IxtetoModuleService;
import com.ixteto.internal.IxtetoServiceVersion;
import com.ixteto.internal.flycontroller.FlyControllerFactory;
import com.ixteto.internal.flycontroller.IxtetoFlyControllerInitializeProxy;
import com.ixteto.internal.flycontroller.RxIxtetoFlyControllerImpl;
import com.ixteto.sdk.flycontroller.XStarFlyController;
import com.ixteto.sdk.flycontroller.rx.RxXStarFlyController;

/**
 * The XStar proxy: listeners are kept and re-attached on every rebuilt service.
 */
public class XStarFlyControllerInitializeProxy extends IxtetoFlyControllerInitializeProxy implements XStarFlyControllerService4Initialize {

    /**
     * Set again by each buildConnection; null until the first one runs.
     */
    protected XStarFlyControllerService xStarFlyControllerService;
    /**
     * Created lazily by toRx and then reused.
     */
    private RxXStarFlyController rxXStarFlyController;

    /**
     * The status and GPS objects are handed straight to the superclass.
     */
    public XStarFlyControllerInitializeProxy(FlyControllerStatus flyControllerStatus, GPSInfo gpsInfo) {
        super(flyControllerStatus, gpsInfo);
    }

    @Override
    protected IxtetoModuleService buildConnection(IxtetoServiceVersion serviceVersion) {
        // The same object becomes the generic service, so inherited calls reach this XStar
        // instance.
        xStarFlyControllerService = FlyControllerFactory.createXStarFlyController(serviceVersion);
        flyControllerService = xStarFlyControllerService;
        return xStarFlyControllerService;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initListener() {
        super.initListener();
        // With no service, nothing is applied; the stored listeners wait for the next build.
        if (xStarFlyControllerService == null) {
            return;
        }
        Object infoListener = listenerManager.get("FlyControllerInfoListener");
        // A stored null fails instanceof and is not forwarded.
        if (infoListener instanceof CallbackWithOneParam) {
            xStarFlyControllerService.setFlyControllerInfoListener((CallbackWithOneParam<FlyControllerInfo>) infoListener);
        }
        Object heightListener = listenerManager.get("UltraSonicHeightInfoListener");
        if (heightListener instanceof CallbackWithOneParam) {
            xStarFlyControllerService.setUltraSonicHeightInfoListener((CallbackWithOneParam<Float>) heightListener);
        }
    }

    @Override
    public RxXStarFlyController toRx() {
        if (rxXStarFlyController == null) {
            // Wraps this proxy, not the current service, so the wrapper remains valid after
            // reconnection.
            rxXStarFlyController = new RxXStarFlyControllerImpl(this);
        }
        return rxXStarFlyController;
    }

    @Override
    public void setFlyControllerInfoListener(CallbackWithOneParam<FlyControllerInfo> listener) {
        // Stored even when null, so a cleared listener is not applied again after reconnection.
        listenerManager.put("FlyControllerInfoListener", listener);
        if (xStarFlyControllerService != null) {
            xStarFlyControllerService.setFlyControllerInfoListener(listener);
        }
    }

    @Override
    public void setUltraSonicHeightInfoListener(CallbackWithOneParam<Float> listener) {
        // Same store-then-forward order as the info listener.
        listenerManager.put("UltraSonicHeightInfoListener", listener);
        if (xStarFlyControllerService != null) {
            xStarFlyControllerService.setUltraSonicHeightInfoListener(listener);
        }
    }

    /**
     * Rx wrapper over XStarFlyController; the info listener passes straight through.
     */
    static class RxXStarFlyControllerImpl extends RxIxtetoFlyControllerImpl implements RxXStarFlyController {
        private final XStarFlyController flyController;

        RxXStarFlyControllerImpl(XStarFlyController flyController) {
            super(flyController);
            this.flyController = flyController;
        }

        @Override
        public void setFlyControllerInfoListener(CallbackWithOneParam<FlyControllerInfo> listener) {
            // When the wrapper wraps the proxy, this call stores the listener for reconnection;
            // when XStarFlyController.toRx built it, the call goes straight to that controller.
            flyController.setFlyControllerInfoListener(listener);
        }
    }
}
