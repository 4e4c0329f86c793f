/*
 * Connects an XStar aircraft's battery, flight-controller, compass-calibration and
 * remote-controller callbacks to the executors in the inherited listenerDataExecutors list, and
 * removes those callbacks on teardown. Each init method registers one anonymous callback per data
 * source. On every update, that callback walks the executor list and keeps only executors that
 * implement the matching listener interface and report isListenable(). It then casts each one to
 * call onChange with the new value. Flight-controller updates also write the fly mode into the
 * shared ApplicationState before the fan-out. The destroy methods pass null to the same setters,
 * so the aircraft stops calling into this manager.
 */
package com.ixteto.modelblib.lib.presenter.base.listener;

import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.battery.BatteryState;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.common.flycontroller.CalibrateCompassStatus;
import com.ixteto.common.flycontroller.FlyControllerInfo;
import com.ixteto.common.remotecontroller.RemoteControllerInfo;
import com.ixteto.modelblib.lib.presenter.base.listener.executor.AbsListenerExecutor;
import com.ixteto.modelblib.lib.presenter.base.listener.executor.BaseDataExecutor;
import com.ixteto.modelblib.lib.presenter.base.listener.executor.XStarDataExecutor;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.sdk.battery.XStarBattery;
import com.ixteto.sdk.flycontroller.XStarFlyController;
import com.ixteto.sdk.product.XStarAircraft;
import com.ixteto.sdk.remotecontroller.IxtetoRemoteController;

public class XStarListenerManager extends ProductListenerManager {
    /**
     * Kept alongside the reference given to the superclass so that XStar-specific getters such as
     * getBattery and getFlyController return their XStar types without a cast.
     */
    private final XStarAircraft mXStarAircraft;
    private final ApplicationState applicationState;

    public XStarListenerManager(XStarAircraft mXStarAircraft, ApplicationState applicationState) {
        super(mXStarAircraft);
        this.mXStarAircraft = mXStarAircraft;
        this.applicationState = applicationState;
    }

    @Override
    protected void initBatteryListener() {
        XStarBattery xStarBattery = mXStarAircraft.getBattery();

        xStarBattery.setBatteryStateListener(new CallbackWithOneParam<BatteryState>() {
            @Override
            public void onSuccess(BatteryState batteryState) {
                for (AbsListenerExecutor absListenerExecutor : listenerDataExecutors) {
                    // Both checks are needed. The instanceof test picks executors that handle
                    // battery data, and isListenable() lets an executor stay in the list while
                    // temporarily receiving nothing. The same filter-then-cast pattern repeats in
                    // every callback below.
                    if (absListenerExecutor instanceof XStarDataExecutor.BatteryListener && absListenerExecutor.isListenable()) {
                        ((XStarDataExecutor.BatteryListener) absListenerExecutor).onChange(batteryState);
                    }
                }

            }

            @Override
            public void onFailure(IxtetoError ixtetoError) {

            }
        });
    }

    @Override
    protected void initFlyControllerListener() {
        // The superclass's flight-controller setup runs first, then the XStar-specific callbacks
        // are added on top of it.
        super.initFlyControllerListener();
        XStarFlyController xStarFlyController = mXStarAircraft.getFlyController();
        xStarFlyController.setFlyControllerInfoListener(new CallbackWithOneParam<FlyControllerInfo>() {
            @Override
            public void onSuccess(FlyControllerInfo flyControllerInfo) {
                // Fly mode is stored before executors are notified, so an executor that reads
                // ApplicationState inside onChange sees the mode from this same update.
                applicationState.setFlyMode(flyControllerInfo.getFlyControllerStatus().getFlyMode());

                for (AbsListenerExecutor absListenerExecutor : listenerDataExecutors) {
                    if (absListenerExecutor instanceof XStarDataExecutor.FlyControllerInfoListener && absListenerExecutor.isListenable()) {
                        ((XStarDataExecutor.FlyControllerInfoListener) absListenerExecutor).onChange(flyControllerInfo);
                    }
                }
            }

            @Override
            public void onFailure(IxtetoError ixtetoError) {

            }
        });
        // Calibration progress arrives through the callback passed to startCalibrateCompass and is
        // forwarded only to CalibrateCompassListener executors.
        xStarFlyController.startCalibrateCompass(new CallbackWithOneParam<CalibrateCompassStatus>() {
            @Override
            public void onSuccess(CalibrateCompassStatus calibrateCompassStatus) {
                for (AbsListenerExecutor absListenerExecutor : listenerDataExecutors) {
                    if (absListenerExecutor instanceof XStarDataExecutor.CalibrateCompassListener && absListenerExecutor.isListenable()) {
                        ((XStarDataExecutor.CalibrateCompassListener) absListenerExecutor).onChange(calibrateCompassStatus);
                    }
                }
            }

            @Override
            public void onFailure(IxtetoError ixtetoError) {

            }
        });
    }

    @Override
    protected void initRemoteControllerListener() {
        super.initRemoteControllerListener();
        IxtetoRemoteController ixtetoRemoteController = mXStarAircraft.getRemoteController();
        ixtetoRemoteController.setInfoDataListener(new CallbackWithOneParam<RemoteControllerInfo>() {
            @Override
            public void onSuccess(RemoteControllerInfo remoteControllerInfo) {
                for (AbsListenerExecutor absListenerExecutor : listenerDataExecutors) {
                    // Remote-controller info goes to executors implementing the generic
                    // BaseDataExecutor interface rather than an XStar-specific one.
                    if (absListenerExecutor instanceof BaseDataExecutor.RemoteControllerInfoListener && absListenerExecutor.isListenable()) {
                        ((BaseDataExecutor.RemoteControllerInfoListener) absListenerExecutor).onChange(remoteControllerInfo);
                    }
                }
            }

            @Override
            public void onFailure(IxtetoError ixtetoError) {

            }
        });
    }

    @Override
    protected void destroyBatteryListener() {
        mXStarAircraft.getBattery().setBatteryStateListener(null);
    }

    /**
     * No DSP listener is registered in this class, so there is nothing to clear here.
     */
    @Override
    protected void destroyDspListener() {

    }

    @Override
    void destroyRemoteControllerListener() {
        // Button, control-menu and info listeners are all cleared, though only the info listener
        // is set in this class.
        mXStarAircraft.getRemoteController().setRemoteButtonControllerListener(null);
        mXStarAircraft.getRemoteController().setControlMenuListener(null);
        mXStarAircraft.getRemoteController().setInfoDataListener(null);
    }

    @Override
    protected void destroyFlyControllerListener() {
        XStarFlyController xStarFlyController = mXStarAircraft.getFlyController();
        // Warning and ultrasonic-height listeners are cleared here as well, although this class
        // itself only sets the info listener on the flight controller.
        xStarFlyController.setWarningListener(null);
        xStarFlyController.setUltraSonicHeightInfoListener(null);
        xStarFlyController.setFlyControllerInfoListener(null);
    }
}
