package com.ixteto.modelb.util;

/**
 * The advanced mission items that a MissionDropSelectView lets the user pick.
 */
public enum AdvancedItemEnum {
    /**
     * Orbit direction: 0 clockwise, 1 anticlockwise.
     */
    ORBIT_FLIGHT_DIRECTION
}
