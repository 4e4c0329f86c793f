/*
 * Process-wide click throttle: one shared instance records when a click was last accepted and
 * rejects clicks arriving within the disable window, 500 ms by default.
 */
package com.ixteto.modelb.view.personalcenter.userinfo.utils;

public final class NoContinuousClickUtils {


    private long disableDuration = 500;

    private long preClickTime;

    private static NoContinuousClickUtils instance;

    private NoContinuousClickUtils() {

    }

    public static NoContinuousClickUtils getInstance() {
        if (instance == null) {
            instance = new NoContinuousClickUtils();
        }
        return instance;
    }


    /**
     * Stamps the current time, so isEnableClick rejects clicks for the next disableDuration
     * milliseconds.
     */
    public synchronized void setEnableClick() {
        preClickTime = System.currentTimeMillis();
    }

    public synchronized void setDisableDuration(long time) {
        disableDuration = time;
    }

    public synchronized boolean isEnableClick() {
        boolean result = false;

        // Example: last accepted at 1000 with 500 ms, a click at 1500 is rejected because the test
        // is strict, and one at 1501 is accepted; a negative gap from a clock set back is also
        // accepted.
        if (System.currentTimeMillis() - preClickTime > disableDuration || System.currentTimeMillis() - preClickTime < 0) {
            result = true;
            preClickTime = System.currentTimeMillis();
            // A duration from setDisableDuration lasts only until the next accepted click.
            disableDuration = 500;
        }
        return result;
    }


}
