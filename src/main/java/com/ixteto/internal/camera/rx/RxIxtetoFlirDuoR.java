/*
 * Declares the Rx form of a radiometric FLIR Duo: the base camera Observables plus reading and
 * writing an FLIRRadiometrySetting.
 */
package com.ixteto.internal.camera.rx;

import com.ixteto.internal.sdk.camera.flirInternal.FLIRRadiometrySetting;
import com.ixteto.sdk.camera.rx.RxIxtetoBaseCamera;

import io.reactivex.Observable;

/**
 * IxtetoFlirDuoR as Observables.
 */
public interface RxIxtetoFlirDuoR extends RxIxtetoBaseCamera {

    Observable<FLIRRadiometrySetting> getRadiometrySetting();

    Observable<Boolean> setRadiometrySetting(FLIRRadiometrySetting setting);
}
