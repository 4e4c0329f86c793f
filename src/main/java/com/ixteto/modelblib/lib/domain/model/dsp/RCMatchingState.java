/*
 * Holds the pairing role of this device and the pairing state of the group, and answers role and
 * state questions from those two values. A new instance starts as AircraftRole.COMMON with
 * AircraftRoleState.ONLY_MASTER_ON until the setters change it.
 */
package com.ixteto.modelblib.lib.domain.model.dsp;

import com.ixteto.common.dsp.evo.AircraftRole;
import com.ixteto.common.dsp.evo.AircraftRoleState;

public class RCMatchingState {

    /**
     * Defaults mean a fresh instance reports isCommonMode() true and isAllDeviceMatching() false.
     */
    private AircraftRole aircraftRole = AircraftRole.COMMON;
    private AircraftRoleState aircraftRoleState = AircraftRoleState.ONLY_MASTER_ON;

    public void setAircraftRole(AircraftRole aircraftRole) {
        this.aircraftRole = aircraftRole;
    }

    public void setAircraftRoleState(AircraftRoleState aircraftRoleState) {
        this.aircraftRoleState = aircraftRoleState;
    }

    public boolean isCommonMode() {
        return aircraftRole == AircraftRole.COMMON;
    }

    public boolean isMasterAndSlaverMode() {
        return aircraftRole == AircraftRole.MASTER ||
                aircraftRole == AircraftRole.SLAVER;
    }

    public boolean isMasterDevice() {
        return aircraftRole == AircraftRole.MASTER;
    }

    public boolean isSlaverDevice() {
        return aircraftRole == AircraftRole.SLAVER;
    }

    public boolean isAllDeviceMatching() {
        return aircraftRoleState == AircraftRoleState.ALL_ON;

    }


    /**
     * True only when both hold: the state is ALL_ON and this device is SLAVER; a MASTER with
     * ALL_ON gives false.
     */
    public boolean isSlaverDeviceAndAllDeviceMatching() {
        return aircraftRoleState == AircraftRoleState.ALL_ON &&
                aircraftRole == AircraftRole.SLAVER;

    }


    /**
     * True when either the role or the role state differs from newState, so a caller can skip work
     * on an identical update; newState must not be null because its fields are read directly.
     */
    public boolean isDataChanged(RCMatchingState newState) {

        return  (aircraftRole != newState.aircraftRole || aircraftRoleState != newState.aircraftRoleState);

    }
}
