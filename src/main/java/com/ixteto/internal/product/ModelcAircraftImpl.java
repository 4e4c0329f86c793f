/*
 * Assembles a Model C product from factory-built component services, exposes them through typed
 * getters, and forwards each base lifecycle event to all of them. The constructor stores the
 * service version and wires the mission manager to the same flight controller instance that the
 * getter returns. productConnected hands that stored version to each service, while productInit
 * gives them the inherited stateManager; disconnect and destroy take no arguments. The XB015
 * camera differs: it receives the version at creation, connects without one, and is then
 * registered through watchCamera.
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
import com.ixteto.internal.flycontroller.modelc.ModelcFlyControllerService4Initialize;
import com.ixteto.internal.gimbal.GimbalFactory;
import com.ixteto.internal.gimbal.evo.EvoGimbalService4Initialize;
import com.ixteto.internal.mission.MissionFactory;
import com.ixteto.internal.mission.MissionManagerService4Initialize;
import com.ixteto.internal.remotecontroller.RemoteControllerFactory;
import com.ixteto.internal.remotecontroller.RemoteControllerService4Initialize;
import com.ixteto.sdk.battery.EvoBattery;
import com.ixteto.sdk.dsp.EvoDsp;
import com.ixteto.sdk.flycontroller.ModelcFlyController;
import com.ixteto.sdk.gimbal.EvoGimbal;
import com.ixteto.sdk.mission.MissionManager;
import com.ixteto.sdk.product.ModelcAircraft;
import com.ixteto.sdk.remotecontroller.IxtetoRemoteController;

/**
 * Model C aircraft owning six component services and the XB015 camera, created once in the
 * constructor and driven together through connect, init, disconnect and destroy.
 */
public class ModelcAircraftImpl extends BaseProductImpl implements ModelcAircraft {

    /**
     * Shared with the mission manager, which is built from this exact instance in the constructor.
     */
    private ModelcFlyControllerService4Initialize productFlyController;
    private RemoteControllerService4Initialize productRemoteController;
    private EvoGimbalService4Initialize productGimbal;
    protected MissionManagerService4Initialize productMissionManager;
    private EvoDspService4Initialize productDsp;
    protected EvoBatteryService4Initialize productBattery;
    /**
     * Held as the concrete XB015 type; its version is fixed at creation rather than passed on
     * connect.
     */
    private CameraXB015Impl productCamera;

    public ModelcAircraftImpl(IIxtetoStateManager manager, IxtetoServiceVersion version) {
        super(manager);
        // Stored before any component exists so that productConnected can later pass this same
        // version to each service.
        serviceVersion = version;
        productFlyController = FlyControllerFactory.createModelcFlyController();
        productRemoteController = RemoteControllerFactory.createRemoteController();
        productGimbal = GimbalFactory.createG2Gimbal();
        // Must stay after the flight controller is created; moved above it, the mission manager
        // would receive null.
        productMissionManager = MissionFactory.createMissionManager(productFlyController);
        productDsp = DspFactory.createG2Dsp();
        productBattery = BatteryFactory.createG2Battery();
        // The camera alone takes the version here, which matches its argument-less connect call.
        productCamera = CameraFactory.createXB015(version);
    }

    @Override
    public ModelcFlyController getFlyController() {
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

    /**
     * Matches the MODEL_C case in ProductFactory that constructs this class.
     */
    @Override
    public IxtetoProductType getType() {
        return IxtetoProductType.MODEL_C;
    }

    @Override
    public EvoBattery getBattery() {
        return productBattery;
    }

    @Override
    public void productConnected() {
        // Every lifecycle method runs the base step first, then the components in one fixed
        // order; a new component must be added to the constructor and all four methods.
        super.productConnected();
        productFlyController.connect(serviceVersion);
        productRemoteController.connect(serviceVersion);
        productGimbal.connect(serviceVersion);
        productMissionManager.connect(serviceVersion);
        productDsp.connect(serviceVersion);
        productBattery.connect(serviceVersion);
        productCamera.connect();
        // Registers the camera with the base class under the XB015 key, after its connect call
        // rather than before.
        watchCamera(CameraProduct.XB015, productCamera);
    }

    @Override
    public void productDisconnect() {
        // Teardown keeps the connect order: the base step first, then the flight controller before
        // the mission manager that was built from it.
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
        // Every service, the camera included, receives the same inherited stateManager reference.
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
        super.productDestroy();
        // Destroy follows the same order as disconnect, so the mission manager is destroyed after
        // the flight controller it wraps.
        productFlyController.destroy();
        productRemoteController.destroy();
        productGimbal.destroy();
        productMissionManager.destroy();
        productDsp.destroy();
        productBattery.destroy();
        productCamera.destroy();
    }

}
