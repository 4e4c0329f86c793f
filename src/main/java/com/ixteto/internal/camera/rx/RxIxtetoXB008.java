package com.ixteto.internal.camera.rx;

import com.ixteto.sdk.camera.rx.RxIxtetoBaseCamera;

/**
 * IxtetoXB008 as Observables; it has only the base camera calls.
 */
public interface RxIxtetoXB008 extends RxIxtetoBaseCamera {
}
