/*
 * Mutable holder for one firmware entry: a level, a name, a version and a compareVersion string.
 */
package com.ixteto.modelblib.lib.presenter.setting.general;

public class FirmwareVersionBean {

    private int level;
    private String firmwareName;

    private String version;

    /**
     * Starts as an empty string, while firmwareName and version start as null.
     */
    private String compareVersion = "";


    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Boxes the int field, so it never returns null; the level is 0 until set.
     */
    public Integer getLevel() {
        return level;
    }

    public void setFirmwareName(String firmwareName) {
        this.firmwareName = firmwareName;
    }

    public String getFirmwareName() {
        return firmwareName;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }

    public String getCompareVersion() {
        return compareVersion;
    }

    public void setCompareVersion(String compareVersion) {
        this.compareVersion = compareVersion;
    }
}
