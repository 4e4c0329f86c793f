/*
 * Extends the shared camera listener setup for an R12 camera by adding a camera-info callback.
 * That callback forwards each R12CameraInfo to executors that implement
 * R12DataExecutor.R12CameraInfoListener and report isListenable(). init and destroy both delegate
 * to the superclass first, so the media, media-state and SD-card callbacks are handled there.
 */
package com.ixteto.modelblib.lib.presenter.base.listener.camera;

import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.camera.r12.R12CameraInfo;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.modelblib.lib.presenter.base.listener.executor.AbsListenerExecutor;
import com.ixteto.modelblib.lib.presenter.base.listener.executor.R12DataExecutor;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.sdk.camera.IxtetoR12;

import java.util.List;

public class R12ListenerManager extends CameraListenerManager {
    /**
     * Same object as the base camera, held with its R12 type so that setInfoListener is available.
     */
    private final IxtetoR12 mIxtetoR12;

    public R12ListenerManager(IxtetoR12 ixtetoR12, List<AbsListenerExecutor> listenerExecutors, ApplicationState applicationState) {
        super(ixtetoR12, listenerExecutors, applicationState);
        mIxtetoR12 = ixtetoR12;
    }

    @Override
    public void init() {
        super.init();

        mIxtetoR12.setInfoListener(new CallbackWithOneParam<R12CameraInfo>() {
            @Override
            public void onSuccess(R12CameraInfo r12CameraInfo) {
                for (AbsListenerExecutor listenerExecutor : listenerExecutors) {
                    if (listenerExecutor instanceof R12DataExecutor.R12CameraInfoListener
                            && listenerExecutor.isListenable()) {
                        ((R12DataExecutor.R12CameraInfoListener) listenerExecutor).onChange(r12CameraInfo);
                    }
                }
            }

            @Override
            public void onFailure(IxtetoError ixtetoError) {

            }
        });
    }

    @Override
    public void destroy() {
        super.destroy();
        // Clears the info callback set in init, after the base listeners have been removed.
        mIxtetoR12.setInfoListener(null);
    }
}
