/*
 * Declares the single callback that delivers R12CameraInfo updates to implementers.
 */
package com.ixteto.modelblib.lib.presenter.base.listener.executor;

import com.ixteto.common.camera.r12.R12CameraInfo;

public class R12DataExecutor {

    public interface R12CameraInfoListener{
        void onChange(R12CameraInfo cameraInfo);
    }

}
