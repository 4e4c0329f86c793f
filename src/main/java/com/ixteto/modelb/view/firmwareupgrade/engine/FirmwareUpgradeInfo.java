/*
 * Bundles, for one downloaded firmware package, the target it uploads to and the local path where
 * it is saved. Both values are derived once at construction from a DownloadBeanInfo and never
 * change afterwards.
 */
package com.ixteto.modelb.view.firmwareupgrade.engine;

import com.ixteto.libupdrage.upgrade.entity.DownloadBeanInfo;
import com.ixteto.modelb.view.firmwareupgrade.utils.FirmwareUpgradeUtils;

public class FirmwareUpgradeInfo {

    private final FirmwareUpgradeUpLoadType firmwareUpgradeUpLoadType;
    private final String path;

    public FirmwareUpgradeInfo(DownloadBeanInfo downloadBeanInfo) {
        // An item module value outside 0 to 3 yields UNKNOWN here rather than failing.
        firmwareUpgradeUpLoadType = FirmwareUpgradeUpLoadType.find(downloadBeanInfo.getItemmodule());
        path = FirmwareUpgradeUtils.getInstance().getFirmwareUpgradeSavePath(downloadBeanInfo.getItemurl());
    }

    public FirmwareUpgradeUpLoadType getFirmwareUpgradeUpLoadType() {
        return firmwareUpgradeUpLoadType;
    }

    public String getPath() {
        return path;
    }
}
