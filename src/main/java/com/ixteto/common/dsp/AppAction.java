package com.ixteto.common.dsp;

/**
 * Action of the app broadcast to the other app on the same link (master/slave remote controllers).
 */
public enum AppAction {
    DRAW_START,
    TRACKING_START,
    EXIT,
    UNKNOWN
}
