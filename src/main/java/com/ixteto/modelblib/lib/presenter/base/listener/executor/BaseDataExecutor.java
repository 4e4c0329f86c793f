/*
 * Groups callback interfaces shared across aircraft models: flight warnings, remote controller
 * info and navigation buttons, gimbal state, SD card state, media status and media mode. The class
 * holds no state or logic; implementers such as the camera listener receive each value through a
 * single method.
 */
package com.ixteto.modelblib.lib.presenter.base.listener.executor;

import com.ixteto.common.camera.base.MediaMode;
import com.ixteto.common.camera.base.MediaStatus;
import com.ixteto.common.camera.base.SDCardState;
import com.ixteto.common.flycontroller.ARMWarning;
import com.ixteto.common.flycontroller.MagnetometerState;
import com.ixteto.common.gimbal.GimbalState;
import com.ixteto.common.remotecontroller.RemoteControllerInfo;
import com.ixteto.common.remotecontroller.RemoteControllerNavigateButtonEvent;

public class BaseDataExecutor {

    /**飞控部分**/
    public interface FlyWarningListener{
        /**
         * Passes arm warning and magnetometer state in one call rather than through two separate
         * listeners.
         */
        void onWarning(ARMWarning armWarning, MagnetometerState magnetometerState);
    }

    /**遥控部分**/
    public interface RemoteControllerInfoListener{
        void onChange(RemoteControllerInfo remoteControllerInfo);
    }

    public interface RemoteButtonControllerListener{
        void onChange(RemoteControllerNavigateButtonEvent eventInfo);
    }

    /**云台部分**/
    public interface GimbalStateListener{
        void onChange(GimbalState gimbalInfo);
    }


    /**照相机部分**/
    public interface SDCardStateListener{
        void onChange(SDCardState SDCardState);
    }

    public interface MediaStateListener{
        void onChange(MediaStatus mediaState, String fileName);
    }

    public interface MediaModeListener{
        void onChange(MediaMode mediaModeInfo);
    }

}
