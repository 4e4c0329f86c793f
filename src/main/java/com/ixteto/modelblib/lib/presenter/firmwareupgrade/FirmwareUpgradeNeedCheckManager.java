/*
 * Holds one process-wide flag that tells callers whether the check prompt should still be shown;
 * it starts true and changes only through setNeedCheck.
 */
package com.ixteto.modelblib.lib.presenter.firmwareupgrade;

/**
 * 固件升级需要弹出校验对准提示弹窗管理类
 */
public class FirmwareUpgradeNeedCheckManager {

    private static volatile FirmwareUpgradeNeedCheckManager instance = null;

    private boolean needCheck =true;

    /**
     * @return 需要弹出的返回为true
     */
    public boolean isNeedCheck() {
        return needCheck;
    }

    public void setNeedCheck(boolean needCheck) {
        this.needCheck = needCheck;
    }

    private FirmwareUpgradeNeedCheckManager() {
        needCheck = true;
    }

    public static FirmwareUpgradeNeedCheckManager getInstance() {
        // Double-checked locking: because the field is volatile, the unlocked first test can skip
        // the lock once the instance exists.
        if (instance == null) {
            synchronized (FirmwareUpgradeNeedCheckManager.class) {
                if (instance == null) {
                    instance = new FirmwareUpgradeNeedCheckManager();
                }
            }
        }
        return instance;
    }

}
