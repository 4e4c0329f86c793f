/*
 * Mirrors the posting methods of Android's Handler but accepts PostRunnable tasks, each reporting
 * its outcome as a boolean.
 */
package com.ixteto.internal.sdk.product.datapost;

public interface HandlerPost {
    boolean postAtTime(PostRunnable r, long uptimeMillis);

    boolean postAtTime(PostRunnable r, Object token, long uptimeMillis);

    boolean postDelayed(PostRunnable r, long delayMillis);

    boolean post(PostRunnable r);

    boolean postAtFrontOfQueue(PostRunnable r);
}
