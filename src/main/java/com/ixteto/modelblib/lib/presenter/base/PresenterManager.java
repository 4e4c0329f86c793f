/*
 * Acts as the single hub between the SDK's product-connection callbacks and the app's presenters.
 * Its constructor builds one presenter per PresenterType, registers as the SDK's
 * ProductConnectListener and listens for locale changes. On connect it records the product type,
 * creates a listener manager for X_STAR, PREMIUM or EVO products, registers the presenters'
 * listener executors with it and installs a camera-change callback; on disconnect it tears the
 * manager down. Connection changes reach the UIs through a main-thread Handler, while
 * notification, toast and populate calls loop over the presenters directly.
 */
package com.ixteto.modelblib.lib.presenter.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.ixteto.common.CallbackWithTwoParams;
import com.ixteto.common.camera.CameraProduct;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.common.remotecontroller.RemoteControllerLanguage;
import com.ixteto.modelblib.lib.IxtetoConfigManager;
import com.ixteto.modelblib.lib.domain.model.camera.IxtetoCameraProduct;
import com.ixteto.modelblib.lib.domain.model.flightlog.manager.FlightLogGetDataManager;
import com.ixteto.modelblib.lib.domain.model.warn.data.ToastBean;
import com.ixteto.modelblib.lib.domain.model.warn.data.ToastBeanIcon;
import com.ixteto.modelblib.lib.presenter.aircraft.AircraftActivityPresenter;
import com.ixteto.modelblib.lib.presenter.aircraft.AircraftStatePresenter;
import com.ixteto.modelblib.lib.presenter.autelhome.IxtetoHomePresenter;
import com.ixteto.modelblib.lib.presenter.base.listener.EvoListenerManager;
import com.ixteto.modelblib.lib.presenter.base.listener.ProductListenerManager;
import com.ixteto.modelblib.lib.presenter.base.listener.XStarListenerManager;
import com.ixteto.modelblib.lib.presenter.base.listener.executor.AbsListenerExecutor;
import com.ixteto.modelblib.lib.presenter.camera.CameraPresenter;
import com.ixteto.modelblib.lib.presenter.codec.CodecPresenter;
import com.ixteto.modelblib.lib.presenter.firmwareupgrade.FirmwareUpgradePresent;
import com.ixteto.modelblib.lib.presenter.flightlog.FlightLogPresent;
import com.ixteto.modelblib.lib.presenter.map.FindMyDroneManager;
import com.ixteto.modelblib.lib.presenter.map.MapPresenter;
import com.ixteto.modelblib.lib.presenter.modelchoice.ModelChoicePresenter;
import com.ixteto.modelblib.lib.presenter.newMission.MissionEditActivityPresenter;
import com.ixteto.modelblib.lib.presenter.newMission.MissionPresenter;
import com.ixteto.modelblib.lib.presenter.personalcenter.PersonalCenterPresenter;
import com.ixteto.modelblib.lib.presenter.sample.SamplePresenter;
import com.ixteto.modelblib.lib.presenter.school.SchoolPresenter;
import com.ixteto.modelblib.lib.presenter.setting.AircraftSettingPresenter;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.modelblib.lib.presenter.state.ApplicationStateImpl;
import com.ixteto.modelblib.lib.presenter.vr.VRPresenter;
import com.ixteto.modelblib.lib.presenter.warn.WarnPresenter;
import com.ixteto.sdk.Ixteto;
import com.ixteto.sdk.ProductConnectListener;
import com.ixteto.sdk.camera.IxtetoBaseCamera;
import com.ixteto.sdk.product.BaseProduct;
import com.ixteto.sdk.product.EvoAircraft;
import com.ixteto.sdk.product.XStarAircraft;
import com.ixteto.util.log.IxtetoLog;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 中介者
 */
public class PresenterManager implements ProductConnectListener {
    /**
     * Lazily created singleton. The first call runs the constructor, which needs the app context
     * from IxtetoConfigManager and registers with the SDK and the locale broadcast.
     */
    public static PresenterManager instance() {
        // Double-checked locking: the outer check skips the lock once the instance exists. The
        // inner check stops two threads that both saw null from building it twice.
        if (presenterManager == null) {
            synchronized (PresenterManager.class) {
                if (presenterManager == null) {
                    presenterManager = new PresenterManager();
                }
            }
        }
        return presenterManager;
    }

    private final ApplicationState applicationState;
    /**
     * Because this is a HashMap, loops over presenters run in no fixed order, not in the order
     * pushPresenter was called.
     */
    private final Map<PresenterType, BaseUiController> presenterMap = new HashMap<>();
    private BaseProduct baseProduct;
    private ProductListenerManager mBaseListenerManager;
    private static PresenterManager presenterManager;

