package com.ixteto.common.dsp;

/**
 * Software and hardware version of the image transmission module.
 */
public class DspVersionInfo {
    private String software;
    private String hardware;

    public String getSoftware() {
        return software;
    }

    public String getHardware() {
        return hardware;
    }
}
