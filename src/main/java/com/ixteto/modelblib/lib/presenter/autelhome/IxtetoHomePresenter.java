/*
 * Drives the home screen: it shares one HomeStateImpl between a HomeReducer and a
 * HomeListenerExecutor, gives status UIs a data-request object, and schedules a firmware upgrade
 * lookup. The lookup runs 60 s after construction or after a USB accessory attach broadcast, but
 * only while FirmwareUpgradeNeedCheckManager reports that a check is needed. That flag is cleared
 * whenever a lookup is posted and set again on failure or on detach. On success the first returned
 * entry is kept, passed to the reducer and exposed through the data request. destroy cancels a
 * pending lookup and unregisters the broadcast receiver.
 */
package com.ixteto.modelblib.lib.presenter.autelhome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;

import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.internal.sdk.IxtetoBaseApplication;
import com.ixteto.libupdrage.upgrade.UpgradeManager;
import com.ixteto.libupdrage.upgrade.entity.DownloadBeanInfo;
import com.ixteto.modelblib.lib.IxtetoConfigManager;
import com.ixteto.modelblib.lib.domain.model.home.HomeReducer;
import com.ixteto.modelblib.lib.presenter.base.BaseUiController;
import com.ixteto.modelblib.lib.presenter.firmwareupgrade.FirmwareUpgradeNeedCheckManager;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.modelblib.lib.presenter.state.HomeState;
import com.ixteto.sdk.product.BaseProduct;
import com.ixteto.util.log.IxtetoLog;

import java.util.List;
import java.util.Locale;

public class IxtetoHomePresenter extends BaseUiController<IxtetoHomePresenter.IxtetoHomeUi, IxtetoHomePresenter.IxtetoHomeDataRequest> {

    private final HomeState mHomeState;
    private final HomeReducer mHomeReducer;
    private final ApplicationState applicationState;
    private FuReceiver fuReceiver;
    private FirmwareUpgradeNeedCheckManager firmwareUpgradeNeedCheckManager;
    /**
     * First entry from the last successful lookup; it is null until then and reset to null on
     * detach.
     */
    private DownloadBeanInfo downloadBeanInfo;
    /**
     * Becomes true only when a lookup returns at least one entry, and goes back to false on
     * detach.
     */
    private boolean isNeedUpgrade = false;
    /**
     * A Handler made with no arguments binds to the constructing thread's Looper, so this
     * presenter must be built on a thread that has one.
     */
    private Handler firmwareUpgradeHandler;
    private Runnable firmwareUpgradeRunnable;
    public IxtetoHomePresenter(ApplicationState appState) {
        applicationState = appState;
        mHomeState = new HomeStateImpl();
        // The reducer and executor get the same state object and UI set, so telemetry the executor
        // stores is visible to the reducer.
        mHomeReducer = new HomeReducer(mHomeState, getUis(), appState);
        mAbsListenerExecutor = new HomeListenerExecutor(mHomeState, getUis());
        firmwareUpgradeNeedCheckManager = FirmwareUpgradeNeedCheckManager.getInstance();
        firmwareUpgradeHandler = new Handler();
        firmwareUpgradeRunnable = new Runnable() {
            @Override
            public void run() {
                //请求升级接口,获取升级信息
                Context context = IxtetoBaseApplication.getAppContext();
                Resources resources = context.getResources();
                Configuration configuration = resources.getConfiguration();
                Locale locale = configuration.locale;
                // The server is asked in the device's current UI language as an ISO language code,
                // for example "en".
                String language = locale.getLanguage();

                UpgradeManager.getInstance().requestServer(language, new CallbackWithOneParam<List<DownloadBeanInfo>>() {
                    @Override
                    public void onSuccess(List<DownloadBeanInfo> downloadBeanInfos) {
                        IxtetoLog.e("CYK", "getUpgradeInfo:onSuccess:downloadBeanInfoList.size:"+ downloadBeanInfos.size());
                        // An empty list leaves isNeedUpgrade false and the check flag still
                        // cleared, so no new lookup is posted until a detach sets the flag again.
                        if(downloadBeanInfos.size()>0){
                            // Only the first entry is used, even if the server returns several.
                            downloadBeanInfo = downloadBeanInfos.get(0);
                            isNeedUpgrade = true;
                            mHomeReducer.getUpgradeInfo(downloadBeanInfo);
                        }
                    }

                    @Override
                    public void onFailure(IxtetoError ixtetoError) {
                        IxtetoLog.e("CYK", "getUpgradeInfo:error:"+ ixtetoError.getDescription());
                        // Setting the flag again lets the next accessory attach schedule another
                        // lookup.
                        firmwareUpgradeNeedCheckManager.setNeedCheck(true);
                    }
                });

            }
        };
         // The flag is cleared before posting, so an attach broadcast arriving during the 60 s
         // wait finds it false and does not post a second run.
         if(firmwareUpgradeNeedCheckManager.isNeedCheck() && !isNeedUpgrade){
             firmwareUpgradeNeedCheckManager.setNeedCheck(false);
             firmwareUpgradeHandler.postDelayed(firmwareUpgradeRunnable, 60*1000);
         }

        fuReceiver = new FuReceiver();
        IntentFilter iFilter = new IntentFilter();
        // A custom attach action is paired with the platform's detach action. Only these two are
        // registered, so any other action reaching onReceive is treated as a detach.
        iFilter.addAction("com.ixteto.sdk.action.USB_ACCESSORY_ATTACHED");
        iFilter.addAction("android.hardware.usb.action.USB_ACCESSORY_DETACHED");
        IxtetoConfigManager.instance().getAppContext().registerReceiver(fuReceiver, iFilter);
    }

