/*
 * Ties the XStar aircraft's components to the product lifecycle. The constructor builds each
 * component once, and the getters return those same objects. Each lifecycle override runs the base
 * step before calling the matching step on every component in one fixed order. No camera is
 * created or watched here, so the base camera manager stays at UNKNOWN and isCameraConnected
 * returns false unless cameraChanged is called.
 */
package com.ixteto.internal.product;

import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.internal.IxtetoServiceVersion;
import com.ixteto.internal.battery.BatteryFactory;
import com.ixteto.internal.battery.xstar.XStarBatteryService4Initialize;
import com.ixteto.internal.dsp.DspFactory;
import com.ixteto.internal.dsp.xstar.XStarDspService4Initialize;
import com.ixteto.internal.flycontroller.FlyControllerFactory;
import com.ixteto.internal.flycontroller.xstar.XStarFlyControllerService4Initialize;
import com.ixteto.internal.gimbal.GimbalFactory;
import com.ixteto.internal.gimbal.xstar.XStarGimbalService4Initialize;
import com.ixteto.internal.ixteto.IIxtetoStateManager;
import com.ixteto.internal.mission.MissionFactory;
import com.ixteto.internal.mission.MissionManagerService4Initialize;
import com.ixteto.internal.remotecontroller.RemoteControllerFactory;
import com.ixteto.internal.remotecontroller.RemoteControllerService4Initialize;
import com.ixteto.sdk.battery.XStarBattery;
import com.ixteto.sdk.dsp.XStarDsp;
import com.ixteto.sdk.flycontroller.XStarFlyController;
import com.ixteto.sdk.gimbal.XStarGimbal;
import com.ixteto.sdk.mission.MissionManager;
import com.ixteto.sdk.product.XStarAircraft;
import com.ixteto.sdk.remotecontroller.IxtetoRemoteController;

/**
 * XStar aircraft: the XStar flight controller, gimbal, image transmission (wifi dsp) and
 * battery, with the remote controller and mission manager; all six driven together through the
 * lifecycle steps.
 */
public class XStarAircraftImpl extends BaseProductImpl implements XStarAircraft {

    private XStarFlyControllerService4Initialize productFlyController;
    private RemoteControllerService4Initialize productRemoteController;
    private XStarGimbalService4Initialize productGimbal;
    protected MissionManagerService4Initialize productMissionManager;
    private XStarDspService4Initialize productDsp;
    protected XStarBatteryService4Initialize productBattery;

    /**
     * serviceVersion is stored here because the base constructor takes only the state manager;
     * productConnected later passes it to every connect.
     */
    public XStarAircraftImpl(IIxtetoStateManager manager, IxtetoServiceVersion version) {
        super(manager);
        serviceVersion = version;
        productFlyController = FlyControllerFactory.createXStarFlyController();
        productRemoteController = RemoteControllerFactory.createRemoteController();
        productGimbal = GimbalFactory.createXStarGimbal();
        // Built from the XStar flight controller, so this line must follow
        // createXStarFlyController.
        productMissionManager = MissionFactory.createMissionManager(productFlyController);
        productDsp = DspFactory.createXStarDsp();
        productBattery = BatteryFactory.createXStarBattery();
    }

    @Override
    public XStarFlyController getFlyController() {
        return productFlyController;
    }

    @Override
    public IxtetoRemoteController getRemoteController() {
        return productRemoteController;
    }

    @Override
    public XStarGimbal getGimbal() {
        return productGimbal;
    }

    @Override
    public MissionManager getMissionManager() {
        return productMissionManager;
    }

    @Override
    public XStarDsp getDsp() {
        return productDsp;
    }

    @Override
    public XStarBattery getBattery() {
        return productBattery;
    }

    @Override
    public IxtetoProductType getType() {
        return IxtetoProductType.X_STAR;
    }

    @Override
    public void productConnected() {
        // The base step runs first, so isConnected already reports true while the components are
        // being connected.
        super.productConnected();
        productFlyController.connect(serviceVersion);
        productRemoteController.connect(serviceVersion);
        productGimbal.connect(serviceVersion);
        productMissionManager.connect(serviceVersion);
        productDsp.connect(serviceVersion);
        productBattery.connect(serviceVersion);
    }

    @Override
    public void productDisconnect() {
        // The base step still removes the camera status listener and reports UNKNOWN with a null
        // camera; here that changes nothing, because the camera manager's changed returns early
        // when the pair equals its current UNKNOWN and null.
        super.productDisconnect();
        productFlyController.disconnect();
        productRemoteController.disconnect();
        productGimbal.disconnect();
        productMissionManager.disconnect();
        productDsp.disconnect();
        productBattery.disconnect();
    }

    @Override
    public void productInit() {
        // The base init does nothing; every component receives the same state manager.
        super.productInit();
        productFlyController.init(stateManager);
        productRemoteController.init(stateManager);
        productGimbal.init(stateManager);
        productMissionManager.init(stateManager);
        productDsp.init(stateManager);
        productBattery.init(stateManager);
    }

    @Override
    public void productDestroy() {
        // The base step clears connected and the camera change listener before the components are
        // destroyed.
        super.productDestroy();
        productFlyController.destroy();
        productRemoteController.destroy();
        productGimbal.destroy();
        productMissionManager.destroy();
        productDsp.destroy();
        productBattery.destroy();
    }
}
