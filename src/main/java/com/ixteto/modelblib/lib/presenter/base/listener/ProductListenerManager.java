/*
 * Holds the list of executors that product and camera callbacks report to, and the hooks that
 * register those callbacks. init() and destroy() call the same six hooks (battery, DSP, fly
 * controller, remote controller, gimbal, mission) in the same order. In this class most hooks are
 * empty; only the fly controller warning listener and the remote controller button and menu
 * listeners are registered on the BaseProduct, so subclasses override the hooks and call super
 * where they also want these. startCameraListener hands the same executor list to a
 * camera-specific manager, so camera events reach the same executors, and setListenerEnable starts
 * or stops all executors at once.
 */
package com.ixteto.modelblib.lib.presenter.base.listener;

import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.CallbackWithTwoParams;
import com.ixteto.common.camera.CameraProduct;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.common.flycontroller.ARMWarning;
import com.ixteto.common.flycontroller.MagnetometerState;
import com.ixteto.common.remotecontroller.RemoteControllerNavigateButtonEvent;
import com.ixteto.modelblib.lib.presenter.EvoFlightData;
import com.ixteto.modelblib.lib.presenter.base.listener.camera.CameraListenerManager;
import com.ixteto.modelblib.lib.presenter.base.listener.camera.R12ListenerManager;
import com.ixteto.modelblib.lib.presenter.base.listener.camera.XB015ListenerManager;
import com.ixteto.modelblib.lib.presenter.base.listener.executor.AbsListenerExecutor;
import com.ixteto.modelblib.lib.presenter.base.listener.executor.BaseDataExecutor;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.sdk.camera.IxtetoBaseCamera;
import com.ixteto.sdk.camera.IxtetoR12;
import com.ixteto.sdk.camera.IxtetoXB015;
import com.ixteto.sdk.flycontroller.IxtetoFlyController;
import com.ixteto.sdk.product.BaseProduct;
import com.ixteto.sdk.remotecontroller.IxtetoRemoteController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProductListenerManager {

    /**
     * CopyOnWriteArrayList lets callbacks iterate a snapshot while executors are added or removed
     * elsewhere, without ConcurrentModificationException; it is package-private so subclasses and
     * camera managers in this package share it.
     */
    final List<AbsListenerExecutor> listenerDataExecutors = new CopyOnWriteArrayList<>();
    private final BaseProduct mBaseProduct;
    private CameraListenerManager mCameraListenerManager;

    /**
     * Package-private, so only classes in this package can construct a manager directly.
     */
    ProductListenerManager(BaseProduct baseProduct) {
        this.mBaseProduct = baseProduct;
    }

    /**
     * 初始化一般化的产品监听醒
     */
    public void init() {
        this.initBatteryListener();
        this.initDspListener();
        this.initFlyControllerListener();
        this.initRemoteControllerListener();
        this.initGimbalListener();
        this.initMissionManager();
    }

    /**
     * 启动相机相关的监听器
     */
    public void startCameraListener(CameraProduct type, IxtetoBaseCamera camera, ApplicationState applicationState) {
        // Camera types not listed here do nothing; UNKNOWN destroys the current camera manager if
        // one exists.
        switch (type) {
            case XB015:
                // The camera must really be an IxtetoXB015 for this type, or the cast throws
                // ClassCastException.
                mCameraListenerManager = new XB015ListenerManager((IxtetoXB015) camera, listenerDataExecutors, applicationState);
                mCameraListenerManager.init();
                break;
            case R12:
                // The camera must be an IxtetoR12 for this type, as with XB015 above.
                mCameraListenerManager = new R12ListenerManager((IxtetoR12) camera, listenerDataExecutors, applicationState);
                mCameraListenerManager.init();
                break;
            case UNKNOWN:
                if (mCameraListenerManager != null)
                    this.mCameraListenerManager.destroy();
                break;
        }
    }

    /**
     * 销毁代码
     */
    public void destroy() {
        this.destroyBatteryListener();
        this.destroyDspListener();
        this.destroyFlyControllerListener();
        this.destroyRemoteControllerListener();
        this.destroyGimbalListener();
        this.destroyMissionManager();

        // The camera manager is destroyed last, and only if startCameraListener has created one.
        if (mCameraListenerManager != null)
            this.mCameraListenerManager.destroy();
    }


    /**
     * A List allows duplicates, so an executor added twice receives each event twice;
     * removeExecutor removes one occurrence per call.
     */
    public void addExecutor(AbsListenerExecutor executor) {
        listenerDataExecutors.add(executor);
    }

    public void removeExecutor(AbsListenerExecutor executor) {
        listenerDataExecutors.remove(executor);
    }

    /**
     * 启用或停止所有监听执行器
     */
    public void setListenerEnable(boolean enable) {
        if (enable) {
            // Both loops run over a snapshot of the list, so executors added during the loop are
            // not started or stopped by it.
            for (AbsListenerExecutor listenerDataExecutor : listenerDataExecutors) {
                listenerDataExecutor.startDataListener();
            }
        } else {
            for (AbsListenerExecutor listenerDataExecutor : listenerDataExecutors) {
                listenerDataExecutor.stopDataListener();
            }
        }
    }

    void initBatteryListener() {

    }

    void initDspListener() {

    }

    void initRemoteControllerListener() {
        final IxtetoRemoteController remoteController = mBaseProduct.getRemoteController();
        //监听遥控器控制事件
        remoteController.setRemoteButtonControllerListener(new CallbackWithOneParam<RemoteControllerNavigateButtonEvent>() {
            @Override
            public void onSuccess(RemoteControllerNavigateButtonEvent value) {
                for (AbsListenerExecutor listenerDataExecutor : listenerDataExecutors) {
                    if (listenerDataExecutor instanceof BaseDataExecutor.RemoteButtonControllerListener && listenerDataExecutor.isListenable()) {
                        ((BaseDataExecutor.RemoteButtonControllerListener) listenerDataExecutor).onChange(value);
                    }
                }
            }

            @Override
            public void onFailure(IxtetoError ixtetoError) {

            }
        });

        // Control menu data only goes to EvoFlightData; no executor is called for it.
        remoteController.setControlMenuListener(new CallbackWithOneParam<int[]>() {
            @Override
            public void onSuccess(int[] ints) {
                EvoFlightData.getInstance().setRockData(ints);
            }

            @Override
            public void onFailure(IxtetoError ixtetoError) {
            }
        });
    }

    void initFlyControllerListener() {
        final IxtetoFlyController flyController = mBaseProduct.getFlyController();
        flyController.setWarningListener(new CallbackWithTwoParams<ARMWarning, MagnetometerState>() {
            @Override
            public void onSuccess(ARMWarning armWarning, MagnetometerState magnetometerState) {
                // Each warning passes both the ARM warning and the magnetometer state to
                // FlyWarningListener executors through onWarning.
                for (AbsListenerExecutor listenerDataExecutor : listenerDataExecutors) {
                    if (listenerDataExecutor instanceof BaseDataExecutor.FlyWarningListener && listenerDataExecutor.isListenable()) {
                        ((BaseDataExecutor.FlyWarningListener) listenerDataExecutor).onWarning(armWarning, magnetometerState);
                    }
                }
            }

            @Override
            public void onFailure(IxtetoError ixtetoError) {

            }
        });
    }

    void initGimbalListener() {

    }

    void initMissionManager() {

    }

    void destroyGimbalListener() {
    }

    void destroyBatteryListener() {
    }

    void destroyDspListener() {

    }

    void destroyFlyControllerListener() {
        // Clears the warning listener set in initFlyControllerListener; an override must clear it
        // itself or call super, as EvoListenerManager does by clearing it directly.
        mBaseProduct.getFlyController().setWarningListener(null);
    }

    void destroyRemoteControllerListener() {
        // Clears the two listeners that initRemoteControllerListener set.
        final IxtetoRemoteController remoteController = mBaseProduct.getRemoteController();
        remoteController.setRemoteButtonControllerListener(null);
        remoteController.setControlMenuListener(null);
    }

    void destroyMissionManager() {

    }
}
