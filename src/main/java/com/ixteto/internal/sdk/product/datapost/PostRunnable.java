package com.ixteto.internal.sdk.product.datapost;

import android.util.Log;

/**
 * A task posted through MsgPostManager. A failing task is logged, so it does not end the shared
 * thread that runs every posted callback.
 */
public abstract class PostRunnable implements Runnable {

    protected abstract void task();

    @Override
    public final void run() {
        try {
            task();
        } catch (RuntimeException e) {
            Log.e("PostRunnable", "posted task failed", e);
        }
    }
}
