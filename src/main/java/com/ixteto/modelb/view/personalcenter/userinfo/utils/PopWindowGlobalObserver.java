/*
 * Single registry of pop-up listeners keyed by integer: the throttled click listener calls
 * onUpdate, which notifies every registered listener, and hasPopShowing reports whether any key is
 * still registered.
 */
package com.ixteto.modelb.view.personalcenter.userinfo.utils;

import com.ixteto.modelb.view.personalcenter.userinfo.interfaces.IIxtetoPopwindowUpdateListener;
import com.ixteto.util.log.IxtetoLog;

import java.util.concurrent.ConcurrentHashMap;

public class PopWindowGlobalObserver {

    private ConcurrentHashMap<Integer, IIxtetoPopwindowUpdateListener> listenerMaps = new ConcurrentHashMap<>();
    private static PopWindowGlobalObserver instance;

    private PopWindowGlobalObserver() {
    }

    public static PopWindowGlobalObserver getInstance(){
        if (instance == null) {
            instance = new PopWindowGlobalObserver();
        }
        return instance;
    }

    public void addIIxtetoPopwindowUpdateListener (int key,IIxtetoPopwindowUpdateListener listener){
        // Adding under an existing key replaces the earlier listener, so each key counts once
        // toward the size.
        listenerMaps.put(key,listener);
        IxtetoLog.e("PopWindowGlobalObserver", "addIIxtetoPopwindowUpdateListener  size == " + key + "   " + listenerMaps.size());
    }

    public void removeIIxtetoPopwindowUpdateListener (int key){
        listenerMaps.remove(key);
        IxtetoLog.e("PopWindowGlobalObserver", "removeIIxtetoPopwindowUpdateListener  size == " + listenerMaps.size());
    }

    public void onUpdate(){
        // The map's iterator is weakly consistent, so a listener may remove itself during this
        // loop without a ConcurrentModificationException.
        for (IIxtetoPopwindowUpdateListener listener : listenerMaps.values()) {
            listener.onUpdate();
        }
        IxtetoLog.e("PopWindowGlobalObserver", "onUpdate  size == " + listenerMaps.size());
    }

    public boolean hasPopShowing(){
        return listenerMaps.size() > 0;
    }

}
