package com.ixteto.common.dsp.evo;

/**
 * Channel bandwidth of the image transmission.
 */
public enum Bandwidth {
    WIDTH_5M,
    WIDTH_10M,
    WIDTH_20M,
    UNKNOWN
}
