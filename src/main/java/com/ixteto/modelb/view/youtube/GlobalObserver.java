/*
 * Keeps one shared list of config-change listeners and passes each onConfigChanged call on to
 * every registered listener. The single instance is created lazily on the first getInstance call,
 * with no locking. Adding a listener that is already registered does nothing, and removing one
 * that is not registered does nothing.
 */
package com.ixteto.modelb.view.youtube;

import com.ixteto.modelb.view.youtube.interfaces.IIxtetoConfigChangedListener;

import java.util.ArrayList;

public class GlobalObserver {

    private static GlobalObserver instance;
    private ArrayList<IIxtetoConfigChangedListener> iIxtetoConfigChangedListeners = new ArrayList<IIxtetoConfigChangedListener>();

    public static GlobalObserver getInstance() {
        if (instance == null) {
            instance = new GlobalObserver();
        }
        return instance;
    }

    private GlobalObserver(){}

    public void addIIxtetoConfigChangedListener(
            IIxtetoConfigChangedListener iIxtetoConfigChangedListener) {

        // Registering the same listener twice is ignored, so one config change reaches it only
        // once.
        if (!iIxtetoConfigChangedListeners.contains(iIxtetoConfigChangedListener)) {
            iIxtetoConfigChangedListeners.add(iIxtetoConfigChangedListener);
        }
    }

    public void removeIIxtetoConfigChangedListener(
            IIxtetoConfigChangedListener iIxtetoConfigChangedListener) {

        if (iIxtetoConfigChangedListeners.contains(iIxtetoConfigChangedListener)) {
            iIxtetoConfigChangedListeners.remove(iIxtetoConfigChangedListener);
        }
    }

    public void onConfigChanged() {
        // Listeners run synchronously on the caller's thread, in the order they were added.
        for (IIxtetoConfigChangedListener iIxtetoConfigChangedListener : iIxtetoConfigChangedListeners) {
            iIxtetoConfigChangedListener.onConfigChanged();
        }

    }
}
