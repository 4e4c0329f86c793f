package com.ixteto.modelblib.util;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.ixteto.modelblib.lib.IxtetoConfigManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Resource lookups through the application context, for code that holds no context of its own.
 */
public class ResourcesUtils {

    public static Resources getResources() {
        return IxtetoConfigManager.instance().getAppContext().getResources();
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    /**
     * The string resource used as a format, filled with args.
     */
    public static String getString(int resId, Object... args) {
        return getResources().getString(resId, args);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(IxtetoConfigManager.instance().getAppContext(), resId);
    }

    /**
     * A dimension in pixels.
     */
    public static float getDimension(int resId) {
        return getResources().getDimension(resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(IxtetoConfigManager.instance().getAppContext(), resId);
    }

    public static List<String> getStringArrayAsList(int resId) {
        return new ArrayList<>(Arrays.asList(getResources().getStringArray(resId)));
    }
}
