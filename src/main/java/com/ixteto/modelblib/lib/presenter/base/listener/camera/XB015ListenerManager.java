/*
 * Adds XB015-specific camera-info and setting-change callbacks on top of the shared camera
 * listener setup. Each update goes to executors that implement the matching XB015DataExecutor
 * interface and report isListenable(). At the end of init, it checks whether the factory feature
 * is enabled and, if so, sends a subtitle command through an Xb015 object obtained from
 * CameraFactory; a toast appears when the command succeeds. destroy clears both XB015 callbacks
 * after the base ones.
 */
package com.ixteto.modelblib.lib.presenter.base.listener.camera;

import android.widget.Toast;

import com.ixteto.camera.protocol.protocol20.request.CameraFactory;
import com.ixteto.camera.protocol.protocol20.xb015.Xb015;
import com.ixteto.common.CallbackWithNoParam;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.camera.base.SettingEvent;
import com.ixteto.common.camera.xb015.XB015CameraInfo;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.modelblib.lib.IxtetoConfigManager;
import com.ixteto.modelblib.lib.presenter.base.listener.executor.AbsListenerExecutor;
import com.ixteto.modelblib.lib.presenter.base.listener.executor.XB015DataExecutor;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.modelblib.util.FactoryFeatureUtils;
import com.ixteto.sdk.camera.IxtetoXB015;

import java.util.List;

public class XB015ListenerManager extends CameraListenerManager {
    private final IxtetoXB015 mIxtetoXB015;
    /**
     * Created lazily by checkFactoryFeature and reused on later init calls; it stays null while
     * the factory feature is off.
     */
    private Xb015 xb015;

    public XB015ListenerManager(IxtetoXB015 ixtetoXB015, List<AbsListenerExecutor> listenerExecutors, ApplicationState applicationState) {
        super(ixtetoXB015, listenerExecutors, applicationState);
        mIxtetoXB015 = ixtetoXB015;
    }

    @Override
    public void init() {
        super.init();

        mIxtetoXB015.setInfoListener(new CallbackWithOneParam<XB015CameraInfo>() {
            @Override
            public void onSuccess(XB015CameraInfo XB015CameraInfo) {
                for (AbsListenerExecutor listenerExecutor : listenerExecutors) {
                    if (listenerExecutor instanceof XB015DataExecutor.CameraInfoListener
                            && listenerExecutor.isListenable()) {
                        ((XB015DataExecutor.CameraInfoListener) listenerExecutor).onChange(XB015CameraInfo);
                    }
                }
            }

            @Override
            public void onFailure(IxtetoError ixtetoError) {

            }
        });

        // Setting-change events use their own listener interface, so an executor can receive them
        // without also receiving camera-info updates.
        mIxtetoXB015.setSettingChangedListener(new CallbackWithOneParam<SettingEvent>() {
            @Override
            public void onSuccess(SettingEvent settingEvent) {
                for (AbsListenerExecutor listenerExecutor : listenerExecutors) {
                    if (listenerExecutor instanceof XB015DataExecutor.OnSettingChangedListener
                            && listenerExecutor.isListenable()) {
                        ((XB015DataExecutor.OnSettingChangedListener) listenerExecutor).onChange(settingEvent);
                    }
                }
            }

            @Override
            public void onFailure(IxtetoError ixtetoError) {

            }
        });

        // Runs after both callbacks are registered, on every init call.
        checkFactoryFeature();
    }

    private void checkFactoryFeature() {
        // Without factory support, nothing is sent and xb015 is never created.
        if(FactoryFeatureUtils.isFactorySupport()){
            if(xb015 == null){
                xb015 = CameraFactory.getCameraProduct(Xb015.class);
            }
            // Passing true enables the product subtitle serial-number setting on the camera.
            // onFailure does nothing, so a failed command shows no toast.
            xb015.setProductSubtitleSNEnable(true, new CallbackWithNoParam() {
                @Override
                public void onSuccess() {
                    // The toast uses the application context from IxtetoConfigManager, not an
                    // Activity context.
                    Toast.makeText(IxtetoConfigManager.instance().getAppContext(),"已发送指令通知相机将飞机和云台SN码加入录像字幕",Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(IxtetoError ixtetoError) {

                }
            });

        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Both XB015 callbacks set in init are cleared, while xb015 is kept for a later init.
        mIxtetoXB015.setInfoListener(null);
        mIxtetoXB015.setSettingChangedListener(null);
    }
}
