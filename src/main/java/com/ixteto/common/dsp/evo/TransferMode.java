package com.ixteto.common.dsp.evo;

/**
 * Image transmission mode: smooth, normal or high definition.
 */
public enum TransferMode {
    FLUENCY,
    NORMAL,
    HIGH_DEFINITION,
    UNKNOWN
}
