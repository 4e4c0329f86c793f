/*
 * Passes text straight to Md5Utils.getMD5String and returns its digest unchanged.
 */
package com.ixteto.sdk10.IxtetoCommunity.utils;

import com.ixteto.sdk10.utils.Md5Utils;

public class IxtetoMD5Util {
    /**
     * Same digest as Md5Utils.getMD5String.
     */
    public static String getMD5String(String text) {
        return Md5Utils.getMD5String(text);
    }
}
