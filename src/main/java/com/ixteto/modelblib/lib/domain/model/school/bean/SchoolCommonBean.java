/*
 * Serializable description of a downloadable school file: names, links, checksum, declared size,
 * summaries, language and a local path. Several getters are package-private, so only bean-package
 * code such as DownStateSchoolCommon reads them. initLocalPath joins NetworkConstant.schoolDirPath
 * with the file name. It keeps the result only when the canonical path stays inside that
 * directory.
 */
package com.ixteto.modelblib.lib.domain.model.school.bean;

import com.ixteto.modelblib.lib.domain.core.network.NetworkConstant;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

public class SchoolCommonBean implements Serializable {
    private int iconRes;
    private String type;
    private String filename;
    private String localPath;
    private String version;
    private String url;
    private String downurl;
    private String md5;
    /**
     * Defaults to "0". DownStateSchoolCommon.fileOK parses it with Integer.parseInt, so a
     * non-numeric value throws NumberFormatException there.
     */
    private String file_size = "0";
    private String summaryZh;
    private String summaryEN;
    private String language;
    /**
     * Defaults to "0" when never set, and is not printed by toString.
     */
    private String uploadDateTime = "0";

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getLocalPath() {
        return localPath;
    }

    /**
     * Returns the path it stored, so a caller can assign and use it in one expression.
     */
    public String setLocalPath(String localPath) {
        this.localPath = localPath;
        return localPath;
    }

    String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Falls back to downurl only when url is null: with url null and downurl "a", the result is
     * "a".
     */
    String getUrl() {
        return url == null ? downurl : url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getFileSize() {
        return file_size;
    }

    public void setFileSize(String fileSize) {
        this.file_size = fileSize;
    }

    String getSummaryZh() {
        return summaryZh;
    }

    public void setSummaryZh(String summaryZh) {
        this.summaryZh = summaryZh;
    }


    String getSummaryEN() {
        return summaryEN;
    }

    public void setSummaryEN(String summaryEN) {
        this.summaryEN = summaryEN;
    }

    String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getDownurl() {
        return downurl;
    }

    public void setDownurl(String downurl) {
        this.downurl = downurl;
    }

    /**
     * Does nothing when downurl is null. It also leaves localPath unchanged when the joined path
     * falls outside the school directory, so any earlier value survives.
     */
    void initLocalPath() {
        if (getDownurl() != null){
            // A file name with ".." segments, such as "../x", resolves outside the directory and
            // is rejected by the check below.
            String path = NetworkConstant.schoolDirPath + File.separator + getFilename();
            if (isInsideSchoolDir(path)) {
                localPath = path;
            }
        }
    }

    /**
     * Compares canonical forms, so symbolic links and ".." segments are resolved first. A
     * separator is appended to the base so a sibling is not mistaken for the directory: base
     * /d/school and target /d/school2/f fail the prefix "/d/school/". Any IOException while
     * resolving counts as outside.
     */
    private static boolean isInsideSchoolDir(String path) {
        try {
            String base = new File(NetworkConstant.schoolDirPath).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    public String getUploadDateTime() {
        return uploadDateTime;
    }

    public void setUploadDateTime(String uploadDateTime) {
        this.uploadDateTime = uploadDateTime;
    }

    @Override
    public String toString() {
        return "SchoolCommonBean{\n" +
                "filename=           " + filename + "\n" +
                "localPath=          " + localPath + "\n" +
                "type=               " + type + "\n" +
                "version=            " + version + "\n" +
                "url=                " + url + "\n" +
                "downurl=            " + downurl + "\n" +
                "md5=                " + md5 + "\n" +
                "fileSize=           " + file_size + "\n" +
                "summaryZh=          " + summaryZh + "\n" +
                "summaryEN=          " + summaryEN + "\n" +
                "language=           " + language + "\n" +
                "}";
    }
}
