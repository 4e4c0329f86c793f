/*
 * Reports factory support solely by whether a file named ixteto_factory_support exists in the app
 * directory.
 */
package com.ixteto.modelblib.util;

import com.ixteto.internal.sdk.util.IxtetoDirPathUtils;

import java.io.File;

public class FactoryFeatureUtils {
    public static boolean isFactorySupport() {
        File checkversionFile = new File(IxtetoDirPathUtils.getAppDir()+"/ixteto_factory_support");
        return checkversionFile.exists();
    }
}
