package com.ixteto.internal.mission;

import com.ixteto.sdk.flycontroller.IxtetoFlyController;

/**
 * Builds the mission manager of a product.
 */
public class MissionFactory {

    /**
     * The mission manager of a product. The per-mission managers behind it read the flight controller
     * status themselves (MissionManagerFactory20), so the fly controller is not kept.
     */
    public static MissionManagerService4Initialize createMissionManager(IxtetoFlyController flyController) {
        return new MissionManagerInitializeProxy();
    }
}
