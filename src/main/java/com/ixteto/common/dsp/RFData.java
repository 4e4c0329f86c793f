package com.ixteto.common.dsp;

/**
 * One channel of the RF scan: frequency (MHz) and its interference level.
 */
public class RFData {
    public float hz;
    public int value;

    public RFData(float hz, int value) {
        this.hz = hz;
        this.value = value;
    }
}
