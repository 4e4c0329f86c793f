/*
 * Lists three centering choices, MY_LOCATION, DRONE and UNKNOWN, with no behavior of their own.
 */
package com.ixteto.modelblib.lib.presenter.newMission.enums;

public enum LocationInCenterType {
    MY_LOCATION,
    DRONE,
    UNKNOWN
}
