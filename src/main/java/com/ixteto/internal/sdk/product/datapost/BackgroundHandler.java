/*
 * Starts a dedicated HandlerThread on construction and exposes a Handler bound to its looper, so
 * that posted work runs off the caller's thread.
 */
package com.ixteto.internal.sdk.product.datapost;

import android.os.Handler;
import android.os.HandlerThread;

public class BackgroundHandler {

    private HandlerThread handlerThread;
    private Handler handler;

    public BackgroundHandler(){
        handlerThread = new HandlerThread("background handler thread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    public Handler handler(){
        return handler;
    }

    /**
     * quit discards messages that are still queued.
     */
    public boolean destroy(){
        return handlerThread.quit();
    }
}
