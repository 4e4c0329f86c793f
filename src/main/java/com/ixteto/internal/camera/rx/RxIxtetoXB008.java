package com.ixteto.internal.camera.rx;

import com.ixteto.sdk.camera.rx.RxIxtetoBaseCamera;

/**
 * IxtetoXB008 as Observables; the calls used so far are the base camera ones.
 */
public interface RxIxtetoXB008 extends RxIxtetoBaseCamera {
}
