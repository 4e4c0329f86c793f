/*
 * Exposes one process-wide poster: instance() builds a single MsgPostManager on first use, and
 * every post method hands the PostRunnable to the Android Handler of its BackgroundHandler and
 * returns that Handler's result.
 */
package com.ixteto.internal.sdk.product.datapost;

import android.os.Handler;

/**
 * Delivers SDK callbacks on one background thread, in the order they were posted, so they never
 * run on the thread that produced the data.
 */
public class MsgPostManager implements HandlerPost {

    /**
     * Volatile so that the double-checked lock in instance() never hands another thread a
     * half-built object.
     */
    private static volatile MsgPostManager instance;

    private final BackgroundHandler backgroundHandler = new BackgroundHandler();

    private MsgPostManager() {
    }

    public static MsgPostManager instance() {
        if (instance == null) {
            synchronized (MsgPostManager.class) {
                if (instance == null) {
                    instance = new MsgPostManager();
                }
            }
        }
        return instance;
    }

    private Handler handler() {
        return backgroundHandler.handler();
    }

    /**
     * uptimeMillis counts on the SystemClock.uptimeMillis clock that Handler.postAtTime uses, not
     * on wall-clock time.
     */
    @Override
    public boolean postAtTime(PostRunnable r, long uptimeMillis) {
        return handler().postAtTime(r, uptimeMillis);
    }

    @Override
    public boolean postAtTime(PostRunnable r, Object token, long uptimeMillis) {
        return handler().postAtTime(r, token, uptimeMillis);
    }

    @Override
    public boolean postDelayed(PostRunnable r, long delayMillis) {
        return handler().postDelayed(r, delayMillis);
    }

    @Override
    public boolean post(PostRunnable r) {
        return handler().post(r);
    }

    /**
     * Runs ahead of the tasks already queued, so it departs from the posting order the class
     * comment gives.
     */
    @Override
    public boolean postAtFrontOfQueue(PostRunnable r) {
        return handler().postAtFrontOfQueue(r);
    }
}
