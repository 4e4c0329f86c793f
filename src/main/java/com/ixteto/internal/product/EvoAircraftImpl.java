/*
 * Ties the EVO aircraft's components to the product lifecycle. The constructor builds every
 * component once from the factories, and the getters hand out those same objects. Each of the four
 * lifecycle overrides first runs the BaseProductImpl step and then calls the matching step on each
 * component in one fixed order. connect receives the version given to the constructor and init
 * receives the base state manager. Only the camera is also passed to watchCamera, so the base
 * class reports it once it answers its status poll.
 */
package com.ixteto.internal.product;

import com.ixteto.common.camera.CameraProduct;
import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.internal.IxtetoServiceVersion;
import com.ixteto.internal.ixteto.IIxtetoStateManager;
import com.ixteto.internal.battery.BatteryFactory;
import com.ixteto.internal.battery.evo.EvoBatteryService4Initialize;
import com.ixteto.internal.camera.CameraFactory;
import com.ixteto.internal.camera.xbbasic.xb015.CameraXB015Impl;
import com.ixteto.internal.dsp.DspFactory;
import com.ixteto.internal.dsp.evo.EvoDspService4Initialize;
import com.ixteto.internal.flycontroller.FlyControllerFactory;
import com.ixteto.internal.flycontroller.evo.EvoFlyControllerService4Initialize;
import com.ixteto.internal.gimbal.GimbalFactory;
import com.ixteto.internal.gimbal.evo.EvoGimbalService4Initialize;
import com.ixteto.internal.mission.MissionFactory;
import com.ixteto.internal.mission.MissionManagerService4Initialize;
import com.ixteto.internal.remotecontroller.RemoteControllerFactory;
import com.ixteto.internal.remotecontroller.RemoteControllerService4Initialize;
import com.ixteto.sdk.battery.EvoBattery;
import com.ixteto.sdk.dsp.EvoDsp;
import com.ixteto.sdk.flycontroller.EvoFlyController;
import com.ixteto.sdk.gimbal.EvoGimbal;
import com.ixteto.sdk.mission.MissionManager;
import com.ixteto.sdk.product.EvoAircraft;
import com.ixteto.sdk.remotecontroller.IxtetoRemoteController;

/**
 * EVO aircraft: the G2 flight controller, gimbal, image transmission (dsp) and battery, with the
 * remote controller, mission manager and XB015 camera; all seven driven together through the
 * lifecycle steps.
 */
public class EvoAircraftImpl extends BaseProductImpl implements EvoAircraft {

    /**
     * Nothing in this class reassigns these fields after the constructor, so the getters and every
     * lifecycle step work on the same instances.
     */
    private EvoFlyControllerService4Initialize productFlyController;
    private RemoteControllerService4Initialize productRemoteController;
    private EvoGimbalService4Initialize productGimbal;
    protected MissionManagerService4Initialize productMissionManager;
    private EvoDspService4Initialize productDsp;
    protected EvoBatteryService4Initialize productBattery;
    private CameraXB015Impl productCamera;

    /**
     * serviceVersion is set here because the base constructor stores only the state manager; it
     * must be set before productConnected, which passes it to each connect.
     */
    public EvoAircraftImpl(IIxtetoStateManager manager, IxtetoServiceVersion version) {
        super(manager);
        serviceVersion = version;
        productFlyController = FlyControllerFactory.createG2FlyController();
        productRemoteController = RemoteControllerFactory.createRemoteController();
        productGimbal = GimbalFactory.createG2Gimbal();
        // The mission manager is built from the flight controller, so this line must stay after
        // createG2FlyController; placed above it, it would receive null.
        productMissionManager = MissionFactory.createMissionManager(productFlyController);
        productDsp = DspFactory.createG2Dsp();
        productBattery = BatteryFactory.createG2Battery();
        // The camera receives the version at construction; its connect later takes no arguments.
        productCamera = CameraFactory.createXB015(version);
    }

    @Override
    public EvoFlyController getFlyController() {
        return productFlyController;
    }

    @Override
    public IxtetoRemoteController getRemoteController() {
        return productRemoteController;
    }

    @Override
    public EvoGimbal getGimbal() {
        return productGimbal;
    }

    @Override
    public MissionManager getMissionManager() {
        return productMissionManager;
    }

    @Override
    public EvoDsp getDsp() {
        return productDsp;
    }

    @Override
    public IxtetoProductType getType() {
        return IxtetoProductType.EVO;
    }

    @Override
    public EvoBattery getBattery() {
        return productBattery;
    }

    @Override
    public void productConnected() {
        // super must run first: it sets connected to true, and the status listener added by
        // watchCamera drops every report while connected is false, so reversing the order could
        // lose the first camera report.
        super.productConnected();
        productFlyController.connect(serviceVersion);
        productRemoteController.connect(serviceVersion);
        productGimbal.connect(serviceVersion);
        productMissionManager.connect(serviceVersion);
        productDsp.connect(serviceVersion);
        productBattery.connect(serviceVersion);
        productCamera.connect();
        // Registered after the camera's own connect; on each status answer while connected, the
        // base class passes XB015 and this camera to the camera manager, which ignores a repeat of
        // the pair it already holds.
        watchCamera(CameraProduct.XB015, productCamera);
    }

    @Override
    public void productDisconnect() {
        // The base step first clears connected, removes the status listener and reports UNKNOWN
        // with a null camera, so camera listeners see the camera gone before the components are
        // disconnected.
        super.productDisconnect();
        productFlyController.disconnect();
        productRemoteController.disconnect();
        productGimbal.disconnect();
        productMissionManager.disconnect();
        productDsp.disconnect();
        productBattery.disconnect();
        productCamera.disconnect();
    }

    @Override
    public void productInit() {
        super.productInit();
        productFlyController.init(stateManager);
        productRemoteController.init(stateManager);
        productGimbal.init(stateManager);
        productMissionManager.init(stateManager);
        productDsp.init(stateManager);
        productBattery.init(stateManager);
        productCamera.init(stateManager);
    }

    @Override
    public void productDestroy() {
        // The base step removes the status listener and drops the camera change listener, so no
        // camera change is reported while the components are destroyed.
        super.productDestroy();
        productFlyController.destroy();
        productRemoteController.destroy();
        productGimbal.destroy();
        productMissionManager.destroy();
        productDsp.destroy();
        productBattery.destroy();
        productCamera.destroy();
    }

}
