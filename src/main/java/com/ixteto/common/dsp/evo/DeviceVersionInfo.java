package com.ixteto.common.dsp.evo;

/**
 * Version of one aircraft component as the aircraft reports it; componentName is one of DEV_UAV,
 * DEV_CAMERA, DEV_RC, DEV_GIMBAL, DEV_BATTERY, DEV_DSP, ...
 */
public class DeviceVersionInfo {
    protected String componentName;
    protected String software;
    protected String hardware;
    protected String serialNumber;

    public String getComponentName() {
        return componentName;
    }

    public String getSoftware() {
        return software;
    }

    public String getHardware() {
        return hardware;
    }

    public String getSerialNumber() {
        return serialNumber;
    }
}
