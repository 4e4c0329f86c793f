package com.ixteto.modelb.view.modelchoice.engine;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * Main-thread Handler that holds its owner weakly, so pending messages do not keep a closed
 * screen alive. getOwner() returns null once the owner has been collected.
 */
public class WeakHandler<T> extends Handler {

    private final WeakReference<T> mOwner;

    public WeakHandler(T owner) {
        super(Looper.getMainLooper());
        mOwner = new WeakReference<>(owner);
    }

    public T getOwner() {
        return mOwner.get();
    }
}
