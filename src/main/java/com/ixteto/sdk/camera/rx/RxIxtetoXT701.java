package com.ixteto.sdk.camera.rx;

/**
 * IxtetoXT701 as Observables; it has only the base camera calls.
 */
public interface RxIxtetoXT701 extends RxIxtetoBaseCamera {
}
