/*
 * Integer codes for map marker kinds, running from NONE at -1 through the home, hover, avoid,
 * start, end and drone points to the forced-landing and insert markers at 10.
 */
package com.ixteto.modelb.view.newMission.map.data;

public class MarkerConstant {
    public static final int NONE = -1;
    public static final int HOME_POINT = 0;
    public static final int RISE_HOVER = 1;
    public static final int START_AVOID = 2;
    public static final int START = 3;
    public static final int END = 4;
    public static final int END_AVOID = 5;
    public static final int DECLINE_HOVER = 6;
    public static final int DRONE_POINT = 7;
    /**
     * 强制迫降点
     */
    public static final int FORCE_LANDING = 8;

    public static final int START_INSERT = 9;
    public static final int END_INSERT = 10;
}
