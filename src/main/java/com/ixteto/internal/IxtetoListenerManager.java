package com.ixteto.internal;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the listeners a caller set on a component proxy under string keys, so the proxy can
 * attach them again to each service it rebuilds. Putting null removes the key.
 */
public class IxtetoListenerManager {

    private final ConcurrentHashMap<String, Object> listeners = new ConcurrentHashMap<>();

    public void put(String key, Object listener) {
        if (listener == null) {
            listeners.remove(key);
        } else {
            listeners.put(key, listener);
        }
    }

    public Object get(String key) {
        return listeners.get(key);
    }
}
