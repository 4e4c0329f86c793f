/*
 * Creates the battery component for each product family as a new instance on every call. It
 * returns the instance through its initialize contract, which adds the init, connect, disconnect
 * and destroy life cycle to the public battery API.
 */
package com.ixteto.internal.battery;

import com.ixteto.internal.battery.evo.EvoBatteryImpl;
import com.ixteto.internal.battery.evo.EvoBatteryService4Initialize;
import com.ixteto.internal.battery.xstar.XStarBatteryImpl;
import com.ixteto.internal.battery.xstar.XStarBatteryService4Initialize;

/**
 * Builds the battery component of a product.
 */
public class BatteryFactory {

    public static EvoBatteryService4Initialize createG2Battery() {
        // The G2 product uses the Evo implementation.
        return new EvoBatteryImpl();
    }

    public static XStarBatteryService4Initialize createXStarBattery() {
        return new XStarBatteryImpl();
    }
}
