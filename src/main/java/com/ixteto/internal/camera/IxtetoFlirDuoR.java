package com.ixteto.internal.camera;

import com.ixteto.common.CallbackWithNoParam;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.internal.camera.rx.RxIxtetoFlirDuoR;
import com.ixteto.internal.sdk.camera.flirInternal.FLIRRadiometrySetting;

/**
 * Adds reading and writing of the FLIR radiometry setting to the inherited IxtetoFlirDuo calls.
 */
public interface IxtetoFlirDuoR extends IxtetoFlirDuo {


    RxIxtetoFlirDuoR toRx();


    void getRadiometrySetting(CallbackWithOneParam<FLIRRadiometrySetting> settingCallBack);

    void setRadiometrySetting(FLIRRadiometrySetting flirRadiometrySetting, CallbackWithNoParam callBack);
}
