package com.ixteto.common.dsp.evo;

/**
 * Role of this remote controller on the link: the only one (COMMON), or master/slave of a pair.
 */
public enum AircraftRole {
    COMMON,
    MASTER,
    SLAVER
}
