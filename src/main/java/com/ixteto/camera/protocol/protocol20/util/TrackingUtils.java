package com.ixteto.camera.protocol.protocol20.util;

/**
 * Settings of the visual tracking in the SDK.
 */
public class TrackingUtils {
    /** System property that turns the tracking area cache on ("true"). */
    public static final String PROPERTY_CACHE_TRACKING = "ixteto.tracking.cache";

    /** Whether tracking areas are queued (cached) before they are sent, off by default. */
    public static boolean isCacheTracking() {
        return Boolean.getBoolean(PROPERTY_CACHE_TRACKING);
    }
}
