package com.ixteto.modelb.view.firmwareupgrade.engine;

/**
 * What the upgrade screens show of the firmware package being downloaded and uploaded: size,
 * file name, version, release notes, and the header info (package type) passed to the upgrade.
 */
public class FirmwareUpgradeInfoModel {
    private long fileSize;
    private String fileName;
    private String version;
    private String upgradeIntroduce;
    private String headerInfo;

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUpgradeIntroduce() {
        return upgradeIntroduce;
    }

    public void setUpgradeIntroduce(String upgradeIntroduce) {
        this.upgradeIntroduce = upgradeIntroduce;
    }

    public String getHeaderInfo() {
        return headerInfo;
    }

    public void setHeaderInfo(String headerInfo) {
        this.headerInfo = headerInfo;
    }
}
