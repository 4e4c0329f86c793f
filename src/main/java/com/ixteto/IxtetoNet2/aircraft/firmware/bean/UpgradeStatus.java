package com.ixteto.IxtetoNet2.aircraft.firmware.bean;

/**
 * Progress report of a firmware upgrade (AU_UPGRADE_NOTIFY_PROGRESS): {"ucPercent": 0..100};
 * 100 means the aircraft has installed the package.
 */
public class UpgradeStatus {
    private int ucPercent;

    public int getUcPercent() {
        return ucPercent;
    }
}
