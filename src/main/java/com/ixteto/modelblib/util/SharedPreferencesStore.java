/*
 * Static helpers that read and write single values in private Android SharedPreferences files.
 * Each call opens the file named by fileName through the application context from
 * IxtetoBaseApplication, so the class itself holds no state. Callers choose the file and key on
 * every call. Readers fall back to "", 0 or a caller-supplied default when a key is absent. Most
 * writers use commit, which is synchronous, while removeSPKey and saveDroneLocation use apply,
 * which is asynchronous.
 */
package com.ixteto.modelblib.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixteto.internal.sdk.IxtetoBaseApplication;

public class SharedPreferencesStore {


    public static String getString(String fileName, String key) {
        SharedPreferences sp = IxtetoBaseApplication.getAppContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);

        // A missing key returns "" rather than null, so an unset key looks the same as a stored
        // empty string; use keyContains to tell them apart.
        return sp.getString(key, "");

    }

    public static String getString(String fileName, String key, String defValue) {

        SharedPreferences preferences=  IxtetoBaseApplication.getAppContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return  preferences.getString(key,defValue);

    }


    public static void removeSPKey(String fileName, String key) {
        SharedPreferences preferences=  IxtetoBaseApplication.getAppContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // apply updates the in-memory map at once and writes to disk in the background, so a
        // getString that follows already sees the key as gone.
        editor.remove(key).apply();
    }



    public static boolean getBoolean(String fileName, String key, boolean defValue) {

        SharedPreferences preferences=  IxtetoBaseApplication.getAppContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return  preferences.getBoolean(key,defValue);

    }



    /**
     * This only reports whether the key exists, whatever its stored type, so it is the way to tell
     * a stored default from an absent entry.
     */
    public static boolean keyContains(String fileName, String key) {
        SharedPreferences preferences=  IxtetoBaseApplication.getAppContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return  preferences.contains(key);
    }


    public static int getInt(String fileName, String key, int defValue) {
        SharedPreferences preferences=  IxtetoBaseApplication.getAppContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return  preferences.getInt(key,defValue);
    }


    public static long getLong(String fileName, String key) {
        SharedPreferences sp = IxtetoBaseApplication.getAppContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // An absent key yields 0, and, as with every typed getter, a key that holds another type
        // throws ClassCastException instead of falling back.
        return sp.getLong(key, 0);
    }

    public static float getFloat(String fileName, String key) {
        SharedPreferences sp = IxtetoBaseApplication.getAppContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sp.getFloat(key, 0);
    }


    public static String[] getString(String fileName, String[] key) {
        String[] values = null;
        // A null or empty key array returns null, not an empty array; otherwise the result matches
        // the keys in length and order, with "" for each absent key.
        if (key != null && key.length > 0) {
            values = new String[key.length];
            SharedPreferences sp = IxtetoBaseApplication.getAppContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
            for (int i = 0; i < key.length; i++) {
                values[i] = sp.getString(key[i], "");
            }
        }

        return values;
    }


    public static void saveString(String fileName, String key, String value) {

        SharedPreferences settings = IxtetoBaseApplication.getAppContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        // commit blocks until the file is written and returns a success flag, which is ignored
        // here.
        editor.commit();
    }


    public static void saveBoolean(String fileName, String key, boolean value) {

        SharedPreferences settings = IxtetoBaseApplication.getAppContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void saveDroneLocation(String fileName, String latitudeKey, String longitudeKey, double latitude, double longitude) {

        SharedPreferences settings = IxtetoBaseApplication.getAppContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Both coordinates are stored as strings, for example 22.5 becomes "22.5", so they must be
        // read with getString and parsed with Double.parseDouble; putting both in one editor makes
        // them land together.
        editor.putString(latitudeKey, Double.toString(latitude));
        editor.putString(longitudeKey, Double.toString(longitude));
        editor.apply();
    }

    public static void saveInt(String fileName, String key, int value) {

        SharedPreferences settings = IxtetoBaseApplication.getAppContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.commit();
    }
    public static void saveLong(String fileName,String key,long value) {
        SharedPreferences settings = IxtetoBaseApplication.getAppContext().getSharedPreferences(fileName,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(key, value);
        editor.commit();
    }


    public static void saveString(String fileName, String[] name, String[] values) {
        if (name != null && name.length > 0) {
            SharedPreferences sp = IxtetoBaseApplication.getAppContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = sp.edit();
            for (int i = 0; i < name.length; i++) {
                // Pairs where either the name or the value is null are skipped and the rest are
                // still stored; values is indexed by the positions in name, so it must be non-null
                // and at least as long as name.
                if(name[i]!=null&&values[i]!=null){
                    editor.putString(name[i], values[i]);
                }
            }
            editor.commit();
        }
    }

}
