package com.ixteto.common.dsp.evo;

/**
 * Frequency band of the image transmission.
 */
public enum BandMode {
    MODE_2_4G,
    MODE_900M,
    MODE_2_4G_900M,
    UNKNOWN
}
