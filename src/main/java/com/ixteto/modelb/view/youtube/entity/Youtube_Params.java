/*
 * Constants for live status, live type and the application name given to the YouTube client, held
 * in a class that cannot be instantiated.
 */
package com.ixteto.modelb.view.youtube.entity;

public final class Youtube_Params {

    public static final int LIVE_STATUS_NULL = 0;
    public static final int LIVE_STATUS_LOADING = 1;
    public static final int LIVE_STATUS_READY = 2;
    public static final int LIVE_STATUS_LIVING = 3;

    public static final int LIVE_TYPE_NULL = 0;
    public static final int LIVE_TYPE_QUICK = 1;

    public static String APP_NAME = "Ixteto Explorer";

    private Youtube_Params() {
    }
}
