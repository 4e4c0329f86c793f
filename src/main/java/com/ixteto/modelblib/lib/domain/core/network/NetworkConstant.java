/*
 * Holds the school server addresses, a directory under external storage for school files, a remote
 * query URL, and getNetType, which maps a region flag to one of two labels.
 */
package com.ixteto.modelblib.lib.domain.core.network;

import android.os.Environment;

public class NetworkConstant {
    private static final String OVERSEA = "oversea";
    private static final String INLAND = "inland";
    public static final String testSchoolAddress = "http://app.school.example:8080";
    public static final String formalSchoolAddress = "http://app.school.example:8080";
    public static final String schoolDirPath = Environment.getExternalStorageDirectory() + "/StarLink/School";
    public static final String overseaUrl = "https://www.googleapis.com/youtube/v3/liveStreams?part=id,snippet,cdn,status&mine=true&key=YOUR_API_KEY";

    /**
     * True maps to the oversea label, false to the inland label.
     */
    public static String getNetType(boolean isOversea) {
        return isOversea ? OVERSEA : INLAND;
    }

}
