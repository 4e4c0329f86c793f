package com.ixteto.internal.camera;

import com.ixteto.internal.IxtetoListenerManager;
import com.ixteto.internal.IxtetoServiceVersion;
import com.ixteto.internal.camera.xbbasic.xb015.CameraXB015Impl;
import com.ixteto.internal.camera.xbbasic.xt701.CameraXT701Impl;
import com.ixteto.internal.camera.xbbasic.xt701.CameraXT701InitializeProxy;
import com.ixteto.internal.camera.xbbasic.xt701.CameraXT701Service;
import com.ixteto.internal.camera.xbbasic.xt701.CameraXT701Service4Initialize;

/**
 * Overloads that take a version build camera services; the no-argument ones build the
 * initializing proxies that the product keeps.
 */
public class CameraFactory {

    /** Every version speaks protocol 2.0 over HTTP, so the version picks no other class. */
    public static CameraXT701Service createXT701(IxtetoServiceVersion version) {
        return new CameraXT701Impl();
    }

    public static CameraXT701Service4Initialize createXT701() {
        return new CameraXT701InitializeProxy(new IxtetoListenerManager());
    }

    /**
     * The Model C's XB015 camera; the product drives it through IxtetoModuleService (init,
     * connect, disconnect, destroy) and hands it out as IxtetoXB015.
     */
    public static CameraXB015Impl createXB015(IxtetoServiceVersion version) {
        return new CameraXB015Impl();
    }
}
