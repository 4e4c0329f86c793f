package com.ixteto.sdk.camera.rx;

/**
 * IxtetoXT701 as Observables; the calls used so far are the base camera ones.
 */
public interface RxIxtetoXT701 extends RxIxtetoBaseCamera {
}
