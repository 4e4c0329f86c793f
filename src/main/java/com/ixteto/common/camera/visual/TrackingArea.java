package com.ixteto.common.camera.visual;

/**
 * A tracked area in the live view; position and size are ratios of the view.
 */
public interface TrackingArea {
    int getId();

    float getAreaXRatio();

    float getAreaYRatio();

    float getWidthRatio();

    float getHeightRatio();

    /**
     * Tracking status of the area as the aircraft reports it (0 lost; 1 and 5 locked on).
     */
    int getStatus();
}
