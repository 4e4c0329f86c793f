package com.ixteto.common.dsp.evo;

/**
 * Which remote controllers of a pair are on.
 */
public enum AircraftRoleState {
    ONLY_MASTER_ON,
    ALL_ON
}
