/*
 * Declares two callbacks for this camera model: one for XB015CameraInfo updates and one for
 * SettingEvent notifications.
 */
package com.ixteto.modelblib.lib.presenter.base.listener.executor;

import com.ixteto.common.camera.base.SettingEvent;
import com.ixteto.common.camera.xb015.XB015CameraInfo;

public class XB015DataExecutor {

    public interface CameraInfoListener{
        void onChange(XB015CameraInfo cameraInfo);
    }

    public interface OnSettingChangedListener{
        void onChange(SettingEvent settingEvent);
    }
}
