package com.ixteto.video;

/**
 * Stand-in for the native RTMP publisher of the live video (streaming is a renderer's work, none
 * is done here): it keeps the publishing state and reports each change to the listener.
 */
public class IxtetoPlayer {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PUBLISHING = 1;

    /** Told of each publishing state change, with the URL. */
    public interface OnIxtetoPlayerListener {
        void onRtmpState(int state, String url);
    }

    private static volatile OnIxtetoPlayerListener listener;
    private static volatile int state = STATE_IDLE;
    private static volatile String url;

    public static void init() {
        state = STATE_IDLE;
        url = null;
    }

    public static void rtmpStart(String rtmpUrl) {
        url = rtmpUrl;
        changeState(STATE_PUBLISHING);
    }

    public static void rtmpStop() {
        changeState(STATE_IDLE);
    }

    public static int getState() {
        return state;
    }

    public static void setOnIxtetoPlayerListener(OnIxtetoPlayerListener l) {
        listener = l;
    }

    private static void changeState(int newState) {
        state = newState;
        OnIxtetoPlayerListener l = listener;
        if (l != null) {
            l.onRtmpState(newState, url);
        }
    }
}
