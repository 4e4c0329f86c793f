/*
 * Reads and writes booleans and ints in one private preferences file; each call looks that file up
 * again through the Context it is given.
 */
package com.ixteto.internal.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values kept in the SDK's shared preferences file.
 */
public class IxtetoSharedPreferencesUtils {

    private static final String SP_NAME = "ixteto_sdk_config";

    private IxtetoSharedPreferencesUtils() {
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void setSpValueForBoolean(Context context, String key, boolean value) {
        // apply() updates the values in memory at once and writes them to disk in the background,
        // so a read right after it already sees the new value.
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getSpValueForBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void setSpValueForInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    /**
     * defValue is returned only when the key is absent; a key that holds a boolean makes getInt
     * throw ClassCastException.
     */
    public static int getSpValueForInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }
}
