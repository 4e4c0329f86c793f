/*
 * Gives an IxtetoXT701 camera the Rx calls of the shared base camera wrapper, adding no calls of
 * its own.
 */
package com.ixteto.internal.camera.xbbasic.xt701;

import com.ixteto.internal.camera.rx.RxIxtetoBaseCameraImpl;
import com.ixteto.sdk.camera.IxtetoXT701;
import com.ixteto.sdk.camera.rx.RxIxtetoXT701;

/**
 * Rx wrapper over IxtetoXT701.
 */
public class RxIxtetoXT701Impl extends RxIxtetoBaseCameraImpl implements RxIxtetoXT701 {

    public RxIxtetoXT701Impl(IxtetoXT701 camera) {
        super(camera);
    }
}
