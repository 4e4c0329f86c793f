/*
 * Measures nanoseconds between begin and end for the same ID and logs them. end must follow begin
 * with that ID, or unboxing the missing start fails.
 */
package com.ixteto.modelb.util;

import android.util.Log;
import android.util.SparseArray;

class TimeTestUtil {

    private static final String TAG = "TimeTestUtil";

    private static final SparseArray<Long> timeStartList = new SparseArray<>();

    public static void begin(int timeId) {
        timeStartList.put(timeId, System.nanoTime());
    }

    public static void end(String log, int timeId) {
        Log.v(TAG, log + " cost time :" + (System.nanoTime() - timeStartList.get(timeId)));
        timeStartList.remove(timeId);
    }

}
