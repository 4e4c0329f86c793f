package com.ixteto.camera.protocol.protocol20.request;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out one adapter per protocol 2.0 camera class (Xb015, Xb016, FlirDuoR...), created on the
 * first request with its no-argument constructor and shared after that.
 */
public class CameraFactory {
    private static final Map<Class<?>, Object> products = new HashMap<>();

    public static synchronized <T> T getCameraProduct(Class<T> type) {
        Object product = products.get(type);
        if (product == null) {
            try {
                product = type.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalArgumentException("no camera adapter " + type.getName(), e);
            }
            products.put(type, product);
        }
        return type.cast(product);
    }
}