    /**
     * Returns the live map, not a copy.
     */
    public Map<PresenterType, BaseUiController> getPresenterMap() {
        return presenterMap;
    }

    private PresenterManager() {

        // The shared ApplicationState is created first because every presenter below receives this
        // same instance.
        applicationState = new ApplicationStateImpl();
        pushPresenter(PresenterType.IXTETO_HOME, new IxtetoHomePresenter(applicationState));
        pushPresenter(PresenterType.SettingSTATE, new AircraftSettingPresenter(applicationState));
        pushPresenter(PresenterType.AircraftSTATE, new AircraftStatePresenter(applicationState));
        pushPresenter(PresenterType.CAMERA, new CameraPresenter(applicationState));
        pushPresenter(PresenterType.AIRCRAFT, new AircraftActivityPresenter(applicationState));
        pushPresenter(PresenterType.WarnSTATE, new WarnPresenter(applicationState));
        pushPresenter(PresenterType.MapSTATE, new MapPresenter(applicationState));
        pushPresenter(PresenterType.CODEC, new CodecPresenter(applicationState));
        pushPresenter(PresenterType.MODEL_CHOICE, new ModelChoicePresenter(applicationState));
        pushPresenter(PresenterType.VisualReality, new VRPresenter(applicationState));
        pushPresenter(PresenterType.FIRMWARE_UPGRADE, new FirmwareUpgradePresent(applicationState));
        pushPresenter(PresenterType.FLIGHT_LOG, new FlightLogPresent(applicationState));
        pushPresenter(PresenterType.PERSONAL_CENTER, new PersonalCenterPresenter(applicationState));
        pushPresenter(PresenterType.MISSION_EDIT, new MissionEditActivityPresenter(applicationState));
        pushPresenter(PresenterType.MISSION_SETTING, new MissionPresenter(applicationState));
        pushPresenter(PresenterType.SAMPLE, new SamplePresenter(applicationState));
        pushPresenter(PresenterType.SCHOOL, new SchoolPresenter(applicationState));
        // Registration with the SDK comes after the pushes, so connect callbacks loop over a
        // filled map.
        listenerProduct();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);
        IxtetoConfigManager.instance().getAppContext().registerReceiver(new LanguageBroadcast(), filter);
    }

    /**
     * Each of the 17 constants receives a presenter in the constructor, so getPresenter finds a
     * value for any constant.
     */
    public enum PresenterType {
        AIRCRAFT(true),
        IXTETO_HOME(true),
        SAMPLE(false),
        SCHOOL(false),
        AircraftSTATE(true), // 飞机
        CAMERA(false), // 相机
        WarnSTATE(true), // 警告
        MapSTATE(true), //地图
        SettingSTATE(true), //设置
        CODEC(true),
        MODEL_CHOICE(true), //飞机型号选择
        VisualReality(true),
        FIRMWARE_UPGRADE(true),
        PERSONAL_CENTER(false),
        FLIGHT_LOG(true),
        MISSION_EDIT(false),
        MISSION_SETTING(false);

        private final boolean moreLifeRange;

        PresenterType(boolean moreLifeRange) {
            this.moreLifeRange = moreLifeRange;
        }

        public boolean isMoreLifeRange() {
            return this.moreLifeRange;
        }
    }

    class LanguageBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only locale changes are handled. With no product connected there is no remote
            // controller to update.
            if (intent != null && Intent.ACTION_LOCALE_CHANGED.equals(intent.getAction())) {
                if (baseProduct != null) {
                    // Any language code other than "zh" selects English; for example, "de" and
                    // "en" both give ENGLISH.
                    baseProduct.getRemoteController().setLanguage(TextUtils.equals(Locale.getDefault().getLanguage(), "zh") ? RemoteControllerLanguage.CHINESE : RemoteControllerLanguage.ENGLISH, null);
                }
            }
        }
    }

    private void pushPresenter(PresenterType type, BaseUiController presenter) {
        // Null presenters are dropped. Pushing the same type twice keeps the later presenter.
        if (presenter != null)
            presenterMap.put(type, presenter);
    }


    public boolean isConnected() {
        // Connection is judged from the stored product type, which productConnected sets and
        // productDisconnected resets to UNKNOWN.
        return applicationState.getProductType() != IxtetoProductType.UNKNOWN;
    }

    public void notification(NotificationType type) {
        notification(type, null);
    }

    public void notification(NotificationType type, Object object) {
        // Every presenter forwards the call to its UIs, but only UIs implementing Ui4Notify
        // receive the notification.
        for (BaseUiController p : presenterMap.values()) {
            p.notifyUis(type, object);
        }
    }

    /**
     * 发送Toast Notify事件.
     */
    public void showToast(String message, ToastBeanIcon toastBeanIcon) {
        // One ToastBean is built and handed to every presenter, so all receiving UIs share the
        // same object.
        final ToastBean toastBean = new ToastBean(message, toastBeanIcon);
        for (BaseUiController p : presenterMap.values()) {
            p.showToast(toastBean);
        }
    }

    public void showCenterToast(String message, ToastBeanIcon toastBeanIcon) {
        final ToastBean toastBean = new ToastBean(message, toastBeanIcon);
        for (BaseUiController p : presenterMap.values()) {
            p.showCenterToast(toastBean);
        }
    }

    /**
     * Asks every presenter to refill each of its attached UIs.
     */
    public void populate() {
        for (BaseUiController p : presenterMap.values()) {
            p.populateUis();
        }
    }


    public BaseUiController getPresenter(PresenterType key) {
        return presenterMap.get(key);
    }

    public void destroy() {
        if (baseProduct != null) {
            // Unregistering the camera callback stops further camera reports from reaching the
            // presenters.
            baseProduct.getCameraManager().setCameraChangeListener(null);
        }
        if (mBaseListenerManager != null) {
            mBaseListenerManager.destroy();
        }
        Ixteto.setProductConnectListener(null);
        // Drops queued connect and disconnect messages, so no pending state change is delivered to
        // UIs after destroy.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void listenerProduct() {
        Ixteto.setProductConnectListener(this);
    }

    /**
     * Distinct message codes for mHandler. The handler reads the current product or camera type
     * from applicationState, not from the message.
     */
    private final int PRODUCT_CONNECT = 1;
    private final int PRODUCT_DISCONNECT = 2;
    private final int CAMERA_CONNECT = 3;
    private final int CAMERA_DISCONNECT = 4;

    private void notifyProductConnectState(boolean isConnected, IxtetoProductType ixtetoProductType) {
        for (BaseUiController p : presenterMap.values()) {
            p.notifyConnectState(isConnected, ixtetoProductType);
        }
    }

    private void notifyCameraProductConnectState(boolean isConnected, CameraProduct cameraProduct) {
        for (BaseUiController p : presenterMap.values()) {
            p.notifyCameraConnectState(isConnected, cameraProduct);
        }
    }

    /**
     * Bound to the main looper, so UI connection callbacks and the FindMyDroneManager start and
     * stop calls run on the main thread, whatever thread the SDK callback used.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PRODUCT_CONNECT:
                    notifyProductConnectState(true, applicationState.getProductType());
                    FindMyDroneManager.getInstance_().startWorkToSave();
                    break;
                case PRODUCT_DISCONNECT:
                    // The type is read when the message is handled. After productDisconnected it
                    // is already UNKNOWN, so onProductConnect receives (false, UNKNOWN) unless a
                    // reconnect was processed first.
                    notifyProductConnectState(false, applicationState.getProductType());
                    FindMyDroneManager.getInstance_().stopWorkToSave();
                    break;
                case CAMERA_CONNECT:
                    notifyCameraProductConnectState(true, applicationState.getCameraProductType());
                    break;
                case CAMERA_DISCONNECT:
                    notifyCameraProductConnectState(false, applicationState.getCameraProductType());
                    break;
            }
        }
    };

    @Override
    public void productConnected(BaseProduct baseProduct) {
        IxtetoLog.debug_i("ConnectDebug", "modelb PRODUCT connect to  " + baseProduct + " type " + (baseProduct == null ? "null" : baseProduct.getType()));
        // Stored before the presenters are initialised below, so isConnected() already returns
        // true during their initialisation.
        applicationState.setProductType(baseProduct.getType());
        this.baseProduct = baseProduct;

        // X_STAR and PREMIUM share the XStar manager. For any other type no manager is created
        // here, and the null checks below skip executor registration.
        switch (baseProduct.getType()) {
            case X_STAR:
            case PREMIUM:
                mBaseListenerManager = new XStarListenerManager((XStarAircraft) baseProduct, applicationState);
                break;
            case EVO:
                mBaseListenerManager = new EvoListenerManager((EvoAircraft) baseProduct, applicationState);
                break;
            default:
                break;
        }
        Log.v("modelb-PConnect", "productConnected " + baseProduct);
        // Each presenter is initialised with the product. Its executor is registered only when
        // both a manager and an executor exist.
        for (BaseUiController p : presenterMap.values()) {
            p.init(baseProduct);
            if (mBaseListenerManager != null && p.getListenerExecutor() != null) {
                // the camera executor is added once a camera is reported
                if (p instanceof CameraPresenter) {
                    continue;
                }
                mBaseListenerManager.addExecutor(p.getListenerExecutor());
            }
        }
        if (mBaseListenerManager != null) {

            // Init and enabling run after the loop, so the manager starts with all non-camera
            // executors already registered.
            mBaseListenerManager.init();

            mBaseListenerManager.setListenerEnable(true);
        }
        // UIs learn of the connection through mHandler. msg.obj is set, but handleMessage reads
        // the type from applicationState instead.
        Message msg = mHandler.obtainMessage();
        msg.what = PRODUCT_CONNECT;
        msg.obj = baseProduct.getType();
        mHandler.sendMessage(msg);
        // Registered after the presenters are initialised. Each camera report replaces the camera
        // held by every presenter through initCamera.
        baseProduct.getCameraManager().setCameraChangeListener(new CallbackWithTwoParams<CameraProduct, IxtetoBaseCamera>() {
            @Override
            public void onSuccess(CameraProduct cameraProduct, IxtetoBaseCamera ixtetoBaseCamera) {
                // Wraps the reported camera type and camera object into one value shared by all
                // presenters.
                IxtetoCameraProduct ixtetoCameraProduct = new IxtetoCameraProduct(cameraProduct, ixtetoBaseCamera);
                applicationState.setCameraProductType(cameraProduct);
                for (BaseUiController p : presenterMap.values()) {
                    p.initCamera(ixtetoCameraProduct);
                }

                IxtetoLog.debug_i("ConnectDebug", "setCameraChangeListener explore CAMERA connect to  "
                        + cameraProduct + " ixtetoBaseCamera " + ixtetoBaseCamera);

                // With no listener manager, for example for a product type other than X_STAR,
                // PREMIUM or EVO, executor handling is skipped and only the message below is
                // posted.
                if (mBaseListenerManager != null) {
                    BaseUiController cameraPresenter = presenterMap.get(PresenterManager.PresenterType.CAMERA);

                    AbsListenerExecutor listenerExecutor = null;
                    if (cameraPresenter != null) {
                        listenerExecutor = cameraPresenter.getListenerExecutor();
                    }
                    // Without a camera executor the method returns here, so no CAMERA_CONNECT or
                    // CAMERA_DISCONNECT message is posted for this report.
                    if (listenerExecutor == null) {
                        return;
                    }
                    // An UNKNOWN camera is treated as a disconnect: its executor stops and is
                    // unregistered. Any other value adds the executor, starts its data listener
                    // and starts the manager's camera listener.
                    if (cameraProduct == CameraProduct.UNKNOWN) {
                        listenerExecutor.stopDataListener();
                        mBaseListenerManager.removeExecutor(listenerExecutor);
                    } else {
                        mBaseListenerManager.addExecutor(listenerExecutor);
                        listenerExecutor.startDataListener();
                        mBaseListenerManager.startCameraListener(cameraProduct, ixtetoBaseCamera, applicationState);
                    }
                }
                Message msg = mHandler.obtainMessage();
                msg.what = cameraProduct == CameraProduct.UNKNOWN ? CAMERA_DISCONNECT : CAMERA_CONNECT;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onFailure(IxtetoError ixtetoError) {
                IxtetoLog.debug_i("ConnectDebug", "setCameraChangeListener explore camera connect onFail  " + ixtetoError.getDescription());
            }
        });

    }

    @Override
    public void productDisconnected() {
        IxtetoLog.debug_i("ConnectDebug", "modelb PRODUCT DIS connect from  " + baseProduct + " type " + (baseProduct == null ? "null" : baseProduct.getType()));
        // Reset first, so isConnected() returns false before the manager is torn down.
        applicationState.setProductType(IxtetoProductType.UNKNOWN);
        if (mBaseListenerManager != null) {
            // Listening is disabled before destroy. The field is then cleared, so the next connect
            // builds a fresh manager and destroy() skips it.
            mBaseListenerManager.setListenerEnable(false);
            mBaseListenerManager.destroy();
            mBaseListenerManager = null;
        }
        IxtetoLog.debug_i("ConnectDebug", "modelb PRODUCT DIS get local product type  " + applicationState.getProductType());
        // Clearing the product makes LanguageBroadcast and destroy() skip the remote-controller
        // and camera calls until the next connect.
        baseProduct = null;
        Message msg = mHandler.obtainMessage();
        msg.what = PRODUCT_DISCONNECT;
        mHandler.sendMessage(msg);
        IxtetoLog.e("FlightLog","productDisconnected:stopFlightLog:isDisconnect:true");
        // Flight-log saving is stopped with the disconnect flag set to true.
        FlightLogGetDataManager.getInstance().stopSaveFlightLog(true);
    }


    /**
     * Set by recallProductInit; this class only ever sets it to true.
     */
    public boolean justRecall = false;

    public void recallProductInit() {
        justRecall = true;
        for (BaseUiController p : presenterMap.values()) {
            // Re-runs every presenter's init with the stored product, which is null if no product
            // is connected.
            p.init(baseProduct);
        }
    }
}
