package com.ixteto.IxtetoNet2.aircraft.firmware.bean;

import com.ixteto.common.dsp.evo.DeviceVersionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the version query (see FirmwareManager): {"versions": [VersionBean, ...]}.
 */
public class FirmwareDeviceInfo {
    private List<VersionBean> versions = new ArrayList<>();

    public List<VersionBean> getVersions() {
        return versions == null ? new ArrayList<VersionBean>() : versions;
    }

    /**
     * One component: {"componentName", "software", "hardware", "serialNumber"}.
     */
    public static class VersionBean extends DeviceVersionInfo {
    }
}
