/*
 * Observable form of the R12 calls, extending the base camera Observables with AE lock, zoom and
 * spot metering.
 */
package com.ixteto.sdk.camera.rx;

import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.camera.media.AutoExposureLockState;

import io.reactivex.Observable;

/**
 * IxtetoR12 as Observables; the listener setter passes straight through.
 */
public interface RxIxtetoR12 extends RxIxtetoBaseCamera {

    void setHistogramListener(CallbackWithOneParam<int[]> listener);

    Observable<AutoExposureLockState> getAutoExposureLockState();

    Observable<Boolean> setAutoExposureLockState(AutoExposureLockState state);

    Observable<Boolean> setDigitalZoomScale(int scale);

    /**
     * x and y are the same grid cells IxtetoR12.setSpotMeteringArea takes.
     */
    Observable<Boolean> setSpotMeteringArea(int x, int y);
}
