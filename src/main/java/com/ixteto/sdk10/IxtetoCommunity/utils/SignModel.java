package com.ixteto.sdk10.IxtetoCommunity.utils;

import com.ixteto.sdk10.utils.Md5Utils;

/**
 * Address and request signature of the account (personal center) server. The address comes from
 * the system property ixteto.community.url (default http://127.0.0.1:18681/personal); the
 * signing secret from ixteto.community.signkey (default empty).
 */
public class SignModel {
    public static final String PROP_URL = "ixteto.community.url";
    public static final String DEFAULT_URL = "http://127.0.0.1:18681/personal";
    public static final String PROP_SIGN_KEY = "ixteto.community.signkey";

    public static String getPersonalCenterUrl() {
        return System.getProperty(PROP_URL, DEFAULT_URL);
    }

    /**
     * The "_sign" field of a request: MD5 of its parameters ("k1=v1&k2=v2", in the order sent)
     * followed by the signing secret.
     */
    public static String getSignString(String params) {
        return Md5Utils.getMD5String(params + System.getProperty(PROP_SIGN_KEY, ""));
    }
}
