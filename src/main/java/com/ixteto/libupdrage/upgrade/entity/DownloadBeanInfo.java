package com.ixteto.libupdrage.upgrade.entity;

/**
 * One firmware package as the upgrade server lists it (JSON keys = field names).
 */
public class DownloadBeanInfo {
    private String itemurl;
    private String itemmd5;
    private long itemsize;
    private int itemmodule;
    private String release_notes;
    private String header_info;
    private String package_version;

    public String getItemurl() {
        return itemurl;
    }

    public void setItemurl(String itemurl) {
        this.itemurl = itemurl;
    }

    public String getItemmd5() {
        return itemmd5;
    }

    public void setItemmd5(String itemmd5) {
        this.itemmd5 = itemmd5;
    }

    public long getItemsize() {
        return itemsize;
    }

    public void setItemsize(long itemsize) {
        this.itemsize = itemsize;
    }

    /**
     * Which part of the aircraft the package is for.
     */
    public int getItemmodule() {
        return itemmodule;
    }

    public void setItemmodule(int itemmodule) {
        this.itemmodule = itemmodule;
    }

    public String getRelease_notes() {
        return release_notes;
    }

    public void setRelease_notes(String release_notes) {
        this.release_notes = release_notes;
    }

    /**
     * The package type that startUpgrade passes on to the aircraft.
     */
    public String getHeader_info() {
        return header_info;
    }

    public void setHeader_info(String header_info) {
        this.header_info = header_info;
    }

    public String getPackage_version() {
        return package_version;
    }

    public void setPackage_version(String package_version) {
        this.package_version = package_version;
    }
}
