package com.ixteto.camera.protocol.protocol20.interfaces.flir;

import com.ixteto.camera.protocol.protocol20.interfaces.base.BaseCameraService;
import com.ixteto.common.CallbackWithNoParam;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.internal.sdk.camera.flirInternal.FLIRRadiometrySetting;

/**
 * FLIR Duo R: the base camera calls plus reading and writing the radiometry setting.
 */
public interface CameraFlirDuoRService extends BaseCameraService {

    void getRadiometrySetting(CallbackWithOneParam<FLIRRadiometrySetting> callback);

    void setRadiometrySetting(FLIRRadiometrySetting setting, CallbackWithNoParam callback);
}
