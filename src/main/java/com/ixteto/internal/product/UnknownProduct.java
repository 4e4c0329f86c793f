/*
 * Represents a product whose type is UNKNOWN: it inherits the base lifecycle and camera manager
 * unchanged, and each component getter here returns null.
 */
package com.ixteto.internal.product;

import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.internal.IxtetoServiceVersion;
import com.ixteto.internal.ixteto.IIxtetoStateManager;
import com.ixteto.sdk.battery.IxtetoBattery;
import com.ixteto.sdk.flycontroller.IxtetoFlyController;
import com.ixteto.sdk.gimbal.IxtetoGimbal;
import com.ixteto.sdk.mission.MissionManager;
import com.ixteto.sdk.remotecontroller.IxtetoRemoteController;

/**
 * A product of a type the SDK does not know: it has no components, so every component getter
 * returns null.
 */
public class UnknownProduct extends BaseProductImpl {

    /**
     * Stores the version itself, since the base constructor takes only the state manager.
     */
    public UnknownProduct(IIxtetoStateManager manager, IxtetoServiceVersion version) {
        super(manager);
        serviceVersion = version;
    }

    @Override
    public IxtetoProductType getType() {
        return IxtetoProductType.UNKNOWN;
    }

    /**
     * Callers must check for null before using any component of this product.
     */
    @Override
    public IxtetoFlyController getFlyController() {
        return null;
    }

    @Override
    public IxtetoRemoteController getRemoteController() {
        return null;
    }

    @Override
    public IxtetoGimbal getGimbal() {
        return null;
    }

    @Override
    public IxtetoBattery getBattery() {
        return null;
    }

    @Override
    public MissionManager getMissionManager() {
        return null;
    }
}