    public class FuReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            IxtetoLog.e("CYK."+IxtetoHomePresenter.class.getSimpleName(),action);
            // Broadcasts without an action are ignored.
            if (TextUtils.isEmpty(action)) return;

            if(action.equals("com.ixteto.sdk.action.USB_ACCESSORY_ATTACHED")){
                if(firmwareUpgradeNeedCheckManager.isNeedCheck()){
                    firmwareUpgradeNeedCheckManager.setNeedCheck(false);
                    firmwareUpgradeHandler.postDelayed(firmwareUpgradeRunnable, 60*1000);
                }

            }else{
                // A detach cancels any pending lookup, drops the previous result and sets the
                // check flag again, so the next attach schedules a fresh lookup.
                firmwareUpgradeHandler.removeCallbacks(firmwareUpgradeRunnable);
                isNeedUpgrade = false;
                downloadBeanInfo = null;
                firmwareUpgradeNeedCheckManager.setNeedCheck(true);
            }
        }
    }

    @Override
    protected IxtetoHomeDataRequest createDataRequests(IxtetoHomePresenter.IxtetoHomeUi ui) {
        // Stays null for UIs that are not IxtetoHomeStatusUI, so those get no data request.
        IxtetoHomeDataRequest dataRequest = null;

        if (ui instanceof IxtetoHomePresenter.IxtetoHomeStatusUI) {
            IxtetoProductType type = applicationState.getProductType();
            IxtetoLog.debug_i("ConnectDebug", "modelb PRODUCT updateConnectStatus " + type);
            // Connection status is pushed as soon as the request is created. A product type of
            // UNKNOWN counts as disconnected.
            if (type == IxtetoProductType.UNKNOWN) {
                ((IxtetoHomePresenter.IxtetoHomeStatusUI) ui).updateConnectStatus(false);
            } else {
                ((IxtetoHomePresenter.IxtetoHomeStatusUI) ui).updateConnectStatus(true);
            }
            dataRequest = new IxtetoHomePresenter.IxtetoHomeDataRequest() {

                @Override
                public void startWelcomeVideo() {
                    // Telemetry pushes are paused when there is no product and resumed otherwise.
                    // The welcome video then starts in either case.
                    if (applicationState.getProductType() == IxtetoProductType.UNKNOWN) {
                        mAbsListenerExecutor.pauseListener();
                    } else {
                        mAbsListenerExecutor.resumeListener();
                    }

                    mHomeReducer.startWelcomeVideo();
                }

                @Override
                public void stopWelcomeVideo() {
                    mHomeReducer.stopWelcomeVideo();
                }

                @Override
                public void setLongListenerAvailable(boolean isAvailable) {
                    if(isAvailable)
                    {
                        mAbsListenerExecutor.resumeListener();
                    }
                    else{
                        mAbsListenerExecutor.pauseListener();
                    }
                }

                @Override
                public boolean isConnect() {
                    // Uses the same UNKNOWN rule as the initial connection status.
                    return applicationState.getProductType() != IxtetoProductType.UNKNOWN;
                }

                @Override
                public DownloadBeanInfo getDownLoadInfo() {
                    return downloadBeanInfo;
                }

                @Override
                public boolean isNeedUpgrade() {
                    return isNeedUpgrade;
                }

                @Override
                public void fetchProductSn() {
                    mHomeReducer.fetchProductSn(new CallbackWithOneParam<String>() {
                        @Override
                        public void onSuccess(String roProductSn) {
                            IxtetoLog.d("zd", "IxtetoHomePresenter fetchProductSn onSuccess: serialNumber:" + roProductSn);
                            // The serial is saved to the application state before the bind status
                            // is queried with it. A failure is only logged and changes no state.
                            applicationState.setProductSn(roProductSn);
                            mHomeReducer.queryBindStatus(roProductSn);
                        }

                        @Override
                        public void onFailure(IxtetoError error) {
                            IxtetoLog.d("zd", "IxtetoHomePresenter fetchProductSn onFailure:" + error.toString());
                        }
                    });
                }
            };
        }

        return dataRequest;
    }

    @Override
    protected void onProductConnect(boolean isConnect, IxtetoProductType type) {

    }

    @Override
    public void init(BaseProduct product) {
        mHomeReducer.init(product);
    }

    @Override
    public void destroy() {
        // Removing the runnable stops a queued lookup from running after the presenter is torn
        // down.
        firmwareUpgradeHandler.removeCallbacks(firmwareUpgradeRunnable);
        if (fuReceiver != null) {
            IxtetoConfigManager.instance().getAppContext().unregisterReceiver(fuReceiver);
        }
    }

    /**
     * Called by HomeListenerExecutor on each tick with the latest remote-controller and drone
     * battery percentages and the GPS count.
     */
    public interface HomeBatteryInfoChange {
        void batteryInfoChanged(int remoteController, int drone);

        void gpsCountChanged(int gpsCount);
    }

    public interface IxtetoHomeUi extends Ui<IxtetoHomeDataRequest>, BaseUiController.Ui4ProductConnect {

    }

    /**
     * The only UI kind that createDataRequests serves. It also receives telemetry, because it
     * extends HomeBatteryInfoChange.
     */
    public interface IxtetoHomeStatusUI extends IxtetoHomeUi, HomeBatteryInfoChange {
        void updateConnectStatus(boolean isConnected);

        void welcomeVideoStarted(String sn, String license);

        void welcomeVideoStopped();

        void notifyProductNotActivate(int errCode, String errorMsg, String sn);

        void getUpgradeInfo(DownloadBeanInfo downloadBeanInfo);
    }

    /**
     * Actions and queries a status UI can issue. Connection checks use the product type, and
     * upgrade info reflects the last lookup.
     */
    public interface IxtetoHomeDataRequest {

        void startWelcomeVideo();

        void stopWelcomeVideo();

        void setLongListenerAvailable(boolean isAvailable);

        boolean isConnect();

        DownloadBeanInfo getDownLoadInfo();

        boolean isNeedUpgrade();

        void fetchProductSn();
    }
}
